/*
 * Fills the layout with one clickable TextView per string passed to setTags and leaves their
 * placement to TagLayout. Tapping a tag hands its text to the listener given with that list.
 */
package com.fenberix.shibeigaoxin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A TagLayout that shows a list of strings as tags, wrapping into rows; a tap reports its tag.
 */
public class FlowLayout extends TagLayout {

    public interface TagClickListener {
        void onTagClick(String tag);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTags(List<String> tags, final TagClickListener listener) {
        // Earlier tags are removed first, so each call shows only the new list; duplicate strings
        // each get their own view.
        removeAllViews();
        // 4dp in pixels, e.g. 8px at density 2. Text gets twice that as side padding and this much
        // above and below.
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (final String tag : tags) {
            TextView textView = new TextView(getContext());
            textView.setText(tag);
            textView.setPadding(margin * 2, margin, margin * 2, margin);
            textView.setBackgroundColor(0xFFEDF3FB);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            textView.setLayoutParams(params);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a check, so it must be non-null whenever tags
                    // can be tapped.
                    listener.onTagClick(tag);
                }
            });
            addView(textView);
        }
    }
}
