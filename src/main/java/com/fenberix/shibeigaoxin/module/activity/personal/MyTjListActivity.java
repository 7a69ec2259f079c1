/*
 * Shows a paged list of company recommendation records fetched with getMyCompanyRecommendInfoList.
 * Each row shows the record's review status and release state, with buttons to release, withdraw
 * or edit it. Control comes from onCreate, pull-to-refresh, scroll-to-end and a return from
 * AddCompanyTjActivity into loadList, which reads and advances the pageNum cursor and fills
 * dataList. The inner adapter binds each record and sends release toggles to updateReleaseState,
 * which flips the record's is_release value locally once the server call succeeds.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import app.net.ApiClient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.MyCompanyRecommendInfoList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import dialogs.ConfirmCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

public class MyTjListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener, View.OnClickListener {

    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public ItemRecyclerAdapter adapter;
    public ImageView addButton;
    public TextView publishButton;

    /**
     * Raw list of MyCompanyRecommendInfoList.DataListBean rows. loadList clears it on page 1 and
     * appends to it otherwise, the adapter receives it at creation, and updateReleaseState edits
     * its entries by position.
     */
    public List dataList = new ArrayList();
    /**
     * Next page to request, counted from 1. Refresh and a successful return from the editor reset
     * it to 1, and it is incremented only after a response is handled, so a failed request leaves
     * it unchanged and the same page is asked for again.
     */
    public int pageNum = 1;
    /**
     * Request code for every launch of AddCompanyTjActivity; onActivityResult compares against
     * this field, not against its own parameter of the same name.
     */
    public int requestCode = 10001;

    @Override
    public int getLayoutId() {
        return ResourceIds2.activityMyTjList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("园区企业推荐展示");
        setTitleBarDrawable(DrawableIds.titleBarBackground);

        recyclerView = findViewTyped(ResourceIds.recyclerView, LoadMoreRecyclerView.class);
        emptyLayout = findViewTyped(ResourceIds.emptyLayout, LinearLayout.class);
        // The title bar's right image and right text both open the editor; see onClick.
        addButton = findViewTyped(ResourceIds.rightImage, ImageView.class);
        addButton.setVisibility(View.VISIBLE);
        addButton.setImageResource(DrawableIds.addIcon);

        publishButton = findViewTyped(ResourceIds.rightText, TextView.class);
        publishButton.setText("发布推介信息");

        // Pull-to-refresh reaches onRefresh, which restarts at page 1.
        setRefreshListener(this);
        setRefreshEnabled(true);

        addButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);

        // This first load runs before any adapter exists; initRecyclerView waits until the first
        // page arrives.
        loadList();
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        loadList();
    }

    @Override
    public void onLoadMore() {
        // No reset here, because pageNum already points past the last loaded page. Example: after
        // two full pages, pageNum is 3.
        loadList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from a launch made with this.requestCode triggers a reload; a cancelled
        // editor leaves the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            pageNum = 1;
            loadList();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.rightImage) {
            // Both title-bar buttons start the editor with an empty Bundle and no "id", unlike the
            // adapter's edit button, which passes one.
            navigateWithBundleForResult(AddCompanyTjActivity.class, new Bundle(), this.requestCode);
        } else if (v.getId() == ResourceIds.rightText) {
            navigateWithBundleForResult(AddCompanyTjActivity.class, new Bundle(), this.requestCode);
        }
    }

    /**
     * Runs once, on the first successful page. It registers this activity as the load-more
     * listener, so scrolling to the end reaches onLoadMore.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CompanyRecommendAdapter(this, context, dataList, ResourceIds2.itemMyTjList);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAutoLoadMoreEnable(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void loadList() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("pageNum", pageNum + "");
        // This page size of 10 must match the 10 that handleList checks to decide whether more
        // pages may exist.
        map.put("pageSize", "10");
        subscribe(ApiClient.getApi(map).getMyCompanyRecommendInfoList(map).map(new ActivityResultFunc()), new Subscriber() {
            @Override
            public void onStart() {
                super.onStart();
                // The refreshing indicator appears only for page-1 loads; load-more requests run
                // without it.
                if (pageNum == 1) {
                    showRefreshing();
                }
            }

            public void handleList(MyCompanyRecommendInfoList list) {
                stopRefreshing();
                // Page 1 replaces the list; later pages append to it.
                if (pageNum == 1) {
                    dataList.clear();
                }
                for (MyCompanyRecommendInfoList.DataListBean b : list.getData_list()) {
                    dataList.add(b);
                }
                // A null adapter means this is the first response since onCreate.
                if (adapter == null) {
                    initRecyclerView();
                } else {
                    // Later pages end the load-more state with notifyMoreFinish(true). On page 1
                    // the adapter is set again, so the view rebinds the cleared and refilled list.
                    if (pageNum != 1) {
                        recyclerView.notifyMoreFinish(true);
                    } else {
                        recyclerView.setAdapter(adapter);
                    }
                }
                // The empty-state switch happens only on page 1, so an empty later page never
                // hides rows already shown.
                if (pageNum == 1) {
                    if (dataList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
                // A full page of 10 means more records may exist. Example: 23 records arrive as
                // 10, 10, then 3, and the third response turns auto-load-more off.
                if (list.getData_list().size() == 10) {
                    recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }
                // Advanced only after handling, so the next onLoadMore asks for the following
                // page.
                pageNum++;
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onNext(Object o) {
                handleList((MyCompanyRecommendInfoList) o);
            }
        });
    }

    /**
     * Only recommend_id is sent, not the target state. The new state is derived locally from
     * releaseState, the value the row held when its button was confirmed, and position indexes
     * dataList directly.
     */
    private void updateReleaseState(final String id, final int position, final int releaseState) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("recommend_id", id);

        subscribe(ApiClient.getApi(params).appReleaseCompanyRecommend(params).map(new ActivityResultFunc()), new Subscriber() {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            public void handleResult(String result) {
                stopRefreshing();
                // Flip the local state: released becomes off-shelf, off-shelf becomes released
                if (releaseState == 1) {
                    ((MyCompanyRecommendInfoList.DataListBean) dataList.get(position)).setIs_release(2);
                } else if (releaseState == 2) {
                    ((MyCompanyRecommendInfoList.DataListBean) dataList.get(position)).setIs_release(1);
                }
                // Rebinding runs bindItem again, which swaps the release and withdraw buttons to
                // match the flipped state.
                recyclerView.notifyDataChanged();
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                // Unlike loadList, failures here show the error message as a toast.
                ToastUtils.show(context, e.getMessage());
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onNext(Object o) {
                handleResult((String) o);
            }
        });
    }

    /**
     * Binds one DataListBean per row. As an inner class it calls the activity's updateReleaseState
     * and navigateWithBundleForResult and reads requestCode directly.
     */
    public class CompanyRecommendAdapter extends ItemRecyclerAdapter {

        private final MyTjListActivity activity;

        public CompanyRecommendAdapter(MyTjListActivity activity, Context context, List data, int layoutId) {
            super(context, data, layoutId);
            this.activity = activity;
        }

        @Override
        public void bindItem(ItemViewHolder holder, final Object item, final int position) {
            final MyCompanyRecommendInfoList.DataListBean bean = (MyCompanyRecommendInfoList.DataListBean) item;

            holder.setText(ResourceIds.companyName, bean.getCompany_name());
            holder.setText(ResourceIds.intro, bean.getIntro());

            // Only the first image of a comma-separated list is shown
            String imagePath = "";
            // Example: "a.jpg,b.jpg" loads "a.jpg". A null or empty path leaves imagePath as the
            // empty string, which is passed along with the placeholder color.
            if (!StringUtils.isEmpty(bean.getImgpath())) {
                if (bean.getImgpath().contains(",")) {
                    imagePath = bean.getImgpath().split(",")[0];
                } else {
                    imagePath = bean.getImgpath();
                }
            }
            holder.loadImage(ResourceIds.image, ColorIds.placeholder, imagePath);

            // The is_release block below sets offShelf's visibility again.
            if (bean.getIs_release() == 1) {
                holder.setVisibility(ResourceIds.offShelf, View.VISIBLE);
            } else {
                holder.setVisibility(ResourceIds.offShelf, View.GONE);
            }

            TextView statusText = (TextView) holder.findView(ResourceIds.checkStatus);
            // Review states 0, 1 and 2 map to in-review, approved and failed labels, each with its
            // own text color; any other value changes neither the text nor the color.
            if (bean.getIschecked() == 0) {
                holder.setText(ResourceIds.checkStatus, "审核中");
                statusText.setTextColor(Color.parseColor("#3cc401"));
            } else if (bean.getIschecked() == 1) {
                holder.setText(ResourceIds.checkStatus, "审核通过");
                statusText.setTextColor(Color.parseColor("#f15835"));
            } else if (bean.getIschecked() == 2) {
                holder.setText(ResourceIds.checkStatus, "审核失败");
                statusText.setTextColor(Color.parseColor("#808080"));
            }

            TextView releaseText = (TextView) holder.findView(ResourceIds.releaseStatus);
            // State 0 (unreleased) hides all shelf controls; 1 (released) shows the withdraw
            // button; 2 (withdrawn) shows the release button again.
            if (bean.getIs_release() == 0) {
                holder.setText(ResourceIds.releaseStatus, "未发布");
                holder.setVisibility(ResourceIds.onShelf, View.GONE);
                holder.setVisibility(ResourceIds.offShelf, View.GONE);
                holder.setVisibility(ResourceIds.shelfActions, View.GONE);
                releaseText.setTextColor(Color.parseColor("#808080"));
                releaseText.setBackgroundResource(ColorIds.statusGrayBackground);
            } else if (bean.getIs_release() == 1) {
                holder.setText(ResourceIds.releaseStatus, "已发布");
                holder.setVisibility(ResourceIds.onShelf, View.GONE);
                holder.setVisibility(ResourceIds.offShelf, View.VISIBLE);
                holder.setVisibility(ResourceIds.shelfActions, View.VISIBLE);
                releaseText.setTextColor(Color.parseColor("#f15a35"));
                releaseText.setBackgroundResource(ColorIds.statusOrangeBackground);
            } else if (bean.getIs_release() == 2) {
                holder.setText(ResourceIds.releaseStatus, "已下架");
                holder.setVisibility(ResourceIds.onShelf, View.VISIBLE);
                holder.setVisibility(ResourceIds.shelfActions, View.VISIBLE);
                releaseText.setTextColor(Color.parseColor("#808080"));
                releaseText.setBackgroundResource(ColorIds.statusGrayBackground);
                holder.setVisibility(ResourceIds.offShelf, View.GONE);
            }

            holder.findView(ResourceIds.onShelf).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirmation comes before any request. The dialog closes right after
                    // updateReleaseState starts the call, not after the call finishes.
                    StringUtils.showConfirmDialog(activity, activity.context, "确定上架吗？", "确定", new ConfirmCallback() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            // bean and position are captured when the row is bound, so the toggle
                            // uses the is_release value from that moment.
                            updateReleaseState(bean.getRecommend_id() + "", position, bean.getIs_release());
                            dialog.dismiss();
                        }
                    });
                }
            });
            holder.findView(ResourceIds.offShelf).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StringUtils.showConfirmDialog(activity, activity.context, "确定下架吗？", "确定", new ConfirmCallback() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            updateReleaseState(bean.getRecommend_id() + "", position, bean.getIs_release());
                            dialog.dismiss();
                        }
                    });
                }
            });
            holder.findView(ResourceIds.edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putString("id", bean.getRecommend_id() + "");
                    // Passing "id" opens the editor on this record; a RESULT_OK return reloads the
                    // list from page 1 through onActivityResult.
                    navigateWithBundleForResult(AddCompanyTjActivity.class, args, requestCode);
                }
            });

        }
    }
}
