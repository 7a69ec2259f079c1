// Stand-in for the wheel picker library's com.bigkoo.pickerview.listener.OnOptionsSelectListener (no registry serves the library).
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Told the chosen index of each column when the picker's confirm button is pressed. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
