/*
 * Lets the user look up records by phone number and pick one to view in detail. Tapping the query
 * text sends the entered number as the single parameter "phonenum" to the CRM service and, on
 * success, refills mList with the returned entries. The RecyclerView and its adapter are built
 * lazily on the first successful response and always read from that same mList. Tapping a row
 * marks it as the only selected entry and opens DocumentinquiryInfoActivity with that entry under
 * the key "VisitingList".
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import app.net.ApiClient;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.CRMlIST;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DocumentinquiryActivity extends BaseActivity {


    private EditText etPhone;
    private TextView tvQuery;
    private LinearLayout mEmptyView;
    RecyclerView mRecyclerView;
    /**
     * One list instance for the whole activity; the adapter keeps a reference to it, so responses
     * refill it in place instead of replacing it.
     */
    List<CRMlIST.ListBean> mList = new ArrayList<>();
    /**
     * Stays null, as does mRecyclerView, until the first successful response calls
     * initRecyclerView.
     */
    ItemRecyclerAdapter mCommonRecyclerViewAdapter;

    private void initView() {
        etPhone = findViewTyped(ResourceIds.et_phone, EditText.class);
        tvQuery = findViewTyped(ResourceIds.tv_query, TextView.class);
        mEmptyView = findViewTyped(ResourceIds.ll_empty, LinearLayout.class);
        tvQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only checks for zero length, so a number made only of spaces
                // still triggers a request.
                if (!TextUtils.isEmpty(etPhone.getText())) {
                    getPhoneNumberList();
                }
            }
        });

    }

    /**
     * 查询单据
     */
    private void getPhoneNumberList() {
        // The same one-entry map is passed both to getApi and to getCRMservice.
        LinkedHashMap<String, String> drawer = new LinkedHashMap<>();

        drawer.put("phonenum", etPhone.getText().toString());
        // onNext casts its argument to CRMlIST, so the mapped stream must emit that type.
        subscribe(apiClient.getApi(drawer).getCRMservice(drawer).map(new ActivityResultFunc()), new Subscriber() {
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
            public void onNext(Object object) {
                stopRefreshing();
                CRMlIST crMlIST = (CRMlIST) object;
                // Clearing first keeps results from accumulating across queries; getList() must
                // not be null, because the loop iterates it directly.
                mList.clear();
                for (CRMlIST.ListBean listBean : crMlIST.getList()) {
                    mList.add(listBean);
                }
                // The first response builds the view and adapter; later ones re-attach the
                // existing adapter so the rows are rebound from the refilled mList.
                if (mCommonRecyclerViewAdapter == null) {
                    initRecyclerView();
                } else {
                    mRecyclerView.setAdapter(mCommonRecyclerViewAdapter);
                }
                // For example, a response with zero entries leaves mList empty and shows the empty
                // view over the list.
                if (mList.size() > 0) {
                    mEmptyView.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors only print the trace, toast the message and stop the spinner; mList and
                // the list on screen keep the previous results.
                e.printStackTrace();
                ToastUtils.show(DocumentinquiryActivity.this, e.getMessage());

                stopRefreshing();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return ResourceIds2.resId2131492933;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarDrawable(DrawableIds.title_bar_drawable);
        initToolbarTitle("查询");
        initView();
    }

    private void initRecyclerView() {

        // The RecyclerView is looked up here rather than in initView, so it is only referenced
        // after the first response.
        mRecyclerView = findViewTyped(ResourceIds.recyclerview, RecyclerView.class);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mCommonRecyclerViewAdapter = new ItemRecyclerAdapter<CRMlIST.ListBean>(this, mList, ResourceIds2.resId2131493269) {
            @Override
            public void bindItem(ItemViewHolder viewHolder, CRMlIST.ListBean listBean, int position) {
                if (listBean.isSelected()) {
                    viewHolder.setImageRes(ResourceIds.iv_select,DrawableIds.ic_checked);
                } else {
                    viewHolder.setImageRes(ResourceIds.iv_select,DrawableIds.ic_unchecked);
                }
                viewHolder.setText(ResourceIds.tv_name, listBean.getName());
                // position is captured when the row is bound and is used later, on tap, as an
                // index into mList.
                viewHolder.findView(ResourceIds.ll_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing every flag before setting the tapped one keeps at most one
                        // entry selected, and notifyDataSetChanged redraws the check icons.
                        for (int i = 0; i < mList.size(); i++) {
                            mList.get(i).setSelected(false);
                        }
                        mList.get(position).setSelected(true);
                        notifyDataSetChanged();
                        Bundle bundle = new Bundle();
                        // The entry is passed as a Serializable extra; DocumentinquiryInfoActivity
                        // reads it back with the same key in onCreate.
                        bundle.putSerializable("VisitingList", listBean);
                        navigateWithBundle(DocumentinquiryInfoActivity.class, bundle);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mCommonRecyclerViewAdapter);
    }
}
