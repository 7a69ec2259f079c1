/*
 * Lets the user pick parking coupons from two lists, personal and company, fetched from the server
 * for one project name, and returns the choice to the calling screen as a result. onCreate reads
 * the earlier selection, discount and charge from the intent, then loadCoupons fills selfCoupons
 * and companyCoupons and restores each coupon's count from the saved "id-num" strings. The add and
 * minus buttons in each row change a bean's count and recompute the shared discountMoney,
 * shouldPay and hours fields. The add handlers keep counts in only one of the two lists at a time.
 * Confirm turns the counts back into "id-num" strings and finishes with RESULT_OK.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import res.AppRes;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.bean.PayMoneyInfo;
import com.fenberix.shibeigaoxin.bean.SelfCouponsList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.DateUtils2;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ChooseCarYhActivity extends BaseActivity {

    /**
     * Shown in place of contentLayout only when both coupon lists come back empty.
     */
    private LinearLayout emptyLayout;
    private RecyclerView selfCouponList,companyCouponList;
    private ItemRecyclerAdapter selfAdapter,companyAdapter;
    /**
     * Untyped lists shared by the adapters, the click handlers and computeDiscount. selfCoupons
     * holds SelfCouponListBean items and companyCoupons holds CompanyCouponListBean items, and
     * every access casts to those types. Each bean's num field is the selected count for that
     * coupon.
     */
    private List selfCoupons=new ArrayList(),companyCoupons=new ArrayList();
    /**
     * charge comes from the PayMoneyInfo bean. discountMoney is the summed face value of the
     * selected coupons. shouldPay is charge minus discountMoney, and the button handlers clamp it
     * at zero.
     */
    private double charge,discountMoney=0.00,shouldPay;
    private TextView totalText,selfCouponTitle,companyCouponTitle,
            confirmButton,remainText;
    /**
     * Formatted total time of the selected coupons. It stays "0" until a bind or button press
     * computes a total, and it is sent back on confirm.
     */
    private String projectName,hours="0";
    private PayMoneyInfo payMoneyInfo;
    private RelativeLayout contentLayout;
    /**
     * Comma-separated "id-num" pairs, e.g. "12-2,15-1". They are read from the intent, used to
     * restore counts after loading, and rebuilt on confirm.
     */
    public String personCouponIds,companyCouponIds;


    @Override
    public int getLayoutId() {
        // Both lists use the same couponItemLayout for their rows, set in the adapters below.
        return ResourceIds2.chooseCarYhLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("停车优惠券选择");
        setTitleBarDrawable(AppRes.titleBarIcon);
        // Starts from the discount of an earlier visit, so the totals carry on from that selection
        // and are not reset to zero.
        discountMoney = getIntent().getDoubleExtra("yh_money",0.00);
        projectName = getIntent().getStringExtra("name");
        // May be null. Then charge and shouldPay stay 0.0, so every add press stops at the
        // shouldPay<=0 check with the maximum-deduction toast.
        payMoneyInfo  = (PayMoneyInfo) getIntent().getSerializableExtra("bean");
        // The earlier selections. handleCoupons sets each loaded bean's count from these when they
        // are non-empty.
        companyCouponIds = getIntent().getStringExtra("companyCouponIds");
        personCouponIds = getIntent().getStringExtra("personCouponIds");
        emptyLayout = findViewTyped(ResourceIds.emptyLayout,LinearLayout.class);
        selfCouponList =  findViewTyped(ResourceIds.selfCouponList,RecyclerView.class);
        companyCouponList =  findViewTyped(ResourceIds.companyCouponList,RecyclerView.class);
        selfCouponTitle = findViewTyped(ResourceIds.selfCouponTitle,TextView.class);
        companyCouponTitle = findViewTyped(ResourceIds.companyCouponTitle,TextView.class);
        contentLayout = findViewTyped(ResourceIds.contentLayout,RelativeLayout.class);
        totalText = findViewTyped(ResourceIds.moneyText,TextView.class);
        confirmButton = findViewTyped(ResourceIds.confirmButton,TextView.class);
        remainText = findViewTyped(ResourceIds.remainText,TextView.class);
        // Confirm sends back the state as it stands. Nothing is checked here, so an empty
        // selection returns empty id strings and whatever discountMoney holds.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilt from the current counts on every confirm. Each coupon with a count above
                // zero becomes "couponid-num". The first selected entry is written bare and any later
                // entry gets a leading comma. findSelfCouponNum reads this shape when the screen
                // is opened again.
                personCouponIds="";
                for (int i = 0; i <selfCoupons.size(); i++) {
                    if(((SelfCouponsList.SelfCouponListBean)selfCoupons.get(i)).getNum()>0){
                        //将数量大于0的都取出来
                        if(personCouponIds.isEmpty()){
                            personCouponIds = "" +((SelfCouponsList.SelfCouponListBean)selfCoupons.get(i)).getCouponid()
                                    +"-"+((SelfCouponsList.SelfCouponListBean)selfCoupons.get(i)).getNum()
                            ;
                        }else{
                            personCouponIds += "," + ((SelfCouponsList.SelfCouponListBean)selfCoupons.get(i)).getCouponid()
                                    +"-"+((SelfCouponsList.SelfCouponListBean)selfCoupons.get(i)).getNum()
                            ;
                        }
                    }
                }
                // Same encoding as the personal list, but keyed by the company coupon's orderid,
                // not a couponid.
                companyCouponIds ="";
                for (int j = 0; j < companyCoupons.size(); j++) {
                    if(((SelfCouponsList.CompanyCouponListBean)companyCoupons.get(j)).getNum()>0){
                        if(companyCouponIds.isEmpty()){
                            companyCouponIds = "" +((SelfCouponsList.CompanyCouponListBean)companyCoupons.get(j)).getOrderid()
                                    +"-"+((SelfCouponsList.CompanyCouponListBean)companyCoupons.get(j)).getNum()
                            ;
                        }else{
                            companyCouponIds += "," + ((SelfCouponsList.CompanyCouponListBean)companyCoupons.get(j)).getOrderid()
                                    +"-"+((SelfCouponsList.CompanyCouponListBean)companyCoupons.get(j)).getNum()
                            ;
                        }
                    }
                }
                // The caller gets shouldPay as last computed, the formatted time, the discount
                // total and both id strings.
                Intent intent = new Intent();
                intent.putExtra("shouldPaymoney",shouldPay);
                intent.putExtra("hours",hours);
                intent.putExtra("yh_money",discountMoney);
                intent.putExtra("personCouponIds",personCouponIds);
                intent.putExtra("companyCouponIds",companyCouponIds);
                // The result must be set before finish() so that it reaches the activity that
                // started this one.
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        if(payMoneyInfo!=null){
            charge = payMoneyInfo.getCharge();
            // Worked example: charge 10.00 and yh_money 3.00 give shouldPay 7.00 and the text
            // "（还需付7.00元）". Unlike the button handlers, this line does not clamp at zero.
            shouldPay = charge - discountMoney;
            DecimalFormat df = new DecimalFormat("0.00");
            remainText.setText("（还需付"+df.format(shouldPay)+"元）");
        }
        // Runs last because its callbacks write to the views and the id strings set up above.
        loadCoupons();
    }

    /**
     * Requests both coupon lists for projectName. The response passes through ActivityResultFunc
     * and is delivered to the ProgressSubscriber, whose onNext hands the object to handleCoupons.
     */
    private void loadCoupons() {
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("projectname",projectName);

        subscribe(ApiClient.getApi(params).getSelfCouponsList(params).map(new BaseActivity.ActivityResultFunc()),
                new ProgressSubscriber(this,this){
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The refresh indicator is stopped again in handleCoupons, onCompleted and
                        // onError, so it is cleared on success and on failure.
                        showRefreshing();
                    }

                    // Reached only through onNext. It calls super.onNext itself so the
                    // ProgressSubscriber's own handling still runs.
                    public void handleCoupons(SelfCouponsList selfCouponsList) {
                        super.onNext(selfCouponsList);
                        stopRefreshing();
                        // Clearing first means a second load replaces the lists and does not
                        // append duplicates.
                        selfCoupons.clear();
                        companyCoupons.clear();
                        for (SelfCouponsList.SelfCouponListBean bean:selfCouponsList.getSelfCouponList()){
                            if(!TextUtils.isEmpty(personCouponIds)){
                                // Restores the saved count. With personCouponIds "12-2,15-1",
                                // coupon 12 gets 2, coupon 15 gets 1 and any other coupon gets 0.
                                // When the string is empty, the count delivered by the server is
                                // kept. Integer.valueOf throws on a count that is not numeric.
                                bean.setNum(Integer.valueOf(findSelfCouponNum(""+bean.getCouponid())));
                            }
                            selfCoupons.add(bean);
                        }
                        for (SelfCouponsList.CompanyCouponListBean bean:selfCouponsList.getCompanyCouponList()){
                            if(!TextUtils.isEmpty(companyCouponIds)){
                                // Same restore for company coupons, matched by orderid against
                                // companyCouponIds.
                                bean.setNum(Integer.valueOf(findCompanyCouponNum(""+bean.getOrderid())));
                            }
                            companyCoupons.add(bean);
                        }
                        // Each section's title and list are hidden as a pair, and its adapter is
                        // built only when that list has items.
                        if(selfCoupons.size()>0){
                            selfCouponTitle.setVisibility(View.VISIBLE);
                            selfCouponList.setVisibility(View.VISIBLE);
                            setupSelfList();
                        }else{
                            selfCouponTitle.setVisibility(View.GONE);
                            selfCouponList.setVisibility(View.GONE);
                        }
                        if(companyCoupons.size()>0){
                            companyCouponTitle.setVisibility(View.VISIBLE);
                            companyCouponList.setVisibility(View.VISIBLE);
                            setupCompanyList();
                        }else{
                            companyCouponTitle.setVisibility(View.GONE);
                            companyCouponList.setVisibility(View.GONE);
                        }
                        // The empty view appears only when both lists are empty. One non-empty
                        // list is enough to show the content.
                        if(selfCoupons.size()>0||companyCoupons.size()>0){
                            emptyLayout.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.VISIBLE);
                        }else{
                            emptyLayout.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onCompleted() {
                        stopRefreshing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The exception message goes straight into a toast, and the stack trace is
                        // printed.
                        ToastUtils.show(context,e.getMessage());
                        stopRefreshing();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleCoupons((SelfCouponsList)o);
                    }
                }
        );

    }

    /**
     * Builds a fresh adapter over companyCoupons on each call. Rows bind to the live beans, so
     * count changes show up whenever a row is rebound.
     */
    private void setupCompanyList() {
        companyCouponList = findViewTyped(ResourceIds.companyCouponList,RecyclerView.class);
        companyCouponList.setLayoutManager(new LinearLayoutManager(this));

        companyAdapter = new ItemRecyclerAdapter(this,companyCoupons,ResourceIds2.couponItemLayout) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int pos) {
                bindCompanyCoupon(holder,(SelfCouponsList.CompanyCouponListBean)item,pos);
            }

            // Fills one company row and wires its add and minus buttons. Changing a count updates
            // only that row's count text, while the shared totals are written to the screen-level
            // text views.
            private void bindCompanyCoupon(final ItemViewHolder holder, final SelfCouponsList.CompanyCouponListBean couponInfo, int pos) {
                TextView couponProject = (TextView) holder.findView(ResourceIds.projectText);
                holder.setText(ResourceIds.projectText,couponInfo.getProjectname());
                // Long names get a smaller font. A project name longer than 6 characters uses
                // 8dip, otherwise 12dip. A coupon name longer than 9 characters uses 15dip,
                // otherwise 18dip. Both getters must be non-null, or length() throws.
                if(couponInfo.getProjectname().length()>6){
                    couponProject.setTextSize(TypedValue.COMPLEX_UNIT_DIP,8);
                }else{
                    couponProject.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
                }
                TextView couponprice = (TextView) holder.findView(ResourceIds.moneyText);
                holder.setText(ResourceIds.moneyText,couponInfo.getMoneyvalue()+"元");
                couponprice.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);
                TextView couponName = (TextView) holder.findView(ResourceIds.couponNameText);
                if(couponInfo.getCouponsname().length()>9){
                    couponName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
                }else{
                    couponName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
                }
                holder.setText(ResourceIds.couponNameText,couponInfo.getCouponsname());
                holder.setText(ResourceIds.endDateText,couponInfo.getEnddate());
                holder.setText(ResourceIds.stockText,"剩余"+couponInfo.getStocknum()+"张");
                holder.setText(ResourceIds.numText,couponInfo.getNum()+"");
                // Each bind sums the time of every selected company coupon, not just this row.
                double totalMinutes=0;
                for(SelfCouponsList.CompanyCouponListBean bean:(List<SelfCouponsList.CompanyCouponListBean>)companyCoupons){
                    if(!StringUtils.isEmpty(bean.getHours())&&bean.getNum()>0){
                        // The sum is in minutes. Each selected coupon adds
                        // hours*60 plus mins, multiplied by its count. For hours "2", mins "30"
                        // and count 2 that is 240 + 60 = 300. Empty hours or mins are skipped, and
                        // Double.valueOf throws on text that is not numeric.
                        totalMinutes = totalMinutes + Double.valueOf(bean.getHours())*60*bean.getNum();
                    }
                    if(!StringUtils.isEmpty(bean.getMins())&&bean.getNum()>0){
                        totalMinutes = totalMinutes + Double.valueOf(bean.getMins())*bean.getNum();
                    }
                }
                // Only a positive total overwrites hours, so binding rows while nothing is
                // selected keeps the earlier value.
                if(totalMinutes>0){
                    hours = DateUtils2.formatHoursMinutes(totalMinutes);
                }
                DecimalFormat df = new DecimalFormat("0.00");
                // Shows the running discount with two decimals, e.g. 15.0 becomes "合计：15.00元".
                totalText.setText("合计："+df.format(discountMoney)+"元");
                // Checks run in a fixed order. A remaining amount of zero blocks the press first.
                // Any personal coupon with a count above zero blocks it next, which keeps the two
                // lists exclusive. The stock limit is checked last.
                holder.findView(ResourceIds.addButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(shouldPay<=0){
                            ToastUtils.show(context,"已达到优惠券最大抵扣金额");
                            return;
                        }
                        for (int i = 0; i < selfCoupons.size(); i++) {
                            if(((SelfCouponsList.SelfCouponListBean)selfCoupons.get(i)).getNum()>0){
                                ToastUtils.show(context,"只能选择一种类型的优惠券");
                                return;
                            }
                        }
                        // Counts never go past the stock. Worked example with charge 12 and a 5.00
                        // coupon: the first press gives discount 5 and shouldPay 7. The second
                        // gives 10 and 2. The third gives 15 and -3, clamped to 0. The fourth
                        // press is then blocked by the check above, while discountMoney stays at
                        // 15.
                        if(couponInfo.getNum()<couponInfo.getStocknum()){
                            couponInfo.setNum(couponInfo.getNum()+1);
                            holder.setText(ResourceIds.numText,couponInfo.getNum()+"");
                            discountMoney += couponInfo.getMoneyvalue();
                            shouldPay = charge - discountMoney;
                            if(shouldPay<0){
                                shouldPay=0;
                            }
                            DecimalFormat df = new DecimalFormat("0.00");
                            // Shows the clamped shouldPay unless it is above the bean's charge, in
                            // which case the charge itself is shown.
                            if(shouldPay<=payMoneyInfo.getCharge()){
                                remainText.setText("（还需付"+df.format(shouldPay)+"元）");
                            }else{
                                remainText.setText("（还需付"+df.format(payMoneyInfo.getCharge())+"元）");
                            }
                        }
                        // The time is recomputed even when the stock limit stopped the increment.
                        // Here hours is always overwritten, so a zero total is passed to
                        // formatHoursMinutes as well.
                        double totalMinutes=0;
                        for(SelfCouponsList.CompanyCouponListBean bean:(List<SelfCouponsList.CompanyCouponListBean>)companyCoupons){
                            if(!StringUtils.isEmpty(bean.getHours())&&bean.getNum()>0){
                                totalMinutes = totalMinutes + Double.valueOf(bean.getHours())*60*bean.getNum();
                            }
                            if(!StringUtils.isEmpty(bean.getMins())&&bean.getNum()>0){
                                totalMinutes = totalMinutes + Double.valueOf(bean.getMins())*bean.getNum();
                            }
                        }
                        hours = DateUtils2.formatHoursMinutes(totalMinutes);
                        DecimalFormat df = new DecimalFormat("0.00");
                        totalText.setText("合计："+df.format(discountMoney)+"元");
                    }
                });
                // Minus has no type or remaining-amount check and does nothing to the count once
                // it is 0. It rebuilds the discount from all counts instead of subtracting this
                // one coupon's value.
                holder.findView(ResourceIds.minusButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(couponInfo.getNum()>0){
                            couponInfo.setNum(couponInfo.getNum()-1);
                            holder.setText(ResourceIds.numText,couponInfo.getNum()+"");
                            // computeDiscount resets discountMoney and shouldPay from both lists.
                            // The clamp below is needed because computeDiscount does not clamp.
                            computeDiscount();
                            if(shouldPay<0){
                                shouldPay=0;
                            }
                            DecimalFormat df = new DecimalFormat("0.00");
                            if(shouldPay<=payMoneyInfo.getCharge()){
                                remainText.setText("（还需付"+df.format(shouldPay)+"元）");
                            }else{
                                remainText.setText("（还需付"+df.format(payMoneyInfo.getCharge())+"元）");
                            }
                        }
                        // Same time recount as in the add handler, so hours reflects the count
                        // after the decrement.
                        double totalMinutes=0;
                        for(SelfCouponsList.CompanyCouponListBean bean:(List<SelfCouponsList.CompanyCouponListBean>)companyCoupons){
                            if(!StringUtils.isEmpty(bean.getHours())&&bean.getNum()>0){
                                totalMinutes = totalMinutes + Double.valueOf(bean.getHours())*60*bean.getNum();
                            }
                            if(!StringUtils.isEmpty(bean.getMins())&&bean.getNum()>0){
                                totalMinutes = totalMinutes + Double.valueOf(bean.getMins())*bean.getNum();
                            }
                        }
                        hours = DateUtils2.formatHoursMinutes(totalMinutes);
                        DecimalFormat df = new DecimalFormat("0.00");
                        totalText.setText("合计："+df.format(discountMoney)+"元");
                    }
                });
            }
        };
        companyCouponList.setAdapter(companyAdapter);
        companyCouponList.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Mirror of setupCompanyList for personal coupons. Rows bind to SelfCouponListBean items, and
     * the exclusivity check in the add button looks at the company list instead.
     */
    private void setupSelfList(){
        selfCouponList = findViewTyped(ResourceIds.selfCouponList,RecyclerView.class);
        selfCouponList.setLayoutManager(new LinearLayoutManager(this));
        selfAdapter = new ItemRecyclerAdapter(this,selfCoupons,ResourceIds2.couponItemLayout) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int pos) {
                bindSelfCoupon(holder,(SelfCouponsList.SelfCouponListBean)item,pos);
            }

            // Same row layout and font-size rules as the company rows. Only the bean type and the
            // list that is summed and checked differ.
            private void bindSelfCoupon(final ItemViewHolder holder, final SelfCouponsList.SelfCouponListBean couponInfo, int pos) {
                TextView couponProject = (TextView) holder.findView(ResourceIds.projectText);
                holder.setText(ResourceIds.projectText,couponInfo.getProjectname());
                if(couponInfo.getProjectname().length()>6){
                    couponProject.setTextSize(TypedValue.COMPLEX_UNIT_DIP,8);
                }else{
                    couponProject.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
                }
                TextView couponprice = (TextView) holder.findView(ResourceIds.moneyText);
                holder.setText(ResourceIds.moneyText,couponInfo.getMoneyvalue()+"元");
                couponprice.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);
                TextView couponName = (TextView) holder.findView(ResourceIds.couponNameText);
                if(couponInfo.getCouponsname().length()>9){
                    couponName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
                }else{
                    couponName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
                }
                holder.setText(ResourceIds.couponNameText,couponInfo.getCouponsname());
                holder.setText(ResourceIds.endDateText,couponInfo.getEnddate());
                holder.setText(ResourceIds.stockText,"剩余"+couponInfo.getStocknum()+"张");
                holder.setText(ResourceIds.numText,couponInfo.getNum()+"");
                // Sums the time of the selected personal coupons. As on the company side, hours is
                // only replaced when the total is positive.
                double totalMinutes=0;
                for(SelfCouponsList.SelfCouponListBean bean:(List<SelfCouponsList.SelfCouponListBean>)selfCoupons){
                    if(!StringUtils.isEmpty(bean.getHours())&&bean.getNum()>0){
                        totalMinutes = totalMinutes + Double.valueOf(bean.getHours())*60*bean.getNum();
                    }
                    if(!StringUtils.isEmpty(bean.getMins())&&bean.getNum()>0){
                        totalMinutes = totalMinutes + Double.valueOf(bean.getMins())*bean.getNum();
                    }
                }
                if(totalMinutes>0){
                    hours = DateUtils2.formatHoursMinutes(totalMinutes);
                }
                DecimalFormat df = new DecimalFormat("0.00");
                totalText.setText("合计："+df.format(discountMoney)+"元");
                holder.findView(ResourceIds.addButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The same order of checks as the company add button: remaining amount,
                        // then any selected company coupon, then the stock of this coupon.
                        if(shouldPay<=0){
                            ToastUtils.show(context,"已达到优惠券最大抵扣金额");
                            return;
                        }
                        for (int i = 0; i < companyCoupons.size(); i++) {
                            if(((SelfCouponsList.CompanyCouponListBean)companyCoupons.get(i)).getNum()>0){
                                ToastUtils.show(context,"只能选择一种类型的优惠券");
                                return;
                            }
                        }
                        if(couponInfo.getNum()<couponInfo.getStocknum()){
                            couponInfo.setNum(couponInfo.getNum()+1);
                            holder.setText(ResourceIds.numText,couponInfo.getNum()+"");
                            // Adds one coupon's face value. Worked example: with discount 3.00 and
                            // a 4.00 coupon, discountMoney becomes 7.00, and a charge of 10.00
                            // leaves 3.00 to pay.
                            discountMoney += couponInfo.getMoneyvalue();
                            shouldPay = charge - discountMoney;
                            if(shouldPay<0){
                                shouldPay=0;
                            }
                            DecimalFormat df = new DecimalFormat("0.00");
                            if(shouldPay<=payMoneyInfo.getCharge()){
                                remainText.setText("（还需付"+df.format(shouldPay)+"元）");
                            }else{
                                remainText.setText("（还需付"+df.format(payMoneyInfo.getCharge())+"元）");
                            }
                        }
                        // Only the personal list counts toward hours here. Because of the
                        // exclusivity check, the company counts are all zero whenever a personal
                        // coupon can be added.
                        double totalMinutes=0;
                        for(SelfCouponsList.SelfCouponListBean bean:(List<SelfCouponsList.SelfCouponListBean>)selfCoupons){
                            if(!StringUtils.isEmpty(bean.getHours())&&bean.getNum()>0){
                                totalMinutes = totalMinutes + Double.valueOf(bean.getHours())*60*bean.getNum();
                            }
                            if(!StringUtils.isEmpty(bean.getMins())&&bean.getNum()>0){
                                totalMinutes = totalMinutes + Double.valueOf(bean.getMins())*bean.getNum();
                            }
                        }
                        hours = DateUtils2.formatHoursMinutes(totalMinutes);
                        DecimalFormat df = new DecimalFormat("0.00");
                        totalText.setText("合计："+df.format(discountMoney)+"元");
                    }
                });
                holder.findView(ResourceIds.minusButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A decrement at zero is ignored, but hours and the total text below are
                        // still refreshed.
                        if(couponInfo.getNum()>0){
                            couponInfo.setNum(couponInfo.getNum()-1);
                            holder.setText(ResourceIds.numText,couponInfo.getNum()+"");
                            // Recomputes from every count in both lists, so it gives the same
                            // result whichever row changed.
                            computeDiscount();
                            if(shouldPay<0){
                                shouldPay=0;
                            }
                            DecimalFormat df = new DecimalFormat("0.00");
                            if(shouldPay<=payMoneyInfo.getCharge()){
                                remainText.setText("（还需付"+df.format(shouldPay)+"元）");
                            }else{
                                remainText.setText("（还需付"+df.format(payMoneyInfo.getCharge())+"元）");
                            }
                        }
                        double totalMinutes=0;
                        for(SelfCouponsList.SelfCouponListBean bean:(List<SelfCouponsList.SelfCouponListBean>)selfCoupons){
                            if(!StringUtils.isEmpty(bean.getHours())&&bean.getNum()>0){
                                totalMinutes = totalMinutes + Double.valueOf(bean.getHours())*60*bean.getNum();
                            }
                            if(!StringUtils.isEmpty(bean.getMins())&&bean.getNum()>0){
                                totalMinutes = totalMinutes + Double.valueOf(bean.getMins())*bean.getNum();
                            }
                        }
                        // With the last personal coupon removed the total is 0, and hours becomes
                        // formatHoursMinutes(0).
                        hours = DateUtils2.formatHoursMinutes(totalMinutes);
                        DecimalFormat df = new DecimalFormat("0.00");
                        totalText.setText("合计："+df.format(discountMoney)+"元");
                    }
                });
            }
        };
        selfCouponList.setAdapter(selfAdapter);
        selfCouponList.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Sum of moneyvalue times count over both lists. Worked example: a 5.00 coupon with count 2
     * plus a 3.00 coupon with count 1 gives 13.00. With charge 10 that leaves shouldPay at -3,
     * which callers clamp.
     */
    private void computeDiscount(){
        discountMoney=0.00;
        for (int i = 0; i <selfCoupons.size(); i++) {
            discountMoney = discountMoney
                    + ((SelfCouponsList.SelfCouponListBean)selfCoupons.get(i)).getMoneyvalue()
                    * ((SelfCouponsList.SelfCouponListBean)selfCoupons.get(i)).getNum();
        }
        for (int j = 0; j < companyCoupons.size(); j++) {
            discountMoney = discountMoney
                    + ((SelfCouponsList.CompanyCouponListBean)companyCoupons.get(j)).getMoneyvalue()
                    * ((SelfCouponsList.CompanyCouponListBean)companyCoupons.get(j)).getNum();
        }
        // Not clamped here. Each caller sets a negative result to 0 before showing it.
        shouldPay = charge - discountMoney;

    }

    /**
     * Looks up the saved count for couponid s in personCouponIds. Each comma-separated entry is
     * split on "-", the id is compared as a string, and the text after the hyphen is returned. It
     * returns "0" when there is no match, and a later matching entry overrides an earlier one.
     * Example: "12-2,15-1" with s "15" returns "1". A matching entry without a hyphen makes the
     * [1] index throw.
     */
    private String findSelfCouponNum(String s){
        String couponId,couponCount;
        couponCount="0";
        if(!TextUtils.isEmpty(personCouponIds)){
            String item[] = personCouponIds.split(",");
            for (int i = 0; i < item.length; i++) {
                couponId = item[i].split("-")[0];
                if(s.equals(couponId)){
                    couponCount = item[i].split("-")[1];
                }
            }
        }
        return couponCount;
    }
    /**
     * Same lookup over companyCouponIds, with s taken from the company coupon's orderid.
     */
    private String findCompanyCouponNum(String s){
        String couponId,couponCount;
        couponCount="0";
        if(!TextUtils.isEmpty(companyCouponIds)){
            String item[] = companyCouponIds.split(",");
            for (int i = 0; i < item.length; i++) {
                couponId = item[i].split("-")[0];
                if(s.equals(couponId)){
                    couponCount = item[i].split("-")[1];
                }
            }
        }
        return couponCount;
    }
}
