/*
 * Shows a paged list of buildings for the saved park, filtered by an optional name search, and
 * opens a detail screen when a row is tapped. Every load sends pageNum. Pull-to-refresh and search
 * reset it to 1 and each accepted result advances it, so page 1 replaces the list and later pages
 * append to it. loadSeq numbers the requests so that a result from a request a newer one replaced
 * is dropped. The adapter is built on the first result and reused after that; a full page of 10
 * turns on auto load-more, which calls the same loader.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.bean.BuildInfoList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ScreenUtils;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 房屋租赁列表界面
 * 
 */
public class HouseLeaseListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {

	public LoadMoreRecyclerView recyclerView;
	public LinearLayout emptyLayout;
	public EditText searchEdit;
	public ItemRecyclerAdapter buildAdapter;
	/**
	 * Backing list handed to the adapter; cleared on page 1 and appended to for later pages, never
	 * replaced.
	 */
	public List<BuildInfoList.BuildInfoListBean> buildList = new ArrayList<BuildInfoList.BuildInfoListBean>();

	/**
	 * Next page to request; it is reset before refresh and search, and is advanced only by an
	 * accepted result.
	 */
	public int pageNum = 1;

	/** Number of the latest list request; results of earlier requests are ignored. */
	private int loadSeq;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initToolbarTitle("房屋租赁");
		setTitleBarDrawable(DrawableIds.TITLE_BAR_BG);
		recyclerView = findViewTyped(ResourceIds.RECYCLER_VIEW, LoadMoreRecyclerView.class);
		emptyLayout = findViewTyped(ResourceIds.EMPTY_LAYOUT, LinearLayout.class);
		searchEdit = findViewTyped(ResourceIds.SEARCH_EDIT, EditText.class);
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
				// Only the keyboard's search action reloads; the query is read from searchEdit
				// inside loadBuildList.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					hideKeyboard();
					pageNum = 1;
					loadBuildList();
				}
				return false;
			}
		});
		setRefreshListener(this);
		setRefreshEnabled(true);
		loadBuildList();
	}

	@Override
	public int getLayoutId() {
		return ResourceIds2.HOUSE_LEASE_LIST;
	}

	/**
	 * The build_name filter is sent only when the search box has text, so an empty box lists every
	 * building in the park.
	 */
	private void loadBuildList() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		if (! TextUtils.isEmpty(searchEdit.getText())) {
			params.put("build_name", searchEdit.getText().toString());
		}
		params.put("pageNum", "" + pageNum);
		params.put("park_id", SpUtils.getString(AppConstants.KEY_PARK_ID));
		// Captures this request's number; the callback compares it with loadSeq to see whether a
		// newer request has started since.
		final int seq = ++loadSeq;

		subscribe(ApiClient.getApi(params).getBuildInfoList(params)
		.map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber(this, this) {

			@Override
			public void onStart() {
				super.onStart();
				// The refresh spinner shows only for a first-page load, not for load-more.
				if (pageNum == 1) {
					showRefreshing();
				}
			}

			public void handleResult(BuildInfoList data) {
				super.onNext(data);
				if (seq != loadSeq) {
					// A refresh or search replaced this request: only its load-more state ends.
					recyclerView.notifyMoreFinish(recyclerView.autoLoadMore);
					return;
				}
				stopRefreshing();
				// Page 1 replaces the old rows, so a new search or refresh does not append to the
				// earlier results.
				if(pageNum == 1){
					buildList.clear();
				}
				
				for (BuildInfoList.BuildInfoListBean buildInfo : data.getBuildInfoList()) {
					buildList.add(buildInfo);
				}
				// The first result creates the adapter over buildList; after that, page 1 re-sets
				// the adapter and later pages only end the load-more state.
				if (null == buildAdapter) {
					setupAdapter();
				} else {
					if (pageNum != 1) {
						recyclerView.notifyMoreFinish(true);
					} else {
						recyclerView.setAdapter(buildAdapter);
					}
				}
				if(pageNum == 1){
					if (buildList.size() > 0) {
						recyclerView.setVisibility(View.VISIBLE);
						emptyLayout.setVisibility(View.GONE);
					} else {
						recyclerView.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
					}
				}
				// A page of exactly 10 is taken to mean more may follow; a shorter page turns auto
				// load-more off.
				if (data.getBuildInfoList().size() == 10) {
					recyclerView.setAutoLoadMoreEnable(true);
				}else {
					recyclerView.setAutoLoadMoreEnable(false);
				}
				// Advances only after a result is accepted, so a failed request is asked for again
				// with the same page number.
				pageNum++;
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
			public void onNext(Object o) {
				handleResult((BuildInfoList) o);
			}
		});
	}

	private void setupAdapter() {
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		buildAdapter = new ItemRecyclerAdapter(this, buildList, ResourceIds2.HOUSE_LEASE_ITEM) {

			@Override
			public void bindItem(ItemViewHolder holder, Object item, int position) {
				bindBuild(holder, (BuildInfoList.BuildInfoListBean) item, position);
			}

			public void bindBuild(ItemViewHolder holder, final BuildInfoList.BuildInfoListBean bean, int position) {
				holder.setText(ResourceIds.BUILD_NAME_TEXT, bean.getBuild_name());
				holder.setText(ResourceIds.LOCATION_TEXT, bean.getProject_location());
				// loadImage is given the whole images string here; the branch below loads the
				// first comma-separated entry into the same view.
				holder.loadImage(ResourceIds.BUILD_IMAGE, ColorIds.DEFAULT_IMAGE, bean.getImages());
				holder.setText(ResourceIds.SALE_STATUS_TEXT, bean.getSale_status());
				//列表图片
				if (TextUtils.isEmpty(bean.getImages())) {
					holder.setImageRes(ResourceIds.BUILD_IMAGE, ColorIds.DEFAULT_IMAGE);
				} else {
					String imageLists[] = bean.getImages().split(",");
					if (imageLists == null) {
						holder.setImageRes(ResourceIds.BUILD_IMAGE, ColorIds.FALLBACK_IMAGE);
					} else {
						// Uses the first URL; "a.jpg,b.jpg" loads "a.jpg".
						holder.loadImage(ResourceIds.BUILD_IMAGE, ColorIds.FALLBACK_IMAGE, imageLists[0]);
					}
				}
				//上架与下架
				TextView blueTextView = (TextView) holder.findView(ResourceIds.BUILD_STATE_TEXT);
				// is_display 0 hides the state label; any other value shows build_state, and "满租"
				// gets its own background.
				if(bean.getIs_display() == 0){
					holder.setVisibility(ResourceIds.BUILD_STATE_TEXT, View.GONE);
				}else {
					holder.setVisibility(ResourceIds.BUILD_STATE_TEXT, View.VISIBLE);
					holder.setText(ResourceIds.BUILD_STATE_TEXT, bean.getBuild_state());
					if("满租".equals(bean.getBuild_state())){
						blueTextView.setBackgroundResource(DrawableIds.FULL_LEASE_BG);
					}else {
						blueTextView.setBackgroundResource(DrawableIds.LEASE_STATE_BG);
					}
				}
				
				// The image and its container are both given a height of two thirds of the screen
				// width; a 1080-pixel-wide screen gives 720.
				int height = ScreenUtils.getScreenWidth(HouseLeaseListActivity.this.context) * 2 / 3;
				ImageView view = (ImageView) holder.findView(ResourceIds.BUILD_IMAGE);
				RelativeLayout relativeLayout = (RelativeLayout) holder.findView(ResourceIds.IMAGE_LAYOUT);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
				params.height = height;
				view.setLayoutParams(params);
				
				RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
				relativeParams.height = height;
				relativeLayout.setLayoutParams(relativeParams);
				
				holder.findView(ResourceIds.ITEM_LAYOUT).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// The build id is passed as a string under "id", the extra that
						// HouseLeaseAppActivity reads.
						bundle.putSerializable("id", "" + bean.getBuild_id());
						HouseLeaseListActivity.this.navigateWithBundle(HouseLeaseInfoActivity.class, bundle);
					}
				});
			}
		};
		// Auto load-more starts off; handleResult turns it on after it sets up the adapter, once a
		// full page has arrived.
		recyclerView.setAutoLoadMoreEnable(false);
		recyclerView.setAdapter(buildAdapter);
		recyclerView.setLoadMoreListener(this);
		recyclerView.setItemAnimator(new DefaultItemAnimator());

	}

	@Override
	public void onRefresh() {
		pageNum = 1;
		loadBuildList();
	}

	@Override
	public void onLoadMore() {
		// Keeps the current pageNum, which the previous accepted result has already advanced to
		// the next page.
		loadBuildList();
	}
}
