/*
 * Lists staff awaiting verification page by page, lets the user tick single rows or every loaded
 * row, and sends a pass (status 1) or reject (status 0) for the ticked phones. staffList holds the
 * loaded rows with their selected flags. selectedList holds separate beans that carry only
 * nickname and phone and are matched by phone through findSelectedByPhone. The select-all box, the
 * item clicks and allSelected keep these two lists in step. After a successful update it posts
 * ApplyRefreshEvent, clears the selection and reloads from page 1.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import event.ApplyRefreshEvent;
import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.bean.StaffList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class StaffVerifyActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener, View.OnClickListener {

    /**
     * listContainer and bottomBar are shown only while staffList has rows.
     */
    public RelativeLayout listContainer;
    public LinearLayout emptyView;

    public ImageView rightIcon;
    public LoadMoreRecyclerView recyclerView;
    public ItemRecyclerAdapter adapter;
    /**
     * Raw list shared with the adapter that holds StaffList.ListBean rows, so every read casts.
     */
    public List staffList = new ArrayList<>();
    /**
     * Entries are new beans rather than the rows themselves, so removal always goes through a
     * phone lookup.
     */
    public List selectedList = new ArrayList<>();     //选中的企业员工列表

    /**
     * Next page to request. It starts at 1, is reset to 1 on refresh and after an update, and is
     * advanced only by an accepted reply.
     */
    public int pageNum = 1;


    public LinearLayout bottomBar;       //底部操作栏
    public CheckBox  checkAll;          //是否全选

    public Button rejectButton,passButton;     //审核操作按钮

    /**
     * Lets the unchecked branch of the select-all listener tell a user's uncheck apart from one
     * caused by an item click.
     */
    public boolean allSelected = false;      //是否选中所有子项

    /**
     * Comma-joined phones, built in onClick right before updateStaffStatus reads them.
     */
    public String selectedPhones="";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("企业员工审核");
        setTitleBarDrawable(DrawableIds.title_bar_staff_verify);
        listContainer = findViewTyped(ResourceIds.rl_content, RelativeLayout.class);
        rightIcon = findViewTyped(ResourceIds.iv_right, ImageView.class);
        // This icon opens the verification record screen.
        rightIcon.setImageResource(DrawableIds.ic_verify_record);
        rightIcon.setVisibility(View.VISIBLE);
        recyclerView = findViewTyped(ResourceIds.recycler_view, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(ResourceIds.ll_empty, LinearLayout.class);

        bottomBar=findViewTyped(ResourceIds.ll_bottom, LinearLayout.class);
        rejectButton=findViewTyped(ResourceIds.btn_reject, Button.class);
        passButton=findViewTyped(ResourceIds.btn_pass, Button.class);
        checkAll = findViewTyped(ResourceIds.cb_select_all, CheckBox.class);

        // Checking selects every loaded item and adds any phone not yet in selectedList.
        // Unchecking the box clears every loaded item and removes their phones. Item clicks call
        // setChecked, which also runs this listener.
        checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {                  //全选
                    allSelected=true;
                    checkAll.setText("取消全选");
                    // Only rows already loaded are ticked; rows from later pages come in unticked.
                    for (int i = 0; i < staffList.size(); i++) {
                        ((StaffList.ListBean)staffList.get(i)).setSelected(true);
                        recyclerView.notifyItemChanged(i);

                        // The phone check keeps a row that was already ticked on its own from
                        // being added twice.
                        if(findSelectedByPhone(((StaffList.ListBean)staffList.get(i)).getTelphone())==null){
                            StaffList.ListBean select=new StaffList.ListBean();
                            select.setNickname(((StaffList.ListBean)staffList.get(i)).getNickname());
                            select.setTelphone(((StaffList.ListBean)staffList.get(i)).getTelphone());
                            selectedList.add(select);
                        }

                    }
                } else {
                    // An item click sets allSelected to false first, so only that item is cleared.
                    if(!allSelected){
                        return;
                    }
                    allSelected=false;
                    for (int i = 0; i < staffList.size(); i++) {
                        ((StaffList.ListBean)staffList.get(i)).setSelected(false);
                        recyclerView.notifyItemChanged(i);

                        StaffList.ListBean select=findSelectedByPhone(((StaffList.ListBean)staffList.get(i)).getTelphone());
                        if(select!=null){
                            selectedList.remove(select);
                        }
                    }
                    checkAll.setText("全选");
                }
            }
        });

        setRefreshListener(this);
        setRefreshEnabled(true);

        passButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        rightIcon.setOnClickListener(this);

        // First load, with pageNum still 1.
        loadStaffList();
    }


    private void loadStaffList() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pageNum", pageNum + "");
        // Snapshot of the page this request asks for, so that a late reply can be recognised.
        final int requestPage = pageNum;
        subscribe(apiClient.getApi(params).checkAppList(params).map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber<StaffList>(this, this) {

            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(StaffList object) {
                super.onNext(object);
                // A reply for a page that is no longer the next one is dropped, only ending its
                // load-more state.
                if (requestPage != pageNum) {
                    if (requestPage != 1) recyclerView.notifyMoreFinish(true);
                    return;
                }
                stopRefreshing();
                // A page-1 reply replaces the list, while later pages append to it.
                if (pageNum == 1) {
                    staffList.clear();
                }

                for (StaffList.ListBean item : object.getList()) {
                    staffList.add(item);
                }


                // The first successful reply builds the adapter. Later page-1 replies set the
                // adapter again to redraw the replaced list, and later pages only end the
                // load-more state.
                if (adapter == null) {
                    setupRecyclerView();
                } else {
                    if (pageNum != 1) {
                        recyclerView.notifyMoreFinish(true);
                    } else {
                        recyclerView.setAdapter(adapter);
                    }
                }

                // The empty view is decided only on page 1, when the list has just been rebuilt.
                if (pageNum == 1) {

                    if (staffList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // A full page is taken to mean more may follow: 10 rows turn auto load-more on,
                // and 7 rows turn it off.
                if (object.getList().size() == 10) {
                    recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }
                if(staffList.size()>0){
                    listContainer.setVisibility(View.VISIBLE);
                    bottomBar.setVisibility(View.VISIBLE);
                }else {
                    listContainer.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                }
                // After page 1 is accepted pageNum becomes 2, which is what onLoadMore asks for
                // next.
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
                // pageNum is not advanced here, so the next load-more asks for the same page
                // again.
                if (requestPage != 1) recyclerView.notifyMoreFinish(true);
                super.onError(e);
            }



        });
    }



    /**
     * Runs once, on the first successful reply.
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter(this, staffList, ResourceIds2.item_staff_verify) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindStaffItem(holder, (StaffList.ListBean) item, position);
            }

            public void bindStaffItem(ItemViewHolder holder, StaffList.ListBean item, int position) {
                holder.setText(ResourceIds.tv_name, item.getNickname());
                holder.setText(ResourceIds.tv_phone, StringUtils.nullToEmpty(item.getTelphone()));

                // An isactivate of 0 shows the inactive avatar and label; any other value loads
                // img with the default avatar as placeholder.
                if ( item.getIsactivate()==0) {            //未激活用户
                    holder.setImageRes(ResourceIds.iv_avatar,  DrawableIds.ic_avatar_inactive);
                    holder.setVisibility(ResourceIds.tv_inactive,  View.VISIBLE);
                } else {
                    holder.loadImage(ResourceIds.iv_avatar, DrawableIds.ic_avatar_default, item.getImg());
                    holder.setVisibility(ResourceIds.tv_inactive,  View.GONE);
                }


                if (item.isSelected()) {           //被选中
                    holder.setImageRes(ResourceIds.iv_check, DrawableIds.ic_checked);
                } else {
                    holder.setImageRes(ResourceIds.iv_check, DrawableIds.ic_unchecked);
                }


                // The listener is replaced on every bind and captures this bind's item and
                // position.
                holder.findView(ResourceIds.ll_item).setOnClickListener(new View.OnClickListener() {            //选择单个
                    @Override
                    public void onClick(View v) {
                        // The flag is toggled first so the branch below sees the new state.
                        item.setSelected(!item.isSelected());
                        recyclerView.notifyItemChanged(position);

                        if (item.isSelected()) {           //被选中

                            if(findSelectedByPhone(item.getTelphone())==null){
                                StaffList.ListBean select=new StaffList.ListBean();
                                select.setNickname(item.getNickname());
                                select.setTelphone(item.getTelphone());
                                selectedList.add(select);

                                // Checks every loaded row. setChecked(true) runs the select-all
                                // listener's checked branch, which sets every row and skips phones
                                // already in selectedList.
                                if(isAllItemsSelected(staffList)){    //是否全选子项
                                    allSelected=true;
                                    checkAll.setChecked(true);
                                    checkAll.setText("取消全选");
                                }


                            }

                        } else {
                            StaffList.ListBean select=findSelectedByPhone(item.getTelphone());
                            // Only when the phone was found in selectedList is the select-all box
                            // unticked.
                            if(select!=null){
                                selectedList.remove(select);
                                allSelected=false;
                                checkAll.setChecked(false);
                                checkAll.setText("全选");
                            }

                        }
                    }
                });

            }
        };
        // Starts off; the onNext that called this sets it from the page size straight after.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }


    /**
     * Scans every row and returns true for an empty list.
     */
    private boolean isAllItemsSelected(List items) {
        boolean everyItemImageSelected = true;
        for (int i = 0; i < items.size(); i++) {
            if (!((StaffList.ListBean)items.get(i)).isSelected()) {
                everyItemImageSelected = false;
            }
        }
        return everyItemImageSelected;
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 also makes any load-more reply still in flight count as stale.
        pageNum = 1;
        loadStaffList();
    }

    @Override
    public void onLoadMore() {
        // pageNum already holds the next page, so no change is needed before loading.
        loadStaffList();
    }

    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_staff_verify;
    }


    /**
     * status is 1 for pass and 0 for reject, as onClick chooses; telphone carries the phones
     * joined with commas.
     */
    public final void updateStaffStatus(int status) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("status", status + "");
        params.put("telphone", selectedPhones);
        subscribe(apiClient.getApi(params).checkApp(params).map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber<String>(this, this) {

            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(String object) {
                super.onNext(object);
                stopRefreshing();
                ToastUtils.show(StaffVerifyActivity.this,"处理成功！");

                // Tells other subscribers that verification data changed.
                EventBus.getDefault().post(new ApplyRefreshEvent());

                // selectedList is cleared before the box is unticked, so the listener finds no
                // phones to remove; the page-1 reload then replaces every row.
                selectedList.clear();
                checkAll.setChecked(false);
                pageNum=1;
                loadStaffList();   //刷新当前页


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
            }

        });
    }


    //根据电话，查找已选中的人员
    public final StaffList.ListBean findSelectedByPhone(String phone) {
        // Returns the last entry whose phone matches, or null when none does or the list is empty.
        StaffList.ListBean result = null;
        for (int i = 0; i < selectedList.size(); i++) {
            if (((StaffList.ListBean)selectedList.get(i)).getTelphone().equals(phone)) {
                result = (StaffList.ListBean)selectedList.get(i);
            }
        }
        return result;
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.iv_right) {
            navigateTo(StaffVerifyRecordActivity.class);        //员工审核记录
        } else if (v.getId() == ResourceIds.btn_pass) {    //审核通过
            // With nothing ticked, a toast is shown and no request is sent.
            if(selectedList.isEmpty()){
                ToastUtils.show(this,"请选择员工");
                return;
            }

            // Index 0 assigns, which drops the value from the previous action; later entries
            // append, so phones a, b, c give "a,b,c".
            for(int i=0;i<selectedList.size();i++){
                if(i==0){
                    selectedPhones=((StaffList.ListBean)selectedList.get(i)).getTelphone();
                }else {
                    selectedPhones+=","+((StaffList.ListBean)selectedList.get(i)).getTelphone();
                }
            }
            updateStaffStatus(1);


        } else if (v.getId() == ResourceIds.btn_reject) {    //审核驳回
            if(selectedList.isEmpty()){
                ToastUtils.show(this,"请选择员工");
                return;
            }
            // Same join as for a pass, before sending status 0.
            for(int i=0;i<selectedList.size();i++){
                if(i==0){
                    selectedPhones=((StaffList.ListBean)selectedList.get(i)).getTelphone();
                }else {
                    selectedPhones+=","+((StaffList.ListBean)selectedList.get(i)).getTelphone();
                }
            }
            updateStaffStatus(0);
        }
    }
}
