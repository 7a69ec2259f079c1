/*
 * Binds each message row for MsgContentActivity. The message content goes into the title view, the
 * creation time formatted by DateUtils2.formatRelativeTime goes into the time view, and the
 * activity's title goes into the content view. Each row also gets a long-click listener holding
 * the adapter, the bean and the position at bind time, and these later drive deletion.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.content.Context;
import android.widget.TextView;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;

import com.fenberix.shibeigaoxin.bean.MessageInfoList;
import com.fenberix.shibeigaoxin.util.DateUtils2;

import java.util.List;

import app.res.ResourceIds;

public class MessageAdapter extends ItemRecyclerAdapter{

    public final MsgContentActivity activity;

    public MessageAdapter(MsgContentActivity activity, Context context, List data, int layoutId) {
        super(context, data, layoutId);
        this.activity = activity;
    }

    @Override
    public void bindItem(ItemViewHolder holder, Object item, int position) {
        // Items are cast to MessageListBean, so the data list must hold only that type; any other
        // item throws ClassCastException.
        bindMessage(holder, (MessageInfoList.MessageListBean) item, position);
    }

    public void bindMessage(ItemViewHolder holder, final MessageInfoList.MessageListBean bean, final int position){
        holder.setText(ResourceIds.msg_title, bean.getMessage_content());
        holder.setText(ResourceIds.msg_time, DateUtils2.formatRelativeTime(bean.getCreatetime()));

        TextView title = (TextView) holder.findView(ResourceIds.msg_title);
        title.setText(bean.getMessage_content());

        holder.setText(ResourceIds.msg_content, activity.title);

        holder.findView(ResourceIds.item_message).setOnLongClickListener(new MessageLongClickListener(this, bean, position));
    }
}
