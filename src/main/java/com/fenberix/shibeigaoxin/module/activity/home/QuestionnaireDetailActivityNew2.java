/*
 * Sets up the same questionnaire layout and loads the question list from the same endpoint,
 * passing the questionnaire id from the Intent and, when one is given, a problem_id. Loaded
 * questions replace the contents of list; the shown code does not render them or collect answers.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.bean.QuestionnaireAll;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class QuestionnaireDetailActivityNew2 extends BaseActivity {

    public TextView tv_title_question;
    public TextView toolbarTitle;
    public EditText et_answer;

    public ImageView iv_last_questionnaire;
    public TextView tv_next_questionnaire;

    public RecyclerView rlv_options;

    public String id;
    public String name;
    /**
     * Starts at -1 and is changed here only by the previous button, which decrements it.
     */
    public int currentIndex = -1;
    public List<QuestionnaireAll.ListBean> list = new ArrayList<>();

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
        // An empty string means no problem_id is sent, so the first request carries only the
        // questionnaire id.
        getQuestionData("");
    }

    private void initViews() {
        toolbarTitle = findViewTyped(ResourceIds.tv_questionnaire_name,TextView.class);
        tv_title_question = findViewTyped(ResourceIds.tv_title_question,TextView.class);
        et_answer = findViewTyped(ResourceIds.et_answer,EditText.class);
        iv_last_questionnaire = findViewTyped( ResourceIds.iv_last_questionnaire,ImageView.class);
        tv_next_questionnaire = findViewTyped(ResourceIds.tv_next_questionnaire,TextView.class);
        rlv_options = findViewTyped(ResourceIds.rlv_options,RecyclerView.class);

        toolbarTitle.setText(name);

        tv_next_questionnaire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        iv_last_questionnaire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentIndex--;
            }
        });

    }

    /**
     * next_problem_id is added as "problem_id" only when TextUtils.isEmpty rejects it, so both
     * null and "" leave the request with the id alone.
     */
    public final void getQuestionData(String next_problem_id) {
        LinkedHashMap hashMap = new LinkedHashMap();
        hashMap.put("id", id);
        if (!TextUtils.isEmpty(next_problem_id)){
            hashMap.put("problem_id", next_problem_id);
        }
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
                // Each successful response replaces the whole list; errors are only logged,
                // leaving the previous contents in place.
                list.clear();
                for (QuestionnaireAll.ListBean listBean : questionnaireAll.getList()) {
                    list.add(listBean);
                }
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                e.printStackTrace();
            }
        });
    }
}
