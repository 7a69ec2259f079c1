/*
 * Shows a bottom-anchored, full-width dialog with a title, a time picker and confirm and cancel
 * buttons. The constructor sets up the window, inflates the layout and wires the listeners. The
 * picker's change listener copies each change into hour and minute. Confirm reports those fields
 * to the TimeSelectListener and cancel calls onCancel, and both then dismiss. showAtCurrentTime
 * seeds the picker and fields from the clock before showing.
 */
package app.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TimePicker;

import app.res.ResourceIds;
import app.res.ResourceIds2;

import com.fenberix.shibeigaoxin.calendardaterangepicker.customviews.CustomTextView;

import java.util.Calendar;

/**
 * 自定义TimePickerDialog
 */

public class TimePickerDialog extends Dialog {
    public CustomTextView titleView;
    public CustomTextView confirmButton;
    public CustomTextView cancelButton;
    public TimePicker timePicker;

    public String title;
    public TimeSelectListener listener;

    /**
     * Hour is 0–23. Both stay 0 until the picker changes or showAtCurrentTime runs, so confirming
     * after a plain show() with no picker change reports 0:00.
     */
    public int hour;
    public int minute;

    public TimePickerDialog(Context ctx, String title, TimeSelectListener listener) {
        super(ctx);
        this.title = title;
        this.listener = listener;

        // Must come before initViews, because window features have to be requested before
        // setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.BOTTOM);

        // The back key still cancels through Dialog's default handling, which dismisses without
        // calling listener.onCancel.
        setCanceledOnTouchOutside(false);

        // initViews reads title, so the assignment above must come first.
        initViews();

        initListeners();

        // stretch the dialog across the full screen width
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getWindow();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public final void initViews() {
        setContentView(ResourceIds2.dialogTimePicker);

        titleView = (CustomTextView) findViewById(ResourceIds.titleView);
        confirmButton = (CustomTextView) findViewById(ResourceIds.confirmButton);
        cancelButton = (CustomTextView) findViewById(ResourceIds.cancelButton);
        timePicker = (TimePicker) findViewById(ResourceIds.timePicker);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                hour = hourOfDay;
                TimePickerDialog.this.minute = minute;
            }
        });

        titleView.setText(title);
    }

    public final void initListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and both buttons dismiss even when it is null.
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTimeSelected(hour, minute);
                }
                dismiss();
            }
        });
    }

    /**
     * Seeds the picker, hour and minute from the clock, so confirming without touching the picker reports the
     * current time.
     */
    public void showAtCurrentTime() {
        int nowHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int nowMinute = Calendar.getInstance().get(Calendar.MINUTE);
        timePicker.setCurrentHour(nowHour);
        timePicker.setCurrentMinute(nowMinute);
        hour = nowHour;
        minute = nowMinute;

        show();
    }

    /**
     * onTimeSelected receives hour as 0–23 and minute as 0–59.
     */
    public interface TimeSelectListener {
        void onTimeSelected(int hour, int minute);
        void onCancel();
    }
}
