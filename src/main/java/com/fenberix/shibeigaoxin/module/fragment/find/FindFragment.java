/*
 * Hosts two child tabs, a news list and ActiveListFragment, in one container and switches between
 * them with hide and show, so each keeps its state once added. createContentView inflates the
 * layout, then initViews sizes the header for the status bar and wires the tab clicks. It also
 * removes any children restored into the container and then selects the news tab. currentFragment
 * tracks the visible child, and each tab's fragment is created the first time that tab is
 * selected.
 */
package com.fenberix.shibeigaoxin.module.fragment.find;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.StringUtils;

public class FindFragment extends BaseFragment implements View.OnClickListener { // 发现 Fragment
	private View rootView;
	private RelativeLayout headerLayout;
	//头部
	private TextView newsTab;
	private TextView activeTab;
	private ImageView newsIndicator;
	private ImageView activeIndicator;

	private NewsInfoListFragment newsFragment; //资讯列表 Fragment
	private ActiveListFragment activeFragment; //活动 Fragment
	private Fragment currentFragment; // 当前显示的 Fragment

	private void initViews() {
		headerLayout = findViewTyped(ResourceIds.titleLayout, RelativeLayout.class, rootView);
		newsTab = findViewTyped(ResourceIds.newsTab, TextView.class, rootView);
		activeTab = findViewTyped(ResourceIds.activeTab, TextView.class, rootView);
		newsIndicator = findViewTyped(ResourceIds.newsIndicator, ImageView.class, rootView);
		activeIndicator = findViewTyped(ResourceIds.activeIndicator, ImageView.class, rootView);
		adjustHeaderHeight();
		newsTab.setOnClickListener(this);
		activeTab.setOnClickListener(this);
		// Drops children restored from saved state, so only the new instances fill the container.
		FragmentTransaction restored = getChildFragmentManager().beginTransaction();
		for (Fragment fragment : getChildFragmentManager().getFragments()) {
			if (fragment != null && fragment.getId() == ResourceIds.fragmentContainer) {
				restored.remove(fragment);
			}
		}
		// Queued before the add that the following onClick commits; transactions run in order, so
		// the removals happen first.
		restored.commit();
		//默认显示 资讯
		onClick(newsTab);
	}

	//根据状态栏高度调整头部卡片高度
	private void adjustHeaderHeight() {
		int statusBarHeight = getStatusBarHeight();
		// When getStatusBarHeight returns -1 the header keeps its layout height. Otherwise, e.g. a
		// 60 px status bar plus 48 dp at density 3 gives 60 + 144 = 204 px.
		if (statusBarHeight != -1) {
			int newHeight = statusBarHeight + StringUtils.dp2px
					(getActivity(), AppConstants.TITLE_BAR_HEIGHT);
			// The cast requires the header's parent to be a LinearLayout.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
			params.height = newHeight;
			headerLayout.setLayoutParams(params);
		}
	}

	@Override
	public View createContentView(LayoutInflater inflater) {
		rootView = inflater.inflate(ResourceIds2.fragmentFind, null);
		initViews();
		return rootView;
	}

	@Override //点击事件
	public void onClick(View v) {
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

		// Any id other than the two tabs leaves the transaction uncommitted and changes nothing.
		int id = v.getId();
		
		if (id == ResourceIds.newsTab) { //切换到资讯列表
			newsIndicator.setVisibility(View.VISIBLE);
			activeIndicator.setVisibility(View.GONE);
			if (newsFragment == null) {
				newsFragment = new NewsInfoListFragment();
			}
			// 隐藏当前 Fragment
			if (currentFragment != null) {
				// Tapping the tab already selected hides and re-shows the same fragment in one
				// transaction, so it stays visible.
				transaction.hide(currentFragment);
			}
			currentFragment = newsFragment;
			// isAdded separates the first selection, which adds to the container, from later ones,
			// which only show, so a child is never added twice.
			if (currentFragment.isAdded()) {
				transaction.show(currentFragment);
			} else {
				transaction.add(ResourceIds.fragmentContainer, currentFragment);
			}
			transaction.commit();
		} else if (id == ResourceIds.activeTab) { //切换到活动页
			newsIndicator.setVisibility(View.GONE);
			activeIndicator.setVisibility(View.VISIBLE);
			if (activeFragment == null) {
				activeFragment = new ActiveListFragment();
			}
			// 隐藏当前 Fragment
			if (currentFragment != null) {
				transaction.hide(currentFragment);
			}
			currentFragment = activeFragment;
			// Same add-once, then show-only rule as the news tab.
			if (currentFragment.isAdded()) {
				transaction.show(currentFragment);
			} else {
				transaction.add(ResourceIds.fragmentContainer, currentFragment);
			}
			transaction.commit(); // 提交事务
		}
	}
}
