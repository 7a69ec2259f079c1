/*
 * Shows merchant service booking requests for the current park as a paged list, with
 * pull-to-refresh, load-more and cancellation. loadData sends pageNum together with the park id
 * read from SpUtils. The first reply builds the adapter, later ones append to dataList or replace
 * it when pageNum is 1, and pageNum advances after every reply. Each row maps status and isfailure
 * to a label and colour, and its cancel view asks for confirmation before cancelApply removes that
 * row once the server accepts. A full page of 10 rows turns on auto load-more.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import res.AppRes;
import res.ResId;
import res.ResLayout;

import dialogs.ConfirmCallback;

import com.fenberix.shibeigaoxin.bean.MyThirdApply;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MyThirdServicelListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {

    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyView;
    public ItemRecyclerAdapter adapter;
    public List dataList = new ArrayList();
    /**
     * The next page to request; 1 means the list is being replaced rather than extended.
     */
    public int pageNum = 1;

    @Override
    public int getLayoutId() {
        return ResLayout.activity_my_outdoor_apply_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("商家服务预约申请");
        setTitleBarDrawable(AppRes.header_third_service);
        recyclerView = findViewTyped(ResId.recycler_view, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(ResId.empty_view, LinearLayout.class);
        setRefreshListener(this);
        setRefreshEnabled(true);
        loadData();
    }

    private void loadData() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pageNum", "" + pageNum);
        // The park id is read from stored preferences on every request, so the list follows
        // whichever park was last saved there.
        params.put("park_id", SpUtils.getString(AppConstants.KEY_PARK_ID));
        subscribe(apiClient.getApi(params).getMyThirdApply(params).map(new ActivityResultFunc()),
                new ProgressSubscriber<MyThirdApply>(this, this) {

                    @Override
                    public void onStart() {
                        super.onStart();

                        // The spinner is shown only for the first page; load-more requests run
                        // without it.
                        if (pageNum == 1) {
                            showRefreshing();
                        }
                    }

                    @Override
                    public void onNext(MyThirdApply myThirdApply) {
                        super.onNext(myThirdApply);
                        stopRefreshing();

                        // A first-page reply clears the list so a refresh replaces old rows; any
                        // other page is appended.
                        if (pageNum == 1) {
                            dataList.clear();
                        }
                        for (MyThirdApply.MyApplylistBean bean : myThirdApply.getMyApplylist()) {
                            dataList.add(bean);
                        }

                        // The first reply creates the adapter; after that, a later page ends the
                        // load-more state and a page-1 reply re-attaches the existing adapter.
                        if (adapter == null) {
                            initRecyclerView();
                        } else {
                            if (pageNum != 1) {
                                recyclerView.notifyMoreFinish(true);
                            } else {
                                recyclerView.setAdapter(adapter);
                            }
                        }

                        // When loading, the empty view is decided only on page 1.
                        if (pageNum == 1) {
                            if (dataList.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }

                        // A page of exactly 10 rows enables auto load-more and 9 or fewer disables
                        // it; initRecyclerView, if just called above, had set it off, and this
                        // step decides the final value.
                        if (myThirdApply.getMyApplylist().size() == 10) {
                            recyclerView.setAutoLoadMoreEnable(true);
                        } else {
                            recyclerView.setAutoLoadMoreEnable(false);
                        }
                        // pageNum advances after every reply, so after page 1 the next onLoadMore
                        // asks for page 2, while onRefresh sets it back to 1.
                        pageNum ++;
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        stopRefreshing();
                    }
                }
        );
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter<MyThirdApply.MyApplylistBean>(this, dataList, ResLayout.item_my_third_servicel_list) {
            @Override
            public void bindItem(final ItemViewHolder holder, final MyThirdApply.MyApplylistBean data, final int position) {
                bindApply(holder, data, position);
            }

            public void bindApply(ItemViewHolder holder, final MyThirdApply.MyApplylistBean bean, final int position) {
                holder.setText(ResId.time_text_view, bean.getApply_time());
                holder.setText(ResId.fee_text_view, bean.getPrice() + "元/天");
                holder.setText(ResId.contact_name_text_view, bean.getApplyer_name());
                holder.setText(ResId.contact_duty_text_view, bean.getType_name());
                holder.setText(ResId.company_name_text_view, bean.getCompany_name());
                holder.loadImage(ResId.logo_image_view, AppRes.default_image, bean.getImg());
                TextView stateTextView = (TextView) holder.findView(ResId.state_text_view);

                // Label rules, checked in order: status 0 with isfailure no is pending; status 1
                // is successful; status 0 with isfailure yes, or status 2, is expired; anything
                // else, such as status 3, is unknown. Example: status 0 with isfailure yes fails
                // the first test and lands in the third branch.
                if (bean.getStatus() == 0 && bean.getIsfailure().equals("no")) {
                    holder.setText(ResId.state_text_view, "预约中");
                    stateTextView.setTextColor(Color.parseColor("#00ab38"));
                } else if(bean.getStatus() == 1) {
                    holder.setText(ResId.state_text_view, "预约成功");
                    stateTextView.setTextColor(Color.parseColor("#e93010"));
                } else if ((bean.getStatus() == 0 && bean.getIsfailure().equals("yes")) || bean.getStatus() == 2) {
                    holder.setText(ResId.state_text_view, "预约失效");
                    // Expired and unknown rows share the same colour.
                    stateTextView.setTextColor(Color.parseColor("#808080"));
                } else {
                    holder.setText(ResId.state_text_view, "未知");
                    stateTextView.setTextColor(Color.parseColor("#808080"));
                }

                // Visibility depends only on status: 0 and 2 show the state and touch views, while
                // 1 and any other value hide them, so a successful booking's label is set but not
                // shown.
                if (bean.getStatus() == 0 || bean.getStatus() == 2) {
                    holder.setVisibility(ResId.state_text_view, View.VISIBLE);
                    holder.setVisibility(ResId.touch_text_view, View.VISIBLE);
                } else {
                    holder.setVisibility(ResId.state_text_view, View.GONE);
                    holder.setVisibility(ResId.touch_text_view, View.GONE);
                }

                // The click handler captures this bean and the position it was bound at; both
                // reach cancelApply only after the user confirms the dialog.
                holder.findView(ResId.cancel_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringUtils.showConfirmDialog(MyThirdServicelListActivity.this, MyThirdServicelListActivity.this, "确定取消该预约吗？", "确定", new ConfirmCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                // The id is sent as a string, and the dialog is dismissed right
                                // after cancelApply is called, without waiting for its reply.
                                cancelApply("" + bean.getId(), position);
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        };

        recyclerView.setAutoLoadMoreEnable(false);
        // Registering the listener routes load-more to onLoadMore, which loads the page held in
        // pageNum.
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Cancels one booking on the server and, on success, removes the row at the given position
     * from dataList instead of reloading the list.
     */
    private void cancelApply(String id, final int position) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("id", id);
        subscribe(apiClient.getApi(params).calThirdApply(params).map(new ActivityResultFunc()),
                new ProgressSubscriber<String>(this, this) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        stopRefreshing();
                        ToastUtils.show(MyThirdServicelListActivity.this, "取消成功！");
                        // The row is removed by the index captured at bind time, and then the view
                        // is told the data changed.
                        dataList.remove(position);
                        recyclerView.notifyDataChanged();
                        // Cancelling the last row switches to the empty view here, since loadData
                        // decides that view only on page 1.
                        if (dataList.isEmpty()) {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        stopRefreshing();
                        // On failure the list is left unchanged and the exception message is shown
                        // to the user.
                        ToastUtils.show(MyThirdServicelListActivity.this, e.getMessage());
                    }
                }
        );
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 before loading makes the reply clear dataList and decide the empty
        // view again.
        pageNum = 1;
        loadData();
    }
}
