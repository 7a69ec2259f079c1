/*
 * Lists park-introduction news of one type in a paged, pull-to-refresh list and opens the detail
 * screen for a tapped item. The type id and an optional title come from the intent. loadNewsList
 * requests a page using the shared pageNum and pageSize fields. It appends the results to
 * newsList, clearing the list first for page 1, and advances pageNum after each successful reply.
 * The adapter is built on the first reply; later page-1 loads attach it again, and later pages
 * notify the load-more view. Auto load-more stays on only while a page comes back full, and read
 * items are drawn in grey.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import res.AppRes;
import app.res.ColorIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.NTNewsList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ParkIntroduceNoTypeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerView.LoadMoreListener {

    public LoadMoreRecyclerView recyclerView;
    /**
     * Raw list handed to the adapter; it holds NTnewsListBean entries in display order and is
     * changed in place by every load.
     */
    public List newsList = new ArrayList<>();
    public ItemRecyclerAdapter adapter;
    /**
     * Next page to request. It starts at 1, is reset to 1 by onRefresh and is incremented after
     * each successful reply.
     */
    public int pageNum = 1;
    public int pageSize = 10;
    public LinearLayout emptyLayout;
    public String title;
    public String typeId;
    /**
     * Request code used when opening the detail screen; selectedPosition stores the row last
     * tapped.
     */
    public final int requestCode = 10000;
    public int selectedPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("园区介绍");//title bar
        setTitleBarDrawable(AppRes.ic_title_bar);//title bar drawable
        title = getIntent().getStringExtra("title");
        typeId = getIntent().getStringExtra("typeid");
        // The default title is replaced only when the intent supplies a non-empty title.
        if (!StringUtils.isEmpty(title))
            initToolbarTitle(title);
        recyclerView = findViewTyped(ResourceIds.recycler_view, LoadMoreRecyclerView.class);
        emptyLayout = findViewTyped(ResourceIds.layout_empty, LinearLayout.class);
        setRefreshListener(this);
        setRefreshEnabled(true);
        loadNewsList(pageNum);
    }

    @Override
    public int getLayoutId() {
        return ResourceIds2.resId2131493049;
    }

    @Override
    public void onRefresh() {
        // pageNum must be reset before the call, because the request map reads the field rather
        // than the argument.
        pageNum = 1;
        loadNewsList(1);
    }

    /**
     * 加载新闻列表
     */
    public final void loadNewsList(final int page) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // The request sends the field pageNum; the page argument only decides spinner, clearing
        // and adapter handling. For example, after page 1 succeeds pageNum is 2, so onLoadMore
        // requests page 2 with page == 2 and the rows are appended.
        map.put("pageNum", pageNum + "");
        map.put("pageSize", pageSize + "");
        // String concatenation turns a null typeId into the text "null".
        map.put("typeid", typeId + "");

        subscribe(ApiClient.getApi(map).getNTNewsList(map).map(new ActivityResultFunc()), new Subscriber<NTNewsList>() {
            @Override
            public void onStart() {
                super.onStart();
                // Only first-page loads show the swipe spinner.
                if (page == 1) {
                    showRefreshing();
                }
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                // An error only stops the spinner; pageNum is unchanged, so the next load-more
                // asks for the same page again.
                stopRefreshing();
            }

            @Override
            public void onNext(NTNewsList r) {
                stopRefreshing();
                if (page == 1) {
                    newsList.clear();
                }
                for (NTNewsList.NTnewsListBean giftListBean : r.getNTnewsList()) {
                    newsList.add(giftListBean);
                }
                // The first reply builds the adapter and registers its listeners. A later page-1
                // reload sets the adapter again to redraw from the cleared list, and other pages
                // call notifyMoreFinish(true).
                if (adapter == null) {
                    setupAdapter();
                } else {
                    if (page != 1) {
                        recyclerView.notifyMoreFinish(true);
                    } else {
                        recyclerView.setAdapter(adapter);
                    }
                }
                // The empty view is decided only on page 1, so an empty later page leaves the rows
                // already loaded on screen.
                if (page == 1) {
                    if (newsList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
                // This runs after setupAdapter's own enable call and sets the final state. With
                // pageSize 10, a reply of 10 items keeps auto-load on and 7 turns it off. A last
                // page of exactly 10 leads to one more request, which returns 0 items and then
                // turns it off.
                if (r.getNTnewsList().size() == pageSize)
                    recyclerView.setAutoLoadMoreEnable(true);
                else
                    recyclerView.setAutoLoadMoreEnable(false);
                pageNum++;
            }
        });
    }

    private void setupAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ItemRecyclerAdapter(context, newsList, ResourceIds2.resId2131493338) {
            @Override
            public void bindItem(ItemViewHolder holder, Object data, final int position) {
                // Every entry in newsList is an NTnewsListBean, so this cast holds for all rows.
                final NTNewsList.NTnewsListBean item = (NTNewsList.NTnewsListBean) data;
                holder.loadImage(ResourceIds.img_cover, ColorIds.color_placeholder, item.getImg_path());
                holder.setText(ResourceIds.txt_title, item.getTitle());
                holder.setText(ResourceIds.txt_summary, item.getIntroduction() );
                holder.setText(ResourceIds.txt_date,  DateUtils2.formatIsoDate(DateUtils2.parseDateTime( item.getFcreatetimes())));
                holder.setText(ResourceIds.txt_viewnum, "浏览量："+ item.getView_num());
                RelativeLayout rl = (RelativeLayout) holder.findView(ResourceIds.layout_item);
                TextView txt_title = (TextView) holder.findView(ResourceIds.txt_title);
                TextView txt_summary = (TextView) holder.findView(ResourceIds.txt_summary);
                TextView txt_date = (TextView) holder.findView(ResourceIds.txt_date);
                TextView txt_viewnum = (TextView) holder.findView(ResourceIds.txt_viewnum);
                // readstatus 1 greys all four texts with #999999. Both branches set every colour,
                // so a row view shown again for another item takes on that item's state.
                if(item.getReadstatus() == 1){
                    txt_title.setTextColor(Color. parseColor("#999999"));
                    txt_summary.setTextColor(Color. parseColor("#999999"));
                    txt_date.setTextColor(Color. parseColor("#999999"));
                    txt_viewnum.setTextColor(Color. parseColor("#999999"));
                }else{
                    txt_title.setTextColor(Color. parseColor("#333333"));
                    txt_summary.setTextColor(Color. parseColor("#808080"));
                    txt_date.setTextColor(Color. parseColor("#595757"));
                    txt_viewnum.setTextColor(Color. parseColor("#595757"));
                }
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Of these extras, ParkIntroduceInfoActivity reads only "id"; the image
                        // URL is IMAGE_BASE_URL joined with the item's relative path.
                        selectedPosition = position;
                        Bundle bundle = new Bundle();
                        bundle.putString("id", item.getNewid() + "");
                        bundle.putString("summary", item.getIntroduction());
                        bundle.putString("img", AppConstants.IMAGE_BASE_URL + item.getImg_path());
                        navigateWithBundleForResult(ParkIntroduceInfoActivity.class, bundle, requestCode);
                    }
                });
            }
        };
        // The list calls onLoadMore on this activity, which requests whatever pageNum the last
        // successful reply left.
        recyclerView.setAutoLoadMoreEnable(true);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
    }

    @Override
    public void onLoadMore() {
        loadNewsList(pageNum);
    }
}
