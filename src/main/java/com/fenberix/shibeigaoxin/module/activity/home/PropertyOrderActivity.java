/*
 * Shows the details of one repair order, identified by the "ordernumid" intent extra, and lets the
 * user withdraw it. onCreate binds every view in initViews and then calls loadDetail. The detail
 * response fills the text fields, highlights progress steps by status and hands the
 * comma-separated picture list to addImageViews, which builds tappable thumbnails that open
 * ImgViewPagerActivity. The cancel button asks for confirmation before cancelRepair runs; on
 * success it posts a MoonEvent and closes the screen. Views must be bound before either request's
 * callbacks write to them.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;

import org.greenrobot.eventbus.EventBus;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import event.MoonEvent;
import app.net.ProgressSubscriber;
import app.res.ColorIds;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.bean.HttpResult;
import com.fenberix.shibeigaoxin.bean.PropertyInfo;
import com.fenberix.shibeigaoxin.module.activity.ImgViewPagerActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import dialogs.ConfirmCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * View fields are bound once in initViews and then written only from the network callbacks, so
 * they are null until onCreate has run.
 */
public class PropertyOrderActivity extends BaseActivity {

    public TextView tvStatus;
    public TextView tvRepairAddress;
    public TextView tvRepairContent;
    public TextView tvOrderNum;
    public TextView tvRepairTime;
    public TextView tvRepairman;
    public TextView tvRoom;
    public TextView tvRepairPart;
    public TextView tvPhone;
    public LinearLayout layoutImages;
    public List dataList = new ArrayList();
    /**
     * Read once from the launching intent and sent as the only parameter of both the detail and
     * cancel requests; getStringExtra yields null when the extra is absent.
     */
    public String orderNumId;
    /**
     * Holds the latest detail result, assigned only in the detail subscriber's onNext.
     */
    public PropertyInfo propertyInfo;
    public ImageView ivStep1;
    public ImageView ivStep2;
    public ImageView ivStep3;
    public Button btnCancel;
    public View viewStep1;
    public View viewStep2;
    public View viewStep3;
    public View viewStep4;
    public View viewStep5;
    public View viewStep6;
    public ViewGroup imageContainer;
    /**
     * Reassigned on every loop pass in addImageViews, so after the loop it refers only to the last
     * thumbnail inflated.
     */
    public View imageItemView;
    /**
     * Full image URLs in the same order as the thumbnails in imageContainer, so a thumbnail's
     * index is also its position in this list.
     */
    public ArrayList<String> imageUrls = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_property_order;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("报修详情");
        setTitleBarDrawable(DrawableIds.title_bar_background);
        orderNumId = getIntent().getStringExtra("ordernumid");
        // Must precede loadDetail, because the subscriber's callbacks write into the fields that
        // initViews assigns.
        initViews();
        loadDetail();
    }

    private void initViews() {
        tvStatus = findViewTyped(ResourceIds.tv_status, TextView.class);
        tvRepairAddress = findViewTyped(ResourceIds.tv_repair_address, TextView.class);
        tvRepairContent = findViewTyped(ResourceIds.tv_repair_content, TextView.class);
        tvOrderNum = findViewTyped(ResourceIds.tv_order_num, TextView.class);
        tvRepairTime = findViewTyped(ResourceIds.tv_repair_time, TextView.class);
        tvRepairman = findViewTyped(ResourceIds.tv_repairman, TextView.class);
        tvRoom = findViewTyped(ResourceIds.tv_room, TextView.class);
        tvRepairPart = findViewTyped(ResourceIds.tv_repair_part, TextView.class);
        tvPhone = findViewTyped(ResourceIds.tv_phone, TextView.class);
        imageContainer = (ViewGroup) findViewById(ResourceIds.image_container);
        layoutImages = findViewTyped(ResourceIds.layout_images, LinearLayout.class);
        ivStep1 = findViewTyped(ResourceIds.iv_step1, ImageView.class);
        ivStep2 = findViewTyped(ResourceIds.iv_step2, ImageView.class);
        ivStep3 = findViewTyped(ResourceIds.iv_step3, ImageView.class);
        btnCancel = findViewTyped(ResourceIds.btn_cancel, Button.class);
        viewStep1 = findViewTyped(ResourceIds.view_step1, View.class);
        viewStep2 = findViewTyped(ResourceIds.view_step2, View.class);
        viewStep3 = findViewTyped(ResourceIds.view_step3, View.class);
        viewStep4 = findViewTyped(ResourceIds.view_step4, View.class);
        viewStep5 = findViewTyped(ResourceIds.view_step5, View.class);
        viewStep6 = findViewTyped(ResourceIds.view_step6, View.class);
        // cancelRepair is reached only through the dialog's confirm callback; the dialog is
        // dismissed right after the request is started, not after it completes.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringUtils.showConfirmDialog(PropertyOrderActivity.this, PropertyOrderActivity.this,
                        "确定撤回该报修？", "确定", new ConfirmCallback() {
                            @Override
                            public void onConfirm(Dialog dailog) {
                                cancelRepair();
                                dailog.dismiss();
                            }
                        });
            }
        });
    }

    private void loadDetail() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("ordernumid", orderNumId);
        // The response passes through ActivityResultFunc before it reaches this subscriber, which
        // is typed to PropertyInfo.
        subscribe(ApiClient.getApi(params).getTenementServiceInfo(params).map(new ActivityResultFunc()),
                new ProgressSubscriber<PropertyInfo>(PropertyOrderActivity.this, this) {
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
            public void onError(Throwable e) {
                // The refresh indicator is stopped before delegating to the superclass, so it does
                // not stay visible after a failed load.
                e.printStackTrace();
                stopRefreshing();
                super.onError(e);
            }

            @Override
            public void onNext(PropertyInfo result) {
                super.onNext(result);
                stopRefreshing();
                propertyInfo = result;
                dataList.clear();
                // Each later status highlights more of the progress steps; 4 and 5 both mean repaired
                if (propertyInfo.getServiceInfo().getStatus() == 1) {
                    tvStatus.setText("待受理");
                    btnCancel.setVisibility(View.VISIBLE);
                } else if (propertyInfo.getServiceInfo().getStatus() == 2) {
                    ivStep1.setImageResource(DrawableIds.ic_step1_done);
                    viewStep1.setBackgroundColor(getResources().getColor(ColorIds.step_active));
                    viewStep2.setBackgroundColor(getResources().getColor(ColorIds.step_active));
                    tvStatus.setText("待维修");
                } else if (propertyInfo.getServiceInfo().getStatus() == 3) {
                    ivStep1.setImageResource(DrawableIds.ic_step1_done);
                    ivStep2.setImageResource(DrawableIds.ic_step2_done);
                    viewStep1.setBackgroundColor(getResources().getColor(ColorIds.step_active));
                    viewStep2.setBackgroundColor(getResources().getColor(ColorIds.step_active));
                    viewStep3.setBackgroundColor(getResources().getColor(ColorIds.step_active));
                    viewStep4.setBackgroundColor(getResources().getColor(ColorIds.step_active));
                    tvStatus.setText("维修中");
                } else if (propertyInfo.getServiceInfo().getStatus() == 4 || propertyInfo.getServiceInfo().getStatus() == 5) {
                    ivStep1.setImageResource(DrawableIds.ic_step1_done);
                    ivStep2.setImageResource(DrawableIds.ic_step2_done);
                    ivStep3.setImageResource(DrawableIds.ic_step3_done);

                    viewStep1.setBackgroundColor(getResources().getColor(ColorIds.step_active));
                    viewStep2.setBackgroundColor(getResources().getColor(ColorIds.step_active));
                    viewStep3.setBackgroundColor(getResources().getColor(ColorIds.step_active));
                    viewStep4.setBackgroundColor(getResources().getColor(ColorIds.step_active));
                    viewStep5.setBackgroundColor(getResources().getColor(ColorIds.step_active));
                    viewStep6.setBackgroundColor(getResources().getColor(ColorIds.step_active));
                    tvStatus.setText("已维修");
                }

                // Faultpic is a comma-separated list of relative paths; "a.jpg,b.jpg" splits into
                // two entries, each prefixed with IMAGE_BASE_URL in addImageViews. An empty value
                // hides the whole images section instead.
                if (StringUtils.isEmpty(propertyInfo.getServiceInfo().getFaultpic())) {
                    layoutImages.setVisibility(View.GONE);
                } else {
                    String[] urls = propertyInfo.getServiceInfo().getFaultpic().split(",");
                    addImageViews(urls);
                }


                tvRepairAddress.setText(StringUtils.nullToEmpty(propertyInfo.getServiceInfo().getRepairaddress()));
                // The empty-string concatenation turns the id into a String whatever its type,
                // since setText needs text here.
                tvOrderNum.setText(StringUtils.nullToEmpty("" + propertyInfo.getServiceInfo().getOrdernumid()));
                tvRepairTime.setText(StringUtils.nullToEmpty(propertyInfo.getServiceInfo().getRepairtime()));
                tvRepairman.setText(StringUtils.nullToEmpty(propertyInfo.getServiceInfo().getRepairman()));
                // Quarters name and room number are joined with no separator, and each part
                // becomes empty on its own when null.
                tvRoom.setText(StringUtils.nullToEmpty(propertyInfo.getServiceInfo().getQuartersname()) + StringUtils.nullToEmpty(propertyInfo.getServiceInfo().getRoomnumber()));
                tvRepairContent.setText(StringUtils.nullToEmpty(propertyInfo.getServiceInfo().getRepaircontent()));
                tvRepairPart.setText(StringUtils.nullToEmpty(propertyInfo.getServiceInfo().getRepairpart()));
                tvPhone.setText(StringUtils.nullToEmpty(propertyInfo.getServiceInfo().getPhonenum()));


            }
        });
    }


    /**
     * Sends the same ordernumid to the cancel endpoint; the HttpResult payload itself is not read,
     * only its arrival.
     */
    public final void cancelRepair() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("ordernumid", orderNumId);
        subscribe(ApiClient.getApi(params).cancelTenementService(params).map(new ActivityResultFunc()),
                new ProgressSubscriber<HttpResult>(PropertyOrderActivity.this, this) {

            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            // Failure shows the exception message as a toast and keeps the screen open, so the
            // user can try again.
            @Override
            public void onError(Throwable e) {
                stopRefreshing();
                ToastUtils.show(PropertyOrderActivity.this, e.getMessage());
            }

            @Override
            public void onNext(HttpResult result) {
                stopRefreshing();
                ToastUtils.show(PropertyOrderActivity.this, "撤销成功！");
                // Other screens subscribed to MoonEvent on the default bus can react to the
                // cancellation before this activity finishes.
                EventBus.getDefault().post(new MoonEvent());
                finish();
            }
        });

    }


    public final void addImageViews(String[] urls) {
        // Clearing both the container and the URL list keeps them aligned, so a second call
        // replaces the thumbnails instead of appending duplicates.
        imageContainer.removeAllViews();
        imageUrls.clear();
        for (int i = 0; i < urls.length; i++){

            // Inflating with a null parent means the item root's own layout parameters from XML
            // are not applied when it is added to the container.
            imageItemView = LayoutInflater.from(PropertyOrderActivity.this).inflate(
                        LayoutIds.item_property_image, null);


                ImageView imageView = (ImageView) imageItemView.findViewById(
                        ResourceIds.iv_image);
            // The thumbnail shows the placeholder colour until the image at the full URL has
            // loaded.
            ImageLoader2.load(imageView, ColorIds.image_placeholder, AppConstants.IMAGE_BASE_URL + urls[i], 15);
                imageUrls.add(AppConstants.IMAGE_BASE_URL + urls[i]);
                // setPadding takes pixels, so each thumbnail gets 10 px on its left and right
                // sides regardless of screen density.
                imageItemView.setPadding(10, 0, 10, 0);
                // Copied into a final local so the click listener captures this pass's value
                // rather than the loop variable.
                final int index = i;

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        b.putInt("position", index);
                        // Passes the shared imageUrls list with the tapped index; tapping the
                        // second thumbnail opens the pager at position 1 over all loaded URLs.
                        b.putStringArrayList("urlList", imageUrls);
                        navigateWithBundle(ImgViewPagerActivity.class, b);
                    }
                });


                imageContainer.addView(imageItemView);
        }
    }
}
