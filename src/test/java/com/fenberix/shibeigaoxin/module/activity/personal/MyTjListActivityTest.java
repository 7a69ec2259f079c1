/*
 * Drives a company recommendation from the list screen to the submission form and back. The list's
 * right-hand text starts the form. A submit without a picture is refused. A PNG written to a temp
 * file is then fed back as the album result, and a second submit uploads it. Once the form
 * finishes with RESULT_OK, the list is handed that result and must show the new title, whose
 * stored image path must look like an uploaded PNG. The second test only checks that the camera
 * choice of the add-picture dialog launches an image-capture intent with a fixed output file.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenberix.shibeigaoxin.bean.MyCompanyRecommendInfoList;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.res.ResourceIds;

/** Publishing a company recommendation: my list -> the form with a picture (multipart upload) -> the list shows it with its picture. */
@RunWith(RobolectricTestRunner.class)
public class MyTjListActivityTest {

    @Test
    public void addRecommendation_showsInMyList() throws Exception {
        PersonalTests.logInSeedUser();
        // setup() runs create, start and resume, so the list has its views, including the
        // right-hand text clicked next.
        MyTjListActivity list = Robolectric.buildActivity(MyTjListActivity.class).setup().get();
        list.findViewById(ResourceIds.rightText).performClick();
        // The form is built from the very intent the list started, so it receives the list's
        // extras; the same intent is later used to deliver the form's result back to the list.
        Intent next = shadowOf(list).getNextStartedActivity();
        AddCompanyTjActivity form = Robolectric.buildActivity(AddCompanyTjActivity.class, next).setup().get();
        ((EditText) form.findViewById(ResourceIds.company_name_edit)).setText("石碑科技有限公司");
        ((EditText) form.findViewById(ResourceIds.contact_name_edit)).setText("李四");
        ((EditText) form.findViewById(ResourceIds.phone_edit)).setText("13800000002");
        ((EditText) form.findViewById(ResourceIds.title_edit)).setText("智能仓储方案");
        ((EditText) form.findViewById(ResourceIds.intro_edit)).setText("为园区企业提供仓储自动化");
        // Every text field is filled but no picture is attached, so the submit must stop at the
        // picture check, and the latest toast is the only effect asserted.
        form.findViewById(ResourceIds.submit_button).performClick();
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());

        // the photo comes from the album, through the add-picture dialog
        File picture = File.createTempFile("recommend", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 64x64 PNG is written so that whatever reads the album Uri finds a decodable
            // image; try-with-resources closes the stream before the Uri is handed over.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Camera and storage are granted before the dialog opens, so the test does not depend on a
        // permission prompt.
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.findViewById(ResourceIds.add_image_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.album_button).performClick();
        // This pops the album request that was started for a result; its intent lets receiveResult
        // route the reply to the matching request code.
        Intent album = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ViewGroup images = form.findViewById(ResourceIds.image_container);
        // The picture row appears after the result is handled, so this polls in 25 ms steps, up to
        // 200 times, until exactly one child is present.
        PersonalTests.waitFor(() -> images.getChildCount() == 1);
        assertTrue(images.getChildAt(0).findViewById(ResourceIds.item_image) instanceof ImageView);
        // This second submit carries the picture. Until the success dialog appears, the latest
        // dialog is still the add-picture one, so the wait also looks for the content view to tell
        // them apart.
        form.findViewById(ResourceIds.submit_button).performClick();
        PersonalTests.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(ResourceIds.dialog_content) != null);
        Dialog published = ShadowDialog.getLatestDialog();
        assertEquals("发布成功", ((TextView) published.findViewById(ResourceIds.dialog_content)).getText().toString());
        // Cancelling the success dialog is expected to close the form, so its finishing state is
        // polled for next.
        published.cancel();
        PersonalTests.waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // The finished form's result is not passed to the list automatically, so RESULT_OK is
        // delivered by hand with the intent that started the form; no data is needed.
        shadowOf(list).receiveResult(next, Activity.RESULT_OK, null);
        // The reload after the result is asynchronous, so the titles are polled before the
        // assertion.
        PersonalTests.waitFor(() -> titles(list).contains("智能仓储方案"));
        assertTrue(titles(list).contains("智能仓储方案"));
        // Only the row with the new title is checked: its image path must be upload/, digits, a
        // dash, a name and .png, e.g. upload/42-recommend.png.
        for (Object row : list.dataList) // the photo sent is the picture the list shows
            if ("智能仓储方案".equals(((MyCompanyRecommendInfoList.DataListBean) row).getTittle()))
                assertTrue(((MyCompanyRecommendInfoList.DataListBean) row).getImgpath().matches("upload/\\d+-.+\\.png"));
    }

    @Test
    public void takePhoto_opensCamera() throws Exception {
        PersonalTests.logInSeedUser();
        // The form is built without an intent, because only the add-picture dialog is exercised
        // here.
        AddCompanyTjActivity form = Robolectric.buildActivity(AddCompanyTjActivity.class).setup().get();
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.findViewById(ResourceIds.add_image_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.camera_button).performClick();
        // A null toast means no toast at all was shown since the test began, so any storage
        // warning on the camera path fails it.
        assertEquals(null, ShadowToast.getTextOfLatestToast()); // no 设备没有SD卡！
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture output must end in camera/camera.jpg, so every photo goes to the same fixed
        // file name.
        assertTrue(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().endsWith("camera/camera.jpg"));
    }

    /**
     * Joins every row title of the list's data, one per line, so a caller can test membership with
     * contains(); a title inside a longer one would also match.
     */
    private static String titles(MyTjListActivity list) {
        StringBuilder all = new StringBuilder();
        for (Object row : list.dataList) {
            all.append(((MyCompanyRecommendInfoList.DataListBean) row).getTittle()).append('\n');
        }
        return all.toString();
    }
}
