/*
 * Wraps one numeric EditText capped at six characters and calls the listener after every edit, so
 * the listener reads getInputContent itself to see how many digits are present.
 */
package com.fenberix.shibeigaoxin.view.customview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/** Six-digit code input: tells its listener each time the content changes. */
public class VerificationCodeView extends LinearLayout {

    public interface InputCompleteListener {
        void inputComplete();
    }

    public EditText editText;
    public InputCompleteListener inputCompleteListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter drops characters beyond the sixth, whether typed or pasted.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs after every change, including deletions and partial input such as three digits,
            // not only when six digits are present.
            public void afterTextChanged(Editable s) {
                if (inputCompleteListener != null) {
                    inputCompleteListener.inputComplete();
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    public String getInputContent() {
        return editText.getText().toString();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling a LinearLayout does not disable its children, so the state is passed to the
        // EditText explicitly.
        editText.setEnabled(enabled);
    }
}
