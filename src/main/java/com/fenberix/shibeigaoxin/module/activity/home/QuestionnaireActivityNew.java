/*
 * Shows a paged list of questionnaires from the server, with pull-to-refresh and scroll-triggered
 * loading of further pages. pageNumber is the shared cursor: onCreate, onRefresh and a RESULT_OK
 * return from the detail screen start again from 1, onLoadMore asks for the next page, and each
 * successful response adds rows and moves the cursor on. A first page clears the list and rebuilds
 * the adapter, while later pages only tell the recycler view that loading finished. Tapping a row
 * shows a dialog explaining why it can't be answered, opens the detail screen for a result, or
 * sends a logged-out user to login.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import res.AppRes;
import app.res.ColorIds;
import res.LayoutIds;
import app.res.ResourceIds;
import app.res.StyleIds;

import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.QustList;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.ScreenUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 问卷调查列表
 *
 */
public class QuestionnaireActivityNew extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {

    public LoadMoreRecyclerView recyclerView;

    /**
     * Holds QustList.QuestionnaireListBean items in display order, which bindItem casts back; it
     * is emptied only when a page-1 response arrives.
     */
    public List questionnaires = new ArrayList(); // 调查问卷列表
    public ItemRecyclerAdapter adapter;

    /**
     * Page to request next, starting at 1; onNext moves it on after every successful response, so
     * after page 1 loads it holds 2.
     */
    public int pageNumber = 1;
    public LinearLayout emptyView;

    @Override
    public int getLayoutId() {
        return LayoutIds.app_reouce_recycler_view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("问卷调查");
        setTitleBarDrawable(AppRes.bg_title_questionnaire);
        emptyView = findViewTyped(ResourceIds.empty_view, LinearLayout.class);
        recyclerView = (LoadMoreRecyclerView) findViewById(ResourceIds.list_view);
        // This activity is its own refresh listener, so a swipe lands in onRefresh and restarts
        // from page 1.
        setRefreshListener(this);
        setRefreshEnabled(true);
        loadQuestionnaires();
    }

    /**
     * 加载问卷列表
     */
    private void loadQuestionnaires() {
        // Only the page number is sent; the paging check in onNext treats 10 rows as a full page.
        LinkedHashMap<String, String> fields = new LinkedHashMap<>();
        fields.put("pageNumber", pageNumber + "");
        subscribe(ApiClient.getApi(fields)
                .selectQuestionnaireListFromApp(fields)
                .map(new ActivityResultFunc()), new ProgressSubscriber<QustList>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                // Only a first-page load shows the refresh spinner; loading later pages shows none
                // here.
                if (pageNumber == 1) {
                    showRefreshing();
                }
            }

            @Override
            public void onNext(QustList list) {
                super.onNext(list);
                stopRefreshing();
                // A new first page replaces all rows, so a refresh or a return from the detail
                // screen doesn't duplicate them.
                if (pageNumber == 1) {
                    questionnaires.clear();
                }
                for (QustList.QuestionnaireListBean item : list.getQuestionnaireList()) {
                    questionnaires.add(item);
                }

                // The first response builds the adapter, and every later page-1 response rebuilds
                // it. Later pages only report that loading finished. Rebuilding also turns auto
                // load-more off, and the size check below then sets it again.
                if (adapter == null) {
                    initAdapter();
                } else {
                    if (pageNumber != 1) {
                        recyclerView.notifyMoreFinish(true);
                    } else {
                        initAdapter();
                    }

                }
                // The empty view is switched only for page 1; an empty later page leaves the rows
                // already shown in place.
                if (pageNumber == 1) {
                    if (questionnaires.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                // 设置是否允许自动加载
                if (list.getQuestionnaireList().size() == 10) {
                    recyclerView.setAutoLoadMoreEnable(true);
                } else {
                    recyclerView.setAutoLoadMoreEnable(false);
                }
                // Advanced only on success; onError leaves it unchanged, so the next load asks for
                // the same page again.
                pageNumber++;
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                // A failure only stops the spinner; the list keeps its current rows.
                e.printStackTrace();
                stopRefreshing();
            }
        });
    }

    /**
     * 初始化Adapter
     */
    private void initAdapter() {

        // Called on the first response and on every later page-1 response, so each call replaces
        // both the layout manager and the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter(this, questionnaires, LayoutIds.activity_questionnaire_recycler_item_1) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindQuestionnaire(holder, (QustList.QuestionnaireListBean) item, position);
            }

            /**
             * 绑定每个 item 数据
             */
            void bindQuestionnaire(ItemViewHolder holder, QustList.QuestionnaireListBean bean, int position) {

                // The type name is shown wrapped in '#', e.g. "#Survey#".
                holder.setText(ResourceIds.tv_quest_tag, "#" + bean.getType_name() + "#");
                holder.setText(ResourceIds.tv_quest_title, bean.getTitle());
                TextView tvTime = (TextView) holder.findView(ResourceIds.tv_time);
                // Start "a" with end "b" gives "a ～ b". Only an end date gives "b" with no
                // separator. Neither gives an empty text. setText("") clears the text left from a
                // recycled row before the append.
                if (!StringUtils.isEmpty(bean.getRun_start_time())) {
                    tvTime.setText(bean.getRun_start_time());
                    if (!StringUtils.isEmpty(bean.getRun_end_time())) {
                        tvTime.append(" ～ " + bean.getRun_end_time());
                    }
                } else {
                    tvTime.setText("");
                    if (!StringUtils.isEmpty(bean.getRun_end_time())) {
                        tvTime.append(bean.getRun_end_time());
                    }
                }
                // State 1 is ongoing and 2 is ended; any other value, 0 included, gets the
                // not-started background.
                if (bean.getQuestion_state() == 1) {
                    holder.setBackgroundRes(ResourceIds.tv_state, AppRes.bg_quest_state_ongoing);
                } else if (bean.getQuestion_state() == 2) {
                    holder.setBackgroundRes(ResourceIds.tv_state, AppRes.bg_quest_state_ended);
                } else {
                    holder.setBackgroundRes(ResourceIds.tv_state, AppRes.bg_quest_state_not_started);
                }

                // Image area height is two thirds of the screen width, in integer maths: a 1080 px
                // wide screen gives 1080 * 2 / 3 = 720 px.
                int wh = ScreenUtils.getScreenWidth(QuestionnaireActivityNew.this) * 2 / 3;
                RelativeLayout rl_container = (RelativeLayout) holder.findView(ResourceIds.rl_container);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl_container.getLayoutParams();
                lp.height = wh;
                rl_container.setLayoutParams(lp);
                holder.loadImage(ResourceIds.iv_quest_image, ColorIds.image_placeholder, bean.getImagespath());
                holder.findView(ResourceIds.quest_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Click routing by state: 2 (ended) and 0 (not started) only show an
                        // information dialog. Any other state opens the questionnaire, unless the
                        // user has already taken part.
                        if (bean.getQuestion_state() == 2) {
                            final Dialog dialog = new Dialog(QuestionnaireActivityNew.this, StyleIds.custom_dialog);
                            View dialogView = View.inflate(QuestionnaireActivityNew.this, LayoutIds.common_dialog, null); // 获取自定义布局
                            dialog.setContentView(dialogView);
                            TextView btnOk = (TextView) dialogView.findViewById(ResourceIds.btn_ok);
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else if (bean.getQuestion_state() == 0) {
                            final Dialog dialog = new Dialog(QuestionnaireActivityNew.this, StyleIds.custom_dialog);
                            View dialogView = View.inflate(QuestionnaireActivityNew.this, LayoutIds.common_dialog, null); // 获取自定义布局
                            dialog.setContentView(dialogView);
                            TextView tv_content = (TextView) dialogView.findViewById(ResourceIds.tv_content);
                            tv_content.setText("问卷调查未开始\n请准时参加");
                            TextView btnOk = (TextView) dialogView.findViewById(ResourceIds.btn_ok);
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else {
                            // Participation is compared with the string "1"; any other value, null
                            // included, counts as not yet answered.
                            if ("1".equals(bean.getParticipate())) {
                                final Dialog dialog = new Dialog(QuestionnaireActivityNew.this, StyleIds.custom_dialog);
                                View dialogView = View.inflate(QuestionnaireActivityNew.this, LayoutIds.common_dialog, null); // 获取自定义布局
                                dialog.setContentView(dialogView);
                                TextView tv_content = (TextView) dialogView.findViewById(ResourceIds.tv_content);
                                tv_content.setText("您已参加此问卷");
                                TextView btnOk = (TextView) dialogView.findViewById(ResourceIds.btn_ok);
                                btnOk.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            } else {
                                // Logged-out users go to the login screen instead of the
                                // questionnaire.
                                if (App.isLogin()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", bean.getQuestionnaire_id()); // 问卷 ID
                                    bundle.putString("name", bean.getTitle()); // 问卷标题
                                    // Passes the questionnaire id and title as the "id" and "name"
                                    // extras. The request code lets onActivityResult recognise the
                                    // return from this screen.
                                    navigateWithBundleForResult(QuestionnaireDetailActivityNew.class, bundle, detailRequestCode);
                                } else {
                                    navigateTo(LoginActivity.class);
                                }
                            }
                        }
                    }
                });
            }
        };
        // Auto load-more stays off until onNext has seen whether the page was full.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
    }

    // 参与问卷调查请求码
    public final int detailRequestCode = 10000;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 only when the detail screen returned RESULT_OK, so participation
        // states shown in the list are refreshed. Any other result leaves the list untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == detailRequestCode) {
            pageNumber = 1;
            loadQuestionnaires();
        }
    }

    @Override
    public void onLoadMore() {
        // Uses the pageNumber already advanced by the last successful onNext, so this fetches the
        // following page.
        loadQuestionnaires();
    }

    @Override
    public void onRefresh() {
        // Resetting before the load makes onNext clear the list and rebuild the adapter.
        pageNumber = 1;
        loadQuestionnaires();
    }

}
