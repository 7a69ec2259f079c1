package com.belrozo.videobox.view.qa;

import com.belrozo.videobox.confapp.qa.ZoomQAQuestion;

/** A question as the question list shows it: its text and how many answers it has. */
public class QAQuestionListItem {
    public String questionId;
    public String text;
    public int answerCount;

    public QAQuestionListItem(ZoomQAQuestion question) {
        this.questionId = question.id;
        this.text = question.getText();
        this.answerCount = question.getAnswerCount();
    }
}
