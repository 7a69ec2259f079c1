/*
 * Shows a party news article: it fetches the article by the id passed in the intent, fills the
 * header views and renders the HTML body in a WebView. Logged-in users can toggle a like and post
 * comments, and anyone can share a link to WeChat. onCreate reads the intent extras, registers the
 * WeChat API and hides the share button, then initViews binds the views and starts loading the
 * thumbnail in the background. loadNewsInfo runs at start and on each pull-to-refresh, and its
 * result fills newsInfo and commentCount and reveals sharing. The like, comment-list and share
 * actions all read that shared state, plus thumbUpState and thumbBitmap.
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

import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Styles;

import rx.Subscriber;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.MerchatComment;
import com.fenberix.shibeigaoxin.bean.MerchatsInfo;
import com.fenberix.shibeigaoxin.bean.ThumbUp;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.BitmapUtil;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedHashMap;

/**
 * 党建新闻详情
 */
public class PartyNewsInfoActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    // 控件
    public LinearLayout contentLayout;
    public RelativeLayout loadingLayout;
    public ImageView thumbUpButton;
    public ImageView shareButton;
    public TextView commentButton;
    public TextView commentCountText;
    public TextView titleText;
    public TextView editorText;
    public TextView dateText;
    public TextView viewCountText;
    public TextView thumbUpText;
    public WebView contentWebView;

    public LinearLayout shareSessionLayout;
    public LinearLayout shareTimelineLayout;

    // 点赞状态
    public int thumbUpState = 1;

    /**
     * Starts from the loaded article's discuznum and is overwritten after each posted comment. It
     * is passed to the comment list as the "cnum" extra.
     */
    public int commentCount;

    // 信息实体类
    public MerchatsInfo newsInfo;
    /**
     * All three come from the intent extras "id", "summary" and "img" in onCreate. articleId is
     * the "ainforid" key in every request and in the share link.
     */
    public String articleId, summary, imageUrl;

    /**
     * Stays null until the image loader finishes; shareWebpage falls back to the launcher icon
     * while it is null.
     */
    public Bitmap thumbBitmap;

    public IWXAPI wxApi;

    @Override
    public void onRefresh() {
        // 刷新商家信息
        loadNewsInfo();
    }


    @Override
    public void onClick(View v) {
        // Like and comment are login-gated: guests are sent to LoginActivity instead. The
        // comment-count view opens the full comment list, and the two share layouts share directly
        // without the dialog.
        if (v.getId() == Ids.iv_info_good) {
            // 点赞
            if (App.isLogin()) {
                toggleThumbUp();
            } else {
                navigateTo(LoginActivity.class);
            }

        } else if (v.getId() == Ids.iv_toolbar_share) {
            // 分享
            showShareDialog();

        } else if (v.getId() == Ids.tv_info_comment) {
            // 评论
            if (App.isLogin()) {
                showCommentDialog();
            } else {
                navigateTo(LoginActivity.class);
            }
        } else if (v.getId() == Ids.tv_info_cnum) {
            // 跳转评论列表
            Bundle bundle = new Bundle();
            // These extras are read from newsInfo, so they reflect the last successful load of
            // loadNewsInfo.
            bundle.putString("ainforid", articleId);
            bundle.putString("title", newsInfo.getTitle());
            bundle.putString("creator", newsInfo.getXcustname());
            bundle.putString("viewnum", "" + newsInfo.getView_num());
            bundle.putString("time", newsInfo.getXupdatetimes());
            // commentCount rather than newsInfo's discuznum, so a comment posted on this screen is
            // counted.
            bundle.putString("cnum", "" + commentCount);
            navigateWithBundle(MerchantsCommentActivity.class, bundle);
        } else if (v.getId() == Ids.ll_news_info_share_session) {
            // 分享给微信好友
            shareWebpage(true, true, SendMessageToWX.Req.WXSceneSession);
        } else if (v.getId() == Ids.ll_news_info_share_timeline) {
            // 分享到朋友圈
            shareWebpage(true, true, SendMessageToWX.Req.WXSceneTimeline);
        }

    }


    @Override
    public int getLayoutId() {
        return Layouts.party_info_layout;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // articleId must be set before loadNewsInfo runs at the end of this method, because every
        // request keys on it.
        articleId = getIntent().getStringExtra("id");
        summary = getIntent().getStringExtra("summary");
        imageUrl = getIntent().getStringExtra("img");

        // Pans the window instead of resizing it when the keyboard opens for the bottom comment
        // dialog.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        initToolbarTitle("");
        setTitleBarDrawable(Drawables.gradient_center);

        // 初始化微信SDK
        wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", false);
        // 注册微信SDK
        wxApi.registerApp("WECHAT_APP_ID");

        shareButton = findViewTyped(Ids.iv_toolbar_share, ImageView.class);
        shareButton.setImageResource(Drawables.shareimage1);
        // Hidden and disabled until loadNewsInfo succeeds, because sharing reads the title from
        // newsInfo.
        shareButton.setVisibility(View.GONE);
        shareButton.setEnabled(false);
        shareButton.setOnClickListener(this);

        setRefreshEnabled(true);
        setRefreshListener(this);

        // Views must be bound before loadNewsInfo, whose onNext writes straight into these fields.
        initViews();
        loadNewsInfo();
    }


    /**
     * 初始化控件
     */
    private void initViews() {
        // Hides the ll_main view of this layout. Content shows in ll_info_layout once loading
        // succeeds, replacing the loading layout.
        findViewById(Ids.ll_main).setVisibility(View.GONE);

        contentLayout = findViewTyped(Ids.ll_info_layout, LinearLayout.class);
        loadingLayout = findViewTyped(Ids.rl_info_refresh_layout, RelativeLayout.class);
        thumbUpButton = findViewTyped(Ids.iv_info_good, ImageView.class);
        commentButton = findViewTyped(Ids.tv_info_comment, TextView.class);
        commentCountText = findViewTyped(Ids.tv_info_cnum, TextView.class);
        titleText = findViewTyped(Ids.tv_info_title, TextView.class);
        editorText = findViewTyped(Ids.tv_info_editor, TextView.class);
        dateText = findViewTyped(Ids.tv_info_date, TextView.class);
        viewCountText = findViewTyped(Ids.tv_info_view_count, TextView.class);
        thumbUpText = findViewTyped(Ids.tv_info_xingshu, TextView.class);

        contentWebView = findViewTyped(Ids.wv_info_content_web, WebView.class);

        shareSessionLayout = findViewTyped(Ids.ll_news_info_share_session, LinearLayout.class);
        shareTimelineLayout = findViewTyped(Ids.ll_news_info_share_timeline, LinearLayout.class);


        thumbUpButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        commentCountText.setOnClickListener(this);
        shareSessionLayout.setOnClickListener(this);
        shareTimelineLayout.setOnClickListener(this);

        ImageLoader imageLoader = ImageLoader.getInstance();

        // Every failure path shows the app logo, and images are decoded as RGB_565 with memory and
        // disk caching.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(Drawables.logo)
                .showImageForEmptyUri(Drawables.logo)
                .showImageOnFail(Drawables.logo).cacheInMemory(true)
                .resetViewBeforeLoading(true).cacheOnDisk(true)
                .considerExifParams(false).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Loads without a target view. The only effect is storing the bitmap for later share
        // thumbnails, so a failed load leaves thumbBitmap null.
        imageLoader.loadImage(imageUrl, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                thumbBitmap = loadedImage;
            }
        });
    }

    /**
     * 显示分享选择对话框
     */
    private void showShareDialog() {
        final View dialogView = View.inflate(this,
                Layouts.dialog_share_layout, null);
        // Both share and comment dialogs use the same style and the same bottom, full-width
        // placement.
        final Dialog dialog = new Dialog(this, Styles.logoutDialog);
        dialog.setContentView(dialogView);

        Button cancelButton = (Button) dialogView.findViewById(Ids.btn_share_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView wechatButton = (TextView) dialogView.findViewById(Ids.tv_share_wechat);
        // Each share option sends its request and then dismisses the dialog; cancel only
        // dismisses.
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 微信好友
                shareWebpage(true, true, SendMessageToWX.Req.WXSceneSession);
                dialog.dismiss();
            }
        });

        TextView timelineButton = (TextView) dialogView.findViewById(Ids.tv_share_timeline);
        timelineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 朋友圈
                shareWebpage(true, true, SendMessageToWX.Req.WXSceneTimeline);
                dialog.dismiss();
            }
        });


        Display currentDisplay = getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams param = dialog.getWindow()
                .getAttributes();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Sets the dialog width to the screen width; the parameters are written back to the window
        // after show().
        param.width = currentDisplay.getWidth();

        dialog.show();
        dialog.getWindow().setAttributes(param);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 点赞
     */
    private void toggleThumbUp() {
        LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
        // The same endpoint serves liking and unliking. The server's thumb_up count in the reply
        // is shown, and the icon is flipped locally.
        parameters.put("ainforid", articleId);


        subscribe(ApiClient.getApi(parameters)
                .addThumbUp(parameters)
                .map(new BaseActivity.ActivityResultFunc<ThumbUp>()),
                new Subscriber<ThumbUp>() {

                            @Override
                            public void onStart() {
                                super.onStart();
                                // Blocks repeated taps while the request runs; onNext or onError
                                // makes it clickable again.
                                thumbUpButton.setClickable(false);
                                showRefreshing();
                            }

                            @Override
                            public void onCompleted() {
                                stopRefreshing();
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                stopRefreshing();
                                thumbUpButton.setClickable(true);
                            }

                            @Override
                            public void onNext(ThumbUp thumbUp) {
                                stopRefreshing();
                                thumbUpButton.setClickable(true);

                                // Shows the count returned by the server rather than adjusting the
                                // local number, so the figure matches the server.
                                thumbUpText.setText("" + thumbUp.getThumb_up());

                                // 切换图片状态
                                if (thumbUpState == 1) {
                                    thumbUpState = 0;
                                    thumbUpButton.setImageResource(Drawables.face67);
                                } else {
                                    thumbUpState = 1;
                                    thumbUpButton.setImageResource(Drawables.face77);
                                }
                            }
                        }
                );
    }

    /**
     * 显示发表评论的对话框
     */
    private void showCommentDialog() {
        final View dialogView = View.inflate(this, Layouts.dialog_comment_layout, null);
        final Dialog dialog = new Dialog(this, Styles.logoutDialog);
        dialog.setContentView(dialogView);

        final EditText editText = (EditText) dialogView.findViewById(Ids.et_comment_content);

        Button submitButton = (Button) dialogView.findViewById(Ids.btn_comment_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty comment shows a toast and leaves the dialog open; a non-empty one is
                // sent and the dialog closes straight away, before the server replies.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    ToastUtils.show(PartyNewsInfoActivity.this, "请输入评论内容");
                } else {
                    submitComment(editText.getText().toString());
                    dialog.dismiss();
                }
            }
        });

        // The keyboard is toggled only once the dialog is actually on screen, so the edit field
        // can take input.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                toggleKeyboard();
            }
        });

        Display currentDisplay = getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams param = dialog.getWindow()
                .getAttributes();
        param.width = currentDisplay.getWidth();

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        dialog.getWindow().setAttributes(param);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }


    /**
     * 评论
     */
    private void submitComment(String comment) {
        LinkedHashMap<String, String> parameter = new LinkedHashMap<>();
        // The comment text is sent as is, without trimming. A comment of only spaces passes the
        // isEmpty check above.
        parameter.put("ainforid", articleId);
        parameter.put("discuz_content", comment);

        subscribe(ApiClient.getApi(parameter)
                .addinfoDetailsDiscuz(parameter)
                .map(new BaseActivity.ActivityResultFunc<MerchatComment>()),
                new Subscriber<MerchatComment>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Shows the exception message to the user, unlike the like request, which
                        // only logs its errors.
                        ToastUtils.show(PartyNewsInfoActivity.this, e.getMessage());
                        stopRefreshing();
                    }

                    @Override
                    public void onNext(MerchatComment merchatComment) {
                        stopRefreshing();
                        // The server returns the new total, which updates both the stored count
                        // and the visible label.
                        commentCount = merchatComment.getDiscuznum();
                        commentCountText.setText("" + merchatComment.getDiscuznum());
                        ToastUtils.show(PartyNewsInfoActivity.this, "评论成功");
                    }
                });
    }

    /**
     * 加载商家信息h5
     */
    private void loadNewsInfo() {
        LinkedHashMap<String, String> parameter = new LinkedHashMap<>();
        // Called from onCreate and from onRefresh. Each success overwrites all header fields and
        // the WebView content.
        parameter.put("ainforid", articleId);

        subscribe(ApiClient.getApi(parameter)
                .getPartyNewsInfoDetails(parameter)
                .map(new BaseActivity.ActivityResultFunc<MerchatsInfo>()),
                new Subscriber<MerchatsInfo>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.show(PartyNewsInfoActivity.this, e.getMessage());
                        stopRefreshing();
                    }

                    @Override
                    public void onNext(MerchatsInfo merchatsInfo) {
                        stopRefreshing();

                        // Only a successful load enables sharing; on error the button stays in its
                        // previous state.
                        shareButton.setVisibility(View.VISIBLE);
                        shareButton.setEnabled(true);
                        commentCount = merchatsInfo.getDiscuznum();

                        // 保存结果数据
                        newsInfo = merchatsInfo;
                        // Tells the calling activity that the article was opened successfully, so
                        // it can react, for example by reloading its list.
                        setResult(RESULT_OK);
                        loadingLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);

                        titleText.setText(StringUtils.nullToEmpty(merchatsInfo.getTitle()));
                        editorText.setText("责任编辑：" + StringUtils.nullToEmpty(merchatsInfo.getXcustname()));
                        // A null update time becomes an empty string before parsing, so the date
                        // formatter never receives null.
                        dateText.setText("发布日期：" + DateUtils2.formatIsoDate(DateUtils2.parseDate(
                                StringUtils.nullToEmpty(merchatsInfo.getXupdatetimes()))));
                        viewCountText.setText("浏览量：" + merchatsInfo.getView_num());

                        thumbUpText.setText("" + merchatsInfo.getThumb_up());
                        commentCountText.setText("" + merchatsInfo.getDiscuznum());

                        // Only the exact string "YES" counts as liked; null or any other value
                        // shows the unliked icon.
                        if ("YES".equals(merchatsInfo.getIsthumb_up())) {
                            thumbUpState = 1;
                            thumbUpButton.setImageResource(Drawables.face77);
                        } else {
                            thumbUpState = 0;
                            thumbUpButton.setImageResource(Drawables.face67);
                        }

                        String contentString = "";

                        if (merchatsInfo.getContents() != null) {
                            contentString = merchatsInfo.getContents().toString();
                        }

                        // Wraps the article fragment in a page whose CSS limits images, tables and
                        // videos to the WebView width, so wide embedded content scales down
                        // instead of scrolling sideways.
                        String html = "<html>\n" +
                                "<head><style type=\"text/css\">\n" +
                                "img {max-width:100% !important;height:auto !important}\n" +
                                "table {max-width:100% !important;height:auto !important}\n" +
                                "video {max-width:100% !important;height:auto !important}\n" +
                                "</style></head>\n" +
                                "<body>\n" +
                                contentString + "\n" +
                                "</body>\n" +
                                "</html>\n";

                        // A null base URL means relative links in the content are not resolved
                        // against any server.
                        contentWebView.loadDataWithBaseURL(
                                null, html,
                                "text/html", "utf-8", null);
                    }
                });
    }


    /**
     * 分享网页到微信
     */
    private void shareWebpage(boolean appInstalled, boolean appSupportApi, int scene) {
        final WXWebpageObject webpageObject = new WXWebpageObject();
        // The shared link is a fixed share page under BASE_URL, with the article id as its query
        // parameter.
        webpageObject.webpageUrl = AppConstants.BASE_URL +
                "cnp_hui/sharePages/zhaosyz.html?id=" + articleId;

        final WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
        // The title comes from the loaded article and the description from the intent's summary
        // extra, so summary may be null if the caller did not pass it.
        mediaMessage.title = newsInfo.getTitle();
        mediaMessage.description = summary;
        Bitmap thumb;
        if (thumbBitmap != null) {
            // WeChat thumbnails are sent as a 99 by 99 bitmap; a loaded image of any size is
            // stretched to that square.
            thumb = Bitmap.createScaledBitmap(thumbBitmap, 99, 99, true);
        } else {
            Bitmap tmp = BitmapFactory.decodeResource(getResources(), Drawables.ic_launcher);
            thumb = Bitmap.createScaledBitmap(tmp, 99, 99, true);
            // The decoded launcher icon is recycled once the scaled copy exists; thumbBitmap
            // itself is never recycled, since it is reused for later shares.
            tmp.recycle();
        }

        mediaMessage.thumbData = BitmapUtil.bmpToByteArray(thumb, true);
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Gives each request a tag such as "webpage" followed by the current millisecond time.
        req.transaction = createTransactionId("webpage");
        req.message = mediaMessage;
        req.scene = scene;

        // The scene argument picks the destination: WXSceneSession sends to a chat,
        // WXSceneTimeline posts to Moments.
        wxApi.sendReq(req);
    }


    /**
     * 微信SDK需要
     */
    private String createTransactionId(String type) {
        String id;
        // With a null type the id is just the millisecond time; for example, type "webpage" at
        // time 12345 gives "webpage12345".
        if (type == null) {
            id = "" + System.currentTimeMillis();
        } else {
            id = type + System.currentTimeMillis();
        }
        return id;
    }

}
