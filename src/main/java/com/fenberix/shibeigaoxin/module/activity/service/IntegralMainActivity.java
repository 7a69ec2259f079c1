/*
 * Builds the points-mall home screen from a single index request: the user's points, an ad banner
 * and two grids of items. loadIndexData runs on create, on swipe-to-refresh and whenever an
 * OrderNumChangedEvent arrives through EventBus. EventBus is registered in onCreate and
 * unregistered in onDestroy. The load callback sorts the returned items into productList (product
 * type "0") and eCardList (all others). It then creates each grid's adapter on the first load and
 * reattaches it on later loads. Item taps open GoodsInfoActivity or ECardInfoActivity; the order
 * and e-card list links require login.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import event.OrderNumChangedEvent;
import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.IntegralIndexInfo;
import com.fenberix.shibeigaoxin.module.activity.LoginActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.IntegralruleActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.MyIntegralActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.ScreenUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IntegralMainActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    public TextView integralView;
    public TextView ruleView;
    public TextView myIntegralView;

    public RecyclerView productRecycler;
    public RecyclerView eCardRecycler;

    public ImageView bannerImage;

    public TextView createView;
    public TextView entityGoodsView;
    public TextView eCardView;
    public TextView orderView;
    public TextView eCardListView;

    public ItemRecyclerAdapter productAdapter;
    public ItemRecyclerAdapter eCardAdapter;

    /**
     * Raw lists shared with the adapters. The adapters are built on these same objects, so each
     * load clears and refills them rather than replacing them. Items are
     * IntegralIndexInfo.DataListBean and are cast back when bound.
     */
    public List productList = new ArrayList();
    public List eCardList = new ArrayList();

    /**
     * Ad object from the latest index response; it is reassigned on every successful load.
     */
    public IntegralIndexInfo.AdObjBean adBean;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_integral_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbarTitle("积分商城");
        setTitleBarDrawable(DrawableIds.TitleBarBack);

        initViews();
        // Registration pairs with the unregister in onDestroy, so the event bus stops delivering
        // to this activity once it is destroyed.
        EventBus.getDefault().register(this);

        setRefreshEnabled(true);
        setRefreshListener(this);
        loadIndexData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because it triggers view updates. Any OrderNumChangedEvent,
     * whatever it carries, causes a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(OrderNumChangedEvent event){
        loadIndexData();
    }

    /**
     * Requests the index with an empty parameter map; the refresh indicator shows from onStart
     * until the result or an error stops it. Errors are only logged, so the previous contents stay
     * on screen.
     */
    private void loadIndexData(){
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        subscribe(apiClient.getApi(params).getIntegralIndexInfo(params)
                .map(new ActivityResultFunc()), new ProgressSubscriber(IntegralMainActivity.this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            public void handleIntegralInfo(IntegralIndexInfo integralIndexInfo) {
                super.onNext(integralIndexInfo);
                stopRefreshing();
                // The banner loads only when an image path is present; otherwise the image view
                // keeps whatever it showed before.
                String img = integralIndexInfo.getAdObj().getAdimg();
                if (!StringUtils.isEmpty(img)) {
                    ImageLoader2.load(bannerImage, DrawableIds.v1_bg_place_2, AppConstants.BASE_URL + img);

                }

                integralView.setText(integralIndexInfo.getIntegral());

                // The lists are cleared first so that repeated refreshes do not append duplicates.
                // Example: types "0", "1", "0" give two products and one e-card. Any type other
                // than "0", including null, goes to the e-card list.
                productList.clear();
                eCardList.clear();
                for (IntegralIndexInfo.DataListBean dataList : integralIndexInfo.getDataList()) {
                    if ("0".equals(dataList.getProducttype())) {
                        productList.add(dataList);
                    } else {
                        eCardList.add(dataList);
                    }
                }
                adBean = integralIndexInfo.getAdObj();
                // The first load builds each adapter over its shared list. Later loads only set
                // the existing adapter again, which makes the RecyclerView rebuild its items from
                // the refilled list.
                if (productAdapter == null) {
                    setupProductList();
                } else {
                    productRecycler.setAdapter(productAdapter);
                }
                if (eCardAdapter == null) {
                    setupECardList();
                } else {
                    eCardRecycler.setAdapter(eCardAdapter);
                }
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
                handleIntegralInfo((IntegralIndexInfo) o);
            }
        });
    }

    /**
     * Three-column grid of physical goods. Nested scrolling is turned off so the grid moves with
     * the surrounding page instead of scrolling on its own.
     */
    private void setupProductList(){
        productRecycler.setLayoutManager(new GridLayoutManager(this,3));
        productAdapter = new ItemRecyclerAdapter(this,productList, LayoutIds.item_integral) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindDataBean(holder, (IntegralIndexInfo.DataListBean)item, position);
            }

            // Binds the name, list image, points price and reference price. Tapping the item opens
            // GoodsInfoActivity with the product id converted to a string under "id", the key that
            // activity reads.
            public void bindDataBean(ItemViewHolder holder, final IntegralIndexInfo.DataListBean bean, int position) {
                holder.setText(ResourceIds.nameText, bean.getProductname());
                holder.loadImage(ResourceIds.productImage, DrawableIds.v1_bg_holder_2, bean.getListimg());
                holder.setText(ResourceIds.priceText, bean.getIntegration() + "积分");
                holder.setText(ResourceIds.oldMoneyText, "参考价" + bean.getOldmoney() + "元");
                holder.findView(ResourceIds.itemRoot).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id",bean.getProduct_id() + "");
                        navigateWithBundle(GoodsInfoActivity.class,bundle);
                    }
                });
            }
        };
        productRecycler.setNestedScrollingEnabled(false);
        productRecycler.setAdapter(productAdapter);
        productRecycler.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Two-column grid of e-cards using the same item layout as the products, with the hideView
     * element removed and no reference price set.
     */
    public final void setupECardList() {
        eCardRecycler.setLayoutManager(new GridLayoutManager(this,2));
        eCardAdapter = new ItemRecyclerAdapter(this,eCardList, LayoutIds.item_integral) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindDataBean(holder, (IntegralIndexInfo.DataListBean)item, position);
            }

            public void bindDataBean(ItemViewHolder holder, final IntegralIndexInfo.DataListBean bean, int position) {
                holder.setText(ResourceIds.nameText, bean.getProductname());
                holder.loadImage(ResourceIds.productImage, DrawableIds.v1_bg_place_8, bean.getListimg());
                holder.setText(ResourceIds.priceText, bean.getIntegration() + "积分");
                holder.setVisibility(ResourceIds.hideView, View.GONE);
                // E-card taps pass the id, the product type and the whole bean, serialized, to
                // ECardInfoActivity.
                holder.findView(ResourceIds.itemRoot).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id",bean.getProduct_id() + "");
                        bundle.putString("type",bean.getProducttype());
                        bundle.putSerializable("bean",bean);
                        navigateWithBundle(ECardInfoActivity.class,bundle);
                    }
                });
            }
        };
        eCardRecycler.setNestedScrollingEnabled(false);
        eCardRecycler.setAdapter(eCardAdapter);
        eCardRecycler.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Swipe-to-refresh reloads the same index data as the first load.
     */
    @Override
    public void onRefresh() {
        loadIndexData();
    }

    private void initViews(){
        integralView = findViewTyped(ResourceIds.integralText, TextView.class);
        ruleView = findViewTyped(ResourceIds.ruleText, TextView.class);
        myIntegralView = findViewTyped(ResourceIds.myIntegralText, TextView.class);
        productRecycler = findViewTyped(ResourceIds.productRecycler, RecyclerView.class);
        eCardRecycler = findViewTyped(ResourceIds.eCardRecycler, RecyclerView.class);
        bannerImage = findViewTyped(ResourceIds.bannerImage, ImageView.class);
        createView = findViewTyped(ResourceIds.createText, TextView.class);
        entityGoodsView = findViewTyped(ResourceIds.entityGoodsText, TextView.class);
        eCardView = findViewTyped(ResourceIds.eCardText, TextView.class);
        orderView = findViewTyped(ResourceIds.orderText, TextView.class);
        eCardListView = findViewTyped(ResourceIds.eCardListText, TextView.class);

        // The banner width is the screen width less 20dp, and its height keeps a 355:150 ratio.
        // Example: a 1080px screen with 60px for the margin gives 1020, then 1020 * 150 / 355 =
        // 430 after integer division. Multiplying before dividing keeps the precision; 1020 / 355
        // alone would truncate to 2.
        int itemWidth = ScreenUtils.getScreenWidth(context)  - StringUtils.dp2px(context, 20.0F);
        int itemHeight =  itemWidth * 150 / 355;

        // The cast requires the banner's parent to be a LinearLayout. The new height takes effect
        // only once it is written back with setLayoutParams.
        LinearLayout.LayoutParams vlp = (LinearLayout.LayoutParams) bannerImage.getLayoutParams();
        vlp.height = itemHeight;
        bannerImage.setLayoutParams(vlp);

        ruleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(IntegralruleActivity.class);
            }
        });

        myIntegralView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(MyIntegralActivity.class);
            }
        });

        createView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(CreateIntegralActivity.class);
            }
        });

        entityGoodsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(AllEntityGoodsActivity.class);
            }
        });

        eCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(AllECardActivity.class);
            }
        });

        // The order list and the e-card list need a logged-in user; otherwise the tap opens
        // LoginActivity instead.
        orderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(App.isLogin()) {
                    navigateTo(MyIntegralOrderListActivity.class);
                } else {
                    navigateTo(LoginActivity.class);
                }
            }
        });

        eCardListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(App.isLogin()) {
                    navigateTo(MyECardListActivity.class);
                } else {
                    navigateTo(LoginActivity.class);
                }
            }
        });
    }

}
