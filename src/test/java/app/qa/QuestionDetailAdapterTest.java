/*
 * Builds a Q&A state through ConfMgr and checks both adapters over it. A host and an attendee
 * join. The attendee asks one question, which gets an answer, and a second flagged question, which
 * gets none. QuestionListAdapter holds one item per question, and its row shows the text and an
 * answer count. QuestionDetailAdapter.loadQuestion expands one question into a question row, one
 * row per answer and a trailing action row whose type depends on whether any answer exists.
 */
package app.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.confapp.qa.ZoomQAQuestion;
import com.belrozo.videobox.view.qa.QAQuestionListItem;
import com.belrozo.videobox.view.qa.QAQuestionListItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class QuestionDetailAdapterTest {
    /**
     * Reads the text of the view with this id inside an adapter row. An id that is missing gives a
     * NullPointerException; one that is not a TextView gives a ClassCastException.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void adaptersListTheMeetingsQuestionsWithTheirAnswers() {
        Context context = RuntimeEnvironment.getApplication();
        ConfMgr meeting = ConfMgr.join(true);
        // addUser returns the member, so the host flag is set on Ann in place.
        meeting.addUser(101, "Ann", true, false).host = true;
        meeting.addUser(102, "Bob", true, false);
        ZoomQAComponent qa = meeting.getQAComponent();
        ZoomQAQuestion asked = qa.addQuestion("jid102", "When do we start?", false);
        qa.addAnswer(asked.id, "At nine", false);
        // The third argument is true here, and this question's detail title later reads as an
        // anonymous attendee rather than Bob.
        qa.addQuestion("jid102", "Where?", true);

        QuestionListAdapter list = new QuestionListAdapter(context);
        for (ZoomQAQuestion q : qa.questions) {
            list.addItem(new QAQuestionListItem(q));
        }
        assertEquals(2, list.getCount());
        // A null convertView and parent make getView inflate a new row on every call.
        QAQuestionListItemView first = (QAQuestionListItemView) list.getView(0, null, null);
        assertEquals("When do we start?", first.txtQuestion.getText().toString());
        assertEquals("1 answer", first.txtAnswers.getText().toString());

        QuestionDetailAdapter detail = new QuestionDetailAdapter(context);
        detail.loadQuestion(asked.id);
        // Three rows: the question, its single answer and the new-answer action (1 + 1 + 1).
        assertEquals(3, detail.getCount());
        assertEquals("When do we start?", text(detail.getView(0, null, null), ResourceIds.txtContent));
        assertEquals("Bob asked", text(detail.getView(0, null, null), ResourceIds.txtTitle));
        View answer = detail.getView(1, null, null);
        // The answer was added locally, so its title names the local member as Me.
        assertEquals("Me answered", text(answer, ResourceIds.txtTitle));
        assertEquals("At nine", text(answer, ResourceIds.txtContent));
        assertTrue(detail.getItem(2) instanceof ActionNewAnswerItem);

        // a question no one answered yet offers the answer-first row instead
        detail.loadQuestion(qa.questions.get(1).id);
        // Two rows: the question plus the answer-first action, with no answer rows between them.
        assertEquals(2, detail.getCount());
        assertEquals("Anonymous attendee asked", text(detail.getView(0, null, null), ResourceIds.txtTitle));
        assertTrue(detail.getItem(1) instanceof ActionAnswerFirstItem);
    }
}
