/*
 * Receives the dialog so the handler can dismiss it.
 */
package dialogs;

import android.app.Dialog;

/**
 * 确认对话框点击“确定”的回调
 */
public interface ConfirmCallback {
    void onConfirm(Dialog dialog);
}
