package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport;
import com.fenberix.shibeigaoxin.module.fragment.personal.MyWorkineduActivity;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.res.ResourceIds;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The row actions of the "my ..." lists (cancel a sign-up, delete a loan or meeting-room application, take an order, ...):
 * each asks first, then the server takes it and the row leaves the list. They act on the last row that has the action
 * (the record made here, unless a later record of another test is listed after it).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalRowActionsTest {

    /**
     * Screen, the row's button, the stand-in operation that first makes a record of the user's to act on (or null), and
     * the README user of the screen's role when it isn't the seed user.
     */
    private static final Object[][] ACTIONS = {
            {MyActiveActivity.class, ResourceIds.cancelButton, "addActivityApply"},
            {MyLoanlistActivity.class, ResourceIds.btn_delete, "addLoansApply"},
            {MyMedicalAppActivity.class, ResourceIds.cancelView, "addMedicaPlanApply"},
            {MyWorkineduActivity.class, ResourceIds.cancelButton, "joinTrain"},
            {MyPropertyListActivity.class, R.id.tv_cancel, "addTenementService"},
            {MySalerJDListActivity.class, ResourceIds.btn_accept, null, "13800000006"},
            {ThirdServicelListPermissionActivity.class, R.id.tv_sure_subscribe, "thirdApply", "13800000005"},
            {MySignupProActivity.class, ResourceIds.cancelButton, null},
            {MyMeetingroomApplyActivity.class, R.id.iv_del, "applyMeeting"},
    };

    @Test
    @SuppressWarnings("unchecked")
    public void eachRowAction_asksThenDropsTheRow() throws Exception {
        for (Object[] action : ACTIONS) {
            if (action.length > 3) {
                PersonalTests.logIn((String) action[3], "park" + ((String) action[3]).substring(7));
            } else {
                PersonalTests.logInSeedUser();
            }
            if (action[2] != null) {
                new OkHttpClient().newCall(new Request.Builder()
                        .url(AppConstants.BASE_URL + "cnp/webservice.cnp?action=" + action[2])
                        .header("token", SpUtils.getString(AppConstants.KEY_TOKEN))
                        .post(new FormBody.Builder().add("id", "1").build()).build()).execute().close();
            }
            Activity activity = Robolectric.buildActivity((Class<Activity>) action[0]).setup().get();
            RecyclerView[] list = new RecyclerView[1];
            PersonalTests.waitFor(() -> (list[0] = listWithRows(activity.getWindow().getDecorView(), (Integer) action[1])) != null);
            int before = list[0].getAdapter().getItemCount();

            list[0].scrollToPosition(before - 1);
            ServiceTestSupport.firstRow(list[0]);
            View button = null;
            for (int i = list[0].getChildCount() - 1; i >= 0 && button == null; i--) {
                button = list[0].getChildAt(i).findViewById((Integer) action[1]);
            }
            assertNotNull(activity.getClass().getSimpleName(), button);
            button.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            PersonalTests.waitFor(() -> list[0].getAdapter().getItemCount() < before);
            assertEquals(activity.getClass().getSimpleName(), before - 1, list[0].getAdapter().getItemCount());
        }
    }

    /** The screen's list whose rows hold the action (a screen with tabs has a list per tab). */
    private static RecyclerView listWithRows(View view, int action) {
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            return adapter != null && adapter.getItemCount() > 0
                    && ServiceTestSupport.firstRow((RecyclerView) view).findViewById(action) != null ? (RecyclerView) view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = listWithRows(((ViewGroup) view).getChildAt(i), action);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
