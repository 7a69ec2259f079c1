/*
 * Builds a service screen from a park-specific menu fetched from the server, plus a grid of
 * recently used resources taken from App's lists. The stored park id picks the layout. For "16",
 * one grouped list (singleListRecycler) is shown with no tabs. For any other id, two tab lists are
 * shown under a floating tab bar that a scroll callback keeps in place by translation. onCreate
 * calls initView, which sets visibility and starts loadMenuData. Each response groups menu beans
 * by type_name into LinkedHashMaps, creates or notifies the matching adapters, and ends in
 * reloadData, which runs refreshData again; refreshData also runs on every onResume to refill the
 * static resList and resize its grid.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import rx.Subscriber;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;

import app.navigation.ModuleRouter;

import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.ResInfo;
import com.fenberix.shibeigaoxin.bean.ServerMenu;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ScreenUtils;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.CustomScrollView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class MoreServiceActivityNew extends BaseActivity implements View.OnClickListener {

    public TextView headerText;
    /**
     * grRecycler shows the recent-resource grid. typeRecycler hosts grAdapter (first tab) and
     * menuRecycler hosts menuAdapter (second tab). singleListRecycler hosts typeAdapter (park "16"
     * only) and recommendRecycler hosts recommendAdapter.
     */
    public RecyclerView grRecycler, typeRecycler, menuRecycler, singleListRecycler, recommendRecycler;
    /**
     * Each adapter stays null until its first data arrives. After that it is created once, and
     * later data only calls notifyDataSetChanged on it.
     */
    public ItemRecyclerAdapter grAdapter, typeAdapter, menuAdapter, gridAdapter, recommendAdapter;
    public LinearLayout tabOnePanel, tabTwoPanel, headerSection;
    public TextView tabOneText, tabTwoText;
    public View tabOneIndicator, tabTwoIndicator, sectionDivider;
    /**
     * Holds the last translation given to headingView, which is max(scroll offset, anchor top) and
     * not the raw offset. The one-shot layout listener reads it to put the bar back after a
     * relayout.
     */
    public int scroll = 0;
    /**
     * Static, so every instance of this activity shares the same list object. It is always
     * refilled in place with clear and addAll, so gridAdapter keeps seeing the list it was built
     * with.
     */
    public static List resList = new ArrayList();
    public final String label = "党费缴纳";
    /**
     * 0 means the first tab (typeRecycler) and 1 the second (menuRecycler). initView and
     * reloadData read it to choose which tab list is visible.
     */
    public int selectedTab = 0;
    /**
     * For park "16" this holds the keys of typeGroups. For other parks it is refilled with the
     * keys of menuGroups, and menuAdapter reads it.
     */
    public final List typeNames = new ArrayList();
    public final List grNames = new ArrayList();
    public final List recommendNames = new ArrayList();
    /**
     * menuItems holds the server's grlist, grouped into grGroups. typeItems holds qylist, grouped
     * into menuGroups.
     */
    public final List menuItems = new ArrayList();
    public final List typeItems = new ArrayList();
    /**
     * Holds the server's tylist for park "16". It is grouped into typeGroups.
     */
    public final List typeMenus = new ArrayList();
    public final List recommendItems = new ArrayList();
    /**
     * Every map below is keyed by type_name, and each value is the list of beans with that type.
     * LinkedHashMap keeps first-appearance order, so groups appear on screen in the order the
     * server first lists each type.
     */
    public final LinkedHashMap grGroups = new LinkedHashMap();
    public final LinkedHashMap menuGroups = new LinkedHashMap();
    public final LinkedHashMap typeGroups = new LinkedHashMap();
    public final LinkedHashMap recommendGroups = new LinkedHashMap();
    /**
     * headingView is the floating tab bar that is moved by setTranslationY. headerSection is the
     * anchor whose top sets the lowest position of the bar.
     */
    public LinearLayout headingView, sectionWrapper;
    public CustomScrollView nestedScrollHost;

    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_more_service;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView ends by sending the menu request, so the request goes out once per creation.
        // onResume only refreshes the local recent list.
        super.onCreate(savedInstanceState);
        initToolbarTitle("服务");
        setTitleBarDrawable(DrawableIds.title_background);
        initView();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the recent grid picks up changes made to App's lists while this
        // screen was hidden.
        refreshData();
    }

    /**
     * Builds the second tab. Each row of menuRecycler is one group name from typeNames, and its
     * beans come from menuGroups.
     */
    private void initMenuRecyclerView() {
        menuRecycler.setLayoutManager(new LinearLayoutManager(this));
        menuAdapter = new ItemRecyclerAdapter(this,
                typeNames, ResourceIds2.item_service_group) {

            @Override
            public void bindItem(ItemViewHolder viewHolder, Object data, int position) {
                bindItem(viewHolder, (String) data, position);
            }

            public void bindItem(ItemViewHolder holder, String str, int i) {
                // Set the label
                holder.setText(ResourceIds.group_title, str);
                // Setup nested recycler for sub-items
                RecyclerView subRecycler = (RecyclerView) holder.findView(ResourceIds.group_recycler);
                // The lists in menuGroups are created with one bean already added, so any key put
                // by handleMenu maps to a list with at least one entry.
                List subItems = (List) menuGroups.get(str);
                if (subItems.size() > 0) {
                    // Choose layout manager depending on intro presence
                    int layoutResId;
                    // Only the first bean's intro picks the layout for the whole group. If it is
                    // empty, the group uses a 5-column item_service_grid; otherwise it uses a
                    // 2-column item_service_wide. For example, a group whose first bean has no
                    // intro gets 5 columns even if later beans have one.
                    if (StringUtils.isEmpty(((ServerMenu.MenuBean) subItems.get(0)).getIntro())) {
                        subRecycler.setLayoutManager(new GridLayoutManager(MoreServiceActivityNew.this, 5));
                        layoutResId = ResourceIds2.item_service_grid;
                    } else {
                        subRecycler.setLayoutManager(new GridLayoutManager(MoreServiceActivityNew.this, 2));
                        layoutResId = ResourceIds2.item_service_wide;
                    }
                    // A new nested adapter is set on every bind. A recycled row therefore always
                    // shows the group it is bound to now, not the group it showed before.
                    subRecycler.setAdapter(new ItemRecyclerAdapter(MoreServiceActivityNew.this,
                            subItems, layoutResId) {

                        @Override
                        public void bindItem(ItemViewHolder viewHolder, Object data, int position) {
                            bindItem(viewHolder, (ServerMenu.MenuBean) data, position);
                        }
                        public void bindItem(ItemViewHolder subHolder, ServerMenu.MenuBean bean, int j) {
                            subHolder.setText(ResourceIds.item_name, bean.getMenu_name());
                            // imgId was filled by handleMenu from ModuleRouter.moduleIdOf(menu
                            // name). The same id is used for the icon and for the click below.
                            subHolder.setImageRes(ResourceIds.item_icon, bean.getImgId());
                            if (!StringUtils.isEmpty(bean.getIntro())) {
                                subHolder.setText(ResourceIds.item_intro, bean.getIntro());
                            }
                            subHolder.findView(ResourceIds.item_root).setOnClickListener(new View.OnClickListener()  {
                                @Override

                                public void onClick(View v) {
                                    // Opens the module for this bean, passing its menu name, icon
                                    // and the module id stored in imgId.
                                    ModuleRouter.openModule( MoreServiceActivityNew.this,  bean.getMenu_name(), bean.getIcon(), bean.getImgId());
                                }
                            });
                        }
                    });
                }
            }
        };
        menuRecycler.setAdapter(menuAdapter);
        // Turning nested scrolling off means gestures on this list are not passed on as nested
        // scroll. Scrolling stays with the outer CustomScrollView that holds all sections.
        menuRecycler.setNestedScrollingEnabled(false);
    }

    /**
     * Looks up every view and wires the tab clicks and the scroll callback. It then sets
     * visibility for the stored park id and starts the menu request. Because it reads selectedTab,
     * the first tab is shown when the activity is created.
     */
    private void initView() {
        headerText = findViewTyped(ResourceIds.header_text, TextView.class);
        grRecycler = findViewTyped(ResourceIds.res_recycler, RecyclerView.class);
        typeRecycler = findViewTyped(ResourceIds.first_tab_recycler, RecyclerView.class);
        menuRecycler = findViewTyped(ResourceIds.second_tab_recycler, RecyclerView.class);
        singleListRecycler = findViewTyped(ResourceIds.list_recycler, RecyclerView.class);
        recommendRecycler = findViewTyped(ResourceIds.recommend_recycler, RecyclerView.class);
        tabOnePanel = findViewTyped(ResourceIds.tab_first, LinearLayout.class);
        tabTwoPanel = findViewTyped(ResourceIds.tab_second, LinearLayout.class);
        tabOneText = findViewTyped(ResourceIds.tab_first_text, TextView.class);
        tabTwoText = findViewTyped(ResourceIds.tab_second_text, TextView.class);
        tabOneIndicator = findViewTyped(ResourceIds.tab_first_line, View.class);
        tabTwoIndicator = findViewTyped(ResourceIds.tab_second_line, View.class);
        nestedScrollHost = findViewTyped(ResourceIds.scroll_view, CustomScrollView.class);
        headingView = findViewTyped(ResourceIds.floating_tabs, LinearLayout.class);
        headerSection = findViewTyped(ResourceIds.tab_anchor, LinearLayout.class);
        sectionWrapper = findViewTyped(ResourceIds.res_section, LinearLayout.class);
        sectionDivider = findViewTyped(ResourceIds.divider, View.class);

        tabOnePanel.setOnClickListener(this);
        tabTwoPanel.setOnClickListener(this);
        // The scroll callback positions the floating tab bar.
        nestedScrollHost.setCallbacks(new CustomScrollView.ScrollCallbacks() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Keeps the bar at the anchor until the scroll passes it, then follows the scroll
                // offset. For example, with an anchor top of 300, t=40 gives 300 and t=500 gives
                // 500.
                int y = Math.max(t, headerSection.getTop());
                headingView.setTranslationY(y);
                scroll = y;
            }
        });

        // Read again at each use rather than cached, so each method acts on the value stored at
        // that moment.
        String appType = SpUtils.getString(AppConstants.KEY_PARK_ID);

        // Park id "16" uses a single list, singleListRecycler, with no tabs. Any other value shows the
        // floating tabs and one of the two tab lists.
        if ("16".equals(appType)) {
            //列表
            headingView.setVisibility(View.GONE);
            headerSection.setVisibility(View.GONE);
            typeRecycler.setVisibility(View.GONE);
            menuRecycler.setVisibility(View.GONE);

            singleListRecycler.setVisibility(View.VISIBLE);
        } else {
            //tab
            headingView.setVisibility(View.VISIBLE);
            headerSection.setVisibility(View.VISIBLE);
            singleListRecycler.setVisibility(View.GONE);

            if (selectedTab == 0) {
                typeRecycler.setVisibility(View.VISIBLE);
                menuRecycler.setVisibility(View.GONE);
            } else {
                typeRecycler.setVisibility(View.GONE);
                menuRecycler.setVisibility(View.VISIBLE);
            }
        }
        // The request is asynchronous. The lists stay empty until handleMenu runs.
        loadMenuData();

    }


    /**
     * Refills resList for the current park, sizes and shows or hides the recent section, and
     * refreshes gridAdapter. Outside park "16" it also schedules a one-time repositioning of the
     * floating bar after the next layout.
     */
    private void refreshData() {
        String appType = SpUtils.getString(AppConstants.KEY_PARK_ID);

        if ("16".equals(appType)) {
            // Park "16" takes its recent items from App.ntRecentResList, and every other park
            // takes them from App.recentResList.
            resList.clear();
            resList.addAll(App.ntRecentResList);
        } else {
            resList.clear();
            resList.addAll(App.recentResList);
        }
        // The grid height follows the item count in a 5-column grid. For example, 7 items give
        // 130dp, 3 items give 65dp, and 0 items hide the whole section.
        if (resList.size() > 5) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) grRecycler.getLayoutParams();
            layoutParams.height = StringUtils.dp2px(context, 130.0f);
            grRecycler.setLayoutParams(layoutParams);
            sectionWrapper.setVisibility(View.VISIBLE);
        } else if (resList.size() > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) grRecycler.getLayoutParams();
            layoutParams.height = StringUtils.dp2px(context, 65.0f);
            grRecycler.setLayoutParams(layoutParams);
            // Only the 1 to 5 item case sets grRecycler itself to VISIBLE. The other branches
            // change only its height or the wrapper.
            grRecycler.setVisibility(View.VISIBLE);
            sectionWrapper.setVisibility(View.VISIBLE);
        } else {
            sectionWrapper.setVisibility(View.GONE);
        }

        // The first call builds the adapter over resList. Later calls only notify, because resList
        // was refilled in place above.
        if (null == gridAdapter) {
            initGridRecycler();
        } else {
            gridAdapter.notifyDataSetChanged();
        }

        //分割线
        if (recommendItems.isEmpty() && resList.isEmpty()) {
            sectionDivider.setVisibility(View.GONE);
        } else {
            sectionDivider.setVisibility(View.VISIBLE);
        }

        //功能浮动
        if (!"16".equals(appType)) {
            // Changing grRecycler's height or the section's visibility can move headerSection.
            // This listener waits for the next layout pass, then places the bar again.
            listener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // The results of getStatusBarHeight and headerSection.getHeight are not used.
                    // Only hideSoftInput and the translation below have an effect.
                    ScreenUtils.hideSoftInput(context);
                    getStatusBarHeight();
                    headerSection.getHeight();
                    // Uses the saved scroll value instead of a new offset. For example, with
                    // scroll 120 and a new anchor top of 260, the bar moves to 260.
                    int y = Math.max(scroll, headerSection.getTop());
                    headingView.setTranslationY(y);
                    headingView.setVisibility(View.VISIBLE);
                    // The listener removes itself after its first run so later layouts don't
                    // reposition the bar.
                    sectionWrapper.getViewTreeObserver().removeOnGlobalLayoutListener(this); // 只需要监听一次可以移除监听
                }
            };
            // Registered on sectionWrapper's observer, the same observer it removes itself from
            // when it runs.
            sectionWrapper.getViewTreeObserver().addOnGlobalLayoutListener(listener);

            // Replaces the callback set in initView with one that does the same thing, so only one
            // callback is active.
            nestedScrollHost.setCallbacks(new CustomScrollView.ScrollCallbacks() {
                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    int y = Math.max(t, headerSection.getTop());
                    headingView.setTranslationY(y);
                    scroll = y;
                }
            });
        }
    }

    /**
     * Requests the server menu for the stored park id. handleMenu fills the recommendation groups
     * for every park, then either the single list (park "16") or both tab lists.
     */
    public final void loadMenuData() {
        LinkedHashMap<String, String> paramsP = new LinkedHashMap<>();
        final String appType = SpUtils.getString(AppConstants.KEY_PARK_ID);
        // The park id is sent as the only request parameter, named park_id.
        paramsP.put("park_id", appType);
        // The response is mapped by ActivityResultFunc before it reaches onNext, which casts it to
        // ServerMenu.
        subscribe(ApiClient.getApi(paramsP).getServerMenu(paramsP).map(new BaseActivity.ActivityResultFunc()), new Subscriber() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
            }

            // Errors are ignored. A failed request leaves every list, map and adapter as it was.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object baseModel) {
                handleMenu((ServerMenu) baseModel);
            }

            // Each group list is cleared before it is rebuilt, so a repeated response replaces the
            // earlier data instead of adding to it.
            public void handleMenu(ServerMenu serverMenu) {

                recommendItems.clear();
                recommendItems.addAll(serverMenu.getTjlist());
                recommendGroups.clear();
                recommendNames.clear();
                // Groups by type_name in order of first appearance. For example, beans typed A, B,
                // A produce A=[first, third] and B=[second], and recommendNames becomes [A, B].
                for (ServerMenu.MenuBean bean : (List<ServerMenu.MenuBean>) recommendItems) {
                    // Sets the module id from the menu name before any binder reads imgId for the
                    // icon or the click.
                    bean.setImgId(ModuleRouter.moduleIdOf(bean.getMenu_name()));
                    if (recommendGroups.containsKey(bean.getType_name())) {
                        List list = (List) recommendGroups.get(bean.getType_name());
                        list.add(bean);
                    } else {
                        List<ServerMenu.MenuBean> list1 = new ArrayList();
                        list1.add(bean);
                        recommendGroups.put(bean.getType_name(), list1);
                    }
                }

                for (String str : (Set<String>) recommendGroups.keySet()) {
                    recommendNames.add(str);
                }

                // Created on the first response and only notified after that.
                if (null == recommendAdapter) {
                    initRecommendRecycler();
                } else {
                    recommendAdapter.notifyDataSetChanged();
                }

                // Park "16" uses only tylist. Other parks use grlist and qylist, and the park "16"
                // list stays empty.
                if ("16".equals(appType)) {
                    typeMenus.clear();
                    typeMenus.addAll(serverMenu.getTylist());
                    typeGroups.clear();
                    for (ServerMenu.MenuBean bean : (List<ServerMenu.MenuBean>) typeMenus) {
                        bean.setImgId(ModuleRouter.moduleIdOf(bean.getMenu_name()));
                        if (typeGroups.containsKey(bean.getType_name())) {
                            List list = (List) typeGroups.get(bean.getType_name());
                            list.add(bean);
                        } else {
                            List<ServerMenu.MenuBean> list1 = new ArrayList();
                            list1.add(bean);
                            typeGroups.put(bean.getType_name(), list1);
                        }
                    }
                    // typeNames is rebuilt from typeGroups so that typeAdapter's rows match the
                    // current groups.
                    typeNames.clear();
                    for (String str : (Set<String>) typeGroups.keySet()) {
                        typeNames.add(str);
                    }
                    if (typeAdapter == null) {
                        initTypeRecyclerView();
                    } else {
                        typeAdapter.notifyDataSetChanged();
                    }
                } else {
                    menuItems.clear();
                    // grlist feeds the first tab and qylist feeds the second. grGroups and
                    // menuGroups are cleared together before either is rebuilt.
                    menuItems.addAll(serverMenu.getGrlist());
                    typeItems.clear();
                    typeItems.addAll(serverMenu.getQylist());

                    grGroups.clear();
                    menuGroups.clear();
                    for (ServerMenu.MenuBean bean : (List<ServerMenu.MenuBean>) menuItems) {
                        bean.setImgId(ModuleRouter.moduleIdOf(bean.getMenu_name()));
                        if (grGroups.containsKey(bean.getType_name())) {
                            List list = (List) grGroups.get(bean.getType_name());
                            list.add(bean);
                        } else {
                            List<ServerMenu.MenuBean> list1 = new ArrayList();
                            list1.add(bean);
                            grGroups.put(bean.getType_name(), list1);
                        }
                    }
                    // The first tab's group names, which grAdapter reads.
                    grNames.clear();
                    for (String str : (Set<String>) grGroups.keySet()) {
                        grNames.add(str);
                    }
                    // grAdapter is attached to typeRecycler, the first tab, by initGrRecycler.
                    if (grAdapter == null) {
                        initGrRecycler();
                    } else {
                        grAdapter.notifyDataSetChanged();
                    }

                    // Same grouping as above, applied to qylist and stored in menuGroups for the
                    // second tab.
                    for (ServerMenu.MenuBean bean : (List<ServerMenu.MenuBean>) typeItems) {
                        bean.setImgId(ModuleRouter.moduleIdOf(bean.getMenu_name()));
                        if (menuGroups.containsKey(bean.getType_name())) {
                            List list = (List) menuGroups.get(bean.getType_name());
                            list.add(bean);
                        } else {
                            List<ServerMenu.MenuBean> list1 = new ArrayList();
                            list1.add(bean);
                            menuGroups.put(bean.getType_name(), list1);
                        }
                    }

                    // From here on typeNames holds the keys of menuGroups, which menuAdapter reads.
                    typeNames.clear();
                    for (String str : (Set<String>) menuGroups.keySet()) {
                        typeNames.add(str);
                    }
                    // menuAdapter is attached to menuRecycler, the second tab.
                    if (menuAdapter == null) {
                        initMenuRecyclerView();
                    } else {
                        menuAdapter.notifyDataSetChanged();
                    }

                }
                // Runs for every park once the lists are rebuilt, so visibility and the recent
                // grid match the new data.
                reloadData();
            }

        });

    }

    /**
     * Builds the first tab on typeRecycler. Each row is a name from grNames, and its beans come
     * from grGroups.
     */
    public final void initGrRecycler() {
        typeRecycler.setLayoutManager(new LinearLayoutManager(this));
        grAdapter = new ItemRecyclerAdapter(this,
                grNames, ResourceIds2.item_service_group) {

            @Override
            public void bindItem(ItemViewHolder viewHolder, Object data, int position) {
                bindItem(viewHolder, (String) data, position);
            }



            public void bindItem(ItemViewHolder viewHolder, String item, int itemPosition) {
                // Configure the category label
                viewHolder.setText(ResourceIds.group_title, item);

                // Fetch the nested recyclerview inside each group item
                RecyclerView categoryRecycler = (RecyclerView) viewHolder.findView(ResourceIds.group_recycler);
                // handleMenu and onClick both build these lists by adding at least one bean, so
                // each entry is non-empty.
                List entries = (List) grGroups.get(item);
                if (entries.size() > 0) {
                    int childLayoutRes;
                    // The first bean's intro picks the layout. An empty intro gives 5 columns and
                    // the grid layout; any other intro gives 2 columns and the wide layout.
                    if (StringUtils.isEmpty(((ServerMenu.MenuBean) entries.get(0)).getIntro())) {
                        categoryRecycler.setLayoutManager(new GridLayoutManager(MoreServiceActivityNew.this, 5));
                        childLayoutRes = ResourceIds2.item_service_grid;
                        Log.d("dbg", ">>>>=" + ((ServerMenu.MenuBean) entries.get(0)).getIntro());
                    } else {
                        categoryRecycler.setLayoutManager(new GridLayoutManager(MoreServiceActivityNew.this, 2));
                        childLayoutRes = ResourceIds2.item_service_wide;
                        Log.d("dbg", "<<<<<=" + ((ServerMenu.MenuBean) entries.get(0)).getIntro());
                    }
                    categoryRecycler.setAdapter(new ItemRecyclerAdapter(MoreServiceActivityNew.this,
                            entries, childLayoutRes) {

                        @Override
                        public void bindItem(ItemViewHolder viewHolder, Object data, int position) {
                            bindItem(viewHolder, (ServerMenu.MenuBean) data, position);
                        }


                        public void bindItem(ItemViewHolder holder, ServerMenu.MenuBean menuItem, int index) {
                            holder.setText(ResourceIds.item_name, menuItem.getMenu_name());
                            holder.setImageRes(ResourceIds.item_icon, menuItem.getImgId());
                            // Unlike the other binders, this one sets the intro text only when the
                            // group uses the wide layout.
                            if (!StringUtils.isEmpty(menuItem.getIntro()) && childLayoutRes == ResourceIds2.item_service_wide) {
                                holder.setText(ResourceIds.item_intro, menuItem.getIntro());
                            }
                            Log.d("dbg", "getIntro=" + menuItem.getIntro());
                            holder.findView(ResourceIds.item_root).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ModuleRouter.openModule(MoreServiceActivityNew.this, menuItem.getMenu_name(), menuItem.getIcon(), menuItem.getImgId());
                                }
                            });
                        }

                    });
                }
            }

        };
        // Nested scrolling is turned off below, so the outer scroll view handles the gestures.
        typeRecycler.setAdapter(grAdapter);
        typeRecycler.setNestedScrollingEnabled(false);
    }

    /**
     * Builds the recent-resource grid with 5 columns over resList. This matches refreshData's
     * sizes: more than 5 items get 130dp and 1 to 5 items get 65dp.
     */
    public final void initGridRecycler() {
        grRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        // gridAdapter 的视图类型与列表组适配器中的主体布局不同
        gridAdapter = new ItemRecyclerAdapter(this, resList, ResourceIds2.item_service_grid) {

            @Override
            public void bindItem(ItemViewHolder viewHolder, Object data, int position) {
                bindItem(viewHolder, (ResInfo) data, position);
            }
            public void bindItem(ItemViewHolder itemHolder, ResInfo gridItem, int idx) {
                itemHolder.setText(ResourceIds.item_name, gridItem.getName());
                itemHolder.setImageRes(ResourceIds.item_icon, gridItem.getResid());
                itemHolder.findView(ResourceIds.item_root).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Recent items pass getUrl as the second argument, where menu beans pass
                        // getIcon. getResid serves as both the icon and the module id.
                        ModuleRouter.openModule(MoreServiceActivityNew.this, gridItem.getName(), gridItem.getUrl(), gridItem.getResid());
                    }
                });
            }

        };
        grRecycler.setAdapter(gridAdapter);
        grRecycler.setNestedScrollingEnabled(false);
    }

    /**
     * Called only from the park "16" branch of handleMenu. It shows singleListRecycler, whose rows
     * are names from typeNames with beans from typeGroups.
     */
    public final void initTypeRecyclerView() {
        // Show only the list section, hide the tab lists
        typeRecycler.setVisibility(View.GONE);
        menuRecycler.setVisibility(View.GONE);
        singleListRecycler.setVisibility(View.VISIBLE);
        singleListRecycler.setLayoutManager(new LinearLayoutManager(context));
        // Uses the inherited context field, not the activity reference that the click handler
        // uses.
        typeAdapter = new ItemRecyclerAdapter(context,
                typeNames, ResourceIds2.item_service_group) {

            @Override
            public void bindItem(ItemViewHolder viewHolder, Object data, int position) {
                bindItem(viewHolder, (String) data, position);
            }

            /**
             * 子项数据绑定
             */
            public void bindItem(ItemViewHolder viewHolder, String  item, int idx) {
                // Configure the category label
                viewHolder.setText(ResourceIds.group_title, item );

                RecyclerView categoryRecycler = (RecyclerView) viewHolder.findView(ResourceIds.group_recycler);
                // Each list was created with one bean, so a key from typeNames maps to a non-empty
                // list.
                List groupItems = (List) typeGroups.get(item);

                if (groupItems.size() > 0) {
                    // Select item layout and span based on item content (e.g., presence of 'intro')
                    int itemLayout;
                    // The first bean's intro picks the grid: 5 columns for an empty intro,
                    // otherwise 2 columns with the wide layout.
                    if (StringUtils.isEmpty(((ServerMenu.MenuBean) groupItems.get(0)).getIntro())) {
                        categoryRecycler.setLayoutManager(new GridLayoutManager(context, 5));
                        itemLayout = ResourceIds2.item_service_grid;
                    } else {
                        categoryRecycler.setLayoutManager(new GridLayoutManager(context, 2));
                        itemLayout = ResourceIds2.item_service_wide;
                    }

                    // The nested adapter binds each service item (ServerMenu.MenuBean) to its view
                    categoryRecycler.setAdapter(new ItemRecyclerAdapter(context,
                            groupItems, itemLayout) {

                        @Override
                        public void bindItem(ItemViewHolder viewHolder, Object data, int position) {
                            bindItem(viewHolder, (ServerMenu.MenuBean) data, position);
                        }

                        /**
                         * item 绑定
                         */
                        public void bindItem(ItemViewHolder subHolder, ServerMenu.MenuBean bean, int j) {
                            subHolder.setText(ResourceIds.item_name, bean.getMenu_name());
                            subHolder.setImageRes(ResourceIds.item_icon, bean.getImgId());
                            // The intro text is set whenever it is present, whichever layout the
                            // group uses.
                            if (!StringUtils.isEmpty(bean.getIntro())) {
                                subHolder.setText(ResourceIds.item_intro, bean.getIntro());
                            }

                            // item 点击事件
                            subHolder.findView(ResourceIds.item_root).setOnClickListener(new View.OnClickListener() {
                                @Override

                                public void onClick(View v) {
                                    ModuleRouter.openModule( MoreServiceActivityNew.this,  bean.getMenu_name(), bean.getIcon(), bean.getImgId());
                                }
                            });
                        }
                    });

                }
            }

        };
        singleListRecycler.setAdapter(typeAdapter);
        singleListRecycler.setNestedScrollingEnabled(false);
    }

    /**
     * 为您推荐
     */
    public final void initRecommendRecycler() {
        // Rows are group names from recommendNames, and their beans come from recommendGroups.
        recommendRecycler.setLayoutManager(new LinearLayoutManager(context));
        recommendAdapter = new ItemRecyclerAdapter(context,
                recommendNames, ResourceIds2.item_service_group) {

            @Override
            public void bindItem(ItemViewHolder viewHolder, Object data, int position) {
                bindItem(viewHolder, (String) data, position);
            }

            /**
             * 子项数据绑定
             */
            public void bindItem(ItemViewHolder viewHolder, String item, int position) {
                // Configure the category label
                viewHolder.setText(ResourceIds.group_title, "为您推荐");

                // Get nested recycler view and associated items
                RecyclerView categoryRecycler = (RecyclerView) viewHolder.findView(ResourceIds.group_recycler);
                // The row header is the same fixed text for every group. The item name is used
                // only to look up its beans.
                List groupItems = (List) recommendGroups.get(item);

                if (groupItems.size() > 0) {
                    // Select item layout and span based on item content (e.g., presence of 'intro')
                    int itemLayout;
                    // The first bean's intro picks 5 columns with the grid layout, or 2 columns
                    // with the wide layout.
                    if (StringUtils.isEmpty(((ServerMenu.MenuBean) groupItems.get(0)).getIntro())) {
                        categoryRecycler.setLayoutManager(new GridLayoutManager(context, 5));
                        itemLayout = ResourceIds2.item_service_grid;
                    } else {
                        categoryRecycler.setLayoutManager(new GridLayoutManager(context, 2));
                        itemLayout = ResourceIds2.item_service_wide;
                    }

                    // The nested adapter binds each service item (ServerMenu.MenuBean) to its view
                    categoryRecycler.setAdapter(new ItemRecyclerAdapter(context,
                            groupItems, itemLayout) {

                        @Override
                        public void bindItem(ItemViewHolder viewHolder, Object data, int position) {
                            bindItem(viewHolder, (ServerMenu.MenuBean) data, position);
                        }

                        /**
                         * item 绑定
                         */
                        public void bindItem(ItemViewHolder subHolder, ServerMenu.MenuBean bean, int j) {
                            subHolder.setText(ResourceIds.item_name, bean.getMenu_name());
                            subHolder.setImageRes(ResourceIds.item_icon, bean.getImgId());
                            if (!StringUtils.isEmpty(bean.getIntro())) {
                                subHolder.setText(ResourceIds.item_intro, bean.getIntro());
                            }

                            // item 点击事件
                            subHolder.findView(ResourceIds.item_root).setOnClickListener(new View.OnClickListener() {
                                @Override

                                public void onClick(View v) {
                                    ModuleRouter.openModule( MoreServiceActivityNew.this,  bean.getMenu_name(), bean.getIcon(), bean.getImgId());
                                }
                            });
                        }
                    });

                }
            }

        };
        // Nested scrolling is turned off below, so scrolling stays with the outer
        // CustomScrollView.
        recommendRecycler.setAdapter(recommendAdapter);
        recommendRecycler.setNestedScrollingEnabled(false);
    }

    /**
     * Switches tabs. It updates selectedTab, the text colours and indicators, and which list is
     * visible; singleListRecycler is hidden either way.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.tab_first) {
            selectedTab = 0;
            // The selected tab's text gets the blue highlight, and the other tab's text is set to
            // black.
            tabOneText.setTextColor(Color.parseColor("#377df1"));
            tabTwoText.setTextColor(Color.BLACK);
            tabOneIndicator.setVisibility(View.VISIBLE);
            tabTwoIndicator.setVisibility(View.INVISIBLE);

            // Regroups menuItems into grGroups with new lists, in first-appearance order. The
            // beans already hold their imgId from handleMenu, so it is not set again.
            grGroups.clear();
            for (ServerMenu.MenuBean bean : (List<ServerMenu.MenuBean>) menuItems) {
                if (grGroups.containsKey(bean.getType_name())) {
                    List list = (List) grGroups.get(bean.getType_name());
                    list.add(bean);
                } else {
                    List<ServerMenu.MenuBean> list1 = new ArrayList();
                    list1.add(bean);
                    grGroups.put(bean.getType_name(), list1);
                }
            }
            // The first tab shows typeRecycler, which holds grAdapter.
            typeRecycler.setVisibility(View.VISIBLE);
            menuRecycler.setVisibility(View.GONE);
            singleListRecycler.setVisibility(View.GONE);
        } else if (v.getId() == ResourceIds.tab_second) {
            // The second tab does not regroup anything. It only switches to menuRecycler, whose
            // data handleMenu already built.
            selectedTab = 1;
            tabOneText.setTextColor(Color.BLACK);
            tabTwoText.setTextColor(Color.parseColor("#377df1"));
            tabOneIndicator.setVisibility(View.INVISIBLE);
            tabTwoIndicator.setVisibility(View.VISIBLE);

            typeRecycler.setVisibility(View.GONE);
            menuRecycler.setVisibility(View.VISIBLE);
            singleListRecycler.setVisibility(View.GONE);
        }
    }


    /**
     * Runs at the end of each menu response. It refreshes the recent section, reapplies visibility
     * for the park id and selected tab, and refreshes the grid again.
     */
    public final void reloadData() {

        // This also adds a new one-shot layout listener for parks other than "16", so the bar is
        // placed again after the new lists lay out.
        refreshData();
        String appType = SpUtils.getString(AppConstants.KEY_PARK_ID);


        if ("16".equals(appType)) {
            headingView.setVisibility(View.GONE);
            headerSection.setVisibility(View.GONE);
            typeRecycler.setVisibility(View.GONE);
            menuRecycler.setVisibility(View.GONE);

            singleListRecycler.setVisibility(View.VISIBLE);

            // Refills resList from the same App list that refreshData used for this park.
            resList.clear();
            resList.addAll(App.ntRecentResList);

        } else {
            headingView.setVisibility(View.VISIBLE);
            headerSection.setVisibility(View.VISIBLE);
            singleListRecycler.setVisibility(View.GONE);

            if (selectedTab == 0) {
                typeRecycler.setVisibility(View.VISIBLE);
                menuRecycler.setVisibility(View.GONE);
            } else {
                typeRecycler.setVisibility(View.GONE);
                menuRecycler.setVisibility(View.VISIBLE);
            }

            resList.clear();
            resList.addAll(App.recentResList);

        }
        // refreshData has already created gridAdapter by this point, so this normally takes the
        // notify branch.
        if (null == gridAdapter) {
            initGridRecycler();
        } else {
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the latest one-shot layout listener. Each refreshData outside park "16" replaces it.
     */
    public ViewTreeObserver.OnGlobalLayoutListener listener;
}
