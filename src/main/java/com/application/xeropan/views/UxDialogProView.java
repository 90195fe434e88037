/*
 * Fills the header of a pro dialog: an icon, a title and a subtitle taken from a view model. The
 * icon comes from a local drawable, from an image URL loaded into a circular view with a
 * silhouette as fallback, or is hidden and the title shifted up. For most titles, the first match
 * of a key string from resources is drawn as an inline crown image through an image span. The
 * crown drawable used as the icon switches the view into a purchase-cancel layout, where the title
 * is set as plain text.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.models.UxDialogProVM;
import com.application.xeropan.utils.ShopTitleCenteredImageSpan;
import com.application.xeropan.utils.UiUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_ux_dialog_pro)
public class UxDialogProView extends RelativeLayout {
    @ViewById
    protected ImageView icon;
    @ViewById
    protected CircleImageView roundIcon;
    @ViewById
    protected TextView title;
    @ViewById
    protected TextView subTitle;
    private boolean showCrownIcon = true;
    /**
     * Set once a bind sees the crown drawable and never reset, so later binds on the same view
     * also take the plain-title path.
     */
    private boolean isPurchaseCancelPopup;

    public UxDialogProView(Context context) {
        super(context);
    }

    public UxDialogProView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UxDialogProView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UxDialogProView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * An ImageSpan needs the drawable's bounds set before it can size it, and the span draws the
     * crown in place of the characters between the two indices. With a null spannable the drawable
     * is still prepared, but nothing is attached.
     */
    private void adjustImageSpan(Spannable spannable, int targetStartPosition, int targetEndPosition) {
        Drawable imageDrawable = getResources().getDrawable(R.drawable.crown_with_pro_hint);
        int height = Math.round(getResources().getDimension(R.dimen.pro_popup_hint_label_height));
        int width = Math.round(getResources().getDimension(R.dimen.pro_popup_hint_label_width));

        imageDrawable.setBounds(0, 0, width, height);
        ShopTitleCenteredImageSpan centeredImageSpan = new ShopTitleCenteredImageSpan(imageDrawable);

        if (spannable != null) {
            spannable.setSpan(centeredImageSpan, targetStartPosition, targetEndPosition, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Widens the icon to a fixed dimension and moves the title down with a new top padding,
     * keeping its other paddings.
     */
    private void customizeViewForPurchaseCancel() {
        showCrownIcon = false;


        icon.getLayoutParams().width = Math.round(getResources().getDimension(R.dimen.try_pro_popup_icon_width));
        title.setPadding(title.getPaddingLeft(), Math.round(getResources().getDimension(R.dimen.try_pro_popup_title_top_padding)), title.getPaddingRight(), title.getPaddingBottom());
    }

    /**
     * GONE removes the icon from layout, so the title gets its own top padding for the freed
     * space.
     */
    private void hideIcon() {
        showCrownIcon = false;
        icon.setVisibility(GONE);
        title.setPadding(title.getPaddingLeft(), Math.round(getResources().getDimension(R.dimen.pro_popup_title_top_padding_without_icon)), title.getPaddingRight(), title.getPaddingBottom());
    }

    /**
     * Only cancel and failure act; both put in the silhouette placeholder. The try block means an
     * exception there is printed instead of thrown out of the loader's callback.
     */
    private void loadIconFromUrl(String url, final ImageView icon) {
        UiUtils.displayImage(url, icon, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                try {
                    setFallbackImage(icon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {}

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                try {
                    setFallbackImage(icon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {}
        }, UiUtils.ImageOption.PROFILE);
    }

    private void setFallbackImage(ImageView icon) {
        icon.setImageDrawable(getResources().getDrawable(R.drawable.profil_siluett));
    }

    private void setTitle(String titleText) {
        if (title != null) {
            String keyTitle = getResources().getString(R.string.pro_span_image_key);
            // -1 when the key is absent, leaving the title as plain text.
            int targetStartIndex = findTargetTextStartIndex(titleText, keyTitle);

            SpannableString spannedTitle = new SpannableString(titleText);
            if (targetStartIndex > -1) {
                // The end index comes from the key's length: for a title aKb and key K the span
                // covers 1 to 2.
                adjustImageSpan(spannedTitle, targetStartIndex, targetStartIndex + keyTitle.length());
            }

            title.setText(spannedTitle);
            // The transparent highlight keeps taps on the title from painting a selection colour.
            title.setMovementMethod(LinkMovementMethod.getInstance());
            title.setHighlightColor(Color.TRANSPARENT);
        }
    }

    /**
     * Picks the icon source in this order: a drawable id other than -1, then an image URL,
     * otherwise no icon.
     */
    public void bind(UxDialogProVM data) {
        if (data != null) {
            // Holds true when an image URL is present.
            boolean isImageUrlNull = data.getImageUrl() != null;

            if (data.getIconRes() != -1) {
                Drawable drawable = getResources().getDrawable(data.getIconRes());

                // The crown drawable as icon marks the purchase-cancel layout.
                if (data.getIconRes() == R.drawable.crown_with_pro_hint) {
                    isPurchaseCancelPopup = true;
                    customizeViewForPurchaseCancel();
                }

                icon.setImageDrawable(drawable);
            } else if (isImageUrlNull) {
                // INVISIBLE keeps the square icon's space while the round icon shows the loaded
                // image.
                icon.setVisibility(INVISIBLE);
                roundIcon.setVisibility(VISIBLE);
                loadIconFromUrl(data.getImageUrl(), roundIcon);
            } else {
                hideIcon();
            }

            // Purchase-cancel titles are set without the inline crown. Both branches fall back to
            // the favourites title when none is given.
            if (isPurchaseCancelPopup){
                String titleText = data.getTitle() != null ? data.getTitle() : getResources().getString(R.string.pro_popup_favourites_title);
                title.setText(titleText);
            } else {
                String titleText = data.getTitle() != null ? data.getTitle() : getResources().getString(R.string.pro_popup_favourites_title);
                setTitle(titleText);
            }


            // A null subtitle falls back to the default pro subtitle; an empty string is shown as
            // it is.
            String subtitleText = data.getSubTitle() != null ? data.getSubTitle() : getResources().getString(R.string.pro_popup_subtitle);

            subTitle.setText(subtitleText);
        }
    }

    /**
     * Compiles request as a regular expression, so characters such as . or + in it act as
     * patterns. Returns the start of the first match, or -1.
     */
    public int findTargetTextStartIndex(String titleText, String request) {
        int targetFirstIndex = -1;

        Pattern pattern = Pattern.compile(request);
        Matcher matcher = pattern.matcher(titleText);
        if (matcher.find()) {
            Log.d("MATCHER-->", "Target String Found");
            targetFirstIndex = matcher.start();
        } else {
            Log.d("MATCHER-->", "Target String Not Found");
        }

        return targetFirstIndex;
    }
}
