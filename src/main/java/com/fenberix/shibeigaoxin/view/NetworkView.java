/*
 * Shows one centred text line chosen by setErrorType, or hides itself entirely. Taps on the whole
 * panel reach the caller's listener only in the error state, so taps while loading do nothing.
 */
package com.fenberix.shibeigaoxin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The home page's load state panel: setErrorType(1) shows the failure text and lets a tap retry
 * (the listener given to setOnLayoutClickListener), 2 shows that it is loading, 4 hides the panel.
 */
public class NetworkView extends LinearLayout {

    public static final int TYPE_ERROR = 1;
    public static final int TYPE_LOADING = 2;
    public static final int TYPE_HIDE = 4;

    public TextView messageText;
    public OnClickListener layoutClickListener;
    /**
     * Starts hidden; the constructor also applies TYPE_HIDE so visibility matches this field.
     */
    public int errorType = TYPE_HIDE;

    public NetworkView(Context context) {
        this(context, null);
    }

    public NetworkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        messageText = new TextView(context);
        addView(messageText);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored unless the panel is in the error state and a listener is set.
                if (errorType == TYPE_ERROR && layoutClickListener != null) {
                    layoutClickListener.onClick(v);
                }
            }
        });
        setErrorType(TYPE_HIDE);
    }

    public void setErrorType(int type) {
        errorType = type;
        if (type == TYPE_ERROR) {
            messageText.setText("网络不给力，点击重新加载");
            setVisibility(VISIBLE);
        } else if (type == TYPE_LOADING) {
            messageText.setText("加载中...");
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        this.layoutClickListener = listener;
    }
}
