/*
 * Clicks the button reading 确定 in the window of the most recently shown dialog, using a
 * depth-first search of its views.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.robolectric.shadows.ShadowDialog;

/** Confirms the option picker that a screen has just opened, on its first choice. */
final class PickerSteps {

    /**
     * A dialog must have been shown first; if it has no such button, nothing is clicked and no
     * error is raised.
     */
    static void confirmFirstChoice() {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    /**
     * This returns performClick's result and stops at the first match, so only the first such
     * button in tree order is clicked.
     */
    private static boolean click(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
