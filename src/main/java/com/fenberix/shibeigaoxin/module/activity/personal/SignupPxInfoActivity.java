/*
 * Shows the details of one training signup and lets the user open the training's info or edit the
 * signup. onCreate reads the "id" extra as applyId, builds the views, then calls loadDetail, which
 * fetches the detail with apply_id, fills the views and stores trainDetail and trainId. Both click
 * paths send trainId, so they depend on a load having already succeeded. The edit screen is opened
 * for a result with requestCode, and a RESULT_OK reply runs loadDetail again to refresh the page.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.bean.TrainDetail;
import com.fenberix.shibeigaoxin.module.activity.home.WorkInEduAppointmentActivity;
import com.fenberix.shibeigaoxin.module.activity.home.WrokInEduInfoActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;

import java.util.LinkedHashMap;

public class SignupPxInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the edit screen; onActivityResult reloads only when this code comes back
     * together with RESULT_OK.
     */
    public final int requestCode = 10000;

    public TextView trainTitleView;
    public TextView  startTimeView;
    public TextView  endTimeView;
    public TextView  addressView;

    public TextView  trainInfoView;     //培训信息

    public TextView  nameView;
    public TextView  phoneView;
    public TextView  companyView;

    public TextView   modifyButton;


    /**
     * applyId comes from the launching intent and keys every detail request; trainId is filled in
     * only from a loaded detail.
     */
    public  String   applyId;
    public  String   trainId;

    /**
     * Last loaded detail, passed whole as a Serializable to the edit screen; null until the first
     * load succeeds.
     */
    public TrainDetail trainDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before loadDetail, which sends it as apply_id.
        applyId=getIntent().getStringExtra("id");
        initToolbarTitle("我的报名详情");
        setTitleBarDrawable(DrawableIds.title_bar_signup_info);
        initViews();
        loadDetail();
    }


    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_signup_px_info;
    }



    private void loadDetail() {
        LinkedHashMap<String,String> param = new LinkedHashMap<>();
        param.put("apply_id",applyId);
        // The reply is mapped through ActivityResultFunc before it reaches the subscriber, so
        // onNext gets a TrainDetail.
        subscribe(apiClient.getApi(param).getMyTrainDetail(param).map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber<TrainDetail>(this, this) {

            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(TrainDetail object) {
                super.onNext(object);
                stopRefreshing();


                 trainDetail=object;
                trainTitleView.setText(object.getData().getTrain_title());

                startTimeView.setText(object.getData().getTrain_starttime());

                endTimeView.setText(object.getData().getTrain_endtime());

                // The centre address and its detail part are joined with no separator between
                // them.
                addressView.setText(object.getData().getTraincenter_address()+ object.getData().getTraincenter_address_detail());

                nameView.setText("姓名："+object.getData().getApply_name());

                phoneView.setText("电话："+object.getData().getTelephone());

                companyView.setText("企业："+object.getData().getCompany_name());

                // Appending "" turns the id into a String whatever its type; both click paths send
                // this value as "id".
                trainId=object.getData().getTrain_id()+"";


            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                super.onError(e);
                // On failure the views keep whatever values they last showed.
                stopRefreshing();
            }



        });
    }




    private void initViews() {
        trainTitleView = findViewTyped(ResourceIds.tv_train_title, TextView.class);
        startTimeView = findViewTyped(ResourceIds.tv_start_time, TextView.class);
        endTimeView = findViewTyped(ResourceIds.tv_end_time, TextView.class);
        addressView = findViewTyped(ResourceIds.tv_address, TextView.class);
        trainInfoView = findViewTyped(ResourceIds.tv_train_info, TextView.class);
        nameView = findViewTyped(ResourceIds.tv_name, TextView.class);
        phoneView = findViewTyped(ResourceIds.tv_phone, TextView.class);
        companyView = findViewTyped(ResourceIds.tv_company, TextView.class);

        // The edit action reuses the toolbar's right-hand text view, which is shown and labelled
        // here.
        modifyButton = findViewTyped(ResourceIds.tv_right, TextView.class);
        modifyButton.setVisibility(View.VISIBLE);
        modifyButton.setText("修改");


        trainInfoView.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checking both the code and RESULT_OK means a cancelled edit does not trigger a reload.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            loadDetail();
        }
    }




    @Override
    public void onClick(View v) {

        if (v.getId() == ResourceIds.tv_train_info) {

            Bundle bundle=new Bundle();
            // If this is clicked before loadDetail succeeds, trainId is still null.
            bundle.putString("id",trainId);
            navigateWithBundle(WrokInEduInfoActivity.class,bundle);


        }else if (v.getId() == ResourceIds.tv_right) {

                Bundle bundle = new Bundle();
                bundle.putString("id", trainId);
                bundle.putString("apply_id", applyId);
                bundle.putSerializable("trainDetail", trainDetail);
                // The edit screen gets the training id, the apply id and the full detail so it can
                // prefill the form.
                navigateWithBundleForResult(WorkInEduAppointmentActivity.class, bundle, requestCode);

        }


    }



}
