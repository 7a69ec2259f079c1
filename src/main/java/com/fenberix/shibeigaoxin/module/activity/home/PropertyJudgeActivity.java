/*
 * Shows a service evaluation screen whose button opens a full-width dialog built from
 * layout_judgement. In the dialog, the repair button navigates to PropertyRepairActivityNew and
 * the delete icon dismisses the dialog; back presses and taps outside it also dismiss it.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import app.res.ResourceIds;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import app.res.R;
import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.module.base.BaseActivity;

public class PropertyJudgeActivity extends BaseActivity {
    public Button evaluateButton;
    @Override
    public int getLayoutId() {
        return R.layout.activity_judge;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbarTitle("评价服务");
        setTitleBarDrawable(R.drawable.title_bar_judge);
        evaluateButton = findViewTyped(ResourceIds.btn_evaluate,Button.class);
        evaluateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }
    /**
     * Inflates a fresh view and Dialog on every call, so each button press creates a new dialog
     * instance.
     */
    public final void showDialog() {
        View root = View.inflate(this, R.layout.layout_judgement, null);
        final Dialog dialog = new Dialog(this, R.style.DialogStyle);
        dialog.setContentView(root);
        ImageView iv_delete = (ImageView) root.findViewById(ResourceIds.iv_delete);
        Button text_message = (Button) root.findViewById(ResourceIds.btn_repair);
        text_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler does not dismiss the dialog itself.
                navigateTo(PropertyRepairActivityNew.class);
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Stretch the dialog to the full screen width
        Display d = getWindowManager().getDefaultDisplay();
        // The window attributes are taken before show and written back after it, with the width
        // set to the display width in pixels.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = d.getWidth();
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }
}
