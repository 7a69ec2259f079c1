/*
 * Shows one appeal's details from a MessagelistBean passed in the intent extra "bean". onCreate
 * reads the extra, then bindViews looks up the text views and fills in the title, type, content
 * and time. The reply area shows either the reply and its time or a fixed waiting message when no
 * reply exists.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.os.Bundle;
import android.widget.TextView;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.bean.MyMessageList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;

public class MyAppealInfoActivity extends BaseActivity {

    private MyMessageList.MessagelistBean messageBean;
    private TextView titleText;
    private TextView typeText;
    private TextView contentText;
    private TextView timeText;
    private TextView replyText;
    private TextView replyTimeText;


    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_my_appeal_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("诉求详情");
        setTitleBarDrawable(DrawableIds.bg_my_appeal);
        // Null when the extra is missing; bindViews then leaves every text view as the layout
        // defines it.
        messageBean = (MyMessageList.MessagelistBean) getIntent().getSerializableExtra("bean");
        bindViews();
    }

    /**
     * Views are looked up before the null check, so the fields are set even when there is no bean
     * to show.
     */
    private void bindViews() {
        titleText = findViewTyped(ResourceIds.tv_title, TextView.class);
        typeText = findViewTyped(ResourceIds.tv_type, TextView.class);
        contentText = findViewTyped(ResourceIds.tv_content, TextView.class);
        timeText = findViewTyped(ResourceIds.tv_time, TextView.class);
        replyText = findViewTyped(ResourceIds.tv_reply, TextView.class);
        replyTimeText = findViewTyped(ResourceIds.tv_reply_time, TextView.class);
        if (messageBean != null) {
            titleText.setText(StringUtils.nullToEmpty(messageBean.getMessagetitle()));
            typeText.setText(StringUtils.nullToEmpty(messageBean.getTypename()));
            contentText.setText(StringUtils.nullToEmpty(messageBean.getMessagecontent()));
            timeText.setText(StringUtils.nullToEmpty(messageBean.getMessagetime()));
            // Same rule as the list row: an empty reply shows the waiting text and blanks the
            // reply time. Every other value goes through nullToEmpty.
            if (StringUtils.isEmpty(messageBean.getReplycontent())) {
                replyText.setText("尚未回复，请耐心等待");
                replyTimeText.setText("");
            } else {
                replyText.setText(StringUtils.nullToEmpty(messageBean.getReplycontent()));
                replyTimeText.setText(StringUtils.nullToEmpty(messageBean.getReplytime()));
            }
        }
    }
}
