/*
 * Shows a paged list of shared laboratories with pull-to-refresh and automatic load-more. onCreate
 * finds the list and empty views and fetches page 1. onRefresh resets page to 1 and bumps
 * refreshCount before fetching, while onLoadMore fetches whatever page is current. Each accepted
 * response is appended to the shared list, which is cleared first on page 1; the adapter is built
 * on the first success, and page then advances by one. A response whose captured refreshCount no
 * longer matches the field is discarded, so a load-more that finishes after a refresh cannot
 * append to the refreshed list.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import app.net.ApiClient;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.ColorIds;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.bean.LabortoryList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.ScreenUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 共享实验室列表
 */
public class ShareShiyanshiActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {
    /**
     * Load-more list view; this activity becomes its load-more listener in buildRecyclerView.
     */
    public LoadMoreRecyclerView recyclerView;  // 设置recyclerview
    /**
     * Null until the first accepted response; whether it is null decides if buildRecyclerView runs
     * or the existing adapter is reused.
     */
    public ItemRecyclerAdapter adapter;
    /**
     * Backing list shared with the adapter and changed in place, so the adapter sees new items
     * without being recreated.
     */
    public List list = new ArrayList();
    /**
     * Next 1-based page to request; it is advanced only after a response is accepted, so a failed
     * request is retried with the same page number.
     */
    public int page = 1;
    /**
     * Refresh generation, bumped on every pull-to-refresh; each request captures it and compares
     * it again when the reply arrives.
     */
    private int refreshCount;
    /**
     * Shown instead of the list when the first page comes back with no items.
     */
    public LinearLayout emptyView;

    /**
     * Requests the current page, capturing page and refreshCount at call time so the callbacks
     * know which page and which refresh generation the reply belongs to.
     */
    private void loadData() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageNum", page + "");
        // Kept separately because the page field can be reset by onRefresh while this request is
        // still in flight.
        final int requestedPage = page;
        final int refreshAtStart = refreshCount;
        // The subscriber gets each value through onNext, which casts it and hands it to
        // onListLoaded.
        subscribe(ApiClient.getApi(map).getLaboratoryList(map).map(new ActivityResultFunc()),
                new ProgressSubscriber(this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }

                    // Passes the result to the base subscriber's onNext first, then stops the
                    // spinner before any list work.
                    public void onListLoaded(LabortoryList result) {
                        super.onNext(result);
                        stopRefreshing();
                        // A result requested before the latest refresh is dropped.
                        if (refreshAtStart != refreshCount) {
                            // A stale load-more still calls notifyMoreFinish so the list view's
                            // pending load-more is closed out even though its items are thrown
                            // away.
                            if (requestedPage != 1) {
                                recyclerView.notifyMoreFinish(true);
                            }
                            return;
                        }
                        // After the generation check, the field page equals requestedPage. For
                        // example, a refresh sets page to 1, so the reply clears the list, appends
                        // its items and leaves page at 2.
                        if (page == 1) {
                            list.clear();
                        }
                        for (LabortoryList.LaboratoryListBean item : result.getLaboratoryList()) {
                            list.add(item);
                        }
                        // The first success builds and attaches the adapter. A later page-1 reply
                        // (a refresh) sets the same adapter again to redraw the list, and any
                        // other page only ends the load-more.
                        if (adapter == null) {
                            buildRecyclerView();
                        } else {
                            if (page != 1) {
                                recyclerView.notifyMoreFinish(true);
                            } else {
                                recyclerView.setAdapter(adapter);
                            }
                        }

                        // Empty-state visibility is decided from the first page only; later pages
                        // leave it as the first page set it.
                        if (page == 1) {
                            if (list.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                        // A full page of 10 is taken to mean more may follow. For example, 10
                        // items turn auto load-more on and 7 turn it off, so a last page of
                        // exactly 10 leads to one further request that returns fewer.
                        if (result.getLaboratoryList().size() == 10) {
                            recyclerView.setAutoLoadMoreEnable(true);
                        } else {
                            recyclerView.setAutoLoadMoreEnable(false);
                        }
                        // The only place page advances, after the items are in the list.
                        page++;
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        stopRefreshing();
                        if (requestedPage != 1) {
                            recyclerView.notifyMoreFinish(true);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        onListLoaded((LabortoryList) o);
                    }
                });
    }

    /**
     * Creates the adapter over the shared list and attaches it. It runs once, from the first
     * accepted response, and the page-size check that follows in onListLoaded overrides the
     * load-more flag set here.
     */
    private void buildRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter(this, list, LayoutIds.item_share_shiyanshi) {
            @Override
            public void bindItem(ItemViewHolder holder, Object o, int i) {
                bindLaboratory(holder, (LabortoryList.LaboratoryListBean) o, i);
            }

            public void bindLaboratory(ItemViewHolder holder, final LabortoryList.LaboratoryListBean bean, int i) {
                holder.setText(ResourceIds.tv_labor_name, bean.getLabor_name());  // 名称

                // Images is a comma-separated string and only its first entry is shown; an empty
                // value falls back to the placeholder.
                if (StringUtils.isEmpty(bean.getImages())) {
                    holder.setImageRes(ResourceIds.iv_labor_image, ColorIds.image_placeholder);
                } else {
                    String[] images = bean.getImages().split(",");
                    if (images == null) {
                        holder.setImageRes(ResourceIds.iv_labor_image, ColorIds.image_placeholder);
                    } else {
                        holder.loadImage(ResourceIds.iv_labor_image, ColorIds.image_placeholder, images[0]);
                    }
                }

                // The image height is two thirds of the screen width, so a 1080 px wide screen
                // gives 720. The cast requires the image's parent in the item layout to be a
                // LinearLayout.
                int height = ScreenUtils.getScreenWidth(ShareShiyanshiActivity.this) * 2 / 3;
                ImageView iv = (ImageView) holder.findView(ResourceIds.iv_labor_image);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
                params.height = height;
                iv.setLayoutParams(params);

                TextView tv_company = (TextView) holder.findView(ResourceIds.tv_company_name);
                TextView tv_time = (TextView) holder.findView(ResourceIds.tv_release_time);
                holder.setTextColor(ResourceIds.tv_company_name, ColorIds.text_secondary, ShareShiyanshiActivity.this);
                holder.setTextColor(ResourceIds.tv_release_time, ColorIds.text_secondary, ShareShiyanshiActivity.this);
                tv_company.setText("所属企业：" + StringUtils.nullToEmpty(bean.getCompany_name()));
                // The release time is parsed, reformatted to minute precision, and its dashes are
                // replaced with slashes.
                tv_time.setText("发布时间：" + DateUtils2.formatDateTimeMinute(DateUtils2.parseDateTime(bean.getRelease_times())).replace("-", "/"));
                // Opens the detail screen, passing the lab name and id under the keys "name" and
                // "id" that ShiyanshiInfoActivity reads in onCreate.
                holder.findView(ResourceIds.ll_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", bean.getLabor_name());
                        bundle.putString("id", bean.getLabor_id());
                        navigateWithBundle(ShiyanshiInfoActivity.class, bundle);
                    }
                });
            }
        };
        recyclerView.setAutoLoadMoreEnable(false);
        // Lets onLoadMore fetch the next page when the list view asks for more.
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    /**
     * 抽象方法 获取布局文件
     */
    @Override
    public int getLayoutId() {
        return LayoutIds.activity_share_shiyanshi;
    }

    /**
     * 初始化组件
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化标题
        initToolbarTitle("实验室租赁");
        setTitleBarDrawable(DrawableIds.title_bar_icon);

        // Both views are looked up before loadData, because its callback writes to them.
        recyclerView = findViewTyped(ResourceIds.recycler_view, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(ResourceIds.ll_empty, LinearLayout.class);
        setRefreshListener(this);
        setRefreshEnabled(true);
        // The first fetch asks for page 1 with refresh generation 0.
        loadData();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Fetches the current page without touching refreshCount, so a refresh that happens later
        // makes this reply stale.
        loadData();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Reset and bump happen before loadData, so the new request carries the new generation and
        // any older reply still in flight is dropped when it arrives.
        page = 1;
        refreshCount++;
        loadData();
    }

}
