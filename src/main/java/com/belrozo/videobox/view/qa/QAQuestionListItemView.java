/*
 * Builds a question-list row in code, with the question text stacked above its answer count, and
 * refills both views each time a row is bound to an item.
 */
package com.belrozo.videobox.view.qa;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.StringIds;

/** A row of the question list: the question, then its answer count. */
public class QAQuestionListItemView extends LinearLayout {
    public TextView txtQuestion;
    public TextView txtAnswers;

    public QAQuestionListItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        txtQuestion = new TextView(context);
        txtAnswers = new TextView(context);
        addView(txtQuestion);
        addView(txtAnswers);
    }

    public void setQAQuestionListItem(QAQuestionListItem item) {
        txtQuestion.setText(item.text);
        // The count is passed twice, once to choose the plural form and once as the format
        // argument, so 1 and 3 each get their own wording.
        txtAnswers.setText(getResources().getQuantityString(StringIds.answerCount, item.answerCount, item.answerCount));
    }
}
