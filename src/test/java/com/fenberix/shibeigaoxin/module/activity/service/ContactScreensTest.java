/*
 * Drives the company contact screens end to end in Robolectric and checks each screen against the
 * server. Expected values are fetched straight from the API with blocking calls. Each next screen
 * is built from the intent the previous one started. The rename and removal tests re-read the
 * server, or open a fresh screen, after acting. This shows that the change was stored and not just
 * drawn.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.firstRow;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.login;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.shows;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiClient;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.bean.AddressBook;
import com.fenberix.shibeigaoxin.module.activity.personal.PersonalTests;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.fenberix.shibeigaoxin.util.PasswordEncoder;
import com.fenberix.shibeigaoxin.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {

    @Test
    public void company_contacts_rename_and_join_records() throws Exception {
        login();
        ContactMainActivity main = Robolectric.setupActivity(ContactMainActivity.class);
        TextView company = main.findViewById(R.id.tv_company_name);
        // The company name arrives asynchronously, so every check on this screen waits for the
        // text to be filled first.
        waitFor(() -> company.getText().length() > 0);
        // the user's own company and its members
        LinkedHashMap<String, String> none = new LinkedHashMap<>();
        // An empty map serves as both the client's and the call's parameters. toBlocking().first()
        // blocks for the first response, so the expected values come from the same data the screen
        // loaded.
        AddressBook book = ApiClient.getApi(none).companyAddressBook(none).toBlocking().first().getData();
        assertEquals(book.getCompany_name(), company.getText().toString());
        // The member count is turned into text by appending an empty string, because the view
        // holds a string.
        assertEquals(book.getAddressbook().size() + "", main.memberCountView.getText().toString());

        main.findViewById(R.id.rl_contact_list).performClick();
        // getNextStartedActivity removes the intent the click queued, so building from it passes
        // along any extras the list screen needs.
        ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // firstRow needs the adapter to exist, so the test waits for it before reading the first
        // row.
        waitFor(() -> contacts.adapter != null);
        // the company's members, its administrator first
        assertEquals("企业管理员", ((TextView) firstRow(contacts.recyclerView).findViewById(R.id.name)).getText().toString());

        // rename yourself: your own entry takes the name, the others keep theirs
        contacts.showEditNameDialog();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.edittext);
        // An empty name is refused with a toast when submitted. The name is then set and submitted
        // again through the same dialog.
        name.setText("");
        rename.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        name.setText("李四");
        rename.findViewById(R.id.tvSubmit).performClick();
        // The accepted rename goes over the network, so the test waits for the success toast
        // rather than asserting at once.
        waitFor(() -> "修改成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shows(contacts, "李四"));
        // The administrator row stays first after the rename, which shows the signed-in user's
        // entry is a different row.
        assertEquals("企业管理员", ((TextView) firstRow(contacts.recyclerView).findViewById(R.id.name)).getText().toString());
        // Comparing two booleans checks both directions. The assertion fails if the entry with
        // this phone lacks the new name, or if any other entry carries it.
        for (AddressBook.AddressbookBean member : ApiClient.getApi(none).companyAddressBook(none).toBlocking().first().getData().getAddressbook())
            assertEquals(member.getTelphone().equals("13800000001"), member.getRelname().equals("李四"));

        // tv_right is on the main screen, so the records screen's intent is taken from main, not
        // from the contact list.
        main.findViewById(R.id.tv_right).performClick();
        JoinCompanyRecordListActivity records = Robolectric.buildActivity(JoinCompanyRecordListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = records.findViewById(R.id.rv_data);
        // Waiting for at least one item matters because firstRow reads position 0.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        firstRow(list).findViewById(R.id.ll_detail).performClick();
        CompanyApplyedDetailActivity detail = Robolectric.buildActivity(CompanyApplyedDetailActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        TextView applied = detail.findViewById(R.id.company_name);
        waitFor(() -> applied.getText().length() > 0);
        assertEquals("石碑科技有限公司", applied.getText().toString());
    }

    @Test
    public void administrator_removes_a_member() throws Exception {
        // The new user's phone is kept so its row can be found later from the other account's
        // view.
        String phone = PersonalTests.logInNewUser("123456").getTelphone();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("company_id", "1");
        // Switching the new user into company 1 is what makes it a member for the removal below.
        ApiClient.getApi(map).appChangeCompany(map).toBlocking().first();
        map.clear();
        map.put("username", "13800000004");
        map.put("password", new PasswordEncoder().encode("park0004"));
        // A second account is logged in with an encoded password, and its token is stored under
        // KEY_TOKEN. Every later screen therefore acts as that account, not as the new user.
        SpUtils.put(AppConstants.KEY_TOKEN, ApiClient.getApi(map).custLogin(map).toBlocking().first().getData().getToken());

        ContactListActivity contacts = Robolectric.setupActivity(ContactListActivity.class);
        waitFor(() -> contacts.contacts.stream().anyMatch(c -> phone.equals(c.getTelphone())));
        // The wait above guarantees the phone is present, so this linear search always stops
        // inside the list.
        int row = 0;
        while (!phone.equals(contacts.contacts.get(row).getTelphone())) row++;
        // The result is discarded. findViewHolderForAdapterPosition returns null for a row that
        // has no bound holder, so the list must have laid out rows first.
        firstRow(contacts.recyclerView);
        contacts.recyclerView.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.contact_list_item_rl).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        waitFor(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));
        // A freshly built screen reloads from the server, unlike the old screen's list.
        ContactListActivity after = Robolectric.setupActivity(ContactListActivity.class);
        // Waiting for a non-empty list keeps noneMatch from passing trivially on a list that has
        // not loaded yet.
        waitFor(() -> !after.contacts.isEmpty());
        assertTrue(after.contacts.stream().noneMatch(c -> phone.equals(c.getTelphone())));
    }

    @Test
    public void new_member_without_a_name_opens_rename() throws Exception {
        PersonalTests.logInNewUser("123456");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("company_id", "2");
        // Company 2 is switched to without ever setting a name, so the rename dialog has nothing
        // to prefill.
        ApiClient.getApi(map).appChangeCompany(map).toBlocking().first();
        ContactListActivity contacts = Robolectric.setupActivity(ContactListActivity.class);
        waitFor(() -> contacts.adapter != null);
        contacts.showEditNameDialog();
        assertEquals("", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext)).getText().toString());
    }

    @Test
    public void user_of_no_company_may_create_one() throws Exception {
        PersonalTests.logInNewUser("123456");
        ContactMainActivity main = Robolectric.setupActivity(ContactMainActivity.class);
        // The create button is clicked only after isCompanyApproved turns true, so the click is
        // handled with the loaded company state.
        waitFor(() -> main.isCompanyApproved);
        main.findViewById(R.id.tv_create_company).performClick();
        // The dialog's right button confirms, and the test checks that this leads to the company
        // authentication screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertEquals(CompanyAuthenticationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
