/*
 * Robolectric tests that drive the app's dialogs through their buttons and lists and check what
 * each listener receives. Each test builds dialogs on a plain Activity, clicks, runs the main
 * looper with idle, and then reads the shared results list in order.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.timepicker.TimePickerDialog;

@RunWith(RobolectricTestRunner.class)
public class AppDialogTest {
    final Activity activity = Robolectric.setupActivity(Activity.class);
    final List<Object> results = new ArrayList<>();

    /**
     * Runs the tasks queued on the main looper, so anything a click posted has happened before the
     * asserts.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messageAndListDialogsReturnTheChoice() {
        AppDialog confirm = new AppDialog.Builder(activity)
                .setMessage("Leave the meeting?")
                .setNegativeButton(ia.R.string.cancel, (d, which) -> results.add("cancel"))
                .setPositiveButton(ia.R.string.ok, (d, which) -> results.add(which))
                .create();
        confirm.show();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive listener adds its which argument, so the first result is BUTTON_POSITIVE
        // (-1), and the dialog has closed.
        assertEquals(DialogInterface.BUTTON_POSITIVE, results.get(0));
        assertFalse(confirm.isShowing());

        TimeZoneAdapter zones = new TimeZoneAdapter(activity, false);
        AppDialog picker = new AppDialog.Builder(activity)
                .setTitle("Time zone")
                .setAdapter(zones, (d, which) -> results.add(zones.getItem(which)))
                .create();
        picker.show();
        // The list is the first child of content_panel, and the zone adapter is expected to supply
        // more than 100 entries.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(ia.R.id.content_panel)).getChildAt(0);
        assertTrue(list.getAdapter().getCount() > 100);
        // Clicking row 2 adds zones.getItem(2); an index equal to getCount returns null instead of
        // throwing.
        list.performItemClick(list, 2, 2);
        idle();
        assertEquals(zones.getItem(2), results.get(1));
        assertNull(zones.getItem(zones.getCount()));
        assertFalse(picker.isShowing());
    }

    @Test
    public void dateAndTimePickersReturnThePickedValue() {
        // The dialog starts at 2026, month 11. Months are zero-based, so updating to 2027, 0, 5
        // makes the listener produce 2027-0-5.
        DatePickerDialog date = new DatePickerDialog(activity, (view, y, m, d) -> results.add(y + "-" + m + "-" + d), 2026, 11, 16);
        date.show();
        date.datePicker.updateDate(2027, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2027-0-5", results.get(0));

        TimePickerDialog time = new TimePickerDialog(activity, "Start", new TimePickerDialog.TimeSelectListener() {
            public void onTimeSelected(int hour, int minute) { results.add(hour + ":" + minute); }
            public void onCancel() { results.add("cancel"); }
        });
        time.showAtCurrentTime();
        assertEquals("Start", time.titleView.getText().toString());
        time.timePicker.setHour(9);
        time.timePicker.setMinute(30);
        // The confirm click reports the time at once, with no idle, and closes the dialog.
        time.confirmButton.performClick();
        assertEquals("9:30", results.get(1));
        assertFalse(time.isShowing());
        // shown again and confirmed untouched, it reports the time that its picker shows
        time.showAtCurrentTime();
        time.confirmButton.performClick();
        assertEquals(time.timePicker.getHour() + ":" + time.timePicker.getMinute(), results.get(2));
    }
}
