/*
 * Shows the points-earning guide. onCreate finds the RecyclerView and requests the rule list, and
 * each response refills the shared ruleList and binds it through an adapter created on first use.
 * Each row shows a rule's name, its score and an icon chosen by its category.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;

import app.net.ProgressSubscriber;

import app.res.DrawableIds;
import app.res.ResourceIds;
import res.layout;

import com.fenberix.shibeigaoxin.bean.IntegralRuleList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class CreateIntegralActivity extends BaseActivity {

    /**
     * Refilled in place on every load; the adapter is built over this same list object.
     */
    public List ruleList = new ArrayList();
    public ItemRecyclerAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * Requests the rule list with an empty parameter map; the refresh indicator shows on start and
     * hides on data, completion or error.
     */
    private void loadRuleList() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        subscribe(apiClient.getApi(params).selectIntegralRuleList(params).map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            public void handleRules(IntegralRuleList integralRuleList) {
                super.onNext(integralRuleList);
                stopRefreshing();
                // Clearing before copying keeps rows from piling up when the list loads more than
                // once; the iterator copies each rule in the order received.
                ruleList.clear();
                Iterator it = integralRuleList.getRuleList().iterator();
                while (it.hasNext()) {
                    ruleList.add(it.next());
                }
                // The first response builds the adapter. A later one sets the existing adapter
                // again, so the RecyclerView rebinds its rows from the refilled list.
                if (adapter == null) {
                    setupAdapter();
                } else {
                    recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                stopRefreshing();
            }

            @Override
            public void onNext(Object param) {
                handleRules((IntegralRuleList) param);
            }
        });
    }

    /**
     * Sets the layout manager, builds the adapter over ruleList with the integral row layout,
     * disables nested scrolling and applies the default item animator.
     */
    private void setupAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter(this, ruleList, layout.item_integral_create) {
            @Override
            public void bindItem(ItemViewHolder viewHolder, Object param, int position) {
                // Each item is cast to RuleListBean before binding.
                bindRule(viewHolder, (IntegralRuleList.RuleListBean) param, position);
            }

            // Each rule category has its own icon
            public void bindRule(ItemViewHolder viewHolder, IntegralRuleList.RuleListBean ruleItem, int position) {
                viewHolder.setText(ResourceIds.tv_name, ruleItem.getRule_name());
                // Concatenating with an empty string turns the score into text, so 5 becomes "5".
                viewHolder.setText(ResourceIds.tv_score, ruleItem.getScore() + "");
                // Categories 1 to 15 each have an icon. Any other value clears the row's image.
                switch (ruleItem.getCategory()) {
                    case 1:
                        viewHolder.setImageRes(ResourceIds.iv_category, DrawableIds.ic_integral_1);
                        break;
                    case 2:
                        viewHolder.setImageRes(ResourceIds.iv_category, DrawableIds.ic_integral_2);
                        break;
                    case 3:
                        viewHolder.setImageRes(ResourceIds.iv_category, DrawableIds.ic_integral_3);
                        break;
                    case 4:
                        viewHolder.setImageRes(ResourceIds.iv_category, DrawableIds.ic_integral_4);
                        break;
                    case 5:
                        viewHolder.setImageRes(ResourceIds.iv_category, DrawableIds.ic_integral_5);
                        break;
                    case 6:
                        viewHolder.setImageRes(ResourceIds.iv_category, DrawableIds.ic_integral_6);
                        break;
                    case 7:
                        viewHolder.setImageRes(ResourceIds.iv_category, DrawableIds.ic_integral_7);
                        break;
                    case 8:
                        viewHolder.setImageRes(ResourceIds.iv_category, DrawableIds.ic_integral_8);
                        break;
                    case 9:
                        viewHolder.setImageRes(ResourceIds.iv_category, DrawableIds.ic_integral_9);
                        break;
                    case 10:
                        viewHolder.setImageRes(ResourceIds.iv_category, DrawableIds.ic_integral_10);
                        break;
                    case 11:
                        viewHolder.setImageRes(ResourceIds.iv_category, DrawableIds.ic_integral_11);
                        break;
                    case 12:
                        viewHolder.setImageRes(ResourceIds.iv_category, DrawableIds.ic_integral_12);
                        break;
                    case 13:
                        viewHolder.setImageRes(ResourceIds.iv_category, DrawableIds.ic_integral_13);
                        break;
                    case 14:
                        viewHolder.setImageRes(ResourceIds.iv_category, DrawableIds.ic_integral_14);
                        break;
                    case 15:
                        viewHolder.setImageRes(ResourceIds.iv_category, DrawableIds.ic_integral_15);
                        break;
                    default:
                        viewHolder.setImageRes(ResourceIds.iv_category, 0);
                        break;
                }
            }
        };
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public int getLayoutId() {
        return layout.fragment_my_integra;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("赚积分攻略");
        setTitleBarDrawable(DrawableIds.ic_title_back);
        // The RecyclerView must be found before loadRuleList, because the response handler
        // configures it.
        recyclerView = findViewTyped(ResourceIds.recycler_view, RecyclerView.class);
        loadRuleList();
    }
}
