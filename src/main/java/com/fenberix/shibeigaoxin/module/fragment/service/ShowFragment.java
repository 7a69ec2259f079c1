/*
 * Shows a paged list of recommended services filtered by the "type" argument, with pull-to-refresh
 * and scroll-triggered load-more. createContentView wires the views, requests page 1 and builds
 * the adapter. loadData sends pageNum, a page size of 10 and type, and its subscriber adds the
 * results to dataList, the list the adapter was given. pageNum is shared state: refresh and a
 * RESULT_OK return from another screen reset it to 1, and each handled result advances it by one.
 * Tapping an item sends guests to login and leads logged-in users either to a bottom dialog of
 * apply options or straight to VisitingPromotingAppActivity, depending on type.
 */
package com.fenberix.shibeigaoxin.module.fragment.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.res.R;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.RecommendService;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.activity.service.VisitingPromotingAppActivity;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.ScreenUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ShowFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {

    /**
     * The same list object is passed to the adapter; loadData clears it for page 1 and appends to
     * it for later pages.
     */
    public List dataList = new ArrayList(); // 数据源
    public LoadMoreRecyclerView recyclerView;
    public ItemRecyclerAdapter adapter;
    public LinearLayout emptyView;
    /**
     * Mirrors the spinner state: set by startRefreshing and cleared by stopRefreshing.
     */
    public boolean loading = false;
    public int requestCode = 10001;
    public View rootView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Next page to request, starting at 1; it advances only after a result is handled, so a failed
     * request leaves it unchanged and the same page is asked for again.
     */
    public int pageNum = 1;
    /**
     * Read from the fragment arguments; "0" picks the first tag label and opens the apply dialog
     * on tap, while any other value, including null when no argument was given, picks the second
     * label and opens the detail screen directly.
     */
    public String type;

    private void loadData() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pageNum", pageNum + "");
        params.put("pageSize", "10");
        params.put("type", type);
        // The request is built from the current pageNum, so callers set pageNum before calling;
        // results, completion and errors all end the spinner.
        subscribe(apiClient.getApi(params).getRecommendService(params).map(new FragmentResultFunc()), new Subscriber() {
            public void handleResult(RecommendService result) {
                stopRefreshing();
                // Page 1 means a first load or a refresh, so old rows are dropped before the new
                // ones are added.
                if (pageNum == 1) {
                    dataList.clear();
                }
                for (RecommendService.DatalistBean bean : result.getDatalist()) {
                    dataList.add(bean);
                }
                // With an adapter present, page 1 sets it on the list again so the list redraws
                // from the top, and later pages report the appended rows through notifyMoreFinish;
                // without an adapter, setupRecyclerView builds one.
                if (adapter != null) {
                    if (pageNum == 1) {
                        recyclerView.setAdapter(adapter);
                    } else {
                        recyclerView.notifyMoreFinish(true);
                    }
                } else {
                    setupRecyclerView();
                }
                // The empty view is decided only on page 1; an empty later page leaves the rows
                // already shown.
                if (pageNum == 1) {
                    if (dataList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // A full page of 10 means more may follow, so load-more stays on: 10 rows enable
                // it, while 7 rows mark the last page and disable it. This runs after any
                // setupRecyclerView call, which turns it off.
                if (result.getDatalist().size() == 10) {
                    recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }
                // Advanced after the page is shown, so the next onLoadMore asks for the following
                // page.
                pageNum++;
            }

            @Override
            public void onStart() {
                super.onStart();
                // Only the first page shows the pull-to-refresh spinner.
                if (pageNum == 1) {
                    startRefreshing();
                }
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                // Errors only stop the spinner; dataList and pageNum stay as they were.
                stopRefreshing();
            }

            @Override
            public void onNext(Object o) {
                handleResult((RecommendService) o);
            }
        });
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_am_show_list, null);
        recyclerView = findViewTyped(R.id.recyclerview_view, LoadMoreRecyclerView.class, rootView);
        emptyView = findViewTyped(R.id.empty_container, LinearLayout.class, rootView);
        refreshLayout = findViewTyped(R.id.swiperefreshlayout_view, SwipeRefreshLayout.class, rootView);
        // type must be read before loadData, because the request sends it.
        Bundle bundle = getArguments();
        if (null != bundle) {
            type = bundle.getString("type");
        }
        setRefreshListener(this);
        setRefreshEnabled(true);
        // If the result is handled before setupRecyclerView runs, handleResult builds the adapter
        // itself; otherwise it reuses the one built on the next line.
        loadData();
        setupRecyclerView();
        return rootView;
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ItemRecyclerAdapter(getActivity(), dataList, R.layout.item_am_am_show_list) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindServiceItem(holder, (RecommendService.DatalistBean) item, position);
            }

            public void bindServiceItem(ItemViewHolder holder, final RecommendService.DatalistBean item, int position) {
                holder.setText(R.id.tv_title, item.getRecommendservice_name());
                // The visit time is parsed and then reformatted as a date for display.
                holder.setText(R.id.tv_time, "参观日期：" + DateUtils2.formatIsoDate(DateUtils2.parseDateTime(item.getVisittime())));
                holder.setText(R.id.tv_people, "出席人员：" + item.getPresenter());
                // Comma-separated tag names become hash-wrapped tags, e.g. "a,b" becomes "#a#
                // #b#".
                holder.setText(R.id.tv_label, "#" + item.getRecommend_tag_name().replace(",", "# #") + "#");
                holder.loadImage(R.id.sdv_cover, R.color.base_gray, item.getCoverpath());
                ImageView img_cover = (ImageView) holder.findView(R.id.sdv_cover);
                // Cover height is two thirds of the screen width in integer math, e.g. 1080 px
                // wide gives 720 px.
                int height = ScreenUtils.getScreenWidth(ShowFragment.this.context);
                height = height * 2 / 3;
                if ("0".equals(type))
                    holder.setText(R.id.tv_tag, "参观报名");
                else
                    holder.setText(R.id.tv_tag, "企业自荐");
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img_cover.getLayoutParams();
                layoutParams.height = height;
                img_cover.setLayoutParams(layoutParams);
                holder.findView(R.id.container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged-in users get the apply dialog when type is "0"; otherwise the
                        // detail screen opens with type 2.
                        if (App.isLogin()) {
                            if ("0".equals(type)) {
                                showSelectDialog(item.getRecommendservice_id() + "");
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("id", item.getRecommendservice_id() + "");
                                bundle.putInt("type", 2);
                                navigateWithBundle(VisitingPromotingAppActivity.class, bundle);
                            }
                        } else {
                            navigateTo(LoginActivity.class);
                        }
                    }
                });
            }
        };
        // Load-more starts off; handleResult turns it on only after a full page arrives.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Dialog offering two apply choices for the given service id: the first opens
     * VisitingPromotingAppActivity with type 1, the second with type 0, and each dismisses the
     * dialog after navigating.
     */
    private void showSelectDialog(final String id) {
        View view = View.inflate(getActivity(), R.layout.dialog_visit_apply_style, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog_theme);
        dialog.setContentView(view);
        TextView tv_apply_please = (TextView) view.findViewById(R.id.tv_apply_please);
        TextView tv_apply_myself = (TextView) view.findViewById(R.id.tv_apply_myself);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_apply_please.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putInt("type", 1);
                navigateWithBundle(VisitingPromotingAppActivity.class, bundle);
                dialog.dismiss();
            }
        });
        tv_apply_myself.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putInt("type", 0);
                navigateWithBundle(VisitingPromotingAppActivity.class, bundle);
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // 获取屏幕尺寸，以便按比例设置dialog的大小
        Display screenDisplay = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams dlgParams = dialog.getWindow().getAttributes();
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
        // The dialog is stretched to the full display width, and the changed attributes are
        // applied after show().
        dlgParams.width = screenDisplay.getWidth();
        dialog.show();// 显示对话框
        dialog.getWindow().setAttributes(dlgParams);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);// 设置点击对话框以外之处是否可以撤销对话框
    }

    public void setRefreshEnabled(boolean enable) {
        refreshLayout.setEnabled(enable);
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    /**
     * 设置刷新事件监听器
     */
    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes handleResult clear dataList and set the adapter again instead
        // of appending.
        pageNum = 1;
        loadData();
    }

    public void startRefreshing() {
        refreshLayout.setRefreshing(true);
        loading = true;
    }

    public void stopRefreshing() {
        // The null check covers onDestroy running when createContentView never assigned
        // refreshLayout.
        if (null != refreshLayout) {
            refreshLayout.setRefreshing(false);
            loading = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // The reload only follows a successful result for requestCode 10001. pageNum is reset to
        // 1 first, so the list is reloaded from page 1 rather than appending the next page.
        if (resultCode == activity.RESULT_OK) {
            if (requestCode == this.requestCode) {
                pageNum = 1;
                loadData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the spinner in case a request was still running when the fragment is destroyed.
        stopRefreshing();
    }
}
