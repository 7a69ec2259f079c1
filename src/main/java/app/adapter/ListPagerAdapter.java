/*
 * Pages through a prebuilt list of views. A view is added to the pager when its page is created
 * and removed when the page is released, and each view also serves as its page's key.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ListPagerAdapter extends PagerAdapter {

    public List views;

    public ListPagerAdapter(List views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list means no pages rather than an error.
        if (views == null) {
            return 0;
        }

        return views.size();
    }

    /**
     * Identity comparison works because instantiateItem returns the view itself.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view object is added and returned, which the identity check in isViewFromObject
        // relies on.
        container.addView((View) views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object argument is unused and the view is found again by position, so the list must
        // not change while pages are live.
        container.removeView((View) views.get(position));
    }

}
