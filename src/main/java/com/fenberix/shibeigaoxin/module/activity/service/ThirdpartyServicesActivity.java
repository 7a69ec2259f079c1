/*
 * Shows a paged two-column grid of third-party services for the park id held in shared
 * preferences, with pull-to-refresh and automatic load-more. onCreate looks up the views and
 * requests the first page; onRefresh resets pageNum to 1 and onLoadMore asks for the next page,
 * and both go through loadPage. Each successful response fills the shared dataList, creates the
 * adapter on first use, switches to the empty layout when page 1 has no items, and advances
 * pageNum. Tapping an item opens the detail screen with that item's id.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import res.LayoutRes;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.bean.ThirdServiceList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ThirdpartyServicesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
/**
*动作监听（刷新/加载更多）
*/ LoadMoreRecyclerView.LoadMoreListener {

	        /**
	         * The adapter is given this same list object, so it is changed in place (cleared and
	         * appended) and never replaced.
	         */
	        public List dataList = new ArrayList<ThirdServiceList.ThirdServiceListBean>();
/**
*适配器
*/
	        public ItemRecyclerAdapter adapter;
/**
*页码
*/
	        public int pageNum = 1;
/**
*列表
*/ public LoadMoreRecyclerView recyclerView;
/**
*空布局
*/ public LinearLayout emptyLayout;

/**
*加载数据
*/ private void loadPage() {
        // 请求参数Map
        LinkedHashMap paraMap = new LinkedHashMap<>();
        // pageNum only grows after a successful response, so its value here is the page being
        // requested.
        paraMap.put("pageNum", "" + pageNum);
        paraMap.put("park_id", SpUtils.getString(AppConstants.KEY_PARK_ID));
        // 上面为Map参数
        // 下面为完成的被观察者返回的对象
        // 得到业务接口服务的调用，并执行得到结果的操作
        // 准备开始请求
        this.subscribe(apiClient.getApi(paraMap)
        .getThirdServiceList(paraMap)
        .map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber(this, this) {
        @Override public void onStart() { super.onStart();
                        // Only the first page shows the progress overlay.
                        if (pageNum == 1) {
                        ThirdpartyServicesActivity.this.showProgress();
                        }
                        }
                        @Override public void onCompleted() { ThirdpartyServicesActivity.this.hideProgress();
                        }

                        // pageNum is not advanced on failure, so the next refresh or load-more
                        // asks for the same page again.
                        @Override public void onError(Throwable e) { e.printStackTrace();
                        ThirdpartyServicesActivity.this.hideProgress();
                        }

                        @Override public void onNext(Object o) { handleResult((ThirdServiceList) o);
                        }

                        // Handles one page of results: merges the items, sets up or refreshes the
                        // list, and moves the page counter forward.
                        public void handleResult(ThirdServiceList beans) {
                        super.onNext(beans);
                        ThirdpartyServicesActivity.this.hideProgress();
                        // 响应成功之后操作
                        if (pageNum == 1) { dataList.clear();
                        }
                        // Items are appended, so later pages add to the end of what earlier pages
                        // loaded.
                        for(ThirdServiceList.ThirdServiceListBean bean : beans.getThirdServiceList()) {
                        dataList.add(bean);
                        }
                        // The adapter is built only on the first success; after that, page 1 sets
                        // the existing adapter again and later pages just end the load-more state.
                        if (adapter == null) {
                        setupRecyclerView();
                        } else {
                                if (pageNum != 1) {
                                recyclerView.notifyMoreFinish(true);
                                } else {
                                recyclerView.setAdapter(adapter);
                                }
                                }

                                // The empty-state switch only happens for page 1; later pages can
                                // only add items.
                                if (pageNum == 1) {
                                if (dataList.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                                } else {
                                recyclerView.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                                }
                                }

                                // 判断是否还需要启用加载更多
                                if (beans.getThirdServiceList().size() == 10) {
                                // This branch runs only when the page had exactly 10 items, which
                                // is taken to mean more may follow; for example, 10 items turns
                                // load-more on and 7 turns it off.
                                recyclerView.setAutoLoadMoreEnable(true);
                                } else {
                                recyclerView.setAutoLoadMoreEnable(false);
                                }

                                // For example, once page 1 loads this becomes 2, so the next
                                // onLoadMore requests page 2.
                                pageNum++;
                                }
                                });
                                }

/**
*适配器初始化
*/ private void setupRecyclerView() {
        // Grid with two items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new ItemRecyclerAdapter(this, dataList, LayoutRes.item_thirdparty_service) {

        @Override public void bindItem(ItemViewHolder holder, Object o, int position) {
            bindService(holder, (ThirdServiceList.ThirdServiceListBean) o, position);
            }

        public void bindService(ItemViewHolder holder, final ThirdServiceList.ThirdServiceListBean bean, int position) {
            holder.setText(ResourceIds.tv_type, "类型：" + bean.getType_name());
            holder.setText(ResourceIds.tv_company_name, bean.getCompany_name());
            holder.loadImage(ResourceIds.iv_img, DrawableIds.default_image, bean.getImg());
            holder.findView(ResourceIds.ll_item).setOnClickListener(new View.OnClickListener() {
        // The detail screen receives the id as a string under the key "id".
        @Override public void onClick(View view) { Bundle bundle = new Bundle(); bundle.putString("id", "" + bean.getId());
        ThirdpartyServicesActivity.this.navigateWithBundle(ThirdpartyServicesInfoActivity.class, bundle);
                        }
                        });
                        }

                };
                // Starts with load-more off; the handleResult call that created the adapter then
                // sets it from the page size.
                recyclerView.setAutoLoadMoreEnable(false);
                recyclerView.setAdapter(adapter);
                // Scrolling to the end calls back into onLoadMore on this activity.
                recyclerView.setLoadMoreListener(this);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                }

@Override public void onLoadMore() { loadPage();
                }

@Override public int getLayoutId() { return LayoutRes.activity_thirdparty_services;
                }
/**
 * The views must be looked up before loadPage, because handleResult uses recyclerView and
 * emptyLayout.
 */
@Override public void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState);
                initToolbarTitle("第三方服务");
                setTitleBarDrawable(DrawableIds.title_drawable);
                recyclerView = findViewTyped(ResourceIds.recycler_view, LoadMoreRecyclerView.class);
                emptyLayout = findViewTyped(ResourceIds.ll_empty, LinearLayout.class);
                setRefreshListener(this);
                setRefreshEnabled(true);
                loadPage();
                }
/**
 * Going back to page 1 makes handleResult clear the list before adding the new items.
 */
@Override public void onRefresh() { pageNum = 1;
                loadPage();
                }
                }
