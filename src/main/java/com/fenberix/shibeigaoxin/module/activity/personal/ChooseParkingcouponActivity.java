/*
 * Lets the user pick which customers may use a coupon. The customer list is loaded once; each user
 * gets an uppercase initial, taken from the pinyin of a Chinese first character or the character
 * itself, with "#" for anything that is not a letter. Users are sorted by that initial, and the
 * first position of each initial goes into headIndexMap, which row binding and side-bar scrolling
 * both read. Tapping a row or the select-all button sets each user's iscouponauth to "1" or "0".
 * The confirm button joins the custccid values of the "1" users into ccids, posts them, and closes
 * the screen if the post succeeds.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.bean.CompanyCustList;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.SideBar;

import dialogs.SideBarListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

/**个人模块 - 选择可用券的用户
 */
public class ChooseParkingcouponActivity extends com.fenberix.shibeigaoxin.module.base.BaseActivity {

    public TextView letterHint;//滚动到对应的首字母;
    public SideBar sideBar;
    public TextView confirmView;//确定按钮;
    public RecyclerView recyclerView;//用户列表;
    public ItemRecyclerAdapter adapter;//用户列表适配器;
    /**
     * Maps an initial (String) to the Integer index of the first sorted row with that initial. It
     * is rebuilt after every successful load and is null until then.
     */
    public ArrayMap headIndexMap;//首字母对应的列表位置;
    /**
     * A raw List holding CompanyCustList.UserListBean items, so every read casts. It is cleared
     * and refilled in place, and the adapter is built over this same object.
     */
    public List userList = new ArrayList<CompanyCustList.UserListBean>();//用户列表;
    public TextView selectAllView;//全选按钮;
    /**
     * Kept in step with the select-all button text: true while it reads "取消全选". Both the row
     * clicks and the select-all click update it.
     */
    public boolean isAllSelected = false;//是否全部选中
    /**
     * Rebuilt from scratch on each confirm click as comma-separated custccid values, then sent by
     * submitCouponSelection as "custids".
     */
    public String ccids = "";//当前选择的 客户ccid集合
    public LinearLayout emptyView;
    public LinearLayout contentView;
    public RelativeLayout listContainer;//列表容器;

    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_choose_parking_coupon;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("选择可用券的用户");
        setTitleBarDrawable(DrawableIds.title_bar_background);
        bindViews();
        // The list is loaded only here, so the adapter, headIndexMap and the row states do not
        // exist until the first response arrives.
        setRefreshEnabled(false);
        loadCustList();//加载客户列表;
    }

    /**
     * 加载客户列表
     */
    private void loadCustList() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // An empty params map is sent. The progress indicator is shown in onStart and hidden again
        // in onNext, onCompleted and onError, so it is cleared whichever way the call ends.
        subscribe(apiClient.getApi(params).selectCompanyCustList(params).map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber<CompanyCustList>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showProgress();
            }

            @Override
            public void onNext(CompanyCustList companyCustList) {
                super.onNext(companyCustList);
                hideProgress();
                // Clearing first means a repeated load replaces the rows instead of appending to
                // them.
                userList.clear();
                for (CompanyCustList.UserListBean userListBean : companyCustList.getUserList()) {
                    userList.add(userListBean);
                }
                //计算用户集合每个 用户名姓名的拼音简拼;
                for (int i = 0; i < userList.size(); i++) {
                    // A null name, or one that is blank after trimming, goes under "#".
                    if (((CompanyCustList.UserListBean) userList.get(i)).getRelname() != null) {
                        // The trimmed name is used, so a name such as " 李" takes its initial from
                        // "李", not from the leading space.
                        if (((CompanyCustList.UserListBean) userList.get(i)).getRelname().trim().length() >= 1) {
                            String head = toPinyinInitial(((CompanyCustList.UserListBean) userList.get(i)).getRelname().trim().substring(0, 1));
                            String headFirstletter = ((CompanyCustList.UserListBean) userList.get(i)).getRelname().trim().substring(0, 1);
                            // Non-Chinese characters pass through toPinyinInitial unchanged except
                            // for upper-casing. So "1" or "@" comes back as itself, and it lands
                            // under "#" when StringUtils.isLetter rejects it.
                            boolean isLetter = StringUtils.isLetter(head);
                            if (isLetter) {
                                ((CompanyCustList.UserListBean) userList.get(i)).setHead(head);
                            } else {
                                //其他字符归入#
                                ((CompanyCustList.UserListBean) userList.get(i)).setHead("#");
                            }
                        } else {
                            ((CompanyCustList.UserListBean) userList.get(i)).setHead("#");
                        }
                    } else {
                        ((CompanyCustList.UserListBean) userList.get(i)).setHead("#");
                    }
                }

                //按照首字母排序
                Collections.sort(userList, new Comparator<CompanyCustList.UserListBean>() {
                    public int compare(CompanyCustList.UserListBean a, CompanyCustList.UserListBean b) {
                        // This is plain String order, and "#" (0x23) sorts before "A" to "Z" (0x41
                        // onward), so the "#" section is always at the top. Collections.sort is
                        // stable, so users with the same initial keep the order the server sent
                        // them in.
                        return a.getHead().compareTo(b.getHead());
                    }
                });

                //更新点击字母时要滑动到的指定位置的表
                headIndexMap = new ArrayMap();
                // This runs after sorting, so the indexes match the rows the adapter shows. Only
                // the first index seen for each initial is stored. For sorted heads [#, L, L, W]
                // the map is {#:0, L:1, W:3}.
                for (int i = 0; i < userList.size(); i++) {
                    ((CompanyCustList.UserListBean) userList.get(i)).setHeadindex(i);
                    if (!headIndexMap.containsKey(((CompanyCustList.UserListBean) userList.get(i)).getHead()))
                        headIndexMap.put(((CompanyCustList.UserListBean) userList.get(i)).getHead(), i);
                }
                // On a later load the adapter already wraps userList, and setting it again makes
                // the RecyclerView rebind against the refilled list.
                if (adapter == null)
                    initRecyclerView();
                else
                    recyclerView.setAdapter(adapter);

                // An empty response hides the list and shows the empty layout, which is the same
                // state a failed load leaves.
                if (userList.size() > 0) {
                    contentView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    listContainer.setVisibility(View.VISIBLE);
                } else {
                    contentView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    listContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCompleted() {
                hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                hideProgress();
                ToastUtils.show(ChooseParkingcouponActivity.this.context, "加载失败");
                contentView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                listContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 取首个字符的拼音首字母(大写)
     */
    public static String toPinyinInitial(String str) {
        // Only the first character of str is read, so callers pass a one-character substring. An
        // empty str throws at charAt.
        StringBuffer pybf = new StringBuffer();
        pybf.setLength(0);
        char curchar = str.charAt(0);
        // pinyin4j returns null for a character that is not Chinese. For a Chinese character it
        // returns readings with tone digits, for example "zhang1" for 张.
        String[] temp = PinyinHelper.toHanyuPinyinStringArray(curchar);
        if (temp != null) {
            // Only the first reading is used for a character with several readings. Its first
            // letter is then upper-cased: "zhang1" gives 'z', which becomes "Z".
            pybf.append(temp[0].charAt(0));
        } else {
            pybf.append(curchar);
        }
        return pybf.toString().toUpperCase();
    }

    private void initRecyclerView() {
        //用户信息列表;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemRecyclerAdapter(this, userList, ResourceIds2.item_choose_coupon_user) {

            @Override
            public void bindItem(ItemViewHolder holder, Object data, int position) {
                bindUser(holder, (CompanyCustList.UserListBean) data, position);
            }

            public void bindUser(final ItemViewHolder holder, final CompanyCustList.UserListBean user, final int position) {
                holder.setText(ResourceIds.tv_name, StringUtils.nullToEmpty(user.getRelname()));
                holder.setText(ResourceIds.tv_phone, StringUtils.nullToEmpty(user.getTelphone()));
                holder.loadImage(ResourceIds.iv_avatar, DrawableIds.default_avatar, user.getImg());

                // The section header is shown only on the row whose position equals the first
                // index stored for its initial. With {#:0, L:1, W:3}, row 2 (head L) finds 1 ≠ 2,
                // so its header is hidden. Any head missing from the map would fail at the Integer
                // unboxing.
                if (((Integer) headIndexMap.get(user.getHead())).intValue() == position) {
                    holder.setVisibility(ResourceIds.tv_head, View.VISIBLE);
                    holder.setText(ResourceIds.tv_head, user.getHead());
                } else {
                    holder.setVisibility(ResourceIds.tv_head, View.GONE);
                }

                // Only the exact string "1" shows as checked. "0", null or any other value shows
                // as unchecked.
                if ("1".equals(user.getIscouponauth())) {
                    holder.setImageRes(ResourceIds.iv_check, DrawableIds.icon_checked);
                } else {
                    holder.setImageRes(ResourceIds.iv_check, DrawableIds.icon_unchecked);
                }
                holder.findView(ResourceIds.layout_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unchecking any row always resets the select-all button. Checking a row
                        // switches it to "取消全选" only when every row is at "1".
                        if ("1".equals(user.getIscouponauth())) {
                            user.setIscouponauth("0");
                            selectAllView.setText("全选");
                            isAllSelected = false;
                        } else {
                            user.setIscouponauth("1");
                            if (isAllCouponAuthorized(userList)) {
                                isAllSelected = true;//点击用户为选中时,依次判断是不是所有为全选状态, 切换按钮显示为取消全选
                                selectAllView.setText("取消全选");
                            }
                        }
                        // All rows are rebound, not just this one, because a change here can also
                        // flip the select-all text.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // 1 is LinearLayout VERTICAL, so a divider is drawn between the stacked rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    }

    /**
     * 判断集合内的用户是不是都已授权可用券
     */
    public final boolean isAllCouponAuthorized(List list) {
        boolean isAllAuthorized = true;
        // The loop does not stop at the first mismatch. Any single user not at "1" makes the
        // result false.
        for (int i = 0; i < list.size(); i++) {
            // Only "1" counts as authorized, matching how rows are shown as checked. An
            // empty list returns true.
            if (!"1".equals(((CompanyCustList.UserListBean) list.get(i)).getIscouponauth())) {
                isAllAuthorized = false;
            }
        }
        return isAllAuthorized;
    }

    private void bindViews() {
        selectAllView = findViewTyped(ResourceIds.tv_select_all, TextView.class);
        confirmView = findViewTyped(ResourceIds.tv_confirm, TextView.class);
        recyclerView = findViewTyped(ResourceIds.recycler_view, RecyclerView.class);
        emptyView = findViewTyped(ResourceIds.layout_empty, LinearLayout.class);
        contentView = findViewTyped(ResourceIds.layout_content, LinearLayout.class);
        sideBar = findViewTyped(ResourceIds.side_bar, SideBar.class);
        letterHint = findViewTyped(ResourceIds.tv_letter, TextView.class);
        listContainer = findViewTyped(ResourceIds.layout_list, RelativeLayout.class);

        // The side bar drives both the large letter overlay and the list position. The overlay is
        // hidden again when the touch ends.
        sideBar.setOnTouchingLetterChangedListener(new SideBarListener() {
            @Override
            public void onTouchingEnd() {
                letterHint.setVisibility(View.GONE);
            }

            @Override
            public void onTouchingLetterChanged(String s) {
                // The visibility is set only when the overlay is hidden, so dragging across
                // letters just updates its text.
                if (!letterHint.isShown()) {
                    letterHint.setVisibility(View.VISIBLE);
                }
                letterHint.setText(s);
                scrollToLetter(s);
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting from "" keeps ids from an earlier confirm from being sent again. With
                // users 12 and 34 checked, the loop builds ",12,34".
                ccids = "";
                for (CompanyCustList.UserListBean userListBean : (List<CompanyCustList.UserListBean>) userList) {
                    if ("1".equals(userListBean.getIscouponauth())) {
                        ccids = ccids + "," + userListBean.getCustccid();
                    }
                }
                if (!StringUtils.isEmpty(ccids)) {
                    // This drops the comma that the loop places before the first id, so ",12,34"
                    // becomes "12,34".
                    ccids = ccids.substring(1, ccids.length());
                }
                //提交选择的客户ccids;
                submitCouponSelection();
            }
        });

        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action follows isAllSelected rather than the rows' current states: it clears
                // every user when the button reads "取消全选" and checks every user otherwise.
                if (isAllSelected) {
                    isAllSelected = false;
                    selectAllView.setText("全选");
                    for (CompanyCustList.UserListBean userListBean : (List<CompanyCustList.UserListBean>) userList) {
                        userListBean.setIscouponauth("0");
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    isAllSelected = true;
                    for (CompanyCustList.UserListBean userListBean : (List<CompanyCustList.UserListBean>) userList) {
                        userListBean.setIscouponauth("1");
                    }
                    adapter.notifyDataSetChanged();
                    selectAllView.setText("取消全选");
                }
            }
        });

    }

    /**
     * 滚动到相对应的首字母
     */
    public final void scrollToLetter(String letter) {
        // "搜" and "#" both go to the top. "#" goes there because that section sorts first.
        if (letter.equals("搜") || letter.equals("#")) {
            recyclerView.scrollToPosition(0);
        } else {
            // A letter with no users under it is ignored, so the list stays where it is.
            if (headIndexMap.containsKey(letter)) {
                recyclerView.scrollToPosition((Integer) headIndexMap.get(letter));
            }
        }
    }

    /**
     * 提交选择的可用券用户
     */
    public final void submitCouponSelection() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The server receives the joined ids under the key "custids", for example "12,34".
        params.put("custids", ccids);
        subscribe(apiClient.getApi(params).setCustCouponAuth(params).map(new BaseActivity.ActivityResultFunc()), new ProgressSubscriber<String>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showProgress();
            }

            @Override
            public void onNext(String result) {
                super.onNext(result);
                hideProgress();
                ToastUtils.show(ChooseParkingcouponActivity.this.context, "使用成功！");
                // The screen closes only on success. On an error it stays open with the current
                // checks, so confirm can be pressed again.
                ChooseParkingcouponActivity.this.finish();
            }

            @Override
            public void onCompleted() {
                hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                hideProgress();
                ToastUtils.show(ChooseParkingcouponActivity.this.context, "提交失败");
            }
        });
    }
}
