/*
 * Smoke-tests the service screens that show server records. opens builds each activity with string
 * extras given as name/value pairs. It then relies on shows, which waits until some TextView in
 * the laid-out window contains the expected text. Two tests go further: one pauses the image
 * loader to read the address a party-news picture loads from, and the other downloads a notice's
 * attachment and waits for the saved toast. Every test logs in first.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.login;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.shows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;

import app.net.ApiClient;
import app.res.ResourceIds;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/** The service screens that only show the server's records open with their callers' extras and show them. */
@RunWith(RobolectricTestRunner.class)
public class ServiceScreensTest {

    private static void opens(Class<? extends Activity> screen, String shown, String... extras) throws Exception {
        Intent intent = new Intent();
        // The extras alternate name and value, so ("id", "1") puts id=1; an odd count would throw
        // ArrayIndexOutOfBoundsException at extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The message names the screen, so a failed assertion shows which screen lacked the text.
        assertTrue(screen.getSimpleName() + " shows " + shown, shows(activity, shown));
    }

    @Test
    public void newsScreens() throws Exception {
        login();
        opens(NewsActivity.class, "园区新闻1");
        opens(NewsListActivityForService.class, "孵化器入驻指南");
        opens(NewsPartyActivity.class, "党建新闻速递");
        // Detail screens take the record's id as the string extra "id".
        opens(ArticleInfoActivity.class, "政策文章1", "id", "1");
        opens(ParkAnnouncementListActivity.class, "园区公告1");
        opens(ParkAnnouncementInfoActivity.class, "园区公告1", "id", "1");
        opens(VidoListActivity.class, "园区宣传片");
    }

    /** A party news row's picture, a file of the seed, is fetched from the stand-in (no portal setting given). */
    @Test
    public void partyNewsPicture_isTheStandInsFile() throws Exception {
        login();
        ImageLoader.getInstance().pause(); // the row's picture waits, named by the address it is fetched from
        Activity party = Robolectric.buildActivity(NewsPartyActivity.class).setup().get();
        assertTrue(shows(party, "党建新闻速递"));
        // The loader is paused, so the request is still pending and its URI can still be read for
        // the view.
        String loading = ImageLoader.getInstance().getLoadingUriForView((ImageView) party.findViewById(ResourceIds.news_image));
        // Resumed right after the read, so the loader is not left paused.
        ImageLoader.getInstance().resume();
        // Only the prefix is checked, and whatever follows the "_" may vary.
        assertTrue(loading, loading.startsWith(AppConstants.BASE_URL + "upload/a.png_"));
    }

    /** The notice's attachment, a file of the seed, is downloaded from the server. */
    @Test
    public void seedAttachment_isDownloaded() throws Exception {
        login();
        // The storage permission is granted so the screen finds it already held when the download
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity notice = Robolectric.buildActivity(ParkAnnouncementInfoActivity.class, new Intent().putExtra("id", "1")).setup().get();
        assertTrue(shows(notice, "园区公告1"));
        notice.findViewById(ResourceIds.tv_download).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // String.valueOf turns the null that comes before any toast into "null", so startsWith
        // does not throw.
        ServiceTestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存成功"));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("保存成功"));
    }

    @Test
    public void integralAndECardScreens() throws Exception {
        login();
        opens(IntegralMainActivity.class, "园区定制保温杯");
        opens(CreateIntegralActivity.class, "停车缴费成功");
        opens(MyIntegralOrderListActivity.class, "停车券1");
        opens(MyECardListActivity.class, "石碑高新园区停车场");
    }

    @Test
    public void housingAndMeetingScreens() throws Exception {
        login();
        opens(PublicRentalHousingActivity.class, "人才公寓1");
        opens(PublicRentalHousingInfoActivity.class, "人才公寓申请表.doc", "id", "1"); // the house with its files
        // Type "2" loads a different set of rooms, one that includes room 2.
        opens(MeetingRoomListActivity.class, "会议室2", "type", "2");
        LinkedHashMap<String, String> meeting = new LinkedHashMap<>();
        meeting.put("email", "user@park.example");
        // The start is the present moment in the server's time format, so the meeting falls in the
        // month the plan opens on.
        meeting.put("starttimes", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        meeting.put("title", "月度例会");
        ApiClient.getApi(meeting).custMeeting(meeting).toBlocking().first();
        // The emails extra matches the meeting's email, so the plan lists it.
        opens(MeetingPlanActivity.class, "月度例会", "emails", "user@park.example");
    }
}
