/*
 * Shows a round main picture with a small badge image beside it, inside a LinearLayout whose two
 * children are injected by AndroidAnnotations. bind() stores a main image URI, a badge identifier
 * and a badge visibility flag. Until init() marks the children as wired, bind() does nothing else;
 * init() then replays it when a URI was stored. The main picture loads asynchronously into a 250
 * by 250 crop and is applied only if it still matches the latest URI, while setSmallImage() sets
 * the badge synchronously and has a fixed fallback.
 */
package com.application.xeropan.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.application.xeropan.R;
import com.application.xeropan.models.SelectableLanguageRes;
import com.application.xeropan.utils.UiUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pkmmte.view.CircularImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_league_circle_icon)
public class LeagueCircleIcon extends LinearLayout {

    @ViewById
    CircularImageView circlePicture;

    @ViewById
    ImageView smallCircle;

    /**
     * Latest URI given to bind(); the load callback compares against it to discard results for
     * older URIs.
     */
    private String imageRes;
    private String smallImageRes;
    /**
     * Set by init() once the child views exist; before that, bind() only records its arguments.
     */
    private boolean isInitFinished = false;
    private boolean isSmallCircleVisible;

    boolean widthMeasure = false;

    public LeagueCircleIcon(Context context) {
        super(context);
    }

    public LeagueCircleIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeagueCircleIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LeagueCircleIcon(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * After init(), starts the main image load (skipped when imageRes or circlePicture is null),
     * sets the badge from smallImageRes and shows or removes the badge according to the flag.
     */
    public void bind(String imageRes, String smallImageRes, boolean isSmallCircleVisible) {
        this.imageRes = imageRes;
        this.smallImageRes = smallImageRes;
        this.isSmallCircleVisible = isSmallCircleVisible;

        if(isInitFinished) {
            // NonViewAware gives the loader a size and scale type but no target view, so nothing
            // is drawn until onLoadingComplete sets the bitmap by hand.
            if(imageRes != null && circlePicture != null) {
                // Loads a 250x250 cropped bitmap and sets it on the circle picture once ready
                ImageLoader.getInstance().displayImage(imageRes, new NonViewAware(new ImageSize(250,250), ViewScaleType.CROP), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        // Discards stale results: after bind("a") and then bind("b"), a late
                        // completion for "a" fails this check and "b" stays. If a later bind()
                        // passed a null URI, equals(null) is false and nothing is applied.
                        if(imageUri.equals(LeagueCircleIcon.this.imageRes)) {
                            circlePicture.setImageBitmap(loadedImage);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
            setSmallImage(smallImageRes);
            if(isSmallCircleVisible) {
                smallCircle.setVisibility(VISIBLE);
            }
            else {
                smallCircle.setVisibility(GONE);
            }
        }
    }

    @AfterViews
    public void init() {
        // The flag is set before the replay so the nested bind() takes its view-updating branch
        // instead of only storing values.
        isInitFinished = true;
        // A bind() that arrived before init() with a null image URI is not replayed here, so its
        // badge values reach the views only on a later bind().
        if(imageRes != null) {
            bind(imageRes, smallImageRes, isSmallCircleVisible);
        }
    }

    void loadProfilePicture(String imageRes, CircularImageView circlePictureView) {
    }

    public void setSmallCircleIconVisible(boolean isVisible) {
        if(isVisible) {
            smallCircle.setVisibility(VISIBLE);
            smallCircle.requestLayout();
        }
        else {
            smallCircle.setVisibility(GONE);
            smallCircle.requestLayout();
        }
    }

    /**
     * The badge icon is scaled to R.dimen.icon_large. Any exception in the lookup, the log line or
     * the scaling falls through to R.drawable.ux_login_flag_en instead; for example, if res is
     * null, the log line throws and the catch applies.
     */
    public void setSmallImage(String imageRes) {
        try {
            SelectableLanguageRes res = SelectableLanguageRes.findByIdentifier(imageRes);
            Log.d("LEAGUE_CIRCLE_ICON", imageRes+" "+res.getLanguageCode());
            smallCircle.setImageBitmap(UiUtils.getScaledDrawable(getResources(), res.getLanguageIconRes(), R.dimen.icon_large));
        }
        catch (Exception e) {
            smallCircle.setImageBitmap(UiUtils.getScaledDrawable(getResources(), R.drawable.ux_login_flag_en, R.dimen.icon_large));
        }
    }
}
