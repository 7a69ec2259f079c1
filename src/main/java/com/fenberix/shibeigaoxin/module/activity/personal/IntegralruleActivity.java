/*
 * Static points-rule screen that lists sixteen fixed rule names, each with an icon. loadRuleNames
 * fills ruleNames, then the adapter built afterwards picks each row's icon from ruleIcons by
 * position. It also puts a section heading above the first and fourth rows. Nothing is fetched
 * from the network.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分规则页面。
 *
 * <p>每条规则按位置对应一个图标。
 */
public class IntegralruleActivity extends BaseActivity {
    public RecyclerView ruleList;
    public ItemRecyclerAdapter<String> ruleAdapter;
    public List<String> ruleNames = new ArrayList<>();
    /**
     * The icons are in the same order as the names in loadRuleNames and are picked by row
     * position. The two must keep the same length and order, because a name with no matching icon
     * would index past the end of this array.
     */
    public int[] ruleIcons = new int[]{
            DrawableIds.ic_rule_register, DrawableIds.ic_rule_avatar, DrawableIds.ic_rule_join_company, DrawableIds.ic_rule_sign_in,
            DrawableIds.ic_rule_sign_in_week, DrawableIds.ic_rule_invite, DrawableIds.ic_rule_scan_join, DrawableIds.ic_rule_survey,
            DrawableIds.ic_rule_activity, DrawableIds.ic_rule_training, DrawableIds.ic_rule_parking, DrawableIds.ic_rule_loan,
            DrawableIds.ic_rule_repair, DrawableIds.ic_rule_dining, DrawableIds.ic_rule_meeting_room, DrawableIds.ic_rule_hotel
    };

    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_integralrule;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("积分规则");
        setTitleBarDrawable(DrawableIds.title_bar_integral_rule);
        ruleList = findViewTyped(ResourceIds.rv_loadmore, RecyclerView.class);
        // Names must be filled before the adapter is created, since the adapter is given this
        // list.
        loadRuleNames();
        setupRecyclerView();
    }

    public final void loadRuleNames() {
        // Clearing first keeps a repeat call from doubling the sixteen entries.
        ruleNames.clear();
        ruleNames.add("注册用户");
        ruleNames.add("上传用户头像");
        ruleNames.add("加入企业");
        ruleNames.add("每日签到");
        ruleNames.add("连续签到7天");
        ruleNames.add("邀请好友");
        ruleNames.add("扫码加入企业");
        ruleNames.add("提交问卷调查");
        ruleNames.add("活动报名");
        ruleNames.add("培训报名");
        ruleNames.add("停车缴费成功");
        ruleNames.add("成功提交贷款申请");
        ruleNames.add("物业报修申请");
        ruleNames.add("餐饮评论");
        ruleNames.add("会议室预约，定金缴费成功");
        ruleNames.add("酒店预定并支付成功");
    }

    private void setupRecyclerView() {
        ruleList.setLayoutManager(new LinearLayoutManager(this));
        ruleAdapter = new ItemRecyclerAdapter<String>(this, ruleNames, ResourceIds2.item_integral) {
            @Override
            public void bindItem(ItemViewHolder holder, String item, int position) {
                // position indexes ruleIcons directly, so row 4 (连续签到7天) gets
                // ic_rule_sign_in_week.
                holder.setImageRes(ResourceIds.item_picture, ruleIcons[position]);
                holder.setText(ResourceIds.tv_rule_name, item);
                // 第 0 条起为新手任务，第 3 条起为日常任务
                if (position == 0) {
                    // The heading is set visible only on the first row of each group and hidden
                    // explicitly on every other row, because a recycled row could still show a
                    // heading from an earlier bind.
                    holder.setVisibility(ResourceIds.tv_task_type, View.VISIBLE);
                    holder.setText(ResourceIds.tv_task_type, "新手任务");
                } else if (position == 3) {
                    holder.setVisibility(ResourceIds.tv_task_type, View.VISIBLE);
                    holder.setText(ResourceIds.tv_task_type, "日常任务");
                } else {
                    holder.setVisibility(ResourceIds.tv_task_type, View.GONE);
                }
            }
        };
        ruleList.setAdapter(ruleAdapter);
        // The rule list is fixed, so the adapter is set once here and never refreshed.
        ruleList.setItemAnimator(new DefaultItemAnimator());
    }

}
