/*
 * Shows the user's paged list of meeting-room booking applications and lets them pay for, cancel,
 * delete or request a refund on each one. loadApplyList fetches pages of 10 using pageNum, appends
 * them to applyList and advances pageNum on each success. Pull-to-refresh, any MoonEvent and a
 * successful payment restart paging from page 1, and the list's load-more callback continues it.
 * Payment is a chain of steps: a row's pay button stores orderNumber, checkPhonePermissions gets
 * two permissions, showPayTypeDialog confirms the method, requestPaySign fetches a signed order
 * string, launchAlipay runs the SDK on a worker thread, and payHandler handles the result on the
 * main thread. Cancel and delete call the server and then change applyList in place by row
 * position instead of reloading it.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.res.DrawableIds;
import res.LayoutIds;
import app.res.StringIds;
import app.res.StyleIds;
import res.ViewIds;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;

import app.net.ProgressSubscriber;

import rx.Subscriber;

import dialogs.ConfirmCallback;

import event.MoonEvent;

import com.alipay.sdk.app.PayTask;
import com.fenberix.shibeigaoxin.bean.MeetingApplyList;
import com.fenberix.shibeigaoxin.bean.PayResultAli;
import com.fenberix.shibeigaoxin.bean.Payment;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的会议室申请列表页面
 */
public class MeetingApplyListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,LoadMoreRecyclerView.LoadMoreListener {

    /**
     * Load-more list of applications; shown instead of emptyLayout whenever the first page brings
     * back at least one record.
     */
    public LoadMoreRecyclerView recyclerView;

    public LinearLayout emptyLayout;

    /**
     * Holds every ServiceListBean loaded so far across all pages; applyAdapter is built on this
     * same list, so cancelApply and deleteApply change rows by editing it and then notifying the
     * view.
     */
    public List applyList = new ArrayList<>();//会议室申请列表
    /**
     * Next page to request, not the last one loaded: it starts at 1, is incremented only in
     * onNext, so a failed request retries the same page, and it is reset to 1 by refresh,
     * MoonEvent and a successful payment.
     */
    public int pageNum = 1;//会议记录分页页数
    public ItemRecyclerAdapter applyAdapter;
    public PayTypeAdapter payTypeAdapter;

    /**
     * Filled once by initPayTypes; index i here pairs with payIcons[i] and with selectedPayType.
     */
    public List payTypes = new ArrayList<>();//付款方式列表
    /**
     * Kept between openings of the payment dialog because nothing resets it.
     */
    public int selectedPayType = 0;//选中付款方式

    /**
     * Set by a row's pay button and read later by requestPaySign, so it carries the chosen order
     * across the permission prompt and the payment dialog.
     */
    public String orderNumber;//订单号

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_meeting_apply_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("会议室预约申请");
        setTitleBarDrawable(DrawableIds.titleBarBackground);
        recyclerView = findViewTyped(ViewIds.recyclerView, LoadMoreRecyclerView.class);
        emptyLayout = findViewTyped(ViewIds.emptyLayout, LinearLayout.class);
        // Registration here is paired with unregister in onDestroy; both are needed so the bus
        // stops calling this activity after it is destroyed.
        EventBus.getDefault().register(this);
        /**初始化支付方式*/
        initPayTypes();
        // The refresh layout then calls onRefresh, which restarts paging from page 1.
        setRefreshListener(this);
        setRefreshEnabled(true);
        //请求接口获取会议记录列表
        loadApplyList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRefreshing();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reacts to any MoonEvent, ignoring its contents, by reloading from page 1 on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MoonEvent moonEvent) {
        //重新加载会议记录列表
        pageNum = 1;
        loadApplyList();
    }

    /**
     * 获取申请记录
     */
    private void loadApplyList(){
        // pageSize 10 must match the size check in onNext that decides whether more pages may
        // exist.
        LinkedHashMap<String, String> orderParam = new LinkedHashMap();
        orderParam.put("pageNum",pageNum + "");
        orderParam.put("pageSize","10");
        subscribe(apiClient.getApi(orderParam).meetingApplyList(orderParam).map(new ActivityResultFunc()), new Subscriber<MeetingApplyList>() {

            @Override
            public void onStart() {
                super.onStart();
                // Only a first-page load shows the refresh spinner; later pages rely on the list's
                // own load-more state.
                if (pageNum == 1) {
                    showRefreshing();
                }
            }

            @Override
            public void onNext(MeetingApplyList meetingApplyList) {
                stopRefreshing();
                // Clearing before appending makes a page-1 reload replace the list instead of
                // duplicating rows.
                if (pageNum == 1) {
                    applyList.clear();
                }
                List<MeetingApplyList.ServiceListBean> list = meetingApplyList.getServiceList();
                for (int index = 0;index < list.size();index++){
                    applyList.add(list.get(index));
                }
                // Three cases: the first successful load builds and attaches the adapter, a later
                // page only ends the load-more state, and a page-1 reload attaches the existing
                // adapter again so every row is rebound.
                if (applyAdapter == null) {
                    initRecyclerView();
                } else if (pageNum != 1) {
                    recyclerView.notifyMoreFinish(true);
                } else {
                    recyclerView.setAdapter(applyAdapter);
                }
                // The empty view is decided only on page 1; a short or empty later page never
                // hides the rows already loaded.
                if (pageNum == 1) {
                    if (applyList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
                // A full page suggests more may follow: 10 items enables auto load-more and 7
                // disables it; with exactly 20 records in all, a third request returns 0 and
                // switches it off.
                if ( meetingApplyList.getServiceList().size() == 10) {
                    recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }
                // After page 1 succeeds this becomes 2, so the next onLoadMore asks for page 2.
                pageNum ++;
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                ToastUtils.show(context, e.getMessage());
                // A failed load-more still ends the loading state so it can fire again; pageNum is
                // unchanged, so the same page is retried.
                if (pageNum != 1 && applyAdapter != null) {
                    recyclerView.notifyMoreFinish(true);
                }
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }
        });
    }

    /**
     * 初始化会议室申请列表
     */
    private void initRecyclerView() {
        // Runs once, from the first successful onNext, because later loads find applyAdapter
        // already set.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Each row is bound from applyList; the listeners set below capture the bean and its
        // bind-time position.
        applyAdapter = new ItemRecyclerAdapter(context, applyList, LayoutIds.item_apply) {

            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                MeetingApplyList.ServiceListBean bean = (MeetingApplyList.ServiceListBean) item;
                bindApply(holder, bean, position);
            }

            public void bindApply(ItemViewHolder holder, MeetingApplyList.ServiceListBean bean, int position) {
                // applytime is parsed and then formatted again for display.
                holder.setText(ViewIds.applyTimeView, DateUtils2.formatIsoDate(DateUtils2.parseDateTime(bean.getApplytime())));

                holder.setText(ViewIds.roomNameView, bean.getRoom_name());
                holder.setText(ViewIds.advanceMoneyView, "¥ " + bean.getAdvance_money());

                holder.setText(ViewIds.applyChargeView, "¥ "+bean.getApplycharge());
                holder.setText(ViewIds.roomAddressView, bean.getRoom_address());

                holder.setText(ViewIds.hardwaresView, bean.getHardwares());
                // The raw comma-separated timeslot string is shown here next to the date and is
                // also split into the grid further down.
                holder.setText(ViewIds.dateTimeView, bean.getDateused() + "  " + bean.getTimeslot());

                TextView refundButton = (TextView) holder.findView(ViewIds.refundButton);
                TextView refundResultButton = (TextView) holder.findView(ViewIds.refundResultButton);

                // Opens the refund form with the advance money as "price" and the applylogid as
                // "id".
                refundButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("price", bean.getAdvance_money() + "");
                        bundle.putString("id", bean.getApplylogid() + "");//申请ID
                        navigateWithBundle(MeetRefundActivity.class ,bundle);
                    }
                });

                // The refund result screen gets the same two extras as the refund form.
                refundResultButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("price", bean.getAdvance_money() + "");
                        bundle.putString("id", bean.getApplylogid() + "");//申请ID
                        navigateWithBundle(MeetRefundResultActivity.class ,bundle);
                    }
                });

                //时间
                RecyclerView timeslotView = (RecyclerView) holder.findView(ViewIds.timeslotView);
                // A fresh list is built on every bind, so slots from a recycled row never carry
                // over.
                List timeSlots = new ArrayList<>();
                timeSlots.clear();
                // A value such as "09:00-10:00,10:00-11:00,14:00-15:00" splits into three cells,
                // which the 2-column grid shows as two rows; an empty value hides the grid.
                if (!StringUtils.isEmpty(bean.getTimeslot())) {
                    timeslotView.setVisibility(View.VISIBLE);

                    String[] split = bean.getTimeslot().split(",");
                    for (int i = 0; i < split.length; i++) {
                        timeSlots.add(split[i]);
                    }
                } else {
                    timeslotView.setVisibility(View.GONE);
                }

                // A layout manager and adapter are set on every bind, even when the grid is hidden
                // and timeSlots is empty.
                timeslotView.setLayoutManager(new GridLayoutManager(MeetingApplyListActivity.this.context, 2));
                timeslotView.setAdapter(new ItemRecyclerAdapter(MeetingApplyListActivity.this.context, timeSlots, LayoutIds.item_slot) {

                    @Override
                    public void bindItem(ItemViewHolder holder, Object item, int position) {
                        String bean = (String) item;
                        bindTimeslot(holder, bean, position);
                    }

                    public void bindTimeslot(ItemViewHolder holder, String bean, int position) {
                        holder.setText(ViewIds.timeslotText, bean);
                    }
                });
                timeslotView.setItemAnimator(new DefaultItemAnimator());


                //状态
                //申请状态meetstatus（未支付-0，申请中-1，审核拒绝-2，审核通过-3，取消申请-4'
                //已退款-5，已完成-6，超时关闭-7，退款中-8，拒绝退款-9）
                if ( bean.getMeetstatus() == 0) {

                    // Status 0 (unpaid) is the only state that shows cancel and pay; both refund
                    // buttons are hidden.
                    holder.setVisibility(ViewIds.cancelButton, View.VISIBLE);
                    holder.setVisibility(ViewIds.payButton, View.VISIBLE);
                    holder.setText(ViewIds.statusView, "未支付");
                    refundButton.setVisibility(View.GONE);
                    refundResultButton.setVisibility(View.GONE);
                } else {

                    // All other states hide cancel and pay first; then statuses 1 to 3 show the
                    // refund button, statuses 5, 8 and 9 show the refund result button, and
                    // statuses 4, 6 and 7 show neither.
                    holder.setVisibility(ViewIds.cancelButton, View.GONE);
                    holder.setVisibility(ViewIds.payButton, View.GONE);
                    if ( bean.getMeetstatus() == 1 ) {
                        holder.setText(ViewIds.statusView, "申请中");
                        holder.setVisibility(ViewIds.cancelButton, View.GONE);

                        refundButton.setVisibility(View.VISIBLE);
                        refundResultButton.setVisibility(View.GONE);
                    } else if ( bean.getMeetstatus() == 2 ) {
                        holder.setText(ViewIds.statusView, "审核拒绝");
                        holder.setVisibility(ViewIds.cancelButton, View.GONE);

                        refundButton.setVisibility(View.VISIBLE);
                        refundResultButton.setVisibility(View.GONE);
                    } else if ( bean.getMeetstatus() == 3 ) {
                        holder.setText(ViewIds.statusView, "审核通过 ");
                        holder.setVisibility(ViewIds.cancelButton, View.GONE);

                        refundButton.setVisibility(View.VISIBLE);
                        refundResultButton.setVisibility(View.GONE);
                    } else if ( bean.getMeetstatus() == 4 ) {
                        holder.setText(ViewIds.statusView, "取消申请");
                        holder.setVisibility(ViewIds.cancelButton, View.GONE);

                        refundButton.setVisibility(View.GONE);
                        refundResultButton.setVisibility(View.GONE);
                    } else if ( bean.getMeetstatus() == 5 ) {
                        holder.setText(ViewIds.statusView, "已退款");
                        holder.setVisibility(ViewIds.cancelButton, View.GONE);

                        refundButton.setVisibility(View.GONE);
                        refundResultButton.setVisibility(View.VISIBLE);
                    } else if ( bean.getMeetstatus() == 6 ) {
                        holder.setText(ViewIds.statusView, "已完成");
                        holder.setVisibility(ViewIds.cancelButton, View.GONE);

                        refundButton.setVisibility(View.GONE);
                        refundResultButton.setVisibility(View.GONE);
                    } else if ( bean.getMeetstatus() == 7 ) {
                        holder.setText(ViewIds.statusView, "超时关闭");
                        holder.setVisibility(ViewIds.cancelButton, View.GONE);

                        refundButton.setVisibility(View.GONE);
                        refundResultButton.setVisibility(View.GONE);
                    } else if ( bean.getMeetstatus() == 8 ) {
                        holder.setText(ViewIds.statusView, "退款中");
                        holder.setVisibility(ViewIds.cancelButton, View.GONE);

                        refundButton.setVisibility(View.GONE);
                        refundResultButton.setVisibility(View.VISIBLE);
                    } else if ( bean.getMeetstatus() == 9 ) {
                        holder.setText(ViewIds.statusView, "拒绝退款");
                        holder.setVisibility(ViewIds.cancelButton, View.GONE);

                        refundButton.setVisibility(View.GONE);
                        refundResultButton.setVisibility(View.VISIBLE);
                    }
                }

                /**删除会议记录*/
                holder.findView(ViewIds.deleteButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion runs only after the user confirms, passing the applylogid and
                        // the row position that deleteApply uses to drop the item locally.
                        StringUtils.showConfirmDialog(MeetingApplyListActivity.this, MeetingApplyListActivity.this.context, "确定删除该会议室申请吗？", "确定", new ConfirmCallback() {

                            @Override
                            public void onConfirm(Dialog dialog) {
                                deleteApply("" + bean.getApplylogid(),position);
                                dialog.dismiss();
                            }
                        });
                    }
                });

                /**取消会议预定*/
                holder.findView(ViewIds.cancelButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancellation is confirmed first; cancelApply then sets the row at this
                        // position to status 4 on success.
                        StringUtils.showConfirmDialog(MeetingApplyListActivity.this, MeetingApplyListActivity.this.context, "确定取消该会议室申请吗？", "确定", new ConfirmCallback() {

                            @Override
                            public void onConfirm(Dialog dialog) {
                                cancelApply("" + bean.getApplylogid(),position);
                                dialog.dismiss();
                            }
                        });
                    }
                });

                /**支付*/
                holder.findView(ViewIds.payButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The order number is saved to the field before the permission check
                        // because requestPaySign reads it only after the dialog steps finish.
                        orderNumber = bean.getOrdernumber();
                        checkPhonePermissions();
                    }
                });
            }
        };

        recyclerView.setLoadMoreListener(this);
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(applyAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * 检查权限
     */
    private void checkPhonePermissions(){
        // Both permissions must already be granted to go straight to the payment dialog; otherwise
        // they are requested and the flow continues in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED){
            showPayTypeDialog();
        } else{
            String[] permissions = new String[]{
                    "android.permission.READ_PHONE_STATE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
            };
            // Request code 1002 is the value that onRequestPermissionsResult checks before
            // continuing to payment.
            ActivityCompat.requestPermissions(this, permissions, 1002);
        }

    }

    /**
     * Empty grantResults count as denial; a single denied permission shows one toast and stops,
     * and the dialog opens only when all are granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1002){
            if (grantResults.length == 0){
                ToastUtils.show(context, getString(StringIds.permissionDenied));
            } else{
                boolean grantSuccess = true;
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        grantSuccess = false;
                        ToastUtils.show(context, getString(StringIds.permissionDenied));
                        break;
                    }
                }
                if (grantSuccess) {
                    showPayTypeDialog();
                }
            }
        }
    }

    /**
     * 初始化付款方式
     */
    private void initPayTypes() {
        // Only one option exists, so index 0 is the only valid value for selectedPayType and the
        // only entry read from payIcons.
        String[] array = new String[]{"支付宝"};
        payTypes.clear();
        payTypes.add(array[0]);
    }

    /**
     * 展示支付方式选择Dialog
     */
    public final void showPayTypeDialog(){
        // A new dialog and adapter are created each time, reading the shared payTypes and
        // selectedPayType fields.
        final Dialog dialog = new Dialog(this, StyleIds.dialogStyle);
        View view = View.inflate(this, LayoutIds.dialog_paytype, null);
        dialog.setContentView(view);

        final ListView payTypeList = view.findViewById(ViewIds.payTypeList);
        final ImageView closeButton = view.findViewById(ViewIds.closeButton);
        Button confirmButton = view.findViewById(ViewIds.confirmButton);

        payTypeAdapter = new PayTypeAdapter(this, payTypes);
        payTypeList.setAdapter(payTypeAdapter);
        // Tapping an option stores its index and redraws the list so the check mark moves to that
        // row.
        payTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPayType = position;
                payTypeAdapter.notifyDataSetChanged();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Confirm dismisses and calls requestPaySign, which always asks for an Alipay sign for
        // orderNumber; selectedPayType is not read here.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                requestPaySign();
            }
        });

        // Window attributes are changed after show; the dialog is set to the display's width and
        // anchored to the bottom-left.
        dialog.show();
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();

        dialog.getWindow().setGravity(Gravity.LEFT | Gravity.BOTTOM);
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * List adapter for the payment options, reusing row views through a holder stored in each
     * view's tag.
     */
    public class PayTypeAdapter extends BaseAdapter{

        public LayoutInflater inflater;
        public List payTypes;

        public PayTypeAdapter(Context context, List payTypes) {
            inflater = LayoutInflater.from(context);
            this.payTypes = payTypes;
        }

        @Override
        public int getCount() {
            // Counts the list passed in, which is the activity's payTypes, the same list getView
            // reads titles from.
            return payTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return payTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PayTypeViewHolder holder;
            // Inflates and looks up child views only when no recycled view is given; otherwise the
            // holder is read back from the tag.
            if (convertView == null){
                convertView = inflater.inflate(LayoutIds.item_paytype, null);
                holder = new PayTypeViewHolder();

                holder.titleView = convertView.findViewById(ViewIds.titleView);
                holder.checkIcon = convertView.findViewById(ViewIds.checkIcon);
                holder.payIcon = convertView.findViewById(ViewIds.payIcon);

                convertView.setTag(holder);
            } else{
                holder = (PayTypeViewHolder) convertView.getTag();
            }

            holder.titleView.setText((CharSequence) MeetingApplyListActivity.this.payTypes.get(position));
            // Only the row at selectedPayType shows the check icon; other rows hide it.
            if (position == selectedPayType) {
                holder.checkIcon.setImageResource(DrawableIds.checkedIcon);
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else{
                holder.checkIcon.setVisibility(View.GONE);
            }
            // Icons are read by the same index as titles, so payIcons needs an entry for each
            // payment type.
            holder.payIcon.setImageResource(payIcons[position]);

            return convertView;
        }

        public class PayTypeViewHolder{

            public TextView titleView;
            public ImageView checkIcon;
            public ImageView payIcon;
        }
    }

    public int[] payIcons = new int[] {
            DrawableIds.alipayIcon
    };

    /**
     * Called by the list when auto load-more is on; pageNum was already advanced by the previous
     * onNext, so this fetches the next page.
     */
    @Override
    public void onLoadMore() {
        loadApplyList();
    }

    /**取消会议室预定申请
     * @param applyLogId 申请记录id
     * @param position  position
     */
    public final void cancelApply(String applyLogId,int position) {
        // The server expects the id under the key "applylogid".
        LinkedHashMap<String, String> orderParam = new LinkedHashMap();
        orderParam.put("applylogid",applyLogId);

        subscribe(apiClient.getApi(orderParam).cancelMeetingApply(orderParam).map(new ActivityResultFunc()), new Subscriber<String>() {

            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(String string) {
                stopRefreshing();
                // On success the row is marked status 4 locally instead of reloading, so its next
                // bind shows "取消申请" and hides cancel and pay.
                MeetingApplyList.ServiceListBean bean = (MeetingApplyList.ServiceListBean) applyList.get(position);
                bean.setMeetstatus(4);
                recyclerView.notifyDataChanged();
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                ToastUtils.show(context, e.getMessage());
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }
        });
    }

    /**删除会议室预定申请
     * @param applyLogId 申请记录id
     * @param position position
     */
    public final void deleteApply(String applyLogId,int position) {
        // Deletion sends the single id under the key "ids".
        LinkedHashMap<String, String> orderParam = new LinkedHashMap();
        orderParam.put("ids",applyLogId);

        subscribe(apiClient.getApi(orderParam).deleteMeetApply(orderParam).map(new ActivityResultFunc()), new Subscriber<String>() {

            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(String string) {
                stopRefreshing();
                // Removes the row by the position captured when it was bound, then refreshes the
                // list.
                applyList.remove(position);
                recyclerView.notifyDataChanged();
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                ToastUtils.show(context, e.getMessage());
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }
        });
    }

    /**
     * 获取订单支付签名
     */
    public final void requestPaySign(){
        // orderNumber was set by the pay button of the row the user tapped.
        final LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("ordernum",orderNumber);

        subscribe(apiClient.getApi(map).meetPayment(map).map(new ActivityResultFunc()), new ProgressSubscriber<Payment>(this,this) {

            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(Payment payment) {
                stopRefreshing();
                // The sign from the server is passed unchanged to the payment SDK as its order
                // string.
                launchAlipay(payment.getSign());
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                ToastUtils.show(context, e.getMessage());
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }
        });
    }

    /**
     * Marks messages that carry a payment result, so payHandler's switch can recognize them.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may reload the list and show dialogs.
     */
    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the result map that payV2 returned on the worker thread.
                    PayResultAli payResult = new PayResultAli((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”表示支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // After a successful payment the list reloads from page 1 so the row shows
                        // its new status.
                        pageNum = 1;
                        loadApplyList();

                    } else {
                        // Status "6001" shows the cancelled message; every other non-success
                        // status shows the failure message.
                        if (TextUtils.equals(resultStatus, "6001")) {
                            showPayResultDialog("支付取消");
                        } else {
                            showPayResultDialog("支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 展示支付提示信息Dialog
     */
    private void showPayResultDialog(String title){
        // The title is always "请重新提交支付", and the passed reason becomes the message.
        View view = View.inflate(this, LayoutIds.dialog_pay_result, null);
        final Dialog dialog = new Dialog(this, StyleIds.dialogStyle);
        dialog.setContentView(view);
        final ImageView dialogImage = view.findViewById(ViewIds.dialogImage);
        final TextView dialogTitle = view.findViewById(ViewIds.dialogTitle);
        final TextView dialogMessage = view.findViewById(ViewIds.dialogMessage);
        dialogTitle.setText("请重新提交支付");
        dialogMessage.setText(title);

        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The width is set before show but applied to the window only after it.
        p.width = d.getWidth() ;
        dialog.show();

        dialog.getWindow().setAttributes(p);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Cancelling this dialog with back or an outside touch also finishes the activity.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**
     * 支付宝支付业务
     */
    public void launchAlipay(final String payInfo) {
        // payV2 blocks until the payment UI returns, so it runs on a new thread and hands its
        // result back through payHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(MeetingApplyListActivity.this);
                Map<String, String> result = alipay.payV2(payInfo,true);
                // Logs the full result map under the tag "msp".
                Log.i("msp", result.toString());

                // A what of SDK_PAY_FLAG is needed for the handler to act; any other value is
                // ignored.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    @Override
    public void onRefresh() {
        // Swipe-to-refresh starts over at page 1, which also clears applyList when the response
        // arrives.
        pageNum = 1;
        loadApplyList();
    }
}
