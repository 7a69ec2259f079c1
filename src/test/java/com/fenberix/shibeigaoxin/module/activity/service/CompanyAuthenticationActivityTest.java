/*
 * Fills in the company authentication form as a logged-in user and submits it, checking the
 * validation toasts on the way. An empty form asks for the company name, and a filled form without
 * pictures asks for the business licence. Three PNGs are then picked through the gallery option
 * for licence, logo and cover. The submission must show a success dialog and add exactly one
 * application to the list. That application must be under review, and its logo must have been
 * uploaded.
 */
package com.fenberix.shibeigaoxin.module.activity.service;

import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.login;
import static com.fenberix.shibeigaoxin.module.activity.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import app.net.ApiClient;

import com.fenberix.shibeigaoxin.R;
import com.fenberix.shibeigaoxin.bean.MyCompanyApplyList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CompanyAuthenticationActivityTest {

    /**
     * Fetches the user's company applications as one page of up to 100, blocking until the server
     * answers; the same map is given to getApi and to the call.
     */
    private static List<MyCompanyApplyList.DataListBean> myApplies() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageSize", "100");
        return ApiClient.getApi(map).getMyCompanyApplyList(map).toBlocking().first().getData().getData_list();
    }

    /** Picks a picture from the gallery for the image view of the given id. */
    private static void pick(CompanyAuthenticationActivity form, int imageId, int index) throws Exception {
        // Each index gets its own file name, so the three pictures do not overwrite one another.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + index + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        form.findViewById(imageId).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryOption).performClick();
        // The intent the screen started for the gallery is answered with RESULT_OK and the file's
        // URI, as a gallery would answer it.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // Indexes 0, 1 and 2 map to the licence, logo and cover paths; the path is set only after
        // the picked image is handled, so the test polls.
        waitFor(() -> (index == 0 ? form.licensePath : index == 1 ? form.logoPath : form.coverPath) != null);
    }

    @Test
    public void create_company_with_its_pictures() throws Exception {
        login();
        int before = myApplies().size();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CompanyAuthenticationActivity form = Robolectric.setupActivity(CompanyAuthenticationActivity.class);
        form.findViewById(R.id.submit).performClick();
        assertEquals("请输入企业名称", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.companyName)).setText("石碑新公司");
        ((EditText) form.findViewById(R.id.companyAddress)).setText("石碑高新园区B座");
        ((EditText) form.findViewById(R.id.presentation)).setText("软件开发");
        ((EditText) form.findViewById(R.id.mainBusiness)).setText("软件");
        ((EditText) form.findViewById(R.id.principal)).setText("王五");
        form.findViewById(R.id.submit).performClick();
        assertEquals("请上传营业执照！", ShadowToast.getTextOfLatestToast());

        pick(form, R.id.licenseImage, 0);
        pick(form, R.id.logoImage, 1);
        pick(form, R.id.coverImage, 2);
        form.findViewById(R.id.submit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialogTitle) != null);
        assertEquals("提交成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogTitle)).getText().toString());
        List<MyCompanyApplyList.DataListBean> applies = myApplies();
        // The new application is appended after the earlier ones, so with 3 before it sits at
        // index 3.
        assertEquals(before + 1, applies.size());
        assertEquals(1, applies.get(before).getCompany_status()); // 审核中
        // A logo path beginning with upload/ is one the server gave back, not the local cache
        // file's path.
        assertTrue(applies.get(before).getLogopath().startsWith("upload/")); // the logo uploaded
    }
}
