/*
 * Shows one loan company's details from the serializable "intentdata" extra: its name, its
 * address, a sliding carousel built from its photo paths, a call button and an HTML introduction
 * in a WebView. onCreate stores the extra in loanModule before initViews runs, and initViews and
 * initImages both read loanModule, so that order must hold. No request is made here; everything
 * shown comes from the intent data. Tapping the address opens LocationMapActivity with the
 * company's coordinates, name and shown address, and confirming a call runs loadModeInfo with
 * fixed arguments.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.bean.Loan;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.AbSlidingPlayView;

import dialogs.CallConfirmListener;
import listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoanCompanyInfoActivity extends BaseActivity implements View.OnClickListener
{
    public AbSlidingPlayView imageSlider;
    /**
     * Raw list of the inflated slide views handed to imageSlider; initImages discards and rebuilds
     * it on each call.
     */
    public ArrayList imageViews;
    /**
     * Set once in onCreate from the intent, and every view setup reads it, so it must be non-null
     * before initViews.
     */
    public Loan.TModuleTableBean loanModule;
    public TextView nameView;
    public TextView addressView;
    public ImageButton phoneButton;
    public WebView introWebView;

    /**
     * 初始化界面控件
     */
    private void initViews()
    {
        this.nameView = findViewTyped(ResourceIds.tv_company_name, TextView.class);
        this.addressView = findViewTyped(ResourceIds.tv_address, TextView.class);
        this.phoneButton = findViewTyped(ResourceIds.btn_call, ImageButton.class);
        this.introWebView = findViewTyped(ResourceIds.webview, WebView.class);
        this.imageSlider = findViewTyped(ResourceIds.slide_play_view, AbSlidingPlayView.class);
        // The cast requires the slider's parent to be a LinearLayout. The arithmetic is all int
        // and multiplies before dividing. At density 3 with SCREEN_WIDTH 1080, dp2px gives 1200
        // and 2250, so the height is 1080 * 1200 / 2250 = 576 px rather than 0 from truncating the
        // ratio first.
        LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)this.imageSlider.getLayoutParams();
        // 按400:750的比例根据屏幕宽度计算轮播图高度
        localLayoutParams.height = AppConstants.SCREEN_WIDTH * StringUtils.dp2px(LoanCompanyInfoActivity.this, 400f) / StringUtils.dp2px(LoanCompanyInfoActivity.this, 750f);
        this.imageSlider.setLayoutParams(localLayoutParams);
        //初始化图片
        initImages();

        // The phone number and a listener go to callPhone; loadModeInfo runs only from the
        // listener's onConfirm.
        this.phoneButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                StringUtils.callPhone(LoanCompanyInfoActivity.this, loanModule.getPhone_number(), new CallConfirmListener()
                {
                    @Override
                    public void onConfirm()
                    {
                        loadModeInfo(1, "", "12");
                    }
                });
            }
        });

        // The description is appended directly after the location with no separator, and this
        // combined text is what onClick later sends as "address".
        this.nameView.setText(this.loanModule.getModule_name());
        this.addressView.setText(this.loanModule.getLocated());
        if (!StringUtils.isEmpty(this.loanModule.getLocated_describe()))
            this.addressView.append(this.loanModule.getLocated_describe());

        this.addressView.setOnClickListener(this);

        // The introduction page runs with JavaScript enabled, while file access and saved
        // passwords are switched off.
        this.introWebView.setVerticalScrollbarOverlay(true);
        this.introWebView.getSettings().setJavaScriptEnabled(true);
        this.introWebView.getSettings().setAllowFileAccess(false);
        this.introWebView.getSettings().setSavePassword(false);
        // Downloads from the introduction are handed to an external ACTION_VIEW activity only for
        // http or https URLs; a null URL or any other scheme is dropped silently.
        this.introWebView.setDownloadListener(new DownloadListener()
        {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
            {
                if ((url == null) || (!url.startsWith("http://") && !url.startsWith("https://")))
                    return;
                LoanCompanyInfoActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            }
        });

        // A null introduction gives an empty body rather than the literal text "null".
        String introduce = "";
        if (this.loanModule.getIntroduce() != null)
        {
            introduce = this.loanModule.getIntroduce().toString();
        }
        final String mimeType = "text/html";
        final String encoding = "utf-8";
        // The server HTML is inserted as is between CSS that caps images, tables and videos at
        // full width with auto height, so wide content scales to the screen.
        final String content = "<html>\n<head><style type=\"text/css\">\nimg {max-width:100% !important;height:auto !important}\n" +
                "table {max-width:100% !important;height:auto !important}\n" +
                "video {max-width:100% !important;height:auto !important}\n" +
                "</style></head>\n<body>\n" +
                introduce +
                "\n</body>\n</html>\n";
        // The page is loaded as UTF-8 text/html with no base URL and no history URL.
        this.introWebView.loadDataWithBaseURL(null, content, mimeType, encoding, null);
    }

    /**
     * 添加轮播图
     */
    private void initImages()
    {
        // The old list is emptied and replaced, so each call builds its slides from a fresh list.
        if (this.imageViews != null)
        {
            this.imageViews.clear();
            this.imageViews = null;
        }
        this.imageViews = new ArrayList();

        // photo_path is one comma-separated string. "a.jpg,b.jpg" splits into two slides,
        // "a.jpg,b.jpg," also gives two because split drops trailing empty parts, and "a.jpg"
        // takes the else branch for one slide.
        List IMAGE_TITLE = new ArrayList();
        if (this.loanModule.getPhoto_path().contains(","))
            IMAGE_TITLE = Arrays.asList(this.loanModule.getPhoto_path().split(","));
        else
            IMAGE_TITLE.add(this.loanModule.getPhoto_path());

        for (int i = 0; i < IMAGE_TITLE.size(); i++)
        {
            // Each slide is inflated without a parent, and its image URL is IMAGE_BASE_URL
            // followed by the path, with a color resource shown as the placeholder.
            View localView = LayoutInflater.from(LoanCompanyInfoActivity.this).inflate(ResourceIds2.item_slide_image, null, false);
            ImageView imageView = localView.findViewById(ResourceIds.iv_slide);
            //加载图片
            ImageLoader2.load(imageView, ColorIds.image_placeholder, AppConstants.IMAGE_BASE_URL + (String)IMAGE_TITLE.get(i));
            this.imageViews.add(localView);
        }
        //设置图片轮播
        this.imageSlider.setIndicatorImages(
                BitmapFactory.decodeResource(LoanCompanyInfoActivity.this.getResources(), DrawableIds.dot_selected),
                BitmapFactory.decodeResource(LoanCompanyInfoActivity.this.getResources(), DrawableIds.dot_normal));
        // The indicator bitmaps are set first, then the slides are added and playback starts.
        this.imageSlider.addViews(this.imageViews); //添加图片
        this.imageSlider.startPlay(); //开始轮播
        // Taps on slides do nothing.
        this.imageSlider.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(int paramAnonymousInt)
            {
            }
        });
    }

    @Override
    public int getLayoutId()
    {
        return ResourceIds2.activity_loan_company_info;
    }

    public void onClick(View paramView)
    {
        // Only the address view is registered with this listener, in initViews.
        if (paramView.getId() == ResourceIds.tv_address)
        {
            Bundle localBundle = new Bundle();
            // The map screen gets the raw coordinates together with the name and the combined
            // address text built in initViews.
            localBundle.putDouble("lat", this.loanModule.getLatitude());
            localBundle.putDouble("lon", this.loanModule.getLongitude());
            localBundle.putString("name", this.loanModule.getModule_name());
            localBundle.putString("address", this.addressView.getText().toString());
            navigateWithBundle(LocationMapActivity.class, localBundle);
        }
    }

    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        initToolbarTitle("示例金融");
        setTitleBarDrawable(DrawableIds.title_company);
        // The "intentdata" extra must hold a Loan.TModuleTableBean, or the cast fails; it has to
        // be read before initViews.
        this.loanModule = ((Loan.TModuleTableBean)getIntent().getSerializableExtra("intentdata"));
        initViews();
    }
}
