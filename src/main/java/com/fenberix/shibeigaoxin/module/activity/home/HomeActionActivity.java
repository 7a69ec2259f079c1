/*
 * Shows a paged list of activities for the stored park, with pull-to-refresh and load-more.
 * pageNum holds the next page to request and moves forward after each successful response. Refresh
 * resets it to 1, which clears the list and rebinds it. Load-more is enabled only while a page
 * returns exactly 5 items. Rows are split into a recommended section and a popular section; a
 * section title appears wherever is_recommend changes from the row before. Tapping a row opens
 * ActiveInfoActivity with the activity id.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import res.MipmapIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.bean.ActivityList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ScreenUtils;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HomeActionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener{

    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyView;
    /**
     * Raw list of ActivityList.ActivityListBean shared with the adapter. Page 1 replaces its
     * contents and later pages append to it.
     */
    public List activities = new ArrayList();
    /**
     * Number of the next page to request; it starts at 1.
     */
    public int pageNum =1;
    public ItemRecyclerAdapter adapter;

    @Override
    public int getLayoutId() {
        return ResourceIds2.resId2131492960;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("活动");
        setTitleBarDrawable(MipmapIds.titleBackground);
        emptyView = findViewTyped(ResourceIds.emptyLayout, LinearLayout.class);
        recyclerView = findViewTyped(ResourceIds.recyclerView, LoadMoreRecyclerView.class);
        setRefreshListener(this);
        setRefreshEnabled(true);
        loadActivities();
    }

    private void loadActivities(){
        LinkedHashMap map = new LinkedHashMap();
        // The page number is sent as a string, and park_id is read from stored preferences.
        map.put("pageNum", pageNum+"");
        map.put("park_id", SpUtils.getString(AppConstants.KEY_PARK_ID));
        subscribe(ApiClient.getApi(map).activityList(map).map(new BaseActivity.ActivityResultFunc()),
                new ProgressSubscriber<ActivityList>(this,this) {
            @Override
            public void onStart() {
                super.onStart();
                // The refresh spinner is shown only for the first page; load-more requests do not
                // show it.
                if(pageNum==1)
                    showRefreshing();
            }
            @Override
            public void onNext(ActivityList data) {
                this.handleList(data);
            }

            protected void handleList(ActivityList data){
                super.onNext(data);
                stopRefreshing();
                // Page 1 means a fresh load or a refresh, so old rows are dropped before the new
                // ones are added.
                if(pageNum==1)
                    activities.clear();
                for(ActivityList.ActivityListBean bean:data.getActivityList())
                    activities.add(bean);

                // The first successful response builds the adapter. After that, a later page
                // finishes the load-more state and page 1 re-sets the adapter so all rows rebind.
                if(adapter==null)
                    initRecyclerView();
                else{
                    if(pageNum!=1)
                        recyclerView.notifyMoreFinish(true);
                    else
                        recyclerView.setAdapter(adapter);

                }

                // The empty view is only switched on page 1, so an empty later page leaves the
                // loaded rows showing.
                if(pageNum==1){
                    if(activities.size()>0){
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                    else{
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                // A page of exactly 5 items enables load-more; fewer disables it. This check runs
                // after initRecyclerView, which turns load-more off, so the value set here is the
                // one that holds. If the last page holds exactly 5 items, one more load is
                // attempted.
                if(data.getActivityList().size()==5)
                    recyclerView.setAutoLoadMoreEnable(true);
                else
                    recyclerView.setAutoLoadMoreEnable(false);

                // pageNum advances only on success. After an error it stays the same, so the next
                // load-more or refresh asks for the same page again.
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

        });
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes handleList clear the list and toggle the empty view.
        pageNum = 1;
        loadActivities();
    }

    public final void initRecyclerView(){
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter<ActivityList.ActivityListBean>(this,activities,
                ResourceIds2.resId2131493236) {

            @Override
            public void bindItem(ItemViewHolder holder,
                                    final ActivityList.ActivityListBean bean, final int position) {
                holder.setText(ResourceIds.nameText,bean.getActivity_name());
                holder.setText(ResourceIds.activityAddressText,bean.getAddress());
                // Every "-" in the start and end times becomes "/", and the two times are joined
                // with " ~ ".
                holder.setText(ResourceIds.timeText,bean.getStarttime().replace("-","/") +" ~ "+bean.getEndtime().replace("-","/"));
                if(StringUtils.isEmpty(bean.getLabelnames())){
                    holder.setText(ResourceIds.labelsText,"");
                }

                else{
                    // A comma-separated label string "a,b" is shown as "#a# #b#".
                    holder.setText(ResourceIds.labelsText,"#"+bean.getLabelnames().replace(",","# #")+"#");
                }
                holder.setText(ResourceIds.countText,bean.getViewcount()+"");
                holder.loadImage(ResourceIds.coverImage, MipmapIds.coverPlaceholder, bean.getCoverimgpath());
                // is_free equal to 1 shows "免费"; otherwise the price is shown after "¥".
                if(bean.getIs_free()==1){
                    holder.setText(ResourceIds.priceText,"免费");
                }else{
                    holder.setText(ResourceIds.priceText,"¥"+bean.getPrice());
                }

                TextView activity_status = (TextView)holder.findView(ResourceIds.statusText);
                // Only status 0 counts as open for sign-up, shown in orange. Any other value shows
                // as closed, in gray.
                if(bean.getActivity_status()==0){
                    //报名中
                    holder.setText(ResourceIds.statusText,"报名中");
                    activity_status.setBackgroundResource(ColorIds.signupOpenBackground);
                    activity_status.setTextColor(Color.parseColor("#fd5509"));
                }
                else{
                    holder.setText(ResourceIds.statusText,"报名截止");
                    activity_status.setBackgroundResource(ColorIds.signupClosedBackground);
                    activity_status.setTextColor(Color.parseColor("#808080"));
                }

                int width = ScreenUtils.getScreenWidth(HomeActionActivity.this);
                // The image container is two thirds of the screen width tall; for example, a width
                // of 1080 gives 720. The cast requires the container's parent to give it
                // LinearLayout params.
                int height = width*2/3;
                RelativeLayout imageback = (RelativeLayout) holder.findView(ResourceIds.imageContainer);
                ViewGroup.LayoutParams params = imageback.getLayoutParams();
                ((LinearLayout.LayoutParams)params).height=height;
                imageback.setLayoutParams(params);

                holder.setVisibility(ResourceIds.recommendBadge,View.GONE);
                // A recommended row shows the badge and the "特别推荐" title; any other row shows
                // "热门活动".
                if(bean.getIs_recommend()==1){
                    holder.setText(ResourceIds.sectionTitle,"特别推荐");
                    holder.setVisibility(ResourceIds.recommendBadge,View.VISIBLE);
                }else{
                    holder.setText(ResourceIds.sectionTitle,"热门活动");
                    holder.setVisibility(ResourceIds.recommendBadge,View.GONE);
                }

                // The title shows on the first row and on any row whose is_recommend differs from
                // the previous row's. For example, values 1,1,0,0 show titles on rows 0 and 2.
                if(position==0){
                    holder.setVisibility(ResourceIds.sectionTitle,View.VISIBLE);
                }else{
                    if(((ActivityList.ActivityListBean) activities.get(position-1)).getIs_recommend()!=bean.getIs_recommend())
                        holder.setVisibility(ResourceIds.sectionTitle,View.VISIBLE);
                    else
                        holder.setVisibility(ResourceIds.sectionTitle,View.GONE);
                }
                holder.findView(ResourceIds.itemLayout).setOnClickListener(new
                        View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                // The activity id is passed as a string under the key "id".
                                bundle.putString("id",""+bean.getActivity_id());
                                navigateWithBundle(ActiveInfoActivity.class,bundle);
                            }
                        });
            }
        };
        // Load-more starts off; handleList turns it on when a page returns exactly 5 items.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onLoadMore() {
        // Requests whatever page pageNum currently holds, which is the one after the last
        // successful page.
        loadActivities();
    }
}
