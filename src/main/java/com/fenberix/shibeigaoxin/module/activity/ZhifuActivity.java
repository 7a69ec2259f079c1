/*
 * Shows the paged history of dues with paid/unpaid status and a year total, and opens
 * Zhifu2Activity from the pay button. loadPage requests page pageNum and treats page 1 as a
 * replacement for the list, later pages as appends. Swipe refresh and PaymentEvent both reset
 * pageNum to 1, while load-more simply requests the current pageNum. Each accepted response
 * advances pageNum, and the captured request page lets a stale response be dropped instead of
 * merged.
 */
package com.fenberix.shibeigaoxin.module.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressCallback;
import app.net.ProgressSubscriber;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import com.fenberix.shibeigaoxin.bean.ParentItem;
import com.fenberix.shibeigaoxin.bean.ZhifuList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import event.PaymentEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZhifuActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {
    
    public TextView totalText;
    public LoadMoreRecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public ItemRecyclerAdapter adapter;
    
    public TextView payButton;
    public ImageView backButton;
    
    public List<ParentItem> items = new ArrayList<>();
    
    /**
     * The next page to request, starting at 1; it is incremented only after a response is
     * accepted.
     */
    public int pageNum = 1;
    
    @Override
    public int getLayoutId() {
        return LayoutIds.ac_zhifu;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("示例园区");
        setTitleBarColor(ColorIds.common_red);
        // Registration here is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        
        //初始化组件
        initViews();
        setupListeners();
        
        loadPage();
    }
    
    private void initViews() {
        recyclerView = findViewTyped(ViewIds.rv_zhifu, LoadMoreRecyclerView.class);
        emptyLayout = findViewTyped(ViewIds.empty, LinearLayout.class);
        totalText = findViewById(ViewIds.zhifu_sum);

        payButton = findViewById(ViewIds.zhifu_pay);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(Zhifu2Activity.class);
            }
        });

        backButton = findViewById(ViewIds.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    private void setupListeners() {
        setRefreshListener(this);
        setRefreshEnabled(true);
    }
    
    private void loadPage(){
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Captured so that handleList can detect a refresh or event that reset pageNum while this
        // request was in flight.
        final int requestedPage = pageNum;
        map.put("pageNum", "" + pageNum);
        // Requests 24 rows per page, and auto load-more below is only enabled when a full page
        // comes back.
        map.put("pageSize", "24");
        // The ProgressCallback ties request progress to the swipe-refresh indicator.
        subscribe(apiClient.getApi(map).findpaydues(map).map(new ActivityResultFunc()), new ProgressSubscriber(this, new ProgressCallback() {
            @Override
            public void showProgress() {
                showRefreshing();
            }

            @Override
            public void hideProgress() {
                stopRefreshing();
            }
        }) {
            public void handleList(ZhifuList result) {
                super.onNext(result);
                // A response for a page that is no longer the expected one is dropped.
                if (requestedPage != pageNum) {
                    // If the dropped response was a load-more, its pending load-more state is
                    // still released. For example, while page 3 is loading a refresh sets pageNum
                    // to 1, and the page 3 reply is then discarded.
                    if (requestedPage != 1) recyclerView.notifyMoreFinish(true);
                    return;
                }
                // Page 1 replaces the list; later pages append to it.
                if (pageNum == 1) items.clear();
                items.addAll(result.getData_list());
                // On later pages, notifyMoreFinish completes the load-more; a refreshed page 1
                // reattaches the adapter instead.
                if (adapter == null) setupRecyclerView();
                else if(pageNum != 1) recyclerView.notifyMoreFinish(true);
                else recyclerView.setAdapter(adapter);

                // The empty view is decided only from page 1, so an empty later page leaves the
                // list visible.
                if (pageNum == 1) {
                    if(items.size() > 0){
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }else{
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
                // Any row count other than 24, including an empty page, stops automatic loading.
                if(result.getData_list().size() == 24){
                    recyclerView.setAutoLoadMoreEnable(true);
                }else{
                    recyclerView.setAutoLoadMoreEnable(false);
                }
                // After an accepted page 1, pageNum becomes 2, so the next load-more asks for page
                // 2.
                pageNum++;

                totalText.setText(result.getYeartotal());
            }

            @Override
            public void onNext(Object object) {
                handleList((ZhifuList) object);
            }
        });
    }
    
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter(this, items, LayoutIds.zhifu_item) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, final int position) {
                bindParentItem(holder, (ParentItem)item, position);
            }

            // The year-header logic matches Zhifu2Activity: a header is shown at row 0 and on each
            // year change from the previous row.
            public void bindParentItem(ItemViewHolder holder, final ParentItem item, final int item_Position) {

                //设置时间
                if(item_Position == 0){
                    holder.findView(ViewIds.rl_layout).setVisibility(View.VISIBLE);
                }else{
                    String sub_date = formatYear(((ParentItem) items.get(item_Position)).getPay_need_date());
                    String prefix_date = formatYear(((ParentItem) items.get(item_Position-1)).getPay_need_date());
                    if(sub_date.equals(prefix_date)){
                        holder.findView(ViewIds.rl_layout).setVisibility(View.GONE);
                    }else{
                        holder.findView(ViewIds.rl_layout).setVisibility(View.VISIBLE);
                    }
                }
                holder.setText(ViewIds.items_zhifu_year, formatYear(item.getPay_need_date()));
                holder.setText(ViewIds.items_zhifu_date, formatMonth(item.getPay_need_date()));

                //设置交易状态
                if("1".equals(item.getPay_status())){
                    holder.setText(ViewIds.items_zhifu_pay, "已交");
                }else{
                    holder.setText(ViewIds.items_zhifu_pay, "未交");
                }

                holder.setText(ViewIds.items_zhifu_need, item.getPay_need());
            }
        };
        // Auto load-more stays off until a full first page of 24 rows arrives.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    public String formatYear(String orderTime){
        if(TextUtils.isEmpty(orderTime))return "";
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = formatter.parse(orderTime);
            formatter = new SimpleDateFormat("yyyy");
            return formatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String formatMonth(String orderTime){
        if(TextUtils.isEmpty(orderTime))return "";
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = formatter.parse(orderTime);
            formatter = new SimpleDateFormat("MM");
            return formatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
    
    @Override
    public void onRefresh() {
        // A refresh restarts from page 1, which clears the list when the response arrives.
        pageNum = 1;
        loadPage();
    }

    @Override
    public void onLoadMore() {
        // pageNum already points past the last accepted page.
        loadPage();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(PaymentEvent event){
        pageNum = 1;
        loadPage();
    }
}
