/*
 * Displays one service record fetched by the "id" intent extra. onCreate binds the views, then
 * loadServiceDetail requests the record, fills the header texts, renders the HTML description in a
 * WebView and lists the attached products in a RecyclerView. Pull-to-refresh and a successful
 * application both rerun loadServiceDetail. Each detail response stores contact_phone,
 * company_name_ and createor_id in fields that the call button and submitApply read later, so
 * those actions depend on a load having succeeded. The consult button opens an application form
 * for logged-in users and sends everyone else to LoginActivity.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import res.LayoutRes;
import app.res.ResourceIds;
import app.res.StyleIds;

import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.ThirdServiceDetail;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.CircleImageView;

import dialogs.CallConfirmListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ThirdpartyServicesInfoActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public CircleImageView serviceImage;
    public TextView nickname, company_name, title, price, address, linkman, phone, company, type;
    public android.widget.RelativeLayout detailLayout;
    public android.widget.Button applyButton, consultButton;
    public android.webkit.WebView detailWebView;

    /**
     * Service id taken from the launching intent; sent as "id" when loading and as "service_id"
     * when applying.
     */
    public String mId;
    /**
     * Filled from each successful detail response and null until then; the apply button's call
     * prompt uses contact_phone.
     */
    public String contact_phone;
    public String company_name_;
    /**
     * Sent as merchant_id by submitApply, so it holds null there until a detail load has
     * succeeded.
     */
    public String createor_id;
    public RecyclerView productRecycler;
    public ItemRecyclerAdapter<ThirdServiceDetail.ProductListBean> adapter;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place on each load, so
     * an existing adapter sees the new contents without being handed a new list.
     */
    public List<ThirdServiceDetail.ProductListBean> productList = new ArrayList<ThirdServiceDetail.ProductListBean>();
    public android.widget.LinearLayout productContainer;

    /**
     * Requests the detail for mId. The refresh indicator starts in onStart and is stopped in
     * onNext, onCompleted and onError, so it clears however the request ends.
     */
    private void loadServiceDetail() {
        LinkedHashMap<String, String> data = new LinkedHashMap<>();
        data.put("id", mId);
        subscribe(apiClient.getApi(data).getThirdServiceDetail(data).map(new ActivityResultFunc<ThirdServiceDetail>()), new ProgressSubscriber<ThirdServiceDetail>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(ThirdServiceDetail thirdServiceDetail) {
                super.onNext(thirdServiceDetail);
                stopRefreshing();
                // Kept in fields because onClick and submitApply read them after this callback
                // returns.
                contact_phone = thirdServiceDetail.getContact_phone();
                company_name_ = thirdServiceDetail.getCompany_name();
                createor_id = thirdServiceDetail.getCreateor_id();

                detailLayout.setVisibility(View.VISIBLE);
                // The image path from the response is appended to IMAGE_BASE_URL, and the
                // placeholder shows until the image loads.
                ImageLoader2.load(serviceImage, DrawableIds.placeholder, AppConstants.IMAGE_BASE_URL + thirdServiceDetail.getImg());
                title.setText(thirdServiceDetail.getTitle());
                company_name.setText(thirdServiceDetail.getCompany_name());
                address.setText("地点：" + thirdServiceDetail.getAddress());
                price.setText("费用：" + thirdServiceDetail.getPrice());
                nickname.setText(thirdServiceDetail.getNickname());
                linkman.setText("联系人：" + thirdServiceDetail.getLinkman());
                phone.setText("联系电话：" + thirdServiceDetail.getContact_phone());
                company.setText("公司：" + thirdServiceDetail.getCompany_name());
                type.setText(thirdServiceDetail.getType_name());

                // A null description becomes an empty body rather than the text "null" that string
                // concatenation would produce.
                String content = thirdServiceDetail.getService_details() != null ? thirdServiceDetail.getService_details().toString() : "";
                // Wraps the fragment in a page whose CSS caps images, tables and videos at 100%
                // width with automatic height, so wide content scales down to fit the WebView
                // instead of overflowing sideways.
                detailWebView.loadDataWithBaseURL(null, "<html>\n<head><style type=\"text/css\">\nimg {max-width:100% !important;height:auto !important}\n" +
                        "table {max-width:100% !important;height:auto !important}\nvideo {max-width:100% !important;height:auto !important}\n</style></head>\n" +
                        "<body>\n" + content + "\n</body>\n</html>\n", "text/html", "utf-8", null);

                // Cleared first so that a reload replaces the previous products instead of
                // appending duplicates.
                productList.clear();
                for (ThirdServiceDetail.ProductListBean productListBean : thirdServiceDetail.getProductList()) {
                    productList.add(productListBean);
                }
                // The product container is shown only when at least one product came back.
                if (productList.size() > 0) {
                    productContainer.setVisibility(View.VISIBLE);
                    setupProductList();
                } else {
                    productContainer.setVisibility(View.GONE);
                    // When there are no products, an adapter built by an earlier load is told that
                    // the shared list is now empty, so stale rows are dropped behind the hidden
                    // container.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                stopRefreshing();
            }
        });
    }

    /**
     * Runs on every load that returns products, building a fresh layout manager and adapter over
     * productList each time.
     */
    private void setupProductList() {
        productRecycler = findViewTyped(ResourceIds.productRecycler, RecyclerView.class);
        productRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter<ThirdServiceDetail.ProductListBean>(this, productList, LayoutRes.item_product) {
            @Override
            public void bindItem(ItemViewHolder holder, ThirdServiceDetail.ProductListBean item, int position) {
                bindProduct(holder, item, position);
            }

            public void bindProduct(ItemViewHolder holder, ThirdServiceDetail.ProductListBean item, int position) {
                holder.setText(ResourceIds.tv_title, item.getProduct_name());
                // A price equal to the literal "面议" is shown as it is, while any other value gets
                // "元" appended, so "200" shows as "200元". productUnit is cleared in both cases.
                if ("面议".equals(item.getProduct_price())) {
                    holder.setText(ResourceIds.tv_price, item.getProduct_price());
                    holder.setText(ResourceIds.productUnit, "");
                } else {
                    holder.setText(ResourceIds.tv_price, item.getProduct_price() + "元");
                    holder.setText(ResourceIds.productUnit, "");
                }

                holder.setText(ResourceIds.brief, item.getProduct_brief());
            }
        };
        productRecycler.setNestedScrollingEnabled(false);
        productRecycler.setAdapter(adapter);
        productRecycler.setItemAnimator(new DefaultItemAnimator());
        // The same RecyclerView is reconfigured on every reload, so without this check each load
        // would add another divider.
        if (productRecycler.getItemDecorationCount() == 0) {
            productRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }
    }

    /**
     * Must run before loadServiceDetail, because the response callback writes to these views.
     */
    private void initViews() {
        serviceImage = findViewTyped(ResourceIds.iv1, CircleImageView.class);
        nickname = findViewTyped(ResourceIds.nickname, TextView.class);
        company_name = findViewTyped(ResourceIds.company_name, TextView.class);
        title = findViewTyped(ResourceIds.tv_title, TextView.class);
        price = findViewTyped(ResourceIds.tv_price, TextView.class);
        address = findViewTyped(ResourceIds.address, TextView.class);
        linkman = findViewTyped(ResourceIds.linkman, TextView.class);
        phone = findViewTyped(ResourceIds.phone, TextView.class);
        company = findViewTyped(ResourceIds.company, TextView.class);
        type = findViewTyped(ResourceIds.type, TextView.class);

        detailLayout = findViewTyped(ResourceIds.detailLayout, RelativeLayout.class);
        applyButton = findViewTyped(ResourceIds.applyButton, Button.class);
        consultButton = findViewTyped(ResourceIds.consultButton, Button.class);
        detailWebView = findViewTyped(ResourceIds.detailWebView, WebView.class);
        productContainer = findViewTyped(ResourceIds.productContainer, android.widget.LinearLayout.class);

        detailWebView.setVerticalScrollbarOverlay(true);
        WebSettings settings = detailWebView.getSettings();
        // The description is rendered with JavaScript, file access and password saving turned off.
        settings.setJavaScriptEnabled(false);
        settings.setAllowFileAccess(false);
        settings.setSavePassword(false);
        detailWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (url != null && (url.startsWith("http://") || url.startsWith("https://")
                        || (url.startsWith("file:///") && Build.VERSION.SDK_INT < Build.VERSION_CODES.N))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });

        applyButton.setOnClickListener(this);
        consultButton.setOnClickListener(this);
    }

    /**
     * Builds the application form, pre-filling phone, name and company from SpUtils for each key
     * that exists.
     */
    private void showApplyDialog() {
        final Dialog dlg = new Dialog(this, StyleIds.dialog);
        View contentView = View.inflate(this, LayoutRes.dialog_apply, null);
        dlg.setContentView(contentView);
        final EditText nameEdit = (EditText) contentView.findViewById(ResourceIds.edit_name);
        final TextView phoneView = (TextView) contentView.findViewById(ResourceIds.phone);
        final EditText companyEdit = (EditText) contentView.findViewById(ResourceIds.company);
        final EditText applyContentEdit = (EditText) contentView.findViewById(ResourceIds.edit_apply);
        TextView cancelButton = (TextView) contentView.findViewById(ResourceIds.cancelView);
        TextView submitButton = (TextView) contentView.findViewById(ResourceIds.submitView);

        if (SpUtils.contains(AppConstants.KEY_PHONE)) {
            String phone = StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_PHONE));
            phoneView.setText(phone);
        }
        if (SpUtils.contains(AppConstants.KEY_NAME)) {
            String name = StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_NAME));
            nameEdit.setText(name);
            // Places the cursor after the pre-filled text so that typing continues from the end.
            nameEdit.setSelection(nameEdit.getText().length());
        }
        if (SpUtils.contains(AppConstants.KEY_COMPANY_NAME)) {
            String company = StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_COMPANY_NAME));
            companyEdit.setText(company);
            companyEdit.setSelection(companyEdit.getText().length());
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name is checked before phone, so only the first missing field is reported.
                // Company and apply text may be left empty.
                if (TextUtils.isEmpty(nameEdit.getText())) {
                    ToastUtils.show(ThirdpartyServicesInfoActivity.this, "请输入联系人姓名!");
                } else if (TextUtils.isEmpty(phoneView.getText())) {
                    ToastUtils.show(ThirdpartyServicesInfoActivity.this, "请输入您的手机号码!");
                } else {
                    String name = nameEdit.getText().toString();
                    String phone = phoneView.getText().toString();
                    String company = companyEdit.getText().toString();
                    String apply = applyContentEdit.getText().toString();
                    // The dialog closes straight away; the request's outcome is reported later by
                    // a toast from submitApply.
                    submitApply(name, phone, company, apply);
                    dlg.dismiss();
                }
            }
        });

        dlg.show();
        // Stretches the window of the shown dialog to the full display width.
        android.view.Display display = getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        lp.width = display.getWidth();
        dlg.getWindow().setAttributes(lp);
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(true);
    }

    /**
     * Sends apply_content and company_name only when they are non-empty. applyer_name,
     * applyer_phone, merchant_id and service_id are always put, even when they are null.
     */
    public final void submitApply(String name, String phone, String company, String apply) {
        LinkedHashMap<String, String> data = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(apply)) {
            data.put("apply_content", apply);
        }

        data.put("applyer_name", name);
        data.put("applyer_phone", phone);

        if (!TextUtils.isEmpty(company)) {
            data.put("company_name", company);
        }
        data.put("merchant_id", createor_id);
        data.put("service_id", mId);

        subscribe(apiClient.getApi(data).addThirdApply(data).map(new ActivityResultFunc<String>()), new ProgressSubscriber<String>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(String aBoolean) {
                super.onNext(aBoolean);
                stopRefreshing();
                ToastUtils.show(ThirdpartyServicesInfoActivity.this, "提交成功");
                // Reloads the detail after a successful submit so the page reflects the new state.
                loadServiceDetail();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                // Reports the failure as a toast of the exception message, without calling
                // super.onError.
                e.printStackTrace();
                stopRefreshing();
                ToastUtils.show(ThirdpartyServicesInfoActivity.this, e.getMessage());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_thirdparty_services_info;
    }

    @Override
    public void onClick(View v) {
        // The apply button shows a call prompt for contact_phone through StringUtils.callPhone,
        // and loadModeInfo(1, "", "26") runs only when the user confirms.
        if (v.getId() == ResourceIds.applyButton) {
            StringUtils.callPhone(this, contact_phone, new CallConfirmListener() {
                @Override
                public void onConfirm() {
                    loadModeInfo(1, "", "26");
                }
            });
        } else if (v.getId() == ResourceIds.consultButton) {
            // The form needs a logged-in user; otherwise the login screen opens and no dialog is
            // shown.
            if (App.isLogin()) {
                showApplyDialog();
            } else {
                navigateTo(LoginActivity.class);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("详情");
        setTitleBarDrawable(DrawableIds.titleBarDrawable);
        // Read before loadServiceDetail, which sends it as the request id; a missing extra leaves
        // it null.
        mId = getIntent().getStringExtra("id");
        // 启用刷新
        setRefreshEnabled(true);
        setRefreshListener(this);
        initViews();
        loadServiceDetail();
    }

    @Override
    public void onRefresh() {
        loadServiceDetail();
    }
}
