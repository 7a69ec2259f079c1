/*
 * Runs a questionnaire one question at a time. onCreate reads the questionnaire id and name from
 * the Intent, getQuestionData loads every question into list, and showCurrentQuestion renders the
 * question at currentIndex as a text box or as a RecyclerView of options. Answers live on the
 * ListBean objects themselves: the text watcher stores typed text, and OptionAdapter flips option
 * check flags and updates the question's ans_state. The next button is enabled from ans_state and
 * is_required. On the last question it calls postData, which builds a JSON array of answers and,
 * if no required question is empty, postAnswer sends it and a completion dialog ends the screen.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.StyleIds;

import rx.Subscriber;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenberix.shibeigaoxin.bean.QuestionnaireAll;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 问卷提交后将返回之前界面
 */
public class QuestionnaireDetailActivityNew extends BaseActivity {

    public TextView tv_required;
    public TextView toolbarTitle;
    public TextView tv_title_question;
    public EditText et_answer;

    public ImageView iv_last_questionnaire;
    public TextView tv_next_questionnaire;

    public RecyclerView rlv_options;
    public ItemRecyclerAdapter mAdapter;

    public String id;
    public String name;
    /**
     * Index into list of the question on screen; previous is hidden at 0 and next submits instead
     * of advancing at the last index, so the buttons keep it within 0..size-1.
     */
    public int currentIndex = 0;
    /**
     * Questions from the server, also holding the user's answers (answer_content, ans_state and
     * each option's check flag), so answers survive moving back and forth.
     */
    public List<QuestionnaireAll.ListBean> list = new ArrayList<>();
    // 必答题未作答时为 false，此时不提交
    public boolean flag = true;

    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_questionnaire_options;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("问卷调查");
        setTitleBarDrawable(DrawableIds.title_background);
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        initViews();

        list.clear();
        getQuestionData();
    }

    private void initViews() {
        tv_required = findViewTyped(ResourceIds.tv_required,TextView.class);
        toolbarTitle = findViewTyped(ResourceIds.tv_questionnaire_name,TextView.class);
        tv_title_question = findViewTyped(ResourceIds.tv_title_question,TextView.class);
        et_answer = findViewTyped(ResourceIds.et_answer,EditText.class);
        iv_last_questionnaire = findViewTyped(ResourceIds.iv_last_questionnaire,ImageView.class);
        tv_next_questionnaire = findViewTyped(ResourceIds.tv_next_questionnaire,TextView.class);
        rlv_options = findViewTyped(ResourceIds.rlv_options,RecyclerView.class);

        toolbarTitle.setText(name);

        tv_next_questionnaire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last question the next button acts as submit, matching the label set in
                // showCurrentQuestion.
                if (currentIndex == list.size() - 1){
                    postData();
                }else {
                    currentIndex++;
                    showCurrentQuestion();
                }
            }
        });

        iv_last_questionnaire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentIndex--;
                showCurrentQuestion();
            }
        });

        et_answer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit is written back to the current question; ans_state 0 marks a required
                // text question left empty, which disables next here and makes postData reject the
                // submission.
                list.get(currentIndex).setAnswer_content(s.toString());
                if (StringUtils.isEmpty(s.toString()) && "1".equals(list.get(currentIndex).getIs_required())) {
                    list.get(currentIndex).setAns_state(0);
                    tv_next_questionnaire.setEnabled(false);
                    tv_next_questionnaire.setBackgroundResource(ColorIds.next_disabled);
                } else {
                    list.get(currentIndex).setAns_state(1);
                    tv_next_questionnaire.setEnabled(true);
                    tv_next_questionnaire.setBackgroundResource(ColorIds.next_enabled);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void postAnswer(String answer) {
        LinkedHashMap hashMap = new LinkedHashMap();
        hashMap.put("answer", answer);
        hashMap.put("questionnaire_id", id);
        subscribe(ApiClient.getApi(hashMap).saveUserAnswer(hashMap).map(new ActivityResultFunc()), new Subscriber<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            // A successful save opens the completion dialog, whose close button returns to the
            // caller.
            @Override
            public void onNext(String s) {
                stopRefreshing();
                showCompletedDialog();
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                ToastUtils.show(context, e.getMessage());
            }
        });
    }

    /**
     * Closing with the button reports RESULT_OK to the calling screen; cancelling the dialog, for
     * example with the back key, finishes without setting a result here.
     */
    private void showCompletedDialog() {
        Dialog dialog = new Dialog(this, StyleIds.dialog);
        View dialogContentView = View.inflate(this, ResourceIds2.dialog_questionnaire_completed, null);
        dialog.setContentView(dialogContentView);
        TextView dialogCloseBtn = dialogContentView.findViewById(ResourceIds.tv_close);
        dialogCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });
        dialog.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finish();
            }
        });
    }

    private void getQuestionData() {
        // Next stays disabled until the questions arrive, so it cannot be pressed against an empty
        // list; onNext enables it again.
        tv_next_questionnaire.setEnabled(false);
        LinkedHashMap hashMap = new LinkedHashMap();
        hashMap.put("id", id);
        subscribe(ApiClient.getApi(hashMap).getQuestionnaireFromAppByIds(hashMap).map(new ActivityResultFunc()), new Subscriber<QuestionnaireAll>() {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onNext(QuestionnaireAll questionnaireAll) {
                stopRefreshing();
                tv_next_questionnaire.setEnabled(true);
                // Replaces any earlier contents, then shows the question at currentIndex, which is
                // 0 on first load.
                list.clear();
                for (QuestionnaireAll.ListBean listBean : questionnaireAll.getList()) {
                    list.add(listBean);
                }
                showCurrentQuestion();
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                e.printStackTrace();
                ToastUtils.show(context, e.getMessage());
            }
        });
    }

    /**
     * Redraws every widget for list.get(currentIndex): button label ("提交" submit on the last
     * question, "下一步" next otherwise), required marker, numbered title, answer area and the
     * previous button. For example currentIndex 2 gives a title starting "3、".
     */
    public final void showCurrentQuestion() {
        if (currentIndex == list.size() - 1) {
            tv_next_questionnaire.setText("提交");
        } else {
            tv_next_questionnaire.setText("下一步");
        }
        if ("1".equals(list.get(currentIndex).getIs_required())) {
            tv_required.setVisibility(View.VISIBLE);
        } else {
            tv_required.setVisibility(View.GONE);
        }
        tv_title_question.setText((currentIndex + 1) + "、" + list.get(currentIndex).getProblem());
        // Type 3 is free text; types 1 and 2 are choice questions, single and multiple choice by
        // the adapter's click handling.
        int type = list.get(currentIndex).getQuestions_type_id();
        if (type == 3) {
            et_answer.setVisibility(View.VISIBLE);
            rlv_options.setVisibility(View.GONE);
            // Setting the text fires the watcher above, which saves the same content back and sets
            // the next button for text questions.
            et_answer.setText(list.get(currentIndex).getAnswer_content());
        } else if (type == 2 || type == 1) {
            et_answer.setVisibility(View.GONE);
            rlv_options.setVisibility(View.VISIBLE);
            // For choice questions the button follows the stored ans_state, so a required question
            // answered earlier stays passable when revisited.
            if (list.get(currentIndex).getAns_state() == 0 && "1".equals(list.get(currentIndex).getIs_required())){
                tv_next_questionnaire.setEnabled(false);
                tv_next_questionnaire.setBackgroundResource(ColorIds.next_disabled);
            }else {
                tv_next_questionnaire.setEnabled(true);
                tv_next_questionnaire.setBackgroundResource(ColorIds.next_enabled);
            }
        }
        List<QuestionnaireAll.ListBean.OptionBean> option = list.get(currentIndex).getOption();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(QuestionnaireDetailActivityNew.this);
        rlv_options.setLayoutManager(linearLayoutManager);
        // A fresh adapter per question; the same option list is passed as both data and list, so
        // clearing checks in single-choice mode changes the rows shown. Text questions still get
        // an adapter, but the RecyclerView is hidden.
        mAdapter = new OptionAdapter(context, option, ResourceIds2.item_questionnaire_option, type, option);
        rlv_options.setAdapter(mAdapter);
        if (currentIndex == 0) {
            iv_last_questionnaire.setVisibility(View.GONE);
        } else {
            iv_last_questionnaire.setVisibility(View.VISIBLE);
        }
    }

    public final void postData() {
        // Reset on each attempt, since an earlier failed attempt left it false.
        flag = true;
        Dialog dialog = new Dialog(this, StyleIds.dialog);
        View dialogContentView = View.inflate(this, ResourceIds2.dialog_questionnaire_unfinished, null);
        dialog.setContentView(dialogContentView);
        TextView tv_confirm = dialogContentView.findViewById(ResourceIds.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Each entry is one {problem_id, user_answer_val} pair; a multiple-choice question with
        // options A and C checked adds two entries with the same problem_id.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getQuestions_type_id() != 3) {
                for (int j = 0; j < list.get(i).getOption().size(); j++) {
                    // A required choice question with ans_state 0 shows the unfinished dialog and
                    // leaves the option loop before adding anything for that question.
                    if (list.get(i).getAns_state() == 0 && "1".equals(list.get(i).getIs_required())) {
                        flag = false;
                        dialog.show();
                        break;
                    }
                    if (list.get(i).getOption().get(j).isCheck()) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("problem_id", list.get(i).getProblem_id());
                        jsonObject.put("user_answer_val", list.get(i).getOption().get(j).getAnswerval());
                        jsonArray.add(jsonObject);
                    }
                }
            } else if (StringUtils.isEmpty(list.get(i).getAnswer_content()) && "1".equals(list.get(i).getIs_required())) {
                flag = false;
                dialog.show();
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("problem_id", list.get(i).getProblem_id());
                jsonObject.put("user_answer_val", list.get(i).getAnswer_content());
                jsonArray.add(jsonObject);
            }
        }
        // Only posts when every required question is answered; otherwise the unfinished dialog
        // stays open and the built array is dropped.
        if (flag) {
            postAnswer(jsonArray.toString());
        }
    }

    /**
     * Draws one question's options with checked or unchecked icons, and on tap changes OptionBean
     * check flags in place and derives the parent question's ans_state from them.
     */
    class OptionAdapter extends ItemRecyclerAdapter<QuestionnaireAll.ListBean.OptionBean> {

        private int questionType;
        private List<QuestionnaireAll.ListBean.OptionBean> list;

        public OptionAdapter(Context context, List<QuestionnaireAll.ListBean.OptionBean> data, int layoutId, int questionType, List<QuestionnaireAll.ListBean.OptionBean> list) {
            super(context, data, layoutId);
            this.questionType = questionType;
            this.list = list;
        }

        @Override
        public void bindItem(ItemViewHolder holder, QuestionnaireAll.ListBean.OptionBean bean, int position) {
            holder.setText(ResourceIds.tv_option, bean.getAnswertext());
            if (bean.isCheck()) {
                holder.setImageRes(ResourceIds.iv_option, DrawableIds.ic_checked);
            } else {
                holder.setImageRes(ResourceIds.iv_option, DrawableIds.ic_unchecked);
            }
            holder.findView(ResourceIds.ll_option).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Single choice: clear every option, then check the tapped one, so exactly one
                    // stays checked and ans_state is 1.
                    if (OptionAdapter.this.questionType == 1) {
                        for (int i = 0; i < OptionAdapter.this.list.size(); i++) {
                            OptionAdapter.this.list.get(i).setCheck(false);
                        }
                        bean.setCheck(true);
                        QuestionnaireDetailActivityNew.this.list.get(currentIndex).setAns_state(1);
                    } else {
                        // Multiple choice toggles the tapped option, then ans_state becomes the
                        // number checked, e.g. two checked options give 2, so any nonzero value
                        // means answered.
                        if (bean.isCheck()) {
                            bean.setCheck(false);
                        } else {
                            bean.setCheck(true);
                            tv_next_questionnaire.setEnabled(true);
                            tv_next_questionnaire.setBackgroundResource(ColorIds.next_enabled);
                        }
                        int a = 0;
                        for (int i = 0; i < OptionAdapter.this.list.size(); i++) {
                            if (OptionAdapter.this.list.get(i).isCheck()) {
                                a++;
                            }
                        }
                        QuestionnaireDetailActivityNew.this.list.get(currentIndex).setAns_state(a);
                    }
                    // All rows are redrawn because in single-choice mode other rows' icons change
                    // too.
                    notifyDataSetChanged();
                    // Recomputed after the change so unchecking the last option of a required
                    // question disables next again.
                    if (QuestionnaireDetailActivityNew.this.list.get(currentIndex).getAns_state() == 0 && "1".equals(QuestionnaireDetailActivityNew.this.list.get(currentIndex).getIs_required())) {
                        tv_next_questionnaire.setEnabled(false);
                        tv_next_questionnaire.setBackgroundResource(ColorIds.next_disabled);
                    } else {
                        tv_next_questionnaire.setEnabled(true);
                        tv_next_questionnaire.setBackgroundResource(ColorIds.next_enabled);
                    }
                }
            });
        }
    }
}
