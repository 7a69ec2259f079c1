/*
 * Hospital service page: a header with the name, a description and an image banner, above two tabs
 * for outpatient and physical exams. onCreate sizes the header through initHeader first, then
 * calls loadHospital, whose response handler writes into those header views. Tabs and fragments
 * are built in setupTabs only after the response arrives, because both fragments receive the
 * loaded Hospital in their arguments. Banner pages come from the hospital's comma-separated photo
 * paths, each prefixed with the image base URL.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import androidx.core.content.ContextCompat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.adapter.FragmentTabAdapter;

import com.google.android.material.tabs.TabLayout;
import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.bean.Hospital;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.module.fragment.service.DepartmentsFragment;
import com.fenberix.shibeigaoxin.module.fragment.service.PhysicalFragment;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.AbSlidingPlayView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import listener.OnItemClickListener;

import app.net.ProgressSubscriber;

/**
 * 医疗服务
 */
public class MedicalMainActivity extends BaseActivity {

	public ViewPager viewPager;
	public ArrayList bannerViews;
	public AbSlidingPlayView bannerView;
	public RelativeLayout headerLayout;
	public TextView nameText;
	public TextView describeText;
	public TabLayout tabLayout;
	/**
	 * The length of this array drives setupTabs. Index 0 makes a DepartmentsFragment, and every
	 * other index makes a PhysicalFragment.
	 */
	public String[] tabTitles = {"门诊", "体检"};
	public ArrayList fragments = new ArrayList<>();
	public DepartmentsFragment departmentsFragment;
	public PhysicalFragment physicalFragment;
	/**
	 * Set from the response before setupTabs, which puts it in the fragments' argument bundle.
	 */
	public Hospital hospital;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_medical_main;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initToolbarTitle("医疗服务");
		setTitleBarDrawable(R.mipmap.btn_return_back_medical);

		setRefreshEnabled(false);

		initHeader();

		loadHospital();
	}
	
	private void setupTabs() {
		tabLayout = findViewTyped(R.id.tab_layout, TabLayout.class);
		viewPager = findViewTyped(R.id.view_pager, ViewPager.class);

		// 设置分割线颜色
		LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
		linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.sl_player_tab_divider));
		// 0 dp padding makes the dividers span the full tab height.
		linearLayout.setDividerPadding(StringUtils.dp2px(this, 0));

		for (int i = 0; i < tabTitles.length; i++) {
			// 调用setText添加titles数组中的item
			TabLayout.Tab tab = tabLayout.newTab();
			tab.setText(tabTitles[i]);
			tabLayout.addTab(tab);

			if (i == 0) {
				departmentsFragment = new DepartmentsFragment();
				fragments.add(departmentsFragment);
			} else {
				physicalFragment = new PhysicalFragment();
				fragments.add(physicalFragment);
			}
		}
		// Both fragments get the same Bundle, and so the same Hospital object.
		Bundle bundle = new Bundle();
		bundle.putSerializable("hospital", hospital);
		// Both fragment fields are set only if tabTitles has at least two entries; with fewer, one
		// of them would be null here.
		departmentsFragment.setArguments(bundle);
		physicalFragment.setArguments(bundle);
		FragmentTabAdapter myPagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), tabTitles, fragments);
		viewPager.setAdapter(myPagerAdapter);
		// A limit of 4 is above the two pages, so both fragments stay alive once they are created.
		viewPager.setOffscreenPageLimit(4);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
			}
		});
		// setupWithViewPager rebuilds the tabs from the pager adapter's page titles, replacing the
		// tabs added in the loop above.
		tabLayout.setupWithViewPager(viewPager);
	}

	private void initHeader() {
		nameText = findViewTyped(R.id.hospital_name_text, TextView.class);
		describeText = findViewTyped(R.id.describe_text, TextView.class);
		bannerView = findViewTyped(R.id.banner_view, AbSlidingPlayView.class);
		int imgHeight = StringUtils.dp2px(this, 400);
		// Keeps a 400:750 ratio to the screen width, and the density cancels out. For example, at
		// density 2 with a 1080 px width: 800*1080/1500 = 576 px. Multiplying first avoids losing
		// precision to integer division.
		int height = imgHeight * AppConstants.SCREEN_WIDTH / StringUtils.dp2px(this, 750);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
		params.height = height;
		bannerView.setLayoutParams(params);

		headerLayout = findViewTyped(R.id.header_layout, RelativeLayout.class);
	}

	private void loadBannerImages(String[] images) {
		// Drops any earlier page list before a new one is built, so the banner gets only the
		// current images.
		if (bannerViews != null) {
			bannerViews.clear();
			bannerViews = null;
		}
		bannerViews = new ArrayList<RelativeLayout>();
		for (int i = 0; i < images.length; i++) {
			View v = LayoutInflater.from(this).inflate(R.layout.item_img, null, false);
			ImageView imgView = (ImageView) v.findViewById(R.id.img_view);
			// Each path is prefixed with IMAGE_BASE_URL, and a load failure shows the
			// loading_banner color.
			ImageLoader2.load(imgView, R.color.loading_banner, AppConstants.IMAGE_BASE_URL+images[i]);

			bannerViews.add(v);
		}
		Bitmap dotBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.dot_white);
		Bitmap dotedBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.doted_grey);
		bannerView.setIndicatorImages(dotBitmap, dotedBitmap);
		bannerView.addViews(bannerViews);
		// 开始自动播放
		bannerView.startPlay();

		bannerView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(int pos) {
			}
		});
	}

	public final void loadHospital() {
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
        subscribe(apiClient.getApi(map).getHospital(map).map(new ActivityResultFunc()),
                new ProgressSubscriber(MedicalMainActivity.this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }
                    public void handleHospital(Hospital bean) {
                        super.onNext(bean);
                        hospital = bean;
                        // The response's nested hospital object must be non-null, since name,
                        // description and photos are all read from it.
                        nameText.setText(bean.getHospital().getHospital_name());
                        describeText.setText(bean.getHospital().getHospital_describe());

                        // The banner is filled only when the photo string is non-empty. For
                        // example, "a.jpg,b.jpg" gives two banner pages.
                        if (!StringUtils.isEmpty(bean.getHospital().getPhone_photo())) {
                            String[] imgs = bean.getHospital().getPhone_photo().split(",");
                            loadBannerImages(imgs);
                        }
                        // setupTabs is called only after a successful response, so if the request
                        // fails no tabs are shown.
                        setupTabs();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        // On failure, the header keeps its layout values and the tabs are never
                        // built.
                        stopRefreshing();
                    }

                    @Override
                    public void onNext(Object o) {
                        Hospital bean = (Hospital) o;
                        handleHospital(bean);
                    }
                });
	}
	
}
