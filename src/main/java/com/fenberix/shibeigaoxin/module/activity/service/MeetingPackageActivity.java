/*
 * Package detail screen for one meeting product. onCreate reads the product id from the "id"
 * extra, turns on pull-to-refresh and binds views. loadProduct then fetches the product by that
 * id, and onRefresh fetches it again. A result with a product fills the detail fields and image
 * and rebuilds the question list. A result without a product shows the ll_gif placeholder and
 * hides the detail sections. Submit sends a logged-in user to MeetingOrderInfoActivity with the
 * loaded product under "data", and anyone else to the login screen.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.MeetingProductInfo;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MeetingPackageActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public Button claim;
    public TextView frequencyText;
    public LinearLayout ll1;
    public LinearLayout ll_gif;
    public ImageView memberImg;
    public TextView memberNameText;
    public TextView memberNumText;
    public TextView memberPriceText;
    public RelativeLayout memberRl;
    public ItemRecyclerAdapter questionAdapter;
    public LoadMoreRecyclerView questionList;
    /**
     * Taken from the "id" extra and sent as "svproductid" on every load.
     */
    public String svproductId;
    public TextView tv_bandwidth;
    public TextView tv_fullScreen;
    public TextView tv_group;
    public TextView tv_hd;
    public TextView tv_package_year;
    /**
     * Null until the first result arrives and reset to null by a result with no product; onClick
     * passes it on as is.
     */
    public MeetingProductInfo.ServerVideoProductBean products;
    /**
     * Backing list shared with questionAdapter; each successful load replaces its contents.
     */
    public List questions = new ArrayList();

    private void initViews() {
        this.questionList = findViewTyped(ResourceIds.list_question, LoadMoreRecyclerView.class);
        this.ll_gif = findViewTyped(ResourceIds.ll_gif, LinearLayout.class);
        this.ll1 = findViewTyped(ResourceIds.ll1, LinearLayout.class);
        this.memberRl = findViewTyped(ResourceIds.member_rl, RelativeLayout.class);
        this.claim = findViewTyped(ResourceIds.bt_submit, Button.class);
        this.memberPriceText = findViewTyped(ResourceIds.tv_price, TextView.class);
        this.memberNameText = findViewTyped(ResourceIds.tv_title, TextView.class);
        this.tv_package_year = findViewTyped(ResourceIds.package_year, TextView.class);
        this.memberNumText = findViewTyped(ResourceIds.member_num_text, TextView.class);
        this.tv_bandwidth = findViewTyped(ResourceIds.tv_bandwidth, TextView.class);
        this.tv_fullScreen = findViewTyped(ResourceIds.tv_fullScreen, TextView.class);
        this.tv_hd = findViewTyped(ResourceIds.tv_hd, TextView.class);
        this.tv_group = findViewTyped(ResourceIds.tv_group, TextView.class);
        this.frequencyText = findViewTyped(ResourceIds.frequency_text, TextView.class);
        this.memberImg = findViewTyped(ResourceIds.iv_pic, ImageView.class);
        this.claim.setOnClickListener(this);
    }

    /**
     * Runs after every successful load, building a fresh adapter over questions each time.
     */
    private void setupQuestionList() {
        this.questionList.setLayoutManager(new LinearLayoutManager(this));
        this.questionAdapter = new ItemRecyclerAdapter(this, this.questions, LayoutIds.recycle_item_question) {
            @Override
            public void bindItem(ItemViewHolder itemViewHolder, Object obj, int i) {
                bindQuestion(itemViewHolder, (MeetingProductInfo.QuestionBean) obj, i);
            }

            public void bindQuestion(ItemViewHolder itemViewHolder, MeetingProductInfo.QuestionBean questionBean, int i) {
                itemViewHolder.setText(ResourceIds.tv_question, StringUtils.nullToEmpty(questionBean.getQuestions()));
                itemViewHolder.setText(ResourceIds.tv_answer, StringUtils.nullToEmpty(questionBean.getAnswers()));
            }
        };
        // Automatic load-more stays off because a single response carries every question.
        this.questionList.setAutoLoadMoreEnable(false);
        this.questionList.setAdapter(this.questionAdapter);
        this.questionList.setItemAnimator(new DefaultItemAnimator());
        this.questionList.setNestedScrollingEnabled(false);
        // 1 is DividerItemDecoration.VERTICAL, drawing a divider between stacked rows.
        this.questionList.addItemDecoration(new DividerItemDecoration(this, 1));
    }

    public final void loadProduct() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("svproductid", this.svproductId);
        subscribe(this.apiClient.getApi(map).getServerVideoProduct(map).map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber(this, this) {

            @Override // app.net.ProgressSubscriber
            public void onStart() {
                super.onStart();
                MeetingPackageActivity.this.showProgress();
            }

            public void showProduct(MeetingProductInfo meetingProductInfo) {
                // products is assigned before the null check, so an empty result also clears a
                // product loaded earlier.
                super.onNext(meetingProductInfo);
                MeetingPackageActivity.this.hideProgress();
                MeetingPackageActivity.this.products = meetingProductInfo.getServerVideoProduct();
                if (meetingProductInfo.getServerVideoProduct() != null) {
                    // A product is present, so hide the ll_gif placeholder and show the detail
                    // sections.
                    MeetingPackageActivity.this.ll_gif.setVisibility(View.GONE);
                    MeetingPackageActivity.this.memberRl.setVisibility(View.VISIBLE);
                    MeetingPackageActivity.this.ll1.setVisibility(View.VISIBLE);
                    MeetingPackageActivity.this.memberPriceText.setText("¥" + meetingProductInfo.getServerVideoProduct().getMoneys());
                    MeetingPackageActivity.this.memberNameText.setText(StringUtils.nullToEmpty(meetingProductInfo.getServerVideoProduct().getName()));
                    MeetingPackageActivity.this.tv_package_year.setText(meetingProductInfo.getServerVideoProduct().getYears() + "年");
                    MeetingPackageActivity.this.memberNumText.setText(meetingProductInfo.getServerVideoProduct().getNums() + "方");
                    MeetingPackageActivity.this.tv_bandwidth.setText(StringUtils.nullToEmpty(meetingProductInfo.getServerVideoProduct().getBandwidth()));
                    MeetingPackageActivity.this.tv_fullScreen.setText(StringUtils.nullToEmpty(meetingProductInfo.getServerVideoProduct().getFull_screen_video()));
                    MeetingPackageActivity.this.tv_hd.setText(StringUtils.nullToEmpty(meetingProductInfo.getServerVideoProduct().getHd_video()));
                    MeetingPackageActivity.this.tv_group.setText(StringUtils.nullToEmpty(meetingProductInfo.getServerVideoProduct().getGroup_video()));
                    MeetingPackageActivity.this.frequencyText.setText(StringUtils.nullToEmpty(meetingProductInfo.getServerVideoProduct().getTwo_devision_frequency()));
                    // The image URL joins AppConstants.IMAGE_BASE_URL with the product's imgs
                    // path, and the placeholder color shows until it loads.
                    ImageLoader2.load(MeetingPackageActivity.this.memberImg, ColorIds.image_placeholder, AppConstants.IMAGE_BASE_URL + meetingProductInfo.getServerVideoProduct().getImgs());
                    // a refresh reloads the whole list
                    MeetingPackageActivity.this.questions.clear();
                    // Questions are added one at a time so the list the adapter holds stays the
                    // same object.
                    for (MeetingProductInfo.QuestionBean questionBean : meetingProductInfo.getQuestion()) {
                        MeetingPackageActivity.this.questions.add(questionBean);
                    }
                    // The list is set up only after questions is filled, so the new adapter starts
                    // with every row.
                    MeetingPackageActivity.this.setupQuestionList();
                    return;
                }
                // No product: only the placeholder is left visible.
                MeetingPackageActivity.this.ll_gif.setVisibility(View.VISIBLE);
                MeetingPackageActivity.this.memberRl.setVisibility(View.GONE);
                MeetingPackageActivity.this.ll1.setVisibility(View.GONE);
            }

            @Override // app.net.ProgressSubscriber
            public void onCompleted() {
                super.onCompleted();
                MeetingPackageActivity.this.hideProgress();
            }

            @Override // app.net.ProgressSubscriber
            public void onError(Throwable th) {
                super.onError(th);
                th.printStackTrace();
                ToastUtils.show(MeetingPackageActivity.this, th.getMessage());
                MeetingPackageActivity.this.hideProgress();
            }

            @Override // app.net.ProgressSubscriber
            public void onNext(Object obj) {
                showProduct((MeetingProductInfo) obj);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_package;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.bt_submit) {
            // Logged-out users go to login and must tap submit again afterwards.
            if (App.isLogin()) {
                Bundle bundle = new Bundle();
                // May be null if submit is tapped before a product loads.
                bundle.putSerializable("data", this.products);
                navigateWithBundle(MeetingOrderInfoActivity.class, bundle);
                return;
            }
            navigateTo(LoginActivity.class);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initToolbarTitle("套餐详情");
        // Shows the share icon in the title bar.
        setTitleBarDrawable(DrawableIds.ic_more_share);
        this.svproductId = getIntent().getStringExtra("id");
        setRefreshEnabled(true);
        setRefreshListener(this);
        initViews();
        // The first load runs only after initViews, since the result writes into the bound views.
        loadProduct();
    }

    @Override
    public void onRefresh() {
        // A pull repeats the same request, and its result replaces the fields and the question
        // list.
        loadProduct();
    }
}
