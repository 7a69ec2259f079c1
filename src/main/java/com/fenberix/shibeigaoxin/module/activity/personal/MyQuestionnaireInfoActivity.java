/*
 * Shows one questionnaire's results, identified by the "id" extra, as a list of questions in a
 * single non-paged load from showQuestionnaireBar. Each question row shows the user's answer, a
 * bar graph sized to its number of options, and a two-column legend of option names with colored
 * dots. A choice question's answer is built by matching the user's comma-separated values against
 * each option's answer value. Pull-to-refresh repeats the whole load, and load-more stays
 * disabled.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import listener.NetworkStateListener;
import res.R;

import com.fenberix.shibeigaoxin.bean.MyQuestionnaireInfo;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.BarGraphView;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class MyQuestionnaireInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener, NetworkStateListener {

    public LoadMoreRecyclerView recyclerView;
    public List items = new ArrayList();
    public ItemRecyclerAdapter adapter;
    public LinearLayout emptyView;
    /**
     * Read from the "id" extra in onCreate and sent as questionnaire_id.
     */
    public String questionnaireId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_questionnaire;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        questionnaireId = getIntent().getStringExtra("id");
        initToolbarTitle("问卷详情");
        setTitleBarDrawable(R.drawable.my_questionaire_detail_pic);
        recyclerView = findViewTyped(R.id.rv_qa, LoadMoreRecyclerView.class);
        emptyView = findViewTyped(R.id.ll_emptyView, LinearLayout.class);
        setRefreshListener(this);
        setRefreshEnabled(true);
        registerNetworkListener(this);

        loadQuestionnaire();
    }

    private void loadQuestionnaire() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("questionnaire_id", questionnaireId);

        subscribe(apiClient.getApi(params).showQuestionnaireBar(params)
                .map(new ActivityResultFunc()),
                new ProgressSubscriber(this,this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }

                    public void handleResult(MyQuestionnaireInfo myQuestionnaireInfo) {
                        super.onNext(myQuestionnaireInfo);
                        stopRefreshing();
                        // The whole questionnaire arrives in one reply, so every reply replaces
                        // the list.
                        items.clear();
                        for (MyQuestionnaireInfo.DataListBean dataListBean : myQuestionnaireInfo.getData_list()) {
                            items.add(dataListBean);
                        }
                        // The adapter and the divider decoration are created once; later replies
                        // only re-attach the adapter.
                        if(adapter == null){
                            initRecyclerView();
                        }else {
                            recyclerView.setAdapter(adapter);
                        }
                        if(items.size() >0 ){
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }else {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        // Kept off after every load because there is no next page to fetch.
                        recyclerView.setAutoLoadMoreEnable(false);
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

                    @Override
                    public void onNext(Object o) {
                        handleResult((MyQuestionnaireInfo) o);

                    }
                });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new ItemRecyclerAdapter(this,items,R.layout.item_question_detail_module) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindDataItem(holder, (MyQuestionnaireInfo.DataListBean) item, position);
            }

            public void bindDataItem(ItemViewHolder holder, MyQuestionnaireInfo.DataListBean item, int position) {
                holder.setText(R.id.tv_title5,item.getQuestionno() + "、" +item.getProblem());
                RecyclerView rv_users = (RecyclerView) holder.findView(R.id.rv_users);
                BarGraphView bgv_bar = (BarGraphView) holder.findView(R.id.bgv_bar);

                // A question with no options is free text: the stored answer value is shown
                // directly, and the graph and legend are hidden.
                if (item.getQuestionnaireBar().getData().size() == 0) {
                    holder.setText(R.id.aw_input,item.getQuestionnaireBar().getUser_answer_val());
                    rv_users.setVisibility(View.GONE);
                    bgv_bar.setVisibility(View.GONE);
                } else {
                    rv_users.setVisibility(View.VISIBLE);
                    bgv_bar.setVisibility(View.VISIBLE);
                    String mAnswer = "";
                    // The user's selection is a comma-separated list of answer values. Matching
                    // options are joined by name in option order. For example, values "A,C" over
                    // options A=x, B=y, C=z give "x,z".
                    String[] uservalue = item.getUser_value().split(",");
                    for (int i = 0; i < item.getQuestionnaireBar().getData().size(); i++) {
                        String answerval = item.getQuestionnaireBar().getData().get(i).getAnswerval();
                        if (Arrays.asList(uservalue).contains(answerval)) {
                            if(StringUtils.isEmpty(mAnswer)){
                                mAnswer = item.getQuestionnaireBar().getData().get(i).getName();
                            } else {
                                mAnswer = mAnswer + "," + item.getQuestionnaireBar().getData().get(i).getName();
                            }
                        }
                    }
                    holder.setText(R.id.aw_input,mAnswer);
                }

                // 柱状图高度随选项数量变化
                int height_1 = StringUtils.dp2px(MyQuestionnaireInfoActivity.this,40);
                // Graph height is 40dp + 3dp per gap + 26dp per option + 30dp. For example, 4
                // options give 40 + 9 + 104 + 30 = 183dp, with each term converted to pixels
                // separately.
                int height_2 = StringUtils.dp2px(MyQuestionnaireInfoActivity.this,3) * (item.getQuestionnaireBar().getData().size() - 1);
                int height_3 = StringUtils.dp2px(MyQuestionnaireInfoActivity.this,26) * item.getQuestionnaireBar().getData().size();
                int height_4 = StringUtils.dp2px(MyQuestionnaireInfoActivity.this,30);
                // The cast requires the graph's parent to be a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bgv_bar.getLayoutParams();
                layoutParams.height = height_1 + height_2 + height_3 + height_4;
                bgv_bar.setLayoutParams(layoutParams);
                bgv_bar.setData(MyQuestionnaireInfoActivity.this,item);


                // A new grid manager and legend adapter are made on every bind, so a reused holder
                // always shows the current question's options.
                rv_users.setLayoutManager(new GridLayoutManager(MyQuestionnaireInfoActivity.this, 2));

                // This local adapter shadows the field of the same name, so the outer list's
                // adapter is left untouched.
                ItemRecyclerAdapter adapter = new ItemRecyclerAdapter(MyQuestionnaireInfoActivity.this,item.getQuestionnaireBar().getData(),R.layout.item_answer_module) {
                    @Override
                    public void bindItem(ItemViewHolder holder, Object item, int position) {
                        bindAnswer(holder, (MyQuestionnaireInfo.DataListBean.QuestionnaireBarBean.DataBean) item, position);
                    }

                    public void bindAnswer(ItemViewHolder holder, MyQuestionnaireInfo.DataListBean.QuestionnaireBarBean.DataBean item, int position) {
                        // The dot's background must be a GradientDrawable for this cast to
                        // succeed.
                        GradientDrawable drawable = (GradientDrawable) holder.findView(R.id.tv_dot).getBackground();
                        // Color.parseColor throws IllegalArgumentException if the option's color
                        // string is not a form it accepts, such as #RRGGBB.
                        drawable.setColor(Color.parseColor(item.getColor()));
                        holder.setText(R.id.tv_niangao_name,item.getName());
                    }
                };
                rv_users.setAdapter(adapter);
            }
        };
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    public void onRefresh() {
        // Refresh reloads the whole questionnaire, since there is no page state to reset.
        loadQuestionnaire();
    }

    /**
     * No paging exists, so load-more does nothing; auto load-more is also kept disabled.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public void onNetworkChanged(boolean pIsAutLoad) {

    }
}
