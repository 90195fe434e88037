package com.application.xeropan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.models.dto.AdvertisementDTO;
import com.application.xeropan.shop.logic.SalesFlowManager_;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The advertisement a lesson result brings, opened as the lesson screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class AdvertisementTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    @Test
    public void nativeAdShowsAfterItsTimerAndTheScreenCloses() throws Exception {
        ProgramHost.dropSingletonBeans();
        XeropanApplication app = XeropanApplication_.getInstance();
        app.setAccessToken("seed-token-anna-1001");
        org.jdeferred.Promise<?, ?, ?> user = SalesFlowManager_.getInstance_(app).refreshUser();
        ProgramHost.waitUntil("the user", 10000, user::isResolved);
        AdvertisementDTO advertisement = new AdvertisementDTO();
        advertisement.setTopTitle("Learn without ads");
        Intent intent = AdvertisementActivity_.intent(RuntimeEnvironment.getApplication()).advertisement(advertisement)
                .title("Lesson").runOutTimeAdvertisement(false).get();
        AdvertisementActivity_ screen = Robolectric.buildActivity(AdvertisementActivity_.class, intent).setup().get();
        ProgramHost.waitUntil("the native ad", 15000, () -> screen.googleAdContainer.getChildCount() > 0);
        assertEquals(true, ProgramHost.describe(screen).contains("Advertisement"));
        ProgramHost.waitUntil("the screen to close", 15000, () -> {
            screen.onBackPressed();
            return screen.isFinishing();
        });
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(screen).getResultCode());
    }
}
