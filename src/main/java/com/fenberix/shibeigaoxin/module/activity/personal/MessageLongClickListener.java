/*
 * Long-click handler for a message row that opens a confirm dialog asking whether to delete the
 * message, with a delete button whose callback is a ConfirmDeleteListener reading this listener's
 * adapter, bean and position.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.view.View;

import com.fenberix.shibeigaoxin.bean.MessageInfoList;
import com.fenberix.shibeigaoxin.util.StringUtils;

public class MessageLongClickListener implements View.OnLongClickListener {
    public final MessageAdapter adapter;
    public final MessageInfoList.MessageListBean bean;
    public final int position;

    public MessageLongClickListener(MessageAdapter adapter, MessageInfoList.MessageListBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        StringUtils.showConfirmDialog(adapter.activity, adapter.activity,
                "您确定要删除这条消息吗？",
                "删除",
                new ConfirmDeleteListener(this));
        // Returning false reports the long click as not consumed.
        return false;
    }
}
