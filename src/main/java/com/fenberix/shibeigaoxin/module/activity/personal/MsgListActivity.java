/*
 * Shows the message categories in a recycler view, one row per category with its name, icon,
 * latest message content and time. onCreate turns off pull-to-refresh and calls loadMessages. Its
 * subscriber replaces the contents of typeList, switches between the list and the empty view, and
 * then builds a fresh adapter over typeList. Tapping a row opens MsgContentActivity for a result,
 * passing the category title and numeric type. When that screen returns RESULT_OK under
 * requestCode, the list is loaded again.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.AppRes;
import app.res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.bean.MsgTpye;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MsgListActivity extends BaseActivity {

    /**
     * Auto load-more is switched off on this view, so the whole category list arrives in a single
     * request.
     */
    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyView;
    /**
     * Shared by reference with each adapter built in setupRecyclerView; loadMessages clears and
     * refills it in place.
     */
    public List<MsgTpye.TypeListBean> typeList = new ArrayList<>();
    public ItemRecyclerAdapter adapter;
    /**
     * Passed when opening MsgContentActivity and compared in onActivityResult, where the parameter
     * of the same name shadows it, hence this.requestCode there.
     */
    public int requestCode = 10000;

    @Override
    public int getLayoutId() {
        return LayoutIds.activityMsgList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("消息");
        setTitleBarDrawable(AppRes.titleBarMsg);
        recyclerView = findViewTyped(ResourceIds.recyclerView, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(ResourceIds.emptyLayout, LinearLayout.class);
        setRefreshEnabled(false);
        loadMessages();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result, including a cancelled return, leaves the list as it
        // is.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            loadMessages();
        }
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter(this, typeList, LayoutIds.itemMsgType) {
            @Override
            public void bindItem(ItemViewHolder holder, Object itemData, int itemIndex) {
                bindTypeItem(holder, (MsgTpye.TypeListBean) itemData, itemIndex);
            }

            private void bindTypeItem(ItemViewHolder holder, MsgTpye.TypeListBean bean, int position) {
                String typeName = "";
                // Only types 0, 2, 4, 6, 8 and 11 get a name and icon. Any other type clears
                // both, and typeName stays empty.
                if (bean.getMessage_type() == 0) {
                    typeName = "系统消息";
                    holder.setText(ResourceIds.msgTypeName, typeName);
                    holder.setImageRes(ResourceIds.image, AppRes.iconSystemMsg);
                } else if (bean.getMessage_type() == 2) {
                    typeName = "商务消息";
                    holder.setText(ResourceIds.msgTypeName, typeName);
                    holder.setImageRes(ResourceIds.image, AppRes.iconBusinessMsg);
                } else if (bean.getMessage_type() == 4) {
                    typeName = "物业消息";
                    holder.setText(ResourceIds.msgTypeName, typeName);
                    holder.setImageRes(ResourceIds.image, AppRes.iconPropertyMsg);
                } else if (bean.getMessage_type() == 6) {
                    typeName = "会议室消息";
                    holder.setText(ResourceIds.msgTypeName, typeName);
                    holder.setImageRes(ResourceIds.image, AppRes.iconMeetingRoomMsg);
                } else if (bean.getMessage_type() == 8) {
                    typeName = "看房消息";
                    holder.setText(ResourceIds.msgTypeName, typeName);
                    holder.setImageRes(ResourceIds.image, AppRes.iconViewingMsg);
                } else if (bean.getMessage_type() == 11) {
                    typeName = "公告消息";
                    holder.setText(ResourceIds.msgTypeName, typeName);
                    holder.setImageRes(ResourceIds.image, AppRes.iconNoticeMsg);
                } else {
                    // Rows are recycled, so the name and icon are reset here; otherwise a row with
                    // an unmapped type would keep the text and image of whatever category was last
                    // bound to that view.
                    holder.setText(ResourceIds.msgTypeName, typeName);
                    ((ImageView) holder.findView(ResourceIds.image)).setImageDrawable(null);
                }
                // getNewMessageMap() itself is used without a check; only its content and time
                // fields go through nullToEmpty, so a null field shows as blank text.
                holder.setText(ResourceIds.msgContent, StringUtils.nullToEmpty(bean.getNewMessageMap().getMessage_content()));
                holder.setText(ResourceIds.time, StringUtils.nullToEmpty(bean.getNewMessageMap().getCreatetime()));
                // Copied into an effectively final variable because the click listener below
                // captures it. For type 6 the next screen gets title "会议室消息" and type 6; for an
                // unmapped type such as 5 it gets an empty title.
                String finalTypeName = typeName;
                RelativeLayout rl = (RelativeLayout) holder.findView(ResourceIds.itemLayout);
                // setOnClickListener replaces any listener left from an earlier binding of this
                // recycled row, so each tap opens the category the row currently shows.
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle data = new Bundle();
                        data.putString("title", finalTypeName);
                        data.putInt("type", bean.getMessage_type());
                        navigateWithBundleForResult(MsgContentActivity.class, data, requestCode);
                    }
                });
            }
        };
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void loadMessages() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // No request parameters; the same empty map is passed to both getApi and the call.
        subscribe(apiClient.getApi(params).getMessageTypeList(params).map(new ActivityResultFunc()), new ProgressSubscriber<MsgTpye>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(MsgTpye msgTpye) {
                super.onNext(msgTpye);
                stopRefreshing();
                // Clearing first makes every successful load a full replacement, so a reload after
                // onActivityResult never duplicates rows.
                typeList.clear();
                for (MsgTpye.TypeListBean type : msgTpye.getTypeList()) {
                    typeList.add(type);
                }
                if (typeList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Runs after every successful load, so each reload attaches a new layout manager
                // and adapter instead of notifying the old one.
                setupRecyclerView();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // stopRefreshing is also called from onNext and onCompleted, so the indicator
                // shown in onStart ends whichever way the request finishes.
                stopRefreshing();
            }
        });
    }
}
