/*
 * Shows parking-coupon usage for the signed-in account: three total/month/day hour-and-minute
 * counters, a list of coupon users and a list of coupon issuers, each row expandable into its own
 * detail list. onCreate builds four fixed date-range presets, binds views, then loads the counters
 * and the two lists. The admin popup, the date-range popup and the plate field each change a
 * shared filter field (custIds, timeslots, plateId), and every reload reads all of them. Rows
 * expand by fetching a detail list and writing it into the row at selectpoistion, then refreshing
 * the whole adapter.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import app.net.ApiClient;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.ColorIds;
import app.res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;
import keyboard.PlateKeyboardHelper;
import widget.ProjectPopupWindow;

import com.fenberix.shibeigaoxin.bean.CouponRecordList;
import com.fenberix.shibeigaoxin.bean.ParkAdminList;
import com.fenberix.shibeigaoxin.bean.TotalStatic;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class MyParkListActivity extends BaseActivity implements View.OnClickListener {
	public TextView   tv_car_use_hour,tv_car_use_hour2,tv_car_use_hour3;
	public TextView tv_car_use_hour4,tv_car_use_hour5,tv_car_use_hour6,tv_front_record,tv_front_record2;
	public EditText plat_num;
	public LinearLayout ll_tj1,ll_tj2;
	public ProjectPopupWindow pw_admin;
	public ProjectPopupWindow pw_timeslot = null;
	/**
	 * Filled only by loadAdminList, on the first admin-tab click while it is empty; each bean's
	 * checked flag holds the popup selection between openings.
	 */
	public List<ParkAdminList.CouponAdminListBean> adminList = new ArrayList<>();
	/**
	 * Four fixed presets built in onCreate; at most one is checked, and that entry's range is
	 * copied into timeslots.
	 */
	public List<ParkAdminList.CouponAdminListBean> timeslotList = new ArrayList<>();
	/**
	 * userList and issuingList are cleared and refilled in place on each load rather than
	 * replaced, so the fields keep the objects given to the adapters when they were built.
	 */
	public List<CouponRecordList.UserListBean> userList = new ArrayList<>();
	public List<CouponRecordList.IssuingListBean> issuingList = new ArrayList<>();
	public RecyclerView myRecyclerView,myRecyclerView2;
	public View hideView;
	public ImageView shenglue4,shenglue5;
	/**
	 * Both are built once, on the first successful list load, and reused afterwards.
	 */
	public ItemRecyclerAdapter mRecyclerAdapter,fixedRecyclwAdapter2;
	public TextView tv_tj1,tv_tj2;
	/**
	 * Comma-joined custids of the admins checked when the admin popup was last confirmed, for
	 * example "12,15"; null until the first confirm and empty when nothing was checked.
	 */
	public String custIds;
	public String plateId;
	/**
	 * Date range as two formatted dates joined by a comma; it starts as the 30-day preset and is
	 * replaced whenever a row in the date-range popup is tapped.
	 */
	public String timeslots;
	/**
	 * Built from the last list response as starttime + "-" + endtime; every row reads it when it
	 * binds, so all rows show the same period.
	 */
	public String timeRange;
	/**
	 * Index of the row whose detail fetch was last started; -1 until a row is first expanded.
	 */
	public int selectpoistion = -1;
	/**
	 * Created lazily on the first touch of the plate field.
	 */
	public PlateKeyboardHelper platePopup;

	@Override
	public int getLayoutId() {
		return LayoutIds.activity_precision_management_new;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initToolbarTitle("停车券使用情况");
		setTitleBarDrawable(DrawableIds.back_img);
		// The list is cleared so the four presets are never appended twice to the same list.
		timeslotList.clear();
		ParkAdminList.CouponAdminListBean bean1 = new ParkAdminList.CouponAdminListBean();
		bean1.setNickname("今天");
		bean1.setIschecked(false);
		bean1.setTimeslots(DateUtils2.formatIsoDate(new Date())+","+DateUtils2.formatIsoDate(new Date()));
		timeslotList.add(bean1);
		ParkAdminList.CouponAdminListBean bean2 = new ParkAdminList.CouponAdminListBean();
		bean2.setNickname("近一周");
		bean2.setIschecked(false);
		bean2.setTimeslots(DateUtils2.formatIsoDate(DateUtils2.subtractDays7(new Date()))+","+DateUtils2.formatIsoDate(new Date()));
		timeslotList.add(bean2);
		ParkAdminList.CouponAdminListBean bean3 = new ParkAdminList.CouponAdminListBean();
		bean3.setNickname("近一月");
		// The 30-day preset starts checked, and the next line copies its range into timeslots, so
		// the first loadUserRecords call is already filtered to that period.
		bean3.setIschecked(true);
		bean3.setTimeslots(DateUtils2.formatIsoDate(DateUtils2.subtractDays30(new Date()))+","+DateUtils2.formatIsoDate(new Date()));
		timeslots = DateUtils2.formatIsoDate(DateUtils2.subtractDays30(new Date()))+","+DateUtils2.formatIsoDate(new Date());
		timeslotList.add(bean3);
		ParkAdminList.CouponAdminListBean bean4 = new ParkAdminList.CouponAdminListBean();
		bean4.setNickname("近半年");
		bean4.setIschecked(false);
		bean4.setTimeslots(DateUtils2.formatIsoDate(DateUtils2.subtractDays180(new Date()))+","+DateUtils2.formatIsoDate(new Date()));
		timeslotList.add(bean4);
		// Views must be bound before the loads, because loadUserRecords reads the plate text from
		// plat_num.
		initViews();
		loadTotalStatic();
		loadUserRecords();
	}
	private void initViews() {
		tv_car_use_hour = findViewTyped(ViewIds.tv_car_use_hour, TextView.class);
		tv_car_use_hour2 = findViewTyped(ViewIds.tv_car_use_hour2, TextView.class);
		tv_car_use_hour3 = findViewTyped(ViewIds.tv_car_use_hour3, TextView.class);
		tv_car_use_hour4 = findViewTyped(ViewIds.tv_car_use_hour4, TextView.class);
		tv_car_use_hour5 = findViewTyped(ViewIds.tv_car_use_hour5, TextView.class);
		tv_car_use_hour6 = findViewTyped(ViewIds.tv_car_use_hour6, TextView.class);
		plat_num = findViewTyped(ViewIds.plat_num, EditText.class);
		ll_tj1 = findViewTyped(ViewIds.ll_tj1, LinearLayout.class);
		ll_tj2 = findViewTyped(ViewIds.ll_tj2, LinearLayout.class);
		myRecyclerView = findViewTyped(ViewIds.fs_recyclerView, RecyclerView.class);
		myRecyclerView2 = findViewTyped(ViewIds.fs_recyclerView5, RecyclerView.class);
		hideView = findViewTyped(ViewIds.hideView, View.class);
		shenglue4 = findViewTyped(ViewIds.shenglue4, ImageView.class);
		shenglue5 = findViewTyped(ViewIds.shenglue5, ImageView.class);
		tv_tj1 = findViewTyped(ViewIds.tv_tj1, TextView.class);
		tv_tj2 = findViewTyped(ViewIds.tv_tj2, TextView.class);
		ll_tj1.setOnClickListener(this);
		ll_tj2.setOnClickListener(this);

		// The keyboard helper is built and refreshed once; later touches only show it again.
		plat_num.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (platePopup == null) {
					platePopup = new PlateKeyboardHelper(MyParkListActivity.this, plat_num);
					platePopup.refresh();
					platePopup.show();
				} else {
					platePopup.show();
				}
				// Returning false leaves the touch unconsumed, so the EditText still gets its
				// normal handling.
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.ll_tj1) {
			// The first click fetches the admin list and opens the popup from the result; later
			// clicks open it directly from the cached list. If the server returns no admins, the
			// list stays empty and the next click fetches again.
			if(adminList.isEmpty()){
				loadAdminList();
			}else{
				showAdminPopup();
			}
		} else if (v.getId() == ViewIds.ll_tj2) {
			showTimeslotPopup();
		}
	}
	/**
	 * While this popup is open its tab is black with the open arrow, and the other tab is reset to
	 * blue with the closed arrow; the dismiss listener sets this tab back to blue. A new popup and
	 * adapter are inflated on each call.
	 */
	private void showAdminPopup() {
		tv_tj1.setTextColor(Color.BLACK);
		tv_tj2.setTextColor(getResources().getColor(ColorIds.color_027AFF));
		shenglue4.setImageResource(DrawableIds.zhankai);
		shenglue5.setImageResource(DrawableIds.shouqi);
		// 利用layoutInflater获得View
		View view = LayoutInflater.from(this).inflate(LayoutIds.pw_my_condition2, null);
		this.pw_admin = new ProjectPopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		RecyclerView myRecyclerView = view.findViewById(ViewIds.fs_recyclerView);
		LinearLayout tree_menu = view.findViewById(ViewIds.tree_menu);
		TextView tv_confirm = view.findViewById(ViewIds.tv_confirm);
		ColorDrawable dw = new ColorDrawable(getResources().getColor(ColorIds.black_fada));
		this.pw_admin.setBackgroundDrawable(dw);//设置背景
		this.pw_admin.setOutsideTouchable(true);//设置外部是否可以点击
		this.pw_admin.setFocusable(true);//设置窗口是否能获得焦点
		myRecyclerView.setLayoutManager(new LinearLayoutManager(context));
		ItemRecyclerAdapter records = new ItemRecyclerAdapter(context, adminList, LayoutIds.item_my_condition_tuijian_line) {
			@Override
			public void bindItem(ItemViewHolder viewHolder, Object o, final int position) {
				final ParkAdminList.CouponAdminListBean item = (ParkAdminList.CouponAdminListBean) o;
				TextView ETC_name = (TextView) viewHolder.findView(ViewIds.ETC_name);
				ETC_name.setText(item.getNickname());
				viewHolder.setText(ViewIds.phone_number,StringUtils.nullToEmpty(item.getTelphone()));
				if (item.isIschecked()) {
					viewHolder.setImageRes(ViewIds.iv_checked, DrawableIds.check_selected);
				} else {
					viewHolder.setImageRes(ViewIds.iv_checked,DrawableIds.check_unselect);
				}
				viewHolder.findView(ViewIds.ll_item).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Rows toggle on their own, so several admins can be checked. The flag is
						// stored on the shared bean, so toggles stay if the popup is dismissed
						// without confirming, while custIds keeps its old value.
						item.setIschecked(!item.isIschecked());
						notifyDataSetChanged();
					}
				});
			}
		};
		myRecyclerView.setAdapter(records);
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pw_admin.dismiss();
				// custIds is rebuilt from scratch, and a comma is added only when it is not empty.
				// Checked custids 12 then 15 give "12", then "12,15".
				custIds="";
				for (int i = 0; i < adminList.size(); i++) {
					if(adminList.get(i).isIschecked()){
						if(custIds.isEmpty()){
							custIds=custIds+adminList.get(i).getCustid();
						}else{
							custIds=custIds+","+adminList.get(i).getCustid();
						}
					}
				}
				loadUserRecords();
			}
		});
		this.pw_admin.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				tv_tj1.setTextColor(getResources().getColor(ColorIds.color_027AFF));
				shenglue4.setImageResource(DrawableIds.shouqi);
			}
		});
		this.pw_admin.showAsDropDown(hideView);
	}
	/**
	 * Same popup layout as the admin filter, with the tab colours and arrows swapped; a fresh
	 * popup is inflated on each call.
	 */
	public final void showTimeslotPopup() {
		tv_tj1.setTextColor(getResources().getColor(ColorIds.color_027AFF));
		tv_tj2.setTextColor(Color.BLACK);
		shenglue4.setImageResource(DrawableIds.shouqi);
		shenglue5.setImageResource(DrawableIds.zhankai);
		// 利用layoutInflater获得View
		View view = LayoutInflater.from(this).inflate(LayoutIds.pw_my_condition2, null);
		this.pw_timeslot = new ProjectPopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		RecyclerView myRecyclerView = view.findViewById(ViewIds.fs_recyclerView);
		LinearLayout tree_menu = view.findViewById(ViewIds.tree_menu);
		TextView tv_confirm = view.findViewById(ViewIds.tv_confirm);
		ColorDrawable dw = new ColorDrawable(getResources().getColor(ColorIds.black_fada));
		this.pw_timeslot.setBackgroundDrawable(dw);//设置背景
		this.pw_timeslot.setOutsideTouchable(true);//设置外部是否可以点击
		this.pw_timeslot.setFocusable(true);//设置窗口是否能获得焦点
		myRecyclerView.setLayoutManager(new LinearLayoutManager(context));
		ItemRecyclerAdapter records = new ItemRecyclerAdapter(context, timeslotList, LayoutIds.item_my_condition_singe_line) {
			@Override
			public void bindItem(ItemViewHolder viewHolder, Object o, final int position) {
				final ParkAdminList.CouponAdminListBean item = (ParkAdminList.CouponAdminListBean) o;
				viewHolder.setText(ViewIds.tv_tj2, item.getNickname());
				if (item.isIschecked()) {
					viewHolder.setImageRes(ViewIds.iv_checked,DrawableIds.check_selected);
				} else {
					viewHolder.setImageRes(ViewIds.iv_checked, DrawableIds.check_unselect);
				}
				viewHolder.findView(ViewIds.ll_item).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Single choice: every preset is unchecked before the tapped one is
						// checked. timeslots and the tab label change on the tap itself, so
						// dismissing without confirm keeps the new range but does not reload.
						for (int i = 0; i < timeslotList.size(); i++) {
							timeslotList.get(i).setIschecked(false);
						}
						timeslotList.get(position).setIschecked(true);
						timeslots =timeslotList.get(position).getTimeslots()+"";
						tv_tj2.setText(timeslotList.get(position).getNickname());
						notifyDataSetChanged();
					}
				});
			}
		};
		myRecyclerView.setAdapter(records);
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Confirm only closes the popup and reloads, because the range was already stored
				// when the row was tapped.
				pw_timeslot.dismiss();
				loadUserRecords();
			}
		});
		this.pw_timeslot.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				tv_tj2.setTextColor(getResources().getColor(ColorIds.color_027AFF));
				shenglue5.setImageResource(DrawableIds.shouqi);
			}
		});
		this.pw_timeslot.showAsDropDown(hideView);
	}
	/**
	 * Reads the plate text from plat_num at call time and adds each filter only when it is
	 * non-empty, so unset filters are left out of the request. Only the list response updates the
	 * two lists.
	 */
	private void loadUserRecords() {
		// plateId is stored so the user-detail fetch can send the same plate filter the list was
		// loaded with.
		plateId = plat_num.getText().toString();
		final LinkedHashMap<String, String> data = new LinkedHashMap<>();
		if (!StringUtils.isEmpty(custIds)) {
			data.put("couponers", custIds);
		}
		if (!StringUtils.isEmpty(plateId)) {
			data.put("plateId", plateId);
		}
		if (!StringUtils.isEmpty(timeslots)) {
			data.put("timeslots", timeslots);
		}
		subscribe(ApiClient.getApi(data).getCouponRecordList2(data).map(new ActivityResultFunc<CouponRecordList>()), new ProgressSubscriber<CouponRecordList>(this, this) {
			@Override
			public void onStart() {
				super.onStart();
				showRefreshing();
			}


			protected void handleResult(CouponRecordList httpResult) {
				// super.onNext calls ProgressSubscriber's onNext, not the override below that
				// forwards here, so this does not recurse.
				super.onNext(httpResult);
				stopRefreshing();
				userList.clear();
				issuingList.clear();
				for (CouponRecordList.UserListBean bean:httpResult.getUserList()) {
					userList.add(bean);
				}
				if(mRecyclerAdapter == null){
					initUserList();
				}else{
					// Setting the existing adapter again makes the RecyclerView rebind every row
					// from the refilled list.
					myRecyclerView.setAdapter(mRecyclerAdapter);
				}
				for (CouponRecordList.IssuingListBean bean:httpResult.getIssuingList()) {
					issuingList.add(bean);
				}
				if(fixedRecyclwAdapter2 == null){
					initIssuingList();
				}else{
					myRecyclerView2.setAdapter(fixedRecyclwAdapter2);
				}
				timeRange=httpResult.getStarttime()+"-"+httpResult.getEndtime();
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				stopRefreshing();
			}

			@Override
			public void onCompleted() {
				stopRefreshing();
			}

			@Override
			public void onNext(CouponRecordList o) {
				handleResult(o);
			}
		});
	}

	private void initUserList(){
		myRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		ItemRecyclerAdapter mAdapter = new ItemRecyclerAdapter(MyParkListActivity.this,userList, LayoutIds.item_airport) {
			@Override
			public void bindItem(ItemViewHolder holder, Object item, final int position) {
				final CouponRecordList.UserListBean user = (CouponRecordList.UserListBean) item;
				// Deducthour and carnum are turned into text by concatenation, so they show as
				// plain numbers.
				holder.setText(ViewIds.tv_use_hour,""+user.getDeducthour());
				holder.setText(ViewIds.tv_use_num,""+user.getCarnum());
				holder.setText(ViewIds.phone_number,StringUtils.nullToEmpty(user.getTelphone()));
				holder.setText(ViewIds.ETC_name,"（"+user.getNickname()+"）");
				holder.setText(ViewIds.tv_time_range,timeRange+" 统计时段");
				final RecyclerView fs_recyclerView2 = (RecyclerView) holder.findView(ViewIds.fs_recyclerView);
				fs_recyclerView2.setLayoutManager(new LinearLayoutManager(context));
				// Each bind builds a new inner adapter over this user's paylist, which the detail
				// fetch refills in place.
				ItemRecyclerAdapter mAdapter1 = new ItemRecyclerAdapter(context,user.getUserUseRecord().getPaylist(), LayoutIds.item_park_record_list) {
					@Override
					public void bindItem(ItemViewHolder holde, Object item1, int position1) {
						CouponRecordList.UserListBean.UserUseRecord.PaylistBean payList = (CouponRecordList.UserListBean.UserUseRecord.PaylistBean) item1;
						holde.setText(ViewIds.tv_car_num,StringUtils.nullToEmpty(payList.getPlateid()));
						holde.setText(ViewIds.tv_str_time,StringUtils.nullToEmpty(payList.getStarttime()));
						holde.setText(ViewIds.tv_zcj_end_time,StringUtils.nullToEmpty(payList.getEndtime()));
						// Deducted minutes are turned into hours to one decimal, rounding half up,
						// then added to the whole hours. 90 min gives 1.5, and with deducthour 2
						// this shows 3.5. 2 min rounds to 0.0, which fails the dou > 0 test, so
						// only the whole hours are shown.
						BigDecimal b1 = new BigDecimal(payList.getDeductmin());
						BigDecimal b2 = new BigDecimal(60);
						double dou = b1.divide(b2, 1, BigDecimal.ROUND_HALF_UP).doubleValue();
						double zhekoudushu=0;
						if(dou > 0){
							zhekoudushu=payList.getDeducthour()+dou;
							holde.setText(ViewIds.tv_deduct_hour,zhekoudushu+"");
						}else{
							holde.setText(ViewIds.tv_deduct_hour,payList.getDeducthour()+"");
						}
						// Server durations are shortened, so "2小时15分钟" is shown as "2h 15min".
						holde.setText(ViewIds.tv_tj2,payList.getParktime().replace("小时","h ").replace("分钟","min"));
					}
				};
				fs_recyclerView2.setAdapter(mAdapter1);
				// isextend 0 means collapsed: the detail list is hidden and the arrow shows
				// closed; any other value shows the list.
				if(user.getIsextend() == 0){
					fs_recyclerView2.setVisibility(View.GONE);
					holder.setImageRes(ViewIds.shenglue,DrawableIds.shouqi);
					holder.setTextColor(ViewIds.tv_tj3,ColorIds.color_4079B2,context);
				}else{
					fs_recyclerView2.setVisibility(View.VISIBLE);
					holder.setImageRes(ViewIds.shenglue,DrawableIds.zhankai);
					holder.setTextColor(ViewIds.tv_tj3,ColorIds.color_expanded,context);
				}
				holder.findView(ViewIds.ll_shouqi).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Expanding only sets the flag and position and starts the fetch; the row
						// is redrawn as open when the fetch refreshes the adapter. Collapsing
						// hides the list at once and refreshes.
						if(user.getIsextend()==0){
							user.setIsextend(1);
							selectpoistion = position;

							loadUserDetail(user.getCustid()+"");
						}else {
							user.setIsextend(0);
							fs_recyclerView2.setVisibility(View.GONE);
							notifyDataSetChanged();
						}
					}
				});
			}
		};
		//设置适配器
		mRecyclerAdapter = mAdapter;
		myRecyclerView.setAdapter(mRecyclerAdapter);
		myRecyclerView.setItemAnimator(new DefaultItemAnimator());
		myRecyclerView.setNestedScrollingEnabled(false);
	}

	/**
	 * Same row structure as initUserList, built over issuingList with the issued-coupon detail
	 * layout.
	 */
	public final void initIssuingList(){
		myRecyclerView2.setLayoutManager(new LinearLayoutManager(this));
		ItemRecyclerAdapter mAdapter = new ItemRecyclerAdapter(MyParkListActivity.this,issuingList, LayoutIds.item_my_condition_tuijian_infor) {
			@Override
			public void bindItem(ItemViewHolder holder, Object item, final int position) {
				final CouponRecordList.IssuingListBean issuing = (CouponRecordList.IssuingListBean) item;
				holder.setText(ViewIds.tv_use_hour,""+issuing.getTotaltime());
				holder.setText(ViewIds.tv_use_num,""+issuing.getReceivenum());
				holder.setText(ViewIds.phone_number, StringUtils.nullToEmpty(issuing.getTelphone()));
				holder.setText(ViewIds.ETC_name,"（"+issuing.getNickname()+"）");
				holder.setText(ViewIds.tv_time_range,timeRange+" 统计时段");
				final RecyclerView fs_recyclerView2 = (RecyclerView) holder.findView(ViewIds.fs_recyclerView);
				fs_recyclerView2.setLayoutManager(new LinearLayoutManager(context));
				// The inner list shows each issued coupon's hours, creation and receive times,
				// issuer, and receiver.
				ItemRecyclerAdapter mAdapter1 = new ItemRecyclerAdapter(context,issuing.getUserUseRecord().getFCouponList(), LayoutIds.item_couponrecord_detail) {
					@Override
					public void bindItem(ItemViewHolder holde, Object item1, int position1) {
						CouponRecordList.IssuingListBean.UserUseRecord.FCouponListBean fCoupon = (CouponRecordList.IssuingListBean.UserUseRecord.FCouponListBean) item1;
						holde.setText(ViewIds.tv_car_num,StringUtils.nullToEmpty(fCoupon.getTotaltime()+"小时"));
						holde.setText(ViewIds.tv_str_time,StringUtils.nullToEmpty(fCoupon.getCreatetime()));
						holde.setText(ViewIds.tv_zcj_end_time,StringUtils.nullToEmpty(fCoupon.getReceiventime()));
						holde.setText(ViewIds.texp,StringUtils.nullToEmpty("发券人（"+fCoupon.getNickname())+"）");
						// A coupon with no receiver name is shown as waiting to be claimed
						// ("待领...") instead of naming a receiver.
						if(TextUtils.isEmpty(fCoupon.getReceivename())){
							holde.setText(ViewIds.tv_11,"待领...");
						}else{
							holde.setText(ViewIds.tv_11,StringUtils.nullToEmpty("领券人（"+fCoupon.getReceivename())+"）");
						}
					}
				};
				fs_recyclerView2.setAdapter(mAdapter1);
				if(issuing.getIsextend() == 0){
					fs_recyclerView2.setVisibility(View.GONE);
					holder.setImageRes(ViewIds.shenglue,DrawableIds.shouqi);
					holder.setTextColor(ViewIds.tv_tj3,ColorIds.color_4079B2,context);
				}else{
					fs_recyclerView2.setVisibility(View.VISIBLE);
					holder.setImageRes(ViewIds.shenglue,DrawableIds.zhankai);
					holder.setTextColor(ViewIds.tv_tj3,ColorIds.color_expanded,context);
				}
				holder.findView(ViewIds.ll_shouqi).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(issuing.getIsextend()==0){
							issuing.setIsextend(1);
							selectpoistion = position;
							// The issuer row passes its creatorid, which loadIssuingDetail sends
							// under the "custid" key.
							loadIssuingDetail(issuing.getCreatorid()+"");
						}else {
							issuing.setIsextend(0);
							fs_recyclerView2.setVisibility(View.GONE);
							notifyDataSetChanged();
						}
					}
				});
			}
		};
		//设置适配器
		fixedRecyclwAdapter2 = mAdapter;
		myRecyclerView2.setAdapter(fixedRecyclwAdapter2);
		myRecyclerView2.setItemAnimator(new DefaultItemAnimator());
		myRecyclerView2.setNestedScrollingEnabled(false);
	}
	/**
	 * Sends the plate and date-range filters stored by the last list load, but not the admin
	 * filter, and replaces the paylist of the row captured at call time.
	 */
	public final void loadUserDetail(String custid) {
		// The row is looked up before the request, so a list reload during the fetch does not
		// change which bean receives the result.
		final CouponRecordList.UserListBean target = userList.get(selectpoistion);
		final LinkedHashMap<String, String> data = new LinkedHashMap<>();
		data.put("custid",custid);
		if (!StringUtils.isEmpty(plateId)) {
			data.put("plateId", plateId);
		}
		if (!StringUtils.isEmpty(timeslots)) {
			data.put("timeslots", timeslots);
		}

		// The entire user adapter is refreshed afterwards, so the expanded row rebinds with its
		// new paylist and shows it.
		subscribe(ApiClient.getApi(data).selectUserUseRecord(data).map(new ActivityResultFunc<CouponRecordList.UserListBean.UserUseRecord>()), new ProgressSubscriber<CouponRecordList.UserListBean.UserUseRecord>(this, this) {
			@Override
			public void onStart() {
				super.onStart();
				showRefreshing();
			}


			// This writes into the row that selectpoistion pointed at when loadUserDetail was
			// called, so that index must be set before the call.
			protected void handleResult(CouponRecordList.UserListBean.UserUseRecord httpResult) {
				super.onNext(httpResult);
				stopRefreshing();
				if(target.getUserUseRecord()!= null){
					target.getUserUseRecord().getPaylist().clear();
				}
				for (CouponRecordList.UserListBean.UserUseRecord.PaylistBean bean:httpResult.getPaylist()) {
					target.getUserUseRecord().getPaylist().add(bean);
				}
				mRecyclerAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				stopRefreshing();
			}

			@Override
			public void onCompleted() {
				stopRefreshing();
			}

			@Override
			public void onNext(CouponRecordList.UserListBean.UserUseRecord o) {
				handleResult(o);
			}
		});
	}

	/**
	 * Sends only the date-range filter; no plate filter is added, unlike loadUserDetail.
	 */
	public final void loadIssuingDetail(String custid) {
		final CouponRecordList.IssuingListBean target = issuingList.get(selectpoistion);
		final LinkedHashMap<String, String> data = new LinkedHashMap<>();
		data.put("custid",custid);
		if (!StringUtils.isEmpty(timeslots)) {
			data.put("timeslots", timeslots);
		}
		subscribe(ApiClient.getApi(data).getIssuingRecordList(data).map(new ActivityResultFunc<CouponRecordList.IssuingListBean.UserUseRecord>()), new ProgressSubscriber<CouponRecordList.IssuingListBean.UserUseRecord>(this, this) {
			@Override
			public void onStart() {
				super.onStart();
				showRefreshing();
			}


			// The coupon list is refilled in place the same way, in the row that selectpoistion
			// pointed at when loadIssuingDetail was called.
			protected void handleResult(CouponRecordList.IssuingListBean.UserUseRecord httpResult) {
				super.onNext(httpResult);
				stopRefreshing();
				// The coupon list is cleared rather than replaced, because the inner adapter built
				// in initIssuingList was given this same list object.
				if(target.getUserUseRecord().getFCouponList()!= null){
					target.getUserUseRecord().getFCouponList().clear();
				}
				for (CouponRecordList.IssuingListBean.UserUseRecord.FCouponListBean bean:httpResult.getFCouponList()) {
					target.getUserUseRecord().getFCouponList().add(bean);
				}
				fixedRecyclwAdapter2.notifyDataSetChanged();
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				stopRefreshing();
			}

			@Override
			public void onCompleted() {
				stopRefreshing();
			}

			@Override
			public void onNext(CouponRecordList.IssuingListBean.UserUseRecord o) {
				handleResult(o);
			}
		});
	}
	/**
	 * Sends an empty parameter map; on success it refills adminList and opens the admin popup.
	 */
	public final void loadAdminList() {
		final LinkedHashMap<String, String> data = new LinkedHashMap<>();

		subscribe(ApiClient.getApi(data).selectParkAdminList(data).map(new ActivityResultFunc<ParkAdminList>()), new ProgressSubscriber<ParkAdminList>(this, this) {
			@Override
			public void onStart() {
				super.onStart();
				showRefreshing();
			}


			protected void handleResult(ParkAdminList httpResult) {
				super.onNext(httpResult);
				stopRefreshing();
				adminList.clear();
				for (ParkAdminList.CouponAdminListBean bean:httpResult.getCouponAdminList()) {
					adminList.add(bean);
				}
				showAdminPopup();
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				stopRefreshing();
			}

			@Override
			public void onCompleted() {
				stopRefreshing();
			}

			@Override
			public void onNext(ParkAdminList o) {
				handleResult(o);
			}
		});
	}
	/**
	 * Loaded once from onCreate with no filters, so the counters do not follow the popup or plate
	 * filters.
	 */
	public final void loadTotalStatic() {
		final LinkedHashMap<String, String> data = new LinkedHashMap<>();
		subscribe(ApiClient.getApi(data).getTotalStaticData(data).map(new ActivityResultFunc<TotalStatic>()), new ProgressSubscriber<TotalStatic>(this, this) {
			@Override
			public void onStart() {
				super.onStart();
				showRefreshing();
			}


			protected void handleResult(TotalStatic httpResult) {
				super.onNext(httpResult);
				stopRefreshing();
				// Each period fills an hour field and a minute field: 1 and 4 are the total, 2 and
				// 5 the month, 3 and 6 the day.
				tv_car_use_hour.setText(httpResult.getTotalhours()+"");
				tv_car_use_hour4.setText(httpResult.getTotalmins()+"");
				tv_car_use_hour2.setText(httpResult.getMonthhour()+"");
				tv_car_use_hour5.setText(httpResult.getMonthmins()+"");
				tv_car_use_hour3.setText(httpResult.getDayhours()+"");
				tv_car_use_hour6.setText(httpResult.getDaymins()+"");
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				stopRefreshing();
			}

			@Override
			public void onCompleted() {
				stopRefreshing();
			}

			@Override
			public void onNext(TotalStatic o) {
				handleResult(o);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// 车牌键盘显示时，返回键先关闭键盘
			if (null == platePopup) {
				finish();
			} else {
				// The back key closes the plate keyboard if it is showing; otherwise, or if it was
				// never created, the activity finishes.
				if (platePopup.isShowing()) {
					platePopup.dismiss();
				} else {
					finish();
				}
			}
		}
		// false is returned for every key, including back after it has been handled here.
		return false;
	}
}
