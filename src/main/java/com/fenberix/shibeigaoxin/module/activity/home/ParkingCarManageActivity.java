/*
 * Lists the user's parking cars and lets them add, delete, and set or clear a default car. Each
 * operation builds a parameter map and subscribes to an API call through a ProgressSubscriber. Its
 * onStart shows the refresh indicator, while onNext, onCompleted and onError stop it. On success
 * it either edits carList in place or reloads it through loadCars. The row adapter and its
 * listeners call deleteCar and setDefaultCar back on this activity. Adding a car goes through a
 * dialog whose custom plate keyboard swaps between a province layout and a number layout depending
 * on the typed text.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.net.ApiClient;
import org.greenrobot.eventbus.EventBus;

import android.app.Dialog;
import android.content.DialogInterface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import event.CarListChangedEvent;
import app.net.ProgressSubscriber;
import app.res.DrawableIds;
import res.KeyboardIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.StyleIds;

import com.fenberix.shibeigaoxin.bean.ParkingCar;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;
import com.fenberix.shibeigaoxin.view.LoadMoreRecyclerView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ParkingCarManageActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    public LoadMoreRecyclerView carRecyclerView;
    public ItemRecyclerAdapter carAdapter;
    /**
     * Backing list handed to the adapter; loadCars clears and refills it, and deleteCar removes
     * from it by position.
     */
    public List carList = new ArrayList();
    public Button addCarButton;
    /**
     * Tracks whether the add-car keyboard panel is shown; showKeyboardPanel and hideKeyboardPanel
     * set it, and the dialog's back-key handler reads it to choose between hiding the panel and
     * dismissing.
     */
    public boolean keyboardPanelVisible = false;

    /**
     * Fetches the full car list with an empty parameter map; it runs on create, on
     * pull-to-refresh, and after a successful add or default change.
     */
    private void loadCars() {
        LinkedHashMap params = new LinkedHashMap();
        subscribe(ApiClient.getApi(params).getManageCarList(params).map(new ActivityResultFunc()), new ProgressSubscriber(ParkingCarManageActivity.this, ParkingCarManageActivity.this) {
            @Override
            public void onStart()
            {
                super.onStart();
                showRefreshing();
            }

            // Reached from the overridden onNext below; it passes the raw response to super.onNext
            // before replacing the list contents.
            public void handleCars(ParkingCar response)
            {
                super.onNext(response);
                stopRefreshing();
                // Clearing first keeps reloads from piling up duplicates; an empty datalist leaves
                // the list empty.
                carList.clear();
                for (ParkingCar.DatalistBean bean : response.getDatalist()) {
                    carList.add(bean);
                }
                // The adapter is built only on the first successful load; later loads set the
                // existing adapter on the view again so it rebinds from the refilled list.
                if (carAdapter == null) {
                    setupRecyclerView();
                }
                else {
                    carRecyclerView.setAdapter(carAdapter);
                }
            }

            @Override
            public void onCompleted()
            {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable error)
            {
                // A failed list load only stops the refresh indicator and shows no message, unlike
                // add, delete and default changes.
                error.printStackTrace();
                stopRefreshing();
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onNext(Object obj)
            {
                // Routes each emitted item to handleCars, cast to ParkingCar.
                handleCars((ParkingCar) obj);
            }
        });
    }

    /**
     * One-time recycler setup: a vertical linear layout, an adapter over carList with the car row
     * layout, auto load-more off, the default animator and a vertical divider.
     */
    private void setupRecyclerView() {
        carRecyclerView.setLayoutManager(new LinearLayoutManager(ParkingCarManageActivity.this));
        carAdapter = new ParkingCarAdapter(this, ParkingCarManageActivity.this, carList, ResourceIds2.itemParkingCar);
        carRecyclerView.setAutoLoadMoreEnable(false);
        carRecyclerView.setAdapter(carAdapter);
        carRecyclerView.setItemAnimator(new DefaultItemAnimator());
        carRecyclerView.addItemDecoration(new DividerItemDecoration(ParkingCarManageActivity.this, DividerItemDecoration.VERTICAL));
    }

    /**
     * Shows a message dialog with an icon and one button that dismisses it; add-car failures use
     * it to show the error text.
     */
    private void showMessageDialog(String message) {
        View messageView = View.inflate(ParkingCarManageActivity.this, ResourceIds2.dialogMessage, null);
        final Dialog messageDialog = new Dialog(ParkingCarManageActivity.this, StyleIds.dialogStyle);
        messageDialog.setContentView(messageView);
        ImageView iconView = (ImageView) messageView.findViewById(ResourceIds.messageIcon);
        TextView messageTextView = (TextView) messageView.findViewById(ResourceIds.messageText);
        TextView button = (TextView) messageView.findViewById(ResourceIds.messageButton);
        messageTextView.setText(message);
        iconView.setImageResource(DrawableIds.dialogIcon);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        // The dialog is widened to the full display width.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = messageDialog.getWindow().getAttributes();
        params.width = display.getWidth();
        messageDialog.show();
        messageDialog.getWindow().setAttributes(params);
        messageDialog.setCancelable(true);
        messageDialog.setCanceledOnTouchOutside(true);
        messageDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    @Override
    public int getLayoutId()
    {
        return ResourceIds2.activityParkingCarManage;
    }

    /**
     * Sends the plate as plateId. On success it shows a toast, posts CarListChangedEvent on the
     * default EventBus for any subscribers, and reloads the list; on failure it shows the error
     * message in a dialog.
     */
    public final void addCar(String carNumber) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("plateId", carNumber);
        subscribe(ApiClient.getApi(params).addCarInfo(params).map(new ActivityResultFunc()), new ProgressSubscriber(ParkingCarManageActivity.this, ParkingCarManageActivity.this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            public void handleResult(String response) {
                super.onNext(response);
                stopRefreshing();
                ToastUtils.show(ParkingCarManageActivity.this, "添加成功");
                EventBus.getDefault().post(new CarListChangedEvent());
                loadCars();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                stopRefreshing();
                showMessageDialog(error.getMessage());
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onNext(Object obj) {
                handleResult((String) obj);
            }
        });
    }

    /**
     * flag true selects the number keyboard, false the province keyboard.
     */
    public final void switchKeyboard(KeyboardView keyboardView, Keyboard keyboardProvince, Keyboard keyboardNumber, boolean flag) {
        if (flag) {
            keyboardView.setKeyboard(keyboardNumber);
        } else {
            keyboardView.setKeyboard(keyboardProvince);
        }
    }

    /**
     * Sends manage_id as a string. On success it removes the item at position from carList and
     * notifies the recycler view without reloading, so position must still index the same car it
     * had when the row was bound.
     */
    public final void deleteCar(int manageId, int position) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("manage_id", manageId + "");
        subscribe(ApiClient.getApi(params).deleteCarInfo(params).map(new ActivityResultFunc()), new ProgressSubscriber(ParkingCarManageActivity.this, ParkingCarManageActivity.this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            public void handleResult(String response) {
                super.onNext(response);
                stopRefreshing();
                carList.remove(position);
                carRecyclerView.notifyDataChanged();
            }

            @Override
            public void onCompleted()
            {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable error)
            {
                error.printStackTrace();
                stopRefreshing();
                // Delete failures appear as a toast with the error message.
                ToastUtils.show(ParkingCarManageActivity.this, error.getMessage());
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onNext(Object obj)
            {
                handleResult((String) obj);
            }
        });
    }

    /**
     * Acts only on a VISIBLE panel, making it INVISIBLE so it keeps its layout space, and clears
     * keyboardPanelVisible.
     */
    public void hideKeyboardPanel(LinearLayout panel) {
        final int visibility = panel.getVisibility();
        if (visibility == View.VISIBLE) {
            panel.setVisibility(View.INVISIBLE);
            keyboardPanelVisible = false;
        }
    }

    /**
     * Keeps the system keyboard off the plate field: the window's soft-input mode is set to always
     * hidden, then setShowSoftInputOnFocus(false) is called through reflection.
     */
    public void hideSystemKeyboard(EditText editText) {
        this.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[] {
                    Boolean.TYPE
            });
            method.setAccessible(true);
            method.invoke(editText, new Object[] {
                    Boolean.valueOf(false)
            });
        } catch (NoSuchMethodException e) {
            // If that method is absent, the field's input type becomes TYPE_NULL instead; other
            // reflection failures are only logged.
            editText.setInputType(InputType.TYPE_NULL);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only manage_id, so setting and clearing use the same request. flag picks only the
     * toast: 0 shows the set-success text, and any other value shows the cancel-success text. The
     * list is then reloaded to pick up the new default.
     */
    public final void setDefaultCar(int manageId, int flag) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("manage_id", manageId + "");
        subscribe(ApiClient.getApi(params).setDefaultOrCancelCar(params).map(new ActivityResultFunc()), new ProgressSubscriber(ParkingCarManageActivity.this, ParkingCarManageActivity.this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            public void handleResult(String response) {
                super.onNext(response);
                stopRefreshing();
                if (flag == 0) {
                    ToastUtils.show(ParkingCarManageActivity.this, "设置成功");
                } else {
                    ToastUtils.show(ParkingCarManageActivity.this, "取消成功");
                }
                loadCars();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                stopRefreshing();
                ToastUtils.show(ParkingCarManageActivity.this, error.getMessage());
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onNext(Object obj) {
                handleResult((String) obj);
            }
        });
    }

    /**
     * Builds and shows the add-car dialog. Touching the plate field suppresses the system keyboard
     * and shows the custom keyboard panel. The keyboard's keys edit the field at the cursor, and
     * confirm validates the text before calling addCar.
     */
    public final void showAddCarDialog()
    {
        final Dialog carNumberDialog = new Dialog(ParkingCarManageActivity.this, StyleIds.dialogStyle);
        View carNumberView = View.inflate(ParkingCarManageActivity.this, ResourceIds2.dialogAddCar, null);
        carNumberDialog.setContentView(carNumberView);
        Button confirmButton = (Button) carNumberView.findViewById(ResourceIds.confirmButton);
        final EditText carNumberEditText = (EditText) carNumberView.findViewById(ResourceIds.plateNumberEdit);
        carNumberEditText.setTransformationMethod(new FeeMainActivity.PlateTransformationMethod());

        final KeyboardView keyboardView = (KeyboardView) carNumberView.findViewById(ResourceIds.keyboardView);
        final Keyboard keyboardProvince = new Keyboard(context, KeyboardIds.provinceKeyboard);
        final Keyboard keyboardNumber = new Keyboard(context, KeyboardIds.numberKeyboard);
        final LinearLayout keyboardLayout = (LinearLayout) carNumberView.findViewById(ResourceIds.keyboardLayout);
        TextView switchTextView = (TextView) carNumberView.findViewById(ResourceIds.hideKeyboardText);
        // Starts on the province keyboard when the field is empty, otherwise on the number
        // keyboard.
        if (TextUtils.isEmpty(carNumberEditText.getText())) {
            keyboardView.setKeyboard(keyboardProvince);
        } else {
            keyboardView.setKeyboard(keyboardNumber);
        }
        keyboardView.setEnabled(true);// 让键盘视图可用
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                Editable editable = carNumberEditText.getText();
                int start = carNumberEditText.getSelectionStart();
                // Shift switches to the number keyboard only when the whole text is exactly one
                // Chinese character, because matches() must cover the full string.
                if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                    if (carNumberEditText.getText().toString().matches("[\\u4e00-\\u9fa5]")) {
                        switchKeyboard(keyboardView, keyboardProvince, keyboardNumber, true);
                    }
                } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                    if (editable != null && editable.length() > 0) {
                        if (editable.length() == 1) {
                            switchKeyboard(keyboardView, keyboardProvince, keyboardNumber, false);
                        }
                        if (start > 0) {
                            editable.delete(start - 1, start);
                        }
                    }
                } else {
                    // Any other key code is inserted at the cursor as a character. Example: typing
                    // a province character into an empty field gives a one-character Chinese text,
                    // which matches the regex and switches to the number keyboard; after that the
                    // text is longer, so no further switch happens.
                    editable.insert(start, Character.toString((char) primaryCode));
                    if (carNumberEditText.getText().toString().matches("[\\u4e00-\\u9fa5]")) {
                        switchKeyboard(keyboardView, keyboardProvince, keyboardNumber, true);
                    }
                }
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeUp() {

            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeLeft() {

            }

            @Override
            public void swipeDown() {

            }

            @Override
            public void onPress(int primaryCode) {

            }

            @Override
            public void onRelease(int primaryCode) {

            }
        });
        switchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboardPanel(keyboardLayout);
            }
        });
        // On both keyboards, every key with a label is marked pressed and every unlabelled key is
        // marked unpressed.
        for (Keyboard.Key key : keyboardNumber.getKeys()) {
            if (key.label != null) {
                key.pressed = true;
            } else {
                key.pressed = false;
            }
        }
        for (Keyboard.Key key : keyboardProvince.getKeys()) {
            if (key.label != null) {
                key.pressed = true;
            } else {
                key.pressed = false;
            }
        }
        // Returns false so the field still handles the touch itself, for example placing the
        // cursor.
        carNumberEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSystemKeyboard(carNumberEditText);
                showKeyboardPanel(keyboardLayout);
                return false;
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation order: empty text gives one toast, and text that fails
                // StringUtils.isCarNumber after upper-casing gives another. Only a valid plate is
                // sent, upper-cased, and only then does the dialog close. For example, 京a12345 is
                // checked and sent as 京A12345.
                if (TextUtils.isEmpty(carNumberEditText.getText())) {
                    ToastUtils.show(ParkingCarManageActivity.this, "请输入车牌号!");
                } else if (!StringUtils.isCarNumber(carNumberEditText.getText().toString().toUpperCase())) {
                    ToastUtils.show(ParkingCarManageActivity.this, "请输入正确的车牌号!");
                } else {
                    addCar(carNumberEditText.getText().toString().toUpperCase());
                    carNumberDialog.dismiss();
                }
            }
        });
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = carNumberDialog.getWindow().getAttributes();
        params.width = display.getWidth();
        carNumberDialog.setCancelable(false);
        carNumberDialog.setCanceledOnTouchOutside(true);
        carNumberDialog.getWindow().setAttributes(params);
        carNumberDialog.show();
        // Consumes the back key on both press and release. On release it hides the keyboard panel
        // if it is showing and otherwise dismisses the dialog, so the first back press closes only
        // the panel.
        carNumberDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (keyboardPanelVisible) {
                        hideKeyboardPanel(keyboardLayout);
                    } else {
                        carNumberDialog.dismiss();
                    }
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    /**
     * Shows the panel when it is GONE or INVISIBLE and sets keyboardPanelVisible; an already
     * visible panel is left as it is.
     */
    public void showKeyboardPanel(LinearLayout panel) {
        final int visibility = panel.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            panel.setVisibility(View.VISIBLE);
            keyboardPanelVisible = true;
        }
    }

    @Override
    public void onClick(View view)
    {
        // Only the add-car button is handled here.
        if (view.getId() == ResourceIds.addCarButton) {
            showAddCarDialog();
        }
    }

    /**
     * Finds the views, wires the add button and pull-to-refresh to this activity, then starts the
     * first list load.
     */
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        initToolbarTitle("车辆管理");
        setTitleBarDrawable(DrawableIds.titleBarBackground);
        carRecyclerView = findViewTyped(ResourceIds.carRecyclerView, LoadMoreRecyclerView.class);
        addCarButton = findViewTyped(ResourceIds.addCarButton, Button.class);
        addCarButton.setOnClickListener(this);
        setRefreshEnabled(true);
        setRefreshListener(this);
        loadCars();
    }

    @Override
    public void onRefresh()
    {
        loadCars();
    }
}
