/*
 * Shows the detail screen for one resident company. onCreate reads the company id from the "id"
 * extra, binds the views, adds tap handlers to three pictures and starts loadCompanyDetail. The
 * reply to that request fills the text fields and loads the license, logo and cover pictures; the
 * logo also goes into the header image. The reply also rebuilds imageUrls. onClick passes
 * imageUrls to ImgViewPagerActivity so the pager opens on the tapped picture, which means the list
 * order set in onNext must match the positions used in onClick.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.ProgressSubscriber;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.bean.NtCompanyDetail;
import com.fenberix.shibeigaoxin.module.activity.ImgViewPagerActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 入驻企业的企业详情
 */
public class CompanyInfoNTActivity extends BaseActivity implements View.OnClickListener {
    public TextView nameView;
    public TextView addressView;
    public TextView presentationView;
    public TextView mainBusinessView;
    public ImageView headImageView;

    public ImageView licenseImageView;
    public ImageView logoImageView;
    public ImageView coverImageView;
    public String licensePath, logoPath, coverPath;
    public String companyId;

    /**
     * Picture URLs in the order license, logo, cover. Indices 0, 1 and 2 are the positions onClick
     * sends to the pager. The list stays empty until a detail reply arrives.
     */
    public ArrayList imageUrls = new ArrayList();

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_info_nt;
    }

    /**
     * 加载企业详情
     */
    private void loadCompanyDetail() {
        // A single "companyid" entry carries the id taken from the "id" extra. The same map goes
        // to both getApi and the call.
        LinkedHashMap<String, String> lhm = new LinkedHashMap<>();
        lhm.put("companyid", companyId);
        subscribe(ApiClient.getApi(lhm).ntCompanyDetail(lhm).map(new ActivityResultFunc()),
                new ProgressSubscriber<NtCompanyDetail>(this, this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showRefreshing();
                    }

                    @Override
                    public void onNext(NtCompanyDetail companyDetail) {
                        super.onNext(companyDetail);
                        stopRefreshing();
                        // A null detail leaves the old texts, pictures and URL list unchanged. The
                        // spinner was already stopped above.
                        if (companyDetail == null) {
                            return;
                        }
                        nameView.setText(StringUtils.nullToEmpty(companyDetail.getCompany_name()));
                        addressView.setText(StringUtils.nullToEmpty(companyDetail.getCompany_addrss()));

                        // Each path is the image base URL with the server's relative path added to
                        // the end. The pager receives these full URLs.
                        licensePath = AppConstants.IMAGE_BASE_URL + companyDetail.getBusinesslicense();
                        logoPath = AppConstants.IMAGE_BASE_URL + companyDetail.getLogopath();
                        coverPath = AppConstants.IMAGE_BASE_URL + companyDetail.getCoverpath();

                        presentationView.setText(StringUtils.nullToEmpty(companyDetail.getCompany_presentation()));
                        mainBusinessView.setText(StringUtils.nullToEmpty(companyDetail.getMainbusiness()));

                        ImageLoader2.load(licenseImageView, R.drawable.default_license, AppConstants.IMAGE_BASE_URL +
                                companyDetail.getBusinesslicense());
                        ImageLoader2.load(logoImageView, R.drawable.default_logo, AppConstants.IMAGE_BASE_URL + companyDetail
                                .getLogopath());
                        ImageLoader2.load(coverImageView, R.drawable.default_cover, AppConstants.IMAGE_BASE_URL + companyDetail
                                .getCoverpath());
                        // The header image reuses the logo path, with the head placeholder
                        // instead.
                        ImageLoader2.load(headImageView, R.drawable.default_head, AppConstants.IMAGE_BASE_URL + companyDetail
                                .getLogopath());

                        // Cleared first so that a second reply replaces the three entries rather
                        // than growing the list to six.
                        imageUrls.clear();
                        imageUrls.add(licensePath);
                        imageUrls.add(logoPath);
                        imageUrls.add(coverPath);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load only stops the spinner. The views keep their placeholders
                        // or their earlier values.
                        e.printStackTrace();
                        stopRefreshing();
                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }
                });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("企业信息");
        setTitleBarDrawable(R.drawable.bg_title_company_info);
        // CompanyListActivity's item tap sets this as a string built from the company id. It must
        // be read before loadCompanyDetail runs.
        companyId = getIntent().getStringExtra("id");
        nameView = findViewTyped(R.id.txtName, TextView.class);
        headImageView = findViewTyped(R.id.imgHead, ImageView.class);
        addressView = findViewTyped(R.id.txtAddress, TextView.class);
        presentationView = findViewTyped(R.id.txtPresentation, TextView.class);
        mainBusinessView = findViewTyped(R.id.txtMainBusiness, TextView.class);
        licenseImageView = findViewTyped(R.id.imgLicense, ImageView.class);
        coverImageView = findViewTyped(R.id.imgCover, ImageView.class);
        logoImageView = findViewTyped(R.id.imgLogo, ImageView.class);

        // Only these three pictures open the pager; the header image has no listener.
        licenseImageView.setOnClickListener(this);
        logoImageView.setOnClickListener(this);
        coverImageView.setOnClickListener(this);

        loadCompanyDetail();
    }

    @Override
    public void onClick(View v) {
        // Each branch sends the whole list plus the index of the tapped picture. For example, a
        // tap on the cover sends position 2, the third URL.
        if (v.getId() == R.id.imgLicense) {
            Bundle b = new Bundle();
            b.putInt("position", 0);
            b.putStringArrayList("urlList", imageUrls);
            navigateWithBundle(ImgViewPagerActivity.class, b);
        } else if (v.getId() == R.id.imgLogo) {
            Bundle b = new Bundle();
            b.putInt("position", 1);
            b.putStringArrayList("urlList", imageUrls);
            navigateWithBundle(ImgViewPagerActivity.class, b);
        } else if (v.getId() == R.id.imgCover) {
            Bundle b = new Bundle();
            b.putInt("position", 2);
            b.putStringArrayList("urlList", imageUrls);
            navigateWithBundle(ImgViewPagerActivity.class, b);
        }
    }
}
