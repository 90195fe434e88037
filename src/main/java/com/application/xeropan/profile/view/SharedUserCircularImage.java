/*
 * Renders a user's round profile picture with overlays: a rank badge circle with the level number,
 * a league badge, a nationality flag and a crown. Callers first bind data through bindPlaceHolder,
 * bindWithSmallIcon, bindMockWithOutSmallIcon or bindWithNationalityFlag. Those set the image and
 * the level/rank state, then hand a Size to sizeViewToScreen. sizeViewToScreen makes the root a
 * square sized from the screen or a dimension resource, and places the overlays relative to it.
 * When a LevelDTO carries an old level, the old values are shown first; startLevelUpAnimation
 * later switches to the new ones through levelUp. The @UiThread methods are dispatched to the main
 * thread by the AndroidAnnotations generated subclass.
 */
package com.application.xeropan.profile.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.EffectManager;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.LevelUpEvent;
import com.application.xeropan.models.SelectableLanguageRes;
import com.application.xeropan.models.dto.LevelDTO;
import com.application.xeropan.models.dto.RankDTO;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.LevelUpHelper;
import com.application.xeropan.utils.UiUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_shared_user_circular_image)
public class SharedUserCircularImage extends FrameLayout {

    private static final String TAG = SharedUserCircularImage.class.getSimpleName();

    /**
     * Chooses the sizing branch in sizeViewToScreen; every constant has its own case there.
     */
    public enum Size {
        EXTRA_LARGE, LARGE, SMALL, PODIUM_FIRST_PLACE, PODIUM_SILVER_OR_BRONZE, EVALUATION, FRIEND_SMALL, UX_PROFILE, SMALLEST, ADVERTISEMENT
    }

    /**
     * Selects which league badge drawable bindLeagueBadge shows; the field defaults to GRAY.
     */
    public enum LeagueBadgeType {
        GRAY, BLUE, WHITE
    }

    @ViewById
    protected RelativeLayout root;

    @ViewById
    protected CircleImageView userImage;

    @ViewById
    protected ImageView smallCircle;

    @ViewById
    protected TextView lessonLevel;

    @ViewById
    protected RelativeLayout smallCircleContainer;

    @ViewById
    protected FrameLayout nationalityFlagContainer;

    @ViewById
    protected ImageView nationalityFlag;

    @ViewById
    protected ImageView crown;

    @ViewById
    protected ImageView leagueBadge;

    /**
     * Drawable resource last passed to bindSmallCircle, kept so the current rank badge is known.
     */
    int smallCircleRes;

    int color;

    /**
     * Level shown in lessonLevel; it stays 0 until a non-null LevelDTO is bound, and setUpColor is
     * fed from it.
     */
    int level;

    /**
     * Side length in pixels of the square root layout, rewritten by each sizeViewToScreen call
     * that gets a Size.
     */
    int userImageSize = 0;

    private static final long DELAY_ANIM_TIME = 1000L;

    /**
     * Milliseconds before the rank badge fades in, applied only for Size.LARGE in bindSmallCircle.
     */
    protected static final int SMALL_ICON_FADE_DELAY = 600;

    protected static final int LARGE_TEXT_SIZE = 22;

    protected static final int EXTRA_LARGE_TEXT_SIZE = 30;

    protected static final int SMALL_TEXT_SIZE = 12;

    protected static final int PODIUM_FIRST_PLACE_TEXT_SIZE = 22;

    protected static final int PODIUM_SILVER_OR_BRONZE_TEXT_SIZE = 15;

    protected static final int FRIEND_TEXT_SIZE = 14;

    /**
     * Multipliers of the screen width, e.g. 1080px * 0.2777 rounds to a 300px podium image.
     */
    protected static final float PODIUM_FIRST_PLACE_SCALE = 0.2777f;

    protected static final float PODIUM_SILVER_OR_BRONZE_SCALE = 0.18f;

    protected static final float FRIEND_SMALL = 0.2f;

    /**
     * Divisors of the screen width, e.g. 1080px / 2.5 gives a 432px LARGE image and 1080px / 2 a
     * 540px EXTRA_LARGE one.
     */
    protected static final float PROFILE_IMAGE_LARGE_SCALE = 2.5f;

    protected static final float PROFILE_IMAGE_EXTRA_LARGE_SCALE = 2;

    protected static final float PROFILE_IMAGE_SMALL_SCALE = 0.1538f;

    /**
     * Multipliers applied to the base crown margin (the _17sdp dimension) for specific sizes.
     */
    protected static final float PROFILE_IMAGE_EXTRA_LARGE_MARGIN_SCALE = 1.2f;

    protected static final float PODIUM_FIRST_PLACE_MARGIN_SCALE = 0.69425f;

    protected static final float PODIUM_SILVER_OR_BRONZE_MARGIN_SCALE = 0.45000002f;

    protected static final float PROFILE_IMAGE_SMALL_MARGIN_SCALE = 0.3845f;

    /**
     * Divisor for getUxUserImageSize: 1080px / 3.2 = 337.5, which rounds to 338px.
     */
    protected static final float UX_PROFILE_IMAGE_LARGE_SCALE = 3.2f;

    /**
     * Crown width as a fraction of the image side minus the crown margin.
     */
    protected static final float CROWN_DEFAULT_WIDTH_SCALE = 0.6f;

    protected static final float CROWN_TABLET_WIDTH_SCALE = 0.45f;

    protected static final float CROWN_TABLET_TOP_MARGIN_WIDTH_SCALE = -0.03f;

    protected static final float CROWN_DEFAULT_TOP_MARGIN_SCALE = -0.12f;

    protected static final float FRIEND_TEXT_MARGIN_SCALE = 0.1f;

    protected static final float FRIEND_SMALL_SCALE = 1.4f;

    protected static final float PODIUM_TEXT_MARGIN_SCALE = 0.2f;

    private LeagueBadgeType badgeType = LeagueBadgeType.GRAY;

    /**
     * Injected application instance, read only for the lesson sound setting at the start of the
     * level-up animation.
     */
    @App
    XeropanApplication app;

    /**
     * Rank whose badge is currently shown, chosen in bindWithSmallIcon from the old or the current
     * rank.
     */
    RankDTO rankDTO;

    /**
     * Invoked once a bind call has set the image and sized the view.
     */
    public interface BindingDoneCallback {
        void done();
    }

    public SharedUserCircularImage(Context context) {
        super(context);
    }

    public SharedUserCircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SharedUserCircularImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SharedUserCircularImage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Shows the silhouette drawable with the no-ranking color, then sizes the view; the rank badge
     * and level text are left as they were.
     */
    @UiThread
    public void bindPlaceHolder(Size matchParent) {
        color = getResources().getColor(R.color.badgeNoRankingColor);
        Bitmap resourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.profil_siluett);
        userImage.setImageBitmap(resourceBitmap);
        sizeViewToScreen(matchParent);
    }

    @UiThread
    public void setCircleImage(final Bitmap bitmap) {
        userImage.setImageBitmap(bitmap);
    }

    /**
     * Here the callback is invoked without a null check, so callers must pass a non-null one; it
     * runs after the inner bind and the sizing.
     */
    @UiThread
    public void bindWithSmallIcon(Bitmap resourceBitmap, LevelDTO levelDTO, Size size, final BindingDoneCallback callback, boolean showBadge){
        bindWithSmallIcon(resourceBitmap, levelDTO, size, showBadge);
        sizeViewToScreen(size);
        callback.done();
    }

    /**
     * Hides the badge container and the level text, so only the picture is shown; a null size
     * leaves the current dimensions untouched.
     */
    @UiThread
    public void bindMockWithOutSmallIcon(Bitmap resourceBitmap, Size size) {
        Log.d("UserCircleImage", "bindWithSmallIcon: ");
        smallCircleContainer.setVisibility(View.GONE);
        userImage.setImageBitmap(resourceBitmap);
        lessonLevel.setVisibility(View.GONE);
        if (size != null) {
            sizeViewToScreen(size);
        }
    }

    /**
     * Screen width divided by UX_PROFILE_IMAGE_LARGE_SCALE, rounded to whole pixels.
     */
    public int getUxUserImageSize() {
        return Math.round(((float) getResources().getDisplayMetrics().widthPixels) / UX_PROFILE_IMAGE_LARGE_SCALE);
    }

    public void hideBadge() {
        smallCircleContainer.setVisibility(View.GONE);
    }

    /**
     * With a null LevelDTO the previously bound level and rank stay, and setUpColor and the level
     * text reuse them.
     */
    @UiThread
    public void bindWithSmallIcon(Bitmap resourceBitmap, LevelDTO levelDTO, Size size, boolean showBadge) {
        if (levelDTO != null) {
            // A non-zero old level means a pending level-up, so the old level is shown with the
            // old rank. If the old rank is null, the current rank is used instead. levelUp later
            // swaps in getLevel and getRank.
            if(levelDTO.getOldLevel()!= 0){
                level = levelDTO.getOldLevel();
                if(levelDTO.getOldRank()!=null) {
                    rankDTO = levelDTO.getOldRank();
                }else{
                    rankDTO = levelDTO.getRank();
                }
            }else {
                level = levelDTO.getLevel();
                rankDTO = levelDTO.getRank();
            }
            // Badge drawable comes from the chosen rank; the league badge is bound with the
            // current badgeType, so setBadgeType must run before this.
            bindSmallCircle(UiUtils.getUserBadgeRes(getContext(), rankDTO), size);
            bindLeagueBadge(showBadge);
            lessonLevel.setVisibility(View.VISIBLE);
            lessonLevel.setText(String.valueOf(level));
        }

        userImage.setImageBitmap(resourceBitmap);

        // Runs even when levelDTO is null, so the color follows whatever level is stored.
        setUpColor(level);
        if (size != null) {
            sizeViewToScreen(size);
        }
    }

    /**
     * Half the screen width minus the large gap dimension, e.g. 1080px gives 540 minus the gap.
     */
    public int getGeneralUserImageSize() {
        return  Math.round(((float) getResources().getDisplayMetrics().widthPixels) / 2f) - (int)getResources().getDimension(R.dimen.SharedUserCircular_size_large_gap) * 1;
    }

    /**
     * Half the screen width without the gap subtraction used by getGeneralUserImageSize.
     */
    public int getGeneralUserImageWidth() {
        return  Math.round(((float) getResources().getDisplayMetrics().widthPixels) / 2f);
    }

    public void setRootMatchParent() {
    }

    /**
     * Only stores the color derived by LevelUpHelper; no view is recolored here.
     */
    public void setUpColor(int level) {
        color = LevelUpHelper.getUpColor(level);
    }

    /**
     * Missing inputs are replaced: a null bitmap becomes the silhouette and a null identifier an
     * empty string, so the flag lookup never receives null. Unlike the other callback overload, a
     * null callback is allowed here.
     */
    @UiThread
    public void bindWithNationalityFlag(Bitmap resourceBitmap, LevelDTO levelDTO, String identifier, Size size, BindingDoneCallback callback, boolean showBadge) {
        if(resourceBitmap == null){
            resourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.profil_siluett);
        }
        if (identifier == null) {
            identifier = "";
        }
        // The flag is set before bindWithSmallIcon, which sizes the flag container's margin
        // afterwards.
        setNationalityFlag(identifier);
        bindWithSmallIcon(resourceBitmap, levelDTO, size, showBadge);
        if (callback != null) {
            callback.done();
        }
    }

    @UiThread
    public void setNationalityFlag(String identifier) {
        // Any exception from the lookup or from loading its icon falls back to the fixed flag
        // drawable below, so the flag view is always given a bitmap.
        try {
            SelectableLanguageRes res = SelectableLanguageRes.findByIdentifier(identifier);
            nationalityFlag.setImageBitmap(UiUtils.getScaledDrawable(getResources(), res.getLanguageIconRes(), R.dimen.icon_large));
        } catch (Exception e) {
            nationalityFlag.setImageBitmap(UiUtils.getScaledDrawable(getResources(), R.drawable.ux_login_flag_en, R.dimen.icon_large));
        }
    }

    /**
     * Records the resource and sets the badge image. For LARGE the container fades in over 300ms
     * after SMALL_ICON_FADE_DELAY; every other size, including null, shows it at once.
     */
    @UiThread
    public void bindSmallCircle(final int drawableRes, Size size) {
        Log.d("UserCircleImage", "bindSmallCircle: ");
        this.smallCircleRes = drawableRes;
        smallCircle.setImageDrawable(getResources().getDrawable(drawableRes));
        smallCircle.requestLayout();
        if (size != null && size.equals(Size.LARGE)) {
            // A no-argument Handler binds to the current thread's Looper, which is the main thread
            // because of @UiThread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimationHelper.alphaFadeInAnimation(smallCircleContainer, 300);
                }
            }, SMALL_ICON_FADE_DELAY);
        } else {
            smallCircleContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Safe to call when the crown view is absent; showing fades it in over 200ms, hiding removes
     * it from layout.
     */
    public void setCrown(boolean showCrown) {
        if (crown != null) {
            if (showCrown) {
                AnimationHelper.alphaFadeInAnimation(crown, 200);
            } else {
                crown.setVisibility(GONE);
            }
        }
    }

    /**
     * Only stores the type; it takes effect at the next bindLeagueBadge call.
     */
    public void setBadgeType(LeagueBadgeType badgeType) {
        this.badgeType = badgeType;
    }

    @UiThread
    public void animateBadgeAlpha(float alpha) {
        smallCircleContainer.setAlpha(alpha);
    }

    /**
     * Each branch sets the drawable for the type; every branch, including default, sets visibility
     * from showBadge alone.
     */
    @UiThread
    public void bindLeagueBadge(boolean showBadge) {
        switch (badgeType) {
            case GRAY:
                leagueBadge.setImageDrawable(getResources().getDrawable(R.drawable.league_rank_badge_gray));
                leagueBadge.setVisibility(showBadge ? View.VISIBLE : View.GONE);
                break;
            case BLUE:
                leagueBadge.setImageDrawable(getResources().getDrawable(R.drawable.league_rank_badge_blue));
                leagueBadge.setVisibility(showBadge ? View.VISIBLE : View.GONE);
                break;
            case WHITE:
                leagueBadge.setImageDrawable(getResources().getDrawable(R.drawable.league_rank_badge_white));
                leagueBadge.setVisibility(showBadge ? View.VISIBLE : View.GONE);
                break;

            default:
                leagueBadge.setVisibility(showBadge ? View.VISIBLE : View.GONE);
                break;
        }
    }

    public CircleImageView getUserImage() {
        return userImage;
    }

    /**
     * Switches to the new rank badge and level text. Passing a null size makes the badge container
     * visible immediately, without the LARGE fade.
     */
    @UiThread
    public void levelUp(LevelDTO levelDTO) {
        bindSmallCircle(UiUtils.getUserBadgeRes(getContext(), levelDTO.getRank()), null);
        lessonLevel.setText(String.valueOf(levelDTO.getLevel()));
        setUpColor(levelDTO.getLevel());
    }

    @UiThread
    protected void sizeViewToScreen(Size size) {
        // Without a size, nothing is measured or moved, and the root keeps its current visibility.
        if (size == null) {
            return;
        }

        // Defaults that the chosen case may override: no league badge offset, overlay bottom
        // margins at 0.2 of the crown margin, and the crown at offset zero. The crown margin
        // starts from the _17sdp dimension.
        int marginEnd = 0;
        int marginTop = 0;
        float bottomMarginScale = 0.2f;
        float leftCrownScale = 0;
        float topCrownMarginScale = 0;
        int crownSmallItemMargin = (int)getResources().getDimension(R.dimen._17sdp);

        switch (size) {
            case EXTRA_LARGE:
                userImageSize = Math.round(((float) getResources().getDisplayMetrics().widthPixels) / PROFILE_IMAGE_EXTRA_LARGE_SCALE);
                lessonLevel.setTextSize(TypedValue.COMPLEX_UNIT_SP, EXTRA_LARGE_TEXT_SIZE);
                // League badge scale is set only in some cases; sizes that do not set it keep
                // whatever scale the badge already has.
                leagueBadge.setScaleX(1.4f);
                leagueBadge.setScaleY(1.4f);
                marginTop = Math.round(getResources().getDimension(R.dimen._9sdp));
                marginEnd = Math.round(getResources().getDimension(R.dimen._9sdp));
                // With _17sdp at, say, 34px this gives (int)(34 * 1.2) = 40px below the image.
                crownSmallItemMargin = (int) (crownSmallItemMargin * PROFILE_IMAGE_EXTRA_LARGE_MARGIN_SCALE);
                break;
            case LARGE:
                userImageSize = Math.round(((float) getResources().getDisplayMetrics().widthPixels) / PROFILE_IMAGE_LARGE_SCALE);
                lessonLevel.setTextSize(TypedValue.COMPLEX_UNIT_SP, LARGE_TEXT_SIZE);
                marginEnd = Math.round(getResources().getDimension(R.dimen._7sdp));
                marginTop = Math.round(getResources().getDimension(R.dimen._7sdp));
                break;
            case UX_PROFILE:
                userImageSize = (int)getResources().getDimension(R.dimen.ux_header_profile_image_size);
                lessonLevel.setTextSize(TypedValue.COMPLEX_UNIT_SP, LARGE_TEXT_SIZE);
                marginEnd = Math.round(getResources().getDimension(R.dimen._5sdp));
                marginTop = Math.round(getResources().getDimension(R.dimen._5sdp));
                break;
            case ADVERTISEMENT:
                // Tablets get a fixed dimension; otherwise the side is 17% of the screen height,
                // e.g. 1920px * 0.17 = 326.4, which rounds to 326px.
                userImageSize = UiUtils.isTabletRatio(getContext()) ? (int)getResources().getDimension(R.dimen._69sdp): Math.round(UiUtils.getHeight(getContext()) * 0.17f);
                lessonLevel.setTextSize(TypedValue.COMPLEX_UNIT_SP, LARGE_TEXT_SIZE);
                // ADVERTISEMENT and FRIEND_SMALL are the only cases that offset the crown; the
                // others leave its left and top margins at zero.
                leftCrownScale = UiUtils.isTabletRatio(getContext()) ? 0.08f : 0.01f;
                topCrownMarginScale = UiUtils.isTabletRatio(getContext()) ? 0.20f : 0.08f;
                marginEnd = Math.round(getResources().getDimension(R.dimen._5sdp));
                marginTop = Math.round(getResources().getDimension(R.dimen._5sdp));
                break;
            case SMALL:
                userImageSize = Math.round(UiUtils.getWidth(getContext())* PROFILE_IMAGE_SMALL_SCALE);
                lessonLevel.setTextSize(TypedValue.COMPLEX_UNIT_SP, SMALL_TEXT_SIZE);
                // For example, 34px * 0.3845 = 13.07, which truncates to a 13px margin.
                crownSmallItemMargin = (int) (crownSmallItemMargin * PROFILE_IMAGE_SMALL_MARGIN_SCALE);
                leagueBadge.setScaleX(0.7f);
                leagueBadge.setScaleY(0.7f);
                marginTop = Math.round(getResources().getDimension(R.dimen._minus5sdp));
                marginEnd = Math.round(getResources().getDimension(R.dimen._minus4sdp));
                break;
            case PODIUM_FIRST_PLACE:
                userImageSize = Math.round(UiUtils.getWidth(getContext()) * PODIUM_FIRST_PLACE_SCALE);
                crownSmallItemMargin = (int) (crownSmallItemMargin * PODIUM_FIRST_PLACE_MARGIN_SCALE);
                lessonLevel.setTextSize(TypedValue.COMPLEX_UNIT_SP, PODIUM_FIRST_PLACE_TEXT_SIZE);
                leagueBadge.setScaleX(0.95f);
                leagueBadge.setScaleY(0.95f);
                marginTop = Math.round(getResources().getDimension(R.dimen._2sdp) * 1.5f);
                marginEnd = Math.round(getResources().getDimension(R.dimen._2sdp) * 1.5f);
                break;
            case PODIUM_SILVER_OR_BRONZE:
                userImageSize = Math.round(UiUtils.getWidth(getContext()) * PODIUM_SILVER_OR_BRONZE_SCALE);
                crownSmallItemMargin = (int) (crownSmallItemMargin * PODIUM_SILVER_OR_BRONZE_MARGIN_SCALE);
                lessonLevel.setTextSize(TypedValue.COMPLEX_UNIT_SP, PODIUM_SILVER_OR_BRONZE_TEXT_SIZE);
                leagueBadge.setScaleX(0.7f);
                leagueBadge.setScaleY(0.7f);
                marginTop = Math.round(getResources().getDimension(R.dimen._minus3sdp));
                marginEnd = Math.round(getResources().getDimension(R.dimen._minus3sdp));
                break;
            case EVALUATION:
                userImageSize = (int)getResources().getDimension(R.dimen.ux_evaluation_profile_image_size);
                crownSmallItemMargin = (int) (crownSmallItemMargin * PODIUM_SILVER_OR_BRONZE_MARGIN_SCALE);
                lessonLevel.setTextSize(TypedValue.COMPLEX_UNIT_SP, PODIUM_SILVER_OR_BRONZE_TEXT_SIZE);
                leagueBadge.setScaleX(0.8f);
                leagueBadge.setScaleY(0.8f);
                marginTop = Math.round(getResources().getDimension(R.dimen._minus4sdp));
                marginEnd = Math.round(getResources().getDimension(R.dimen._minus4sdp));
                break;
            case FRIEND_SMALL:
                userImageSize = Math.round(UiUtils.getWidth(getContext()) * FRIEND_SMALL);
                crownSmallItemMargin = (int) (crownSmallItemMargin * FRIEND_SMALL_SCALE);
                lessonLevel.setTextSize(TypedValue.COMPLEX_UNIT_SP, FRIEND_TEXT_SIZE);
                // Scales the badge container to 0.8 around its left edge and the small circle's
                // top. Before the first layout pass both positions are still 0.
                smallCircleContainer.setPivotX(smallCircleContainer.getLeft());
                smallCircleContainer.setPivotY(smallCircle.getTop());
                smallCircleContainer.setScaleX(0.8f);
                smallCircleContainer.setScaleY(0.8f);
                leagueBadge.setScaleX(0.56f);
                leagueBadge.setScaleY(0.56f);
                marginTop = Math.round(getResources().getDimension(R.dimen._2sdp));
                marginEnd = Math.round(getResources().getDimension(R.dimen._2sdp));
                bottomMarginScale = FRIEND_TEXT_MARGIN_SCALE;
                leftCrownScale = 0.25f;
                topCrownMarginScale = 0.30f;
                break;
            case SMALLEST:
                // Fixed sizes from dimensions rather than screen fractions; the crown margin is
                // replaced, not scaled.
                userImageSize = (int) getResources().getDimension(R.dimen.icon_large);
                crownSmallItemMargin = (int) getResources().getDimension(R.dimen.gap_mini_2x);
                lessonLevel.setTextSize(TypedValue.COMPLEX_UNIT_SP, SMALL_TEXT_SIZE);
                bottomMarginScale = FRIEND_TEXT_MARGIN_SCALE;
                break;
        }

        // The crown margin becomes the image's bottom margin, reserving space in the square.
        UiUtils.setMargin(userImage, 0, 0, 0, crownSmallItemMargin);

        // Flag and level text sit at a fraction of that margin, e.g. (int)(13 * 0.2) = 2px for
        // SMALL with a 13px margin.
        UiUtils.setMargin(nationalityFlagContainer, 0, 0, 0, (int)((float)crownSmallItemMargin * bottomMarginScale));
        UiUtils.setMargin(lessonLevel, 0, 0, 0, (int)((float)crownSmallItemMargin * bottomMarginScale));

        UiUtils.setMargin(leagueBadge, null, marginTop, marginEnd, null);

        // Layout params are mutated in place, which only takes effect through the requestLayout
        // call at the end.
        root.getLayoutParams().height = userImageSize;
        root.getLayoutParams().width = userImageSize;

        // For LARGE on a 1080px screen with a 34px margin: (432 - 34) * 0.6 = 238.8, which rounds
        // to a 239px crown width.
        int crownWidth = Math.round((userImageSize - crownSmallItemMargin) * CROWN_DEFAULT_WIDTH_SCALE);

        int leftCrownMargin = Math.round( (userImageSize - crownSmallItemMargin) * leftCrownScale);

        int topCrownMargin;

        // For FRIEND_SMALL with a 34px base margin: (int)(34 * 1.4) = 47, and 47 * 0.3 = 14.1,
        // which rounds to a 14px top margin.
        topCrownMargin = Math.round((float)crownSmallItemMargin * topCrownMarginScale);

        crown.getLayoutParams().width = crownWidth;
        crown.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        UiUtils.setMargin(crown, leftCrownMargin, topCrownMargin, null, null);

        // Re-lays out the root after its params changed, then makes the root visible.
        root.requestLayout();
        root.setVisibility(View.VISIBLE);
    }

    /**
     * Raises the badge container by 50px and scales it to 1.1 over 500ms, with an optional sound
     * at start. At the end it applies the new level and rank, posts a LevelUpEvent and plays the
     * reverse motion.
     */
    @UiThread
    public void startLevelUpAnimation(final LevelDTO levelDTO) {
        AnimatorSet animatorSet = new AnimatorSet();

        // Pivot is taken from the container's current top, so the scaling grows around that edge.
        smallCircleContainer.setPivotY(smallCircleContainer.getTop());
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(smallCircleContainer, "translationY", 0, -50);
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(smallCircleContainer, "scaleX", 1, 1.1f);
        ObjectAnimator yAnim2 = ObjectAnimator.ofFloat(smallCircleContainer, "scaleY", 1, 1.1f);

        animatorSet.setDuration(500);
        animatorSet.play(yAnim).with(xAnim).with(yAnim2);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The sound plays only when lesson sounds are enabled in the application settings.
                if (app.getSettings().getLessonSoundsEnabled()) {
                    EffectManager.playResource(getContext(), R.raw.level_rank_certificate);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The new values are applied while the badge is raised, before the event goes out
                // on the service bus.
                levelUp(levelDTO);
                ServiceBus.triggerEvent(new LevelUpEvent(levelDTO));

                // A zero delay posts the reverse animation to run after this listener returns, as
                // a separate 500ms set undoing the lift and scale.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AnimatorSet animatorSet2 = new AnimatorSet();

                        ObjectAnimator yAnim = ObjectAnimator.ofFloat(smallCircleContainer, "translationY", -50, 0);
                        ObjectAnimator xAnim = ObjectAnimator.ofFloat(smallCircleContainer, "scaleX", 1.1f, 1);
                        ObjectAnimator yAnim2 = ObjectAnimator.ofFloat(smallCircleContainer, "scaleY", 1.1f, 1);
                        animatorSet2.setDuration(500);
                        animatorSet2.play(yAnim).with(xAnim).with(yAnim2);
                        animatorSet2.start();
                    }
                }, 0);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();
    }

}
