/*
 * Called when the user confirms placing a phone call.
 */
package dialogs;

/**
 * 拨打电话确认后的回调
 */
public interface CallConfirmListener {
    void onConfirm();
}
