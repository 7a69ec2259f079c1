/*
 * Loads the list of LED ad screens from getLEDInfo and shows them in a RecyclerView, with an
 * empty-state view when there are none. The list is fetched on create, on pull-to-refresh and on
 * every MoonEvent while the activity is registered. Each response replaces the contents of
 * dataList and updates tel, the contact phone shared by all rows. The adapter is built on the
 * first response, holds that same list, and is reused afterwards. Tapping a row opens
 * LEDInfoActivity with the row's bean, tel, isModify and the raw image path.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.bean.LEDList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.ScreenUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import event.MoonEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.net.ProgressSubscriber;

import listener.NetworkStateListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * LED广告屏
 */
public class LEDListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, NetworkStateListener {

	public LoadMoreRecyclerView listView;
	// 空页面
	public LinearLayout emptyView;
	public ItemRecyclerAdapter adapter;
	
	/**
	 * The adapter holds this same list instance, so it is cleared and refilled in place rather
	 * than replaced.
	 */
	public List dataList = new ArrayList();

	/**
	 * Overwritten by each response and read at tap time, so every row forwards the phone number
	 * from the latest load.
	 */
	public String tel;
	/**
	 * Taken from the "isModify" extra, defaulting to false, and only forwarded to the detail
	 * screen.
	 */
	public boolean isModify;

	@Override
	public int getLayoutId() {
		return R.layout.activity_led_list;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initToolbarTitle("LED广告屏");
		setTitleBarDrawable(R.mipmap.btn_return_back_selector);

		isModify = getIntent().getBooleanExtra("isModify", false);
		
		listView = findViewTyped(R.id.list_view, LoadMoreRecyclerView.class);
		emptyView = findViewTyped(R.id.empty_ll, LinearLayout.class);
		
		setRefreshListener(this);
		// 设置刷新可见
		setRefreshEnabled(true);
		
		registerNetworkListener(this);
		// Stays registered until onDestroy, and each MoonEvent received in that time triggers a
		// full reload.
		EventBus.getDefault().register(this);

		loadLedList();
		
		// handle intent.
		handleIntent();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMoonEvent(MoonEvent event) {
		loadLedList();
	}

	@Override
	public void onRefresh() {
		loadLedList();
	}

	@Override
	public void onNetworkChanged(boolean isReload) {
		
	}

	/**
	 * 加载LED广告屏列表
	 */
	private void loadLedList() {
		//上传参数
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // An empty parameter map is sent. The response goes through ActivityResultFunc, and onNext
        // below then casts it to LEDList.
        subscribe(apiClient.getApi(map).getLEDInfo(map).map(new ActivityResultFunc()),
                new ProgressSubscriber(LEDListActivity.this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }
            // Not an override; it is reached only through onNext. It calls super.onNext first so
            // the base subscriber still sees the value.
            public void handleList(LEDList bean) {
                super.onNext(bean);
                stopRefreshing();

                // Clearing first makes a refresh replace the rows instead of appending a second
                // copy of them.
                dataList.clear();
                tel = bean.getContactphone();
                // The response's list must be non-null. An empty list leaves dataList empty and
                // switches to the empty view below.
                for (LEDList.ListBean s : bean.getList()) {
                    dataList.add(s);
                }
                // The first response builds the adapter. Later responses set the existing adapter
                // again so all rows rebind from the refilled list.
                if (adapter == null) {
                    setupRecyclerView();
                } else {
                    listView.setAdapter(adapter);
                }

                if (dataList.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                // No paging parameters are sent, so load-more is kept off after every load.
                listView.setAutoLoadMoreEnable(false);
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                // A failure only logs and stops the spinner, so the previous rows and the empty
                // view keep their state.
                e.printStackTrace();
                stopRefreshing();
            }

            @Override
            public void onNext(Object o) {
                LEDList bean = (LEDList) o;
                handleList(bean);
            }
        });
	}

	private void setupRecyclerView() {
		listView.setLayoutManager(new LinearLayoutManager(this));
		/**
		 * 创建adapter.
		 */
		adapter = new ItemRecyclerAdapter(this, dataList, R.layout.item_list_led_item) {
			@Override
			public void bindItem(ItemViewHolder holder, Object item, int position) {
				bindBean(holder, (LEDList.ListBean) item, position);
			}

			public void bindBean(ItemViewHolder holder, final LEDList.ListBean bean, int position) {
				((TextView) holder.findView(R.id.name_text)).setText(StringUtils.nullToEmpty(bean.getLedname()));
				((TextView) holder.findView(R.id.site_text))
						.setText("位置：" + StringUtils.nullToEmpty(bean.getLedsite()));
				holder.setText(R.id.resolution_tv, "分辨率：" + bean.getResolution());

				TextView playTypeOneText = (TextView) holder.findView(R.id.play_type1_tv);
				TextView playTypeTwoText = (TextView) holder.findView(R.id.play_type2_tv);
				// Uses the same 2/3-of-screen-width height as the detail screen, for example 720
				// px on a 1080 px wide screen.
				int height = ScreenUtils.getScreenWidth(LEDListActivity.this)*2/3;
				ImageView imageView = (ImageView) holder.findView(R.id.image_view);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
				params.height = height;
				imageView.setLayoutParams(params);
				// Passes the raw path; LEDInfoActivity adds the base URL to it itself when it is
				// opened.
				holder.loadImage(R.id.image_view, R.color.img_oval_error, bean.getImagespath());
				if (bean.getPlaytype() == 1) {
					playTypeOneText.setVisibility(View.VISIBLE);
					playTypeTwoText.setVisibility(View.GONE);
				} else if (bean.getPlaytype() == 2) {
					playTypeOneText.setVisibility(View.GONE);
					playTypeTwoText.setVisibility(View.VISIBLE);
				} else if (bean.getPlaytype() == 3) {
					playTypeOneText.setVisibility(View.VISIBLE);
					playTypeTwoText.setVisibility(View.VISIBLE);
				} else {
					// Unlike the detail screen, other play types hide only the two tags here, not
					// their container.
					playTypeOneText.setVisibility(View.GONE);
					playTypeTwoText.setVisibility(View.GONE);
				}
				
				// The listener is set again on every bind, so a recycled row opens the bean that
				// is bound to it now.
				holder.findView(R.id.item_layout).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle =  new Bundle();
						bundle.putSerializable("list", bean);
						bundle.putString("tel", tel);
						bundle.putBoolean("isModify", isModify);
						bundle.putString("img", bean.getImagespath());
						navigateWithBundle(LEDInfoActivity.class, bundle);
					}
				});
			}
		};

		/*
		 * 设置Item增加、移除动画
		 */
		listView.setAutoLoadMoreEnable(false);
		listView.setAdapter(adapter);
		listView.setItemAnimator(new DefaultItemAnimator());
		// 添加 RecyclerView 分割线。
		listView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes handleIntent read the new intent instead of the one
		// that first launched the activity.
		this.setIntent(intent);
		handleIntent();
	}

	public final void handleIntent() {
		Intent intent = getIntent();
		String action = intent.getAction();
		Uri data = intent.getData();
		
		if (data != null) {
			data.getLastPathSegment();
		}
	}
	
}
