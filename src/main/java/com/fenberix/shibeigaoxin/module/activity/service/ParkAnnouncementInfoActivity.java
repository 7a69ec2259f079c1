/*
 * Shows one park announcement in full and lets the user download its attached file. onCreate reads
 * the "id" extra into bulletinId, binds the views, then loadBulletin fetches the announcement and
 * fills the title, editor, date and content. The download views are made visible only when a
 * non-empty file path comes back. A download tap asks for confirmation and then for storage-read
 * permission, and reaches downloadFile either directly or through onRequestPermissionsResult.
 * downloadFile fetches on a worker thread and reports back through handler, which opens the saved
 * file on the main thread. filePath is shared state: the load callback writes it and the download
 * thread reads it.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.net.ProgressSubscriber;
import res.AppRes;
import app.res.ResourceIds;
import res.LayoutIds;
import dialogs.ConfirmCallback;

import com.fenberix.shibeigaoxin.bean.ParkAnnouncementInfo;
import com.fenberix.shibeigaoxin.module.base.BaseActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.FileDownloader;
import com.fenberix.shibeigaoxin.util.StringUtils;
import com.fenberix.shibeigaoxin.util.ToastUtils;

import java.io.File;
import java.util.LinkedHashMap;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 园区服务-园区公告-公告详情
 */
public class ParkAnnouncementInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText;
    private TextView authorText;
    private TextView dateText;
    private TextView extraText;
    private TextView contentText;

    private TextView downloadButton;
    private View downloadLayout;

    /**
     * Binds the view fields and routes download-button taps to onClick; it runs before
     * loadBulletin, whose callback writes into these fields.
     */
    private void initViews() {
        titleText = findViewTyped( ResourceIds.tv_title, TextView.class);
        authorText = findViewTyped( ResourceIds.tv_author, TextView.class);
        dateText = findViewTyped( ResourceIds.tv_date, TextView.class);
        extraText = findViewTyped( ResourceIds.tv_extra, TextView.class);
        contentText = findViewTyped( ResourceIds.tv_content, TextView.class);
        downloadButton = findViewTyped( ResourceIds.tv_download, TextView.class);
        downloadLayout = findViewTyped( ResourceIds.layout_download, View.class);
        downloadButton.setOnClickListener(this);
    }

    /**
     * Comes from the intent's "id" extra and is sent unchanged as the bulletin_id request
     * parameter.
     */
    private String bulletinId;

    private void loadBulletin() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("bulletin_id", bulletinId);
        // The response is mapped through ActivityResultFunc before it reaches the subscriber, and
        // onNext hands each result to bindInfo.
        subscribe(apiClient.getApi(params).getParkAnnouncementInfo(params).map(new BaseActivity.ActivityResultFunc()),
                new ProgressSubscriber<ParkAnnouncementInfo>(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showRefreshing();//显示下拉刷新
            }

            // Null text fields are shown as empty strings, so a missing editor displays just the
            // "责任编辑：" prefix.
            public void bindInfo(ParkAnnouncementInfo info) {
                super.onNext(info);
                stopRefreshing();//结束下拉刷新
                // Kept as a field because downloadFile runs later and builds its URL from this
                // relative path.
                filePath =   StringUtils.nullToEmpty(info.getFilepath());
                titleText.setText(StringUtils.nullToEmpty(info.getTitle()));
                authorText.setText("责任编辑：" + StringUtils.nullToEmpty(info.getCreateman()));
                dateText.setText("发布日期：" + StringUtils.nullToEmpty(info.getCreatetime()));
                String content = "";
                if(info.getContent() !=null){
                    // Content is turned into text with toString, whatever object type getContent
                    // returns.
                    content = info.getContent().toString();
                }
                contentText.setText(content);
                // The download views are only ever made visible here, never hidden; a null path
                // becomes "" and leaves them in their layout state.
                if(!TextUtils.isEmpty(filePath)){
                    downloadButton.setVisibility(View.VISIBLE);
                    downloadLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCompleted() {
                stopRefreshing();//结束下拉刷新
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged and the refresh indicator stopped, so the fields keep
                // whatever text they already had.
                e.printStackTrace();
                stopRefreshing();//结束下拉刷新

            }
            @Override
            public void onNext(ParkAnnouncementInfo info) {
                bindInfo(info);
            }
        });
    }


    /**
     * Relative path of the attachment, appended directly to AppConstants.BASE_URL when
     * downloading.
     */
    private String filePath;
    public void downloadFile() {
        // The horizontal style gives a determinate bar; the dialog is passed to FileDownloader so
        // the download can report into it.
        final ProgressDialog pd = new ProgressDialog(ParkAnnouncementInfoActivity.this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载文件");
        pd.show();

        // The network fetch runs off the main thread, and results go back through handler because
        // opening the file and showing toasts touch the UI.
        new Thread() {
            @Override
            public void run() {
                try {
                    // The saved file name is the last '/'-separated segment; for example
                    // "upload/docs/notice.pdf" gives "notice.pdf".
                    String[] aStr = filePath.split("/");
                    String fineName = aStr[aStr.length - 1];
                    File file = FileDownloader.download(AppConstants.BASE_URL +
                            filePath, pd, fineName);
                    pd.dismiss();
                    Message msg = new Message();
                    msg.what = MSG_SAVED;
                    msg.obj = file;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = MSG_FAILED;
                    handler.sendMessage(msg);
                    pd.dismiss();
                    e.printStackTrace();
                }
            }
        }.start();
        // The back key can dismiss the dialog, but touches outside it cannot.
        pd.setCancelable(true);
        pd.setCanceledOnTouchOutside(false);
    }


    /**
     * Opens the file in another app by its MIME type, and shows a toast when no app can handle
     * that type.
     */
    private void openFile(File file) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // This authority string has to match the FileProvider authority declared in the app
            // manifest, or getUriForFile throws.
            Uri contentUri = FileProvider.getUriForFile(this, "com.fenberix" +
                    ".shibeigaoxin.fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String type = StringUtils.getMimeType(file);
            intent.setDataAndType(contentUri, type);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException err) {
                Toast.makeText(ParkAnnouncementInfoActivity.this,
                        "未找到支持打开该格式的应用!",
                        Toast.LENGTH_SHORT).show();
            }
        }else {
            // Below N the file URI is passed as is, and no URI permission grant is needed.
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String type = StringUtils.getMimeType(file);
            intent.setDataAndType(uri, type);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException err) {
                Toast.makeText(ParkAnnouncementInfoActivity.this,
                        "未找到支持打开该格式的应用!",
                        Toast.LENGTH_SHORT).show();
            }
        }

    }
    /**
     * Distinguish the download outcome in handleMessage; MSG_SAVED carries the File in msg.obj.
     */
    private final int MSG_FAILED = 4;
    private final int MSG_SAVED = 5;
    /**
     * Created during construction on the main thread, so handleMessage runs there even when the
     * message is sent from the download thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FAILED:
                    ToastUtils.show(ParkAnnouncementInfoActivity.this, "文件下载失败!");
                    break;
                case MSG_SAVED:
                    File file = (File) msg.obj;
                    // The viewer is launched first, and then the absolute save path is shown in a
                    // toast.
                    openFile(file);
                    ToastUtils.show(ParkAnnouncementInfoActivity.this,
                            "保存成功!路径为" + file.getAbsolutePath());
                    break;
            }
        };
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.tv_download) {
            // The permission is checked only after the user confirms, so cancelling the dialog
            // never triggers a permission prompt.
            StringUtils.showConfirmDialog(this, ParkAnnouncementInfoActivity.this, "您确定的要下载该文件吗?", "下载", new ConfirmCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    if (ContextCompat.checkSelfPermission(ParkAnnouncementInfoActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager
                            .PERMISSION_GRANTED) {
                        // Request code 1001 is matched in onRequestPermissionsResult, which starts
                        // the download once the permission is granted.
                        ActivityCompat.requestPermissions(ParkAnnouncementInfoActivity.this, new String[]{Manifest
                                .permission.READ_EXTERNAL_STORAGE}, 1001);
                    }else {
                        downloadFile();
                    }
                    // The confirmation dialog is closed in both branches, whether the download
                    // starts now or waits for the permission answer.
                    dialog.dismiss();
                }
            });
        }
    }
    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1001 is handled; an empty grantResults array from a cancelled prompt
        // is treated as a denial.
        if(requestCode == 1001){
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager
                    .PERMISSION_GRANTED ) {
                downloadFile();
            }else {
                StringUtils.showPermissionDenied(this);
            }
        }
    }
    @Override
    public int getLayoutId() {
        return LayoutIds.activity_park_announcement_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("详情");
        setTitleBarDrawable(AppRes.title_bar_bg);
        // The list screen puts the id as a String, so getStringExtra reads it back without
        // conversion.
        bulletinId = getIntent().getStringExtra("id");
        initViews();
        // The views must be bound before loading, because the response callback writes straight
        // into them.
        loadBulletin();
    }


}
