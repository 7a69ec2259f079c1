/*
 * Shows one doctor's profile and weekly schedule. onCreate takes the doctor bean passed under
 * "VisitingList", sizes the header, fills the views from the bean in bindViews and then requests
 * the schedule by doctor id. The description is rendered as HTML in a WebView. Once measured, it
 * collapses to 28dp, and taps on the expand row switch it between that height and wrap-content,
 * tracked by expanded. The schedule response is normalized into seven weekday rows that the
 * adapter shows as morning and afternoon icons, and the consult button opens a full-width dialog.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.StyleIds;

import com.fenberix.shibeigaoxin.bean.DoctorList;
import com.fenberix.shibeigaoxin.bean.DoctorList.TDoctorTableBean;
import com.fenberix.shibeigaoxin.bean.DoctorWorkingSchedule;
import com.fenberix.shibeigaoxin.bean.DoctorWorkingSchedule.TSchedulingTableBean;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.CircleImageView;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Doctor detail screen.
 *
 * Receives a {@link DoctorList.TDoctorTableBean} via Intent extra "VisitingList"
 * and displays:
 *   - Doctor portrait, name, title, type, specialties
 *   - Expandable HTML description in a WebView
 *   - Weekly work schedule (AM/PM with icons)
 *   - A button that opens a consultation dialog
 */
public class DoctorInfoActivity extends BaseActivity implements View.OnClickListener {

    // -- Intent data --------------------------------------------------------
    public TDoctorTableBean doctor;

    // -- UI widgets ---------------------------------------------------------
    public LinearLayout headerLayout;
    public LinearLayout expandLayout;
    public TextView nameView;
    public TextView titleView;
    public TextView typeView;
    public TextView adeptView;
    public TextView highlightView1;
    public TextView highlightView2;
    public TextView highlightView3;
    public WebView descriptionWebView;
    public CircleImageView portraitView;
    public ImageView expandIcon;
    public Button consultButton;

    // -- Schedule list ------------------------------------------------------
    public LoadMoreRecyclerView scheduleRecyclerView;
    public ItemRecyclerAdapter scheduleAdapter;
    /**
     * After each schedule response this list holds exactly seven rows, one per weekday "1" to "7".
     */
    public List schedules = new ArrayList();

    // -- State --------------------------------------------------------------
    public int expanded = 0;

    // ======================================================================
    //  Lifecycle
    // ======================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the extra is missing, doctor is null, and the first getter call in bindViews throws
        // NullPointerException.
        this.doctor = (TDoctorTableBean) getIntent().getSerializableExtra("VisitingList");

        // The toolbar title is left empty; the name is shown in nameView instead.
        initToolbarTitle("");
        adjustHeaderHeight();
        bindViews();
        loadSchedule();
    }

    @Override
    public int getLayoutId() {
        return ResourceIds2.activityDoctorInfo;
    }

    // ======================================================================
    //  Click handling
    // ======================================================================

    @Override
    public void onClick(View v) {
        // The activity is registered as the click listener only for expandLayout and
        // consultButton, in bindViews, so only these two ids arrive here.
        if (v.getId() == ResourceIds.expandLayout) {
            // 0 means collapsed, which is the starting state set up by the pre-draw listener.
            if (this.expanded == 0) {
                this.expanded = 1;
                this.expandIcon.setImageResource(DrawableIds.iconCollapse);
                LinearLayout.LayoutParams lp =
                        (LinearLayout.LayoutParams) descriptionWebView.getLayoutParams();
                // WRAP_CONTENT, so the full description shows.
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // The 20dp side margins are set again so the expanded view keeps the same insets
                // as the collapsed one.
                lp.setMargins(StringUtils.dp2px(this.context, 20.0f), 0,
                        StringUtils.dp2px(this.context, 20.0f), 0);
                descriptionWebView.setLayoutParams(lp);
            } else {
                this.expanded = 0;
                this.expandIcon.setImageResource(DrawableIds.iconExpand);
                LinearLayout.LayoutParams lp =
                        (LinearLayout.LayoutParams) descriptionWebView.getLayoutParams();
                // Returns to the same 28dp collapsed height that the pre-draw listener uses.
                lp.height = StringUtils.dp2px(this.context, 28.0f);
                lp.setMargins(StringUtils.dp2px(this.context, 20.0f), 0,
                        StringUtils.dp2px(this.context, 20.0f), 0);
                descriptionWebView.setLayoutParams(lp);
            }
        } else if (v.getId() == ResourceIds.consultButton) {
            showConsultDialog();
        }
    }

    // ======================================================================
    //  Network
    // ======================================================================

    private void loadSchedule() {
        LinkedHashMap params = new LinkedHashMap();
        params.put("id", this.doctor.getDoctor_id());

        subscribe(
            apiClient.getApi(params)
                .getDoctorWorkingSchedule(params)
                .map(new ActivityResultFunc()),
            new ProgressSubscriber(this, this) {
                @Override
                public void onStart() {
                    super.onStart();
                    DoctorInfoActivity.showLoading(DoctorInfoActivity.this);
                }

                // Calls ProgressSubscriber's onNext with the response before the rows are built.
                public void showSchedules(DoctorWorkingSchedule response) {
                    super.onNext(response);
                    DoctorInfoActivity.hideLoadingOnNext(DoctorInfoActivity.this);
                    DoctorInfoActivity.getSchedules(DoctorInfoActivity.this).clear();

                    // Always builds seven rows whatever the server sends. Each row takes the am/pm
                    // code of the first server entry with the same weekday string, and defaults to
                    // "4". Example: a response with only {weekday "3", ampm "1"} gives day 3 code
                    // "1" and days 1, 2 and 4–7 code "4", which shows both icons off.
                    for (int i = 1; i <= 7; i++) {
                        TSchedulingTableBean item = new TSchedulingTableBean();
                        item.setScheduling_weekday("" + i);
                        item.setScheduling_ampm("4");
                        for (int j = 0; j < response.getT_scheduling_table().size(); j++) {
                            if (response.getT_scheduling_table().get(j)
                                    .getScheduling_weekday().equals("" + i)) {
                                item.setScheduling_ampm(
                                        response.getT_scheduling_table().get(j)
                                                .getScheduling_ampm());
                                break;
                            }
                            // Keeps the row at "4" while entries don't match; a later match still
                            // overwrites it and breaks out of the loop.
                            item.setScheduling_ampm("4");
                        }
                        DoctorInfoActivity.getSchedules(DoctorInfoActivity.this).add(item);
                    }

                    // The first successful response creates the adapter through setupScheduleList.
                    // Later responses reattach the existing adapter so it redraws the refilled
                    // list.
                    if (DoctorInfoActivity.getScheduleAdapter(DoctorInfoActivity.this) == null) {
                        DoctorInfoActivity.callSetupScheduleList(DoctorInfoActivity.this);
                    } else {
                        DoctorInfoActivity.getScheduleRecyclerView(DoctorInfoActivity.this)
                                .setAdapter(DoctorInfoActivity.getScheduleAdapter(DoctorInfoActivity.this));
                    }
                }

                @Override
                public void onCompleted() {
                    DoctorInfoActivity.hideLoadingOnComplete(DoctorInfoActivity.this);
                }

                @Override
                public void onError(Throwable e) {
                    // After an error the schedule list is left as it was. On a first failure the
                    // adapter is never created.
                    e.printStackTrace();
                    DoctorInfoActivity.hideLoadingOnError(DoctorInfoActivity.this);
                }

                @Override
                public void onNext(Object obj) {
                    showSchedules((DoctorWorkingSchedule) obj);
                }
            }
        );
    }

    // ======================================================================
    //  Layout
    // ======================================================================

    /** Bind all view references and wire up listeners. */
    private void bindViews() {
        this.scheduleRecyclerView = findViewTyped(
                ResourceIds.scheduleList, LoadMoreRecyclerView.class);
        this.nameView = findViewTyped(ResourceIds.doctorName, TextView.class);
        this.titleView = findViewTyped(ResourceIds.doctorTitle, TextView.class);
        this.typeView = findViewTyped(ResourceIds.doctorType, TextView.class);
        this.adeptView = findViewTyped(ResourceIds.doctorAdeptDetail, TextView.class);
        this.descriptionWebView = findViewTyped(ResourceIds.descriptionWebView, WebView.class);
        this.expandLayout = findViewTyped(ResourceIds.expandLayout, LinearLayout.class);
        this.expandIcon = findViewTyped(ResourceIds.expandIcon, ImageView.class);
        this.highlightView1 = findViewTyped(ResourceIds.highlight1, TextView.class);
        this.highlightView2 = findViewTyped(ResourceIds.highlight2, TextView.class);
        this.highlightView3 = findViewTyped(ResourceIds.highlight3, TextView.class);
        this.consultButton = findViewTyped(ResourceIds.consultButton, Button.class);
        this.portraitView = findViewTyped(ResourceIds.portrait, CircleImageView.class);

        // The activity handles both clicks itself in onClick, which dispatches on the view id.
        this.expandLayout.setOnClickListener(this);
        this.consultButton.setOnClickListener(this);

        this.descriptionWebView.setVerticalScrollbarOverlay(true);
        // The description comes from the bean and is shown with JavaScript off, file access off
        // and password saving off.
        this.descriptionWebView.getSettings().setJavaScriptEnabled(false);
        this.descriptionWebView.getSettings().setAllowFileAccess(false);
        this.descriptionWebView.getSettings().setSavePassword(false);
        this.descriptionWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                if (url != null && (url.startsWith("http://") || url.startsWith("https://")
                        || (url.startsWith("file:///") && Build.VERSION.SDK_INT < Build.VERSION_CODES.N))) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                }
            }
        });

        // The portrait URL is built by appending the bean's portrait path to IMAGE_BASE_URL, as on
        // the department list.
        ImageLoader2.load(this.portraitView, ColorIds.portraitPlaceholder,
                AppConstants.IMAGE_BASE_URL + this.doctor.getPortrait());
        this.nameView.setText(StringUtils.nullToEmpty(this.doctor.getDoctor_name()));
        this.titleView.setText(StringUtils.nullToEmpty(this.doctor.getTitle()));
        this.typeView.setText(StringUtils.nullToEmpty(this.doctor.getDoctor_type()));
        // The literal prefix is three characters long, so boldFirstThree below bolds exactly that
        // prefix.
        this.adeptView.setText("\u64c5\u957f\uff1a"
                + StringUtils.nullToEmpty(this.doctor.getDoctor_adept()));

        String rawHtml = StringUtils.nullToEmpty(this.doctor.getDoctor_describe());
        // Wraps the raw description in a minimal HTML page. Its CSS caps images, tables and videos
        // at 100% width with automatic height, so embedded media scales to the view width instead
        // of overflowing. The base URL is null.
        this.descriptionWebView.loadDataWithBaseURL(null, "<html>\n<head><style type=\"text/css\">\nimg {max-width:100% !important;height:auto !important}\ntable {max-width:100% !important;height:auto !important}\nvideo {max-width:100% !important;height:auto !important}\n</style></head>\n<body>\n" + rawHtml + "\n</body>\n</html>\n", "text/html", "utf-8", null);

        // Bold first 3 chars of adept and highlight first-char of labels.
        boldFirstThree(this.adeptView, this.adeptView.getText().toString());
        // The three label texts come from the layout, and each must have at least one character or
        // the span call throws.
        highlightFirstChar(this.highlightView1, this.highlightView1.getText().toString());
        highlightFirstChar(this.highlightView2, this.highlightView2.getText().toString());
        highlightFirstChar(this.highlightView3, this.highlightView3.getText().toString());

        // Once the WebView is measured, collapse it to 28dp, or let it wrap
        // its content when it is shorter than that.
        this.descriptionWebView.getViewTreeObserver().addOnPreDrawListener(
            new android.view.ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The measured height is 0 until the first layout pass. Until then the
                    // listener stays registered and does nothing but let the frame draw.
                    int contentHeight = DoctorInfoActivity.getWebView(
                            DoctorInfoActivity.this).getMeasuredHeight();
                    if (contentHeight != 0) {
                        // The listener is removed first, so it runs its sizing only once and later
                        // toggles in onClick are not overwritten on the next draw.
                        DoctorInfoActivity.getWebView(DoctorInfoActivity.this)
                                .getViewTreeObserver().removeOnPreDrawListener(this);
                        // These new params carry no margins, so both branches below add the 20dp
                        // side margins back.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, contentHeight);
                        DoctorInfoActivity.getWebView(DoctorInfoActivity.this)
                                .setLayoutParams(lp);

                        int collapsedHeight = StringUtils.dp2px(
                                DoctorInfoActivity.getContextForHeightCheck(
                                        DoctorInfoActivity.this), 28.0f);
                        // Example: if 28dp comes to 56 px and the description measures 40 px, the
                        // view wraps its content. At 300 px it is clipped to 56 px and waits for
                        // an expand tap.
                        if (contentHeight < collapsedHeight) {
                            LinearLayout.LayoutParams lp2 =
                                    (LinearLayout.LayoutParams)
                                            DoctorInfoActivity.getWebView(DoctorInfoActivity.this)
                                                    .getLayoutParams();
                            lp2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            lp2.setMargins(
                                    StringUtils.dp2px(DoctorInfoActivity.getContextForLeftMargin(DoctorInfoActivity.this), 20.0f),
                                    0,
                                    StringUtils.dp2px(DoctorInfoActivity.getContextForRightMargin(DoctorInfoActivity.this), 20.0f),
                                    0);
                            DoctorInfoActivity.getWebView(DoctorInfoActivity.this)
                                    .setLayoutParams(lp2);
                        } else {
                            LinearLayout.LayoutParams lp2 =
                                    (LinearLayout.LayoutParams)
                                            DoctorInfoActivity.getWebView(DoctorInfoActivity.this)
                                                    .getLayoutParams();
                            lp2.height = StringUtils.dp2px(
                                    DoctorInfoActivity.getContextForExpandedHeight(
                                            DoctorInfoActivity.this), 28.0f);
                            lp2.setMargins(
                                    StringUtils.dp2px(DoctorInfoActivity.getContextForExpandedLeftMargin(DoctorInfoActivity.this), 20.0f),
                                    0,
                                    StringUtils.dp2px(DoctorInfoActivity.getContextForExpandedRightMargin(DoctorInfoActivity.this), 20.0f),
                                    0);
                            DoctorInfoActivity.getWebView(DoctorInfoActivity.this)
                                    .setLayoutParams(lp2);
                        }
                    }
                    // Returning true lets the current frame draw, both before and after
                    // measurement.
                    return true;
                }
            });
    }

    /**
     * Set the header height to the status bar height plus AppConstants.TITLE_BAR_HEIGHT.
     */
    private void adjustHeaderHeight() {
        // The header is looked up here rather than in bindViews because this step runs first in
        // onCreate.
        this.headerLayout = findViewTyped(ResourceIds.headerLayout, LinearLayout.class);
        int statusBarHeight = getStatusBarHeight();
        // A status bar height of -1 skips the change and leaves the layout's own header height.
        if (statusBarHeight != -1) {
            int totalHeight = statusBarHeight
                    + StringUtils.dp2px(this.context, AppConstants.TITLE_BAR_HEIGHT);
            LinearLayout.LayoutParams lp =
                    (LinearLayout.LayoutParams) this.headerLayout.getLayoutParams();
            lp.height = totalHeight;
            this.headerLayout.setLayoutParams(lp);
        }
    }

    // ======================================================================
    //  Schedule RecyclerView
    // ======================================================================

    /** Configure the schedule RecyclerView with an adapter and divider. */
    public final void setupScheduleList() {
        // Runs only from showSchedules on the first successful response, so the adapter is built
        // after schedules already holds its seven rows.
        this.scheduleRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.scheduleAdapter = new ItemRecyclerAdapter(
                this, this.schedules, ResourceIds2.itemSchedule) {
            @Override
            public void bindItem(ItemViewHolder holder, Object object, int position) {
                bindScheduleItem(holder,
                        (TSchedulingTableBean) object, position);
            }

            public void bindScheduleItem(ItemViewHolder holder,
                                         TSchedulingTableBean item, int position) {
                // The weekday label comes from DateUtils2 applied to the row's weekday string, "1"
                // to "7".
                holder.setText(ResourceIds.weekday,
                        DateUtils2.toChineseWeekday(item.getScheduling_weekday()));

                // Code "0" lights only the morning icon, "1" only the afternoon icon and "2" both;
                // any other code, including the "4" default, lights neither. A null code from the
                // server throws NullPointerException here.
                if (item.getScheduling_ampm().equals("0")) {
                    holder.setImageRes(ResourceIds.morningIcon, DrawableIds.iconOn);
                    holder.setImageRes(ResourceIds.afternoonIcon, DrawableIds.iconOff);
                } else if (item.getScheduling_ampm().equals("1")) {
                    holder.setImageRes(ResourceIds.morningIcon, DrawableIds.iconOff);
                    holder.setImageRes(ResourceIds.afternoonIcon, DrawableIds.iconOn);
                } else if (item.getScheduling_ampm().equals("2")) {
                    holder.setImageRes(ResourceIds.morningIcon, DrawableIds.iconOn);
                    holder.setImageRes(ResourceIds.afternoonIcon, DrawableIds.iconOn);
                } else {
                    holder.setImageRes(ResourceIds.morningIcon, DrawableIds.iconOff);
                    holder.setImageRes(ResourceIds.afternoonIcon, DrawableIds.iconOff);
                }
            }
        };
        // Auto load-more stays off because the seven rows are complete.
        this.scheduleRecyclerView.setAutoLoadMoreEnable(false);
        this.scheduleRecyclerView.setAdapter(this.scheduleAdapter);
        this.scheduleRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // 1 is DividerItemDecoration.VERTICAL.
        this.scheduleRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    }

    // ======================================================================
    //  Dialogs
    // ======================================================================

    /**
     * Show a full-width consultation dialog.
     */
    private void showConsultDialog() {
        // A new view and dialog are built on every tap of the consult button.
        final View dialogView = View.inflate(this, ResourceIds2.dialogConsult, null);
        final Dialog dialog = new Dialog(this, StyleIds.dialogTheme);
        dialog.setContentView(dialogView);

        TextView textView = (TextView) dialogView.findViewById(ResourceIds.consultDialogText);
        // Highlight characters 2..19 in blue
        highlightRange(textView, 2, 19);

        // The window width is set to the default display's width in pixels, and the attributes are
        // written back after show().
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        dialog.show();
        dialog.getWindow().setAttributes(lp);

        // The dialog can be dismissed with back or by touching outside it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    // ======================================================================
    //  Text formatting helpers
    // ======================================================================

    /**
     * Bold the first character of the given string and color it blue.
     */
    public final void highlightFirstChar(TextView tv, String text) {
        // The text must have at least one character, or setSpan(0, 1) throws
        // IndexOutOfBoundsException.
        SpannableString spannable = new SpannableString(text);
        // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the span
        // start takes the style and text inserted at its end does not.
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(
                new ForegroundColorSpan(Color.parseColor("#4fbbea")),
                0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(spannable);
    }

    /**
     * Bold the first 3 characters of the given string.
     */
    public final void boldFirstThree(TextView tv, String text) {
        SpannableString spannable = new SpannableString(text);
        // The text must have at least three characters. The adept text always does, because of its
        // three-character prefix.
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(spannable);
    }

    /**
     * Apply blue color span to a range [start, end) within a TextView's text.
     */
    private void highlightRange(TextView tv, int start, int end) {
        // Rebuilds the span from the view's plain text, which drops any existing spans. The text
        // must reach index 19 or setSpan throws.
        SpannableString spannable = new SpannableString(tv.getText().toString());
        spannable.setSpan(
                new ForegroundColorSpan(Color.parseColor("#4fbbea")),
                start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(spannable);
    }

    // ======================================================================
    //  Accessors used by the anonymous classes
    // ======================================================================

    private static ItemRecyclerAdapter getScheduleAdapter(DoctorInfoActivity activity) { return activity.scheduleAdapter; }
    private static List getSchedules(DoctorInfoActivity activity) { return activity.schedules; }
    private static LoadMoreRecyclerView getScheduleRecyclerView(DoctorInfoActivity activity) { return activity.scheduleRecyclerView; }
    private static WebView getWebView(DoctorInfoActivity activity) { return activity.descriptionWebView; }
    private static void callSetupScheduleList(DoctorInfoActivity activity) { activity.setupScheduleList(); }

    /**
     * All six context getters return the same activity context field.
     */
    private static Context getContextForHeightCheck(DoctorInfoActivity activity) { return activity.context; }
    private static Context getContextForLeftMargin(DoctorInfoActivity activity) { return activity.context; }
    private static Context getContextForRightMargin(DoctorInfoActivity activity) { return activity.context; }
    private static Context getContextForExpandedHeight(DoctorInfoActivity activity) { return activity.context; }
    private static Context getContextForExpandedLeftMargin(DoctorInfoActivity activity) { return activity.context; }
    private static Context getContextForExpandedRightMargin(DoctorInfoActivity activity) { return activity.context; }

    // Loading-state helpers
    private static void showLoading(DoctorInfoActivity activity) { activity.showRefreshing(); }
    /**
     * All three stop helpers call stopRefreshing, so the indicator stops on the next item, on
     * completion or on error.
     */
    private static void hideLoadingOnComplete(DoctorInfoActivity activity) { activity.stopRefreshing(); }
    private static void hideLoadingOnError(DoctorInfoActivity activity) { activity.stopRefreshing(); }
    private static void hideLoadingOnNext(DoctorInfoActivity activity) { activity.stopRefreshing(); }
}
