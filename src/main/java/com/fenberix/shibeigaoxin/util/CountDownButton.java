package com.fenberix.shibeigaoxin.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/** Counts 60 seconds down on a send-code text; it is not clickable meanwhile, then shows finishText. */
public class CountDownButton extends CountDownTimer {

    public TextView textView;
    public String finishText;

    public CountDownButton(TextView textView, String finishText) {
        super(60000, 1000);
        this.textView = textView;
        this.finishText = finishText;
        textView.setClickable(false);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        textView.setText(finishText);
        textView.setClickable(true);
    }
}
