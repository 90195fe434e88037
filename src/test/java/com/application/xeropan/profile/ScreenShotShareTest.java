/*
 * Drives the screenshot share screen under Robolectric. openShare encodes a small bitmap as PNG
 * bytes, passes them as the screen's screenshot extra and brings the activity up. Each test then
 * feeds it a cancelled result for request code 64207 and checks that it finishes. The first test
 * sends an intent carrying an "other" extra and also expects a toast. The second sends no intent
 * at all.
 */
package com.application.xeropan.profile;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.application.xeropan.ShowScreenShotActivity_;
import com.application.xeropan.android.XeropanApplication_;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The screenshot share screen: a lesson's screenshot handed to the Facebook share dialog. */
@RunWith(RobolectricTestRunner.class)
public class ScreenShotShareTest {

    @Test
    public void cancelledShareWithoutFacebookLoginTellsSoAndFinishes() throws Exception {
        ShowScreenShotActivity_ share = openShare();
        // The bundle is empty, so the "other" flag below is all that sets this result apart from
        // the null intent in the next test.
        Intent result = new Intent().putExtras(new Bundle());
        result.putExtra("other", true);
        Shadows.shadowOf(share).callOnActivityResult(64207, Activity.RESULT_CANCELED, result);
        assertTrue(share.isFinishing());
        assertTrue(ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void backingOutOfTheShareFinishes() throws Exception {
        ShowScreenShotActivity_ share = openShare();
        // Back from the share dialog: a cancelled result with no intent.
        Shadows.shadowOf(share).callOnActivityResult(64207, Activity.RESULT_CANCELED, null);
        assertTrue(share.isFinishing());
    }

    /** The share screen with a small screenshot, as a lesson opens it. */
    private static ShowScreenShotActivity_ openShare() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 40 by 30 ARGB bitmap. PNG is lossless, so the quality of 100 has no effect on
        // the bytes.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Intent intent = ShowScreenShotActivity_.intent(XeropanApplication_.getInstance()).screenshot(png.toByteArray()).get();
        ShowScreenShotActivity_ share = Robolectric.buildActivity(ShowScreenShotActivity_.class, intent).setup().get();
        // One 20 ms frame on the main looper lets work the screen posted during setup run before a
        // test feeds it results.
        StubCalls.nextFrame();
        return share;
    }
}
