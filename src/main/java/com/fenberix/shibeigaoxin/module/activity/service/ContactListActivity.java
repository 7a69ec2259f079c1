/*
 * Shows a company address book as a letter-indexed list and lets the user quit the company, rename
 * themselves or, as a type-4 user, remove members. loadContacts fetches the book, orders the
 * entries, gives each one a head letter, records where each head first appears in letterPositions,
 * and then binds the adapter over the shared contacts list. The side bar reads letterPositions to
 * scroll, and the adapter reads it to decide which rows get a section header, so both depend on a
 * load having finished. A successful delete posts a ConfContainer event, which this activity also
 * receives, so it reloads. A successful rename reloads directly.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import app.res.ColorIds;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.StyleIds;
import res.ViewIds;

import com.fenberix.shibeigaoxin.bean.AddressBook;
import com.fenberix.shibeigaoxin.bean.AddressBook.AddressbookBean;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.SideBar;

import dialogs.SideBarListener;

import widget.ProjectPopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import events.ConfContainer;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactListActivity extends BaseActivity implements View.OnClickListener {

    public RecyclerView          recyclerView;
    public LinearLayout          emptyLayout;
    public LinearLayout          listLayout;
    public TextView              companyNameView;
    public SideBar               sideBar;
    public TextView              letterOverlay;
    public RelativeLayout        listContainer;
    public ImageView             moreButton;

    /**
     * Ordered rows the adapter shows. Each load clears and refills this list in place, so the
     * adapter built over it always sees the current data.
     */
    public List<AddressbookBean> contacts           = new ArrayList<>();
    /**
     * Work buckets used while building contacts: type-4 entries go to the front of
     * specialContacts, type-13 entries follow them, and every other entry goes to otherContacts.
     */
    public List<AddressbookBean> specialContacts    = new ArrayList<>();
    public List<AddressbookBean> otherContacts      = new ArrayList<>();
    /**
     * Maps each head letter to the index of its first row in the sorted contacts. It stays null
     * until the first successful load.
     */
    public ArrayMap<String,Integer> letterPositions;

    public ItemRecyclerAdapter<AddressbookBean> adapter;
    public ProjectPopupWindow     popupWindow;

    public String companyId, userName;
    /**
     * Type of the signed-in user, taken from the address book response. It is -1 until then, and
     * only the value 4 turns on long-press deletion.
     */
    public int    userType = -1;

    @Override public int getLayoutId() { return LayoutIds.activity_contact_list; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("通讯录");
        setTitleBarDrawable(DrawableIds.ic_title_back);
        initViews();
        setRefreshEnabled(false);
        // Registering before the first load means a ConfContainer posted from here or elsewhere
        // triggers a reload; onDestroy unregisters.
        EventBus.getDefault().register(this);
        loadContacts();
    }

    @Override public void onDestroy() { super.onDestroy(); EventBus.getDefault().unregister(this); }

    /**
     * Every ConfContainer event, including the one deleteContact posts, refetches the whole list
     * from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(ConfContainer event) { loadContacts(); }

    /* ---------- 初始化视图 ---------- */
    private void initViews() {
        recyclerView     = findViewTyped(ViewIds.recycler_view, RecyclerView.class);
        emptyLayout      = findViewTyped(ViewIds.empty_layout   , LinearLayout.class);
        listLayout       = findViewTyped(ViewIds.list_layout    , LinearLayout.class);
        companyNameView  = findViewTyped(ViewIds.company_name   , TextView.class);
        sideBar          = findViewTyped(ViewIds.myletterlistview, SideBar.class);
        letterOverlay    = findViewTyped(ViewIds.dialog         , TextView.class);
        listContainer    = findViewTyped(ViewIds.rl_listcontainer, RelativeLayout.class);
        moreButton       = findViewTyped(ViewIds.more_iocn      , ImageView.class);

        // While the finger drags over the side bar, the overlay shows the touched letter and the
        // list jumps to it; releasing hides the overlay.
        sideBar.setOnTouchingLetterChangedListener(new SideBarListener() {
            @Override public void onTouchingLetterChanged(String letter) {
                if (!letterOverlay.isShown()) letterOverlay.setVisibility(View.VISIBLE);
                letterOverlay.setText(letter);
                scrollToLetter(letter);
            }
            @Override public void onTouchingEnd() { letterOverlay.setVisibility(View.GONE); }
        });
        moreButton.setOnClickListener(this);
    }

    /* ---------- 加载通讯录 ---------- */
    private void loadContacts() {
        // The address book request carries no parameters of its own.
        LinkedHashMap<String,String> p = new LinkedHashMap<>();
        subscribe(
                apiClient.getApi(p).companyAddressBook(p).map(new ActivityResultFunc()),
                new ProgressSubscriber<AddressBook>(this, this) {
                    @Override public void onStart()
                    { super.onStart(); showProgress(); }

                    @Override public void onNext(AddressBook book) {
                        super.onNext(book);
                        hideProgress();
                        initToolbarTitle(book.getCompany_name());
                        companyNameView.setText(book.getCompany_name());

                        companyId = book.getCompany_id();
                        userType  = book.getTypes();
                        userName  = book.getRelname();

                        // The lists are cleared first so that a reload replaces rows instead of
                        // appending duplicates.
                        contacts.clear(); specialContacts.clear(); otherContacts.clear();

                        for (AddressbookBean abb : book.getAddressbook()) {
                            // Example: for incoming types [13a, 4b, 7c, 4d], specialContacts
                            // becomes [4d, 4b, 13a], because each type-4 entry is inserted at
                            // index 0, and otherContacts becomes [7c].
                            if (abb.getTypes() == 4)            specialContacts.add(0, abb);
                            else if (abb.getTypes() == 13)      specialContacts.add(abb);
                            else                                otherContacts.add(abb);
                        }
                        contacts.addAll(specialContacts);
                        contacts.addAll(otherContacts);

                        for (int i = 0; i < contacts.size(); i++) {
                            // A name that is blank after trimming falls under "#". The comparator
                            // below needs every head to be non-null.
                            if (contacts.get(i).getRelname() != null) {
                                if (contacts.get(i).getRelname().trim().length() >= 1) {
                                    String initial = getPinyinInitial(
                                            contacts.get(i).getRelname().trim().substring(0, 1));
                                    // Type-4 and type-13 entries are filed under "#" whatever
                                    // their name, which keeps them in the top section.
                                    if (contacts.get(i).getTypes() == 4 || contacts.get(i).getTypes() == 13) {
                                        contacts.get(i).setHead("#");
                                    } else if (StringUtils.isLetter(initial)) {
                                        // Example heads: a name starting with 张 gives "Z", "alice"
                                        // gives "A", and "8号" gives "8", which is not a letter, so
                                        // it gets "#".
                                        contacts.get(i).setHead(initial);
                                    } else {
                                        contacts.get(i).setHead("#");
                                    }
                                } else {
                                    contacts.get(i).setHead("#");
                                }
                            } else {
                                contacts.get(i).setHead("#");
                            }
                        }

                        // "#" (0x23) sorts before every uppercase letter, so the "#" section comes
                        // first. Collections.sort is stable, so within each head the
                        // special-then-other order built above is kept.
                        Collections.sort(contacts, (o1, o2) -> o1.getHead().compareTo(o2.getHead()));

                        // Only the first index per head is stored. For heads [#, #, A, Z, Z] this
                        // yields {#:0, A:2, Z:3}, and setHeadindex records each row's own index.
                        letterPositions = new ArrayMap<>();
                        for (int i = 0; i < contacts.size(); i++) {
                            contacts.get(i).setHeadindex(i);
                            if (!letterPositions.containsKey(contacts.get(i).getHead()))
                                letterPositions.put(contacts.get(i).getHead(), i);
                        }
                        System.out.println(contacts.size() + "size");

                        /* ---------- adapter ---------- */
                        if (adapter == null) setupRecyclerView();
                        else { recyclerView.setAdapter(adapter); }

                        // The first load creates the adapter; later loads set the same adapter
                        // again, which makes the RecyclerView rebind every row from the refilled
                        // list. The empty layout replaces the list when no contacts came back.
                        if (contacts.size() > 0) {
                            listLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            listContainer.setVisibility(View.VISIBLE);
                        } else {
                            listLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            listContainer.setVisibility(View.GONE);
                        }
                    }

                    // On failure the previous list and header stay as they were; only the progress
                    // indicator is hidden.
                    @Override public void onError(Throwable e) {
                        e.printStackTrace(); hideProgress();
                    }
                    @Override public void onCompleted() { hideProgress(); }
                });
    }

    /* ---------- RecyclerView 配置 ---------- */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds the contacts list itself, not a copy. Binding reads letterPositions,
        // which exists by then because this is only called after loadContacts has filled it.
        adapter = new ItemRecyclerAdapter<AddressbookBean>(this, contacts,
                LayoutIds.contact_list_item) {

            @Override
            public void bindItem(ItemViewHolder h, AddressbookBean b, int pos) {
                // 基本信息
                h.setText(ViewIds.name, StringUtils.nullToEmpty(b.getRelname()));
                h.setText(ViewIds.phone, StringUtils.nullToEmpty(StringUtils.nullToEmpty(b.getTelphone())));
                // A member with state 2 shows the out-state marker in place of the photo, and the
                // photo is not loaded.
                if (b.getStates() == 2){
                    h.setVisibility(ViewIds.rl_out_state, View.VISIBLE);
                    h.setVisibility(ViewIds.rl_photo, View.GONE);
                } else {
                    h.setVisibility(ViewIds.rl_out_state, View.GONE);
                    h.setVisibility(ViewIds.rl_photo, View.VISIBLE);
                    h.loadImage(ViewIds.photo, DrawableIds.default_img, b.getImg());
                }

                // 字母索引
                if (letterPositions.get(b.getHead()) == pos) {
                    // A row shows the section header only if it is the first row of its head. With
                    // {#:0, A:2}, row 2 shows "A" and row 3 shows none.
                    h.setVisibility(ViewIds.catalog, View.VISIBLE);
                    h.setText(ViewIds.catalog, b.getHead());
                } else {
                    h.setVisibility(ViewIds.catalog, View.GONE);
                }
                // INVISIBLE, not GONE, keeps the badge's space so that rows line up whether or not
                // the member is type 4.
                h.setVisibility(ViewIds.is_sysadmin,
                        b.getTypes() == 4 ? View.VISIBLE : View.INVISIBLE);

                // 优惠券管理员角标显隐
                if ("1".equals(b.getIscouponadmin())) {
                    h.setVisibility(ViewIds.is_couponadmin, View.VISIBLE);
                } else {
                    h.setVisibility(ViewIds.is_couponadmin, View.GONE);
                }

                // 长按删除（仅管理员）
                if (userType == 4) {
                    // The position captured at bind time is the one later removed from contacts
                    // when the delete succeeds. Returning false leaves the long press unconsumed.
                    h.findView(ViewIds.contact_list_item_rl).
                            setOnLongClickListener(v -> {
                                showDeleteDialog(pos, b.getRelname(), b.getTelphone());
                                return false;
                            });
                }
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    /**
     * "搜" and "#" both scroll to the top, since the "#" section sorts first. A letter with no
     * contacts leaves the list where it is.
     */
    private void scrollToLetter(String letter) {
        if (letter.equals("搜") || letter.equals("#")) { recyclerView.scrollToPosition(0); }
        else if (letterPositions.containsKey(letter)) recyclerView.scrollToPosition(letterPositions.get(letter));
    }

    /**
     * Expects a non-empty string, since charAt(0) is read. It returns an uppercase one-character
     * initial.
     */
    public static String getPinyinInitial(String ch) {
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        char c = ch.charAt(0);
        // pinyin4j returns null for a character that is not Chinese, so that character is used as
        // is. For a Chinese character it returns readings such as "zhang1", and the first letter
        // of the first reading is used.
        String[] py = PinyinHelper.toHanyuPinyinStringArray(c);
        if (py != null) sb.append(py[0].charAt(0));
        else            sb.append(c);
        return sb.toString().toUpperCase();
    }

    /* ---------- 更多菜单 ---------- */
    @Override public void onClick(View v) { if (v.getId() == ViewIds.more_iocn) showPopupMenu(); }

    private void showPopupMenu() {
        View pop = LayoutInflater.from(this).inflate(LayoutIds.layout_people_more_popwindow, null);
        // A new popup is built on each tap of the more button and assigned to the field that the
        // listeners below dismiss.
        popupWindow = new ProjectPopupWindow(pop, -1, -1, true);

        RelativeLayout bt       = pop.findViewById(ViewIds.bt);
        TextView       tvDelete = pop.findViewById(ViewIds.tv_delete);
        TextView       tvRename = pop.findViewById(ViewIds.tvRename);

        ColorDrawable cd = new ColorDrawable(getResources().getColor(ColorIds.lucency_gray));
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // This option quits the company, and only after the user confirms in a dialog naming the
        // current company.
        tvDelete.setOnClickListener(v -> { popupWindow.dismiss();
            StringUtils.showConfirmDialog(this, context,
                    "确定要退出 " + companyNameView.getText().toString() + " 吗？", "退出",
                    dialog -> { dialog.dismiss(); popupWindow.dismiss(); quitCompany(); });
        });
        tvRename.setOnClickListener(v -> { popupWindow.dismiss(); showEditNameDialog(); });
        // Touching the popup's background dismisses it, and returning false lets the touch carry
        // on.
        bt.setOnTouchListener((v, e) -> { popupWindow.dismiss(); return false; });
        popupWindow.setOnDismissListener(() -> { });
        popupWindow.showAsDropDown(moreButton);
    }
    /* ---------- 退出企业 ---------- */
    public final void quitCompany() {
        // On success the activity reports RESULT_OK to its caller and closes; on failure the
        // server or network message is shown as a toast.
        LinkedHashMap<String,String> p = new LinkedHashMap<>();
        subscribe(apiClient.getApi(p).quitCompany(p).map(new ActivityResultFunc()),
                new ProgressSubscriber<String>(this, this) {
                    @Override public void onStart() { super.onStart(); showProgress(); }
                    @Override public void onNext(String r) {
                        super.onNext(r);
                        hideProgress();
                        setResult(RESULT_OK);
                        finish();
                    }
                    @Override public void onError(Throwable e) {
                        e.printStackTrace();
                        hideProgress();
                        ToastUtils.show(context, e.getMessage());
                    }
                    @Override public void onCompleted() { hideProgress(); }
                });
    }

    /* ---------- 删除成员 ---------- */
    public final void showDeleteDialog(int position, String name, String phone) {
        // Action-sheet dialog that confirms removal of one member, identified by name and phone.
        final Dialog dialog = new Dialog(this, StyleIds.ActionSheetDialogStyle);
        View v = View.inflate(this, LayoutIds.layout_people_detail, null);
        dialog.setContentView(v);
        TextView tvName   = v.findViewById(ViewIds.name);
        TextView tvDelete = v.findViewById(ViewIds.tv_delete);
        TextView tvCancel = v.findViewById(ViewIds.tvCancel);

        tvName.setText(name + "（" + phone + "）");
        // The dialog closes as soon as the request starts; the result arrives later through
        // deleteContact's subscriber.
        tvDelete.setOnClickListener(view -> { deleteContact(position, phone, dialog); dialog.dismiss(); });
        tvCancel.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
        // Window attributes are changed after show(), placing the sheet at the bottom left at the
        // full display width.
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
        lp.width = d.getWidth(); dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true); dialog.setCanceledOnTouchOutside(true);
    }

    public final void deleteContact(int position, String phone, Dialog dialog) {
        LinkedHashMap<String, String> p = new LinkedHashMap<>();
        // The member is identified to the server by company id and phone; position is used only
        // for the local list.
        p.put("company_id", companyId);
        p.put("telphone", phone);
        subscribe(apiClient.getApi(p).delAddressBookCust(p).map(new ActivityResultFunc()), new ProgressSubscriber<String>(this, this) {
            @Override public void onStart() { super.onStart(); showProgress(); }
            @Override public void onNext(String result) {
                super.onNext(result); hideProgress();
                ToastUtils.show(context, "删除成功!");
                // The row is removed locally for immediate feedback. The posted event then makes
                // this activity, and any other subscriber, reload from the server.
                contacts.remove(position); adapter.notifyDataSetChanged(); dialog.dismiss();
                EventBus.getDefault().post(new ConfContainer());
            }
            @Override public void onError(Throwable e) {
                e.printStackTrace(); hideProgress();
                ToastUtils.show(context, e.getMessage());
            }
            @Override public void onCompleted() { hideProgress(); }
        });
    }

    /* ---------- 重命名自己 ---------- */
    public final void showEditNameDialog() {
        // Bottom-sheet-style dialog for editing the signed-in user's own display name in this
        // company.
        final Dialog dialog = new Dialog(this, StyleIds.ActionSheetDialogStyle);
        View v = View.inflate(this, LayoutIds.layout_people_rename, null);
        dialog.setContentView(v);
        TextView tvCancel = v.findViewById(ViewIds.tvCancel);
        TextView tvSubmit = v.findViewById(ViewIds.tvSubmit);
        EditText editText = v.findViewById(ViewIds.edittext);
        // The caret goes to the end of the current name. userName may still be null here; it is
        // only assigned from the address book response or after a successful rename.
        editText.setText(userName); editText.setSelection(editText.length());

        tvCancel.setOnClickListener(vv -> dialog.dismiss());
        tvSubmit.setOnClickListener(vv -> {
            // A blank field keeps the dialog open with a prompt; only a non-empty name is
            // submitted.
            if (TextUtils.isEmpty(editText.getText())){
                ToastUtils.show(context, "请填写姓名");
            }else {
                dialog.dismiss();
                modifyUserName(editText.getText().toString());
            }
        });
        dialog.show();
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = d.getWidth(); dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true); dialog.setCanceledOnTouchOutside(true);
    }

    public final void modifyUserName(String newName) {
        LinkedHashMap<String, String> p = new LinkedHashMap<>();
        // The user to rename is identified by the phone stored in shared preferences, not by a
        // value from the address book.
        String phone = SpUtils.getString(AppConstants.KEY_PHONE);
        p.put("company_id", companyId);
        p.put("relname",    newName);
        p.put("telphone",   phone);

        subscribe(apiClient.getApi(p).updateAddressBooName(p).map(new ActivityResultFunc()),
                new ProgressSubscriber<String>(this, this) {
                    @Override public void onStart() { super.onStart(); showProgress(); }
                    // On success userName is updated so the next rename dialog starts from the new
                    // name, and the list is reloaded to show it.
                    @Override public void onNext(String r) {
                        super.onNext(r);
                        hideProgress();
                        userName = newName;
                        ToastUtils.show(context, "修改成功!");
                        loadContacts();
                    }
                    @Override public void onError(Throwable e) {
                        e.printStackTrace(); hideProgress();
                        ToastUtils.show(context, e.getMessage());
                    }
                    @Override public void onCompleted() { hideProgress(); }
                });
    }
}
