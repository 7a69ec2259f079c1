package pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pages through a fixed set of views over and over (the meeting plan's month cards): page i shows
 * view i % count, so the pager can start in the middle and turn either way.
 */
public class ConfContainer extends PagerAdapter {

    private final View[] views;

    public ConfContainer(View[] views) {
        this.views = views;
    }

    public View[] getViews() {
        return views;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views[position % views.length];
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
