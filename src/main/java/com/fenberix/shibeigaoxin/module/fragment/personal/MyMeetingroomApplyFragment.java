/*
 * Lists the user's meeting-room applications from the server one page at a time. It supports
 * pull-to-refresh, load-more paging, and delete and cancel actions on each row, each behind a
 * confirm dialog. createContentView wires the views and starts the first loadData. loadData
 * requests the page in pageNum, replaces or extends applyList, builds the adapter on the first
 * response and advances pageNum. onRefresh resets paging, and deleteApply reloads from page 1,
 * while cancelApply only patches the matching row. All three requests show the refresh spinner
 * from onStart until their result, completion or error.
 */
package com.fenberix.shibeigaoxin.module.fragment.personal;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import res.R;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.MeetingApplyList;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import dialogs.ConfirmCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MyMeetingroomApplyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
        ,LoadMoreRecyclerView.LoadMoreListener {
    public SwipeRefreshLayout refreshLayout;
    /**
     * Rows handed to the adapter. loadData clears it on page 1 and appends on later pages, and
     * delete and cancel look rows up in it by applylogid.
     */
    public List<MeetingApplyList.ServiceListBean> applyList = new ArrayList<>();
    public ItemRecyclerAdapter adapter;
    public View rootView;
    public boolean refreshing = false;
    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyView;
    /**
     * One-based number of the next page to request. It is raised after each successful page, so
     * once page 1 has loaded it holds 2, and onRefresh sets it back to 1.
     */
    public int pageNum = 1;

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_my_meetingroom_apply, null);
        recyclerView = findViewTyped(R.id.recyclerView, LoadMoreRecyclerView.class, rootView);
        emptyView = findViewTyped(R.id.ll_emptyview, LinearLayout.class, rootView);
        refreshLayout =  findViewTyped(R.id.srl_refresh, SwipeRefreshLayout.class, rootView);
        // Both calls dereference refreshLayout, so they must come after the lookup above.
        setOnRefreshListener(this);
        setRefreshEnabled(true);
        // The adapter does not exist yet; the first successful response creates it in
        // handleResult.
        loadData();
        return rootView;
    }

    public void stopRefreshing() {
        // The null check lets onDestroy call this even when the content view was never created.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshing = false;
        }
    }

    public void setRefreshEnabled(boolean enable) {
        refreshLayout.setEnabled(enable);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRefreshing();
    }

    public void startRefreshing() {
        refreshLayout.setRefreshing(true);
        refreshing = true;
    }

    @Override
    public void onLoadMore() {
        // pageNum already points past the last page loaded, so loading more is just another
        // loadData.
        loadData();
    }

    @Override
    public void onRefresh() {
        // With pageNum at 1, handleResult clears applyList and re-sets the adapter instead of
        // appending.
        pageNum = 1;
        loadData();

    }
    private void deleteApply(final String id){
        LinkedHashMap<String,String> param = new LinkedHashMap<>();
        // The server takes the id under the key "ids" here, but under "applylogid" for a cancel.
        param.put("ids",id);
        subscribe(apiClient.getApi(param).deleteMeetApply(param).map(new FragmentResultFunc()), new Subscriber(){
            @Override
            public void onStart() {
                super.onStart();
                startRefreshing();
            }

            public void handleResult(String serviceResult) {
                stopRefreshing();
                // Drops the row locally, then reloads from the first page so the page counter
                // matches the server's pages again.
                for (int i = 0; i < applyList.size(); i++) {
                    if ((applyList.get(i).getApplylogid() + "").equals(id)) {
                        applyList.remove(i);
                        break;
                    }
                }
                recyclerView.notifyDataChanged();
                onRefresh();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                ToastUtils.show(getActivity(),e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                // The mapped result for this call is cast to a String, which handleResult does not
                // inspect.
                handleResult((String) o);
            }
        });

    }
    private void cancelApply(final String id){
        LinkedHashMap<String,String> param = new LinkedHashMap<>();
        param.put("applylogid",id);
        subscribe(apiClient.getApi(param).cancelMeetingApply(param).map(new FragmentResultFunc()), new Subscriber(){
            @Override
            public void onStart() {
                super.onStart();
                startRefreshing();
            }

            public void handleResult(String serviceResult) {
                stopRefreshing();
                // Marks the row locally as status 4, which rebinding shows as cancelled with the
                // cancel icon hidden. The row is found again by its id, as the list may have
                // changed since it was bound.
                for (int i = 0; i < applyList.size(); i++) {
                    // The id was built as applylogid plus an empty string, so it is compared in
                    // the same string form.
                    if ((applyList.get(i).getApplylogid() + "").equals(id)) {
                        applyList.get(i).setMeetstatus(4);
                        recyclerView.notifyItemChanged(i);
                        break;
                    }
                }
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                ToastUtils.show(getActivity(),e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                handleResult((String) o);
            }
        });
    }
    /**
     * Runs only from loadData while adapter is still null, so the adapter and listeners are set up
     * once.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ItemRecyclerAdapter(getActivity(),applyList,R.layout.item_meeting_apply) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {

                bindApply(holder, (MeetingApplyList.ServiceListBean) item,position);
            }

            public void bindApply(ItemViewHolder holder, final MeetingApplyList.ServiceListBean apply , final int position){
                // applytime is parsed as a date-time and then reformatted for display.
                holder.setText(R.id.tvTime, DateUtils2.formatIsoDate(DateUtils2.parseDateTime(apply.getApplytime())));
                holder.setText(R.id.tv_roomName,apply.getRoom_name());
                holder.setText(R.id.tv_cost,"¥ "+apply.getApplycharge());
                holder.setText(R.id.tv_address,apply.getRoom_address());
                holder.setText(R.id.tv_device,apply.getHardwares());
                holder.setText(R.id.tv_date,apply.getDateused()+"  "+ apply.getTimeslot());
                // Only status 1 shows the cancel icon. Statuses 2 to 7 each set both the label and
                // the icon visibility, because a recycled row may still show another row's values.
                if (apply.getMeetstatus()==1){
                    holder.setText(R.id.tv_state,"申请中");
                    holder.setVisibility(R.id.iv_cancel, View.VISIBLE);
                }else if (apply.getMeetstatus()==2){
                    holder.setText(R.id.tv_state,"审核失败");
                    holder.setVisibility(R.id.iv_cancel, View.GONE);
                }else if (apply.getMeetstatus()==3){
                    holder.setText(R.id.tv_state,"审核通过 ");
                    holder.setVisibility(R.id.iv_cancel, View.GONE);
                }else if (apply.getMeetstatus()==4){
                    holder.setText(R.id.tv_state,"取消申请");
                    holder.setVisibility(R.id.iv_cancel, View.GONE);
                }else if (apply.getMeetstatus()==5){
                    holder.setText(R.id.tv_state,"拒绝并退款");
                    holder.setVisibility(R.id.iv_cancel, View.GONE);
                }else if (apply.getMeetstatus()==6){
                    holder.setText(R.id.tv_state,"已完成");
                    holder.setVisibility(R.id.iv_cancel, View.GONE);
                }else if (apply.getMeetstatus()==7) {
                    holder.setText(R.id.tv_state,"超时关闭");
                    holder.setVisibility(R.id.iv_cancel, View.GONE);
                }
                // Listeners are set again on every bind, replacing the old ones, so each click
                // acts on the apply bound to this row.
                holder.findView(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringUtils.showConfirmDialog(getActivity(), getActivity(), "确定删除该会议室申请吗？", "确定", new ConfirmCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                // The row's id goes through the same concatenation that
                                // deleteApply matches against.
                                deleteApply(apply.getApplylogid()+"");
                                dialog.dismiss();
                            }
                        });
                    }
                });
                holder.findView(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringUtils.showConfirmDialog(getActivity(), getActivity(), "确定取消该会议室申请吗？", "确定", new ConfirmCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                cancelApply(apply.getApplylogid()+"");
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        };

        recyclerView.setLoadMoreListener(this);
        // Auto load-more starts off; loadData turns it on only after a full page arrives.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void loadData(){
        LinkedHashMap<String,String> param = new LinkedHashMap<>();
        // The page number is sent as a string form parameter.
        param.put("pageNum",pageNum+"");
        subscribe(apiClient.getApi(param).meetingApplyList(param).map(new FragmentResultFunc()), new Subscriber(){

            @Override
            public void onStart() {
                super.onStart();
                startRefreshing();
            }

            public void handleResult(MeetingApplyList appList) {
                stopRefreshing();
                if (pageNum == 1) {
                    applyList.clear();
                }
                // Items are copied in server order after any rows already held, so pages stay in
                // sequence.
                for (MeetingApplyList.ServiceListBean apply : appList.getServiceList()) {
                    applyList.add(apply);
                }

                if (adapter == null) {
                    initRecyclerView();
                } else {
                    // On a later page, notifyMoreFinish ends the pending load-more. On page 1,
                    // setting the adapter again redraws the whole list. For example, refreshing
                    // after three pages: pageNum is 1, the list is cleared, and the adapter is
                    // re-set.
                    if (pageNum != 1) {
                        recyclerView.notifyMoreFinish(true);
                    }else{
                        recyclerView.setAdapter(adapter);
                    }
                }
                // Empty-view visibility is decided only on page 1, so an empty later page keeps
                // the existing rows on screen.
                if (pageNum == 1) {
                    if (applyList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // a full page of 10 means more pages may follow
                if (appList.getServiceList().size() == 10) {
                    recyclerView.setAutoLoadMoreEnable(true);
                }else{
                    // A short page ends auto-loading. For example, a page of 7 rows turns it off
                    // until a later full page of 10 turns it back on.
                    recyclerView.setAutoLoadMoreEnable(false);
                }
                // The counter advances only on success. It also advances after a short page, so a
                // manual load-more would ask for the following page.
                pageNum++;


            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                // pageNum is unchanged on error, so the next attempt asks for the same page.
                // notifyMoreFinish is called only when a load-more was in progress with an adapter
                // in place.
                if (adapter != null && pageNum != 1) {
                    recyclerView.notifyMoreFinish(true);
                }
                ToastUtils.show(getActivity(),e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                handleResult((MeetingApplyList) o);
            }

        });

    }

}
