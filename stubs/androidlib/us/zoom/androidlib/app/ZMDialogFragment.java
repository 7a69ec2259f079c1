/* Stand-in for the androidlib utilities (a helper library of the meeting engine): a small working replacement, called members only. */
package us.zoom.androidlib.app;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;

/** A DialogFragment whose onCreateDialog may return null: then no dialog is built and nothing shows. */
public class ZMDialogFragment extends DialogFragment {
    @Override
    public void setupDialog(Dialog dialog, int style) {
        if (dialog == null) {
            setShowsDialog(false);
        } else {
            super.setupDialog(dialog, style);
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        try {
            return super.onGetLayoutInflater(savedInstanceState);
        } catch (NullPointerException e) {
            // androidx goes on to set up the null dialog after setupDialog; with no dialog there is nothing to set up
            if (getShowsDialog()) {
                throw e;
            }
            return super.onGetLayoutInflater(savedInstanceState);
        }
    }
}
