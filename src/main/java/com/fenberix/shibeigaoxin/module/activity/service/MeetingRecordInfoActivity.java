/*
 * Shows the details of one meeting arrangement, chosen by the "id" intent extra, and lets the user
 * cancel it. loadInfo fetches the record and fills the title, number, customer, participants, time
 * span and status views; pull-to-refresh calls it again. The list below is built once from seven
 * empty placeholder rows that bind no data. Cancelling asks for confirmation, sends a delete
 * request for the same id and, on success, closes the screen with RESULT_OK.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;

import app.res.DrawableIds;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.MeetingRecordInfo;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import dialogs.ConfirmCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MeetingRecordInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    public ItemRecyclerAdapter adapter;
    public LoadMoreRecyclerView recyclerView;
    /**
     * Record id from the intent; both the detail request and the delete request send it as
     * custmid.
     */
    public String customerId;
    /**
     * Holds only the seven empty strings added by addPlaceholderRows.
     */
    public List items = new ArrayList();
    public TextView cancelButton;
    public TextView meetingId;
    public TextView statusText;
    public TextView titleText;
    /**
     * Bound to the start_time view, but it shows the whole start-to-end span.
     */
    public TextView timeText;
    public TextView customerName;
    public TextView customerNames;

    private void loadInfo() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("custmid", this.customerId);
        subscribe(apiClient.getApi(params).getMeetingRecordInfo(params).map(new BaseActivity.ActivityResultFunc()), new Subscriber() {
            @Override
            public void onStart() {
                super.onStart();
                MeetingRecordInfoActivity.this.showRefreshing();
            }

            public void handleInfo(MeetingRecordInfo meeting) {
                MeetingRecordInfoActivity.this.stopRefreshing();
                MeetingRecordInfoActivity.this.titleText.setText(StringUtils.nullToEmpty(meeting.getCust_meeting().getTitle()));
                MeetingRecordInfoActivity.this.meetingId.setText(StringUtils.nullToEmpty(meeting.getCust_meeting().getMeetingid()));
                MeetingRecordInfoActivity.this.customerName.setText(StringUtils.nullToEmpty(meeting.getCust_meeting().getCustname()));
                MeetingRecordInfoActivity.this.customerNames.setText("");
                StringBuilder sb = new StringBuilder();
                // Participant names are joined with no separator, so A and B show as AB; a null
                // name adds nothing.
                for (int i = 0; i < meeting.getCust_meeting().getCust_name().size(); i++) {
                    sb.append(StringUtils.nullToEmpty(meeting.getCust_meeting().getCust_name().get(i)));
                }
                MeetingRecordInfoActivity.this.customerNames.setText(sb.toString());
                // The start is shown in full, followed by a dash; the end is appended below.
                MeetingRecordInfoActivity.this.timeText.setText(DateUtils2.toSlashDateTimeMinute(meeting.getCust_meeting().getStarttimes()) + " - ");
                String endTime = DateUtils2.toSlashDateTimeMinute(meeting.getCust_meeting().getEndtimes());
                // Only the part after the first space of the end is appended, so an end value with
                // a date part and 18:30 adds just 18:30. A value with no space is appended whole.
                if (endTime.contains(" ")) {
                    if (endTime.split(" ").length >= 2) {
                        MeetingRecordInfoActivity.this.timeText.append(endTime.split(" ")[1]);
                    } else {
                        MeetingRecordInfoActivity.this.timeText.append(endTime);
                    }
                } else {
                    MeetingRecordInfoActivity.this.timeText.append(endTime);
                }
                // Status 0 is the only state that makes the cancel button visible. Any status
                // other than 0 or 1 counts as ended.
                MeetingRecordInfoActivity.this.cancelButton.setVisibility(View.GONE);
                if (meeting.getCust_meeting().getMeeting_status() == 0) {
                    MeetingRecordInfoActivity.this.statusText.setText("未进行");
                    MeetingRecordInfoActivity.this.statusText.setTextColor(MeetingRecordInfoActivity.this.getResources().getColor(ColorIds.status_active));
                    MeetingRecordInfoActivity.this.cancelButton.setVisibility(View.VISIBLE);
                } else if (meeting.getCust_meeting().getMeeting_status() == 1) {
                    MeetingRecordInfoActivity.this.statusText.setText("进行中");
                    MeetingRecordInfoActivity.this.statusText.setTextColor(MeetingRecordInfoActivity.this.getResources().getColor(ColorIds.status_active));
                } else {
                    MeetingRecordInfoActivity.this.statusText.setText("已结束");
                    MeetingRecordInfoActivity.this.statusText.setTextColor(MeetingRecordInfoActivity.this.getResources().getColor(ColorIds.status_finished));
                }
            }

            @Override
            public void onCompleted() {
                MeetingRecordInfoActivity.this.stopRefreshing();
            }

            @Override
            public void onError(Throwable th) {
                // Errors only stop the spinner, and the views keep what they already showed.
                MeetingRecordInfoActivity.this.stopRefreshing();
            }

            @Override
            public void onNext(Object bean) {
                handleInfo((MeetingRecordInfo) bean);
            }
        });
    }

    /**
     * Seven empty rows give the list a fixed length. Their binder sets nothing, so each row shows
     * the item layout as inflated.
     */
    private void addPlaceholderRows() {
        this.items.add("");
        this.items.add("");
        this.items.add("");
        this.items.add("");
        this.items.add("");
        this.items.add("");
        this.items.add("");
        setupRecycler();
    }

    private void setupRecycler() {
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new ItemRecyclerAdapter(this, this.items, LayoutIds.item_meeting_record) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindPlaceholder(holder, (String) item, position);
            }

            public void bindPlaceholder(ItemViewHolder holder, String item, int position) {
            }
        };
        this.recyclerView.setAutoLoadMoreEnable(false);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A divider is added on every call; here it runs once, from addPlaceholderRows.
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    }

    private void bindViews() {
        this.recyclerView = findViewTyped(ResourceIds.recycler_view, LoadMoreRecyclerView.class);
        this.statusText = findViewTyped(ResourceIds.status, TextView.class);
        this.cancelButton = findViewTyped(ResourceIds.cancel_button, TextView.class);
        this.titleText = findViewTyped(ResourceIds.info_title, TextView.class);
        this.meetingId = findViewTyped(ResourceIds.meeting_id, TextView.class);
        this.timeText = findViewTyped(ResourceIds.start_time, TextView.class);
        this.customerName = findViewTyped(ResourceIds.customer_name, TextView.class);
        this.customerNames = findViewTyped(ResourceIds.participant_list, TextView.class);
        // The activity handles this click itself, in onClick.
        this.cancelButton.setOnClickListener(this);
    }

    /**
     * Sends the delete request for customerId. Only a successful reply, passed as a String to
     * handleResult, closes the screen.
     */
    public final void cancelMeeting() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("custmid", this.customerId);
        subscribe(apiClient.getApi(params).deleteMeetingArrange(params).map(new BaseActivity.ActivityResultFunc()), new Subscriber() {
            @Override
            public void onStart() {
                super.onStart();
                MeetingRecordInfoActivity.this.showRefreshing();
            }

            public void handleResult(String message) {
                MeetingRecordInfoActivity.this.stopRefreshing();
                // RESULT_OK tells the caller the meeting was cancelled before this screen closes.
                MeetingRecordInfoActivity.this.setResult(RESULT_OK);
                MeetingRecordInfoActivity.this.finish();
            }

            @Override
            public void onCompleted() {
                MeetingRecordInfoActivity.this.stopRefreshing();
            }

            @Override
            public void onError(Throwable th) {
                MeetingRecordInfoActivity.this.stopRefreshing();
            }

            @Override
            public void onNext(Object bean) {
                handleResult((String) bean);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_meeting_record_info;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.cancel_button) {
            StringUtils.showConfirmDialog(this, this, "确定取消吗？", "确定", new ConfirmCallback() {

                @Override
                public void onConfirm(Dialog dialog) {
                    // The request is started and the dialog is dismissed at once, without waiting
                    // for the reply.
                    MeetingRecordInfoActivity.this.cancelMeeting();
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read first, because loadInfo sends it as custmid.
        this.customerId = getIntent().getStringExtra("id");
        initToolbarTitle("会议安排");
        setTitleBarDrawable(DrawableIds.title_icon);
        bindViews();
        addPlaceholderRows();
        // Pull-to-refresh goes to onRefresh on this activity, which reloads the record.
        setRefreshListener(this);
        setRefreshEnabled(true);
        loadInfo();
    }

    @Override
    public void onRefresh() {
        loadInfo();
    }
}
