/*
 * Shows the build entries of the stored park in a list that pages in steps of ten. loadData builds
 * the query from the search box, the page number and the park id. Its subscriber replaces or
 * extends dataList, creates the adapter on the first reply, switches between list and empty view
 * on first-page replies, and turns auto load-more on only after a full page. The callbacks share
 * pageNum and loadGeneration. Refresh and search reset pageNum to 1, and each kept reply advances
 * it, so a reply is recognised as stale by comparing the values it captured with the current ones.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.ColorIds;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.bean.BuildInfoList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ScreenUtils;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Paged list of builds for the park whose id is stored under AppConstants.KEY_PARK_ID. It supports
 * keyword search, pull-to-refresh and automatic load-more; it loads page 1 as soon as it is
 * created.
 */
public class SceneMarketListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {
    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyView;
    public EditText searchEdit;
    public ItemRecyclerAdapter adapter;
    /**
     * Raw list shared with the adapter, so clearing or adding here changes what the rows bind. It
     * holds BuildInfoListBean items.
     */
    public List dataList = new ArrayList();
    /**
     * Next page to request. It starts at 1 and only a kept reply advances it, so a failed load
     * asks for the same page again.
     */
    public int pageNum = 1;
    /** Bumped on each first-page request so responses from earlier requests are ignored. */
    private int loadGeneration;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_scene_market_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbarTitle("场景集市");
        setTitleBarDrawable(DrawableIds.title_bar_scene_market);

        recyclerView = findViewTyped(ResourceIds.rv_scene_market, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(ResourceIds.ll_empty, LinearLayout.class);
        searchEdit = findViewTyped(ResourceIds.et_search, EditText.class);
        // Submitting from the keyboard's search action restarts at page 1 with the current text.
        // Returning false leaves the event unconsumed for the editor's default handling.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    pageNum = 1;
                    loadData();
                }
                return false;
            }
        });

        setRefreshListener(this);
        setRefreshEnabled(true);

        // This first load runs before the adapter exists; initRecyclerView is called from its
        // reply.
        loadData();
    }

    @Override
    public void onLoadMore() {
        // pageNum already points at the next page, so load-more needs no change before loading.
        loadData();
    }

    private void loadData() {
        // Only first-page loads start a new generation, so the load-more pages of one list share
        // it.
        if (pageNum == 1) loadGeneration++;
        final int generation = loadGeneration;
        // Captured so the reply can tell whether pageNum moved on while it was in flight. For
        // example, with two load-more calls for page 2, the first reply raises pageNum to 3, and
        // the second, carrying page 2, is dropped.
        final int page = pageNum;
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The keyword is read from the box on every call, so a load-more sends whatever text is in
        // the box at that moment.
        if (!TextUtils.isEmpty(searchEdit.getText())) {
            params.put("build_name", searchEdit.getText().toString());
        }
        params.put("pageNum", pageNum + "");
        params.put("park_id", SpUtils.getString(AppConstants.KEY_PARK_ID));

        subscribe(ApiClient.getApi(params).getBuildInfoList(params).map(new ActivityResultFunc()), new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                // pageNum is checked when the request starts, so only first-page loads show the
                // refresh spinner.
                if (pageNum == 1) {
                    showRefreshing();
                }
            }

            public void handleList(BuildInfoList buildInfoList) {
                super.onNext(buildInfoList);
                // A reply for an earlier list is dropped; a dropped load-more page only ends the
                // footer's loading state.
                if (generation != loadGeneration || page != pageNum) {
                    if (page != 1) recyclerView.notifyMoreFinish(recyclerView.autoLoadMore);
                    return;
                }
                stopRefreshing();
                // A first page replaces the list; later pages append to it.
                if (pageNum == 1) dataList.clear();

                for (BuildInfoList.BuildInfoListBean e : buildInfoList.getBuildInfoList()) {
                    dataList.add(e);
                }

                // Setting the same adapter again on a first page makes the view rebind the whole
                // replaced list. Later pages only end the footer's loading state.
                if (adapter == null) {
                    initRecyclerView();
                } else if (pageNum != 1) {
                    recyclerView.notifyMoreFinish(true);
                } else recyclerView.setAdapter(adapter);

                // Only first-page replies choose between list and empty view, so an empty later
                // page keeps the list visible.
                if (pageNum == 1) {
                    if (dataList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);

                    }
                }

                // Ten rows count as a full page: 10 rows keep auto load-more on and 7 turn it off.
                // With exactly 20 results, page 3 returns 0 rows and turns it off then. This runs
                // after initRecyclerView, so it overrides that method's initial setting.
                if (buildInfoList.getBuildInfoList().size() == 10) {
                    recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }

                // Advanced only after a kept reply, so the next onLoadMore asks for the following
                // page.
                pageNum++;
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

            @Override
            public void onNext(Object o) {
                // Replies arrive as Object and are cast to BuildInfoList before handling.
                handleList((BuildInfoList) o);
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter wraps dataList itself, so changes to the list show up on the next rebind.
        adapter = new ItemRecyclerAdapter(this, dataList, LayoutIds.item_scene_market) {
            @Override
            public void bindItem(ItemViewHolder holder, final Object o, int position) {
                bind(holder, (BuildInfoList.BuildInfoListBean) o, position);
            }

            public void bind(ItemViewHolder holder, final BuildInfoList.BuildInfoListBean bean, int position) {
                holder.setText(ResourceIds.tv_title, bean.getBuild_name());
                holder.setText(ResourceIds.tv_location, bean.getProject_location());
                holder.loadImage(ResourceIds.iv_image, ColorIds.image_placeholder, bean.getImages());
                if (TextUtils.isEmpty(bean.getImages())) {
                    holder.setImageRes(ResourceIds.iv_image, ColorIds.image_placeholder);
                } else {
                    // The images value is a comma-separated string; for example "a.jpg,b.jpg"
                    // loads a.jpg.
                    String[] images = bean.getImages().split(",");
                    if (images == null) {
                        holder.setImageRes(ResourceIds.iv_image, ColorIds.image_default);
                    } else {
                        holder.loadImage(ResourceIds.iv_image, ColorIds.image_default, images[0]);
                    }
                }
                //复数图默认显示第一张
                int imageH = ScreenUtils.getScreenWidth(SceneMarketListActivity.this.context) * 2 / 3;
                ImageView imageView = (ImageView) holder.findView(ResourceIds.iv_image);
                RelativeLayout backImageView = (RelativeLayout) holder.findView(ResourceIds.rl_image_back);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) backImageView.getLayoutParams();
                // The image and its background get the same height, two thirds of the screen
                // width; on a screen 1080 pixels wide both become 720 pixels.
                params.height = imageH;
                imageView.setLayoutParams(params);
                backParams.height = imageH;
                backImageView.setLayoutParams(backParams);


                holder.findView(ResourceIds.ll_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The build id is passed to the detail screen as a string under the key
                        // "id".
                        bundle.putSerializable("id", bean.getBuild_id() + "");
                        navigateWithBundle(SceneMarketInfoActivity.class, bundle);
                    }
                });
            }
        };
        // Auto load-more starts off; the reply that called this method sets it from the page size
        // right afterwards.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1, which also starts a new generation in loadData.
        pageNum = 1;
        loadData();
    }
}
