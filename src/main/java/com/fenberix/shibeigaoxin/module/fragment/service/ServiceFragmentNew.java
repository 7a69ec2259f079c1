/*
 * Builds a service screen: a grid of recently used resources, a recommended-menu section and
 * tabbed lists of service menus grouped by type, all fetched for the park id kept in shared
 * preferences. createContentView inflates the layout and runs initViews, which binds views, sets
 * visibility and calls loadMenuData. Its result groups the menu beans into insertion-ordered maps,
 * creates each adapter on first use or notifies it after, then calls updateViews and refreshData.
 * Park id "16" shows only the third list and hides the header and tabs; other parks show the two
 * tabs and pin the resource container while scrolling. onResume and reload refill the recent
 * resources again.
 */
package com.fenberix.shibeigaoxin.module.fragment.service;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import rx.Subscriber;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.ResInfo;
import com.fenberix.shibeigaoxin.bean.ServerMenu;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.ScreenUtils;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.view.CustomScrollView;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import app.navigation.ModuleRouter;

public class ServiceFragmentNew extends BaseFragment implements View.OnClickListener {
    private View rootView;

    /**
     * Static and public, so every instance and any outside code share one list; refreshData and
     * reload clear and refill it in place from the App lists for the current park.
     */
    public static List resList = new ArrayList<>();

    private RelativeLayout titleBar;
    private RecyclerView resRecycler;
    private RecyclerView mainRecycler;
    private RecyclerView secondRecycler;
    private RecyclerView thirdRecycler;

    private RecyclerView recommendRecycler;
    private TextView titleText;
    private TextView recommendTitle;
    private LinearLayout tabServiceLayout;
    private LinearLayout tabOtherLayout;
    private TextView tabServiceText;
    private TextView tabOtherText;
    private View tabServiceIndicator;
    private View tabOtherIndicator;
    private LinearLayout resContainer;

    private CustomScrollView scrollView;
    private LinearLayout headerContainer;
    private View divider;

    /**
     * Selected tab: 0 shows mainRecycler, 1 shows secondRecycler. It is kept across reloads
     * because initViews and updateViews read it when choosing visibility.
     */
    private int tabIndex = 0;
    /**
     * Last sticky offset applied to resContainer, saved by the scroll callbacks so the one-shot
     * layout listener can restore the same position after a relayout.
     */
    private int scrollY = 0;
    /**
     * Shared by mainTypeAdapter and thirdTypeAdapter; it holds the keys of whichever map was
     * filled last, mainTypeMap for most parks and thirdTypeMap for park "16".
     */
    private final List typeNames = new ArrayList();
    private final List secondTypeNames = new ArrayList();
    private final List recommendTypeNames = new ArrayList();
    /**
     * Raw menu lists from the server: grList feeds the first tab, qyList the second, tyList the
     * park "16" list and tjList the recommendations.
     */
    private final List grList = new ArrayList();
    private final List qyList = new ArrayList();
    private final List tyList = new ArrayList();
    private final List tjList = new ArrayList();

    /**
     * LinkedHashMap keeps type names in first-seen order, so groups appear on screen in the order
     * the server lists them; each value is a list of menu beans of one type.
     */
    private final LinkedHashMap mainTypeMap = new LinkedHashMap();
    private final LinkedHashMap secondTypeMap = new LinkedHashMap();
    private final LinkedHashMap thirdTypeMap = new LinkedHashMap();
    private final LinkedHashMap recommendMap = new LinkedHashMap();

    private LinearLayout resGroupLayout;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private ItemRecyclerAdapter mainTypeAdapter;
    private ItemRecyclerAdapter secondTypeAdapter;
    private ItemRecyclerAdapter resAdapter;
    private ItemRecyclerAdapter thirdTypeAdapter;
    private ItemRecyclerAdapter recommendTypeAdapter;

    /**
     * Outer vertical list with one row per type name; each row builds its own inner grid adapter
     * for that type's menus every time it is bound.
     */
    private void setupMainList() {
        mainRecycler.setLayoutManager(new LinearLayoutManager(this.getActivity()));

        mainTypeAdapter = new ItemRecyclerAdapter(this.getContext(), typeNames, R.layout.main_type_item) {
            @Override
            public void bindItem(ItemViewHolder holder, final Object item, int position) {
                bindTypeItem(holder, (String) item, position);
            }

            public void bindTypeItem(ItemViewHolder view, String item, int pos) {
                view.setText(R.id.type_name, item);
                RecyclerView itemRecyclerView = (RecyclerView) view.findView(R.id.type_items);
                // The name comes from typeNames, which was filled from this map's keys, so the
                // lookup finds a list as long as both were built from the same map.
                List itemList = (List) mainTypeMap.get(item);
                if (itemList.size() > 0) {
                    final int itemLayout;
                    // The first bean in a group picks the layout for the whole group: an empty
                    // intro gives a 5-column compact grid, otherwise a 2-column card grid. For
                    // example, 7 beans without intro fill two rows of 5 and 2.
                    if (StringUtils.isEmpty(((ServerMenu.MenuBean) itemList.get(0)).getIntro())) {
                        itemRecyclerView.setLayoutManager(new GridLayoutManager(ServiceFragmentNew.this.getContext(), 5));
                        itemLayout = R.layout.main_type_default_item;
                    } else {
                        itemRecyclerView.setLayoutManager(new GridLayoutManager(ServiceFragmentNew.this.getContext(), 2));
                        itemLayout = R.layout.main_type_recommend_item;
                    }
                    ItemRecyclerAdapter adapter = new ItemRecyclerAdapter(ServiceFragmentNew.this.getContext(), itemList, itemLayout) {

                        @Override
                        public void bindItem(ItemViewHolder holder, final Object item, int position) {
                            bindMenuItem(holder, (ServerMenu.MenuBean) item, position);
                        }

                        public void bindMenuItem(ItemViewHolder holder, final ServerMenu.MenuBean menu, int pos) {
                            holder.setText(R.id.main_item_name, menu.getMenu_name());
                            holder.setImageRes(R.id.main_item_icon, menu.getImgId());
                            // Also checks the chosen layout, so in a group whose first bean had no
                            // intro, a later bean's intro is not written into the compact 5-column
                            // cell.
                            if (!StringUtils.isEmpty(menu.getIntro()) && itemLayout == R.layout.main_type_recommend_item) {
                                holder.setText(R.id.recommend_item_type_name, menu.getIntro());
                            }
                            holder.findView(R.id.main_type_item).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Clicks pass the menu name, icon and image id that
                                    // onMenuLoaded resolved through ModuleRouter.moduleIdOf.
                                    ModuleRouter.openModule((BaseActivity) ServiceFragmentNew.this.getActivity(), menu.getMenu_name(), menu.getIcon(), menu.getImgId());
                                }
                            });
                        }

                    };

                    itemRecyclerView.setAdapter(adapter);
                }
            }

        };

        mainRecycler.setAdapter(mainTypeAdapter);

        // Disabling nested scrolling leaves all scrolling to the outer CustomScrollView, whose
        // scroll callback drives the sticky header.
        mainRecycler.setNestedScrollingEnabled(false);
    }

    /**
     * Five-column grid over the static resList; refreshData sizes its height to one or two rows
     * and calls this only when no adapter exists yet.
     */
    private void setupResGrid() {
        resRecycler.setLayoutManager(new GridLayoutManager(this.getActivity(), 5));

        resAdapter = new ItemRecyclerAdapter(this.getContext(), resList, R.layout.main_type_default_item) {
            @Override
            public void bindItem(ItemViewHolder holder, final Object item, int position) {
                bindResItem(holder, (ResInfo) item, position);
            }

            public void bindResItem(ItemViewHolder holder, final ResInfo res, int pos) {
                holder.setText(R.id.main_item_name, res.getName());
                holder.setImageRes(R.id.main_item_icon, res.getResid());
                holder.findView(R.id.main_type_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Resources open the same way as menus, but with their URL in the place
                        // where menus pass their icon.
                        ModuleRouter.openModule((BaseActivity) ServiceFragmentNew.this.getActivity(), res.getName(), res.getUrl(), res.getResid());
                    }
                });
            }
        };
        resRecycler.setAdapter(resAdapter);

        resRecycler.setNestedScrollingEnabled(false);
    }

    /**
     * Used only for park "16"; besides building the adapter it hides the two tab lists and shows
     * the third, so it sets visibility on its own even before updateViews runs.
     */
    private void setupThirdList() {
        mainRecycler.setVisibility(View.GONE);
        secondRecycler.setVisibility(View.GONE);
        thirdRecycler.setVisibility(View.VISIBLE);
        thirdRecycler.setLayoutManager(new LinearLayoutManager(this.getActivity()));

        thirdTypeAdapter = new ItemRecyclerAdapter(this.getContext(), typeNames, R.layout.main_type_item) {
            @Override
            public void bindItem(ItemViewHolder holder, final Object item, int position) {
                bindTypeItem(holder, (String) item, position);
            }

            public void bindTypeItem(ItemViewHolder view, String item, int pos) {
                view.setText(R.id.type_name, item);
                RecyclerView itemRecyclerView = (RecyclerView) view.findView(R.id.type_items);
                // Reads thirdTypeMap, while the shared typeNames list was refilled from that map's
                // keys just before this adapter is built or notified.
                List itemList = (List) thirdTypeMap.get(item);
                if (itemList.size() > 0) {
                    final int itemLayout;
                    ServerMenu.MenuBean menuBean = (ServerMenu.MenuBean) itemList.get(0);
                    if (StringUtils.isEmpty(menuBean.getIntro())) {
                        itemRecyclerView.setLayoutManager(new GridLayoutManager(ServiceFragmentNew.this.getContext(), 5));
                        itemLayout = R.layout.main_type_default_item;
                    } else {
                        itemRecyclerView.setLayoutManager(new GridLayoutManager(ServiceFragmentNew.this.getContext(), 2));
                        itemLayout = R.layout.main_type_recommend_item;
                    }
                    ItemRecyclerAdapter adapter = new ItemRecyclerAdapter(ServiceFragmentNew.this.getContext(), itemList, itemLayout) {

                        @Override
                        public void bindItem(ItemViewHolder holder, final Object item, int position) {
                            bindMenuItem(holder, (ServerMenu.MenuBean) item, position);
                        }

                        public void bindMenuItem(ItemViewHolder holder, final ServerMenu.MenuBean menu, int pos) {
                            holder.setText(R.id.main_item_name, menu.getMenu_name());
                            holder.setImageRes(R.id.main_item_icon, menu.getImgId());
                            if (!StringUtils.isEmpty(menu.getIntro())) {
                                holder.setText(R.id.recommend_item_type_name, menu.getIntro());
                            }
                            holder.findView(R.id.main_type_item).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ModuleRouter.openModule((BaseActivity) ServiceFragmentNew.this.getActivity(), menu.getMenu_name(), menu.getIcon(), menu.getImgId());
                                }
                            });
                        }

                    };

                    itemRecyclerView.setAdapter(adapter);
                }

            }
        };

        thirdRecycler.setAdapter(thirdTypeAdapter);

        thirdRecycler.setNestedScrollingEnabled(false);

    }

    /**
     * Builds the recommended section from recommendTypeNames and recommendMap; it is built for
     * every park, before the park-specific lists.
     */
    private void setupRecommendList() {
        recommendRecycler.setLayoutManager(new LinearLayoutManager(this.getActivity()));

        recommendTypeAdapter = new ItemRecyclerAdapter(this.getContext(), recommendTypeNames, R.layout.main_type_item) {
            @Override
            public void bindItem(ItemViewHolder holder, final Object item, int position) {
                bindTypeItem(holder, (String) item, position);
            }

            public void bindTypeItem(ItemViewHolder view, String item, int pos) {
                // Every recommended group shows the same fixed heading instead of its type name,
                // so several groups would carry identical titles.
                view.setText(R.id.type_name, "为您推荐");
                RecyclerView itemRecyclerView = (RecyclerView) view.findView(R.id.type_items);
                List itemList = (List) recommendMap.get(item);
                if (itemList.size() > 0) {
                    final int itemLayout;
                    if (StringUtils.isEmpty(((ServerMenu.MenuBean) itemList.get(0)).getIntro())) {
                        itemRecyclerView.setLayoutManager(new GridLayoutManager(ServiceFragmentNew.this.getContext(), 5));
                        itemLayout = R.layout.main_type_default_item;
                    } else {
                        itemRecyclerView.setLayoutManager(new GridLayoutManager(ServiceFragmentNew.this.getContext(), 2));
                        itemLayout = R.layout.main_type_recommend_item;
                    }
                    ItemRecyclerAdapter adapter = new ItemRecyclerAdapter(ServiceFragmentNew.this.getContext(), itemList, itemLayout) {

                        @Override
                        public void bindItem(ItemViewHolder holder, final Object item, int position) {
                            bindMenuItem(holder, (ServerMenu.MenuBean) item, position);
                        }

                        public void bindMenuItem(ItemViewHolder holder, final ServerMenu.MenuBean menu, int pos) {
                            holder.setText(R.id.main_item_name, menu.getMenu_name());
                            holder.setImageRes(R.id.main_item_icon, menu.getImgId());
                            if (!StringUtils.isEmpty(menu.getIntro())) {
                                holder.setText(R.id.recommend_item_type_name, menu.getIntro());
                            }
                            holder.findView(R.id.main_type_item).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ModuleRouter.openModule((BaseActivity) ServiceFragmentNew.this.getActivity(), menu.getMenu_name(), menu.getIcon(), menu.getImgId());
                                }
                            });
                        }

                    };

                    itemRecyclerView.setAdapter(adapter);
                }
            }
        };

        recommendRecycler.setAdapter(recommendTypeAdapter);

        recommendRecycler.setNestedScrollingEnabled(false);
    }

    /**
     * Must run after rootView is inflated; it ends by starting the menu request, so every view the
     * result touches is found by then.
     */
    private void initViews() {
        titleBar = rootView.findViewById(R.id.title_bar);
        titleText = rootView.findViewById(R.id.head_title);
        titleText.setText("服 务");
        // Called right after titleBar is found, because setupTitleBar reads and changes that
        // view's layout params.
        setupTitleBar();

        recommendTitle = findViewTyped(R.id.tv_recommend_title, TextView.class, rootView);

        resRecycler = findViewTyped(R.id.res_items, RecyclerView.class, rootView);
        mainRecycler = findViewTyped(R.id.tabLayout, RecyclerView.class, rootView);

        secondRecycler = findViewTyped(R.id.tab_Layout_second, RecyclerView.class, rootView);
        thirdRecycler = findViewTyped(R.id.tab_Layout_third, RecyclerView.class, rootView);
        recommendRecycler = findViewTyped(R.id.tab_Layout_four, RecyclerView.class, rootView);

        tabServiceLayout = findViewTyped(R.id.tab_service, LinearLayout.class, rootView);
        tabOtherLayout = findViewTyped(R.id.tab_other, LinearLayout.class, rootView);

        tabServiceText = findViewTyped(R.id.tab_text_service, TextView.class, rootView);
        tabOtherText = findViewTyped(R.id.tab_text_other, TextView.class, rootView);

        tabServiceIndicator = findViewTyped(R.id.tab_indicator_service, View.class, rootView);
        tabOtherIndicator = findViewTyped(R.id.tab_indicator_other, View.class, rootView);

        scrollView = findViewTyped(R.id.main_scroller, CustomScrollView.class, rootView);

        resContainer = findViewTyped(R.id.resContainer, LinearLayout.class, rootView);

        headerContainer = findViewTyped(R.id.headerContainer, LinearLayout.class, rootView);

        resGroupLayout = findViewTyped(R.id.resGroupLayout, LinearLayout.class, rootView);
        divider = findViewTyped(R.id.divider, View.class, rootView);

        tabServiceLayout.setOnClickListener(this);
        tabOtherLayout.setOnClickListener(this);

        // keep the tab bar pinned once the scroll passes the header position
        scrollView.setCallbacks(new CustomScrollView.ScrollCallbacks() {
            @Override
            public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
                // Example: with the header at 400px, scroll offsets of 150 and 600 give
                // translations of 400 and 600, so the container holds at the header until the
                // scroll passes it, then follows the scroll.
                int headerTop = headerContainer.getTop();
                int stickyTop = Math.max(top, headerTop);
                resContainer.setTranslationY(stickyTop);
                scrollY = stickyTop;
            }
        });

        // Park id "16" selects the single-list layout; every other value, including a missing one,
        // gets the header, tabs and sticky resource container.
        String areaCode = SpUtils.getString(AppConstants.KEY_PARK_ID);
        if ("16".equals(areaCode)) {
            resContainer.setVisibility(View.GONE);
            headerContainer.setVisibility(View.GONE);
            mainRecycler.setVisibility(View.GONE);
            secondRecycler.setVisibility(View.GONE);
            thirdRecycler.setVisibility(View.VISIBLE);
        } else {
            resContainer.setVisibility(View.VISIBLE);
            headerContainer.setVisibility(View.VISIBLE);
            thirdRecycler.setVisibility(View.GONE);
            if (tabIndex == 0) {
                mainRecycler.setVisibility(View.VISIBLE);
                secondRecycler.setVisibility(View.GONE);
            } else {
                mainRecycler.setVisibility(View.GONE);
                secondRecycler.setVisibility(View.VISIBLE);
            }
        }

        // The menu request starts only after visibility is set, so its callback can safely toggle
        // views and create adapters.
        loadMenuData();
    }

    /**
     * Refills recent resources for the current park, sizes their grid, toggles the divider and,
     * for most parks, re-arms the sticky positioning. It runs from onResume and at the end of
     * every menu load through updateViews.
     */
    private void refreshData() {
        String areaCode = SpUtils.getString(AppConstants.KEY_PARK_ID);
        if ("16".equals(areaCode)) {
            resList.clear();
            resList.addAll(App.ntRecentResList);
        } else {
            resList.clear();
            resList.addAll(App.recentResList);
        }

        // Height follows the 5-column grid: 6 to 10 items need two rows, so 130dp; 1 to 5 items
        // fit one 65dp row; with none the whole resource group is hidden.
        if (resList.size() > 5) {
            LinearLayout.LayoutParams resParams = (LinearLayout.LayoutParams) resRecycler.getLayoutParams();
            resParams.height = StringUtils.dp2px(context, 130.0F);
            resRecycler.setLayoutParams(resParams);
            resGroupLayout.setVisibility(View.VISIBLE);
        } else if (resList.size() > 0) {
            LinearLayout.LayoutParams resParams = (LinearLayout.LayoutParams) resRecycler.getLayoutParams();
            resParams.height = StringUtils.dp2px(context, 65.0F);
            resRecycler.setLayoutParams(resParams);
            resRecycler.setVisibility(View.VISIBLE);
            resGroupLayout.setVisibility(View.VISIBLE);
        } else {
            resGroupLayout.setVisibility(View.GONE);
        }

        // The first call builds the grid; later calls only notify, since resList was refilled in
        // place.
        if (resAdapter == null) {
            setupResGrid();
        } else {
            resAdapter.notifyDataSetChanged();
        }

        // The divider is hidden only when both recommendations and recent resources are empty;
        // tjList is still empty if this runs before the first menu load.
        if (tjList.isEmpty() && resList.isEmpty()) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        // A new listener is added on every refresh for most parks; each removes itself after its
        // first run with the header shown.
        if (!"16".equals(areaCode)) {
            // position the tab bar once the resource group has been laid out
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Waits for a layout that shows the header: while the tab is hidden, the
                    // header has not been laid out and its top reads 0.
                    if (!headerContainer.isShown()) {
                        return;
                    }
                    ScreenUtils.getScreenMetrics(context);
                    getStatusBarHeight();
                    headerContainer.getHeight();
                    // Reuses the saved scrollY, so if the user had scrolled past the header, the
                    // container goes back to the same offset instead of jumping back to the
                    // header.
                    int stickyTop = Math.max(scrollY, headerContainer.getTop());
                    resContainer.setTranslationY(stickyTop);
                    resContainer.setVisibility(View.VISIBLE);
                    // One-shot once the header shows: the listener removes itself so later layout
                    // passes don't reset the translation.
                    resGroupLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            };
            resGroupLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            // The scroll callback is set again with the same formula as in initViews, so the
            // sticky behavior stays the same after a refresh.
            scrollView.setCallbacks(new CustomScrollView.ScrollCallbacks() {
                @Override
                public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
                    int stickyTop = Math.max(top, headerContainer.getTop());
                    resContainer.setTranslationY(stickyTop);
                    scrollY = stickyTop;
                }
            });
        }
    }

    /**
     * Makes the title bar tall enough to sit under a transparent status bar; when
     * getStatusBarHeight returns -1 the bar keeps its layout height and default background.
     */
    private void setupTitleBar() {
        int statusBarHeight = getStatusBarHeight();
        if (statusBarHeight != -1) {
            // Example: a 24px status bar plus the title height converted from dp gives the bar's
            // total pixel height.
            int height = statusBarHeight + StringUtils.dp2px(getActivity(), AppConstants.TITLE_BAR_HEIGHT);
            Log.d("ServiceFragmentNew", "height=" + height);
            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
            titleParams.height = height;
            titleBar.setLayoutParams(titleParams);
            titleBar.setBackgroundResource(R.drawable.bg_service_title);
        }
    }

    /**
     * Refreshes resource data first, then applies the same park and tab visibility rules as
     * initViews, so a new menu result always ends with the right list shown.
     */
    private void updateViews() {
        refreshData();
        if ("16".equals(SpUtils.getString(AppConstants.KEY_PARK_ID))) {
            resContainer.setVisibility(View.GONE);
            headerContainer.setVisibility(View.GONE);
            mainRecycler.setVisibility(View.GONE);
            secondRecycler.setVisibility(View.GONE);
            thirdRecycler.setVisibility(View.VISIBLE);
        } else {
            resContainer.setVisibility(View.VISIBLE);
            headerContainer.setVisibility(View.VISIBLE);
            thirdRecycler.setVisibility(View.GONE);
            if (tabIndex == 0) {
                mainRecycler.setVisibility(View.VISIBLE);
                secondRecycler.setVisibility(View.GONE);
            } else {
                mainRecycler.setVisibility(View.GONE);
                secondRecycler.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Requests the menus for the stored park id; the response arrives through onNext, and the page
     * is only rebuilt from onMenuLoaded.
     */
    private void loadMenuData() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        final String parkId = SpUtils.getString(AppConstants.KEY_PARK_ID);
        params.put("park_id", parkId);
        // The request is registered through the base fragment's subscribe, and FragmentResultFunc
        // maps the raw response before it reaches onNext.
        subscribe(this.apiClient.getApi(params).getServerMenu(params).map(new BaseFragment.FragmentResultFunc()), new Subscriber() {
            @Override
            public void onStart() {
                super.onStart();
            }

            // Rebuilds the recommendation groups for every park, then either the two tab groups or
            // the park "16" group; each map is cleared before grouping, so a reload never adds
            // duplicates.
            public void onMenuLoaded(ServerMenu menu) {
                tjList.clear();
                tjList.addAll(menu.getTjlist());
                recommendMap.clear();
                recommendTypeNames.clear();
                // group the menus by their type name
                for (ServerMenu.MenuBean bean : (List<ServerMenu.MenuBean>) tjList) {
                    // Resolves each bean's image id from its menu name before binding, because the
                    // item cells and click routing read getImgId.
                    bean.setImgId(ModuleRouter.moduleIdOf(bean.getMenu_name()));
                    if (recommendMap.containsKey(bean.getType_name())) {
                        ((List) recommendMap.get(bean.getType_name())).add(bean);
                        continue;
                    }
                    List list = new ArrayList<>();
                    list.add(bean);
                    recommendMap.put(bean.getType_name(), list);
                }
                // Copies keys in map order so the adapter rows follow the order in which each type
                // first appears.
                for (String typeName : (Set<String>) recommendMap.keySet()) {
                    recommendTypeNames.add(typeName);
                }
                // Adapters are created on the first result and only notified later, because their
                // lists and maps are refilled in place.
                if (recommendTypeAdapter == null) {
                    setupRecommendList();
                } else {
                    recommendTypeAdapter.notifyDataSetChanged();
                }
                // For most parks grList and qyList feed the two tabs; for park "16" only tyList is
                // grouped, into thirdTypeMap.
                if (!"16".equals(parkId)) {
                    grList.clear();
                    grList.addAll(menu.getGrlist());
                    qyList.clear();
                    qyList.addAll(menu.getQylist());
                    mainTypeMap.clear();
                    secondTypeMap.clear();
                    for (ServerMenu.MenuBean bean : (List<ServerMenu.MenuBean>) grList) {
                        bean.setImgId(ModuleRouter.moduleIdOf(bean.getMenu_name()));
                        if (mainTypeMap.containsKey(bean.getType_name())) {
                            ((List) mainTypeMap.get(bean.getType_name())).add(bean);
                            continue;
                        }
                        List list = new ArrayList<>();
                        list.add(bean);
                        mainTypeMap.put(bean.getType_name(), list);
                    }
                    // typeNames is cleared only after mainTypeMap is fully rebuilt, so the main
                    // adapter is notified with names that all exist in that map.
                    typeNames.clear();
                    for (String typeName : (Set<String>) mainTypeMap.keySet()) {
                        typeNames.add(typeName);
                    }
                    if (mainTypeAdapter == null) {
                        setupMainList();
                    } else {
                        mainTypeAdapter.notifyDataSetChanged();
                    }
                    // Same grouping for the second tab, into secondTypeMap and secondTypeNames,
                    // which belong to that tab alone.
                    for (ServerMenu.MenuBean bean : (List<ServerMenu.MenuBean>) qyList) {
                        bean.setImgId(ModuleRouter.moduleIdOf(bean.getMenu_name()));
                        if (secondTypeMap.containsKey(bean.getType_name())) {
                            ((List) secondTypeMap.get(bean.getType_name())).add(bean);
                            continue;
                        }
                        List list = new ArrayList<>();
                        list.add(bean);
                        secondTypeMap.put(bean.getType_name(), list);
                    }
                    secondTypeNames.clear();
                    for (String typeName : (Set<String>) secondTypeMap.keySet()) {
                        secondTypeNames.add(typeName);
                    }
                    if (secondTypeAdapter == null) {
                        setupSecondList();
                    } else {
                        secondTypeAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Park "16" reuses the shared typeNames list for thirdTypeMap, so typeNames no
                    // longer matches mainTypeMap after this branch runs.
                    tyList.clear();
                    tyList.addAll(menu.getTylist());
                    thirdTypeMap.clear();
                    for (ServerMenu.MenuBean bean : (List<ServerMenu.MenuBean>) tyList) {
                        bean.setImgId(ModuleRouter.moduleIdOf(bean.getMenu_name()));
                        if (thirdTypeMap.containsKey(bean.getType_name())) {
                            ((List) thirdTypeMap.get(bean.getType_name())).add(bean);
                            continue;
                        }
                        List list = new ArrayList<>();
                        list.add(bean);
                        thirdTypeMap.put(bean.getType_name(), list);
                    }
                    typeNames.clear();
                    for (String typeName : (Set<String>) thirdTypeMap.keySet()) {
                        typeNames.add(typeName);
                    }
                    if (thirdTypeAdapter == null) {
                        setupThirdList();
                    } else {
                        thirdTypeAdapter.notifyDataSetChanged();
                    }
                }
                // Runs last, so the visibility rules and refreshData see the finished lists and
                // the tjList that the divider check reads.
                updateViews();
            }

            @Override
            public void onNext(Object o) {
                // Each emitted item is treated as a ServerMenu and fully rebuilds the page.
                onMenuLoaded((ServerMenu) o);
            }

            @Override
            public void onCompleted() {
            }

            // Errors change nothing, so the menus from the last successful load stay on screen.
            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    /**
     * Second-tab list built from qyList groups; it is created hidden or shown according to
     * tabIndex through updateViews.
     */
    public final void setupSecondList() {
        secondRecycler.setLayoutManager(new LinearLayoutManager(this.getActivity()));

        secondTypeAdapter = new ItemRecyclerAdapter(this.getContext(), secondTypeNames, R.layout.main_type_item) {
            @Override
            public void bindItem(ItemViewHolder holder, final Object item, int position) {
                bindTypeItem(holder, (String) item, position);
            }

            public void bindTypeItem(ItemViewHolder view, String item, int pos) {
                view.setText(R.id.type_name, item);
                RecyclerView itemRecyclerView = (RecyclerView) view.findView(R.id.type_items);
                List itemList = (List) secondTypeMap.get(item);
                if (itemList.size() > 0) {
                    final int itemLayout;
                    if (StringUtils.isEmpty(((ServerMenu.MenuBean) itemList.get(0)).getIntro())) {
                        itemRecyclerView.setLayoutManager(new GridLayoutManager(ServiceFragmentNew.this.getContext(), 5));
                        itemLayout = R.layout.main_type_default_item;
                    } else {
                        itemRecyclerView.setLayoutManager(new GridLayoutManager(ServiceFragmentNew.this.getContext(), 2));
                        itemLayout = R.layout.main_type_recommend_item;
                    }
                    ItemRecyclerAdapter adapter = new ItemRecyclerAdapter(ServiceFragmentNew.this.getContext(), itemList, itemLayout) {

                        @Override
                        public void bindItem(ItemViewHolder holder, final Object item, int position) {
                            bindMenuItem(holder, (ServerMenu.MenuBean) item, position);
                        }

                        public void bindMenuItem(ItemViewHolder holder, final ServerMenu.MenuBean menu, int pos) {
                            holder.setText(R.id.main_item_name, menu.getMenu_name());
                            holder.setImageRes(R.id.main_item_icon, menu.getImgId());
                            if (!StringUtils.isEmpty(menu.getIntro())) {
                                holder.setText(R.id.recommend_item_type_name, menu.getIntro());
                            }
                            holder.findView(R.id.main_type_item).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ModuleRouter.openModule((BaseActivity) ServiceFragmentNew.this.getActivity(), menu.getMenu_name(), menu.getIcon(), menu.getImgId());
                                }
                            });
                        }

                    };

                    itemRecyclerView.setAdapter(adapter);
                }
            }
        };

        secondRecycler.setAdapter(secondTypeAdapter);

        secondRecycler.setNestedScrollingEnabled(false);
    }

    /**
     * Refills recent resources and restarts the menu request without rebuilding views; the sticky
     * positioning and resource sizing follow when the response reaches refreshData.
     */
    public void reload() {
        if ("16".equals(SpUtils.getString(AppConstants.KEY_PARK_ID))) {
            resList.clear();
            resList.addAll(App.ntRecentResList);
        } else {
            resList.clear();
            resList.addAll(App.recentResList);
        }
        if (resAdapter == null) {
            setupResGrid();
        } else {
            resAdapter.notifyDataSetChanged();
        }
        loadMenuData();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // Inflated without a parent, so the fragment base class decides where this view is
        // attached.
        rootView = inflater.inflate(R.layout.fragment_service_new, null);
        initViews();
        return rootView;
    }

    /**
     * Switches between the two tabs by highlighting the chosen label and indicator and showing its
     * list; the third list is always hidden here.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tab_service) {
            tabIndex = 0;
            tabServiceText.setTextColor(Color.parseColor("#377df1"));
            tabOtherText.setTextColor(Color.BLACK);
            tabServiceIndicator.setVisibility(View.VISIBLE);
            tabOtherIndicator.setVisibility(View.INVISIBLE);
            // Rebuilds mainTypeMap from grList, whose beans already carry image ids from the last
            // load, so the groups match the stored list again after a park "16" load.
            mainTypeMap.clear();
            for (ServerMenu.MenuBean bean : (List<ServerMenu.MenuBean>) grList) {
                if (mainTypeMap.containsKey(bean.getType_name())) {
                    ((List) mainTypeMap.get(bean.getType_name())).add(bean);
                    continue;
                }
                List list = new ArrayList<>();
                list.add(bean);
                mainTypeMap.put(bean.getType_name(), list);
            }
            mainRecycler.setVisibility(View.VISIBLE);
            secondRecycler.setVisibility(View.GONE);
            thirdRecycler.setVisibility(View.GONE);
        } else if (view.getId() == R.id.tab_other) {
            // The second tab needs no regrouping, since secondTypeMap is only written during menu
            // loads.
            tabIndex = 1;
            tabServiceText.setTextColor(Color.BLACK);
            tabOtherText.setTextColor(Color.parseColor("#377df1"));
            tabServiceIndicator.setVisibility(View.INVISIBLE);
            tabOtherIndicator.setVisibility(View.VISIBLE);
            mainRecycler.setVisibility(View.GONE);
            secondRecycler.setVisibility(View.VISIBLE);
            thirdRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Every time the fragment resumes, the recent resources are reloaded, picking up entries added
     * while other screens were open.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }
}
