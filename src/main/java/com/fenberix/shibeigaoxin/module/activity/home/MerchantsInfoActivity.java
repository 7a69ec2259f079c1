/*
 * Shows the detail page for one merchant info item whose id, summary and image URL arrive as
 * intent extras, and lets a logged-in user like it, comment on it and share it. onCreate reads the
 * extras and sets up the share button and pull-to-refresh. initViews then wires the views and
 * starts loading a thumbnail, while loadMerchantInfo fetches the details through ApiClient. The
 * request callbacks fill shared fields: info and discussCount come from the detail and comment
 * calls, thumbUpState is set by the detail call and flipped by the like call, and thumbnail is
 * filled by the image loader. Sharing reads info and thumbnail, so it does nothing until the
 * details have loaded.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import rx.Subscriber;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.MerchatComment;
import com.fenberix.shibeigaoxin.bean.MerchatsInfo;
import com.fenberix.shibeigaoxin.bean.ThumbUp;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.BitmapUtil;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedHashMap;

/**
 * 某个商家信息详情
 */
public class MerchantsInfoActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{

    private LinearLayout contentLayout;
    private RelativeLayout loadingLayout;

    private ImageView thumbUpButton;
    private ImageView shareButton;
    private TextView commentButton;
    private TextView commentCountView;

    private TextView merchantTitleView;
    private TextView editorView;
    private TextView dateView;
    private TextView viewCountView;
    private TextView thumbCountView;
    private WebView webView;

    /**
     * Like state: 1 means liked (red icon) and 0 means not liked (black icon); set from the server
     * flag on each detail load and flipped after each successful like call.
     */
    private int thumbUpState = 1;
    /**
     * Comment total last reported by the server, from either the detail load or the latest posted
     * comment; it is passed as text to the comment list screen.
     */
    private int discussCount;

    private LinearLayout shareFriendLayout;
    private LinearLayout shareTimelineLayout;

    private String infoId;

    /**
     * Null until the first detail response arrives; sendWebpage and the comment-count click both
     * check it before use.
     */
    private MerchatsInfo info;

    /**
     * Filled asynchronously by the image loader in initViews; stays null while loading or after a
     * failure, and sharing then falls back to the launcher icon.
     */
    private Bitmap thumbnail;

    private IWXAPI wxApi;
    private String summary;
    private String imageUrl;



    @Override
    public int getLayoutId() {
        return R.layout.activity_merchants_thumb;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before any view setup because the image loader, loadMerchantInfo and
        // sendWebpage use them; a missing extra leaves its field null.
        infoId = getIntent().getStringExtra("id");
        summary = getIntent().getStringExtra("summary");
        imageUrl = getIntent().getStringExtra("img");

        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens for the
        // comment dialog.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        initToolbarTitle("");
        setTitleBarDrawable(R.drawable.shape_title_bg);
        // The API handle is created and registered once here, and sendWebpage reuses it for every
        // share request.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        shareButton = findViewTyped(R.id.tv_right, ImageView.class);
        shareButton.setImageResource(R.drawable.gint_share);
        // The toolbar's right-hand view is reused as the share button; it starts disabled, and the
        // detail success callback enables it.
        shareButton.setVisibility(View.GONE);
        shareButton.setEnabled(false);
        shareButton.setOnClickListener(this);

        // A pull gesture calls onRefresh, which re-runs loadMerchantInfo and rebinds the whole
        // page.
        setRefreshEnabled(true);
        setRefreshListener(this);

        initViews();
        loadMerchantInfo();
    }

    private void initViews(){
        contentLayout = findViewTyped(R.id.ll_merchants_content, LinearLayout.class);
        loadingLayout = findViewTyped(R.id.rl_merchants_loading, RelativeLayout.class);

        thumbUpButton = findViewTyped(R.id.iv_merchants_thumb_up, ImageView.class);
        commentButton = findViewTyped(R.id.tv_merchants_edit_comment, TextView.class);
        commentCountView = findViewTyped(R.id.tv_merchants_comment_count, TextView.class);
        merchantTitleView = findViewTyped(R.id.tv_merchants_title, TextView.class);
        editorView = findViewTyped(R.id.tv_merchants_edit, TextView.class);
        dateView = findViewTyped(R.id.tv_merchants_date, TextView.class);
        viewCountView = findViewTyped(R.id.tv_merchants_view_count, TextView.class);
        thumbCountView = findViewTyped(R.id.tv_merchants_thumb_up_count, TextView.class);
        webView = findViewTyped(R.id.wv_merchants_content_html, WebView.class);

        thumbUpButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        commentCountView.setOnClickListener(this);
        shareFriendLayout = findViewTyped(R.id.ll_ll_share_to_friend, LinearLayout.class);
        shareTimelineLayout = findViewTyped(R.id.ll_ll_share_timeline, LinearLayout.class);
        shareFriendLayout.setOnClickListener(this);
        shareTimelineLayout.setOnClickListener(this);

        ImageLoader imageLoader = ImageLoader.getInstance();
        // Every loading state shows default_thumb, and the result is cached in memory and on disk;
        // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_thumb)
                .showImageForEmptyUri(R.drawable.default_thumb)
                .showImageOnFail(R.drawable.default_thumb)
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // No view is passed, so the image is only fetched to keep the bitmap for the share
        // thumbnail and is never displayed.
        imageLoader.loadImage(imageUrl, options, new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Only a successful load reaches this callback; a failed load leaves thumbnail
                // null.
                thumbnail = loadedImage;
            }
        });
    }

    /**
     * 拉取商家信息详情
     */
    private void loadMerchantInfo(){
        // The request carries only the info id under the key "ainforid"; the same map goes to both
        // getApi and the endpoint call.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("ainforid", infoId);

        // ActivityResultFunc maps the raw response to MerchatsInfo before it reaches the
        // subscriber below.
        subscribe(ApiClient
                .getApi(params)
                .getAttractInfoDetails(params)
                .map(new ActivityResultFunc<MerchatsInfo>()), new Subscriber<MerchatsInfo>(){
            @Override
            public void onStart() {
                super.onStart();
                showInfoLoading();
            }

            @Override
            public void onNext(MerchatsInfo merchatsInfo) {
                hideInfoLoadingOnSuccess();
                // Sharing needs info, so the share button is enabled only once a detail response
                // exists.
                shareButton.setEnabled(true);
                discussCount = merchatsInfo.getDiscuznum();

                info = merchatsInfo;
                // The calling screen receives RESULT_OK once any detail load has succeeded.
                setResult(RESULT_OK);
                // The loading layout is hidden only here, so if the first load fails it stays
                // visible and the content stays hidden.
                loadingLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);

                merchantTitleView.setText(StringUtils.nullToEmpty(merchatsInfo.getTitle()));
                editorView.setText("责任编辑：" + StringUtils.nullToEmpty(merchatsInfo.getXcustname()));
                // A null update time becomes an empty string before parsing; the parsed date is
                // then reformatted for display.
                dateView.setText("发布日期：" + DateUtils2.formatIsoDate(DateUtils2.parseDate(StringUtils.nullToEmpty(merchatsInfo.getXupdatetimes()))));
                viewCountView.setText("浏览量：" + merchatsInfo.getView_num() + "");
                thumbCountView.setText(merchatsInfo.getThumb_up() + "");
                commentCountView.setText(merchatsInfo.getDiscuznum() + "");

                // Only the exact string "YES" counts as liked; any other value, including null,
                // gives state 0 and the black icon.
                if("YES".equals(merchatsInfo.getIsthumb_up())){
                    thumbUpState = 1;
                    thumbUpButton.setImageResource(R.drawable.gint_thumb_up_red);
                }else{
                    thumbUpState = 0;
                    thumbUpButton.setImageResource(R.drawable.gint_thumb_up_black);
                }

                // 网页图片自适应屏幕宽度
                String imgAdaptScreen = "<html>\n" +
                        "<head><style type=\"text/css\">\n" +
                        "img {max-width:100% !important;height:auto !important}\n" +
                        "table {max-width:100% !important;height:auto !important}\n" +
                        "video {max-width:100% !important;height:auto !important}\n" +
                        "</style></head>\n" +
                        "<body>\n" +
                        (merchatsInfo.getContents() != null ? merchatsInfo.getContents().toString() : "") + "\n" +
                        "</body>\n" +
                        "</html>\n";

                // The wrapped markup is loaded as UTF-8 HTML with a null base URL and a null
                // history URL.
                webView.loadDataWithBaseURL(null, imgAdaptScreen, "text/html", "utf-8", null);
            }

            @Override
            public void onCompleted() {
                // On success onCompleted runs after onNext, so the indicator is stopped a second
                // time; after an error only onError runs.
                hideInfoLoading();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // The server's error message is shown as a toast, and the page keeps whatever it
                // displayed before.
                ToastUtils.show(MerchantsInfoActivity.this, e.getMessage());
                hideInfoLoadingOnError();
            }
        });
    }

    /**
     * 点赞/取消点赞
     */
    public final void toggleThumbUp(){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Only the id is sent, with no like or unlike direction; the server decides from its own
        // state and returns the new count.
        params.put("ainforid", infoId);

        subscribe(ApiClient
                .getApi(params)
                .addThumbUp(params)
                .map(new ActivityResultFunc<ThumbUp>()), new Subscriber<ThumbUp>(){
            @Override
            public void onStart() {
                super.onStart();
                // Clicks are blocked while the request is in flight so a second tap cannot send
                // another toggle before this one's result flips the state. onNext and onError
                // restore clicking.
                thumbUpButton.setClickable(false);
                showThumbUpLoading();
            }

            @Override
            public void onNext(ThumbUp thumbUp) {
                hideThumbUpLoadingOnSuccess();
                thumbUpButton.setClickable(true);
                // The displayed count always comes from the server response, not from a local
                // increment.
                thumbCountView.setText(thumbUp.getThumb_up() + "");

                // The local state flips on each success instead of reading a server flag; for
                // example, liked (1, red) becomes 0 with the black icon.
                if(thumbUpState == 1){
                    thumbUpState = 0;
                    thumbUpButton.setImageResource(R.drawable.gint_thumb_up_black);
                }else{
                    thumbUpState = 1;
                    thumbUpButton.setImageResource(R.drawable.gint_thumb_up_red);
                }
            }

            @Override
            public void onCompleted() {
                hideThumbUpLoading();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // On failure the state and icon stay unchanged, and only clicking is restored.
                thumbUpButton.setClickable(true);
                hideThumbUpLoadingOnError();
            }
        });
    }

    /**
     * 发表评论
     */
    public final void postComment(String comment){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("ainforid", infoId);
        // The comment text is sent under "discuz_content" together with the info id.
        params.put("discuz_content", comment);

        subscribe(ApiClient
                .getApi(params)
                .addinfoDetailsDiscuz(params)
                .map(new ActivityResultFunc<MerchatComment>()), new Subscriber<MerchatComment>(){
            @Override
            public void onStart() {
                super.onStart();
                showCommentLoading();
            }

            @Override
            public void onNext(MerchatComment comment) {
                hideCommentLoadingOnSuccess();
                // The server returns the new total, for example 4 becoming 5, and it is stored so
                // the comment list screen receives it.
                discussCount = comment.getDiscuznum();
                commentCountView.setText(comment.getDiscuznum() + "");
                ToastUtils.show(MerchantsInfoActivity.this, "评论成功");
            }

            @Override
            public void onCompleted() {
                hideCommentLoading();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // The dialog was already dismissed when the post started, so a failure is reported
                // only by this toast.
                ToastUtils.show(MerchantsInfoActivity.this, e.getMessage());
                hideCommentLoadingOnError();
            }
        });
    }

    /**
     * 转发“链接”到微信“会话”和“朋友圈”
     */
    private String makeTransactionId(String type) {
        // Joins the type and the current millisecond clock, giving "webpage" followed by digits; a
        // null type yields the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void sendWebpage(boolean withText, boolean withThumb, int scene){
        // Returns without sharing until the detail has loaded, because the title comes from info.
        if(info == null){
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        // The shared link is built from the info id, so the receiver opens a web page for the same
        // item.
        webpage.webpageUrl = "http://portal.example:8080/cnp_hui/sharePages/zhaosyz.html?id=" + infoId;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = info.getTitle();
        // The description comes from the summary extra, not from the loaded detail.
        msg.description = summary;
        if(thumbnail != null){
            // The thumbnail is scaled to 99 by 99 pixels with filtering before BitmapUtil turns it
            // into the byte array attached to the message.
            Bitmap thbmp = Bitmap.createScaledBitmap(thumbnail, 99, 99, true);
            msg.thumbData = BitmapUtil.bmpToByteArray(thbmp, true);
        }else{
            // Fallback when no thumbnail loaded: the launcher icon is decoded and scaled, and the
            // full-size decode is recycled because only the scaled copy is used.
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            Bitmap thbmp = Bitmap.createScaledBitmap(bmp, 99, 99, true);
            bmp.recycle();
            msg.thumbData = BitmapUtil.bmpToByteArray(thbmp, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = makeTransactionId("webpage");
        req.message = msg;
        // The scene chooses the destination: WXSceneSession sends to a chat and WXSceneTimeline
        // posts to the timeline.
        req.scene = scene;
        wxApi.sendReq(req);
    }

    /**
     * 显示分享链接的对话框
     */
    private void showShareDialog(){
        // A bottom sheet with two share targets and a cancel button; each target calls sendWebpage
        // with its scene and then closes the dialog.
        View view = View.inflate(this, R.layout.dialog_share_bottom, null);
        final Dialog shareDialog = new Dialog(this, R.style.Theme_Transparent);
        shareDialog.setContentView(view);
        Button btnCancel = (Button) view.findViewById(R.id.btn_share_bottom_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        TextView shareToFriend = (TextView) view.findViewById(R.id.tv_share_to_friend);
        shareToFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendWebpage(true, true, SendMessageToWX.Req.WXSceneSession/*微信联系人*/);
                shareDialog.dismiss();
            }
        });
        TextView shareTimeline = (TextView) view.findViewById(R.id.tv_share_timeline);
        shareTimeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendWebpage(true, true, SendMessageToWX.Req.WXSceneTimeline/*微信朋友圈*/);
                shareDialog.dismiss();
            }
        });

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // The attributes are read now and changed to full screen width, then written back after
        // show().
        android.view.WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
        // 设置显示位置
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        // 设置宽度
        lp.width = display.getWidth();

        shareDialog.show();
        // The width set in lp is applied only here, after the dialog window has been shown.
        shareDialog.getWindow().setAttributes(lp);
        shareDialog.setCancelable(true);
        shareDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 输入评论内容
     */
    public final void showCommentDialog(){
        View view = View.inflate(this, R.layout.dialog_merchants_comment, null);
        final Dialog commentDialog = new Dialog(this, R.style.Theme_Transparent);
        commentDialog.setContentView(view);
        // The EditText is final because the publish listener reads its text when clicked.
        final EditText editText = (EditText) view.findViewById(R.id.et_merchants_comment);
        Button btnPublish = (Button) view.findViewById(R.id.btn_merchants_comment_publish);

        btnPublish.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty checks only for length zero, so text made only of spaces is
                // still posted.
                if(TextUtils.isEmpty(editText.getText().toString())){
                    ToastUtils.show(MerchantsInfoActivity.this, "请输入评论内容");
                }else{
                    // The dialog closes as soon as the request starts; the result is reported by
                    // postComment's callbacks.
                    postComment(editText.getText().toString());
                    commentDialog.dismiss();
                }
            }
        });

        // The keyboard is toggled once the dialog is visible, so the user can type without tapping
        // the field first.
        commentDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                toggleKeyboard();
            }
        });

        WindowManager windowManager  = this.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        android.view.WindowManager.LayoutParams params = commentDialog.getWindow().getAttributes();
        // 设置宽
        params.width = display.getWidth();
        // 设置显示在底部
        commentDialog.getWindow().setGravity(Gravity.BOTTOM);
        commentDialog.show();
        commentDialog.getWindow().setAttributes(params);
        commentDialog.setCancelable(true);
        commentDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * The three requests all map their loading feedback onto the same refresh indicator, so
     * whichever request finishes first stops it for any others still running.
     */
    private void showInfoLoading(){
        showRefreshing();
    }

    private void hideInfoLoading(){
        stopRefreshing();
    }

    private void hideInfoLoadingOnError(){
        stopRefreshing();
    }

    private void hideInfoLoadingOnSuccess(){
        stopRefreshing();
    }

    private void showCommentLoading(){
        showRefreshing();
    }

    private void hideCommentLoading(){
        stopRefreshing();
    }

    private void hideCommentLoadingOnError(){
        stopRefreshing();
    }

    private void hideCommentLoadingOnSuccess(){
        stopRefreshing();
    }

    private void showThumbUpLoading(){
        showRefreshing();
    }

    private void hideThumbUpLoading(){
        stopRefreshing();
    }

    private void hideThumbUpLoadingOnError(){
        stopRefreshing();
    }

    private void hideThumbUpLoadingOnSuccess(){
        stopRefreshing();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.iv_merchants_thumb_up){
            if(App.isLogin()){
                toggleThumbUp();
            }else{
                navigateTo(LoginActivity.class);
            }
        }else if(id == R.id.tv_right){
            showShareDialog();
        }else if(id == R.id.tv_merchants_edit_comment){
            if(App.isLogin()){
                showCommentDialog();
            }else{
                navigateTo(LoginActivity.class);
            }
        }else if(id == R.id.tv_merchants_comment_count && info != null){
            Bundle extras = new Bundle();
            extras.putString("ainforid", infoId);
            extras.putString("title", info.getTitle());
            extras.putString("creator", info.getXcustname());
            extras.putString("viewnum", info.getView_num() + "");
            extras.putString("time", info.getXupdatetimes());
            // discussCount is passed instead of info's count, so a comment posted on this screen
            // is reflected in the list screen.
            extras.putString("cnum", discussCount + "");
            navigateWithBundle(MerchantsCommentActivity.class, extras);
        }else if(id == R.id.ll_ll_share_to_friend){// 分享给朋友
            sendWebpage(true, true, SendMessageToWX.Req.WXSceneSession);
        }else if(id == R.id.ll_ll_share_timeline){// 分享到朋友圈
            sendWebpage(true, true, SendMessageToWX.Req.WXSceneTimeline);
        }
    }

    @Override
    public void onRefresh() {
        loadMerchantInfo();
    }
}
