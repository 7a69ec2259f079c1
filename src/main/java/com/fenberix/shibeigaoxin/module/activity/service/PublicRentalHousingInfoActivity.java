/*
 * Shows the details of one rental housing project, chosen by the "id" intent extra, with a photo
 * grid and downloadable attachments. loadHouseInfo runs on create and on each pull-to-refresh. Its
 * subscriber fills the text views, refills imageList, imageUrls and accessoryList, and builds the
 * photo grid and the attachment list when they are non-empty. Tapping a photo opens
 * ImgViewPagerActivity at that index with the full URL list. Tapping an attachment stores its path
 * in filePath, asks for write-storage permission under request code 1001 if needed, and then
 * downloadFile fetches the file on a worker thread and posts the result to downloadHandler, which
 * opens the file or shows a failure toast.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import com.fenberix.shibeigaoxin.util.ImageLoader2;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemRecyclerAdapter;
import app.adapter.ItemViewHolder;
import app.net.ProgressSubscriber;
import app.res.ColorIds;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.bean.HouseInfo;
import com.fenberix.shibeigaoxin.module.activity.ImgViewPagerActivity;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.FileDownloader;
import com.fenberix.shibeigaoxin.util.ImageUtils;
import com.fenberix.shibeigaoxin.util.ScreenUtils;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PublicRentalHousingInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public ImageView coverImage;
    public TextView projectNameText, districtText, houseNumText, addressText, introText, applyConditionText, accessoryTitleText;
    public RecyclerView imageRecyclerView, accessoryRecyclerView;
    public LinearLayout imageLayout;

    /**
     * Read from the "id" extra; getStringExtra gives null when the extra is absent, and the value
     * is then put into the request as is.
     */
    public String houseId;
    public ItemRecyclerAdapter imageAdapter, accessoryAdapter;
    /**
     * imageList holds the beans the grid binds, and imageUrls holds BASE_URL-prefixed paths in the
     * same order, so a grid position is also an index into imageUrls.
     */
    public List imageList = new ArrayList();
    public List accessoryList = new ArrayList();
    public ArrayList imageUrls = new ArrayList();

    @Override
    public int getLayoutId() {
        return LayoutIds.activityPublicRentalHousingInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbarTitle("公租房");
        setTitleBarDrawable(DrawableIds.titleBarBackground);

        // Set by PublicRentalHousingActivity when a row is tapped.
        houseId = getIntent().getStringExtra("id");

        setRefreshEnabled(true);
        setRefreshListener(this);
        // Views must be looked up before the first request, because the response handler writes
        // straight into these fields.
        initViews();
        loadHouseInfo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Matches the code passed to requestPermissions in the attachment click handler; on a
            // grant, the download uses the filePath stored by that click.
            case 1001:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadFile();
                } else {
                    StringUtils.showPermissionDenied(this);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh reloads the whole detail; the response handler clears the lists first, so rows
        // are not doubled.
        loadHouseInfo();
    }

    private void loadHouseInfo() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("rental_houseid", houseId);
        subscribe(apiClient.getApi(params).getRentalHouseDetail(params).map(new ActivityResultFunc()), new ProgressSubscriber(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();
            }

            public void handleHouseInfo(HouseInfo houseInfo) {
                // Passes the item on to ProgressSubscriber's own onNext before the views are
                // filled.
                super.onNext(houseInfo);
                stopRefreshing();
                // The server returns a path, so the cover URL is built by prefixing
                // AppConstants.BASE_URL.
                ImageLoader2.load(coverImage, ColorIds.placeholder, AppConstants.BASE_URL + houseInfo.getHouseInfo().getCoverpath());
                projectNameText.setText(houseInfo.getHouseInfo().getProject_name());
                districtText.setText(houseInfo.getHouseInfo().getDistrict());
                // Concatenated with "" so a String, not a number, is passed to setText.
                houseNumText.setText(houseInfo.getHouseInfo().getHouse_num()+"");
                addressText.setText(houseInfo.getHouseInfo().getAddress());
                introText.setText(houseInfo.getHouseInfo().getIntro());
                applyConditionText.setText(houseInfo.getHouseInfo().getApply_condition());

                // All three lists are emptied before refilling, so repeated refreshes replace
                // their contents instead of appending.
                imageList.clear();
                imageUrls.clear();
                accessoryList.clear();
                for (HouseInfo.ImgListBean bean : houseInfo.getImgList()) {
                    imageList.add(bean);
                    // Added in the same loop as imageList, which keeps the two lists
                    // index-aligned.
                    imageUrls.add(AppConstants.BASE_URL + bean.getImgpath());
                }

                // The section is shown only when there are images; a new grid adapter is built on
                // each response that has them.
                if (imageList.size() > 0) {
                    imageLayout.setVisibility(View.VISIBLE);
                    initImageList();
                }

                for (HouseInfo.AccessoryListBean bean : houseInfo.getAccessoryList()) {
                    accessoryList.add(bean);
                }

                // The attachment title and list are shown only when the project has at least one
                // attachment.
                if (accessoryList.size() > 0) {
                    accessoryTitleText.setVisibility(View.VISIBLE);
                    initAccessoryList();
                }
            }

            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Unlike the list screen, the error also goes to ProgressSubscriber's own onError.
                super.onError(e);
                stopRefreshing();
            }

            @Override
            public void onNext(Object o) {
                handleHouseInfo((HouseInfo) o);
            }
        });
    }

    /**
     * Called once from onCreate, before any data arrives.
     */
    private void initViews() {
        coverImage = findViewTyped(ResourceIds.image, ImageView.class);
        projectNameText = findViewTyped(ResourceIds.projectName, TextView.class);
        districtText = findViewTyped(ResourceIds.district, TextView.class);
        houseNumText = findViewTyped(ResourceIds.houseNum, TextView.class);
        addressText = findViewTyped(ResourceIds.address, TextView.class);
        introText = findViewTyped(ResourceIds.intro, TextView.class);
        imageRecyclerView = findViewTyped(ResourceIds.recyclerView, RecyclerView.class);
        accessoryRecyclerView = findViewTyped(ResourceIds.accessoryRecyclerView, RecyclerView.class);
        applyConditionText = findViewTyped(ResourceIds.applyCondition, TextView.class);
        accessoryTitleText = findViewTyped(ResourceIds.accessoryTitle, TextView.class);
        imageLayout = findViewTyped(ResourceIds.imageLayout, LinearLayout.class);

        // 封面高度为屏幕宽度的2/3
        int height = ScreenUtils.getScreenWidth(this) * 2 / 3;
        // The cast requires the cover's parent in this layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coverImage.getLayoutParams();
        layoutParams.height = height;
        coverImage.setLayoutParams(layoutParams);
    }

    private void initImageList() {
        imageRecyclerView = findViewTyped(ResourceIds.recyclerView, RecyclerView.class);
        // Four thumbnails per row.
        imageRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        imageAdapter = new ItemRecyclerAdapter(this, imageList, LayoutIds.itemHouseImage) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindImageItem(holder, (HouseInfo.ImgListBean) item, position);
            }

            public void bindImageItem(ItemViewHolder holder, HouseInfo.ImgListBean item, final int position) {
                holder.loadImage(ResourceIds.image, ColorIds.imagePlaceholder, item.getImgpath());

                holder.findView(ResourceIds.image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // position is final so each thumbnail opens the pager at its own index
                        // into imageUrls.
                        bundle.putInt("position", position);
                        // The whole URL list is sent, so the pager can swipe through every photo
                        // of the project.
                        bundle.putStringArrayList("urlList", imageUrls);
                        navigateWithBundle(ImgViewPagerActivity.class, bundle);
                    }
                });
            }
        };

        // Nested scrolling is turned off, as for the attachment list below, so the list does not
        // take part in nested scrolling with its parent.
        imageRecyclerView.setNestedScrollingEnabled(false);
        imageRecyclerView.setAdapter(imageAdapter);
        imageRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public final void initAccessoryList() {
        accessoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        accessoryAdapter = new ItemRecyclerAdapter(this, accessoryList, LayoutIds.itemHouseAccessory) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item, int position) {
                bindAccessoryItem(holder, (HouseInfo.AccessoryListBean) item, position);
            }

            public void bindAccessoryItem(ItemViewHolder holder, final HouseInfo.AccessoryListBean item, int position) {
                holder.setText(ResourceIds.fileName, item.getFilename());

                holder.findView(ResourceIds.fileName).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stored in a field because, when permission must first be asked for, the
                        // download starts later from onRequestPermissionsResult, which has no
                        // access to this item.
                        filePath = item.getFile_path();
                        // Without write permission the download waits for the user's answer; with
                        // it, the download starts right away.
                        if (ContextCompat.checkSelfPermission(PublicRentalHousingInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PublicRentalHousingInfoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
                        } else {
                            downloadFile();
                        }
                    }
                });
            }
        };

        accessoryRecyclerView.setNestedScrollingEnabled(false);
        accessoryRecyclerView.setAdapter(accessoryAdapter);
        accessoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public String filePath;
    /**
     * The message "what" codes that downloadHandler uses to tell failure from success.
     */
    public final int downloadFailedWhat = 4, downloadSuccessWhat = 5;
    /**
     * Created on the main thread when the activity is built, so handleMessage runs there and may
     * show toasts and start activities.
     */
    public Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case downloadFailedWhat:
                    ToastUtils.show(PublicRentalHousingInfoActivity.this, "文件下载失败!");
                    break;
                case downloadSuccessWhat:
                    File file = (File) msg.obj;
                    openFileWithIntent(file);
                    break;
            }
        }
    };

    public void downloadFile() {
        // The dialog is created and shown on the main thread before the worker thread starts; the
        // worker dismisses it on both success and failure.
        final ProgressDialog progressDialog = new ProgressDialog(PublicRentalHousingInfoActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载文件");
        progressDialog.show();

        new Thread() {
            @Override
            public void run() {
                try {
                    // The local file name is the last path segment: "/files/plan.pdf" gives
                    // "plan.pdf". Java's split drops trailing empty strings, so "a/b/" gives "b".
                    String[] arr = filePath.split("/");
                    String fileName = arr[arr.length - 1];
                    // The download runs on this worker thread, and the dialog is passed to
                    // FileDownloader along with the URL and file name.
                    File file = FileDownloader.download(AppConstants.BASE_URL + filePath, progressDialog, fileName);
                    progressDialog.dismiss();
                    Message message = new Message();
                    message.what = downloadSuccessWhat;
                    message.obj = file;
                    // The File goes back to the main thread in msg.obj, where it is cast back and
                    // opened.
                    downloadHandler.sendMessage(message);
                } catch (Exception e) {
                    Message message = new Message();
                    message.what = downloadFailedWhat;
                    downloadHandler.sendMessage(message);
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }.start();
        // The dialog is already showing; from here Back can dismiss it, but a touch outside it
        // cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    public final void openFileWithIntent(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority string must match the FileProvider authority declared in the app
            // manifest, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(this, "com.fenberix.shibeigaoxin.fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, StringUtils.getMimeType(file));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Grants the chosen viewer app temporary read access to the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } else {
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, StringUtils.getMimeType(file));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

}
