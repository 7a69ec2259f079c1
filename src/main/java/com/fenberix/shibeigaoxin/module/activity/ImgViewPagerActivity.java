/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the intent, opening at the
 * given position. One PhotoView is created and loaded per URL up front, and the adapter hands out
 * those same views instead of creating new ones.
 */
package com.fenberix.shibeigaoxin.module.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.res.ColorIds;
import res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ImgViewPagerActivity extends BaseActivity {

    public ViewPager viewPager;
    public TextView pageIndicatorText;
    public ArrayList imageUrls;
    public int startPosition;
    public List photoViews;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_img_view_pager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPager = findViewTyped(ResourceIds.viewpager, ViewPager.class);
        pageIndicatorText = findViewTyped(ResourceIds.tv_page_indicator, TextView.class);
        imageUrls = getIntent().getStringArrayListExtra("urlList");
        // Falls back to the first image when the intent has no position extra.
        startPosition = getIntent().getIntExtra("position", 0);

        // The counter is one-based, so position 2 with five URLs shows 3/5.
        pageIndicatorText.setText((startPosition+1)+"/"+imageUrls.size());
        photoViews = new ArrayList();
        for (int i = 0; i < imageUrls.size(); i++) {
            PhotoView view = new PhotoView(this);
            // Every view gets its load call here, before any page is shown.
            ImageLoader2.load(view, ColorIds.colorPlaceholder, (String) imageUrls.get(i));
            photoViews.add(view);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photoViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = (View) photoViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view from the container lets the same cached PhotoView be added
                // again when the page is re-created.
                container.removeView((View) object);
            }
        });
        viewPager.setCurrentItem(startPosition);
    }
}
