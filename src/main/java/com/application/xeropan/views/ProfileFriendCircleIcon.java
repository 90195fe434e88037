/*
 * Shows a friend's round avatar with an optional number badge. The picture comes either from an
 * image address loaded asynchronously through Universal Image Loader or from a device contact's
 * stored photo. Both bind methods store their arguments and stop until init() has run after the
 * child views are injected. init() then sets isInitFinished and replays bind() when an address was
 * stored. Address loads are not tied to the view and are checked against the latest imageRes
 * before being shown, while contact photos are read and decoded at once on the calling thread
 * through openPhoto().
 */
package com.application.xeropan.views;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pkmmte.view.CircularImageView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_profile_friend_circle_icon)
public class ProfileFriendCircleIcon extends LinearLayout {

    @ViewById
    CircularImageView circlePicture;

    @ViewById
    TextView lessonLevel;

    @ViewById
    RelativeLayout lessonLevelContainer;

    /**
     * Latest address passed to bind(); the load listener compares each finished load against it,
     * so only the newest request reaches circlePicture.
     */
    private String imageRes;
    /**
     * Badge number; zero or below hides lessonLevelContainer, while for example 3 shows the text
     * "3".
     */
    private int lessonLevelRes;
    private InputStream imageInputStream;
    private int id;
    /**
     * False until init() runs; while false, both bind methods only record their arguments because
     * the injected views are not set yet.
     */
    private boolean isInitFinished = false;

    public ProfileFriendCircleIcon(Context context) {
        super(context);
    }

    public ProfileFriendCircleIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileFriendCircleIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ProfileFriendCircleIcon(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Stores the arguments even before init so init() can replay them; after init it starts the
     * image load and updates the badge in the same call.
     */
    public void bind(String imageRes, int lessonLevelRes) {
        this.imageRes = imageRes;
        this.lessonLevelRes = lessonLevelRes;
        if (!isInitFinished)
            return;
        // A null address starts no load, so circlePicture keeps whatever it showed before.
        if (imageRes != null) {
            // NonViewAware does not tie the load to circlePicture, so a finished load is only
            // applied when its address is still the one most recently bound.
            ImageLoader.getInstance().displayImage(imageRes,
                    new NonViewAware(new ImageSize(250, 250), ViewScaleType.CROP), new ImageLoadingListener() {

                // Start, failure and cancellation are ignored, so a failed load leaves the
                // previous picture in place.
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // The callback can arrive after a newer bind(); with addresses A then B, a
                    // late result for A is dropped here because imageRes already holds B.
                    if (s == null || !s.equals(ProfileFriendCircleIcon.this.imageRes))
                        return;
                    circlePicture.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
        // A level of zero or below hides the whole badge container and returns; a positive level
        // makes it visible and writes the number as text.
        if (lessonLevelRes <= 0) {
            lessonLevelContainer.setVisibility(View.GONE);
            return;
        }
        lessonLevelContainer.setVisibility(View.VISIBLE);
        lessonLevel.setText(String.valueOf(lessonLevelRes));
    }

    /**
     * Contact-photo variant of bind(): id is a contacts row id, and the photo is looked up and
     * decoded right here on the caller's thread once init has run.
     */
    public void bindImageWithInputStream(int id, int lessonLevelRes) {
        this.id = id;
        this.lessonLevelRes = lessonLevelRes;
        if (!isInitFinished)
            return;

        InputStream photo = openPhoto(id);
        if (photo != null) {
            // decodeStream returns null for bytes it cannot decode, and setImageBitmap(null) then
            // clears the picture instead of showing the silhouette.
            Bitmap bitmap = BitmapFactory.decodeStream(photo);
            circlePicture.setImageBitmap(bitmap);
        }else{
            // A contact with no stored photo falls back to the silhouette drawable.
            circlePicture.setImageDrawable(getResources().getDrawable(R.drawable.profil_siluett));
        }

        // Like bind(), a level of zero or below hides the badge and a positive level shows it.
        if (lessonLevelRes <= 0) {
            lessonLevelContainer.setVisibility(View.GONE);
            return;
        }
        lessonLevelContainer.setVisibility(View.VISIBLE);
        lessonLevel.setText(String.valueOf(lessonLevelRes));
    }

    /**
     * Runs once the child views are injected; it sets isInitFinished before replaying so the
     * replayed bind() passes its guard instead of returning early.
     */
    @AfterViews
    public void init() {
        isInitFinished = true;
        if (imageRes != null)
            bind(imageRes, lessonLevelRes);
        if (imageInputStream != null)
            bindImageWithInputStream(id, lessonLevelRes);
    }

    /**
     * Builds the contact's photo sub-URI and queries only the PHOTO column. Returns null when the
     * query gives no cursor, no first row or a null blob.
     */
    public InputStream openPhoto(long contactId) {
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        Cursor cursor = getContext().getContentResolver().query(photoUri,
                new String[] {ContactsContract.Contacts.Photo.PHOTO}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                // The bytes are copied into the stream before the finally block closes the cursor,
                // so the returned stream does not depend on the cursor.
                byte[] data = cursor.getBlob(0);
                if (data != null) {
                    return new ByteArrayInputStream(data);
                }
            }
        } finally {
            cursor.close();
        }
        return null;
    }
}
