/*
 * Shows one health-check package: its name, price, image slider, detail text and an expandable
 * list of its items. A logged-in user can also choose a personal or unit appointment. onCreate
 * reads the package and hospital id from the intent, builds the views through initViews and calls
 * loadDetail, which swipe-refresh also calls. loadDetail refills the items list that
 * MedicalItemAdapter holds by reference, rebuilds the slider and stores the contact phone. The
 * appointment dialog forwards the package name and that phone as the "name" and "tel" extras.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.res.R;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.Physical;
import com.fenberix.shibeigaoxin.bean.PhysicalInfo;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.AbSlidingPlayView;

import listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 描述：体检项目详情
 */
public class PhysicalInfoActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {


    public RecyclerView recyclerView;
    public ItemRecyclerAdapter adapter;
    /**
     * MedicalItemAdapter keeps this same list reference. loadDetail therefore clears and refills
     * it in place, then notifies the adapter.
     */
    public List items = new ArrayList<>();
    /**
     * Pages currently in the slider. It stays null until the first loadImageSlider call.
     */
    public ArrayList sliderViews;
    public AbSlidingPlayView slidingPlayView;
    public TextView nameView, priceView, medicalDetailView;
    public Button appointmentButton;
    public Physical.MedicaListBean medical;
    /**
     * phone holds the number from the last loaded detail and stays null until a load succeeds.
     * showAppointmentDialog passes it on as "tel".
     */
    public String hospitalId, phone;

    private void loadDetail() {
        // The request is keyed by hospital id and package name, so medical must already be set, as
        // onCreate ensures before calling.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // 医院id
        map.put("hospicalId", hospitalId);
        // 套餐名称
        map.put("medical_name", medical.getMedical_name());
        // Each result replaces the item list. If no adapter is set, initViews builds one;
        // otherwise notifyDataSetChanged runs. Errors only stop the refresh indicator, leaving the
        // previous contents on screen.
        subscribe(apiClient.getApi(map).getMedicaPlanDetail(map).map(new ActivityResultFunc()), new Subscriber() {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            public void handleResult(PhysicalInfo result) {
                stopRefreshing();
                phone = result.getPhone_number();
                items.clear();
                for (PhysicalInfo.MedicaListBean medica : result.getMedicaList()) {
                    items.add(medica);
                }

                if (recyclerView.getAdapter() == null) {
                    initViews();
                } else {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }

                // Images arrive as one comma-separated string of paths. An empty value skips the
                // slider rebuild, so pages from an earlier load stay.
                if (!StringUtils.isEmpty(result.getImages())) {
                    String images[] = result.getImages().split(",");
                    loadImageSlider(images);
                }

                medicalDetailView.setText(StringUtils.nullToEmpty(result.getMedical_detail()));
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                stopRefreshing();
            }

            @Override
            public void onNext(Object o) {
                handleResult((PhysicalInfo) o);
            }
        });
    }


    private void initViews() {
        priceView = findViewTyped(R.id.medical_price, TextView.class);
        nameView = findViewTyped(R.id.medical_name_view, TextView.class);
        medicalDetailView = findViewTyped(R.id.medical_detail, TextView.class);
        recyclerView = findViewTyped(R.id.recycler_view, RecyclerView.class);
        slidingPlayView = findViewTyped(R.id.photo_flipper, AbSlidingPlayView.class);
        appointmentButton = findViewTyped(R.id.appointment_button, Button.class);

        priceView.setText("¥" + medical.getMedical_total_price());
        nameView.setText(StringUtils.nullToEmpty(medical.getMedical_name()));

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) slidingPlayView.getLayoutParams();
        // Height keeps a 400:750 ratio to the screen width, and multiplying before dividing keeps
        // integer precision. If dp2px gives 800 and 1500 and the width is 1080, height is 800 *
        // 1080 / 1500 = 576.
        params.height = StringUtils.dp2px(this, 400.0F) * AppConstants.SCREEN_WIDTH / StringUtils.dp2px(this, 750.0F);
        slidingPlayView.setLayoutParams(params);

        appointmentButton.setOnClickListener(this);

        // Change animations are turned off so notifyItemChanged rebinds expanded or collapsed rows
        // in place, without a cross-fade.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        recyclerView.getItemAnimator().setAddDuration(300);
        recyclerView.getItemAnimator().setRemoveDuration(300);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        MedicalItemAdapter itemAdapter = new MedicalItemAdapter(this, items);
        recyclerView.setAdapter(itemAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }


    /**
     * 滚动图片
     *
     * @param images 滚动图片网络地址
     */
    private void loadImageSlider(String[] images) {

        // Old pages are removed from both the list and the view before new ones are added, so a
        // refresh does not add duplicates.
        if (sliderViews != null) {
            sliderViews.clear();
            sliderViews = null;
            slidingPlayView.removeAllViews();
        }
        sliderViews = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            View slidingView = LayoutInflater.from(this).inflate(R.layout.layout_item_simple_image, null, false);
            // Each path is appended to IMAGE_BASE_URL, and the placeholder colour shows until the
            // image loads.
            ImageLoader2.load((ImageView) slidingView.findViewById(R.id.item_image_slid1), R.color.image_placeholder, AppConstants.IMAGE_BASE_URL + images[i]);

            sliderViews.add(slidingView);
        }

        slidingPlayView.setIndicatorImages(BitmapFactory.decodeResource(getResources(), R.drawable.indicator_selected),
                BitmapFactory.decodeResource(getResources(), R.drawable.indicator_normal));
        slidingPlayView.addViews(sliderViews);
        slidingPlayView.startPlay();

        slidingPlayView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
    }


    public class MedicalItemAdapter extends RecyclerView.Adapter {
        /**
         * Position whose remark is expanded, or -1 when none is. At most one row is expanded at a
         * time.
         */
        public int selectedPosition = -1;
        public Context context;
        public List items;

        public MedicalItemAdapter(Context context, List items) {
            this.context = context;
            this.items = items;
        }

        public void bindItem(ItemViewHolder holder, int position) {
            holder.bind(position, (PhysicalInfo.MedicaListBean) items.get(position));
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_medical, parent, false));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder) holder, position);
        }


        public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public final TextView titleView;
            public final TextView remarkView;
            public final RelativeLayout remarkLayout;
            public final ImageView arrowView;

            public ItemViewHolder(ViewGroup itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.title_view);
                remarkView = itemView.findViewById(R.id.remark_view);
                remarkLayout = itemView.findViewById(R.id.remark_layout);
                arrowView = itemView.findViewById(R.id.arrow_view);
                itemView.setOnClickListener(this);
            }

            /**
             * The remark shows only when this row is selected and has a remark. The arrow depends
             * only on whether a remark exists, so rows without one never show it.
             */
            public void bind(int position, PhysicalInfo.MedicaListBean item) {
                titleView.setText(item.getProject_name());
                if (position == selectedPosition) {
                    if (!StringUtils.isEmpty(item.getProject_remark())) {
                        remarkLayout.setVisibility(View.VISIBLE);
                        remarkView.setText(item.getProject_remark());
                    } else {
                        remarkLayout.setVisibility(View.GONE);
                    }
                } else {
                    remarkLayout.setVisibility(View.GONE);
                }

                if (!StringUtils.isEmpty(item.getProject_remark())) {
                    arrowView.setVisibility(View.VISIBLE);
                } else {
                    arrowView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onClick(View v) {
                // Tapping the expanded row collapses it. Tapping another row moves the selection
                // and rebinds both rows. For example, with row 2 open, tapping row 5 sets
                // selectedPosition to 5 and notifies 2 then 5, closing 2 and opening 5.
                if (selectedPosition == getLayoutPosition()) {
                    selectedPosition = -1;
                    notifyItemChanged(getLayoutPosition());
                } else {
                    int tempPosition = selectedPosition;
                    selectedPosition = getLayoutPosition();
                    notifyItemChanged(tempPosition);
                    notifyItemChanged(selectedPosition);
                }
            }
        }
    }


    /**
     * 显示预约方式dialog
     */
    public final void showAppointmentDialog(final String name) {
        View appointmentView = View.inflate(this, R.layout.layout_appointment_mode, null);
        final Dialog dialog = new Dialog(this, R.style.popup_dialog);
        dialog.setContentView(appointmentView);
        View personalView = (RelativeLayout) appointmentView.findViewById(R.id.personal_layout);
        View unitView = (RelativeLayout) appointmentView.findViewById(R.id.unit_layout);

        // Both options dismiss the dialog and open their screen with the same "name" and "tel"
        // extras. They differ only in the target activity.
        personalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("name", name);
                bundle.putString("tel", phone);
                dialog.dismiss();
                navigateWithBundle(PersonalAppointmentActivity.class, bundle);
            }
        });

        unitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("name", name);
                bundle.putString("tel", phone);
                dialog.dismiss();
                navigateWithBundle(UnitAppointmentActivity.class, bundle);
            }
        });


        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Width is set on the attributes before show and applied after it, widening the dialog to
        // the full display.
        lp.width = display.getWidth(); // 宽度
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_physical_item_detail;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.appointment_button) {
            // Logged-out users are sent to LoginActivity instead of seeing the dialog.
            if (App.isLogin()) {
                showAppointmentDialog(medical.getMedical_name());
            } else {
                navigateTo(LoginActivity.class);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The package arrives as the serialized extra "VisitingList" and must be present. Its name
        // is read at once for the title and later by initViews and loadDetail.
        medical = (Physical.MedicaListBean) getIntent().getSerializableExtra("VisitingList");
        hospitalId = getIntent().getStringExtra("id");

        if (StringUtils.isEmpty(medical.getMedical_name())) {
            initToolbarTitle("体检详情");
        } else {
            initToolbarTitle(medical.getMedical_name());
        }
        setTitleBarDrawable(R.drawable.main_bg);

        // Registers this activity as the refresh listener, so each swipe calls onRefresh and
        // reloads the detail.
        setRefreshEnabled(true);
        setRefreshListener(this);

        initViews();
        loadDetail();
    }

    @Override
    public void onRefresh() {
        loadDetail();
    }
}
