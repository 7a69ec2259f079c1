/*
 * Form screen for filing a property repair report, built from a repair part, a
 * quarter/building/room location, free-text fields and up to nine photos. On creation the part
 * names load; the location lists load on the first tap of the location field and are then reused.
 * Photos come from the camera or the gallery, are rotated and compressed with Luban, and their
 * paths go into the list held on App, which refreshImages, submitRepair, the handler and onDestroy
 * all share. Submission posts a multipart form on a worker thread and sends the outcome to the
 * main-thread handler. The loading flag, set by showRefreshing and cleared by stopRefreshing,
 * blocks a second submit while any request runs.
 */
package com.fenberix.shibeigaoxin.module.fragment.home;

import app.net.ApiClient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenberix.shibeigaoxin.app.App;
import com.fenberix.shibeigaoxin.bean.GovernmentList;
import com.fenberix.shibeigaoxin.bean.HttpResult;
import com.fenberix.shibeigaoxin.bean.RepairLocationList;
import com.fenberix.shibeigaoxin.module.base.BaseFragment;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.CameraPathUtils;
import com.fenberix.shibeigaoxin.util.ImageLoader2;
import com.fenberix.shibeigaoxin.util.ImageUtils;
import com.fenberix.shibeigaoxin.util.SpUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import dialogs.ConfirmCallback;

import event.MoonEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.net.HttpUtils;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import app.res.ColorIds;
import res.LayoutIds;
import app.res.ResourceIds;
import app.res.StyleIds;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 添加物业报事
 */
public class AddPropertyRepairFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in createContentView before initViews runs, because every view lookup in initViews
     * searches this view.
     */
    public View rootView;
    /**
     * Used only as a busy spinner: swiping is turned off in createContentView, and showRefreshing
     * and stopRefreshing drive it from code.
     */
    public SwipeRefreshLayout refreshLayout;
    public Button submitButton;
    public EditText contentEdit, nameEdit, addressEdit, phoneEdit;
    public TextView locationText, partText;
    public ViewGroup imageContainer;
    /**
     * Overwritten on each pass of the refreshImages loop, so after a rebuild it holds only the
     * last thumbnail row; each row's listeners are attached before the next row replaces it.
     */
    public View imageItemView;
    /**
     * Hidden by refreshImages once nine or more paths are listed, and shown again when the count
     * drops below nine.
     */
    public ImageView addImageButton;

    /**
     * repairList and partNames are filled in step by loadRepairList, so index n in partNames names
     * the item at index n in repairList; here repairList is only tested for emptiness before the
     * part picker opens.
     */
    public ArrayList<RepairLocationList.RepairListBean> repairList =new ArrayList<>();
    public ArrayList<String> partNames = new ArrayList<>();
    /**
     * Three levels of parallel lists: quarterBeans[i] matches quarterNames[i], louBeans[i][j]
     * matches buildingAddresses[i][j], and roomBeans[i][j][k] matches roomNumbers[i][j][k]; the
     * picker's indices are used directly on the bean lists to fetch ids.
     */
    public ArrayList<GovernmentList.ListBeanX.ListBean> quarterBeans = new ArrayList<>();
    public ArrayList<ArrayList<GovernmentList.ListBeanX.ListBean.LoulistBean>> louBeans = new ArrayList<>();
    public ArrayList<ArrayList<ArrayList<GovernmentList.ListBeanX.ListBean.LoulistBean.RoomListBean>>> roomBeans = new ArrayList<>();
    public ArrayList<String> quarterNames = new ArrayList<>();
    public ArrayList<ArrayList<String>> buildingAddresses = new ArrayList<>();
    public ArrayList<ArrayList<ArrayList<String>>> roomNumbers = new ArrayList<>();

    /**
     * Filled by the location picker and sent unchanged in submitRepair; roomId stays empty when
     * the chosen building has no rooms.
     */
    public String quartersId = "", roomId = "";
    /**
     * Remembers the last chosen part row so the picker reopens on it; starts at row 0.
     */
    public int selectedPartIndex = 0;
    /**
     * True from showRefreshing until stopRefreshing; onClick ignores submit presses while it is
     * set.
     */
    public boolean loading = false;

    /**
     * Opens a full-width chooser with camera, album and cancel rows. The camera starts with
     * request code 1318 and the gallery with 1319, and onActivityResult handles both codes.
     */
    private void showPhotoDialog() {
        View contentView = View.inflate(getActivity(), LayoutIds.view_dialog_photo, null);
        final Dialog dialog = new Dialog(getActivity(), StyleIds.dialogTheme);
        dialog.setContentView(contentView);

        RelativeLayout cameraButton = (RelativeLayout) contentView.findViewById(ResourceIds.cameraOption);
        RelativeLayout albumButton = (RelativeLayout) contentView.findViewById(ResourceIds.albumOption);
        RelativeLayout cancelButton = (RelativeLayout) contentView.findViewById(ResourceIds.cancelOption);

        cameraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Without camera permission it asks under code 1000 and returns while the dialog
                // stays open; onRequestPermissionsResult handles that code.
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 1000);
                    return;
                }
                if (CameraPathUtils.hasSdCard()) {
                    int sdkVersion = Build.VERSION.SDK_INT;
                    Uri origin = Uri.fromFile(CameraPathUtils.getCameraFile(getActivity()));
                    if (sdkVersion >= 24) {
                        origin = FileProvider.getUriForFile(getActivity(), "com.fenberix.shibeigaoxin.fileprovider", CameraPathUtils.getCameraFile(getActivity()));
                    }
                    Intent intent = new Intent();
                    if (sdkVersion >= 24) {
                        // Gives the camera app access to the content URI; the plain file URI used
                        // below API 24 needs no grant.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    intent.setAction("android.media.action.IMAGE_CAPTURE");
                    // The camera writes the full-size picture to the file from
                    // CameraPathUtils.getCameraFile, and the 1318 branch of onActivityResult reads
                    // that same path back, so both calls must resolve to one file.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, origin);
                    startActivityForResult(intent, 1318);
                } else {
                    ToastUtils.show(getActivity(), "设备没有SD卡！");
                }
                // Reached after the camera intent starts or the no-SD-card toast shows; the
                // permission branch returns before this point.
                dialog.dismiss();
            }
        });

        albumButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1319);
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Stretches the dialog to the display width; back key and outside taps both close it.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = display.getWidth();
        dialog.show();
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Rebuilds the thumbnail strip from App.imagePaths: it clears the container, inflates one row
     * per path in list order, then shows or hides the add button. Every add, delete and form reset
     * calls it.
     */
    private void refreshImages() {
        imageContainer.removeAllViews();
        for (int i = 0; i < App.imagePaths.size(); i++) {
            imageItemView = LayoutInflater.from(getActivity()).inflate(LayoutIds.item_issue_add_image, null);
            ImageView imageView = (ImageView) imageItemView.findViewById(ResourceIds.thumbnail);
            Log.d("dev", "showPicView=" + App.imagePaths.get(i));
            ImageLoader2.load(imageView, ColorIds.placeholder, App.imagePaths.get(i), 15);
            imageItemView.setPadding(10, 0, 10, 0);
            // The tap listener is empty, so a tap on a thumbnail does nothing; only a long press
            // acts.
            imageItemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
            // Each row captures its own position, and each deletion rebuilds every row, so the
            // captured positions stay current. Example: with paths [a, b, c], confirming on b
            // removes index 1, leaving [a, c] with rows at 0 and 1.
            final int index = i;
            imageItemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    StringUtils.showConfirmDialog(getActivity(), getActivity(), "您确定要删除该图片吗？", "删除", new ConfirmCallback() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            App.imagePaths.remove(index);
                            refreshImages();
                            dialog.dismiss();
                        }
                    });
                    return true;
                }
            });
            imageContainer.addView(imageItemView);
        }
        // At nine or more paths the add button hides and the limit toast appears, on every rebuild
        // while the count stays at nine or more.
        if (App.imagePaths.size() >= 9) {
            ToastUtils.show(getActivity(), "最多选取9张！");
            addImageButton.setVisibility(View.GONE);
        } else {
            addImageButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shown by the handler after the server accepts a report. Confirming resets the form and sets
     * RESULT_OK on the host activity; the close icon only dismisses. Neither button clears
     * quartersId or roomId.
     */
    private void showSubmitSuccessDialog() {
        View contentView = View.inflate(getActivity(), LayoutIds.view_dialog_issue_success, null);
        final Dialog dialog = new Dialog(getActivity(), StyleIds.dialogTheme);
        dialog.setContentView(contentView);

        ImageView closeButton = (ImageView) contentView.findViewById(ResourceIds.closeButton);
        Button confirmButton = (Button) contentView.findViewById(ResourceIds.confirmButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The reset clears content, images, part, location and address but keeps name and
                // phone.
                getActivity().setResult(Activity.RESULT_OK);
                contentEdit.setText("");
                contentEdit.requestFocus();

                // The handler has already deleted these files before this dialog opened; clearing
                // the list keeps their paths from being shown or sent again.
                App.imagePaths.clear();
                refreshImages();
                addImageButton.setVisibility(View.VISIBLE);

                partText.setText("");
                locationText.setText("");
                addressEdit.setText("");
                dialog.dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = display.getWidth();
        dialog.show();
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(true);
        // Back closes the dialog, but a tap outside it does not.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Builds a three-column linked picker from quarterNames, buildingAddresses and roomNumbers.
     * The chosen names are joined with no separator: quarter "Q1", building "B2" and room "101"
     * give "Q1B2101" in locationText.
     */
    private void showLocationPicker() {
        OptionsPickerView picker = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Guards against an empty location list; clearing roomId keeps a room from the
                // previous choice from carrying over when the new building has none.
                if (!quarterNames.isEmpty()) {
                    locationText.setText(quarterNames.get(options1));
                    quartersId = quarterBeans.get(options1).getQuartersid();
                    roomId = "";
                }
                // The building address is appended only when the chosen quarter has buildings;
                // option2 is used as the picker returns it.
                if (!quarterNames.isEmpty() && !buildingAddresses.get(options1).isEmpty()) {
                    locationText.append(buildingAddresses.get(options1).get(option2));
                }
                // The second index is checked for a negative value before it is used. roomId
                // is set only when the chosen building has rooms; otherwise it is left empty.
                if (!quarterNames.isEmpty() && option2 >= 0 && option2 < roomNumbers.get(options1).size() && roomNumbers.get(options1).get(option2) != null && !roomNumbers.get(options1).get(option2).isEmpty()) {
                    locationText.append(roomNumbers.get(options1).get(option2).get(options3));
                    roomId = roomBeans.get(options1).get(option2).get(options3).getRoomid();
                }
            }
        }).setTitleText("楼房选择").setButtonGravity(Gravity.CENTER).setTitleGravity(Gravity.CENTER).build();

        // The second and third columns are keyed by the selections in the columns before them,
        // which is why the nested lists must stay aligned index for index.
        picker.setPicker(quarterNames, buildingAddresses, roomNumbers);
        picker.show();
    }

    /**
     * Single-column picker over partNames; the picked name goes into partText and becomes the
     * repairpart value sent on submit.
     */
    private void showPartPicker() {
        OptionsPickerView picker = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                partText.setText(partNames.get(options1));
                selectedPartIndex = options1;
            }
        }).setTitleText("园区选择").setButtonGravity(Gravity.CENTER).setTitleGravity(Gravity.CENTER).build();

        // The null second and third lists leave the picker with one column.
        picker.setPicker(partNames, null, null);
        // Reopens on the last chosen row, or on row 0 before any choice.
        picker.setSelectOptions(selectedPartIndex);
        picker.show();
    }

    /**
     * Builds the multipart request: a "data" field holding seven values as one JSON string, an
     * "img" flag, and, when images exist, one file entry per path. The post runs on a new thread
     * because Android forbids network calls on the main thread. The outcome goes to the handler as
     * what 1 with the response body, or what 2 on any exception.
     */
    private void submitRepair() {
        final LinkedHashMap<String, String> dataMap = new LinkedHashMap<>();
        // All values are read from the views here on the UI thread, before the worker starts, so
        // the worker never touches a view.
        JSONObject data = new JSONObject();
        data.put("phonenum", phoneEdit.getText().toString());
        data.put("quartersid", quartersId);
        data.put("repairaddress", addressEdit.getText().toString());
        data.put("repaircontent", contentEdit.getText().toString());
        data.put("repairman", nameEdit.getText().toString());
        data.put("repairpart", partText.getText().toString());
        data.put("roomid", roomId);
        dataMap.put("data", data.toString());
        final LinkedHashMap<String, ArrayList<Object[]>> fileMap = new LinkedHashMap<>();
        // "img" is "false" with no file part and "true" when the file map carries the images.
        if (App.imagePaths.isEmpty()) {
            dataMap.put("img", "false");
        } else {
            dataMap.put("img", "true");
            ArrayList<Object[]> structures = new ArrayList<>();
            for (int z = 0; z < App.imagePaths.size(); z++) {
                // Every image goes under the same field name, "imagesfile", each paired with a
                // File built from its listed path.
                structures.add(new Object[]{"imagesfile", new File(App.imagePaths.get(z))});
            }
            fileMap.put("imagesfile", structures);
        }
        // Sets loading before the thread starts, so a second submit press is ignored until the
        // handler calls stopRefreshing.
        showRefreshing();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "";
                try {
                    String urlStr = "cnp/webservice.cnp?action=addTenementService";
                    result = HttpUtils.post(AppConstants.BASE_URL + urlStr, dataMap, fileMap);
                    Message message = handler.obtainMessage();
                    message.obj = result;
                    message.what = 1;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = handler.obtainMessage();
                    message.obj = "提交失败";
                    message.what = 2;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Fetches the tenement list, keeps only the park whose id matches the stored KEY_PARK_ID,
     * rebuilds all six location lists from it and opens the picker. onClick calls it only while
     * quarterNames is empty, so later taps reuse the cached lists.
     */
    private void loadGovernmentList() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        subscribe(ApiClient.getApi(params).getTenementInfoList(params).map(new FragmentResultFunc<GovernmentList>()), new Subscriber<GovernmentList>() {

            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(GovernmentList result) {
                stopRefreshing();
                // All six lists are cleared together, so a reload cannot leave them misaligned.
                quarterBeans.clear();
                louBeans.clear();
                roomBeans.clear();
                quarterNames.clear();
                buildingAddresses.clear();
                roomNumbers.clear();
                String parkid = SpUtils.getString(AppConstants.KEY_PARK_ID);
                // Stays a freshly built ListBeanX when no entry matches the stored park id; the
                // loop stops at the first match.
                GovernmentList.ListBeanX bean = new GovernmentList.ListBeanX();
                for (int i = 0; i < result.getList().size(); i++) {
                    if (result.getList().get(i).getPark_id().equals(parkid)) {
                        bean = result.getList().get(i);
                        break;
                    }
                }
                // Each quarter is added even when it has no buildings, with empty inner lists, so
                // indices stay aligned across all three levels.
                for (int i = 0; i < bean.getList().size(); i++) {
                    quarterBeans.add(bean.getList().get(i));
                    quarterNames.add(bean.getList().get(i).getQuartersname());

                    ArrayList<GovernmentList.ListBeanX.ListBean.LoulistBean> louBeanList = new ArrayList<>();
                    ArrayList<String> loulistAddresses = new ArrayList<>();
                    ArrayList<ArrayList<GovernmentList.ListBeanX.ListBean.LoulistBean.RoomListBean>> roomBeanList = new ArrayList<>();
                    ArrayList<ArrayList<String>> roomNumberList = new ArrayList<>();
                    for (int j = 0; j < bean.getList().get(i).getLoulist().size(); j++) {
                        ArrayList<GovernmentList.ListBeanX.ListBean.LoulistBean.RoomListBean> roomList = new ArrayList<>();
                        ArrayList<String> roomListNumber = new ArrayList<>();
                        louBeanList.add(bean.getList().get(i).getLoulist().get(j));
                        loulistAddresses.add(bean.getList().get(i).getLoulist().get(j).getBuildingadress());
                        for (int k = 0; k < bean.getList().get(i).getLoulist().get(j).getRoomList().size(); k++) {
                            roomList.add(bean.getList().get(i).getLoulist().get(j).getRoomList().get(k));
                            roomListNumber.add(bean.getList().get(i).getLoulist().get(j).getRoomList().get(k).getRoomnumber());
                        }
                        // A room list is added for every building, even an empty one, keeping
                        // roomNumbers[i][j] aligned with buildingAddresses[i][j]; the picker's
                        // room branch then finds the empty list and leaves roomId empty.
                        roomBeanList.add(roomList);
                        roomNumberList.add(roomListNumber);
                    }
                    louBeans.add(louBeanList);
                    buildingAddresses.add(loulistAddresses);
                    roomBeans.add(roomBeanList);
                    roomNumbers.add(roomNumberList);
                }
                // Opens the picker right after loading, so the first tap on the location field
                // both fetches the data and shows the choice.
                showLocationPicker();
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                stopRefreshing();
            }
        });
    }

    /**
     * Runs once from createContentView to fill the part list. Each new result replaces the old
     * lists; the spinner starts in onStart and stops in onNext, onCompleted or onError.
     */
    private void loadRepairList() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        subscribe(ApiClient.getApi(params).getRepairLocationList(params).map(new FragmentResultFunc<RepairLocationList>()), new Subscriber<RepairLocationList>() {

            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            @Override
            public void onNext(RepairLocationList result) {
                stopRefreshing();
                repairList.clear();
                partNames.clear();
                for (RepairLocationList.RepairListBean item : result.getRepairList()) {
                    repairList.add(item);
                    partNames.add(item.getPartname());
                }
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                stopRefreshing();
            }
        });
    }

    /**
     * Binds the form views and sets the listeners; it must run after rootView is inflated. Phone
     * and name are prefilled from saved preferences, and the cursor is moved to the end of the
     * name.
     */
    private void initViews() {
        locationText = findViewTyped(ResourceIds.locationItem, TextView.class, rootView);
        phoneEdit = findViewTyped(ResourceIds.phoneInput, EditText.class, rootView);
        addressEdit = findViewTyped(ResourceIds.addressInput, EditText.class, rootView);
        contentEdit = findViewTyped(ResourceIds.contentInput, EditText.class, rootView);
        nameEdit = findViewTyped(ResourceIds.nameInput, EditText.class, rootView);
        addImageButton = findViewTyped(ResourceIds.addImageButton, ImageView.class, rootView);
        submitButton = findViewTyped(ResourceIds.submitButton, Button.class, rootView);
        imageContainer = (ViewGroup) rootView.findViewById(ResourceIds.imageContainer);
        submitButton.setOnClickListener(this);
        addImageButton.setOnClickListener(this);
        partText = findViewTyped(ResourceIds.partItem, TextView.class, rootView);

        // Checked with contains so the fields stay blank when nothing was saved; nullToEmpty
        // covers a stored null.
        if (SpUtils.contains(AppConstants.KEY_PHONE)) {
            phoneEdit.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_PHONE)));
        }
        if (SpUtils.contains(AppConstants.KEY_NAME)) {
            nameEdit.setText(StringUtils.nullToEmpty(SpUtils.getString(AppConstants.KEY_NAME)));
            nameEdit.setSelection(nameEdit.getText().length());
        }

        partText.setOnClickListener(this);
        locationText.setOnClickListener(this);
    }

    /**
     * Checks refreshLayout for null before use; loading is cleared only inside that check.
     */
    public void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            loading = false;
        }
    }

    /**
     * Needs refreshLayout, which createContentView sets before anything calls this.
     */
    public void showRefreshing() {
        refreshLayout.setRefreshing(true);
        loading = true;
    }

    /**
     * Order matters: refreshLayout must be found before initViews and setRefreshEnabled use it,
     * and the shared image list is cleared before refreshImages so paths left from an earlier
     * screen are neither shown nor sent.
     */
    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(LayoutIds.fragment_add_property_repair, null);
        refreshLayout = findViewTyped(ResourceIds.refreshLayout, SwipeRefreshLayout.class, rootView);
        initViews();
        setRefreshEnabled(false);
        App.imagePaths.clear();
        refreshImages();
        loadRepairList();
        return rootView;
    }

    /**
     * Handler() binds to the Looper of the thread that builds the fragment, the main thread, so
     * handleMessage may touch views even though the messages come from the upload thread. Every
     * message first stops the spinner and clears loading.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            stopRefreshing();
            switch (msg.what) {
                case 1:
                    String result = msg.obj.toString();
                    // An empty body counts as no response from the server.
                    if (StringUtils.isEmpty(result)) {
                        ToastUtils.show(getActivity(), "服务器无响应~");
                    } else {
                        HttpResult httpResult;
                        try {
                            // A body that fastjson cannot parse as HttpResult ends here with a
                            // failure toast.
                            httpResult = JSON.parseObject(result, HttpResult.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show(getActivity(), "上传失败");
                            return;
                        }
                        // On success every listed image file is deleted before the success dialog
                        // opens; the path list itself is cleared only when the user confirms that
                        // dialog.
                        if (httpResult.isState()) {
                            for (int z = 0; z < App.imagePaths.size(); z++) {
                                File fileItem = new File(App.imagePaths.get(z));
                                if (fileItem.exists()) {
                                    ImageUtils.deleteFile(fileItem);
                                }
                            }
                            // Posts MoonEvent on the default EventBus so any subscriber elsewhere
                            // in the app can react to the new report.
                            EventBus.getDefault().post(new MoonEvent());
                            showSubmitSuccessDialog();
                        } else {
                            // A rejected report shows the server's message and keeps the images
                            // and fields, so the user can resubmit.
                            ToastUtils.show(getActivity(), httpResult.getMessage());
                        }
                    }
                    break;
                default:
                    ToastUtils.show(getActivity(), "上传失败");
                    break;
            }
        }
    };

    /**
     * Only the swipe gesture is toggled; the spinner can still be shown from code while it is
     * disabled.
     */
    public void setRefreshEnabled(boolean enable) {
        refreshLayout.setEnabled(enable);
    }

    /**
     * Drops any result other than RESULT_OK, then routes by request code: 1317 returns from the
     * all-files-access settings page, 1318 from the camera, and 1319 from the gallery.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("dev", "requestCode=" + requestCode);
        Log.d("dev", "resultCode=" + resultCode);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1317:
                // Only logs the outcome; the user has to press add again to reach the photo
                // dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        Log.d("dev", "读写授权成功");
                    } else {
                        Log.d("dev", "读写授权失败");
                    }
                }
                break;
            case 1318:
                // Reads back the file the camera wrote to the path set in showPhotoDialog; if it
                // is missing, a toast shows and nothing is added.
                String imgpath = CameraPathUtils.getCameraFile(getActivity()).getAbsolutePath();
                if (!new File(imgpath).exists()) {
                    ToastUtils.show(getActivity(), "找不到图片");
                    return;
                }

                // A nonzero degree from readPictureDegree makes rotateImage act on the file at
                // that path before compression, so Luban compresses the rotated image.
                int degree = ImageUtils.readPictureDegree(imgpath);
                if (degree != 0) {
                    ImageUtils.rotateImage(imgpath, degree);
                }

                Log.d("dev", "imgpath=" + imgpath);

                // Luban writes its output to the compress directory and leaves images under 100 KB
                // uncompressed; onStart shows the spinner, and the result path goes to the front
                // of the list so the newest photo shows first.
                Luban.with(getActivity())
                        .load(imgpath)
                        .ignoreBy(100)
                        .setTargetDir(CameraPathUtils.getCompressDir())
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                showRefreshing();
                            }

                            @Override
                            public void onSuccess(File file) {
                                stopRefreshing();
                                // This branch adds the path with no duplicate check, unlike the
                                // gallery branch.
                                App.imagePaths.add(0, file.getAbsolutePath());
                                refreshImages();
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                stopRefreshing();
                            }
                        }).launch();
                break;
            case 1319:
                // The gallery may return no intent data, in which case nothing happens.
                if (data != null) {
                    Uri uri = data.getData();
                    // Asks the content resolver for the DATA column to turn the picked URI into a
                    // file path; with no cursor, the URI's own path is used.
                    String[] pro = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getActivity().getContentResolver().query(uri, pro, null, null, null);
                    String imgpathstr;
                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndex(pro[0]);
                        // Gives null when the cursor has no row or lacks the column, which the
                        // existence check below turns into the not-found toast.
                        imgpathstr = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                        cursor.close();
                    } else {
                        imgpathstr = uri.getPath();
                    }
                    if (imgpathstr == null || !new File(imgpathstr).exists()) {
                        ToastUtils.show(getActivity(), "找不到图片");
                        return;
                    }
                    // Works on a copy inside the compress directory, so the rotation below changes
                    // the copy, not the user's original picture.
                    final File copyFile = CameraPathUtils.copyToCompressDir(imgpathstr);
                    if (copyFile == null) {
                        ToastUtils.show(getActivity(), "找不到图片");
                        return;
                    }
                    int degree0 = ImageUtils.readPictureDegree(copyFile.getAbsolutePath());
                    if (degree0 != 0) {
                        ImageUtils.rotateImage(copyFile.getAbsolutePath(), degree0);
                    }
                    Log.d("dev", "imgpathstr=" + imgpathstr);

                    Luban.with(getActivity())
                            .load(copyFile.getAbsolutePath())
                            .ignoreBy(100)
                            .setTargetDir(CameraPathUtils.getCompressDir())
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                    showRefreshing();
                                }

                                @Override
                                public void onSuccess(File file) {
                                    stopRefreshing();
                                    // When Luban hands back a different file, the intermediate
                                    // copy is deleted; when it returns the copy itself, as it can
                                    // below the size threshold, the copy is kept because it is now
                                    // the listed image.
                                    if (!file.equals(copyFile)) {
                                        ImageUtils.deleteFile(copyFile);
                                    }
                                    // Skips a path already in the list, so one file never shows
                                    // twice.
                                    if (!App.imagePaths.contains(file.getAbsolutePath())) {
                                        App.imagePaths.add(0, file.getAbsolutePath());
                                    }
                                    refreshImages();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.d("dev", "Throwable=" + e.getMessage());
                                    stopRefreshing();
                                }
                            }).launch();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches every click registered in initViews by view id.
        if (id == ResourceIds.locationItem) {
            hideKeyboard();
            // Reuses the cached location data when present; otherwise loadGovernmentList fetches
            // it and opens the picker itself.
            if (!quarterNames.isEmpty()) {
                showLocationPicker();
            } else {
                loadGovernmentList();
            }
        } else if (id == ResourceIds.addImageButton) {
            // From API 30 the flow goes through the all-files-access check instead of runtime
            // permissions; below that, CAMERA and WRITE_EXTERNAL_STORAGE must both be granted
            // before the photo dialog opens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                checkStorageAndShowPhotoDialog();
                return;
            }
            // When either permission is missing, both are requested together under code 1000.
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                showPhotoDialog();
            } else {
                requestPermissions(new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
            }
        } else if (id == ResourceIds.submitButton) {
            // Checks fields in order: content, part, location, address, name, phone. The first
            // empty one stops the submit with a toast; text fields take focus and show the
            // keyboard, while picker fields just hide it.
            if (TextUtils.isEmpty(contentEdit.getText())) {
                ToastUtils.show(getActivity(), "请输入报修内容!");
                contentEdit.requestFocus();
                toggleKeyboard();
            } else if (TextUtils.isEmpty(partText.getText())) {
                ToastUtils.show(getActivity(), "请选择报修部位!");
                hideKeyboard();
            } else if (TextUtils.isEmpty(locationText.getText())) {
                ToastUtils.show(getActivity(), "请选择楼房编号!");
                hideKeyboard();
            } else if (TextUtils.isEmpty(addressEdit.getText())) {
                ToastUtils.show(getActivity(), "请输入详细地址!");
                addressEdit.requestFocus();
                toggleKeyboard();
            } else if (TextUtils.isEmpty(nameEdit.getText())) {
                ToastUtils.show(getActivity(), "请输入姓名!");
                nameEdit.requestFocus();
                toggleKeyboard();
            } else if (TextUtils.isEmpty(phoneEdit.getText())) {
                ToastUtils.show(getActivity(), "请输入联系方式!");
                phoneEdit.requestFocus();
                toggleKeyboard();
            } else if (!loading) {
                submitRepair();
            }
        } else if (id == ResourceIds.partItem) {
            hideKeyboard();
            // The part picker opens only after loadRepairList has returned items; tapping does not
            // start a new load.
            if (!repairList.isEmpty()) {
                showPartPicker();
            }
        }
    }

    /**
     * Deletes the files behind any paths still listed, meaning images attached but never sent; the
     * list itself is cleared the next time createContentView runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        for (int i = 0; i < App.imagePaths.size(); i++) {
            File fileItem = new File(App.imagePaths.get(i));
            if (fileItem.exists()) {
                ImageUtils.deleteFile(fileItem);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("dev", "onRequestPermissionsResult>>>>>>>>>>>>>>>>>>");
        // Code 1000 is used both by the camera row of the photo dialog and by the add button's
        // permission request.
        if (requestCode == 1000) {
            // Only the first result is checked, which is CAMERA in both requests; a grant opens
            // the gallery picker under code 1319.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("dev", "onRequestPermissionsResult");
                //进入到这里代表权限被授予，你可以在这里进行选中文件的操作。
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1319);
            } else {
                // A denial sends the user to the app's system settings page.
                StringUtils.openAppSettings(getActivity());
            }
        }
    }

    /**
     * Reached only on API 30 and above, where Environment.isExternalStorageManager exists; without
     * all-files access it explains the need first, otherwise it opens the photo dialog.
     */
    public void checkStorageAndShowPhotoDialog() {
        if (!Environment.isExternalStorageManager()) {
            showManageFilesDialog();
        } else {
            showPhotoDialog();
        }
    }

    /**
     * One-button dialog that leads to the system all-files-access page for this package; the
     * return arrives in onActivityResult as code 1317, which only logs the result.
     */
    public final void showManageFilesDialog() {
        View contentView = View.inflate(getActivity(), LayoutIds.view_dialog_manage_files, null);
        final Dialog dialog = new Dialog(getActivity(), StyleIds.dialogTheme);
        dialog.setContentView(contentView);

        contentView.findViewById(ResourceIds.goSettingsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The "package:" URI opens that settings page for this app rather than the general
                // list of apps.
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + getContext().getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, 1317);
            }
        });

        // Sizes the dialog to the display width, the same way as the other two dialogs here.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = display.getWidth();
        dialog.show();
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }
}
