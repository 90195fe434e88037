/*
 * Renders one row of the in-app notification list in one of three modes picked by the item's view
 * type: a real notification with icon, HTML title and date, a spinner-only loading row, or a gray
 * placeholder skeleton row. bind is the single entry point, and each mode sets the visibilities,
 * backgrounds and texts it depends on, so a reused row does not show what an earlier mode left
 * behind. The child view fields are filled in by the subclass after inflation, so bind only works
 * once that has happened. isLoadingView reports whether the most recent bind picked the loading
 * mode.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.models.PositionInfo;
import com.application.xeropan.models.dto.InAppNotificationsDTO;
import com.application.xeropan.utils.UiUtils;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_in_app_notification_list_item)
public class InAppNotificationsListItemView extends RelativeLayout {

    /**
     * The modes bind switches on; an item whose type is null makes bind return without touching
     * the row.
     */
    public enum InAppNotificationViewType {
        NOTIFICATION,
        LOADING,
        SKELETON
    }

    /**
     * Set in every bind branch and true only after a LOADING bind; callers read it through
     * isLoadingView().
     */
    private boolean isLoadingView = false;

    @ViewById
    ConstraintLayout root;

    @ViewById
    CircleImageView notificationIcon;

    @ViewById
    TextView notificationText;

    @ViewById
    TextView dateText;

    @ViewById
    CircularProgressView loadingView;

    @ViewById
    View divider;

    public InAppNotificationsListItemView(Context context) {
        super(context);
    }

    public InAppNotificationsListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InAppNotificationsListItemView(Context context, AttributeSet attrs,
                                          int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs after the subclass has looked up the child views; it is empty, so all per-row setup
     * happens in bind.
     */
    @AfterViews
    void init() {

    }

    /**
     * Swaps the notification content against the spinner: true shows text, date and icon and hides
     * the spinner, and false does the reverse. It returns without changes if the views have not
     * been looked up yet.
     */
    private void setContentVisible(boolean visible) {
        if (root == null || notificationText == null) return;
        notificationText.setVisibility(visible ? VISIBLE : GONE);
        dateText.setVisibility(visible ? VISIBLE : GONE);
        notificationIcon.setVisibility(visible ? VISIBLE : GONE);
        loadingView.setVisibility(visible ? GONE : VISIBLE);
    }

    /**
     * positionInfo controls the divider and bottom padding, and item controls the mode and
     * content. A null item leaves the row unchanged.
     */
    public void bind(PositionInfo positionInfo, InAppNotificationsDTO item) {
        if (item == null) return;
        if(item.getInAppNotificationViewType() != null) {
            switch (item.getInAppNotificationViewType()) {
                case NOTIFICATION:
                    isLoadingView = false;
                    setContentVisible(true);
                    // Clears the gray placeholder background that an earlier SKELETON bind may
                    // have left on these reused text views.
                    notificationText.setBackgroundColor(getResources().getColor(R.color.transparent));
                    dateText.setBackgroundColor(getResources().getColor(R.color.transparent));
                    // A null or empty URL goes straight to the silhouette; otherwise the image
                    // loads asynchronously, and only a failed load falls back to the silhouette.
                    if (item.getImageUrl() != null && !item.getImageUrl().equals("")) {
                        UiUtils.displayImage(item.getImageUrl(), notificationIcon,
                                new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingCancelled(String imageUri, android.view.View view) {
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, android.view.View view,
                                                                  Bitmap loadedImage) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, android.view.View view,
                                                                FailReason failReason) {
                                        setDefaultProfileSilhouette();
                                    }

                                    @Override
                                    public void onLoadingStarted(String imageUri, android.view.View view) {
                                    }
                                });
                    } else {
                        setDefaultProfileSilhouette();
                    }
                    // The title is trimmed and parsed as HTML, so markup in it renders as styling;
                    // a null title shows empty text.
                    notificationText.setText((item.getTitle() != null ? Html.fromHtml(item.getTitle().trim()) : ""));
                    dateText.setText(item.getDateTime());
                    // The first row hides the divider and every later row shows it, set both ways
                    // because the view may be reused at another position.
                    if (positionInfo.isFirstItemInList()) {
                        this.divider.setVisibility(View.GONE);
                    } else {
                        this.divider.setVisibility(View.VISIBLE);
                    }
                    if (positionInfo.isLastItemInList()) {
                        // The last row gets bottom padding of the _8sdp dimension rounded to whole
                        // pixels, and other rows reset it to zero so a reused view does not keep
                        // it.
                        this.root.setPadding(0, 0, 0, Math.round(getResources().getDimension(R.dimen._8sdp)));
                        Log.d("DIVIDER", "hidden");
                    } else {
                        this.root.setPadding(0, 0, 0, 0);
                        Log.d("DIVIDER", "shown");
                    }
                    // Unread items get the tinted background and read items get white.
                    if (item.isNew()) {
                        root.setBackgroundColor(getResources().getColor(R.color.ux_transparent_blue_background));
                    } else {
                        root.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                    break;
                case LOADING:
                    isLoadingView = true;
                    // The loading row shows only the spinner on a white background.
                    root.setBackgroundColor(getResources().getColor(R.color.white));
                    setContentVisible(false);
                    break;
                case SKELETON:
                    isLoadingView = false;
                    root.setBackgroundColor(getResources().getColor(R.color.white));
                    setContentVisible(true);
                    // The skeleton row keeps the content visible but fills it with a gray circle
                    // and placeholder strings on gray backgrounds, drawing the outline of a row
                    // before data arrives.
                    notificationIcon.setImageDrawable(getResources().getDrawable(R.drawable.gray_circle));
                    notificationText.setBackgroundColor(getResources().getColor(R.color.light_shimming_gray));
                    notificationText.setText(getResources().getString(R.string.loadingGapForCatalogueState));
                    dateText.setBackgroundColor(getResources().getColor(R.color.light_shimming_gray));
                    dateText.setText(getResources().getString(R.string.loadingGapForExpressionCategoryName));
                    break;
            }
        }
    }

    public boolean isLoadingView() {
        return isLoadingView;
    }

    /**
     * Decodes the silhouette drawable and shows it in the icon. It is skipped if the icon view is
     * not found yet, and it is used both for a missing URL and for a failed load.
     */
    protected void setDefaultProfileSilhouette() {
        Resources res = getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.profil_siluett);
        if (notificationIcon != null) {
            notificationIcon.setImageBitmap(bitmap);
        }
    }
}
