/*
 * Shows the details of one applied company, found by the "company_id" extra. onCreate binds the
 * views and then starts the request. When a response arrives, its text fields fill the text views,
 * and the license, logo and cover paths, each prefixed with the image base URL, are loaded into
 * the image views and stored in imageUrls in that order. Tapping one of the three large images
 * opens the image pager with that shared list and the index of the tapped image.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.bean.CompanyAppledDetail;
import com.fenberix.shibeigaoxin.module.activity.ImgViewPagerActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 已申请企业的详情
 */
public class CompanyApplyedDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView companyNameView, addressView, presentationView, mainBusinessView;
	private ImageView logoImageView, licenseImageView, logoBannerView, coverImageView;
	private String companyId;
	private String licenseUrl, logoUrl, coverUrl;
	/**
	 * Holds the license, logo and cover URLs at positions 0, 1 and 2, matching the positions sent
	 * by onClick.
	 */
	private ArrayList imageUrls;

	public CompanyApplyedDetailActivity() {
		// Created here so that a tap before the response arrives sends an empty list rather than
		// null.
		imageUrls = new ArrayList<>();
	}

	/**
	 * Sends company_id as the only request parameter. The progress indicator is shown in onStart
	 * and hidden on completion, on error or on a result.
	 */
	private void loadCompanyDetail() {
		LinkedHashMap map = new LinkedHashMap();
		map.put("company_id", companyId);
		subscribe(
				apiClient.getApi(map).getApplyedCompanyDetail(map).map(new BaseActivity.ActivityResultFunc()),
				new ProgressSubscriber<CompanyAppledDetail>(this, this) {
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
						e.printStackTrace();
						stopRefreshing();
					}

					@Override
					public void onNext(CompanyAppledDetail companyAppledDetail) {
						super.onNext(companyAppledDetail);
						stopRefreshing();
						// Only the whole response is checked for null; each text field passes
						// through nullToEmpty so a missing value shows as blank.
						if (companyAppledDetail != null) {
							companyNameView.setText(StringUtils.nullToEmpty(companyAppledDetail.getData().getCompany_name()));
							addressView.setText(StringUtils.nullToEmpty(companyAppledDetail.getData().getCompany_addrss()));
							licenseUrl = AppConstants.IMAGE_BASE_URL + companyAppledDetail.getData().getBusinesslicense();
							logoUrl = AppConstants.IMAGE_BASE_URL + companyAppledDetail.getData().getLogopath();
							coverUrl = AppConstants.IMAGE_BASE_URL + companyAppledDetail.getData().getCoverpath();
							// The logo URL is loaded into two views: this small logo and the
							// clickable logo banner further down.
							ImageLoader2.load(logoImageView, DrawableIds.company_logo_placeholder, AppConstants.IMAGE_BASE_URL + companyAppledDetail.getData().getLogopath());
							presentationView.setText(StringUtils.nullToEmpty(companyAppledDetail.getData().getConmpany_presentation()));
							mainBusinessView.setText(StringUtils.nullToEmpty(companyAppledDetail.getData().getMainbusiness()));
							ImageLoader2.load(licenseImageView, DrawableIds.license_placeholder, AppConstants.IMAGE_BASE_URL + companyAppledDetail.getData().getBusinesslicense());
							ImageLoader2.load(logoBannerView, DrawableIds.logo_placeholder, AppConstants.IMAGE_BASE_URL + companyAppledDetail.getData().getLogopath());
							ImageLoader2.load(coverImageView, DrawableIds.cover_placeholder, AppConstants.IMAGE_BASE_URL + companyAppledDetail.getData().getCoverpath());
							// Cleared first so that a second response replaces the three URLs
							// rather than appending to them.
							imageUrls.clear();
							imageUrls.add(licenseUrl);
							imageUrls.add(logoUrl);
							imageUrls.add(coverUrl);
						}
					}
				}
		);
	}

	private void initViews() {
		companyNameView = findViewTyped(ResourceIds.company_name,TextView.class);
		logoImageView = findViewTyped(ResourceIds.company_logo,ImageView.class);
		addressView = findViewTyped(ResourceIds.company_address,TextView.class);
		presentationView = findViewTyped(ResourceIds.company_presentation,TextView.class);
		mainBusinessView = findViewTyped(ResourceIds.company_main_business,TextView.class);
		licenseImageView = findViewTyped(ResourceIds.company_license_image,ImageView.class);
		coverImageView = findViewTyped(ResourceIds.company_cover_image,ImageView.class);
		logoBannerView = findViewTyped(ResourceIds.company_logo_image,ImageView.class);

		// Only these three images open the pager; the small logo view has no click listener.
		licenseImageView.setOnClickListener(this);
		logoBannerView.setOnClickListener(this);
		coverImageView.setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		return LayoutIds.activity_company_applyed_detail;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initToolbarTitle("\u4f01\u4e1a\u4fe1\u606f");
		setTitleBarDrawable(DrawableIds.company_title_bar);
		// May be null if the launching intent did not supply the extra; it is sent as is in the
		// request.
		companyId = getIntent().getStringExtra("company_id");
		initViews();
		loadCompanyDetail();
	}

	@Override
	public void onClick(View view) {
		// Each branch passes the same URL list and differs only in the start position: 0 for the
		// license, 1 for the logo and 2 for the cover.
		if(view.getId() == ResourceIds.company_license_image) {
			Bundle bundle = new Bundle();
			bundle.putInt("position", 0);
			bundle.putStringArrayList("urlList", imageUrls);
			navigateWithBundle(ImgViewPagerActivity.class, bundle);
		} else if (view.getId() == ResourceIds.company_logo_image) {
			Bundle bundle = new Bundle();
			bundle.putInt("position", 1);
			bundle.putStringArrayList("urlList", imageUrls);
			navigateWithBundle(ImgViewPagerActivity.class, bundle);
		} else if(view.getId() == ResourceIds.company_cover_image) {
			Bundle bundle = new Bundle();
			bundle.putInt("position", 2);
			bundle.putStringArrayList("urlList", imageUrls);
			navigateWithBundle(ImgViewPagerActivity.class, bundle);
		}
	}
}
