/*
 * Opens the company QR code screen from the company row on the personal info page. It then checks
 * that the image at BASE_URL + "upload/companycode1.png" ends up in Universal Image Loader's
 * memory cache. Finding it in that cache is taken as proof that the screen asked the loader for
 * exactly that address.
 */
package com.fenberix.shibeigaoxin.module.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.fenberix.shibeigaoxin.util.AppConstants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import res.R;

/** The company's QR code: personal info -> company -> the code the server names is loaded. */
@RunWith(RobolectricTestRunner.class)
public class CompanyCodeActivityTest {

    @Test
    public void companyRow_showsTheCompanyCode() throws Exception {
        PersonalTests.logInSeedUser();
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        info.findViewById(R.id.company).performClick();
        Intent toCode = shadowOf(info).getNextStartedActivity();
        CompanyCodeActivity code = Robolectric.buildActivity(CompanyCodeActivity.class, toCode).setup().get();
        String address = AppConstants.BASE_URL + "upload/companycode1.png";
        // Image loading is asynchronous, so the test polls the cache instead of checking it right
        // after setup.
        PersonalTests.waitFor(() -> !loaded(address).isEmpty());
        // Exactly one cached bitmap means the address was loaded at one size only.
        assertEquals(1, loaded(address).size());
    }

    private static List<Bitmap> loaded(String address) {
        // Memory cache keys combine the URI with a size, so this collects every cached size of the
        // address.
        return MemoryCacheUtils.findCachedBitmapsForImageUri(address, ImageLoader.getInstance().getMemoryCache());
    }
}
