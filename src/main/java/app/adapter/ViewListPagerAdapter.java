/*
 * Pages through a prebuilt list of views using the pager callbacks that take a plain View
 * container. The container is cast to ViewPager before a page's view is added or removed.
 */
package app.adapter;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class ViewListPagerAdapter extends PagerAdapter {

    public ArrayList views;

    public ViewListPagerAdapter(ArrayList views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        if (views != null) {
            return views.size();
        }

        return 0;
    }

    /**
     * Identity check matches the view returned from instantiateItem.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Inserts the view at child index 0 and returns the view itself as its page key, which the
     * identity check depends on.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) views.get(position), 0);
        return views.get(position);
    }

    /**
     * The view is found by position, not from the object argument, so the list order must stay
     * fixed while pages exist.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) views.get(position));
    }

}
