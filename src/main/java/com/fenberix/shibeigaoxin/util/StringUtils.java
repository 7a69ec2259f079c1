/*
 * Static helpers shared across screens. They cover string checks that treat null and the literal
 * "null" alike, display formatting, dp/sp conversion, tab spacing, file and media lookups,
 * launching other apps and AlertDialog prompts. The dialog helpers build and show their dialog at
 * once and report the user's choice through the listener or callback passed in. Both call helpers
 * end in dial, which shows a toast instead of failing when no dialer exists.
 */
package com.fenberix.shibeigaoxin.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import com.amap.api.location.AMapLocation;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import dialogs.CallConfirmListener;
import dialogs.ConfirmCallback;

/**
 * 字符串、尺寸和常用对话框工具
 */
public class StringUtils {

    /**
     * The four-letter text "null" counts as empty too, so it is treated like a missing value
     * everywhere isEmpty, isBlank and orDash are used.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0 || "null".equals(str.toString());
    }

    /**
     * On top of isEmpty, strings made only of whitespace, such as "  ", are rejected.
     */
    public static boolean isBlank(String str) {
        return isEmpty(str) || str.trim().length() == 0;
    }

    /**
     * null 显示为空串
     */
    public static String nullToEmpty(Object value) {
        // Any object whose string form is "null" also becomes "".
        return value == null || "null".equals(String.valueOf(value)) ? "" : String.valueOf(value);
    }

    /**
     * 空值显示为 "-"
     */
    public static String orDash(String value) {
        return isEmpty(value) ? "-" : value;
    }

    /**
     * 手机号中间四位显示为 *
     */
    public static String maskPhone(String phone) {
        // Shorter or null input is returned as it is, with null turned into "". "13812345678"
        // becomes "138****5678", and anything after the eleventh character is kept.
        if (phone == null || phone.length() < 11) {
            return nullToEmpty(phone);
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 去掉时间里的秒："2020-01-01 12:30:00" 显示为 "2020-01-01 12:30"
     */
    public static String formatTime(String time) {
        // Only a value of exactly 19 characters is cut to its first 16; any other length is
        // returned untouched.
        if (time != null && time.length() == 19) {
            return time.substring(0, 16);
        }
        return nullToEmpty(time);
    }

    /**
     * 会议号每三位空一格
     */
    public static String formatMeetingId(String meetingId) {
        // Spaces are removed first, so input that is already grouped is grouped again the same
        // way: "123456789" becomes "123 456 789" and "1234" becomes "123 4".
        String id = nullToEmpty(meetingId).replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < id.length(); i++) {
            if (i > 0 && i % 3 == 0) {
                sb.append(' ');
            }
            sb.append(id.charAt(i));
        }
        return sb.toString();
    }

    /**
     * 服务端返回转义过的 HTML，还原为可显示的 HTML
     */
    public static String formatHtml(String html) {
        // Html.fromHtml parses the markup and toString keeps only its text, so tags are dropped
        // and entities such as &amp; become their characters.
        return Html.fromHtml(nullToEmpty(html)).toString();
    }

    public static boolean isMobile(String phone) {
        // Matches exactly eleven digits, the first of which is 1.
        return phone != null && phone.matches("^1\\d{10}$");
    }

    /**
     * 定位成功（有位置且没有错误码）
     */
    public static boolean isLocationValid(AMapLocation location) {
        return location != null && location.getErrorCode() == 0;
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    public static boolean isLetter(String str) {
        return str != null && str.matches("^[A-Za-z]+$");
    }

    /**
     * 车牌号：省份简称 + 字母 + 5 或 6 位字母数字（新能源 6 位）
     */
    public static boolean isCarNumber(String carNumber) {
        // The pattern allows 7 or 8 characters in all, and the letters must be uppercase.
        return carNumber != null && carNumber.matches(
                "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领][A-Z][A-Z0-9]{5,6}$");
    }

    /**
     * 四舍五入保留 scale 位小数
     */
    public static double round(double value, int scale) {
        // BigDecimal.valueOf goes through the double's shortest decimal string, so round(2.675, 2)
        // gives 2.68. HALF_UP rounds halves away from zero, so round(-1.5, 0) is -2.0.
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 5dp gives 7.5
        // + 0.5 = 8px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        // applyDimension includes the user's font scale, and the cast truncates rather than
        // rounds.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 设置每个 tab 左右的间距(dp)
     */
    public static void setTabIndicator(TabLayout tabs, float marginDp) {
        // The same margin goes on both sides, so neighbouring tabs end up 2 x marginDp apart.
        int margin = dp2px(tabs.getContext(), marginDp);
        setTabIndicator(tabs.getContext(), tabs, margin, margin);
    }

    public static void setTabIndicator(Context context, TabLayout tabs, int leftPx, int rightPx) {
        if (tabs.getChildCount() == 0) {
            return;
        }
        // The first child of the TabLayout is taken as the strip holding the tab views; with no
        // children there is nothing to adjust.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.setPadding(0, 0, 0, 0);
            // Each tab's padding is cleared so only the margins space the tabs. Its layout params
            // must be margin params for this cast to succeed.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            params.leftMargin = leftPx;
            params.rightMargin = rightPx;
            tab.setLayoutParams(params);
            tab.invalidate();
        }
    }

    public static String getMimeType(File file) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext == null ? "" : ext.toLowerCase());
        return type == null ? "*/*" : type;
    }

    /**
     * 相册返回的 Uri 转成文件路径
     */
    public static String getPath(Context context, Uri uri) {
        // file: URIs already carry the path. Other URIs are resolved through the MediaStore DATA
        // column, giving null when the query returns no cursor or no row. The cursor is closed in
        // finally even if reading the row throws.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 扫码页面传来的 data 参数：记录日志
     */
    public static void handleScanData(String data) {
        LogUtils.log("scan", nullToEmpty(data));
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(Context context, String packageName) {
        // A null launch intent covers both a package that is not installed and one without a
        // launcher activity; both show the same toast.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            ToastUtils.show(context, "未安装该应用");
            return;
        }
        context.startActivity(intent);
    }

    public static void takePhoto(Activity activity, Uri output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera app writes the full image to output instead of returning a
        // thumbnail. The write flag lets it write to a content Uri this app owns. The result comes
        // back to the activity's onActivityResult with requestCode.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    /**
     * 权限被拒绝：提示去设置中开启
     */
    public static void showPermissionDenied(final Context context) {
        new AlertDialog.Builder(context)
                .setMessage("权限被拒绝，请在设置中开启相关权限")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings(context);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static void showAlertDialog(Context context, String message, String positive,
                                       DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positive, listener)
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 确认对话框：点“确定”后回调 callback
     */
    public static void showConfirmDialog(Activity activity, Context context, String message, String confirmText,
                                         final ConfirmCallback callback) {
        // The dialog is created before its positive button is set, so the click handler can pass
        // this very dialog to callback.onConfirm.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, confirmText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                callback.onConfirm(dialog);
            }
        });
        // A dialog shown over a finishing activity has no usable window. The check uses activity,
        // while the dialog itself is built from context.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 确认后拨打电话
     */
    public static void callPhone(final Context context, final String phone, final CallConfirmListener listener) {
        new AlertDialog.Builder(context)
                .setMessage("拨打 " + nullToEmpty(phone))
                .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listener.onConfirm runs before the dialer opens; 取消 only closes the
                        // dialog.
                        listener.onConfirm();
                        dial(context, phone);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 多个号码时先选一个再拨打
     */
    public static void callPhones(final Context context, final List<String> phones, final CallConfirmListener listener) {
        // The list is copied into an array once, so which indexes the numbers as they were when
        // the dialog opened.
        final String[] items = phones.toArray(new String[0]);
        new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                        dial(context, items[which]);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static void dial(Context context, String phone) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed. A null phone opens it with an empty "tel:".
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + nullToEmpty(phone))));
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(context, "无法拨打电话");
        }
    }
}
