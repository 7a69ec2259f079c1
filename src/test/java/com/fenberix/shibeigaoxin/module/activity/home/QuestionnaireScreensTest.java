/*
 * Tests the questionnaire screens against the server. The list opens a detail for an open
 * questionnaire and shows a notice instead once it has been answered, and the older detail refuses
 * an incomplete submit. Another detail loads its single question, an ended questionnaire opens no
 * detail, and an answer appears in the user's own questionnaire pages. Tests that submit log in a
 * new user, so questionnaire 1 is still unanswered for them.
 */
package com.fenberix.shibeigaoxin.module.activity.home;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.firstRow;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.login;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;

import com.fenberix.shibeigaoxin.bean.QustList;
import com.fenberix.shibeigaoxin.module.activity.personal.MyQuestionnaireInfoActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.MyQuestionnaireListActivity;
import com.fenberix.shibeigaoxin.module.activity.personal.PersonalTests;
import res.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuestionnaireScreensTest {

    /**
     * Builds an intent to any screen class with the same id and name extras, so every detail
     * screen loads questionnaire 1.
     */
    private static Intent questionnaire(Class<?> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("id", "1");
        intent.putExtra("name", "满意度问卷1");
        return intent;
    }

    /** A questionnaire the user answered reads as answered in the list, which then opens no answering. */
    @Test
    public void list_answer_submit() throws Exception {
        PersonalTests.logInNewUser("123456");
        QuestionnaireActivityNew list = Robolectric.setupActivity(QuestionnaireActivityNew.class);
        // A non-null adapter marks the end of the list's load.
        waitFor(() -> list.adapter != null);
        firstRow(list.recyclerView).performClick();
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        assertEquals("1", toDetail.getStringExtra("id"));

        QuestionnaireDetailActivityNew detail = Robolectric.buildActivity(QuestionnaireDetailActivityNew.class, toDetail).setup().get();
        waitFor(() -> !detail.list.isEmpty());
        // With one question, the next button reads 提交 and stays disabled until an option is
        // picked.
        assertEquals("提交", detail.tv_next_questionnaire.getText().toString());
        assertFalse(detail.tv_next_questionnaire.isEnabled());
        firstRow(detail.rlv_options).performClick();
        assertTrue(detail.tv_next_questionnaire.isEnabled());

        detail.tv_next_questionnaire.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(ResourceIds.tv_close) != null);
        // Closing the success dialog finishes the detail with RESULT_OK.
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.tv_close).performClick();
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // Robolectric does not deliver the result by itself; receiveResult hands RESULT_OK back to
        // the list, after which the first item's participate value changes.
        shadowOf(list).receiveResult(toDetail, Activity.RESULT_OK, null);
        // A participate value of "1" marks the questionnaire as answered by this user.
        waitFor(() -> "1".equals(((QustList.QuestionnaireListBean) list.questionnaires.get(0)).getParticipate()));
        firstRow(list.recyclerView).performClick();
        assertEquals("您已参加此问卷", ((TextView) ShadowDialog.getLatestDialog().findViewById(ResourceIds.tv_content)).getText().toString());
        // No intent is started, because the answered notice takes the detail's place.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void detail_unansweredShowsDialog_thenSubmits() throws Exception {
        login();
        QuestionnaireDetailActivity detail = Robolectric.buildActivity(QuestionnaireDetailActivity.class,
                questionnaire(QuestionnaireDetailActivity.class)).setup().get();
        waitFor(() -> detail.adapter != null);
        detail.submitButton.performClick();
        // Submitting with nothing picked opens the unfinished-answer dialog instead of sending.
        Dialog unfinished = ShadowDialog.getLatestDialog();
        assertTrue(unfinished.isShowing());
        unfinished.findViewById(ResourceIds.btn_close).performClick();

        // The first question's own option list is taken from its row, and its second option, child
        // 1, is picked.
        RecyclerView options = firstRow(detail.recyclerView).findViewById(ResourceIds.rv_option);
        options.getChildAt(1).performClick();
        detail.submitButton.performClick();
        // btn_finish appears once the server has accepted the answers.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(ResourceIds.btn_finish) != null);
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.btn_finish).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void detailNew2_loadsQuestions() throws Exception {
        login();
        QuestionnaireDetailActivityNew2 detail = Robolectric.buildActivity(QuestionnaireDetailActivityNew2.class,
                questionnaire(QuestionnaireDetailActivityNew2.class)).setup().get();
        // The title comes from the name extra, and questionnaire 1 is expected to hold a single
        // question.
        waitFor(() -> !detail.list.isEmpty());
        assertEquals("满意度问卷1", detail.toolbarTitle.getText().toString());
        assertEquals(1, detail.list.size());
    }

    @Test
    public void endedQuestionnaire_showsDialogInsteadOfDetail() throws Exception {
        login();
        QuestionnaireActivityNew list = Robolectric.setupActivity(QuestionnaireActivityNew.class);
        waitFor(() -> list.adapter != null);
        firstRow(list.recyclerView);
        // Position 1, the second row, is expected to be an ended questionnaire; firstRow is called
        // first so that the rows are laid out.
        list.recyclerView.getLayoutManager().findViewByPosition(1).performClick();
        assertEquals("问卷调查已结束", ((TextView) ShadowDialog.getLatestDialog().findViewById(ResourceIds.tv_content)).getText().toString());
        assertNull(shadowOf(list).getNextStartedActivity());
    }
    @Test
    public void answered_showInMyQuestionnaires_withTheUsersAnswer() throws Exception {
        PersonalTests.logInNewUser("123456");
        QuestionnaireDetailActivityNew detail = Robolectric.buildActivity(QuestionnaireDetailActivityNew.class,
                questionnaire(QuestionnaireDetailActivityNew.class)).setup().get();
        waitFor(() -> !detail.list.isEmpty());
        firstRow(detail.rlv_options).performClick();   // 满意
        // Submits the single answer and waits for the close button of the success dialog.
        detail.tv_next_questionnaire.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(ResourceIds.tv_close) != null);

        // only the questionnaire answered, in its own state
        MyQuestionnaireListActivity mine = Robolectric.setupActivity(MyQuestionnaireListActivity.class);
        // The new user has answered only this questionnaire, so the list holds exactly one item.
        waitFor(() -> !mine.items.isEmpty());
        assertEquals(1, mine.items.size());
        assertEquals("进行中", ((TextView) firstRow(mine.recyclerView).findViewById(ResourceIds.tv_state)).getText().toString());
        // The info screen opens with the same id and name, and its first row shows the option
        // picked above.
        MyQuestionnaireInfoActivity info = Robolectric.buildActivity(MyQuestionnaireInfoActivity.class,
                questionnaire(MyQuestionnaireInfoActivity.class)).setup().get();
        waitFor(() -> !info.items.isEmpty());
        assertEquals("满意", ((TextView) firstRow(info.recyclerView).findViewById(R.id.aw_input)).getText().toString());
    }
}
