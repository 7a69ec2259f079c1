/*
 * loadData requests a page using pageNum and the stored park id, then adds that page's trainings
 * to dataList. A first load or refresh (pageNum 1) clears the list and rebuilds the adapter
 * through setupRecyclerView, while later pages only notify the list of appended rows. Each handled
 * result then advances pageNum. Each row shows a cover, title, time range, address and status tag,
 * and tapping a row opens WrokInEduInfoActivity with the training id.
 */
package com.fenberix.shibeigaoxin.module.fragment.service;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.R;

import com.fenberix.shibeigaoxin.bean.TrainList;
import com.fenberix.shibeigaoxin.module.activity.home.WrokInEduInfoActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ScreenUtils;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Paged list of trainings for the park stored under AppConstants.KEY_PARK_ID, five per page, with
 * pull-to-refresh and load-more.
 */
public class WrokInEduActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {
    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyView;
    /**
     * The same list object is given to every adapter that setupRecyclerView builds, and titles are
     * read back from it by position.
     */
    public List dataList = new ArrayList(); // 数据源
    public ItemRecyclerAdapter adapter;
    /**
     * Next page to request; onRefresh resets it to 1 and only a handled result advances it, so
     * after an error the same page is requested again.
     */
    public int pageNum = 1;

    private void loadData() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pageNum", pageNum + "");
        params.put("pageSize", "5");
        // The park id is read from SpUtils on every call, so a stored change applies from the next
        // request.
        params.put("park_id", SpUtils.getString(AppConstants.KEY_PARK_ID));
        subscribe(apiClient.getApi(params).getTrainInfoList(params).map(new ActivityResultFunc()), new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                // Only page 1 shows the refresh indicator.
                if (pageNum == 1) {
                    showRefreshing();
                }
            }

            public void handleResult(TrainList result) {
                // ProgressSubscriber's own onNext runs before the list is updated.
                super.onNext(result);
                stopRefreshing();
                if (pageNum == 1) {
                    dataList.clear();
                }
                for (TrainList.DatalistBean bean : result.getDatalist()) {
                    dataList.add(bean);
                }
                // Because this branch requires pageNum != 1, page 1 always goes to
                // setupRecyclerView, which rebuilds the adapter and the layout manager; later
                // pages with an adapter only call notifyMoreFinish.
                if (adapter != null && pageNum != 1) {
                    if (pageNum == 1) {
                        recyclerView.setAdapter(adapter);
                    } else {
                        recyclerView.notifyMoreFinish(true);
                    }
                } else {
                    setupRecyclerView();
                }
                // The empty state is decided only on page 1, after the list has been rebuilt.
                if (pageNum == 1) {
                    if (dataList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // This runs after setupRecyclerView, which turns load-more on, so a short page can
                // switch it off: 5 rows keep it on, while 3 rows mark the last page.
                if (result.getDatalist().size() == 5) {
                    recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }
                pageNum++;
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                // Errors leave dataList and pageNum unchanged.
                e.printStackTrace();
                stopRefreshing();
            }

            @Override
            public void onNext(Object o) {
                handleResult((TrainList) o);
            }
        });
    }

    private void setupRecyclerView() {
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new ItemRecyclerAdapter(this, dataList, R.layout.item_am_am_train_list) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindTrainItem(holder, (TrainList.DatalistBean) item, position);
            }

            public void bindTrainItem(ItemViewHolder holder, final TrainList.DatalistBean item, int position) {
                holder.findView(R.id.ll_train_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", item.getTrain_id() + "");
                        navigateWithBundle(WrokInEduInfoActivity.class, bundle);
                    }
                });
                holder.loadImage(R.id.iv_train_cover, R.color.light_gray, item.getImgpath());
                // The title is read from dataList at position rather than from item, so it assumes
                // the adapter's positions index dataList directly.
                holder.setText(R.id.tv_title, ((TrainList.DatalistBean) WrokInEduActivity.this.dataList.get(position)).getTrain_title());
                holder.setText(R.id.tv_time, item.getTrain_starttime() + " ~ " + item.getTrain_endtime());
                holder.setText(R.id.tv_address, item.getAddress());
                TextView tv_status = (TextView) holder.findView(R.id.tv_status);
                // Statuses 0, 1 and 2 share the orange tag with different labels; any other value,
                // including negatives, shows the final label on the gray tag.
                if (item.getTrain_status() == 0) {
                    holder.setText(R.id.tv_status, "报名中");
                    tv_status.setTextColor(Color.parseColor("#fd5509"));
                    tv_status.setBackgroundResource(R.drawable.shape_tag_yellow);
                } else if (item.getTrain_status() == 1) {
                    holder.setText(R.id.tv_status, "报名结束");
                    tv_status.setBackgroundResource(R.drawable.shape_tag_yellow);
                    tv_status.setTextColor(Color.parseColor("#fd5509"));
                } else if (item.getTrain_status() == 2) {
                    holder.setText(R.id.tv_status, "培训中");
                    tv_status.setBackgroundResource(R.drawable.shape_tag_yellow);
                    tv_status.setTextColor(Color.parseColor("#fd5509"));
                } else {
                    holder.setText(R.id.tv_status, "培训结束");
                    tv_status.setBackgroundResource(R.drawable.shape_tag_gray);
                    tv_status.setTextColor(Color.parseColor("#808080"));
                }
                // Cover height is two thirds of the screen width with integer division, e.g. 1000
                // px gives 666 px.
                int height = ScreenUtils.getScreenWidth(WrokInEduActivity.this);
                height = height * 2 / 3;
                ImageView img_cover = (ImageView) holder.findView(R.id.iv_train_cover);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img_cover.getLayoutParams();
                layoutParams.height = height;
                img_cover.setLayoutParams(layoutParams);
            }
        };
        // Load-more starts on here; handleResult then keeps it on only after a full page.
        recyclerView.setAutoLoadMoreEnable(true);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        loadData();
    }

    /**
     * This layout must provide recyclerview_view and empty_container for initViews to find.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_am_list;
    }

    private void initViews() {
        recyclerView = findViewTyped(R.id.recyclerview_view, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(R.id.empty_container, LinearLayout.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("培训信息");
        setTitleBarDrawable(R.drawable.title_bar_bg);
        setRefreshEnabled(true);
        setRefreshListener(this);
        // The views are looked up before loadData, because its callbacks use recyclerView and
        // emptyView.
        initViews();
        loadData();
    }
}
