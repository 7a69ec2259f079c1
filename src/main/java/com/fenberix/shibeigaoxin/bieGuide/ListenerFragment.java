/*
 * Relays lifecycle calls: onStart, onStop, onDestroyView and onDestroy each run the superclass
 * callback first and then the same-named method on the ConfContainer given to setListener.
 * setListener must be called before the fragment starts, because each callback uses the listener.
 */
package com.fenberix.shibeigaoxin.bieGuide;

import android.app.Fragment;

import guide.ConfContainer;

public class ListenerFragment   extends Fragment {
    public ConfContainer listener;
    public void setListener(ConfContainer listener){
        this.listener = listener;
    }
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
