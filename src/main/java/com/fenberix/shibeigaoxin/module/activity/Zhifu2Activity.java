/*
 * Lists unpaid dues for selection and pays the selected rows through the Alipay SDK. loadOrders
 * fills the shared items list and builds the adapter, and the row checkboxes and the select-all
 * box set the check flags on those items. recalculateTotal then turns the checked rows into
 * selectedIds and needPay. The pay button sends these to partyPayment, and the returned sign goes
 * to startAlipay, which runs the SDK off the main thread and hands its result to payHandler. On
 * success, payHandler posts a PaymentEvent and arms finishAfterDialog, so cancelling the result
 * dialog closes the screen.
 */
package com.fenberix.shibeigaoxin.module.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StyleIds;
import app.res.ViewIds;

import com.alipay.sdk.app.PayTask;
import com.fenberix.shibeigaoxin.bean.ParentItem;
import com.fenberix.shibeigaoxin.bean.PayResultAli;
import com.fenberix.shibeigaoxin.bean.Payment;
import com.fenberix.shibeigaoxin.bean.ZhifuList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import event.PaymentEvent;

import org.greenrobot.eventbus.EventBus;

public class Zhifu2Activity extends BaseActivity {
    
    public TextView yearTotalText;
    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public ItemRecyclerAdapter adapter;
    public TextView payButton;
    public TextView amountText;
    public CheckBox checkAllBox;
    public ImageView backButton;
    
    /**
     * Comma-separated ids of the checked rows, in list order, rebuilt from scratch by every
     * recalculateTotal call; it is empty when nothing is checked and is sent as the "ids" field.
     */
    public String selectedIds;
    /**
     * Sum of the checked rows as a two-decimal string, also sent as "needpay"; it starts at "0" so
     * the pay button does nothing until a selection with a positive total exists.
     */
    public String needPay = "0";
    /**
     * Set only after a successful payment result, and read later when the result dialog is
     * cancelled.
     */
    private boolean finishAfterDialog;
    /**
     * Shared by the adapter, both checkbox listeners and recalculateTotal; each row's isIscheck
     * flag is the single source of selection state.
     */
    public List<ParentItem> items = new ArrayList<>();
    
    @Override
    public int getLayoutId() {
        return LayoutIds.ac_zhifu2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("示例园区");
        setTitleBarColor(ColorIds.common_red);

        //初始化组件
        initViews();
        loadOrders();
        setupListeners();
    }
    
    private void initViews() {
        emptyLayout = findViewTyped(ViewIds.empty, LinearLayout.class);
        recyclerView = findViewById(ViewIds.rv_zhifu);
        yearTotalText = findViewById(ViewIds.zhifu_sum);
        amountText = findViewById(ViewIds.zhifu2_sum);
        checkAllBox = findViewById(ViewIds.cb_check_all);

        backButton = findViewById(ViewIds.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        payButton = findViewById(ViewIds.zhifu_pay);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // needPay is always a numeric string (the initial "0" or BigDecimal output), so
                // the parse cannot fail here; a zero total skips the request.
                if(Double.valueOf(needPay) > 0)
                    submitPayment();
            }
        });
    }
    
    private void setupListeners() {
        checkAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the model flags change here; the views pick them up when the deferred
                // notifyDataSetChanged rebinds the rows.
                for(int i=0;i<items.size();i++){
                    ParentItem item =  items.get(i);
                    item.setIscheck(isChecked);
                }
                // The adapter refresh and the total are deferred to a later main-loop pass instead
                // of running inside the checkbox callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                        recalculateTotal();
                    }
                });
            }
        });
    }

    private void loadOrders(){
        // The unpaid-dues request is sent with an empty parameter map.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        subscribe(apiClient.getApi(map).showunpaydues(map).map(new ActivityResultFunc()), new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            // Reached through onNext below; rows are appended to items, not replacing them.
            public void handleList(ZhifuList zhifuList) {
                super.onNext(zhifuList);
                stopRefreshing();
                for (ParentItem item : zhifuList.getData_list()) {
                    items.add(item);
                }
                // The adapter is built on the first response; later responses reattach the
                // existing adapter over the same items list.
                if(adapter == null) setupRecyclerView();
                else recyclerView.setAdapter(adapter);
                if(items.size() > 0){
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }else{
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                // The year total comes straight from the response, not from summing the rows.
                yearTotalText.setText(zhifuList.getYeartotal());
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();
                ToastUtils.show(Zhifu2Activity.this.context, e.getMessage());
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(Object object) {
                // The response is assumed to be a ZhifuList after ActivityResultFunc.
                handleList((ZhifuList) object);
            }
        });
    }

    private void submitPayment(){
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("ids", selectedIds);
        map.put("needpay", needPay);
        // The fixed paytype "2" accompanies this Alipay flow.
        map.put("paytype", "2");

        subscribe(apiClient.getApi(map).partyPayment(map).map(new ActivityResultFunc()), new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            public void handlePayment(Payment payment) {
                super.onNext(payment);
                stopRefreshing();

                // The sign string is handed unchanged to the SDK as the order info.
                startAlipay(payment.getSign());
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                stopRefreshing();
                ToastUtils.show(Zhifu2Activity.this.context, e.getMessage());
            }

            @Override
            public void onNext(Object object) {
                handlePayment((Payment) object);
            }
        });
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter(this, items, LayoutIds.zhifu2_item) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, final int position) {
                bindParentItem(holder, (ParentItem)item, position);
            }

            public void bindParentItem(ItemViewHolder holder, final ParentItem item, final int item_Position) {

                //设置时间
                if(item_Position == 0){
                    holder.findView(ViewIds.rl_layout).setVisibility(View.VISIBLE);
                }else{
                    String sub_date = formatYear(((ParentItem) items.get(item_Position)).getPay_need_date());
                    String prefix_date = formatYear(((ParentItem) items.get(item_Position-1)).getPay_need_date());
                    if(sub_date.equals(prefix_date)){
                        holder.findView(ViewIds.rl_layout).setVisibility(View.GONE);
                    }else{
                        holder.findView(ViewIds.rl_layout).setVisibility(View.VISIBLE);
                    }
                }
                holder.setText(ViewIds.items_zhifu_pay, formatMonth(item.getPay_need_date()));
                holder.setText(ViewIds.items_zhifu_need, item.getPay_need());

                CheckBox checkBox = (CheckBox) holder.findView(ViewIds.cb_check_all);
                // The listener is cleared before setChecked so that binding a recycled view does
                // not fire the previous row's listener and rewrite the selection.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(item.isIscheck());

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // The flag still holds the state from before the tap, so the selection is
                        // always a run from some row to the end. With 5 rows, tapping unchecked
                        // row 2 checks rows 2–4. Tapping checked row 2 leaves only rows 3–4
                        // checked, and tapping the last checked row clears everything.
                        if(item.isIscheck()){
                            for (int i=0;i<items.size();i++) {
                                ParentItem parentItem = (ParentItem) items.get(i);
                                if(i<=item_Position){
                                    parentItem.setIscheck(false);
                                }else{
                                    parentItem.setIscheck(true);
                                }
                            }
                        }else{
                            for (int i=0;i<items.size();i++) {
                                ParentItem parentItem = (ParentItem) items.get(i);
                                if(i>=item_Position){
                                    parentItem.setIscheck(true);
                                }else{
                                    parentItem.setIscheck(false);
                                }
                            }
                        }

                        // Deferred for the same reason as the select-all refresh; the total is
                        // recomputed after the flags change.
                        new Handler().post(new Runnable() {
                            public void run() {
                                notifyDataSetChanged();
                                recalculateTotal();
                            }
                        });
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    /**
     * Parses a yyyy-MM-dd HH:mm:ss string and returns its four-digit year. Null, empty or
     * unparseable input returns "", and the parse error is only printed.
     */
    public String formatYear(String orderTime){
        if(TextUtils.isEmpty(orderTime))return "";
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = formatter.parse(orderTime);
            formatter = new SimpleDateFormat("yyyy");
            return formatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same parsing as formatYear, but it returns the two-digit month, for example "03", which is
     * the label shown on each row.
     */
    public String formatMonth(String orderTime){
        if(TextUtils.isEmpty(orderTime))return "";
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = formatter.parse(orderTime);
            formatter = new SimpleDateFormat("MM");
            return formatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Walks every row, joining the checked ids with commas and adding up their pay_need. Both
     * fields are reset first, so the result reflects only the current flags.
     */
    public final void recalculateTotal(){

        BigDecimal result = new BigDecimal("0");
        selectedIds = "";

        for (ParentItem current : items) {
            if(current.isIscheck()){

                if(TextUtils.isEmpty(selectedIds)){
                    selectedIds = current.getId();
                }else{
                    selectedIds = selectedIds +","+ current.getId();
                }

                // BigDecimal keeps the sum exact; pay_need must be a plain decimal string, because
                // new BigDecimal throws on anything else, including null.
                BigDecimal pay_neet = new BigDecimal(current.getPay_need());
                result = result.add(pay_neet);
            }
        }

        // The sum is rounded half-up to two places, so 100.5 + 20.255 = 120.755 becomes "120.76",
        // and no selection yields "0.00".
        needPay = result.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        amountText.setText("¥ "+needPay);
    }

    /**
     * The message code that links the background pay thread to payHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * The SDK call runs on a new background thread, and its result is marshalled back to the main
     * thread through payHandler.
     */
    public void startAlipay(String orderInfo) {

        final String payInfo = orderInfo;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(Zhifu2Activity.this);
                // payV2 returns only when the payment flow ends, which is why it runs off the main
                // thread; its result map feeds PayResultAli.
                Map<String, String> result = alipay.payV2(payInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result map travels as msg.obj, and handleMessage casts it back.
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs there and can show dialogs.
     */
    public Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResultAli payResult = new PayResultAli((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showErrorDialog("支付成功");
                        
                        //刷新列表
                        EventBus.getDefault().post(new PaymentEvent());
                        // Set after the dialog is shown; this still works because the flag is read
                        // only when the dialog is later cancelled.
                        finishAfterDialog = true;
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        showErrorDialog("支付取消");
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        showErrorDialog("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };
    
    /**
     * The title is the same fixed text, except on success when it is left empty. The body shows
     * errorMessage.
     */
    public final void showErrorDialog(String errorMessage) {
        View view = View.inflate(this, LayoutIds.alert_dialog, null);
        Dialog alertDialog = new Dialog(this, StyleIds.dialog_custom_theme);
        alertDialog.setContentView(view);

        ImageView iconView = view.findViewById(ViewIds.image);
        TextView titleView = view.findViewById(ViewIds.title);
        TextView contentView = view.findViewById(ViewIds.content);

        titleView.setText(TextUtils.equals(errorMessage, "支付成功") ? "" : "请重新提交支付");
        contentView.setText(errorMessage);

        // The dialog is stretched to the full display width, and the changed attributes are
        // applied after show().
        final Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        layoutParams.width = display.getWidth();

        alertDialog.show();
        alertDialog.getWindow().setAttributes(layoutParams);

        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        // Closing by back press or an outside tap goes through this listener, and the screen
        // closes only after a successful payment.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (finishAfterDialog) finish();
            }
        });
    }
}
