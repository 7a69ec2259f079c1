/*
 * A bottom popup keyboard that writes plate characters into the given EditText. Every key press or
 * deletion edits the text and then calls refresh(), which rebuilds the grid for the new length.
 * That is how the first key switches the grid from provinces to letters and digits, and how
 * deleting back to empty brings the provinces back. The enabled flag is copied onto each rebuilt
 * button.
 */
package keyboard;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Plate-number keyboard shown at the bottom of the screen: the province keys while the plate is
 * empty, then letters and digits; each key writes into the given EditText, 删除 removes the last one.
 */
public class PlateKeyboardHelper extends PopupWindow {

    /**
     * 31 keys in the 8-column grid make four rows.
     */
    public static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    /**
     * 34 keys, ten digits then 24 letters, making five rows.
     */
    public static final String LETTERS = "0123456789ABCDEFGHJKLMNPQRSTUVWXYZ";

    public final Activity activity;
    public final EditText input;
    public final GridLayout keys;
    public boolean enabled = true;

    public PlateKeyboardHelper(Activity activity, EditText input) {
        super(activity);
        this.activity = activity;
        this.input = input;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFD1D5DB);
        keys = new GridLayout(activity);
        keys.setColumnCount(8);
        content.addView(keys);
        Button delete = new Button(activity);
        delete.setText("删除");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes from the end only and then puts the cursor at the end, matching the
                // append-only key presses.
                CharSequence text = PlateKeyboardHelper.this.input.getText();
                if (text.length() > 0) {
                    PlateKeyboardHelper.this.input.setText(text.subSequence(0, text.length() - 1));
                    PlateKeyboardHelper.this.input.setSelection(PlateKeyboardHelper.this.input.getText().length());
                }
                refresh();
            }
        });
        content.addView(delete);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        refresh();
    }

    public void show() {
        // The decor view only supplies the window to attach to; the popup sits at the bottom edge.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /** Shows the province keys for an empty plate, the letter and digit keys after that. */
    public void refresh() {
        keys.removeAllViews();
        // The key set follows only the text length when refresh runs, so text changed by other
        // means switches sets only at the next key press.
        String set = input.getText().length() == 0 ? PROVINCES : LETTERS;
        for (int i = 0; i < set.length(); i++) {
            final String key = String.valueOf(set.charAt(i));
            Button button = new Button(activity);
            button.setText(key);
            button.setEnabled(enabled);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    input.append(key);
                    // The grid is rebuilt after every press, since the first character changes the
                    // key set.
                    refresh();
                }
            });
            keys.addView(button);
        }
    }

    public void setEnabled(boolean enabled) {
        // Stored so buttons created by later refresh calls take the same state.
        this.enabled = enabled;
        for (int i = 0; i < keys.getChildCount(); i++) {
            keys.getChildAt(i).setEnabled(enabled);
        }
    }
}
