/*
 * Shows a paged list of park news for the type and subtype passed in the arguments, loaded from
 * the news-list API with pull-to-refresh and load-more on scroll. createContentView reads the
 * arguments and binds the views, then starts the first request and builds the adapter. loadNews
 * appends each page to newsList, which the adapter reads directly. pageNum is shared state: it
 * advances after every handled page and is reset to 1 by a refresh. The loading flag keeps a pull
 * from starting while another load runs. Tapping a row marks it read, opens the detail screen for
 * a result and repaints that row on return.
 */
package com.fenberix.shibeigaoxin.module.fragment.home;

import app.net.ApiClient;
import android.content.Intent;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.res.ColorIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.NTNewsList;
import com.fenberix.shibeigaoxin.module.activity.home.ParkIntroduceInfoActivity;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ParkIntroduceFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {
    /**
     * Backing list shared with the adapter; holds NTnewsListBean items and is cleared only when
     * page 1 arrives, so later pages are appended.
     */
    public List newsList = new ArrayList();
    public ItemRecyclerAdapter adapter;
    /**
     * True from the start of a first-page load or a load-more until stopRefreshing; onRefresh
     * checks it to drop a pull while a request is running.
     */
    public boolean loading = false;
    public View rootView;
    public LinearLayout emptyView;
    /**
     * Next page to request; starts at 1 and is incremented after each page that is handled.
     */
    public int pageNum = 1;
    /**
     * Also the full-page threshold: a response with exactly this many items keeps auto load-more
     * on.
     */
    public int pageSize = 10;
    public int typeId;
    public int subTypeId;
    public LoadMoreRecyclerView recyclerView;

    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Request code for the detail screen, matched in onActivityResult.
     */
    public final int detailRequestCode = 10000;
    /**
     * Adapter position of the last tapped row, repainted when the detail screen returns.
     */
    public int clickedPosition = 0;

    public ParkIntroduceFragment() {
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // Without arguments, typeId and subTypeId stay 0 and are sent as 0 in the request.
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            this.typeId = arguments.getInt("typeid");
            this.subTypeId = arguments.getInt("subtypeid");
        }
        this.rootView = inflater.inflate(ResourceIds2.fragment_park_introduce, null);
        this.recyclerView = findViewTyped(ResourceIds.recycler_view, LoadMoreRecyclerView.class, rootView);
        this.emptyView = findViewTyped(ResourceIds.empty_layout, LinearLayout.class, this.rootView);
        this.swipeRefreshLayout = findViewTyped(ResourceIds.swipe_refresh_layout, SwipeRefreshLayout.class, this.rootView);
        setRefreshListener(this);
        // pull to refresh功能
        setRefreshEnabled(true);
        // setupRecyclerView runs right after this in the same call; handleNewsList still creates
        // the adapter itself if it is null when the first page arrives.
        loadNews(pageNum);
        setupRecyclerView();
        return rootView;
    }

    public void stopRefreshing() {
        // The null check lets this run from onDestroy or a callback even if the views were never
        // bound; loading is cleared only inside it.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            loading = false;
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void showRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
        loading = true;
    }

    /**
     * Any result for detailRequestCode, whatever its resultCode, rebinds the clicked row so it
     * picks up the readstatus 1 set on click and shows grey text.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == detailRequestCode) {
            recyclerView.notifyItemChanged(clickedPosition);
        }
    }

    /**
     * 布局销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the spinner and resets loading when the fragment goes away.
        stopRefreshing();
    }

    /**
     * The request sends the field pageNum, not page; page only decides first-page behaviour
     * (spinner, clearing, empty view). Callers pass pageNum, so the two match.
     */
    private void loadNews(final int page) {
        LinkedHashMap<String,String> map = new LinkedHashMap<String, String>();
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", "" + pageSize);
        map.put("subtypeid", "" + subTypeId);
        map.put("typeid", "" + typeId);
        subscribe(ApiClient.getApi(map).getNTNewsList(map).map(new FragmentResultFunc()), new Subscriber() {

            @Override
            public void onStart() {
                super.onStart();
                // Only first-page loads show the pull spinner; later pages do not.
                if (page == 1) {
                    showRefreshing();
                }
            }

            public void handleNewsList(NTNewsList t) {
                stopRefreshing();
                if (page == 1) {
                    newsList.clear();
                }
                for (NTNewsList.NTnewsListBean b : t.getNTnewsList()) {
                    newsList.add(b);
                }
                if (adapter == null) {
                    setupRecyclerView();
                } else {
                    // For a later page, notifyMoreFinish(true) tells the list that the load
                    // finished; for page 1, setting the adapter again redraws the refilled list.
                    if (page != 1) {
                        recyclerView.notifyMoreFinish(true);
                    } else {
                        recyclerView.setAdapter(adapter);
                    }
                }
                // The empty view is toggled only on page 1; an empty later page leaves the current
                // visibility as it is.
                if (page == 1) {
                    if (newsList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // With pageSize 10, a page of 10 items enables auto load-more; a page of 7 marks
                // the end and disables it.
                if (t.getNTnewsList().size() == pageSize) {
                    recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }
                // Advances only after a page was handled; onError leaves pageNum unchanged, so the
                // same page is requested next time.
                pageNum = pageNum + 1;
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                // Errors are silent here; only the spinner and the loading flag are reset.
                stopRefreshing();
            }

            @Override
            public void onNext(Object o) {
                handleNewsList((NTNewsList) o);
            }
        });
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ItemRecyclerAdapter(getActivity(), newsList, ResourceIds2.item_park_introduce) {
            @Override
            public void bindItem(ItemViewHolder holder, Object o, final int position) {
                bindNews(holder, (NTNewsList.NTnewsListBean) o, position);
            }

            public void bindNews(ItemViewHolder holder, final NTNewsList.NTnewsListBean bean, final int position) {
                holder.loadImage(ResourceIds.news_image, ColorIds.image_placeholder, bean.getImg_path());
                holder.setText(ResourceIds.title_text, bean.getTitle());
                holder.setText(ResourceIds.introduction_text, bean.getIntroduction());
                // fcreatetimes is parsed as a date-time, then reformatted as a date for display.
                holder.setText(ResourceIds.time_text, DateUtils2.formatIsoDate(DateUtils2.parseDateTime(bean.getFcreatetimes())));
                holder.setText(ResourceIds.view_count_text, "浏览量：" + bean.getView_num());
                RelativeLayout relativeLayout = (RelativeLayout) holder.findView(ResourceIds.item_layout);
                TextView textView_name = (TextView) holder.findView(ResourceIds.title_text);
                TextView textView_desc = (TextView) holder.findView(ResourceIds.introduction_text);
                TextView textView_time = (TextView) holder.findView(ResourceIds.time_text);
                TextView textView_num = (TextView) holder.findView(ResourceIds.view_count_text);
                // readstatus 1 greys all four texts; any other value uses darker per-field
                // colours. Both branches set every colour, so a recycled view never keeps the
                // previous row's colours.
                if (bean.getReadstatus() == 1) {
                    textView_name.setTextColor(Color.parseColor("#999999"));
                    textView_desc.setTextColor(Color.parseColor("#999999"));
                    textView_time.setTextColor(Color.parseColor("#999999"));
                    textView_num.setTextColor(Color.parseColor("#999999"));
                } else {
                    textView_name.setTextColor(Color.parseColor("#333333"));
                    textView_desc.setTextColor(Color.parseColor("#808080"));
                    textView_time.setTextColor(Color.parseColor("#595757"));
                    textView_num.setTextColor(Color.parseColor("#595757"));
                }
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marking the bean read before navigating is what lets onActivityResult
                        // repaint the row grey; only the local bean changes and no request is made
                        // here.
                        clickedPosition = position;
                        bean.setReadstatus(1);
                        Bundle b = new Bundle();
                        b.putString("id", bean.getNewid() + "");
                        b.putString("summary", bean.getIntroduction());
                        // The detail screen gets a full image URL built by prefixing
                        // IMAGE_BASE_URL to the item's path.
                        b.putString("img", AppConstants.IMAGE_BASE_URL + bean.getImg_path());
                        navigateWithBundleForResult(ParkIntroduceInfoActivity.class, b, detailRequestCode);
                    }
                });
            }
        };
        // Auto load-more starts on and is then switched by each page's size in handleNewsList.
        recyclerView.setAutoLoadMoreEnable(true);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // 1 is DividerItemDecoration's vertical orientation, matching the vertical
        // LinearLayoutManager.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
    }

    @Override
    public void onLoadMore() {
        // Sets loading without showing the spinner, so a pull during a load-more is ignored.
        loading = true;
        loadNews(pageNum);
    }

    @Override
    public void onRefresh() {
        // A pull during a running load only hides the spinner; no second request starts.
        if (loading) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        pageNum = 1;
        loadNews(pageNum);
    }

}
