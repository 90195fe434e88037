/*
 * Drives a screen's title bar fragment, whose views AndroidAnnotations injects and the host
 * configures through the init overloads and setters. Each init overload stores its options (search
 * listener, drop-down menu, info icon) and then calls the two-argument init, which calls setup to
 * bind them to views. setup returns early while the views are not yet injected, so those options
 * stay stored for a later call. The search state and the hidden-coin flag survive recreation as
 * instance state, and setup reopens a search that was active. Clicks reach the host through stored
 * listeners, which removeListenerrs drops.
 */
package com.application.xeropan.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.interfaces.SearchInTitleListener;
import com.application.xeropan.utils.KeyboardManager;
import com.application.xeropan.ux.dropdown.DropDownHelper;
import com.application.xeropan.ux.dropdown.DropDownHelper_;
import com.application.xeropan.ux.dropdown.model.DropDownModel;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * The title bar of a screen: back icon, title, search field, share, mute, friend and drop-down
 * menu icons, coin/shop button and the remaining-time badges of the lesson time limit.
 */
@EFragment(R.layout.layout_titlebar)
public class TitleBar extends Fragment {

    /**
     * listenToFriendButton calls exactly one of these per tap, chosen by the follow state shown
     * before the tap.
     */
    public interface FriendButtonListener {
        void addFriendPushed();
        void removeFriendPushed();
    }

    @App
    XeropanApplication app;

    @ViewById
    TextView versionNumber;
    @ViewById
    TextView title;
    @ViewById
    LinearLayout rightIconLayout;
    @ViewById
    LinearLayout more;
    @ViewById
    ImageView back;
    @ViewById
    ImageView closeIcon;
    @ViewById
    ImageView searchIcon;
    @ViewById
    ImageView shareIcon;
    @ViewById
    EditText searchText;
    @ViewById
    RelativeLayout root;
    @ViewById
    LinearLayout backLayer;
    @ViewById
    LinearLayout toShopButton;
    @ViewById
    Button friendButton;
    @ViewById
    FrameLayout shadow;
    @ViewById
    TextView shareButton;
    @ViewById
    RelativeLayout infoIconContainer;
    @ViewById
    ImageView settings;
    @ViewById
    ImageView audioToggle;
    @ViewById
    RelativeLayout background;
    @ViewById
    TextView remainingTimeUntilBlockInTest;
    @ViewById
    CardView remainingTimeUntilBlockContainer;
    @ViewById
    TextView remainingTimeUntilBlock;
    @ViewById
    CircularProgressView timerProgressBar;

    /**
     * Null when nothing has been typed or after closeAndResetSearch, and "" when the field was
     * emptied while search was open.
     */
    @InstanceState
    String searchTerm;
    /**
     * Set to true by updateCoin(false); setup uses it to hide the shop button again after
     * recreation.
     */
    @InstanceState
    boolean coinHidden;
    /**
     * True from openSearch until closeAndResetSearch; while it is false, onSearchTextChanged
     * ignores edits.
     */
    @InstanceState
    boolean searchViewIsActive;

    /**
     * Set only by the two-argument init; while it is null, the default back press, the shop and
     * the drop-down menu do nothing.
     */
    private Activity activity;
    private String titleText;
    private SearchInTitleListener searchListener;
    private List<DropDownModel> menuItems;
    private DropDownHelper.OnItemClicked dropDownClickListener;
    private View.OnClickListener backListener;
    private View.OnClickListener shareCallback;
    private View.OnClickListener infoIconListener;
    private FriendButtonListener friendButtonListener;
    /**
     * Decides whether the search icon shows while search is closed.
     */
    private boolean searchEnabled;
    /**
     * The follow state currently shown on friendButton, flipped on each tap.
     */
    private boolean followed;
    /**
     * Defaults to true, so the default back press uses the slide-down animation.
     */
    private boolean upAndDownTransition = true;
    /**
     * Hides the shop button and blocks showShop whatever coinHidden says.
     */
    private boolean advertisementScreen;
    /**
     * The shadow's first background, captured before any color override so resetShadowColor can
     * restore it.
     */
    private Drawable defaultShadowBackground;
    /**
     * Non-null once attached, which stops a repeated setup from adding a second watcher.
     */
    private TextWatcher searchWatcher;

    /**
     * The other overloads store their options first and then call this, so setup already sees
     * them.
     */
    public void init(Activity activity, String title) {
        this.activity = activity;
        this.titleText = title;
        setup();
    }

    public void init(Activity activity, String title, SearchInTitleListener searchListener) {
        this.searchListener = searchListener;
        // A screen that listens to the search offers it.
        this.searchEnabled = searchListener != null;
        // Called last so that setup reads the listener and searchEnabled just set.
        init(activity, title);
    }

    /**
     * The settings icon shows only for a non-empty list, and a tap opens the menu only if the
     * click listener is non-null too.
     */
    public void init(Activity activity, String title, List<DropDownModel> menuItems, DropDownHelper.OnItemClicked dropDownClickListener) {
        this.menuItems = menuItems;
        this.dropDownClickListener = dropDownClickListener;
        init(activity, title);
    }

    /**
     * Shows the info icon only when infoIconListener is non-null.
     */
    public void withInfoIcon(Activity activity, String title, View.OnClickListener infoIconListener) {
        this.infoIconListener = infoIconListener;
        init(activity, title);
    }

    /**
     * Binds the state set by init and kept across a recreation (search term, hidden coin) to the
     * views.
     */
    @UiThread
    public void setup() {
        // title stands in for all injected views; before injection nothing is bound and the stored
        // fields wait for a later call.
        if (title == null) {
            return;
        }
        // A null title shows as empty text.
        title.setText(titleText != null ? titleText : "");
        // Captured once, before setShadowColor can overwrite the background.
        if (defaultShadowBackground == null && shadow != null) {
            defaultShadowBackground = shadow.getBackground();
        }
        if (toShopButton != null) {
            // Example: with coinHidden false and advertisementScreen true, the button is still
            // GONE.
            toShopButton.setVisibility(coinHidden || advertisementScreen ? View.GONE : View.VISIBLE);
        }
        if (infoIconContainer != null) {
            infoIconContainer.setVisibility(infoIconListener != null ? View.VISIBLE : View.GONE);
            // A null listener also clears any earlier click handler.
            infoIconContainer.setOnClickListener(infoIconListener);
        }
        if (settings != null) {
            settings.setVisibility(menuItems != null && !menuItems.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (searchText != null && searchWatcher == null) {
            searchWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit goes through here, including the setText calls made by openSearch
                    // and closeAndResetSearch.
                    onSearchTextChanged(s.toString());
                }
            };
            searchText.addTextChangedListener(searchWatcher);
        }
        // After a recreation, this puts the saved term back into the field and calls searchOpened
        // again.
        if (searchViewIsActive) {
            openSearch();
        } else {
            showSearchViews(false);
        }
    }

    private void onSearchTextChanged(String text) {
        if (!searchViewIsActive) {
            return;
        }
        // An emptied field is stored as "" rather than null.
        searchTerm = text;
        if (searchListener != null) {
            // Example: deleting the last character yields "", which calls searchTextCleared
            // instead of search("").
            if (text.isEmpty()) {
                searchListener.searchTextCleared();
            } else {
                searchListener.search(text);
            }
        }
    }

    /**
     * The title and the search field swap places; the search icon shows only while search is
     * closed and searchEnabled is true.
     */
    private void showSearchViews(boolean active) {
        if (searchText != null) {
            searchText.setVisibility(active ? View.VISIBLE : View.GONE);
        }
        if (closeIcon != null) {
            closeIcon.setVisibility(active ? View.VISIBLE : View.GONE);
        }
        if (title != null) {
            title.setVisibility(active ? View.GONE : View.VISIBLE);
        }
        if (searchIcon != null) {
            searchIcon.setVisibility(!active && searchEnabled ? View.VISIBLE : View.GONE);
        }
    }

    private void openSearch() {
        // Set before setText, so the watcher handles the restored term as a live edit and runs
        // search on it again.
        searchViewIsActive = true;
        showSearchViews(true);
        if (searchText != null) {
            // Replaced only when the text differs, which avoids a second watcher pass. Example:
            // term "cat" with an empty field sets the text and puts the cursor at 3.
            if (searchTerm != null && !searchTerm.equals(searchText.getText().toString())) {
                searchText.setText(searchTerm);
                searchText.setSelection(searchTerm.length());
            }
            searchText.requestFocus();
            InputMethodManager imm = (InputMethodManager) searchText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Without an input method service, the field still gets focus but no keyboard is
            // requested.
            if (imm != null) {
                imm.showSoftInput(searchText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        // Called on every open, including the reopen that setup makes after recreation.
        if (searchListener != null) {
            searchListener.searchOpened();
        }
    }

    @Click
    public void searchClick() {
        // Also allowed while search is already open, even if it has since been disabled.
        if (searchEnabled || searchViewIsActive) {
            openSearch();
        }
    }

    @Click
    void closeClicked() {
        closeAndResetSearch(true);
    }

    /**
     * Closes the search field and drops the typed term; the listener hears of it only when
     * notifyListener is set.
     */
    public void closeAndResetSearch(boolean notifyListener) {
        // Captured before the reset, so searchClosed fires only for a search that was actually
        // open.
        boolean wasActive = searchViewIsActive;
        if (searchText != null) {
            // The active flag is still set here, so if the field held text the watcher passes ""
            // on and calls searchTextCleared, whatever notifyListener is.
            searchText.setText("");
            if (activity != null) {
                KeyboardManager.hideKeyboard(activity, searchText);
            }
        }
        searchViewIsActive = false;
        // Set after the watcher has run, so the term ends as null rather than "".
        searchTerm = null;
        showSearchViews(false);
        if (notifyListener && wasActive && searchListener != null) {
            searchListener.searchClosed();
        }
    }

    public void setSearchEnabled(boolean enabled) {
        searchEnabled = enabled;
        // While search is open the icon stays hidden; the new flag applies at the next
        // showSearchViews.
        if (searchIcon != null && !searchViewIsActive) {
            searchIcon.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public void setSearchTextHint(String hint) {
        if (searchText != null) {
            searchText.setHint(hint);
        }
    }

    public void setSearchIcon(int iconRes) {
        if (searchIcon != null) {
            searchIcon.setImageResource(iconRes);
        }
    }

    @Click({R.id.back, R.id.backLayer})
    void back() {
        backButton();
    }

    @UiThread
    public void backButton() {
        // A custom listener replaces the default entirely and receives the back view; with neither
        // a listener nor an activity, the tap does nothing.
        if (backListener != null) {
            backListener.onClick(back);
        } else if (activity != null) {
            activity.onBackPressed();
            if (upAndDownTransition) {
                // Set right after onBackPressed so it applies to the transition that leaves this
                // screen.
                activity.overridePendingTransition(R.anim.activity_no_change, R.anim.advertisement_slide_down);
            }
        }
    }

    public void setBackListener(View.OnClickListener backListener) {
        this.backListener = backListener;
    }

    public void setBackIcon(int iconRes) {
        if (back != null) {
            back.setImageResource(iconRes);
            back.setVisibility(View.VISIBLE);
        }
    }

    public void setUpAndDownTransition(boolean upAndDownTransition) {
        this.upAndDownTransition = upAndDownTransition;
    }

    public void setAdvertisementScreen(boolean advertisementScreen) {
        this.advertisementScreen = advertisementScreen;
        // Setting false does not show the button again; a later updateCoin or setup does.
        if (advertisementScreen && toShopButton != null) {
            toShopButton.setVisibility(View.GONE);
        }
    }

    @Click({R.id.toShopButton, R.id.diamond, R.id.coinTextView})
    void showShop() {
        // Only hosts that extend XActivity can open the shop; other activities ignore these taps.
        if (!advertisementScreen && activity instanceof XActivity) {
            ((XActivity) activity).showShop();
        }
    }

    public void hideCoin() {
        updateCoin(false);
    }

    public void updateCoin(boolean visible) {
        // Stored as instance state so setup can restore the visibility after recreation.
        coinHidden = !visible;
        if (toShopButton != null) {
            toShopButton.setVisibility(visible && !advertisementScreen ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitle(String text) {
        // Kept so that a later setup shows this text rather than the one given to init.
        titleText = text;
        if (title != null) {
            title.setText(text);
        }
    }

    public void addLeftGravityToTitle() {
        if (title != null) {
            title.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
    }

    public void customizeToolbar(int backgroundColorRes, int textColorRes) {
        // The text color is applied to both the title and the search field, so typed text matches
        // the title.
        int textColor = getResources().getColor(textColorRes);
        if (background != null) {
            background.setBackgroundColor(getResources().getColor(backgroundColorRes));
        }
        if (title != null) {
            title.setTextColor(textColor);
        }
        if (searchText != null) {
            searchText.setTextColor(textColor);
        }
    }

    /**
     * Colors root; customizeToolbar colors the inner background view instead.
     */
    public void setBackgroundColor(int colorRes) {
        if (root != null) {
            root.setBackgroundColor(getResources().getColor(colorRes));
        }
    }

    public void setBackground(Drawable drawable) {
        if (root != null) {
            root.setBackground(drawable);
        }
    }

    public void showShadow() {
        if (shadow != null) {
            shadow.setVisibility(View.VISIBLE);
        }
    }

    public void hideShadow() {
        if (shadow != null) {
            shadow.setVisibility(View.GONE);
        }
    }

    public void setShadowInvisible(boolean invisible) {
        if (shadow != null) {
            // INVISIBLE keeps the shadow's space in the layout, unlike hideShadow's GONE.
            shadow.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public void setShadowColor(int colorRes) {
        if (shadow != null) {
            // Captures the original background before the first color override, if setup has not
            // already done so.
            if (defaultShadowBackground == null) {
                defaultShadowBackground = shadow.getBackground();
            }
            shadow.setBackgroundColor(getResources().getColor(colorRes));
        }
    }

    public void resetShadowColor() {
        if (shadow != null) {
            // If no background was ever captured, this sets a null background.
            shadow.setBackground(defaultShadowBackground);
        }
    }

    public void setMenuItems(List<DropDownModel> menuItems) {
        this.menuItems = menuItems;
        // Changes only the icon's visibility; a tap opens the menu only with a click listener from
        // the menu init overload.
        setSettingsVisibility(menuItems != null && !menuItems.isEmpty());
    }

    @Click
    void handleSettingsClick() {
        if (menuItems != null && !menuItems.isEmpty() && dropDownClickListener != null && activity != null) {
            // The settings icon is passed to showPopup along with the host activity.
            DropDownHelper_.getInstance_(activity).showPopup(activity, settings, menuItems, dropDownClickListener, null);
        }
    }

    public void setSettingsVisibility(boolean visible) {
        if (settings != null) {
            settings.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isSettingsIconVisible() {
        // Returns false before the views are injected.
        return settings != null && settings.getVisibility() == View.VISIBLE;
    }

    public void setSettingsIconResource(int iconRes) {
        if (settings != null) {
            settings.setImageResource(iconRes);
        }
    }

    public void hideMoreIcons() {
        if (more != null) {
            more.setVisibility(View.GONE);
        }
    }

    public void showMuteIcon() {
        if (audioToggle != null) {
            audioToggle.setVisibility(View.VISIBLE);
        }
    }

    public void hideMuteIcon() {
        if (audioToggle != null) {
            audioToggle.setVisibility(View.GONE);
        }
    }

    public void setMuteCallback(View.OnClickListener muteCallback) {
        if (audioToggle != null) {
            audioToggle.setOnClickListener(muteCallback);
        }
    }

    public void showShareOption(View.OnClickListener shareCallback) {
        this.shareCallback = shareCallback;
        if (shareIcon != null) {
            shareIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The icon stays disabled while the share is in progress, until resetShareIcon.
     */
    @Click
    void shareClick() {
        // The enabled check drops repeated taps until resetShareIcon runs; the half alpha marks
        // the icon as busy.
        if (shareCallback != null && shareIcon != null && shareIcon.isEnabled()) {
            shareIcon.setEnabled(false);
            shareIcon.setAlpha(0.5f);
            shareCallback.onClick(shareIcon);
        }
    }

    public void resetShareIcon() {
        if (shareIcon != null) {
            shareIcon.setEnabled(true);
            shareIcon.setAlpha(1f);
        }
    }

    public void removeShareCallbacks() {
        // Leaves the icon's enabled state as it is; later taps do nothing.
        shareCallback = null;
    }

    public void showFriendButton(boolean followed) {
        this.followed = followed;
        if (friendButton != null) {
            friendButton.setVisibility(View.VISIBLE);
            // The label names the action the next tap performs: Unfollow while followed, Follow
            // otherwise.
            friendButton.setText(followed ? R.string.FollowButtonView_unfollow : R.string.FollowButtonView_follow);
        }
    }

    /**
     * Each tap flips the follow state shown on the button and reports it to the listener.
     */
    public void listenToFriendButton(FriendButtonListener friendButtonListener) {
        this.friendButtonListener = friendButtonListener;
        // Before injection the listener is stored, but no click handler is attached.
        if (friendButton != null) {
            friendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checked on every tap, so a listener cleared by removeListenerrs stops being
                    // called.
                    if (TitleBar.this.friendButtonListener == null) {
                        return;
                    }
                    // Example: with followed true, a tap switches the label to Follow and calls
                    // removeFriendPushed.
                    if (followed) {
                        showFriendButton(false);
                        TitleBar.this.friendButtonListener.removeFriendPushed();
                    } else {
                        showFriendButton(true);
                        TitleBar.this.friendButtonListener.addFriendPushed();
                    }
                }
            });
        }
    }

    public void setRemainingTimeUntilBlock(String time) {
        // Setting a time also ends any loading state.
        setRemainingTimerUntilBlockLoading(false);
        if (remainingTimeUntilBlock != null) {
            remainingTimeUntilBlock.setText(time);
        }
    }

    public void setRemainingTimeUntilBlockVisibility(boolean visible) {
        if (remainingTimeUntilBlockContainer != null) {
            remainingTimeUntilBlockContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isRemainingTimeUntilBlockVisible() {
        return remainingTimeUntilBlockContainer != null && remainingTimeUntilBlockContainer.getVisibility() == View.VISIBLE;
    }

    public CardView getRemainingTimeUntilBlockContainer() {
        return remainingTimeUntilBlockContainer;
    }

    public void setRemainingTimerUntilBlockLoading(boolean loading) {
        if (timerProgressBar != null) {
            timerProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (remainingTimeUntilBlock != null) {
            // INVISIBLE keeps the text's space in the layout while the spinner shows.
            remainingTimeUntilBlock.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public void setRemainingTimeUntilBlockInTest(String time) {
        if (remainingTimeUntilBlockInTest != null) {
            remainingTimeUntilBlockInTest.setText(time);
        }
    }

    public void setRemainingTimeUntilBlockInTestVisibility(boolean visible) {
        if (remainingTimeUntilBlockInTest != null) {
            remainingTimeUntilBlockInTest.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Drops every listener that holds the host screen, so the fragment can outlive it without a
     * leak.
     */
    public void removeListenerrs() {
        // searchWatcher stays attached; with no listener, later edits in an open search only
        // update searchTerm.
        searchListener = null;
        dropDownClickListener = null;
        backListener = null;
        shareCallback = null;
        infoIconListener = null;
        friendButtonListener = null;
        if (infoIconContainer != null) {
            infoIconContainer.setOnClickListener(null);
        }
        if (audioToggle != null) {
            // The mute callback is not kept in a field, so it is cleared only from the view.
            audioToggle.setOnClickListener(null);
        }
        if (friendButton != null) {
            friendButton.setOnClickListener(null);
        }
    }
}
