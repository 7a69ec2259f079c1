/*
 * Lets the user move subscription tags between a selected grid and an unselected grid, and saves
 * only the net change. loadTags fills both lists from the server and records the originally
 * selected ids in selectedTagIds. Each tap moves one tag, updates addedTagIds or deletedTagIds
 * against that record, and rebuilds the grids. Save joins the two id lists into comma-separated
 * strings and sends them if either is non-empty. On success it posts a LogoutEvent and shows a
 * dialog; cancelling the dialog returns RESULT_OK, which the list screen answers by reloading.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import org.greenrobot.eventbus.EventBus;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.StyleIds;

import com.fenberix.shibeigaoxin.bean.CurrentTag;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import event.LogoutEvent;

public class SubscribeManageEditActivity extends BaseActivity implements View.OnClickListener {

    public TextView editToggle;

    public LinearLayout tagContainer;

    public TextView selectedTitle;

    public TextView unselectedTitle;

    public Button saveButton;

    public List selectedTags = new ArrayList();
    public List unselectedTags = new ArrayList();
    public RecyclerView selectedRecyclerView;
    public ItemRecyclerAdapter selectedAdapter;
    public RecyclerView unselectedRecyclerView;
    public ItemRecyclerAdapter unselectedAdapter;
    /**
     * When true, selected tags show their delete icon; the edit toggle flips it.
     */
    public boolean editMode = false;
    // Changes relative to the tags the server reported as selected
    public List addedTagIds = new ArrayList();
    public List deletedTagIds = new ArrayList();
    /**
     * Ids selected on the server at the last load. This baseline decides whether a move is
     * recorded as an add or as a delete.
     */
    public List selectedTagIds = new ArrayList();
    /**
     * Comma-joined id strings built on save and sent by saveTags as request parameters.
     */
    public String deleteIdsString;
    public String addIdsString;

    private void loadTags() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        subscribe(apiClient.getApi(params)
                .getCurrentTag(params)
                .map(new ActivityResultFunc()), new ProgressSubscriber<CurrentTag>(this, this) {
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
                // A failed load only stops the spinner; the lists keep their previous contents.
                e.printStackTrace();
                stopRefreshing();
            }

            @Override
            public void onNext(CurrentTag result) {
                super.onNext(result);
                stopRefreshing();
                // All lists and change records are reset, so after a reload the changes count from
                // the fresh server state.
                selectedTags.clear();
                unselectedTags.clear();

                selectedTagIds.clear();
                deletedTagIds.clear();
                addedTagIds.clear();

                for (CurrentTag.SelectedBean item : result.getSelected()) {
                    selectedTags.add(item);
                    selectedTagIds.add(item.getTag_id());
                }

                // Each title and grid is set up only when its list has entries. After that each
                // grid's setup shows or hides its title by its list.
                if (selectedTags.size() > 0) {
                    selectedTitle.setVisibility(View.VISIBLE);
                    setupSelectedRecycler();
                }

                for (CurrentTag.NoSelectedBean item : result.getNoSelected()) {
                    unselectedTags.add(item);
                }

                if (unselectedTags.size() > 0) {
                    unselectedTitle.setVisibility(View.VISIBLE);
                    setupUnselectedRecycler();
                }

                // The whole tag area is hidden only when neither list has any entry.
                if (unselectedTags.isEmpty() && selectedTags.isEmpty()) {
                    tagContainer.setVisibility(View.GONE);
                } else {
                    tagContainer.setVisibility(View.VISIBLE);
                }

            }
        });
    }


    private void setupUnselectedRecycler() {
        unselectedRecyclerView = findViewTyped(ResourceIds.recycler_view_unselected, RecyclerView.class);
        unselectedRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        unselectedAdapter = new ItemRecyclerAdapter(this, unselectedTags, ResourceIds2.item_tag_unselected) {

            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindTag(holder, (CurrentTag.NoSelectedBean) item, position);
            }

            public void bindTag(final ItemViewHolder holder, final CurrentTag.NoSelectedBean tag, final int position) {
                holder.setText(ResourceIds.tag_name, "＋" + tag.getTag_name());
                TextView tvtag = (TextView) holder.findView(ResourceIds.tag_name);
                // The name is prefixed with the full-width plus sign, so highlightFirstChar greys
                // just that sign.
                highlightFirstChar(tvtag);

                holder.findView(ResourceIds.item_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Moving a tag into the selected list: a tag that was originally selected
                        // cancels its pending delete, and any other tag is recorded as an add
                        // once. Example: the server selected A; deleting A gives deleted [A], and
                        // tapping A here again empties that list, so nothing is saved for A.
                        CurrentTag.SelectedBean b = new CurrentTag.SelectedBean();
                        b.setTag_id(tag.getTag_id());
                        b.setTag_name(tag.getTag_name());
                        selectedTags.add(b);
                        unselectedTags.remove(tag);
                        if (selectedTagIds.contains(tag.getTag_id())) {
                            if (deletedTagIds.contains(tag.getTag_id())) {
                                deletedTagIds.remove(tag.getTag_id());
                            }
                        } else {
                            if (!addedTagIds.contains(tag.getTag_id())) {
                                addedTagIds.add(tag.getTag_id());
                            }
                        }
                        // Both grids are rebuilt with fresh adapters, so each shows the moved tag
                        // and sets its title visibility.
                        setupSelectedRecycler();
                        setupUnselectedRecycler();
                    }
                });
            }
        };

        unselectedRecyclerView.setAdapter(unselectedAdapter);
        unselectedRecyclerView.setItemAnimator(new DefaultItemAnimator());
        unselectedTitle.setVisibility(unselectedTags.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void setupSelectedRecycler() {
        selectedRecyclerView = findViewTyped(ResourceIds.recycler_view, RecyclerView.class);
        selectedRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        selectedAdapter = new ItemRecyclerAdapter(this, selectedTags, ResourceIds2.item_tag_selected) {

            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindTag(holder, (CurrentTag.SelectedBean) item, position);
            }

            public void bindTag(final ItemViewHolder holder, final CurrentTag.SelectedBean tag, int position) {
                holder.setText(ResourceIds.tag_name, tag.getTag_name());
                TextView tvtag = (TextView) holder.findView(ResourceIds.tag_name);

                // INVISIBLE rather than GONE keeps the icon's space, so tiles keep the same layout
                // in and out of edit mode.
                if (editMode) {
                    holder.setVisibility(ResourceIds.delete_icon, View.VISIBLE);
                } else {
                    holder.setVisibility(ResourceIds.delete_icon, View.INVISIBLE);
                }

                holder.findView(ResourceIds.delete_icon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removed tags go to the front of the unselected list. An originally
                        // selected tag is recorded as a delete once; for a tag added in this
                        // session the pending add is dropped, so adding and then removing it sends
                        // nothing.
                        CurrentTag.NoSelectedBean b = new CurrentTag.NoSelectedBean();
                        b.setTag_id(tag.getTag_id());
                        b.setTag_name(tag.getTag_name());
                        unselectedTags.add(0, b);
                        selectedTags.remove(tag);
                        if (selectedTagIds.contains(tag.getTag_id())) {
                            if (!deletedTagIds.contains(tag.getTag_id())) {
                                deletedTagIds.add(tag.getTag_id());
                            }
                        } else {
                            if (addedTagIds.contains(tag.getTag_id())) {
                                addedTagIds.remove(tag.getTag_id());
                            }
                        }

                        setupSelectedRecycler();
                        setupUnselectedRecycler();
                    }
                });
            }
        };

        selectedRecyclerView.setAdapter(selectedAdapter);
        selectedRecyclerView.setItemAnimator(new DefaultItemAnimator());
        selectedTitle.setVisibility(selectedTags.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Greys the first character of the view's current text by wrapping it in a span. The text must
     * be at least one character long, which the plus-sign prefix ensures here.
     */
    private void highlightFirstChar(TextView tv) {
        String text = tv.getText().toString();
        SpannableString spanString = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#898989"));
        spanString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(spanString);
    }

    @Override
    public int getLayoutId() {
        return ResourceIds2.activity_subscribe_manage_edit;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.edit_toggle) {
            // Flipping the mode only needs the selected grid rebuilt, since only its items carry
            // the delete icon.
            if (editMode) {
                editMode = false;
                editToggle.setText("编辑");
                setupSelectedRecycler();
            } else {
                editMode = true;
                editToggle.setText("完成");
                setupSelectedRecycler();
            }
        } else if (v.getId() == ResourceIds.save_button) {
            deleteIdsString = "";
            addIdsString = "";
            // Example: deleted ids 3 and 7 give "3,7"; an empty list leaves the string empty.
            for (int i = 0; i < deletedTagIds.size(); i++) {
                if (i == 0) {
                    deleteIdsString = (String) deletedTagIds.get(i);
                } else {
                    deleteIdsString = deleteIdsString + "," + (String) deletedTagIds.get(i);
                }
            }

            for (int i = 0; i < addedTagIds.size(); i++) {
                if (i == 0) {
                    addIdsString = (String) addedTagIds.get(i);
                } else {
                    addIdsString = addIdsString + "," + (String) addedTagIds.get(i);
                }
            }

            // With no net change the screen closes without a request and without RESULT_OK, so the
            // list screen does not reload.
            if (StringUtils.isEmpty(deleteIdsString) && StringUtils.isEmpty(addIdsString)) {
                finish();
            } else {
                saveTags();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbarTitle("订阅管理");
        setTitleBarDrawable(DrawableIds.title_bar);

        editToggle = findViewTyped(ResourceIds.edit_toggle, TextView.class);
        tagContainer = findViewTyped(ResourceIds.tag_container, LinearLayout.class);
        selectedTitle = findViewTyped(ResourceIds.selected_title, TextView.class);
        unselectedTitle = findViewTyped(ResourceIds.unselected_title, TextView.class);
        saveButton = findViewTyped(ResourceIds.save_button, Button.class);

        editToggle.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // Tags load once on creation. The views must be bound first because the reply handler uses
        // the titles and the container.
        loadTags();
    }

    /**
     * Sends the add and delete strings that onClick builds, so it must run after them; either
     * string may be empty.
     */
    public final void saveTags() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("addids", addIdsString);
        params.put("delids", deleteIdsString);

        subscribe(apiClient.getApi(params)
                .saveCurrentTag(params)
                .map(new ActivityResultFunc()), new ProgressSubscriber<String>(this, this) {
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
                // A failed save stops the spinner and keeps the screen open with the pending
                // changes as they were.
                e.printStackTrace();
                stopRefreshing();
            }

            @Override
            public void onNext(String result) {
                super.onNext(result);
                stopRefreshing();
                // The LogoutEvent is posted on the default EventBus before the dialog appears; its
                // effect depends on whatever subscribes to it.
                EventBus.getDefault().post(new LogoutEvent());
                showSuccessDialog();
            }
        });
    }

    /**
     * The dialog is sized to the full display width, and the layout params are applied after
     * show().
     */
    private void showSuccessDialog() {

        View v = View.inflate(this, ResourceIds2.dialog_result, null);
        final Dialog dialog = new Dialog(SubscribeManageEditActivity.this, StyleIds.dialog_style);
        dialog.setContentView(v);
        ImageView image = (ImageView) v.findViewById(ResourceIds.dialog_image);
        TextView tvMessage = (TextView) v.findViewById(ResourceIds.dialog_message);
        TextView tvTitle = (TextView) v.findViewById(ResourceIds.dialog_title);

        image.setImageResource(DrawableIds.ic_success);
        tvMessage.setText("系统会准时为您推送相关新闻");
        tvTitle.setText("操作成功");

        Display display = SubscribeManageEditActivity.this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();

        dialog.show();
        dialog.getWindow().setAttributes(lp);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // Cancelling the dialog, by back or by a touch outside, reports RESULT_OK and closes the
        // screen, which triggers the reload in the list screen.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
