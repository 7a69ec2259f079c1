/*
 * Shows the details of one service or demand entry, identified by the int extra "id" (0 if the
 * extra is absent). onCreate binds every view through initViews before loadData, because the
 * success callback writes into those fields. A successful response fills the text fields and
 * renders the HTML content in a WebView. It then reveals a call button that dials the contact's
 * mobile number. The collect toggle changes only local state and the icon and label; it sends no
 * request.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.CompanyNeedInfo;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.util.LinkedHashMap;

import dialogs.CallConfirmListener;

public class CompanyNeedInfoActivity extends BaseActivity
{
    public Button callButton;
    public ImageView collectIcon;
    public TextView collectText;
    public TextView titleText;
    public TextView companyNameText;
    public TextView typeText;
    public TextView timeText;
    public TextView validTillText;
    public TextView clickNumText;
    public TextView contactNameText;
    public TextView contactPhoneText;
    public WebView contentWebView;
    public LinearLayout collectLayout;
    /**
     * 0 means not collected and 1 means collected; only the collectLayout click handler flips it.
     */
    public int collected = 0;//收藏与否

    public int needId;

    @Override
    public int getLayoutId()
    {
        return ResourceIds2.companyNeedInfoLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        needId = getIntent().getIntExtra("id", 0);
        initToolbarTitle("详情");
        setTitleBarDrawable(DrawableIds.infoTitleBar);
        initViews();
        loadData();
    }

    private void loadData()
    {
        LinkedHashMap params = new LinkedHashMap();
        params.put("id", needId + "");
        subscribe(ApiClient.getApi(params).getServiceDemandDetail(params).map(new ActivityResultFunc()), new Subscriber()
        {

            @Override
            public void onStart()
            {
                super.onStart();
                // The detail load always shows the spinner, since there is only one page.
                showRefreshing();
            }

            @Override
            public void onError(Throwable e)
            {
                e.printStackTrace();
                // The error's message is shown as a toast, and the spinner is stopped.
                ToastUtils.show(CompanyNeedInfoActivity.this, e.getMessage());
                stopRefreshing();
            }

            public void onSuccess(final CompanyNeedInfo info)
            {
                stopRefreshing();
                // Only the title is passed through nullToEmpty; the other fields go to setText as
                // returned.
                titleText.setText(StringUtils.nullToEmpty(info.getService_title()));
                companyNameText.setText(info.getCompany_name());
                timeText.setText(info.getCreatetime());
                // Type 0 shows the service label and 1 the demand label; any other value leaves
                // typeText as it was.
                if (info.getType()==0){
                    typeText.setText("服务");
                }else if (info.getType()==1){
                    typeText.setText("需求");
                }
                validTillText.setText(info.getValidtill());
                contactNameText.setText(info.getContact_name());
                contactPhoneText.setText(info.getContact_phone());
                // Appending "" turns the count into a String; TextView.setText(int) would treat
                // the number as a resource id.
                clickNumText.setText(info.getClicknum() + "");
                // Null content renders an empty body.
                String content = info.getContent() != null ? info.getContent().toString() : "";
                // The content is wrapped in a page whose CSS caps images, tables and videos at
                // 100% width with auto height, so wide media scales to the screen. A null base URL
                // means relative links have no base.
                contentWebView.loadDataWithBaseURL(null, "<html>\n" +
                        "<head><style type=\"text/css\">\n" +
                        "img {max-width:100% !important;height:auto !important}\n" +
                        "table {max-width:100% !important;height:auto !important}\n" +
                        "video {max-width:100% !important;height:auto !important}\n" +
                        "</style></head>\n" +
                        "<body>\n" + content + "\n" +
                        "</body>\n" +
                        "</html>\n", "text/html", "utf-8", null);

                // The button appears only after a successful load, so its listener always has a
                // loaded info.
                callButton.setVisibility(View.VISIBLE);
                callButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Only contact_phone is dialed; the detail has no landline fallback.
                        StringUtils.callPhone(CompanyNeedInfoActivity.this, info.getContact_phone(), new CallConfirmListener()
                        {
                            @Override
                            public void onConfirm()
                            {
                                // Runs only after the user confirms the call, with these fixed
                                // arguments.
                                loadModeInfo(1, "", "20");
                            }
                        });
                    }
                });
            }

            @Override
            public void onCompleted()
            {
                // Also stops the spinner on normal completion, after onNext has filled the views.
                stopRefreshing();
            }

            @Override
            public void onNext(Object o)
            {
                // ActivityResultFunc has already mapped the response, so the item is cast straight
                // to CompanyNeedInfo.
                onSuccess((CompanyNeedInfo) o);
            }
        });
    }

    private void initViews()
    {
        // Each lookup must succeed before loadData's callback uses these fields.
        contentWebView = findViewTyped(ResourceIds.contentWebView, WebView.class);
        callButton = findViewTyped(ResourceIds.callButton, Button.class);
        collectLayout = findViewTyped(ResourceIds.collectLayout, LinearLayout.class);
        collectIcon = findViewTyped(ResourceIds.collectIcon, ImageView.class);
        collectText = findViewTyped(ResourceIds.collectText, TextView.class);
        companyNameText = findViewTyped(ResourceIds.companyName, TextView.class);
        titleText = findViewTyped(ResourceIds.titleText, TextView.class);
        typeText = findViewTyped(ResourceIds.typeText, TextView.class);
        timeText = findViewTyped(ResourceIds.releaseTime,TextView.class);
        validTillText = findViewTyped(ResourceIds.validTillText, TextView.class);
        clickNumText = findViewTyped(ResourceIds.infoClickNum, TextView.class);
        contactNameText = findViewTyped(ResourceIds.contactName, TextView.class);
        contactPhoneText = findViewTyped(ResourceIds.contactPhone, TextView.class);
        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the state. For example, 0 shows the collected icon and label and
                // sets 1; the next tap restores the original icon and label and sets 0.
                if (collected == 0) {
                    collectIcon.setImageResource(DrawableIds.collectedIcon);
                    collectText.setText("已收藏");
                    collected = 1;
                } else {
                    collectIcon.setImageResource(DrawableIds.uncollectedIcon);
                    collectText.setText("收藏");
                    collected = 0;
                }
            }
        });
    }
}
