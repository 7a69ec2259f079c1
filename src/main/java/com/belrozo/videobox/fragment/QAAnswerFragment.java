/*
 * Shows a dialog with one text field and, when OK is pressed, hands the typed text to the
 * meeting's Q&A component as an answer to one question. show stores that question's id in the
 * fragment's arguments, and onCreateDialog reads it back, so show must be the entry point. Cancel
 * closes the dialog without sending anything.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;

import app.dialog.AppDialog;
import app.resources.StringIds;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;

/** Lets a host or panelist type an answer to one question. */
public class QAAnswerFragment extends ZMDialogFragment {
    public static final String ARG_QUESTION_ID = "questionId";

    public static void show(ZMActivity activity, String questionId) {
        QAAnswerFragment f = new QAAnswerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_QUESTION_ID, questionId);
        f.setArguments(args);
        f.show(activity.getSupportFragmentManager(), QAAnswerFragment.class.getName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read once and captured, so the OK handler answers the same question the dialog was
        // opened for.
        final String questionId = getArguments().getString(ARG_QUESTION_ID);
        final EditText input = new EditText(getActivity());
        return new AppDialog.Builder(getActivity())
                .setTitleRes(StringIds.answerHint)
                .setView(input)
                .setNegativeButton(StringIds.cancel, null)
                .setPositiveButton(StringIds.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ZoomQAComponent qa = ConfMgr.getInstance().getQAComponent();
                        // The text goes exactly as typed, even when it is empty, with false as the
                        // third argument.
                        qa.addAnswer(questionId, input.getText().toString(), false);
                    }
                })
                .create();
    }
}
