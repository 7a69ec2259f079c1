// Stand-in for the wheel picker library's com.bigkoo.pickerview.view.OptionsPickerView (no registry serves the library):
// own code on Android's NumberPicker.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

/**
 * Up to three linked wheels: the second column lists options2.get(first choice), the third
 * options3.get(first).get(second); a flat options2 is an unlinked second column. Confirm reports the three indexes (0 for a missing column)
 * and closes; cancel only closes.
 */
public class OptionsPickerView<T> {
    private final OptionsPickerBuilder builder;
    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<T> options1 = Collections.emptyList();
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        Context context = builder.context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(builder.cancelableOutside);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.rgb(0xF5, 0xF5, 0xF5));
        Button cancel = button(context, "取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = new TextView(context);
        title.setText(builder.title);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.titleTextSize);
        Button submit = button(context, "确定");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData(v);
            }
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout columns = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setWrapSelectorWheel(false);
            wheel.setTextSize(builder.contentTextSize * context.getResources().getDisplayMetrics().scaledDensity);
            final int column = i;
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (column < 2) {
                        refill(column + 1);
                    }
                }
            });
            wheels[i] = wheel;
            columns.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        int rows = builder.itemVisibleCount % 2 == 0 ? builder.itemVisibleCount + 1 : builder.itemVisibleCount;
        // For example, 7 visible rows at 18 sp text and a multiplier of 1.6 give 7 × 18 × 1.6 ≈
        // 201.6 sp, scaled by density. An even count such as 6 is raised to 7 first.
        columns.setMinimumHeight((int) (rows * builder.contentTextSize * builder.lineSpacingMultiplier * density));
        root.addView(columns);
        dialog.setContentView(root);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(builder.dialog ? Gravity.CENTER : Gravity.BOTTOM);
        }
    }

    private Button button(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextColor(Color.rgb(0x05, 0x7D, 0xFF));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.buttonTextSize);
        return button;
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1 == null ? Collections.<T>emptyList() : options1;
        this.options2 = options2;
        this.options3 = options3;
        wheels[0].setValue(0);
        refill(0);
    }

    public void setSelectOptions(int option1) {
        if (option1 >= 0 && option1 < options1.size()) {
            wheels[0].setValue(option1);
            refill(1);
        }
    }

    public void show() {
        dialog.show();
    }

    private void dismiss() {
        dialog.dismiss();
    }

    /** Reports the current choice to the listener and closes. */
    private void returnData(View v) {
        builder.listener.onOptionsSelect(index(0), index(1), index(2), v);
        dismiss();
    }

    private int index(int column) {
        return wheels[column].getVisibility() == View.VISIBLE ? wheels[column].getValue() : 0;
    }

    private List<T> column(int column) {
        if (column == 0) {
            return options1;
        }
        int first = wheels[0].getValue();
        if (column == 1) {
            List raw = options2;
            if (raw != null && !raw.isEmpty() && !(raw.get(0) instanceof List)) {
                return raw; // a flat second list is a column of its own, beside the first
            }
            return raw != null && first < raw.size() ? (List<T>) raw.get(first) : null;
        }
        int second = wheels[1].getValue();
        if (options3 == null || first >= options3.size() || options3.get(first) == null || second >= options3.get(first).size()) {
            return null;
        }
        return options3.get(first).get(second);
    }

    /** Refills a column (and the ones after it) from the choices to its left. */
    private void refill(int column) {
        for (int i = column; i < wheels.length; i++) {
            List<T> items = column(i);
            NumberPicker wheel = wheels[i];
            if (items == null || items.isEmpty()) {
                wheel.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
                wheel.setDisplayedValues(null);
                wheel.setMinValue(0);
                wheel.setMaxValue(0);
                continue;
            }
            String[] labels = new String[items.size()];
            for (int k = 0; k < labels.length; k++) {
                T item = items.get(k);
                labels[k] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            }
            int keep = Math.min(wheel.getValue(), labels.length - 1);
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(labels.length - 1);
            wheel.setDisplayedValues(labels);
            wheel.setValue(i == 0 ? keep : 0);
            wheel.setVisibility(View.VISIBLE);
        }
    }
}
