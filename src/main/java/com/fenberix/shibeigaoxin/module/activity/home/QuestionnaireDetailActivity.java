/*
 * Shows one questionnaire's questions and collects the answers on the question beans themselves,
 * then checks them and submits them as a JSON array. onCreate reads the "id" and "name" extras,
 * binds the views and loads the questions. Each question row has a text box (type 3) and a nested
 * list of options. User input writes straight into the bean's answer_content, option check flags
 * and ans_state. The submit button's onClick walks those beans to build the answer array, then
 * either shows a reminder dialog or calls submitAnswers. A successful save shows a dialog whose
 * button returns RESULT_OK to the caller and finishes.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import res.AppRes;
import app.res.ColorIds;
import res.LayoutIds;
import app.res.ResourceIds;
import app.res.StyleIds;

import rx.Subscriber;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenberix.shibeigaoxin.bean.QuestionDetail;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import androidx.recyclerview.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 问卷详情
 *
 */
public class QuestionnaireDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Read from the "id" extra in onCreate and sent both when loading the questions and when
     * submitting the answers.
     */
    public String questionnaireId; // 问卷 ID
    public String title;

    public LoadMoreRecyclerView recyclerView;
    /**
     * Holds QuestionDetail.ListBean items; these beans also carry the user's answers until
     * submission.
     */
    public List questions = new ArrayList(); // 问卷问题列表
    public ItemRecyclerAdapter adapter;
    /**
     * Reassigned on every question bind, so it holds only the adapter of the most recently bound
     * row; each row's option list keeps its own.
     */
    public ItemRecyclerAdapter optionAdapter;

    public Button submitButton; // 提交
    /**
     * Reset to true at the start of every submit tap and cleared by any unanswered question.
     */
    public boolean canSubmit = true;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_questionnaire_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "name" extra becomes the toolbar title; an empty or missing one falls back to the
        // generic detail title.
        title = getIntent().getStringExtra("name");
        if (!StringUtils.isEmpty(title)) {
            initToolbarTitle(title);
        } else {
            initToolbarTitle("问卷详情");
        }
        setTitleBarDrawable(AppRes.bg_title_questionnaire_detail);
        setTitleColor(ColorIds.title_text);
        setNavigationIcon(AppRes.ic_back);
        setStatusBarColor(ColorIds.status_bar);
        questionnaireId = getIntent().getStringExtra("id");
        initViews();
        loadQuestions();
    }

    /**
     * 加载问卷详情
     */
    private void loadQuestions() {
        LinkedHashMap<String, String> fields = new LinkedHashMap<>();
        fields.put("id", questionnaireId);
        subscribe(ApiClient.getApi(fields)
                .getQuestionnaireFromAppById(fields)
                .map(new ActivityResultFunc()), new Subscriber<QuestionDetail>() {
            @Override
            public void onStart() {
                super.onStart();
                System.out.println("onStart");
                showRefreshing();
            }

            @Override
            public void onNext(QuestionDetail detail) {
                stopRefreshing();

                // The whole list is replaced on each load; there is no paging here.
                questions.clear();

                for (QuestionDetail.ListBean item : detail.getList()) {
                    questions.add(item);
                }

                // On a reload the existing adapter is set again, so every row binds afresh from
                // the new beans.
                if (adapter == null) {
                    initAdapter();
                } else {
                    recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                e.printStackTrace();
                // The exception's message is shown to the user as a toast.
                ToastUtils.show(QuestionnaireDetailActivity.this, e.getMessage());
            }
        });
    }

    private void initViews() {
        recyclerView = findViewTyped(ResourceIds.list_view, LoadMoreRecyclerView.class);

        submitButton = findViewTyped(ResourceIds.btn_submit, Button.class);
        submitButton.setOnClickListener(this);
    }

    /**
     * 初始化 Adapter
     */
    private void initAdapter() {

        adapter = new ItemRecyclerAdapter(this, questions, LayoutIds.activity_questionnaire_detail_recycler_item_1) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindQuestion(holder, (QuestionDetail.ListBean) item, position);
            }

            /**
             * 绑定每个 item
             */
            void bindQuestion(ItemViewHolder holder, QuestionDetail.ListBean bean, int position) {
                // Questions are numbered from 1 by their list position, e.g. position 0 shows "1、"
                // followed by the problem text.
                holder.setText(ResourceIds.tv_index, (position + 1) + "、" + bean.getProblem());
                final EditText answerView = (EditText) holder.findView(ResourceIds.et_answer);
                // Only type 3 shows the free-text box; other types hide it.
                if (bean.getQuestions_type_id() == 3) {
                    holder.findView(ResourceIds.et_answer).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(ResourceIds.et_answer).setVisibility(View.GONE);
                }
                // Rows are recycled, so the watcher left by the previous bind is removed before
                // setText. Otherwise it would copy this question's text into the earlier
                // question's bean. The new watcher is stored in the tag so the next bind can find
                // and remove it.
                if (answerView.getTag() instanceof TextWatcher) {
                    answerView.removeTextChangedListener((TextWatcher) answerView.getTag());
                }
                answerView.setText(bean.getAnswer_content());
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Every keystroke writes straight into the bean. ans_state becomes 1 when
                        // the text is non-empty and 0 when it is cleared.
                        bean.setAnswer_content(s.toString());

                        if (StringUtils.isEmpty(s.toString())) {
                            bean.setAns_state(0);
                        } else {
                            bean.setAns_state(1);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                answerView.addTextChangedListener(watcher);
                answerView.setTag(watcher);
                RecyclerView rv_option = (RecyclerView) holder.findView(ResourceIds.rv_option);
                // Check flags are kept on these option beans, so a rebind shows the user's earlier
                // choices.
                final List options = bean.getOption();
                // Captured so the option click handler can read the question type and update its
                // ans_state.
                final QuestionDetail.ListBean currentBean = bean;
                optionAdapter = new ItemRecyclerAdapter(QuestionnaireDetailActivity.this, options, LayoutIds.activity_questionnaire_detail_recycler_item_2) {
                    @Override
                    public void bindItem(ItemViewHolder holder, Object item, int position) {
                        bindOption(holder, (QuestionDetail.ListBean.OptionBean) item, position);
                    }

                    /**
                     * 绑定每个 option
                     */
                    void bindOption(ItemViewHolder holder, final QuestionDetail.ListBean.OptionBean option, int position) {
                        holder.setText(ResourceIds.tv_index2, option.getAnswertext());
                        if (option.isCheck()) {
                            holder.setImageRes(ResourceIds.iv_icon, AppRes.ic_option_checked);
                        } else {
                            holder.setImageRes(ResourceIds.iv_icon, AppRes.ic_option_unchecked);
                        }
                        holder.findView(ResourceIds.ll_item_layout).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Type 1 is single choice: all options are cleared, the tapped one
                                // is checked and ans_state becomes 1. Tapping the option that is
                                // already checked keeps it checked.
                                if (currentBean.getQuestions_type_id() == 1) {
                                    for (QuestionDetail.ListBean.OptionBean bean : (List<QuestionDetail.ListBean.OptionBean>)options) {
                                        bean.setCheck(false);
                                    }
                                    option.setCheck(true);
                                    currentBean.setAns_state(1);
                                } else {
                                    // Other types toggle the tapped option and then set ans_state
                                    // to the number now checked. For example, with A and C checked
                                    // ans_state is 2; unchecking both gives 0, which blocks
                                    // submission.
                                    if (option.isCheck()) {
                                        option.setCheck(false);
                                    } else {
                                        option.setCheck(true);
                                    }
                                    int count = 0;
                                    for (int i = 0; i < options.size(); i++) {
                                        if (((QuestionDetail.ListBean.OptionBean)options.get(i)).isCheck()) {
                                            count++;
                                        }
                                    }
                                    currentBean.setAns_state(count);
                                }

                                // Redraws this question's option icons so the new check states
                                // show.
                                notifyDataSetChanged();
                            }
                        });
                    }
                };
                rv_option.setLayoutManager(new LinearLayoutManager(QuestionnaireDetailActivity.this));
                rv_option.setAdapter(optionAdapter);

            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 1 is DividerItemDecoration.VERTICAL, which draws a divider between stacked question
        // rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 提交答案
     */
    public final void submitAnswers(String answer) {
        LinkedHashMap<String, String> fields = new LinkedHashMap<>();
        // The answer is the JSON array string built in onClick, sent together with the
        // questionnaire id.
        fields.put("answer", answer);
        fields.put("questionnaire_id", questionnaireId);
        subscribe(ApiClient.getApi(fields)
                .saveUserAnswer(fields)
                .map(new ActivityResultFunc()), new Subscriber<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(String detail) {
                stopRefreshing();
                // Only a successful save reaches here; errors show a toast and keep the screen
                // open.
                showExitDialog();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                ToastUtils.show(QuestionnaireDetailActivity.this, e.getMessage());
            }
        });
    }

    /**
     * 提交后退出对话框
     */
    public final void showExitDialog() {
        final Dialog dialog = new Dialog(this, StyleIds.custom_dialog);
        View dialogView = View.inflate(this, LayoutIds.common_dialog_2, null); // 获取自定义布局
        dialog.setContentView(dialogView);
        TextView btnOk = (TextView) dialogView.findViewById(ResourceIds.btn_finish);
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // The result is set before finish, so the caller receives RESULT_OK and reloads
                // its list.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        dialog.show();
        // Cancelling the dialog, e.g. with back, finishes without setResult, so the caller gets
        // the default RESULT_CANCELED and does not reload.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View v) {
        // Reset on each tap, so the user can fill in the gaps and tap again to submit.
        canSubmit = true;
        final Dialog dialog = new Dialog(this, StyleIds.custom_dialog);
        View dialogView = View.inflate(this, LayoutIds.common_dialog_1, null); // 获取自定义布局
        dialog.setContentView(dialogView);
        TextView btnOk = (TextView) dialogView.findViewById(ResourceIds.btn_close);
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Builds one entry per answer, shaped as {"problem_id": id, "user_answer_val": value}.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < questions.size(); i++) {
            // Choice questions are judged by ans_state and answered with the answerval of each
            // checked option. Type 3 questions are judged by their text content instead.
            if (((QuestionDetail.ListBean)questions.get(i)).getQuestions_type_id() != 3) {
                for (int j = 0; j < ((QuestionDetail.ListBean)questions.get(i)).getOption().size(); j++) {
                    // With ans_state 0 the reminder dialog is shown, submission is blocked and
                    // this question's remaining options are skipped. The outer loop still walks
                    // the other questions. A choice question with no options adds no entry and
                    // never blocks.
                    if (((QuestionDetail.ListBean)questions.get(i)).getAns_state() == 0) {
                        canSubmit = false;
                        dialog.show();
                        break;
                    } else if (((QuestionDetail.ListBean.OptionBean)((QuestionDetail.ListBean)questions.get(i)).getOption().get(j)).isCheck()) {
                        JSONObject jo = new JSONObject();
                        jo.put("problem_id", ((QuestionDetail.ListBean)questions.get(i)).getProblem_id());
                        jo.put("user_answer_val", ((QuestionDetail.ListBean.OptionBean)((QuestionDetail.ListBean)questions.get(i)).getOption().get(j)).getAnswerval());
                        jsonArray.add(jo);
                    }
                }
            } else {
                // An empty text answer blocks submission; otherwise the typed text itself is sent
                // as user_answer_val.
                if (StringUtils.isEmpty(((QuestionDetail.ListBean)questions.get(i)).getAnswer_content())) {
                    canSubmit = false;
                    dialog.show();
                } else {
                    JSONObject jo = new JSONObject();
                    jo.put("problem_id", ((QuestionDetail.ListBean)questions.get(i)).getProblem_id());
                    jo.put("user_answer_val", ((QuestionDetail.ListBean)questions.get(i)).getAnswer_content());
                    jsonArray.add(jo);
                }
            }
        }

        // Submits only when no question was found unanswered; otherwise the reminder dialog is
        // already showing.
        if (canSubmit) {
            submitAnswers(jsonArray.toString());
        }
    }
}
