/*
 * Shows pageViews in an inner ViewPager through an adapter that hands out those same views, with a
 * row of dot images over the bottom edge rebuilt on every page or list change. Auto-play runs on
 * the main looper: startPlay posts playTask, which moves one page and reposts itself every
 * sleepTime ms. It stops once stopPlay, removeAllViews or detaching from the window clears
 * playing. Touch events go first to an optional touch listener, and a parent ScrollView, when set,
 * is kept from intercepting until the finger lifts.
 */
package com.fenberix.shibeigaoxin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import listener.OnItemClickListener;
import listener.OnPageChangeListener;
import sliding.SlidingTouchListener;

/**
 * 自动轮播的图片：ViewPager 加底部圆点指示，每隔 sleepTime 毫秒翻到下一页
 */
public class AbSlidingPlayView extends FrameLayout {

    public ViewPager viewPager;
    public LinearLayout dotLayout;
    public List<View> pageViews = new ArrayList<>();
    public Bitmap dotSelected;
    public Bitmap dotNormal;
    public boolean dotDisplay = true;
    // 0：到最后一页后回到第一页；1：到两端后往回翻
    public int playType = 0;
    public int sleepTime = 3000;
    public boolean playing = false;
    /**
     * Direction for play type 1; playTask flips it at each end of the list.
     */
    public boolean forward = true;
    public ScrollView parentScrollView;
    public OnItemClickListener itemClickListener;
    public OnPageChangeListener pageChangeListener;
    public SlidingTouchListener touchListener;
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Returns without reposting when play is stopped or fewer than two pages exist, so pages added
     * later need another startPlay. With 3 pages, type 0 goes 0,1,2,0 and type 1 goes 0,1,2,1,0,1.
     */
    public Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (!playing || pageViews.size() < 2) {
                return;
            }
            int current = viewPager.getCurrentItem();
            int next;
            if (playType == 1) {
                if (current == pageViews.size() - 1) {
                    forward = false;
                } else if (current == 0) {
                    forward = true;
                }
                next = forward ? current + 1 : current - 1;
            } else {
                next = (current + 1) % pageViews.size();
            }
            viewPager.setCurrentItem(next);
            handler.postDelayed(this, sleepTime);
        }
    };

    public AbSlidingPlayView(Context context) {
        this(context, null);
    }

    public AbSlidingPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // Every page comes straight from pageViews, so the adapter's count and positions always
        // follow that list.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View page = pageViews.get(position);
                // A view can have only one parent, so it is taken off its old one before being
                // added again; otherwise addView throws.
                if (page.getParent() != null) {
                    ((ViewGroup) page.getParent()).removeView(page);
                }
                // The click listener is set again each time the page is instantiated and reports
                // that page's index to whichever itemClickListener is set at tap time.
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position);
                        }
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            // Answering POSITION_NONE makes notifyDataSetChanged rebuild every page, so added or
            // cleared views show up at once.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots();
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }
        });
        super.addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotLayout = new LinearLayout(context);
        dotLayout.setGravity(Gravity.CENTER);
        LayoutParams dotParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        // 12 is raw pixels, not dp.
        dotParams.bottomMargin = 12;
        super.addView(dotLayout, dotParams);
    }

    /**
     * The raw List must hold only Views. Items are appended after the existing pages.
     */
    public void addViews(List views) {
        pageViews.addAll(views);
        viewPager.getAdapter().notifyDataSetChanged();
        updateDots();
    }

    /**
     * 清空所有页
     */
    @Override
    public void removeAllViews() {
        // This overrides the ViewGroup method but keeps the ViewPager and the dot row as children;
        // only the pages go. Play stops first so playTask does not run against an empty list.
        stopPlay();
        pageViews.clear();
        viewPager.getAdapter().notifyDataSetChanged();
        updateDots();
    }

    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }

    public void setIndicatorImages(Bitmap selected, Bitmap normal) {
        dotSelected = selected;
        dotNormal = normal;
        updateDots();
    }

    public void setDotDisplay(boolean display) {
        dotDisplay = display;
        dotLayout.setVisibility(display ? VISIBLE : GONE);
        updateDots();
    }

    /**
     * Dots are built only for two or more pages, and the current page gets dotSelected. A null
     * bitmap leaves that dot blank, and each dot has 6px padding on either side.
     */
    public void updateDots() {
        dotLayout.removeAllViews();
        if (!dotDisplay || pageViews.size() < 2) {
            return;
        }
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView dot = new ImageView(getContext());
            Bitmap bitmap = i == viewPager.getCurrentItem() ? dotSelected : dotNormal;
            if (bitmap != null) {
                dot.setImageBitmap(bitmap);
            }
            dot.setPadding(6, 0, 6, 0);
            dotLayout.addView(dot);
        }
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    /**
     * A new time applies from the next repost.
     */
    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    /**
     * Pending posts are cleared first so repeated calls never run two chains at once; the first
     * flip comes after one full sleepTime.
     */
    public void startPlay() {
        handler.removeCallbacks(playTask);
        playing = true;
        handler.postDelayed(playTask, sleepTime);
    }

    public void stopPlay() {
        playing = false;
        handler.removeCallbacks(playTask);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * This overloads rather than overrides View.setOnTouchListener, because the parameter type
     * differs. The listener sees every event in dispatchTouchEvent before the children do, and its
     * result is not used.
     */
    public void setOnTouchListener(SlidingTouchListener listener) {
        touchListener = listener;
    }

    /**
     * 放在 ScrollView 里时，左右滑动期间不让 ScrollView 拦截
     */
    public void setParentScrollView(ScrollView scrollView) {
        parentScrollView = scrollView;
    }

    /**
     * Interception is disallowed for every event except UP and CANCEL, so a sideways swipe is not
     * taken by the ScrollView mid-gesture but is released when it ends.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
        if (parentScrollView != null) {
            int action = event.getAction();
            parentScrollView.requestDisallowInterceptTouchEvent(
                    action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops playTask so the handler no longer reposts after the view leaves the window.
        stopPlay();
        super.onDetachedFromWindow();
    }
}
