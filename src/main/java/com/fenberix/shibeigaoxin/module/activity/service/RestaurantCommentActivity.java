/*
 * Shows a restaurant's header (logo, name, rounded total score) above a paged list of customer
 * reviews fetched from the server, and gates the way to writing a new review. onCreate reads the
 * restaurant from the "bean" intent extra, binds the views, fills the header and requests page 1.
 * Pull-to-refresh resets pageNum to 1 before reloading, while load-more reuses whatever pageNum
 * the last successful response left. Each successful response appends to the shared comments list
 * and advances pageNum, and page 1 clears the list first. The comment button sends logged-out
 * users to login; otherwise it runs a server status check and opens the scoring screen with the
 * same bean when the check succeeds.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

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
import app.res.DrawableIds;
import res.LayoutRes;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.RepastAppraiseList;
import com.fenberix.shibeigaoxin.bean.RepastInfoList;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.CircleImageView;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;
import com.fenberix.shibeigaoxin.view.StarRatingView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class RestaurantCommentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {

    public LoadMoreRecyclerView commentList;
    public ItemRecyclerAdapter adapter;
    public LinearLayout emptyView;
    /**
     * Handed to the adapter when it is created; the list object itself is never replaced, only
     * cleared and appended to by handleList.
     */
    public List comments = new ArrayList();
    public RepastInfoList.DatalistBean restaurant;
    /**
     * Next page to request, starting at 1; handleList increments it after every successful
     * response and onRefresh resets it.
     */
    public int pageNum = 1;
    public CircleImageView shopLogo;
    public TextView shopName;
    public TextView commentCountText;
    public StarRatingView ratingView;
    public TextView commentButton;
    public TextView scoreText;

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_restaurant_comment;
    }

    private void bindViews() {
        commentList = findViewTyped(ResourceIds.comment_recycler, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(ResourceIds.empty_layout, LinearLayout.class);
        shopLogo = findViewTyped(ResourceIds.head_img, CircleImageView.class);
        shopName = findViewTyped(ResourceIds.shop_name_tv, TextView.class);
        ratingView = findViewTyped(ResourceIds.total_rating, StarRatingView.class);
        scoreText = findViewTyped(ResourceIds.score_tv, TextView.class);
        commentCountText = findViewTyped(ResourceIds.comment_count_tv, TextView.class);

        commentButton = findViewTyped(ResourceIds.comment_btn, TextView.class);
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!App.isLogin()) {
                    navigateTo(LoginActivity.class);
                } else {
                    // Logged-in users still need a successful status check from the server before
                    // the scoring screen opens.
                    checkAndOpenScore();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("餐饮评论");

        setTitleBarDrawable(DrawableIds.title_bar_bg);
        // The header is filled only when this extra is present; the comment request and the status
        // check both read the repast_id from it.
        restaurant = (RepastInfoList.DatalistBean) getIntent().getSerializableExtra("bean");

        bindViews();
        if (restaurant != null) {
            ImageLoader2.load(shopLogo, DrawableIds.default_head, AppConstants.IMAGE_BASE_URL + restaurant.getLogopath());
            shopName.setText(restaurant.getRepast_name());
            // Rounds half-to-even to a whole number: 3.5 becomes 4 and 4.5 also becomes 4. The
            // star view then receives twice that (4 gives 8) and the text shows "4.0".
            BigDecimal totalScore = new BigDecimal(restaurant.getTotal_score());
            totalScore = totalScore.setScale(0, BigDecimal.ROUND_HALF_EVEN);
            ratingView.setRate(Integer.parseInt(totalScore.toString()) * 2);
            scoreText.setText(Integer.parseInt(totalScore.toString()) + ".0");
        }

        setRefreshListener(this);
        setRefreshEnabled(true);

        loadComments();
    }

    @Override
    public void onRefresh() {
        // Back to the first page, so handleList clears the old items before adding the new ones.
        pageNum = 1;
        loadComments();
    }

    @Override
    public void onLoadMore() {
        // Requests the page after the last one loaded, because handleList already advanced
        // pageNum.
        loadComments();
    }

    private void loadComments() {
        LinkedHashMap map = new LinkedHashMap();
        // Values go as strings, and the same map is passed to getApi as well as to the request.
        map.put("pageNum", "" + pageNum);
        map.put("repast_id", "" + restaurant.getRepast_id());

        subscribe(apiClient.getApi(map).getRepastAppraiseList(map).map(new ActivityResultFunc()),
                new ProgressSubscriber(this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only the first page shows the refresh indicator.
                        if (pageNum == 1) {
                            showRefreshing();
                        }
                    }

                    public void handleList(RepastAppraiseList data) {
                        super.onNext(data);
                        stopRefreshing();
                        // Page 1 replaces the list and later pages append to it.
                        if (pageNum == 1) {
                            comments.clear();
                        }
                        for (RepastAppraiseList.DatalistBean res : data.getDatalist()) {
                            comments.add(res);
                        }
                        // The first successful response builds the adapter; after that, a later
                        // page only ends the load-more state, while a fresh page 1 sets the
                        // adapter again so the cleared and refilled list is redrawn.
                        if (adapter == null) {
                            configureRecyclerView();
                        } else {
                            if (pageNum != 1) {
                                commentList.notifyMoreFinish(true);
                            } else {
                                commentList.setAdapter(adapter);
                            }
                        }
                        // The empty view is decided only on page 1, so an empty later page leaves
                        // the existing list on screen.
                        if (pageNum == 1) {
                            if (comments.size() > 0) {
                                commentList.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else {
                                commentList.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                        // 满一页（10条）时才可能还有更多
                        if (10 == data.getDatalist().size()) {
                            commentList.setAutoLoadMoreEnable(true);
                        } else {
                            commentList.setAutoLoadMoreEnable(false);
                        }
                        // Advanced even when the page came back short. For example, page 1 with 10
                        // items enables auto-load and the next onLoadMore asks for page 2, while 7
                        // items turn auto-load off.
                        pageNum++;
                        // Uses the server's total count, not comments.size().
                        commentCountText.setText("评论(" + data.getCountnum() + ")");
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
                        // The response has already been mapped by ActivityResultFunc and is cast
                        // to the list type here.
                        handleList((RepastAppraiseList) o);
                    }
                });
    }

    /**
     * Runs only once, from the first successful response. The auto-load-more setting made here is
     * overridden in that same handleList call, based on that page's size.
     */
    private void configureRecyclerView() {
        commentList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter(this, comments, LayoutRes.item_restaurant_comment) {
            @Override
            public void bindItem(ItemViewHolder baseHolder, Object item, int pos) {
                bindAppraise(baseHolder, (RepastAppraiseList.DatalistBean) item, pos);
            }

            // 点评
            public void bindAppraise(ItemViewHolder viewHolder, RepastAppraiseList.DatalistBean appraise, int postion) {
                viewHolder.loadImage(ResourceIds.head_img, DrawableIds.default_head, appraise.getImg());
                viewHolder.setText(ResourceIds.nickname_tv, appraise.getNickname());
                viewHolder.setText(ResourceIds.time_tv, appraise.getAppraise_time());
                viewHolder.setText(ResourceIds.content_tv,appraise.getAppraise_content());

            }
        };

        commentList.setAutoLoadMoreEnable(false);
        commentList.setAdapter(adapter);

        commentList.setLoadMoreListener(this);
        commentList.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Any successful response opens the scoring screen with the same restaurant bean; a failed
     * check shows the error message as a toast and stays here.
     */
    public final void checkAndOpenScore(){
        LinkedHashMap map = new LinkedHashMap();
        map.put("repast_id", "" + restaurant.getRepast_id());

        subscribe(apiClient.getApi(map).getRepastAppraiseStatus(map).map(new ActivityResultFunc()),
                new ProgressSubscriber(this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }

                    public void handleSuccess(String data) {
                        super.onNext(data);
                        stopRefreshing();

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", restaurant);
                        navigateWithBundle(RestaurantScoreActivity.class, bundle);
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        stopRefreshing();
                        ToastUtils.show(context, e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        handleSuccess((String) o);
                    }
                });


    }

}
