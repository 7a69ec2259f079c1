/*
 * LinearLayout holding two public TextViews, an anchor label and its content; the setters write
 * straight into them, so both fields must be assigned first.
 */
package com.fenberix.shibeigaoxin.view;

import android.widget.LinearLayout;
import android.widget.TextView;

public class AnchorView extends LinearLayout {

    public TextView anchorTxt;
    public TextView contentTxt;

    public void setAnchorTxt(String text){
        anchorTxt.setText(text);
    }

    public void setContentTxt(String text){
        contentTxt.setText(text);
    }

    protected AnchorView() {
        super(null);
    }

}
