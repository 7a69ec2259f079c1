/*
 * Compares the server's version name with the installed one and, only when the server's is newer,
 * shows an update dialog. The dialog's confirm button opens the package url in another activity,
 * started for a result. compareVersion makes the numeric comparison, part by part, that decides
 * whether the dialog appears.
 */
package com.fenberix.shibeigaoxin.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

/**
 * Version check: offers the server's newer version, whose package the browser fetches from its
 * url. A forced update can't be dismissed; the caller repeats the check when the browser returns
 * (REQUEST_CODE).
 */
public class AppUpdateHelper {

    public static final int REQUEST_CODE = 1001;

    public static void checkUpdate(final Activity activity, String currentVersion, String newVersion,
                                   String content, final String url, boolean force, boolean showLatest) {
        // Equal or older server versions stop here. showLatest lets a manual check tell the user
        // the app is up to date.
        if (compareVersion(newVersion, currentVersion) <= 0) {
            if (showLatest) {
                ToastUtils.show(activity, "已是最新版本");
            }
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + newVersion)
                .setMessage(content)
                .setCancelable(!force)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(activity, url);
                    }
                });
        // A forced dialog has no dismiss button and can't be cancelled with back or an outside
        // tap, so only the confirm button is left.
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        if (!activity.isFinishing()) {
            builder.show();
        }
    }

    public static void download(Activity activity, String url) {
        // An empty url does nothing. The request code lets the caller's onActivityResult recognise
        // the return.
        if (!StringUtils.isEmpty(url)) {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), REQUEST_CODE);
        }
    }

    /** Runs onGranted when the permission asked under REQUEST_CODE was granted. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Activity activity, Runnable onGranted) {
        // Only the first grant result is checked, and a null callback is ignored.
        if (requestCode == REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && onGranted != null) {
            onGranted.run();
        }
    }

    /** Compares dotted version names number by number; a missing part counts as 0. */
    public static int compareVersion(String a, String b) {
        String[] pa = StringUtils.nullToEmpty(a).split("\\.");
        String[] pb = StringUtils.nullToEmpty(b).split("\\.");
        // Example: "1.2.10" against "1.2.9" returns 1 at the third part, and "1.2" against "1.2.0"
        // returns 0 because the missing part counts as 0.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? parse(pa[i]) : 0;
            int y = i < pb.length ? parse(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            // Parts that are not numbers, such as "2-beta", and the empty part from an empty name,
            // count as 0.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
