/*
 * Shows three full-screen guide images in a ViewPager with a row of three dot indicators, and
 * opens MainActivity from a start button on the last page. onCreate runs initViews, which creates
 * the page list, adapter and indicators, before addGuidePages fills the list and attaches the
 * adapter, so that order is required. Page selections and indicator taps both lead into
 * updateIndicators and goToPage. The back key does nothing here, and a dialog offers the
 * notification settings when notifications are off.
 */
package com.fenberix.shibeigaoxin.module.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import app.adapter.ViewListPagerAdapter;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.PermissionUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;

import java.util.ArrayList;

public class GuideActvity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    /**
     * Inflated page views in page order; the adapter holds this same list, which is why it is
     * filled before setAdapter.
     */
    public ArrayList pageViews;
    public ViewListPagerAdapter pagerAdapter;
    public ImageView indicatorFirst;
    public ImageView indicatorSecond;
    public ImageView indicatorThird;
    /**
     * Page count and order come from this array, while updateIndicators and the three indicator
     * views assume exactly three entries.
     */
    public static final int[] guideImages = {
            DrawableIds.g1,
            DrawableIds.g2,
            DrawableIds.g3};

    private void initViews() {
        pageViews = new ArrayList();
        viewPager = findViewById(ResourceIds.viewpager);
        pagerAdapter = new ViewListPagerAdapter(pageViews);
        indicatorFirst = findViewById(ResourceIds.iv_first);
        indicatorSecond = findViewById(ResourceIds.iv_second);
        indicatorThird = findViewById(ResourceIds.iv_third);
        // A tapped indicator turns to its page (onClick reads the page from the tag).
        ImageView[] indicators = {indicatorFirst, indicatorSecond, indicatorThird};
        for (int i = 0; i < indicators.length; i++) {
            // Tags 0, 1 and 2 match the page indexes, and onClick unboxes them with an int cast.
            indicators[i].setTag(i);
            indicators[i].setOnClickListener(this);
        }
    }

    public final void addGuidePages() {
        for (int i = 0; i < guideImages.length; i++) {
            // Each page is a separate inflation of the same item layout, so every page has its own
            // image, start button and listener.
            final View view = View.inflate(this, LayoutIds.item_guide, null);
            ImageView imageView = view.findViewById(ResourceIds.iv_guide);
            RelativeLayout relativeLayout = view.findViewById(ResourceIds.rl_start);
            Button button = view.findViewById(ResourceIds.btn_start);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GuideActvity.this, MainActivity.class);
                    GuideActvity.this.startActivity(intent);
                    GuideActvity.this.finish();
                }
            });
            // Only the last page shows the start button
            if (i == guideImages.length - 1) {
                relativeLayout.setVisibility(View.VISIBLE);
            } else {
                relativeLayout.setVisibility(View.GONE);
            }
            imageView.setImageResource(guideImages[i]);
            pageViews.add(view);
        }
        viewPager.setAdapter(pagerAdapter);
        // The listener drives the indicators on later page changes; the call below covers page 0,
        // which fires no selection event when the adapter is set.
        viewPager.setOnPageChangeListener(this);
        updateIndicators(0);
    }

    public final void updateIndicators(int position) {
        // All three are reset to normal and visible first, so only the selected one ends up
        // highlighted.
        indicatorFirst.setImageResource(DrawableIds.ic_guide_normal);
        indicatorSecond.setImageResource(DrawableIds.ic_guide_normal);
        indicatorThird.setImageResource(DrawableIds.ic_guide_normal);
        indicatorFirst.setVisibility(View.VISIBLE);
        indicatorSecond.setVisibility(View.VISIBLE);
        indicatorThird.setVisibility(View.VISIBLE);
        switch (position) {
            case 0:
                indicatorFirst.setImageResource(DrawableIds.ic_guide_selected);
                break;
            case 1:
                indicatorSecond.setImageResource(DrawableIds.ic_guide_selected);
                break;
            // On the last page the whole indicator row is hidden while the start button shows; a
            // position outside 0..2 leaves all three normal.
            case 2:
                indicatorThird.setImageResource(DrawableIds.ic_guide_selected);
                indicatorFirst.setVisibility(View.GONE);
                indicatorSecond.setVisibility(View.GONE);
                indicatorThird.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds an intent for this app's notification settings page, choosing the extras by SDK
     * level, and starts it from the given context.
     */
    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent();

        if (Build.VERSION.SDK_INT >= 26) {
            // android 8.0引导
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else if (Build.VERSION.SDK_INT < 26) {
            // android 8.0以下
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // Below API 26 the same action is used, but the package name and uid go under plain
            // string keys.
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            // 其他
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        context.startActivity(intent);
    }

    public final void goToPage(int position) {
        // Out-of-range positions are ignored, so a bad tag cannot move the pager.
        if (position >= 0 && position < guideImages.length) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_guide;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and up events of the back key are consumed and onBackPressed runs on up;
        // because that method is empty, back neither closes nor navigates.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                this.onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        updateIndicators(position);
    }

    @Override
    public void onClick(View v) {
        goToPage((int) v.getTag());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        addGuidePages();
        // Checked each time onCreate runs; confirming the dialog opens the settings through
        // openNotificationSettings.
        if(!PermissionUtils.isNotificationEnabled(this)) {
            StringUtils.showAlertDialog(this,"检测到您没有打开通知权限，是否去打开","确定",new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openNotificationSettings(GuideActvity.this);
                }
            });
        }
    }
}
