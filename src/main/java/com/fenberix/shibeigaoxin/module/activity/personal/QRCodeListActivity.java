/*
 * Shows the user's parking QR codes as a paged list with pull-to-refresh and load-more, and lets a
 * code in status "0" be withdrawn after a confirmation dialog. loadTicketList requests page
 * pageNum with a page size of 10 and appends the rows to ticketList. It advances pageNum only
 * after a response has been applied; onRefresh resets pageNum to 1 first, while onLoadMore reuses
 * the value the last response left. The adapter is built from the first applied response, not in
 * onCreate. cancelQrCode sends the withdraw request and, on success, rewrites the matching rows'
 * status locally instead of reloading the list.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.app.Dialog;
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
import res.AppRes;
import app.res.ColorIds;
import res.LayoutIds;
import app.res.ResourceIds;

import dialogs.ConfirmCallback;

import com.fenberix.shibeigaoxin.bean.ParkingTicketList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class QRCodeListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener{

    /**
     * Rows in display order across all loaded pages. The list is cleared only when a page-1
     * response is applied, and later responses change each row's status and islast flag in place.
     */
    public List<ParkingTicketList.DatalistBean> ticketList;
    public LoadMoreRecyclerView listView;
    public LinearLayout emptyView;
    /**
     * Null until the first list response arrives; loadTicketList checks for null to decide between
     * building the RecyclerView and just notifying it.
     */
    public ItemRecyclerAdapter adapter;

    /**
     * Next page to request, starting at 1. It is incremented after each applied response, so after
     * the first page it holds 2.
     */
    public int pageNum;
    public QRCodeListActivity(){
        pageNum = 1;
        ticketList = new ArrayList<>();
    }

    @Override
    public int getLayoutId(){
        return LayoutIds.activity_qrcode_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);

        initToolbarTitle("二维码列表");
        setTitleBarDrawable(AppRes.title_icon_qrcode_list);

        setRefreshListener(this);
        setRefreshEnabled(true);

        listView = findViewTyped(ResourceIds.recycler_view,LoadMoreRecyclerView.class);
        emptyView = findViewTyped(ResourceIds.empty_layout,LinearLayout.class);

        // The first request runs with pageNum 1, so it shows the refresh spinner and, once it
        // succeeds, creates the adapter.
        loadTicketList();
    }

    private void setupRecyclerView(){

        // Reached once, from the first applied list response; the adapter binds its rows from
        // ticketList.
        listView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new ItemRecyclerAdapter(this.context, this.ticketList, LayoutIds.item_qrcode_list) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindTicketItem(holder,(ParkingTicketList.DatalistBean)item,position);
            }

            // Fills one row with the total hours plus a "小时" suffix, the project name, and the two
            // dates parsed from the server strings and reformatted. It then sets the icon,
            // withdraw button and text colors from qrcodestatus and decides the footer.
            public void bindTicketItem(ItemViewHolder holder,final ParkingTicketList.DatalistBean b,final int position){

                holder.setText(ResourceIds.tv_total_time, b.getTotaltime() + "小时");
                holder.setText(ResourceIds.tv_project_name,b.getProjectname());
                holder.setText(ResourceIds.tv_failure_time, DateUtils2.formatIsoDate(DateUtils2.parseDateTime(b.getFailuretime())));
                holder.setText(ResourceIds.tv_receive_time, DateUtils2.formatDateTimeMinute(DateUtils2.parseDateTime(b.getReceiventime())));

                ImageView iconView = (ImageView)holder.findView(ResourceIds.iv_status);
                TextView cancelBtn = (TextView)holder.findView(ResourceIds.tv_withdraw);

                // Status "0" is the only case that shows the withdraw button. "1" to "3" replace
                // it with a status icon, "2" also shows status_extra_view, and "3" switches all
                // five texts to the inactive colors.
                if("0".equals(b.getQrcodestatus())){

                    iconView.setVisibility(View.GONE);
                    cancelBtn.setVisibility(View.VISIBLE);

                    holder.setVisibility(ResourceIds.status_extra_view,View.GONE);
                    holder.setTextColor(ResourceIds.tv_project_name,ColorIds.name_text,QRCodeListActivity.this.context);
                    holder.setTextColor(ResourceIds.tv_failure_time_label,ColorIds.label_text,QRCodeListActivity.this.context);
                    holder.setTextColor(ResourceIds.tv_failure_time,ColorIds.value_text,QRCodeListActivity.this.context);
                    holder.setTextColor(ResourceIds.tv_receive_time_label,ColorIds.label_text,QRCodeListActivity.this.context);
                    holder.setTextColor(ResourceIds.tv_receive_time,ColorIds.value_text,QRCodeListActivity.this.context);

                }else if("1".equals(b.getQrcodestatus())){

                    iconView.setImageResource(AppRes.ic_qrcode_status1);
                    iconView.setVisibility(View.VISIBLE);
                    cancelBtn.setVisibility(View.GONE);

                    holder.setVisibility(ResourceIds.status_extra_view,View.GONE);
                    holder.setTextColor(ResourceIds.tv_project_name,ColorIds.name_text,QRCodeListActivity.this.context);
                    holder.setTextColor(ResourceIds.tv_failure_time_label,ColorIds.label_text,QRCodeListActivity.this.context);
                    holder.setTextColor(ResourceIds.tv_failure_time,ColorIds.value_text,QRCodeListActivity.this.context);
                    holder.setTextColor(ResourceIds.tv_receive_time_label,ColorIds.label_text,QRCodeListActivity.this.context);
                    holder.setTextColor(ResourceIds.tv_receive_time,ColorIds.value_text,QRCodeListActivity.this.context);

                }else if("2".equals(b.getQrcodestatus())){

                    iconView.setImageResource(AppRes.ic_qrcode_status2);
                    iconView.setVisibility(View.VISIBLE);
                    cancelBtn.setVisibility(View.GONE);

                    holder.setVisibility(ResourceIds.status_extra_view,View.VISIBLE);
                    holder.setTextColor(ResourceIds.tv_project_name,ColorIds.name_text,QRCodeListActivity.this.context);
                    holder.setTextColor(ResourceIds.tv_failure_time_label,ColorIds.label_text,QRCodeListActivity.this.context);
                    holder.setTextColor(ResourceIds.tv_failure_time,ColorIds.value_text,QRCodeListActivity.this.context);
                    holder.setTextColor(ResourceIds.tv_receive_time_label,ColorIds.label_text,QRCodeListActivity.this.context);
                    holder.setTextColor(ResourceIds.tv_receive_time,ColorIds.value_text,QRCodeListActivity.this.context);

                }else if("3".equals(b.getQrcodestatus())){

                    iconView.setImageResource(AppRes.ic_qrcode_status3);
                    iconView.setVisibility(View.VISIBLE);
                    cancelBtn.setVisibility(View.GONE);

                    holder.setVisibility(ResourceIds.status_extra_view,View.GONE);

                    holder.setTextColor(ResourceIds.tv_project_name,ColorIds.name_text_inactive,QRCodeListActivity.this.context);
                    holder.setTextColor(ResourceIds.tv_failure_time_label,ColorIds.label_text_inactive,QRCodeListActivity.this.context);
                    holder.setTextColor(ResourceIds.tv_failure_time,ColorIds.value_text_inactive,QRCodeListActivity.this.context);
                    holder.setTextColor(ResourceIds.tv_receive_time_label,ColorIds.label_text_inactive,QRCodeListActivity.this.context);
                    holder.setTextColor(ResourceIds.tv_receive_time,ColorIds.value_text_inactive,QRCodeListActivity.this.context);
                }

                // Only the last row carries the footer. Its "no more" part appears when a short
                // page has set the row's islast flag; for example, with pages of 10 and 4,
                // position 13 shows it.
                if(position == ticketList.size()-1){

                    holder.setVisibility(ResourceIds.last_item_footer,View.VISIBLE);

                    if(b.isIslast()){
                        holder.setVisibility(ResourceIds.no_more_view,View.VISIBLE);
                    }else{
                        holder.setVisibility(ResourceIds.no_more_view,View.GONE);
                    }

                }else{
                    holder.setVisibility(ResourceIds.last_item_footer,View.GONE);
                    holder.setVisibility(ResourceIds.no_more_view,View.GONE);
                }

                // The listener is set again at each bind, so it captures this row's bean and
                // position.
                holder.findView(ResourceIds.tv_withdraw).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringUtils.showConfirmDialog(QRCodeListActivity.this, QRCodeListActivity.this, "您确定要撤回此二维码吗？", "撤回", new ConfirmCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {

                                // After a successful revoke, the item with this qrcodeid is
                                // marked "1" locally.
                                cancelQrCode(b.getQrcodeid()+"",position);

                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        };

        // Starts disabled; the response that triggered this setup then enables it if that page
        // held 10 rows.
        listView.setAutoLoadMoreEnable(false);
        listView.setAdapter(adapter);
        listView.setLoadMoreListener(this);
        listView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onRefresh(){

        // Restarts paging; the page-1 response clears ticketList before appending.
        this.pageNum = 1;
        this.loadTicketList();
    }

    private void loadTicketList(){

        // Records the page this request is for. When the response arrives it is compared with
        // pageNum so that stale answers are dropped.
        final int requestPage = this.pageNum;
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("pageNum",""+this.pageNum);
        // Must stay in step with the size() == 10 check below, which treats a full page as a sign
        // that more may follow.
        params.put("pageSize","10");

        this.subscribe(
                apiClient.getApi(params).getParkingTicketList(params).map(new ActivityResultFunc()),
                new ProgressSubscriber(this,this){

                    @Override
                    public void onStart(){
                        super.onStart();
                        // The spinner shows only for first-page loads; load-more requests rely on
                        // the list's own footer.
                        if(pageNum == 1){
                            showRefreshing();
                        }
                    }

                    public void onTicketListLoaded(final ParkingTicketList resp){
                        super.onNext(resp);

                        // pageNum has moved since the request was sent, for example because a
                        // refresh reset it to 1 while page 3 was loading. The result is discarded,
                        // and if it was a load-more its loading state is closed.
                        if(requestPage != pageNum){
                            if(requestPage != 1) listView.notifyMoreFinish(true);
                            return;
                        }

                        QRCodeListActivity.this.stopRefreshing();

                        // Replacing rather than appending on page 1 keeps a refresh from
                        // duplicating rows.
                        if(pageNum == 1){
                            ticketList.clear();
                        }

                        for (ParkingTicketList.DatalistBean b : resp.getDatalist()) {
                            ticketList.add(b);
                        }

                        if(adapter == null){
                            setupRecyclerView();
                        }else{
                            // Later pages only end the load-more state. On page 1 the adapter is
                            // set again so the list rebinds from the cleared and refilled
                            // ticketList.
                            if(pageNum != 1){
                                listView.notifyMoreFinish(true);
                            }else{
                                listView.setAdapter(adapter);
                            }
                        }

                        // The empty view is decided only on page 1, since a later page can only
                        // add rows.
                        if(pageNum == 1){
                            if(ticketList.size()>0){
                                listView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            }else{
                                listView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }

                        if(resp.getDatalist().size() == 10){
                            // a full page means more data may follow
                            listView.setAutoLoadMoreEnable(true);
                        }else{
                            // A short page, including an empty one, ends paging. Every loaded row
                            // is flagged islast so whichever row ends up last shows the "no more"
                            // view; pages of 10 and 4 flag all 14 rows.
                            listView.setAutoLoadMoreEnable(false);

                            for (int i = 0; i < ticketList.size(); i++) {
                                ticketList.get(i).setIslast(true);
                            }
                            listView.notifyDataChanged();
                        }

                        // Advanced only after a response is applied, so a failed request leaves
                        // pageNum unchanged and the next load-more asks for the same page again.
                        QRCodeListActivity.this.pageNum++;
                    }

                    @Override
                    public void onCompleted(){
                        stopRefreshing();
                    }

                    // Errors are logged and shown; the list keeps what it already shows.
                    @Override
                    public void onError(Throwable e){

                        e.printStackTrace();
                        stopRefreshing();
                        // Closes the load-more state opened for a later-page request; a first-page
                        // failure only stops the spinner.
                        if(requestPage != 1) listView.notifyMoreFinish(true);
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object result){
                        onTicketListLoaded((ParkingTicketList)result);
                    }

                }
        );
    }

    @Override
    public void onLoadMore(){

        // No reset here: this asks for pageNum, which the last applied response already advanced.
        this.loadTicketList();
    }

    /**
     * Asks the server to revoke one QR code. On success the row with qrcodeid is set to status "1"
     * and redrawn; on failure the error message is shown as a toast.
     */
    public final void cancelQrCode(final String qrcodeid,final int position){

        // The only parameter is the code's id, as text.
        LinkedHashMap<String,String> sb = new LinkedHashMap<>();
        sb.put("qrcodeid",qrcodeid);

        this.subscribe(
                apiClient.getApi(sb).recallQRcode(sb).map(new ActivityResultFunc()),
                new ProgressSubscriber(this,this){

                    @Override
                    public void onStart(){
                        super.onStart();
                        // The spinner covers the withdraw request whatever page is shown.
                        showRefreshing();
                    }

                    public void onCancelSucceeded(final String resp){
                        super.onNext(resp);

                        QRCodeListActivity.this.stopRefreshing();

                        // Rows are matched on the string form of the id, so every row carrying
                        // this id is updated, not only the one at position. The list is redrawn
                        // once afterwards.
                        for (ParkingTicketList.DatalistBean item : ticketList) {
                            if(qrcodeid.equals(item.getQrcodeid()+"")){
                                item.setQrcodestatus("1");
                            }
                        }
                        listView.notifyDataChanged();
                    }

                    @Override
                    public void onCompleted(){
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e){
                        e.printStackTrace();
                        stopRefreshing();

                        // A failure is reported only as a toast with the exception message; the
                        // row keeps status "0".
                        ToastUtils.show(QRCodeListActivity.this.context,e.getMessage());
                    }

                    @Override
                    public void onNext(Object result){
                        onCancelSucceeded((String)result);
                    }

                }
        );
    }
}
