/*
 * Supplies a tab pager with fragments and titles from two parallel collections, where the title at
 * index i labels the fragment at index i of the list. The page count comes from the fragment list
 * alone.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentTabAdapter extends FragmentPagerAdapter {

    public String[] titles;
    public ArrayList fragments;

    public FragmentTabAdapter(FragmentManager fm, String[] titles, ArrayList fragments) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * The empty body leaves out the superclass step, so nothing is done here when the pager
     * releases a page.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must hold at least as many entries as fragments, or a title lookup past its end
        // throws.
        return titles[position];
    }
}
