/*
 * Shows the colleague-finding screen. On creation and on each reload trigger it requests the
 * user's company address-book status and switches between two layouts: one for a user with no
 * company, holding the create-company entry and any pending join application, and one for a
 * company member, holding the member count, invite actions and staff approval entry. The response
 * fills fields that the click handlers read later: inviteInfo, inviteText and shareThumbnail feed
 * the SMS and WeChat share actions, while userType, companyStatus and isCompanyApproved decide
 * what the create-company button does. Reloads come from successful returns of the authentication
 * and contact-list screens and from ApplyRefreshEvent posts.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import com.fenberix.shibeigaoxin.util.ImageLoader2;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.StyleIds;
import res.layout;

import app.net.ProgressSubscriber;

import dialogs.ConfirmCallback;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fenberix.shibeigaoxin.bean.CompanyInfoShare;
import com.fenberix.shibeigaoxin.module.activity.personal.StaffVerifyActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.BitmapUtil;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedHashMap;

import event.ApplyRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactMainActivity extends BaseActivity implements View.OnClickListener {

    public View dividerView;
    public TextView applicantNameView;
    public TextView applyTimeView;
    /**
     * Body text for the SMS invite, built from the invite content, a fixed label and the invite
     * link when member data loads; it stays null until then.
     */
    public String inviteText;
    public TextView certRecordView;
    public TextView shareView;
    public TextView createCompanyView;
    /**
     * Created and registered in onCreate; shareWebpage sends its request through it.
     */
    public IWXAPI wxApi;
    public LinearLayout inviteInfoLayout;
    public LinearLayout ownCompanyLayout;
    public TextView companyNameView;
    public ImageView inviteLogoView;
    public TextView applyNumView;
    public RelativeLayout staffVerifyLayout;
    public TextView pendingStatusView;
    public TextView pendingApplyTimeView;
    public ImageView companyLogoView;
    public TextView applyCompanyNameView;
    /**
     * Raw status code from the response, written only in the no-company branch, while userType is
     * written in both the no-company and member branches.
     */
    public String companyStatus;
    public TextView smsInviteView;
    /**
     * Written asynchronously by the image loader callback; until it is set, shareWebpage uses the
     * launcher icon instead.
     */
    public Bitmap shareThumbnail;
    public TextView memberCountView;
    public RelativeLayout pendingApplyLayout;
    /**
     * True only when the last no-company response had both company status and user type equal to
     * "3"; only then does the create button open the dialog.
     */
    public boolean isCompanyApproved = false;
    public RelativeLayout contactListLayout;
    /**
     * Invite data from the member branch; shareWebpage reads its link, title and content.
     */
    public CompanyInfoShare.InviteInfoBean inviteInfo;
    public String userType;
    /**
     * Request codes for the authentication and contact-list screens; onActivityResult reloads only
     * when one of these two returns RESULT_OK.
     */
    public int authRequestCode = 10001;
    public int contactRequestCode = 10002;

    // Unique transaction id for the WeChat request
    private String buildTransactionId(String paramString) {
        // A null prefix yields only the millisecond timestamp; otherwise "webpage" becomes
        // "webpage" followed by the current milliseconds, so two sends in the same millisecond get
        // the same id.
        if (paramString == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return paramString + System.currentTimeMillis();
    }

    /**
     * Requests the address-book status with an empty parameter map and renders the response; the
     * subscriber shows the refresh indicator on start and hides it on data, completion or error.
     */
    private void loadCompanyInfo() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        subscribe(apiClient.getApi(params).getIsCompanyAddressBook(params).map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            // Picks one of three outcomes: an empty company id means the user has no company, a
            // forbiddenmail of "1" means the address book is disabled, and anything else means the
            // user belongs to a company.
            public void handleShare(CompanyInfoShare companyInfoShare) {
                super.onNext(companyInfoShare);
                stopRefreshing();
                if (StringUtils.isEmpty(companyInfoShare.getCompany_id())) {
                    ownCompanyLayout.setVisibility(View.VISIBLE);
                    inviteInfoLayout.setVisibility(View.GONE);
                    userType = companyInfoShare.getTypes();
                    companyStatus = companyInfoShare.getCompany_status();
                    // Example: status "3" with types "3" sets the flag; status "3" with types "4"
                    // clears it, so the create button shows a toast instead of the dialog.
                    if ("3".equals(companyInfoShare.getCompany_status())
                            && "3".equals(companyInfoShare.getTypes())) {
                        isCompanyApproved = true;
                    } else {
                        isCompanyApproved = false;
                    }
                    // A non-null apply map means the user has an outstanding join application;
                    // check status 0 is shown as awaiting review and any other value as rejected.
                    if (companyInfoShare.getUserapplymap() != null) {
                        pendingApplyLayout.setVisibility(View.VISIBLE);
                        applyCompanyNameView.setText(companyInfoShare.getUserapplymap().getCompany_nameX());
                        pendingApplyTimeView.setText("申请时间 " + com.fenberix.shibeigaoxin.util.DateUtils2.formatDateTimeMinute(com.fenberix.shibeigaoxin.util.DateUtils2.parseDateTime(companyInfoShare.getUserapplymap().getCreatetimes())));
                        com.fenberix.shibeigaoxin.util.ImageLoader2.load(companyLogoView, DrawableIds.default_company_logo, com.fenberix.shibeigaoxin.util.AppConstants.IMAGE_BASE_URL + companyInfoShare.getUserapplymap().getLogopath());
                        if (companyInfoShare.getUserapplymap().getCheckstatus() == 0) {
                            pendingStatusView.setText("待审核");
                        } else {
                            pendingStatusView.setText("审核拒绝");
                        }
                    } else {
                        pendingApplyLayout.setVisibility(View.GONE);
                    }
                } else if ("1".equals(companyInfoShare.getForbiddenmail())) {
                    // The dialog's only button closes the activity, so the screen cannot be used
                    // while the address book is disabled.
                    StringUtils.showConfirmDialog(ContactMainActivity.this, ContactMainActivity.this.context, "通讯录已被禁用", "确定", new ConfirmCallback() {
                        @Override
                        public void onConfirm(Dialog param) {
                            param.dismiss();
                            ContactMainActivity.this.finish();
                        }
                    });
                } else {
                    userType = companyInfoShare.getTypes();
                    // The staff approval row and its divider show only for type "4" users whose
                    // apply map holds a current applicant. The pending count is set whenever the
                    // apply map exists, even with no current applicant.
                    if (userType.equals("4")) {
                        if (companyInfoShare.getCurrentApplyMap() != null) {
                            if (companyInfoShare.getCurrentApplyMap().getCurrentmap() != null) {
                                dividerView.setVisibility(View.VISIBLE);
                                staffVerifyLayout.setVisibility(View.VISIBLE);
                                applicantNameView.setText(StringUtils.nullToEmpty(companyInfoShare.getCurrentApplyMap().getCurrentmap().getNickname()) + "申请加入");
                                applyTimeView.setText(StringUtils.nullToEmpty(companyInfoShare.getCurrentApplyMap().getCurrentmap().getCreatetimes()));
                            } else {
                                dividerView.setVisibility(View.GONE);
                                staffVerifyLayout.setVisibility(View.GONE);
                            }
                            applyNumView.setText(companyInfoShare.getCurrentApplyMap().getApplynum() + "");
                        } else {
                            dividerView.setVisibility(View.GONE);
                            staffVerifyLayout.setVisibility(View.GONE);
                        }
                    } else {
                        dividerView.setVisibility(View.GONE);
                        staffVerifyLayout.setVisibility(View.GONE);
                    }
                    inviteInfo = companyInfoShare.getInviteInfo();

                    ownCompanyLayout.setVisibility(View.GONE);
                    inviteInfoLayout.setVisibility(View.VISIBLE);
                    companyNameView.setText(StringUtils.nullToEmpty(companyInfoShare.getCompany_name()));
                    com.fenberix.shibeigaoxin.util.ImageLoader2.load(inviteLogoView, DrawableIds.default_company_logo, com.fenberix.shibeigaoxin.util.AppConstants.IMAGE_BASE_URL + companyInfoShare.getInviteInfo().getCompanylogo());

                    memberCountView.setText(companyInfoShare.getCountnum() + "");
                    // Example: content C and link L give C, then the fixed label, then L, all in
                    // one string.
                    inviteText = (companyInfoShare.getInviteInfo().getContent() + "详情请点击:" + companyInfoShare.getInviteInfo().getLink());

                    // Loads the same logo URL a second time, apart from the ImageView load above,
                    // so the decoded bitmap itself can be kept. RGB_565 stores two bytes per pixel
                    // instead of four, and the callback may fire after the user has already tapped
                    // share.
                    ImageLoader active = ImageLoader.getInstance();
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showImageOnLoading(DrawableIds.default_company_logo)
                            .showImageForEmptyUri(DrawableIds.default_company_logo)
                            .showImageOnFail(DrawableIds.default_company_logo)
                            .cacheInMemory(true)
                            .resetViewBeforeLoading(true)
                            .cacheOnDisk(true)
                            .considerExifParams(false)
                            .imageScaleType(ImageScaleType.EXACTLY)
                            .bitmapConfig(Bitmap.Config.RGB_565).build();
                    // Keep the logo bitmap for the WeChat share thumbnail
                    active.loadImage(com.fenberix.shibeigaoxin.util.AppConstants.IMAGE_BASE_URL + companyInfoShare.getInviteInfo().getCompanylogo(), options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String param, View unused, Bitmap param2) {
                            shareThumbnail = param2;
                        }
                    });
                }
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable throwable) {
                // The error is only printed and the indicator hidden; the layouts keep whatever
                // state they had before.
                throwable.printStackTrace();
                stopRefreshing();
            }

            @Override
            public void onNext(Object param) {
                // Every emitted item is cast to CompanyInfoShare; handleShare then passes it to
                // the superclass onNext before rendering.
                handleShare((CompanyInfoShare) param);
            }
        });
    }

    /**
     * Binds every view field and routes all six clickable views to onClick. It must run before
     * loadCompanyInfo, because that callback writes to these fields.
     */
    private void initViews() {
        certRecordView = findViewTyped(ResourceIds.tv_right, TextView.class);
        ownCompanyLayout = findViewTyped(ResourceIds.ll_own_company, LinearLayout.class);
        inviteInfoLayout = findViewTyped(ResourceIds.ll_invite_info, LinearLayout.class);
        companyNameView = findViewTyped(ResourceIds.tv_company_name, TextView.class);
        inviteLogoView = findViewTyped(ResourceIds.iv_invite_logo, ImageView.class);
        memberCountView = findViewTyped(ResourceIds.tv_member_count, TextView.class);
        smsInviteView = findViewTyped(ResourceIds.tv_sms_invite, TextView.class);
        shareView = findViewTyped(ResourceIds.tv_share, TextView.class);
        contactListLayout = findViewTyped(ResourceIds.rl_contact_list, RelativeLayout.class);
        createCompanyView = findViewTyped(ResourceIds.tv_create_company, TextView.class);
        staffVerifyLayout = findViewTyped(ResourceIds.rl_staff_verify, RelativeLayout.class);
        dividerView = findViewTyped(ResourceIds.view_divider, View.class);
        applicantNameView = findViewTyped(ResourceIds.tv_applicant_name, TextView.class);
        applyTimeView = findViewTyped(ResourceIds.tv_apply_time, TextView.class);
        applyNumView = findViewTyped(ResourceIds.tv_apply_num, TextView.class);
        pendingApplyLayout = findViewTyped(ResourceIds.rl_pending_apply, RelativeLayout.class);
        companyLogoView = findViewTyped(ResourceIds.iv_company_logo, ImageView.class);
        applyCompanyNameView = findViewTyped(ResourceIds.tv_name, TextView.class);
        pendingApplyTimeView = findViewTyped(ResourceIds.tv_pending_apply_time, TextView.class);
        pendingStatusView = findViewTyped(ResourceIds.tv_pending_status, TextView.class);
        // The toolbar's right-side text becomes the certification-record entry; onClick sends its
        // id, tv_right, to the join record list.
        certRecordView.setText("认证记录");
        certRecordView.setVisibility(View.VISIBLE);
        contactListLayout.setOnClickListener(this);
        certRecordView.setOnClickListener(this);
        smsInviteView.setOnClickListener(this);
        createCompanyView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        staffVerifyLayout.setOnClickListener(this);
    }

    /**
     * Builds a WeChat webpage message from inviteInfo and sends it to the given scene. The
     * thumbnail is scaled to 99 by 99 pixels in both branches before being encoded to bytes.
     */
    private void shareWebpage(boolean needLogo, boolean useInviteInfo, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = (inviteInfo.getLink() + "=");
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = inviteInfo.getTitle();
        msg.description = inviteInfo.getContent();
        if (shareThumbnail != null) {
            msg.thumbData = BitmapUtil.bmpToByteArray(Bitmap.createScaledBitmap(shareThumbnail, 99, 99, true), true);
        } else {
            // With no loaded logo, the launcher icon is decoded from resources and scaled to the
            // same 99-pixel size.
            Bitmap shareBmp = BitmapFactory.decodeResource(getResources(), DrawableIds.launcher_icon);
            Bitmap shareBmpScale = Bitmap.createScaledBitmap(shareBmp, 99, 99, true);
            shareBmp.recycle();
            msg.thumbData = BitmapUtil.bmpToByteArray(shareBmpScale, true);
        }
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.transaction = buildTransactionId("webpage");
        request.message = msg;
        request.scene = scene;
        wxApi.sendReq(request);
    }

    @Override
    public int getLayoutId() { return layout.fragment_contact_list_others; }

    /**
     * Confirming opens the authentication screen with authRequestCode, so a successful return
     * reloads the status through onActivityResult.
     */
    public final void showCreateCompanyDialog() {
        final Dialog dialog = new Dialog(this, StyleIds.dialog_style);
        View dialogView = View.inflate(this, layout.dialog_no_comment, null);
        dialog.setContentView(dialogView);
        TextView cancelBtn = (TextView) dialogView.findViewById(ResourceIds.tv_cancel);
        TextView confirmBtn = (TextView) dialogView.findViewById(ResourceIds.tv_right);
        cancelBtn.setOnClickListener(v -> dialog.dismiss());
        confirmBtn.setOnClickListener( v -> {
            navigateWithBundleForResult(CompanyAuthenticationActivity.class, new Bundle(), authRequestCode);
            dialog.dismiss();
        });
        dialog.show();
        // Stretch the dialog to the full screen width
        WindowManager display = getWindowManager();
        Display dims = display.getDefaultDisplay();
        // The window attributes are edited after show(), and the width is taken from the display's
        // full width in pixels.
        WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
        attrs.width = (dims.getWidth());
        dialog.getWindow().setAttributes(attrs);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The permission state is cleared before reloading, so stale values can't open the create
        // dialog while the request is in flight.
        if (resultCode == RESULT_OK && (requestCode == authRequestCode || requestCode == contactRequestCode)) {
            isCompanyApproved = false;
            userType = "";
            companyStatus = "";
            loadCompanyInfo();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.tv_create_company) {
            if (isCompanyApproved) {
                showCreateCompanyDialog();
            } else {
                // When not approved, the user type is checked first and the company status second.
                // After the reset in onActivityResult both are empty, so the no-permission toast
                // appears until the reload finishes.
                if (!"3".equals(userType)) {
                    com.fenberix.shibeigaoxin.util.ToastUtils.show(context, "您没有权限创建企业。");
                } else if (!"3".equals(companyStatus)) {
                    com.fenberix.shibeigaoxin.util.ToastUtils.show(context, "您已经创建了一个企业，正在审核中，您只能创建一个企业不能重复创建。");
                } else {
                    com.fenberix.shibeigaoxin.util.ToastUtils.show(context, "您暂时不能创建企业!");
                }
            }
        } else if (v.getId() == ResourceIds.tv_right) {
            navigateTo(JoinCompanyRecordListActivity.class);
        } else if (v.getId() == ResourceIds.tv_sms_invite) {
            // An smsto: URI with no recipient opens the SMS app with the invite text as the body
            // and leaves the number for the user to fill in.
            Uri uri = Uri.parse("smsto:");
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra("sms_body", inviteText);
            context.startActivity(intent);
        } else if (v.getId() == ResourceIds.rl_contact_list) {
            // Opened for a result so that a successful return reloads the company status.
            navigateWithBundleForResult(ContactListActivity.class, new Bundle(), contactRequestCode);
        } else if (v.getId() == ResourceIds.tv_share) {
            // WXSceneSession sends the invite page to a WeChat chat.
            shareWebpage(true, true, SendMessageToWX.Req.WXSceneSession);
        } else if (v.getId() == ResourceIds.rl_staff_verify) {
            navigateTo(StaffVerifyActivity.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("找同事");
        setTitleBarDrawable(DrawableIds.ic_title_back);
        // The WeChat API is created and registered before any share can happen, and the views are
        // bound before the first load writes to them.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        initViews();
        // Registration here is paired with unregistration in onDestroy, so events stop reaching a
        // destroyed activity.
        EventBus.getDefault().register(this);
        setRefreshEnabled(false);
        loadCompanyInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRefreshing();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the reload and its later view updates start on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(ApplyRefreshEvent event) {
        loadCompanyInfo();
    }
}
