/*
 * Lists the current user's training sign-ups page by page with pull-to-refresh and load-more,
 * opens a sign-up's detail screen on tap, and cancels a sign-up after confirmation. loadTrainings
 * requests pages of 10 using pageNum, merges each result into items and advances pageNum. The
 * adapter is created once, on the first successful load, and binds each row's status to a label, a
 * colour and the visibility of its cancel button. cancelApply sends the apply and train ids and
 * removes the matching row when the call succeeds. The spinner and the refresh listener are driven
 * through BaseActivity helpers.
 */
package com.fenberix.shibeigaoxin.module.fragment.personal;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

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

import com.fenberix.shibeigaoxin.bean.MyTrainList;
import com.fenberix.shibeigaoxin.module.activity.personal.SignupPxInfoActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import dialogs.ConfirmCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 我的培训
 */
public class MyWorkineduActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {

    public ItemRecyclerAdapter adapter;
    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyView;
    /**
     * Shared with the adapter by reference; page 1 replaces its contents, later pages append, and
     * a successful cancel removes one entry.
     */
    public List<MyTrainList.ListBean> items = new ArrayList<>();

    /**
     * Next page to fetch, advanced only after a successful load and reset to 1 by onRefresh.
     */
    public int pageNum =1;
    @Override
    public int getLayoutId(){
        return LayoutIds.activityMyWorkinedu;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("培训预约申请");
        setTitleBarDrawable(DrawableIds.titleBarBackground);
        recyclerView = findViewTyped(ResourceIds.recyclerView,LoadMoreRecyclerView.class);
        emptyView = findViewTyped(ResourceIds.emptyLayout, LinearLayout.class);
        setRefreshListener(this);
        setRefreshEnabled(true);
        loadTrainings();
    }

    //    加载培训列表
    private void loadTrainings(){

        LinkedHashMap<String,String> loadtrainmap = new LinkedHashMap();
        loadtrainmap.put("pageNum",""+pageNum );
        // The fixed page size of 10 matches the full-page check in onSuccess that decides whether
        // more pages are fetched.
        loadtrainmap.put("pageSize", "10");
        subscribe(
                apiClient.getApi(loadtrainmap).getMyTrain(loadtrainmap).map(new ActivityResultFunc()
                ),
                new ProgressSubscriber(this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }

                    public void onSuccess(MyTrainList trainList) {
                        // The progress subscriber's own onNext handling runs first, before this
                        // screen uses the result.
                        super.onNext(trainList);
                        stopRefreshing();
                        // On page 1 the list is cleared before the new rows are added, so a
                        // refresh replaces rather than appends.
                        if (pageNum == 1) {
                            items.clear();
                        }
                        for (MyTrainList.ListBean menu : trainList.getList()) {
                            items.add(menu);
                        }
                        // The adapter is built only on the first success; after that page 1
                        // re-sets it and later pages just end the load-more.
                        if (adapter == null) {
                            setupRecyclerView();
                        } else {
                            if (pageNum != 1)
                                recyclerView.notifyMoreFinish(true);
                            else
                                recyclerView.setAdapter(adapter);
                        }
                        // Empty versus list visibility is decided only on page 1, because
                        // appending rows cannot make the list empty.
                        if(pageNum==1) {
                            if(items.size()>0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            }else{
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                        // 返回满一页时才开启自动加载更多
                        if(trainList.getList().size()==10)
                            recyclerView.setAutoLoadMoreEnable(true);
                        else
                            recyclerView.setAutoLoadMoreEnable(false);
                        // For example, page 1 returning 10 rows enables auto load-more and sets
                        // pageNum to 2, while 7 rows disables it and still advances pageNum.
                        pageNum++;
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The progress subscriber's own error handling runs, then the spinner is
                        // stopped and any load-more is ended.
                        super.onError(e);
                        stopRefreshing();
                        // Only an append that failed after the adapter exists needs its load-more
                        // ended; pageNum is not advanced, so that page is retried.
                        if (pageNum != 1 && adapter != null)
                            recyclerView.notifyMoreFinish(true);
                    }

                    @Override
                    public void onNext(Object o) {
                        // Results come as Object; a result that is not a MyTrainList throws
                        // ClassCastException.
                        onSuccess((MyTrainList) o);
                    }
                }
        );
    }
    /**
     * Auto load-more starts off here and is then turned on by onSuccess only when the first page
     * came back full.
     */
    private void setupRecyclerView(){
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter(this, items, LayoutIds.itemMyTrain) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindTrainItem(holder,(MyTrainList.ListBean) item, position);
            }
            public void bindTrainItem(ItemViewHolder holder, final MyTrainList.ListBean train, final int position) {
                holder.setText(ResourceIds.titleText, train.getTrain_title());
                holder.setText(ResourceIds.startTimeText, train.getTrain_starttime());
                holder.setText(ResourceIds.endTimeText, train.getTrain_endtime());
                holder.setText(ResourceIds.addressText, train.getTraincenter_address()+""+train.getTraincenter_address_detail());
                holder.loadImage(ResourceIds.coverImage, ColorIds.placeholder, train.getImgpath());
                // The cancel button is made visible by default, and each status branch below then
                // decides its final visibility.
                holder.setVisibility(ResourceIds.cancelButton,View.VISIBLE);
                // Status 0 is the only state that keeps the cancel button; status 1 shows the same
                // label without it, and status 3 or an unknown code switches to the inactive
                // colour.
                if (train.getTrain_status()==0){
                    holder.setText(ResourceIds.statusText,"已报名");
                    holder.setVisibility(ResourceIds.cancelButton,View.VISIBLE);
                    holder.setTextColor(ResourceIds.statusText, ColorIds.statusActive, MyWorkineduActivity.this.context);
                }else if (train.getTrain_status()==1){
                    holder.setText(ResourceIds.statusText,"已报名");
                    holder.setVisibility(ResourceIds.cancelButton,View.GONE);
                    holder.setTextColor(ResourceIds.statusText, ColorIds.statusActive, MyWorkineduActivity.this.context);
                } else if (train.getTrain_status()==2){
                    holder.setText(ResourceIds.statusText,"培训中");
                    holder.setVisibility(ResourceIds.cancelButton,View.GONE);
                    holder.setTextColor(ResourceIds.statusText, ColorIds.statusActive, MyWorkineduActivity.this.context);
                } else if (train.getTrain_status()==3){
                    holder.setText(ResourceIds.statusText,"培训结束");
                    holder.setTextColor(ResourceIds.statusText, ColorIds.statusInactive, MyWorkineduActivity.this.context);
                    holder.setVisibility(ResourceIds.cancelButton,View.GONE);
                } else{
                    holder.setText(ResourceIds.statusText,"未知");
                    holder.setTextColor(ResourceIds.statusText, ColorIds.statusInactive,MyWorkineduActivity.this.context);
                    holder.setVisibility(ResourceIds.cancelButton,View.GONE);
                }
                // Tapping a row opens the detail screen, passing the apply id as a string under
                // "id".
                holder.findView(ResourceIds.itemLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle b = new Bundle();
                        b.putString("id", "" + train.getApply_id());
                        navigateWithBundle(SignupPxInfoActivity.class, b);
                    }
                });
                // The listener is set again on each bind, so it captures this row's train and not
                // one left over from a recycled view.
                holder.findView(ResourceIds.cancelButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StringUtils.showConfirmDialog(MyWorkineduActivity.this,MyWorkineduActivity.this.context, "确定取消该报名吗？", "确定", new ConfirmCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
//                                申请取消报名
                                cancelApply("" + train.getApply_id(), "" + train.getTrain_id());
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        };
        // Auto load-more stays off until the first page's size is known; the listener is attached
        // before the adapter is set.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    public void onRefresh() {
        // Page 1 makes the next successful load clear items before adding rows.
        pageNum=1;
        loadTrainings();
    }
    @Override
    public void onLoadMore() {
        loadTrainings();
    }

    /**
     * 申请取消报名
     * @param applyID
     */
    public final void cancelApply(final String applyID, final String trainID){

        LinkedHashMap<String,String> cancelMap = new LinkedHashMap();
        // Both ids come from the row's bound item as strings; the apply id is also used afterwards
        // to find the row to remove.
        cancelMap.put("apply_id", applyID);
        cancelMap.put("train_id", trainID);
        subscribe(
                apiClient.getApi(cancelMap).cancelJoinTrain(cancelMap).map(new ActivityResultFunc()
                ),
                new ProgressSubscriber(this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }

                    public void onSuccess(String o) {
                        // The progress subscriber's own onNext handling runs before the row is
                        // removed.
                        super.onNext(o);
                        stopRefreshing();
                        // Removes the row with this apply id, found again as the list may have
                        // changed since it was bound, then redraws the list.
                        for (int i = 0; i < items.size(); i++) {
                            // Matching is by the stringified apply id, so only the first row with
                            // that id is removed; no row is removed if a refresh has already
                            // dropped it.
                            if (applyID.equals("" + items.get(i).getApply_id())) {
                                items.remove(i);
                                break;
                            }
                        }
                        // The list is redrawn even when nothing matched; pageNum is left as it is,
                        // so paging continues from where it was.
                        recyclerView.notifyDataChanged();
                    }
                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Unlike a load failure, this does not call super.onError, so only the
                        // stack trace and the spinner stop happen here.
                        stopRefreshing();
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((String) o);
                    }

                }
        );
    }


}
