/*
 * Shows the share dialog for a screenshot passed in as a byte-array extra and closes once a result
 * comes back. After the views are set, init creates a CallbackManager and calls publishImage.
 * publishImage decodes the bytes into a Bitmap and, when the dialog can show photo content, opens
 * it with that single photo. onActivityResult drops the screenshot and SDK references, shows a
 * toast or raises LoggInWithFacebookEvent when the share returns cancelled with no result
 * arguments, and always finishes.
 */
package com.application.xeropan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.LoggInWithFacebookEvent;
import com.application.xeropan.views.CustomToastMessageView;
import com.application.xeropan.views.CustomToastMessageView_;

import java.util.logging.Handler;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;

@EActivity(R.layout.activity_show_screenshot)
public class ShowScreenShotActivity extends XActivity {

    /**
     * Key of the bundle carried inside the returned extras. Its absence on a cancelled result
     * selects the branch below.
     */
    private static final String FACEBOOK_SHARE_RESULT_KEY = "com.facebook.platform.protocol.RESULT_ARGS";

    private static final String ICON = "fb";

    protected Handler handler;

    //region Properties

    @Extra
    byte[] screenshot;

    protected com.facebook.CallbackManager callbackManager;
    protected com.facebook.share.widget.ShareDialog shareDialog;

    //endregion

    //region Private Methods

    private void publishImage() {
        shareDialog = new com.facebook.share.widget.ShareDialog(this);
        Bitmap image = BitmapFactory.decodeByteArray(screenshot, 0, screenshot.length);
        // When photo content cannot be shown, no dialog opens at all.
        if (com.facebook.share.widget.ShareDialog.canShow(com.facebook.share.model.SharePhotoContent.class)) {
            com.facebook.share.model.SharePhoto.Builder photoBuilder = new com.facebook.share.model.SharePhoto.Builder();
            photoBuilder.setBitmap(image);
            com.facebook.share.model.SharePhoto photo = photoBuilder.build();
            com.facebook.share.model.SharePhotoContent.Builder contentBuilder = new com.facebook.share.model.SharePhotoContent.Builder();
            contentBuilder.addPhoto(photo);

            com.facebook.share.model.SharePhotoContent content = contentBuilder.build();

            shareDialog.show(content);
        }
        image.recycle();
    }

    //endregion

    //region Lifecycle

    @AfterViews
    void init() {
        shareScreenshotOnFacebook();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // References are cleared before any branch, so the byte array and SDK objects are dropped
        // on every path.
        screenshot = null;
        shareDialog = null;
        callbackManager = null;

        // A result with no intent skips straight to finish.
        if (data != null && data.getExtras() != null) {
            Bundle results = data.getExtras().getBundle(FACEBOOK_SHARE_RESULT_KEY);
            if (resultCode == RESULT_CANCELED && results == null) {

                // With notifications enabled, the message appears as a custom-view toast;
                // otherwise the event is raised on ServiceBus.
                if (androidx.core.app.NotificationManagerCompat.from(this).areNotificationsEnabled()) {

                    CustomToastMessageView bv = CustomToastMessageView_.build(this);
                    bv.bind(getResources().getString(R.string.screen_share_not_looged_in));

                    Toast toast = new Toast(this);
                    toast.setView(bv);

                    toast.show();
                } else {

                    ServiceBus.triggerEvent(new LoggInWithFacebookEvent());
                }
            }
        }
        // Reached on every path, so any result closes this screen.
        finish();
    }

    @UiThread
    public void shareScreenshotOnFacebook() {
        callbackManager = com.facebook.CallbackManager.Factory.create();
        publishImage();
    }

    //endregion

}
