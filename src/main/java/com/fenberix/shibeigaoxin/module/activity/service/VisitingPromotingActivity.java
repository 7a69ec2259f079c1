/*
 * Lists park-visit items with their visit date, attendees and tags, using pull-to-refresh and
 * scroll-to-load-more at ten items per page. loadData sends pageNum and the page size through a
 * ProgressSubscriber. Each result is appended to dataList, the adapter is built on the first
 * success, the empty view is toggled for the first page, and pageNum then advances. onRefresh
 * resets pageNum to 1, while onLoadMore requests the current page. An item's detail button sends
 * logged-out users to LoginActivity; logged-in users get a bottom sheet whose two choices open
 * VisitingPromotingAppActivity with the item's id and a type of 1 or 0.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import res.R;

import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.RecommendService;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.ScreenUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class VisitingPromotingActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerView.LoadMoreListener {

    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyView;
    public ItemRecyclerAdapter adapter;
    public List dataList = new ArrayList();

    /**
     * The page to request next. It advances only after a successful result, so a failure leaves it
     * in place for a retry.
     */
    public int pageNum = 1;

    private void loadData() {
        LinkedHashMap map = new LinkedHashMap();
        map.put("pageNum", pageNum + "");
        // No park id is added here; only the paging parameters are sent.
        map.put("pageSize", "10");

        subscribe(apiClient.getApi(map).getRecommendService(map)
                .map(new ActivityResultFunc()), new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                // The spinner is shown for every request, including load-more.
                showRefreshing();
            }

            public void handleResult(RecommendService data) {
                // The data is first passed to the ProgressSubscriber's own onNext, and only then
                // is the list updated.
                super.onNext(data);
                stopRefreshing();
                // Page 1 replaces the list; later pages are appended to it.
                if (pageNum == 1) dataList.clear();
                for (RecommendService.DatalistBean item : data.getDatalist()) {
                    dataList.add(item);
                }
                // The adapter is created on the first success. Afterwards, page 1 sets it on the
                // list again and later pages end the load-more state.
                if (adapter == null) {
                    initRecyclerView();
                } else {
                    if (pageNum != 1) {
                        recyclerView.notifyMoreFinish(true);
                    } else {
                        recyclerView.setAdapter(adapter);
                    }
                }
                //判断数据为零时候显示空空如也
                if (pageNum == 1) {
                    if (dataList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                //如果获得数据长度小于10 不在请求
                if (data.getDatalist().size() == 10) {
                    recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }
                // Example: a page 1 of 10 items turns auto load-more on and moves pageNum to 2; a
                // page 2 of 3 items turns it off and moves pageNum to 3.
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
                // Only a failed later page has an open load-more state to end. The
                // ProgressSubscriber's onError then handles the failure itself.
                if (pageNum != 1) {
                    recyclerView.notifyMoreFinish(true);
                }
                super.onError(e);
            }

            @Override
            public void onNext(Object o) {
                // Results arrive untyped and are cast to RecommendService before handling.
                handleResult((RecommendService) o);
            }

        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter<RecommendService.DatalistBean>(this, dataList, R.layout
                .layout_visiting_promoting_item) {

            @Override
            public void bindItem(ItemViewHolder helper, RecommendService.DatalistBean
                    item, int position) {
                bindRecommend(helper, item, position);
            }

            public void bindRecommend(ItemViewHolder helper, final RecommendService
                    .DatalistBean item, int position) {
                helper.setText(R.id.tv_title, item.getRecommendservice_name());
                // DateUtils2 parses the stored visit time and reformats it; the result is shown
                // after a label.
                helper.setText(R.id.tv_visit_time, "参观日期：" + DateUtils2.formatIsoDate(DateUtils2.parseDateTime(item.getVisittime())));
                helper.setText(R.id.tv_personnel, "出席人员：" + item.getPresenter());
                // Comma-separated tag names become hashtags, so "A,B" turns into "#A # B#".
                helper.setText(R.id.tv_content, "#" + item.getRecommend_tag_name().replace(",", " # ") + "#");
                helper.loadImage(R.id.img_logo, R.drawable.bg_default_park, item.getCoverpath
                        ());
                ImageView img_logo = (ImageView) helper.findView(R.id.img_logo);
                // The cover height is two thirds of the screen width; for example, a 1080 px
                // screen gives 720 px.
                int height = ScreenUtils.getScreenWidth(VisitingPromotingActivity.this.context) * 2 / 3;
                // This cast requires img_logo's parent in layout_visiting_promoting_item to be a
                // LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img_logo
                        .getLayoutParams();
                params.height = height;
                img_logo.setLayoutParams(params);
                helper.findView(R.id.detailBtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Only logged-in users are offered the choice dialog; everyone else is
                        // sent to the login screen instead.
                        if (App.isLogin()) {
                            showChooseDialog("" + item.getRecommendservice_id());
                        } else {
                            navigateTo(LoginActivity.class);
                        }

                    }
                });
            }
        };
        //加载更多 设置条目动画  分隔符
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    /**
     * Opens a sheet with two visit choices and a cancel button. The id is the item's
     * recommendservice_id as a string. Both visit choices open VisitingPromotingAppActivity with
     * the same id and differ only in the int "type": 1 from the app button and 0 from the network
     * button.
     */
    private void showChooseDialog(final String id) {

        // 加载Dialog布局
        View view = View.inflate(this, R.layout.layout_dialog_choose_visiting_promoting, null);
        Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        //使用dialog显示 一个填充view的dialog
        dialog.setContentView(view);
        //初始化控件
        TextView appBtn = (TextView) view.findViewById(R.id.visit_app_btn);
        TextView netBtn = (TextView) view.findViewById(R.id.visit_network_btn);
        TextView cancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
        //设置监听
        appBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putInt("type", 1);
                navigateWithBundle(VisitingPromotingAppActivity.class, bundle);
                // The sheet is closed once the next screen has been requested.
                dialog.dismiss();
            }
        });
        netBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putInt("type", 0);
                navigateWithBundle(VisitingPromotingAppActivity.class, bundle);
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Bottom-left gravity plus a width equal to the display's width makes the sheet span the
        // bottom edge of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
        lp.width = display.getWidth();
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        // The back key and taps outside the sheet also close it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next result clear dataList and re-check the empty view.
        pageNum = 1;
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_visiting_promoting_details;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("园区参观");
        setTitleBarDrawable(R.mipmap.bg_seg);
        // Both views are found before loadData, because its result handler uses them.
        recyclerView = findViewTyped(R.id.recyclerview, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(R.id.empty_view, LinearLayout.class);
        setRefreshListener(this);
        setRefreshEnabled(true);
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Requests whatever page pageNum holds, which the last success already advanced.
        loadData();
    }
}
