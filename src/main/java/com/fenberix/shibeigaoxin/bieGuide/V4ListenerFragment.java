/*
 * Does the same lifecycle relay as ListenerFragment, but on the AndroidX Fragment. It has no
 * setter, so callers assign the public listener field directly before the fragment starts.
 */
package com.fenberix.shibeigaoxin.bieGuide;

import androidx.fragment.app.Fragment;

import guide.ConfContainer;

public class V4ListenerFragment  extends Fragment {
    public ConfContainer listener;
    @Override
    public void onDestroy() {
        super.onDestroy();
        listener.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listener.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        listener.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        listener.onStop();
    }

}
