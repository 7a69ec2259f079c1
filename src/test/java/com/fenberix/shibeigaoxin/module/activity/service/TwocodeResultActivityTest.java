package com.fenberix.shibeigaoxin.module.activity.service;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.login;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenberix.shibeigaoxin.module.activity.personal.MyParkingcouponActivty;
import com.fenberix.shibeigaoxin.module.activity.personal.PersonalTests;
import com.fenberix.shibeigaoxin.util.AppConstants;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.LinkedHashMap;

import javax.imageio.ImageIO;

import app.net.ApiClient;
import app.res.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What a scanned code does: a company's code joins it, an activity's signs in, a parking ticket's code (the picture the server made) is claimed once, as the claimer's own coupon. */
@RunWith(RobolectricTestRunner.class)
public class TwocodeResultActivityTest {

    private static TwocodeResultActivity scanned(String text) {
        login();
        return Robolectric.buildActivity(TwocodeResultActivity.class, new Intent().putExtra("str", text)).setup().get();
    }

    @Test
    public void companyCode_joinsTheCompany() throws Exception {
        // the user is then in the scanned company, under its name; back to the seed user's own company after
        assertEquals("石碑科技公司2", joined("2"));
        assertEquals("石碑科技有限公司", joined("1"));
    }

    /** Scans the company's code, joins it, and gives the user's company name as the server keeps it. */
    private static String joined(String companyId) throws Exception {
        Dialog earlier = ShadowDialog.getLatestDialog();
        TwocodeResultActivity result = scanned("{\"company_id\":\"" + companyId + "\"}");
        waitFor(() -> ShadowDialog.getLatestDialog() != earlier);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(result::isFinishing);
        assertEquals("申请成功!", ShadowToast.getTextOfLatestToast());
        LinkedHashMap<String, String> none = new LinkedHashMap<>();
        return ApiClient.getApi(none).getPersonalInformation(none).toBlocking().first().getData().getCompany_name();
    }

    /** A user with no sign-up to the activity is refused and the seed user's sign-up stays as it was; the seed user's own is checked in and still reads 报名成功 (1). */
    @Test
    public void activityCode_signsInTheAskersOwnSignUp() throws Exception {
        int before = seedSignUp();
        PersonalTests.logIn("13800000020", "park0020");
        Robolectric.buildActivity(TwocodeResultActivity.class, new Intent().putExtra("str", "{\"activity_id\":\"1\"}")).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您未报名该活动", ShadowToast.getTextOfLatestToast());
        assertEquals(before, seedSignUp());
        scanned("{\"activity_id\":\"1\"}");
        waitFor(() -> !"您未报名该活动".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("签到成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, seedSignUp());
    }

    /** The status of the seed user's sign-up to 园区活动1. */
    private static int seedSignUp() {
        login();
        LinkedHashMap<String, String> none = new LinkedHashMap<>();
        return ApiClient.getApi(none).selectActivityApplyPage(none).toBlocking().first().getData().getActivityApplyList().get(0).getStatus();
    }

    @Test
    public void couponCode_claimsTheTicketOnce() throws Exception {
        login();
        LinkedHashMap<String, String> order = new LinkedHashMap<>();
        order.put("hours", "1");
        order.put("orderInfo", "[{\"orderid\":1,\"num\":\"1\"}]");
        String path = ApiClient.getApi(order).createParkingQrCode(order).toBlocking().first().getData().getPath();
        BufferedImage picture = ImageIO.read(new URL(AppConstants.BASE_URL + path));
        int w = picture.getWidth(), h = picture.getHeight();
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, picture.getRGB(0, 0, w, h, null, 0, w))))).getText();

        PersonalTests.logInNewUser("abc123");   // a user of no company claims it: it is the user's own coupon, of its coupon's 2 hours
        TwocodeResultActivity result = Robolectric.buildActivity(TwocodeResultActivity.class, new Intent().putExtra("str", code)).setup().get();
        waitFor(result::isFinishing);
        assertEquals("领取成功，请在我的停车券中查看！", ShadowToast.getTextOfLatestToast());
        MyParkingcouponActivty mine = Robolectric.setupActivity(MyParkingcouponActivty.class);
        waitFor(() -> !mine.validityFragment.coupons.isEmpty());
        assertEquals(1, mine.validityFragment.coupons.size());
        View row = ServiceTestSupport.firstRow(mine.validityFragment.recyclerView);
        assertEquals("个人用券", ((TextView) row.findViewById(ResourceIds.projectname)).getText().toString());
        assertEquals("2小时", ((TextView) row.findViewById(ResourceIds.couponhours)).getText().toString());
        scanned(code);
        waitFor(() -> !ShadowToast.getTextOfLatestToast().startsWith("领取成功"));
        assertEquals("此二维码已失效或被领取", ShadowToast.getTextOfLatestToast());
    }
}
