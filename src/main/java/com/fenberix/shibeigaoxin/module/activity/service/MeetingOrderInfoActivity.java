/*
 * Order confirmation screen for one meeting product. onCreate reads the product from the "data"
 * extra, sizes the pay bar, fills the title, price and memo, and loads three payment labels.
 * Tapping submit checks the phone and then the email, stores both, and opens a bottom dialog of
 * payment methods. Picking a row sets selectedPay and redraws the list. The dialog's submit button
 * calls submitOrder, which posts email, phone and product id, then closes the screen when a result
 * arrives. PayMethodAdapter reads payNames, payIcons and selectedPay straight from the activity,
 * so all three must stay aligned by index.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StyleIds;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.MeetingPay;
import com.fenberix.shibeigaoxin.bean.MeetingProductInfo;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MeetingOrderInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set only after onClick's checks pass; submitOrder sends it as "email".
     */
    public String email;
    public EditText et_email;
    public EditText et_phone;
    public LinearLayout ll_pay;
    public PayMethodAdapter payAdapter;
    public MeetingProductInfo.ServerVideoProductBean product;
    public Button submitButton;
    public TextView tv_memo;
    public TextView tv_price;
    public TextView tv_tip;
    public TextView tv_title;
    public String phone;
    /**
     * Rows of the payment list; position i shows payNames[i] beside payIcons[i], so it must never
     * hold more entries than payIcons.
     */
    public List payNames = new ArrayList();
    public int[] payIcons = {DrawableIds.img_wepay, DrawableIds.img_alipay, DrawableIds.img_unionpay};
    /**
     * -1 matches no position, so every check mark stays hidden until a row is tapped; the value
     * survives closing and reopening the dialog.
     */
    public int selectedPay = -1;

    
    public class PayMethodAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public List items;

        /**
         * Keeps the passed list itself, so filling payNames and calling notifyDataSetChanged is
         * enough to show changes.
         */
        public PayMethodAdapter(Context context, List list) {
            this.inflater = LayoutInflater.from(context);
            this.items = list;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int i) {
            return this.items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id; rows have no other identity.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A new row is inflated only when there is no recycled view; its child views are
            // looked up once and cached in the tag.
            if (view == null) {
                view = this.inflater.inflate(LayoutIds.pay_meth_item, (ViewGroup) null);
                viewHolder = new ViewHolder();
                viewHolder.tvName = (TextView) view.findViewById(ResourceIds.tv_userName);
                viewHolder.ivCheck = (ImageView) view.findViewById(ResourceIds.iv_check);
                viewHolder.iv_pay_pic = (ImageView) view.findViewById(ResourceIds.iv_pic);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.tvName.setText((CharSequence) MeetingOrderInfoActivity.this.payNames.get(i));
            // A recycled row may still show the check mark from another position, so the else
            // branch must hide it.
            if (i == MeetingOrderInfoActivity.this.selectedPay) {
                viewHolder.ivCheck.setImageResource(DrawableIds.ic_more_check);
                viewHolder.ivCheck.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivCheck.setVisibility(View.GONE);
            }
            // Indexes payIcons by position, which throws for any position past the array's three
            // entries.
            viewHolder.iv_pay_pic.setImageResource(MeetingOrderInfoActivity.this.payIcons[i]);
            return view;
        }

        
        public class ViewHolder {
            public ImageView ivCheck;
            public ImageView iv_pay_pic;
            public TextView tvName;

            public ViewHolder() {
            }
        }
    }

    private void initViews() {
        this.submitButton = findViewTyped(ResourceIds.bt_submit, Button.class);
        this.tv_title = findViewTyped(ResourceIds.tv_title, TextView.class);
        this.tv_price = findViewTyped(ResourceIds.tv_price, TextView.class);
        this.tv_memo = findViewTyped(ResourceIds.tv_memo, TextView.class);
        this.tv_tip = findViewTyped(ResourceIds.tv_tip, TextView.class);
        this.et_phone = findViewTyped(ResourceIds.et_phone, EditText.class);
        this.et_email = findViewTyped(ResourceIds.et_email, EditText.class);
        // With no product the three text views keep whatever the layout gives them.
        if (this.product != null) {
            this.tv_title.setText(StringUtils.nullToEmpty(this.product.getName()));
            // nullToEmpty turns a missing price into just the currency sign.
            this.tv_price.setText("¥" + StringUtils.nullToEmpty(this.product.getMoneys()));
            // append keeps the layout's memo text and adds to it; for 5 seats and 2 years it adds
            // "5方", six spaces, "使用期限：", a space, "2年".
            this.tv_memo.append(this.product.getNums() + "方" + "\u0020\u0020\u0020\u0020\u0020\u0020使用期限：\u0020" + this.product.getYears() + "年");
        }
        this.submitButton.setOnClickListener(this);
    }

    private void initPayLayout() {
        this.ll_pay = findViewTyped(ResourceIds.ll_pay, LinearLayout.class);
        int statusBarHeight = getStatusBarHeight();
        // -1 means the status bar height is unknown, and the layout's own height is then kept.
        if (statusBarHeight != -1) {
            // The bar covers status bar plus title bar; with a 72 px status bar and a title bar
            // converting to 144 px, the height becomes 216 px.
            int dp2Px = statusBarHeight + StringUtils.dp2px(this.context, AppConstants.TITLE_BAR_HEIGHT);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.ll_pay.getLayoutParams();
            layoutParams.height = dp2Px;
            this.ll_pay.setLayoutParams(layoutParams);
        }
    }

    private void initPayNames() {
        String[] strArr = {"微信支付", "支付宝", "收钱吧"};
        // Clearing first stops repeated calls from adding duplicate labels.
        this.payNames.clear();
        for (int i = 0; i < 3; i++) {
            this.payNames.add(strArr[i]);
        }
    }

    private void showPayDialog() {
        // Each call builds a new dialog and a new adapter, but selectedPay keeps the choice from
        // an earlier opening.
        final Dialog dialog = new Dialog(this, StyleIds.PrivateDialog);
        View inflate = View.inflate(this, LayoutIds.dialog_pay, null);
        dialog.setContentView(inflate);
        ListView listView = (ListView) inflate.findViewById(ResourceIds.lv_payMethod);
        ImageView imageView = (ImageView) inflate.findViewById(ResourceIds.iv_close);
        Button button = (Button) inflate.findViewById(ResourceIds.btn_submit);
        this.payAdapter = new PayMethodAdapter(this, this.payNames);
        listView.setAdapter(this.payAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapterView, View view, int i, long j) {
                // Only the field changes; the redraw moves the check mark to the tapped row.
                MeetingOrderInfoActivity.this.selectedPay = i;
                MeetingOrderInfoActivity.this.payAdapter.notifyDataSetChanged();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // submitOrder only starts the request, so the dialog closes at once without
                // waiting for a response.
                MeetingOrderInfoActivity.this.submitOrder();
                dialog.dismiss();
            }
        });
        dialog.show();
        // Window attributes are changed after show(), docking the dialog at the bottom left across
        // the full display width.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
        attributes.width = defaultDisplay.getWidth();
        dialog.getWindow().setAttributes(attributes);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    
    /**
     * Sends the phone and email stored by onClick plus the product id. With a null product
     * nothing is sent.
     */
    public void submitOrder() {
        if (this.product == null) {
            return;
        }
        // The same map builds the api client and supplies the request parameters.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("email", this.email);
        linkedHashMap.put("phone", this.phone);
        // Concatenating with "" turns the id into a string for the map.
        linkedHashMap.put("svproductid", "" + this.product.getSvproductid());
        // ActivityResultFunc transforms each response before the subscriber sees it.
        subscribe(this.apiClient.getApi(linkedHashMap).custMeetingAccount(linkedHashMap).map(new BaseActivity.ActivityResultFunc()), new Subscriber() {

            @Override // rx.Subscriber
            public void onStart() {
                super.onStart();
                MeetingOrderInfoActivity.this.showProgress();
            }

            // A result closes the screen and returns to the package page; the MeetingPay value is
            // not read.
            public void onOrderCreated(MeetingPay meetingPay) {
                MeetingOrderInfoActivity.this.hideProgress();
                MeetingOrderInfoActivity.this.finish();
            }

            @Override // rx.Subscriber
            public void onError(Throwable th) {
                th.printStackTrace();
                MeetingOrderInfoActivity.this.hideProgress();
                ToastUtils.show(MeetingOrderInfoActivity.this, th.getMessage());
            }

            @Override // rx.Subscriber
            public void onCompleted() {
                MeetingOrderInfoActivity.this.hideProgress();
            }

            @Override // rx.Subscriber
            public void onNext(Object obj) {
                onOrderCreated((MeetingPay) obj);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_repair;
    }

    @Override
    public void onClick(View view) {
        // Checks run in order and stop at the first failure, showing a toast; the fields change
        // only when all four pass.
        if (view.getId() == ResourceIds.bt_submit) {
            if (TextUtils.isEmpty(this.et_phone.getText())) {
                ToastUtils.show(this, "请输入手机号!");
                return;
            }
            if (!StringUtils.isMobile(this.et_phone.getText().toString())) {
                ToastUtils.show(this, "请输入正确的手机号!");
            } else if (TextUtils.isEmpty(this.et_email.getText())) {
                ToastUtils.show(this, "请输入邮箱!");
            } else if (!StringUtils.isEmail(this.et_email.getText().toString())) {
                ToastUtils.show(this, "请输入正确的邮箱!");
            } else {
                // Values are captured here, so later edits made while the dialog is open are not
                // sent.
                this.phone = this.et_phone.getText().toString();
                this.email = this.et_email.getText().toString();
                showPayDialog();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Null when the extra is missing. initViews and submitOrder both tolerate that.
        this.product = (MeetingProductInfo.ServerVideoProductBean) getIntent().getSerializableExtra("data");
        // Views must be bound before initViews fills them from the product read above.
        initToolbarTitle("订单确认");
        initPayLayout();
        initViews();
        initPayNames();
    }
}
