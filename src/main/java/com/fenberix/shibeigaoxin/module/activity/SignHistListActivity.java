/*
 * Shows a RecyclerView of SignBean rows, each with a sign time and a status text. onCreate
 * attaches the adapter over signList before requesting data, then subscribes to getBusSignList. On
 * success the list's contents are replaced and the adapter redrawn; on error a toast is shown and
 * the list stays as it was.
 */
package com.fenberix.shibeigaoxin.module.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.res.DrawableIds;
import app.res.ResourceIds;
import res.LayoutIds;
import res.ViewIds;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.SignBean;
import com.fenberix.shibeigaoxin.bean.SignListBean;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The bus sign-in history that SignActivity's "历史记录" opens: the user's sign-ins, newest as the server sends them.
 */
public class SignHistListActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public List<SignBean> signList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_sign_hist_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("历史记录");
        setTitleBarDrawable(DrawableIds.setting);
        recyclerView = findViewTyped(ResourceIds.recyclerView, RecyclerView.class);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // signList is handed over once here, so onNext updates that same list in place rather than
        // replacing it.
        recyclerView.setAdapter(new ItemRecyclerAdapter(this, signList, LayoutIds.item_sign_hist) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                SignBean bean = (SignBean) item;
                holder.setText(ViewIds.tv_time, bean.getSign_time());
                // Only the exact string "1" counts as signed; null or any other value shows 未打卡.
                holder.setText(ViewIds.tv_status, "1".equals(bean.getSign_status()) ? "已打卡" : "未打卡");
            }
        });
        // Left empty and passed both to getApi and to the call itself.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        subscribe(apiClient.getApi(map).getBusSignList(map).map(new ActivityResultFunc<SignListBean>()), new Subscriber<SignListBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Toast.makeText(SignHistListActivity.this, "获取历史记录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(SignListBean bean) {
                // Clearing before addAll replaces the rows rather than appending, so a repeated
                // response does not duplicate them.
                signList.clear();
                // addAll throws NullPointerException if getData_list returns null.
                signList.addAll(bean.getData_list());
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }
}
