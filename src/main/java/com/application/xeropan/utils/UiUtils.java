/*
 * Static helpers shared by the screens, grouped by concern. They cover image display through the
 * image loader singleton with cached options, clickable spans, resource lookups by name that yield
 * 0 when the resource is absent, price formatting from store details, bitmap drawing, screen and
 * window measures, and star rating views. Nothing here keeps state; every method works on the
 * context, activity or views passed in. The star methods share popInStar and check the system
 * animator scale before animating.
 */
package com.application.xeropan.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.android.billingclient.api.SkuDetails;
import com.application.xeropan.R;
import com.application.xeropan.interfaces.ClickableStringCallback;
import com.application.xeropan.models.dto.ProductInfoDTO;
import com.application.xeropan.models.dto.RankDTO;
import com.application.xeropan.models.enums.Level;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.NumberFormat;
import java.util.Currency;

/**
 * Screen measures, resource lookups by name, image loading and small view helpers shared by the
 * screens.
 */
public class UiUtils {

    /**
     * Fade-in time in milliseconds for ImageOption values whose fadeIn is true.
     */
    private static final int IMAGE_FADE_IN_DURATION = 300;
    /**
     * A long side over short side ratio below this counts as tablet-like: 2048 by 1536 gives about
     * 1.33 and passes, while 1920 by 1080 gives about 1.78 and fails.
     */
    private static final float TABLET_MAX_SCREEN_RATIO = 1.6f;
    private static final int STAR_ANIMATION_DURATION = 300;
    /**
     * Gap in milliseconds between stars popping in: the third star starts 300 ms after the first,
     * and each one animates for STAR_ANIMATION_DURATION.
     */
    private static final int STAR_ANIMATION_DELAY = 150;

    /**
     * Display settings for loaded images. Every option caches in memory and on disk.
     */
    public enum ImageOption {
        /**
         * Only fadeIn varies, so DEFAULT, SQUARE, RECTANGLE and PROFILE build identical options,
         * and so do NO_FADE and MEMORY_GAME.
         */
        DEFAULT(true),
        NO_FADE(false),
        SQUARE(true),
        RECTANGLE(true),
        PROFILE(true),
        MEMORY_GAME(false);

        private boolean fadeIn;

        ImageOption(boolean fadeIn) {
            this.fadeIn = fadeIn;
        }

        /**
         * A new options object is built on every call; nothing is cached on the enum.
         */
        public DisplayImageOptions getDisplayImageOptions() {
            return new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(fadeIn ? new FadeInBitmapDisplayer(IMAGE_FADE_IN_DURATION) : new SimpleBitmapDisplayer())
                    .build();
        }
    }

    /**
     * Colored link span; the whole span runs the callback when tapped.
     */
    public static class ClickableTextSpan extends ClickableSpan {

        /**
         * Tap listener for a link that has no callback class of its own.
         */
        public static abstract class ClickListener implements ClickableStringCallback {

            public abstract void onClick();

            @Override
            public void execute() {
                // Lets anonymous subclasses implement onClick while the span calls execute.
                onClick();
            }
        }

        /**
         * Holds an already resolved color int, not a resource id; adjustClickableText does that
         * lookup.
         */
        private final int color;
        private final boolean underline;
        private final ClickableStringCallback callback;

        public ClickableTextSpan(int color, boolean underline, ClickableStringCallback callback) {
            this.color = color;
            this.underline = underline;
            this.callback = callback;
        }

        @Override
        public void onClick(View widget) {
            // With a null callback the span still draws its color and underline, but a tap does
            // nothing.
            if (callback != null) {
                callback.execute();
            }
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setColor(color);
            textPaint.setUnderlineText(underline);
        }
    }

    /**
     * Makes start to end of the spannable a link in the given color, underlined or not, and returns
     * the same spannable.
     */
    public static Spannable adjustClickableText(Spannable spannable, int start, int end, Context context, int colorRes, boolean underline, ClickableStringCallback callback) {
        // Exclusive ends mean that text inserted right before start or right after end does not
        // become part of the link.
        spannable.setSpan(new ClickableTextSpan(ContextCompat.getColor(context, colorRes), underline, callback), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Start index of target in text, or null when text does not contain it.
     */
    public static Integer findTargetTextStartIndexForSpannable(String target, String text) {
        if (target == null || text == null) {
            return null;
        }
        // For the target world in hello world this is 6, and an empty target gives 0; a missing
        // target gives -1, which is turned into null.
        int index = text.indexOf(target);
        return index >= 0 ? index : null;
    }

    public static void clearImageCache() {
        // Clears only the memory cache; images cached on disk remain.
        ImageLoader.getInstance().clearMemoryCache();
    }

    public static DisplayImageOptions createCustomImageOption(int cornerRadius) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(cornerRadius))
                .build();
    }

    public static void displayImage(String url, ImageView imageView) {
        displayImage(url, imageView, null, ImageOption.DEFAULT);
    }

    public static void displayImage(String url, ImageView imageView, ImageOption imageOption) {
        displayImage(url, imageView, null, imageOption);
    }

    public static void displayImage(String url, ImageView imageView, ImageLoadingListener listener) {
        displayImage(url, imageView, listener, ImageOption.DEFAULT);
    }

    public static void displayImage(String url, ImageView imageView, ImageLoadingListener listener, ImageOption imageOption) {
        // The options are built fresh from the chosen ImageOption; the overloads without a
        // listener pass null here.
        ImageLoader.getInstance().displayImage(url, imageView, imageOption.getDisplayImageOptions(), listener);
    }

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * Formats the store price in the store's currency. Unless whole is set, a price for more than
     * one month is divided into the price of one month.
     */
    public static String formatPriceFromPlayStore(SkuDetails skuDetails, ProductInfoDTO productInfoDTO, boolean whole) {
        // Micros to units: 59990000 micros is 59.99. With a 12 month period and whole false it
        // becomes 4.999..., which the currency format rounds to the currency's digits, giving 5.00
        // for a two-digit currency.
        double price = skuDetails.getPriceAmountMicros() / 1000000d;
        if (!whole && productInfoDTO != null && productInfoDTO.getMonthPeriod() > 1) {
            price = price / productInfoDTO.getMonthPeriod();
        }
        // The currency comes from the store, but symbol placement and separators follow the device
        // locale.
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance(skuDetails.getPriceCurrencyCode()));
        return format.format(price);
    }

    public static String formatPriceFromPlayStore(SkuDetails skuDetails, ProductInfoDTO productInfoDTO) {
        // Without the flag the whole price is shown, never a monthly share.
        return formatPriceFromPlayStore(skuDetails, productInfoDTO, true);
    }

    public static Bitmap getCircularBitmap(Bitmap bitmap) {
        // Center crop to a square of the shorter side: a 200 by 300 bitmap gives size 200, left 0
        // and top 50.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The circle is drawn first so that SRC_IN then keeps bitmap pixels only inside it,
        // leaving the corners transparent.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    public static int getDrawableResName(Context context, String name) {
        // The package is the context's own, so platform resources are not found this way.
        return getResourceId(context, name, "drawable", context.getPackageName());
    }

    public static int getRawResName(Context context, String name) {
        return getResourceId(context, name, "raw", context.getPackageName());
    }

    public static int getStringResName(Context context, String name) {
        return getResourceId(context, name, "string", context.getPackageName());
    }

    /**
     * The id of the named resource, or 0 when there is none.
     */
    public static int getResourceId(Context context, String name, String type, String packageName) {
        if (name == null) {
            return 0;
        }
        // getIdentifier also returns 0 for an unknown name, so 0 always means no resource.
        return context.getResources().getIdentifier(name, type, packageName);
    }

    public static float getFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale;
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The island icon is the icon of the level with the same number.
     */
    public static Drawable getIslandIcon(Context context, int level) {
        // A level with no type falls back to the level 0 icon.
        Level levelType = Level.getLevelType(level);
        return ContextCompat.getDrawable(context, levelType != null ? levelType.getIconResource() : R.drawable.ic_level_0);
    }

    public static IslandRes getIslandResById(int islandId) {
        return IslandRes.findById(islandId);
    }

    public static ThematicRes getThematicResByIllustrationName(Context context, String illustrationName) {
        return ThematicRes.findByIllustrationName(context, illustrationName);
    }

    /**
     * The rank's medal names the badge drawable.
     */
    public static int getUserBadgeRes(Context context, RankDTO rankDTO) {
        // A null medal yields 0 through getResourceId.
        return getDrawableResName(context, rankDTO.getMedal());
    }

    /**
     * Draws the drawable into a bitmap as wide as the given dimension resource.
     */
    public static Bitmap getScaledDrawable(Resources resources, int drawableRes, int widthDimenRes) {
        return getScaledDrawable(resources, drawableRes, resources.getDimension(widthDimenRes));
    }

    /**
     * Draws the drawable into a bitmap width pixels wide, keeping its aspect ratio.
     */
    public static Bitmap getScaledDrawable(Resources resources, int drawableRes, float width) {
        Drawable drawable = ResourcesCompat.getDrawable(resources, drawableRes, null);
        // The bitmap is at least 1 pixel each way, since createBitmap rejects zero sizes: a 100 by
        // 50 drawable at width 200.4 gives 200 by 100.
        int bitmapWidth = Math.max(1, Math.round(width));
        int bitmapHeight = bitmapWidth;
        // Drawables without an intrinsic size, such as plain colors, get a square bitmap.
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmapHeight = Math.max(1, Math.round(width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth()));
        }
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    private static DisplayCutout getDisplayCutout(Activity activity) {
        // Cutout data exists only from Android 9, so older systems report no notch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || activity == null) {
            return null;
        }
        // Root insets are null until the decor view is attached, and that also reads as no notch.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null ? insets.getDisplayCutout() : null;
    }

    public static boolean hasNotch(Activity activity) {
        DisplayCutout cutout = getDisplayCutout(activity);
        // Only a top safe inset counts; a cutout on another edge is not treated as a notch here.
        return cutout != null && cutout.getSafeInsetTop() > 0;
    }

    public static int getNotchHeight(Activity activity) {
        DisplayCutout cutout = getDisplayCutout(activity);
        return cutout != null ? cutout.getSafeInsetTop() : 0;
    }

    public static int getSystemBottomNavBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // Reads the platform's navigation bar dimension, which says nothing about whether the bar
        // is shown; the result is 0 when the resource is missing.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * The navigation bar is visible when the window's display area is shorter than the whole
     * display.
     */
    public static boolean getSystemBottomNavBarVisibility(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Real metrics include system decorations and plain metrics do not, so a shortfall on
        // either axis counts, which covers a bar at the side in landscape.
        return realMetrics.heightPixels > metrics.heightPixels || realMetrics.widthPixels > metrics.widthPixels;
    }

    /**
     * Whether the user left animations on in the system settings.
     */
    public static boolean isAnimationEnabled(Context context) {
        // A missing setting reads as 1, meaning on; only a scale of exactly 0 counts as off.
        return Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f;
    }

    public static boolean isPackageExisted(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra info; only the exception tells that the package is missing.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isTablet(Context context) {
        // Size classes are ordered, so this is true for large and xlarge screens.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Whether the screen is as square as a tablet's, whatever the device.
     */
    public static boolean isTabletRatio(Context context) {
        // Pixel sizes of the current orientation; taking max and min makes the ratio the same in
        // portrait and landscape.
        float longSide = Math.max(getWidth(context), getHeight(context));
        float shortSide = Math.min(getWidth(context), getHeight(context));
        return longSide / shortSide < TABLET_MAX_SCREEN_RATIO;
    }

    /**
     * Enables or disables the view group and everything inside it.
     */
    public static void setEnabledAll(ViewGroup viewGroup, boolean enabled) {
        // Recurses into nested groups, so every descendant gets the same state, not only the
        // direct children.
        viewGroup.setEnabled(enabled);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                setEnabledAll((ViewGroup) child, enabled);
            } else {
                child.setEnabled(enabled);
            }
        }
    }

    /**
     * Sets the given margins in pixels; a null margin keeps its current value.
     */
    public static void setMargin(View view, Integer left, Integer top, Integer right, Integer bottom) {
        // Views whose layout params carry no margins are left untouched.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left != null ? left : params.leftMargin,
                    top != null ? top : params.topMargin,
                    right != null ? right : params.rightMargin,
                    bottom != null ? bottom : params.bottomMargin);
            // Setting the params again requests a new layout with the changed margins.
            view.setLayoutParams(params);
        }
    }

    /**
     * Fills the first stars up to the count and empties the rest; with animate the filled stars pop
     * in one after the other.
     */
    public static void setupStars(Context context, ImageView star1, ImageView star2, ImageView star3, int stars, boolean animate) {
        // The array order makes star1 the first star to fill.
        ImageView[] starViews = {star1, star2, star3};
        for (int i = 0; i < starViews.length; i++) {
            // With stars at 2 the first two stars fill; a count above 3 fills all, and zero or a
            // negative count fills none.
            boolean filled = i < stars;
            starViews[i].setImageDrawable(ContextCompat.getDrawable(context, filled ? R.drawable.result_star_filled : R.drawable.result_star_empty));
            // Delays grow with the index, so stars 0, 1 and 2 start at 0, 150 and 300 ms.
            if (filled && animate && isAnimationEnabled(context)) {
                popInStar(starViews[i], i * STAR_ANIMATION_DELAY);
            }
        }
    }

    /**
     * Shows the old star count at once, then fills and pops in the stars won since.
     */
    public static void updateStars(Context context, ImageView star1, ImageView star2, ImageView star3, int oldStars, int newStars) {
        // The old state is drawn without animation first, so only the stars gained pop in.
        setupStars(context, star1, star2, star3, oldStars, false);
        ImageView[] starViews = {star1, star2, star3};
        // For old 1 and new 3 this fills indexes 1 and 2 with delays of 0 and 150 ms; a new count
        // not above the old one does nothing.
        for (int i = Math.max(oldStars, 0); i < Math.min(newStars, starViews.length); i++) {
            starViews[i].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.result_star_filled));
            if (isAnimationEnabled(context)) {
                popInStar(starViews[i], (i - Math.max(oldStars, 0)) * STAR_ANIMATION_DELAY);
            }
        }
    }

    private static void popInStar(ImageView star, int delay) {
        // Starting at zero scale keeps the star hidden during the start delay instead of showing
        // it at full size.
        star.setScaleX(0f);
        star.setScaleY(0f);
        AnimatorSet animatorSet = new AnimatorSet();
        // Both axes scale together from 0 to 1, so the pop is uniform.
        animatorSet.playTogether(ObjectAnimator.ofFloat(star, View.SCALE_X, 0f, 1f), ObjectAnimator.ofFloat(star, View.SCALE_Y, 0f, 1f));
        animatorSet.setDuration(STAR_ANIMATION_DURATION);
        animatorSet.setStartDelay(delay);
        animatorSet.start();
    }
}
