/*
 * Shows articles from the subscription list endpoint in a paged list with pull-to-refresh and
 * automatic load-more. onCreate binds the views and requests page 1. onRefresh resets pageNum to 1
 * and onLoadMore asks for the current pageNum; both go through loadArticles, whose reply handler
 * appends items, builds the adapter on the first reply and advances pageNum. Tapping an article
 * opens ArticleInfoActivity for a result and greys its title on return. The edit button opens
 * SubscribeManageEditActivity, or login, and a RESULT_OK from that screen reloads from page 1.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.ArticleSubsList;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SubscribeManageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener, View.OnClickListener {

    public LoadMoreRecyclerView recyclerView;

    public LinearLayout emptyView;

    public ImageView editButton;

    /**
     * Holds the items of every page loaded since the last page-1 reply. This same list object is
     * passed to the adapter, and clickedPosition indexes into it.
     */
    public List articles = new ArrayList();
    public ItemRecyclerAdapter adapter;
    /**
     * Page to request next; it starts at 1, is reset to 1 by a refresh or by a confirmed edit, and
     * goes up by one after each accepted reply.
     */
    public int pageNum = 1;
    /**
     * Request code for the edit screen; onActivityResult uses it and articleRequestCode to tell
     * the two returning screens apart.
     */
    public int editRequestCode = 10000;

    public final int articleRequestCode = 10001;
    /**
     * Adapter position of the last tapped article, read back when ArticleInfoActivity returns.
     */
    public int clickedPosition = 0;

    private void loadArticles() {
        LinkedHashMap params = new LinkedHashMap();
        params.put("pageNum", "" + pageNum);
        // Captured so the callbacks know which page this request was for, since pageNum itself can
        // change before the reply arrives.
        final int requestPage = pageNum;

        subscribe(apiClient.getApi(params)
                .articleSubsList(params)
                .map(new ActivityResultFunc()), new ProgressSubscriber<ArticleSubsList>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                // Only a first-page load shows the refresh spinner.
                if (pageNum == 1) {
                    showRefreshing();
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
                super.onError(e);
                // A failed load-more still ends the list's load-more state, as a successful one
                // does.
                if (requestPage != 1) {
                    recyclerView.notifyMoreFinish(true);
                }
            }

            @Override
            public void onNext(ArticleSubsList result) {
                super.onNext(result);
                // A reply for a page that is no longer the one expected, for example after a
                // refresh, is dropped, only ending its load-more state.
                if (requestPage != pageNum) {
                    if (requestPage != 1) {
                        recyclerView.notifyMoreFinish(true);
                    }
                    return;
                }
                stopRefreshing();
                if (pageNum == 1) {
                    // Page 1 replaces the list instead of appending to it, so a refresh starts
                    // over.
                    articles.clear();
                }

                for (ArticleSubsList.ArticleListBean item : result.getArticleList()) {
                    articles.add(item);
                }

                // The first accepted reply builds the adapter over articles. Later replies either
                // end load-more or, for page 1, set the adapter again so the replaced contents are
                // drawn.
                if (adapter == null) {
                    setupRecyclerView();
                } else {
                    if (pageNum != 1) {
                        recyclerView.notifyMoreFinish(true);
                    } else {
                        recyclerView.setAdapter(adapter);
                    }
                }

                // The empty view is switched only on page 1; a later page with no items leaves the
                // list already shown in place.
                if (pageNum == 1) {
                    if (articles.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                // A full page of 10 means more pages may follow
                if (result.getArticleList().size() == 10) {
                    recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }
                // Example: page 1 returns 10 items, so load-more is enabled and pageNum becomes 2;
                // page 2 returns 4, so load-more is disabled and pageNum becomes 3.
                pageNum++;
            }
        });
    }


    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows title, click count, date and source. A tap records the position and opens
        // ArticleInfoActivity with the article id passed as a string.
        adapter = new ItemRecyclerAdapter(this, articles, ResourceIds2.item_subscribe_article) {

            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindArticle(holder, (ArticleSubsList.ArticleListBean) item, position);
            }

            public void bindArticle(final ItemViewHolder holder, final ArticleSubsList.ArticleListBean article, final int position) {
                holder.setText(ResourceIds.title, article.getArticle_title());
                holder.setText(ResourceIds.click_num, article.getClicknum() + "");
                holder.setText(ResourceIds.publish_date, article.getPublish_date());
                holder.setText(ResourceIds.source, "来源：" + article.getSource());

                //已读后标题变灰
                TextView title = (TextView) holder.findView(ResourceIds.title);
                // Any readstatus other than 1 sets the title back to black, which matters because
                // row holders are reused.
                if (article.getReadstatus() == 1) {
                    title.setTextColor(Color.parseColor("#898989"));
                } else {
                    title.setTextColor(Color.BLACK);
                }

                holder.findView(ResourceIds.item_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickedPosition = position;
                        Bundle b = new Bundle();
                        b.putString("id", article.getArticle_id() + "");
                        navigateWithBundleForResult(ArticleInfoActivity.class, b, articleRequestCode);
                    }
                });
            }
        };

        // Load-more starts off; the page-size check in the reply handler turns it on after a full
        // page.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_subscribe_manage;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed save from the edit screen reloads from page 1; leaving that screen any
        // other way changes nothing here.
        if (resultCode == RESULT_OK && requestCode == editRequestCode) {
            pageNum = 1;
            loadArticles();
        }

        // Any return from the article screen, whatever its result code, marks the tapped article
        // read locally and redraws just that row. clickedPosition must still index the same item
        // for this to hit the right row.
        if (requestCode == articleRequestCode) {
            ((ArticleSubsList.ArticleListBean) articles.get(clickedPosition)).setReadstatus(1);
            recyclerView.notifyItemChanged(clickedPosition);
        }
    }


    @Override
    public void onRefresh() {
        pageNum = 1;
        loadArticles();
    }

    @Override
    public void onLoadMore() {
        loadArticles();
    }


    @Override
    public void onClick(View v) {
        // Only the title-bar edit image is handled. Without a login the user is sent to
        // LoginActivity instead, and no result is expected from it.
        if (v.getId() == ResourceIds.title_right_image) {
            if (App.isLogin()) {
                navigateWithBundleForResult(SubscribeManageEditActivity.class, new Bundle(), editRequestCode);
            } else {
                navigateTo(LoginActivity.class);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbarTitle("我的订阅");
        setTitleBarDrawable(DrawableIds.title_bar);

        // Views are bound before loadArticles because its reply handler uses recyclerView and
        // emptyView.
        recyclerView = findViewTyped(ResourceIds.recycler_view, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(ResourceIds.empty_layout, LinearLayout.class);
        editButton = findViewTyped(ResourceIds.title_right_image, ImageView.class);
        editButton.setImageResource(DrawableIds.ic_edit);


        editButton.setVisibility(View.VISIBLE);
        editButton.setOnClickListener(this);

        setRefreshListener(this);
        setRefreshEnabled(true);
        loadArticles();
    }
}
