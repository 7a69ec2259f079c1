/*
 * Shows one shop's details for the module id passed in the intent and lets the user order dishes
 * from its menu. onCreate finds the two lists, binds the header views, builds both adapters and
 * then starts loadRestaurantInfo; pull-to-refresh runs the same load again. The load result fills
 * the header and refills the two list fields that the adapters were built over. submitOrder counts
 * the menu rows marked selected, sends an XML request through WebServiceClient, turns the XML
 * reply into a DianCan bean and opens OrderSuccessActivity on success.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.fenberix.shibeigaoxin.bean.DianCan;
import com.fenberix.shibeigaoxin.bean.RestaurantInfo;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.NetworkUtil;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;

import app.net.ProgressSubscriber;
import app.net.WebServiceClient;

import app.res.ColorIds;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import dialogs.CallConfirmListener;

import xml.json.XmlJsonConverter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class FoodInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public LinearLayout infoLayout;
    public TextView nameText;
    public TextView addressText;
    public ImageView photoView;
    public ImageButton callButton;
    public Button orderButton;
    public LoadMoreRecyclerView foodGrid;
    public RecyclerView carteList;
    public ItemRecyclerAdapter recommendAdapter;
    public ItemRecyclerAdapter carteAdapter;
    /**
     * Both lists are handed to the adapters in setupLists, so handleResult changes what the
     * adapters show by clearing and refilling these same objects rather than replacing them.
     */
    public List recommendFoods = new ArrayList();
    public List carteFoods = new ArrayList();
    public RestaurantInfo restaurant;
    public String moduleId;
    /**
     * Starts at 1 but is reset to 0 and recounted on every submitOrder call, so only the counted
     * value is used.
     */
    public int selectedCount = 1;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_food_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("店铺详情");
        setTitleBarDrawable(DrawableIds.ic_black_btn_bg);
        // getStringExtra returns null when the extra is absent, and that null is then sent as
        // module_id.
        moduleId = getIntent().getStringExtra("id");
        // Both lists must be found before setupLists runs, because it sets their layout managers
        // and adapters straight away.
        foodGrid = findViewTyped(ResourceIds.foodGrid, LoadMoreRecyclerView.class);
        carteList = findViewTyped(ResourceIds.carteList, RecyclerView.class);
        // The header views must be bound before the load starts, since handleResult writes to them
        // and sets their click listeners.
        bindViews();
        setupLists();
        loadRestaurantInfo();
        setRefreshListener(this);
        setRefreshEnabled(true);
    }

    private void bindViews() {
        infoLayout = findViewTyped(ResourceIds.infoLayout, LinearLayout.class);
        nameText = findViewTyped(ResourceIds.nameText, TextView.class);
        addressText = findViewTyped(ResourceIds.addressText, TextView.class);
        photoView = findViewTyped(ResourceIds.photoView, ImageView.class);
        callButton = findViewTyped(ResourceIds.callButton, ImageButton.class);
        orderButton = findViewTyped(ResourceIds.orderButton, Button.class);
    }

    private void loadRestaurantInfo() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("module_id", moduleId);
        // module_id is the only request parameter; the mapped result reaches onNext, which casts
        // it to RestaurantInfo.
        subscribe(ApiClient.getApi(params).getMerchantShopDetails(params).map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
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
            public void onNext(Object result) {
                handleResult((RestaurantInfo) result);
            }

            // The parameter shadows the field of the same name; the click listeners below capture
            // this parameter, so each listener uses the data from the load that set it.
            public void handleResult(final RestaurantInfo restaurant) {
                super.onNext(restaurant);
                stopRefreshing();
                infoLayout.setVisibility(View.VISIBLE);
                FoodInfoActivity.this.restaurant = restaurant;
                nameText.setText(restaurant.getT_module_table().getModule_name());
                addressText.setText(restaurant.getT_module_table().getLocated());
                // The description is appended right after the location with no separator, so "A"
                // and "B" show as "AB".
                if (!StringUtils.isEmpty(restaurant.getT_module_table().getLocated_describe())) {
                    addressText.append(restaurant.getT_module_table().getLocated_describe());
                }
                // The photo URL is the shared base URL with the shop's relative photo path
                // appended.
                ImageLoader2.load(photoView, ColorIds.placeholder, AppConstants.IMAGE_BASE_URL + restaurant.getT_module_table().getPhoto_path());
                callButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringUtils.callPhone(FoodInfoActivity.this, restaurant.getT_module_table().getPhone_number(), new CallConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Runs only after the user confirms the call in the dialog from
                                // callPhone.
                                loadModeInfo(2, moduleId, "14");
                            }
                        });
                    }
                });
                addressText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putDouble("lat", restaurant.getT_module_table().getLatitude());
                        bundle.putDouble("lon", restaurant.getT_module_table().getLongitude());
                        bundle.putString("name", restaurant.getT_module_table().getModule_name());
                        // Passes the displayed address text, which already includes any appended
                        // description.
                        bundle.putString("address", addressText.getText().toString());
                        navigateWithBundle(LocationMapActivity.class, bundle);
                    }
                });
                orderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitOrder();
                    }
                });
                // Clearing first keeps a refresh from adding the same dishes a second time.
                recommendFoods.clear();
                carteFoods.clear();
                Iterator iterator = restaurant.getRecommend_food().iterator();
                while (iterator.hasNext()) {
                    RestaurantInfo.RecommendFoodBean item = (RestaurantInfo.RecommendFoodBean) iterator.next();
                    recommendFoods.add(item);
                }
                // When the adapter already exists, setting it again makes the grid rebind every
                // row from the refilled list.
                if (recommendAdapter == null) {
                    setupLists();

                } else {
                    foodGrid.setAdapter(recommendAdapter);
                }
                // All recommended dishes arrive in one response, so there is nothing to load more
                // of.
                foodGrid.setAutoLoadMoreEnable(false);
                Iterator iterator2 = restaurant.getT_food_carte().iterator();
                while (iterator2.hasNext()) {
                    RestaurantInfo.TFoodCarteBean item = (RestaurantInfo.TFoodCarteBean) iterator2.next();
                    carteFoods.add(item);
                }
                if (carteAdapter == null) {
                    setupLists();

                } else {
                    carteList.setAdapter(carteAdapter);
                }
            }
        });
    }

    private void setupLists() {
        // Three columns, so ordinary dish cells sit three to a row.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        foodGrid.setLayoutManager(layoutManager);
        recommendAdapter = new ItemRecyclerAdapter(this, recommendFoods, LayoutIds.item_recommend_food) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindRecommendFood(holder, (RestaurantInfo.RecommendFoodBean) item, position);
            }

            public void bindRecommendFood(ItemViewHolder holder, RestaurantInfo.RecommendFoodBean item, int position) {
                holder.setText(ResourceIds.dishName, item.getDishes());
                holder.loadImage(ResourceIds.dishPhoto, ColorIds.placeholder, item.getPhoto());
            }
        };
        foodGrid.setAutoLoadMoreEnable(false);
        foodGrid.setAdapter(recommendAdapter);
        // Nested scrolling is off so the grid scrolls together with the enclosing screen instead
        // of on its own.
        foodGrid.setNestedScrollingEnabled(false);
        // Footer rows span the whole grid width
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A footer position takes all 3 spans and fills its own row; every other position
                // takes 1 span.
                return recommendAdapter.isFooterPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        carteList.setLayoutManager(new LinearLayoutManager(this));
        carteAdapter = new ItemRecyclerAdapter(this, carteFoods, LayoutIds.item_food_carte) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindCarteFood(holder, (RestaurantInfo.TFoodCarteBean) item, position);
            }

            public void bindCarteFood(ItemViewHolder holder, final RestaurantInfo.TFoodCarteBean item, final int position) {
                // A tap on the row picks or drops the dish, and the row is drawn again.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection is kept on the dish bean itself, so it survives rebinding
                        // and submitOrder can read it from carteFoods.
                        item.setIsselected(!item.isIsselected());
                        // Only this row is redrawn, which shows or hides its mark to match the new
                        // state.
                        carteAdapter.notifyItemChanged(position);
                    }
                });
                if (item.isIsselected()) {
                    holder.setVisibility(ResourceIds.selectedMark, View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the mark's space, so rows do not shift when
                    // a dish is toggled.
                    holder.setVisibility(ResourceIds.selectedMark, View.INVISIBLE);
                }
                holder.setText(ResourceIds.dishName, item.getDishes());
                // The price is shown with the yuan character appended.
                holder.setText(ResourceIds.priceText, item.getPrices() + "元");
            }
        };
        carteList.setAdapter(carteAdapter);
        carteList.setNestedScrollingEnabled(false);
    }

    public final void submitOrder() {
        // Recounted on each call, for example 2 of 5 menu rows selected gives 2 and sends the
        // order, while 0 shows the prompt to pick dishes.
        selectedCount = 0;
        for (int i = 0; i < carteFoods.size(); i++) {
            if (((RestaurantInfo.TFoodCarteBean) carteFoods.get(i)).isIsselected()) {
                selectedCount++;
            }
        }
        if (selectedCount > 0) {
            // Checked before the XML is built, so with no network nothing is built or sent.
            if (!NetworkUtil.isNetworkAvailable(this)) {
                Toast.makeText(FoodInfoActivity.this, "网络不可用~", Toast.LENGTH_SHORT).show();
                return;
            }
            String order = buildOrderXml();
            // The refresh indicator doubles as the progress display while the order is sent;
            // handleResponse stops it.
            showRefreshing();
            new WebServiceClient(this).orderMenu(order, new Response.Listener() {
                @Override
                public void onResponse(Object o) {
                    handleResponse((String) o);
                }

                public void handleResponse(String response) {
                    stopRefreshing();
                    if (!StringUtils.isEmpty(response)) {
                        System.out.println(response);
                        try {
                            // The web service may wrap its XML reply in double quotes
                            if (response.startsWith("\"")) {
                                // A quoted reply such as "\"<r/>\"" becomes "<r/>"; when only the
                                // leading quote is present, only that one is removed.
                                response = response.substring(1);
                                if (response.endsWith("\"")) {
                                    response = response.substring(0, response.length() - 1);
                                    System.out.println(response);
                                }
                            }
                            // The XML reply is converted to JSON and its text is then parsed into
                            // DianCan, so any parse failure lands in the catch below.
                            JSON result = XmlJsonConverter.toJson(response);
                            System.out.println(result.toString());
                            DianCan dianCan = JSON.parseObject(result.toString(), DianCan.class);
                            if (dianCan.getResult()) {
                                Intent intent = new Intent(FoodInfoActivity.this, OrderSuccessActivity.class);
                                // Only the first data entry's orderid is passed on; an empty data
                                // list throws an IndexOutOfBoundsException, which the catch turns
                                // into the failure toast.
                                intent.putExtra("orderid", ((DianCan.DataBean) dianCan.getData().get(0)).getOrderid());
                                startActivity(intent);
                                // Finishing removes this screen, so going back from the success
                                // screen does not return to the submitted menu.
                                finish();
                            } else {
                                // On a false result the server's own message is shown and the
                                // screen stays open.
                                Toast.makeText(FoodInfoActivity.this, dianCan.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(FoodInfoActivity.this, "下单失败~", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Shown for a null or empty reply; the indicator has already been stopped
                        // above.
                        Toast.makeText(FoodInfoActivity.this, "服务器未响应~", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(FoodInfoActivity.this, "请选择菜品", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh reloads the whole shop detail, header included.
        loadRestaurantInfo();
    }

    /**
     * Builds a TransactionRequest document with four child elements whose text values are fixed
     * literals; if the serializer throws IOException, the empty string set below is returned
     * instead.
     */
    public final String buildOrderXml() {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        String xmlData = "";
        try {
            serializer.setOutput(writer);
            // A null standalone value tells XmlSerializer to leave the standalone attribute out of
            // the XML declaration.
            serializer.startDocument("UTF-8", null);
            serializer.startTag("", "TransactionRequest");
            serializer.startTag(null, "TransType");
            serializer.text("13000000000");
            serializer.endTag(null, "TransType");
            serializer.startTag(null, "TransCurrency");
            serializer.text("1");
            serializer.endTag(null, "TransCurrency");
            serializer.startTag(null, "Custid");
            serializer.text("13000000000");
            serializer.endTag(null, "Custid");
            serializer.startTag(null, "MenuNums");
            serializer.text("1");
            serializer.endTag(null, "MenuNums");
            serializer.endTag("", "TransactionRequest");
            // endDocument closes any open tags and flushes the output, so the writer holds the
            // full document only after this call.
            serializer.endDocument();
            xmlData = writer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return xmlData;
    }
}
