/*
 * Shows the learner's profile summary on an evaluation screen: avatar, name, rank label and an
 * animated progress bar sized to the display width. Data arrives through bind, which fills the
 * views; if the views are not yet available, it keeps the model so init can replay it after view
 * lookup. init also builds the Picasso target for the avatar and registers for EventBus level-up
 * events. A level-up updates the avatar and rank label, and the end of a level-up is relayed after
 * a delay to pulse the avatar and, for certificate evolutions, offer a marketing opt-in popup
 * whose confirmation posts the option to the server in the background.
 */
package com.application.xeropan.fragments.evaluation.viewFragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.OverlayActivity_;
import com.application.xeropan.R;
import com.application.xeropan.core.event.LevelUpEndedEvent;
import com.application.xeropan.core.event.LevelUpEvent;
import com.application.xeropan.models.ProfileFragmentVM;
import com.application.xeropan.models.dto.OptionsDTO;
import com.application.xeropan.profile.controller.MyPicasso;
import com.application.xeropan.profile.controller.ViewMeasureController;
import com.application.xeropan.profile.view.SharedUserCircularImage;
import com.application.xeropan.utils.LevelUpHelper;
import com.application.xeropan.utils.RunTask;
import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.StringUtils;
import com.application.xeropan.utils.UXDialogManager;
import com.application.xeropan.views.NewProgressChangeView;
import com.application.xeropan.views.OldLevelUpView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashMap;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(R.layout.fragment_newest_profile_result)
public class NewestProfileResultFragment extends EvaluationViewFragment {

    private static final String TAG = NewestProfileResultFragment.class.getSimpleName();

    /**
     * Request code given to startForResult when the hint container opens the overlay activity, so
     * that result can be told apart from other activity results.
     */
    public static final int INFO_ACTIVITY_REQUEST_CODE = 456;

    @ViewById
    RelativeLayout root;
    @ViewById
    TextView userName;
    @ViewById
    LinearLayout progressBarContainer;
    @ViewById
    NewProgressChangeView progressChangeView;
    @ViewById
    SharedUserCircularImage sharedUserImage;
    @ViewById
    LinearLayout infoContainer;
    @ViewById
    LinearLayout footer;
    @ViewById
    AutofitTextView level;
    /**
     * Picasso loads the avatar into this Target, created in init; holding it in a field keeps it
     * reachable for the duration of the load.
     */
    protected Target target;
    private int lessonLevel;
    private boolean isHintMessage;
    /**
     * Screen width in pixels from setDisplayWidth; it stays 0 until that runs, which
     * sizeViewToScreen checks for.
     */
    protected int displayWidth;
    /**
     * Optional listener told through viewMeasured once sizeViewToScreen has sized the progress bar
     * and shown the root.
     */
    protected ViewMeasureController viewMeasureController;
    /**
     * Last model given to bind, kept so init can bind it later and the image target can read level
     * data from it.
     */
    private ProfileFragmentVM profileFragmentVM;

    public NewestProfileResultFragment() {
    }

    /**
     * The popup is offered only while the stored settings say the user has not opted in to
     * marketing. Both button listeners share the one SimplePopupHelper instance that also shows
     * the dialog.
     */
    private void showCertificationPopup() {
        if (!app.getSettings().getUserOptionInMarketing()) {
            final SimplePopupHelper simplePopupHelper = new SimplePopupHelper();
            final UXDialogManager dialogManager = new UXDialogManager
                    .Builder()
                    .setTitle(StringUtils.parseEmoji(getResources().getString(R.string.send_certification_popup_title)).toString())
                    .setMessage(getResources().getString(R.string.send_certification_popup_message))
                    .setNextButtonText(getResources().getString(R.string.send_certification_popup_button_title))
                    .setNextButtonListener(new NewestProfileResultDialogNextListener(this, simplePopupHelper))
                    .setCancelButtonText(getResources().getString(R.string.send_certification_popup_cancel_button_title))
                    .setCancelCallback(new SimplePopupCancelListener(simplePopupHelper))
                    .build();

            simplePopupHelper.showUXDialog(getContext(), dialogManager, true);
        }
    }

    /**
     * The avatar pulses after every level-up end; the certification popup follows only when the
     * event's evolution type is CERT, and a null type skips it.
     */
    public void onLevelUpEndedShowCertification(LevelUpEndedEvent levelUpEndedEvent) {

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.pulse_once);
        sharedUserImage.startAnimation(animation);

        if (levelUpEndedEvent.getEvolutionType() != null && levelUpEndedEvent.getEvolutionType().equals(OldLevelUpView.EvolutionType.CERT)) {
            showCertificationPopup();
        }
    }

    /**
     * Closes any dialogs held by the helper, then starts the background request that opts the user
     * in; the list argument is not read.
     */
    public void onCertificationPopupConfirmed(SimplePopupHelper simplePopupHelper, List list) {
        simplePopupHelper.closeDialogs();
        setOptionInMarketingTrue();
    }

    /**
     * EventBus delivers on the posting thread by default, so this hands the event to a runnable
     * posted on the activity's UI thread.
     */
    public void runLevelUpEndedOnUiThread(LevelUpEndedEvent levelUpEndedEvent) {
        getActivity().runOnUiThread(new LevelUpEndedRunnable(this, levelUpEndedEvent));
    }

    @UiThread
    public void bind(ProfileFragmentVM profileFragmentVM, boolean isHintMessage) {
        this.profileFragmentVM = profileFragmentVM;

        // If nullCheck reports the views as missing, the model and hint flag are kept and binding
        // stops here. init calls bind again with them once views are found, and isSetupComplete
        // stays false until a full bind.
        if (nullCheck(userName, sharedUserImage, progressChangeView)) {
            this.profileFragmentVM = profileFragmentVM;
            this.isHintMessage = isHintMessage;
            return;
        }

        // A profile image reference is loaded through Picasso into target, whose onBitmapLoaded
        // draws it on sharedUserImage.
        if (profileFragmentVM.getProfileImage() != null)
            MyPicasso.with(getContext())
                    .load(profileFragmentVM.getProfileImage())
                    .into(target);
        else
            profileFragmentVM.getProfileImageDrawable();

        userName.setText(profileFragmentVM.getName().trim());

        progressChangeView.setFastDuration(true);
        progressChangeView.bind(profileFragmentVM.getProgressChangeVM(), true, true, displayWidth, false);

        // The rank label is chosen as follows. Old rank A with new rank B shows A here, but the
        // next block replaces it with B in the level's up colour. Old rank A with no new rank
        // leaves A. No level data hides the label. So the label ends on the new rank whenever one
        // exists.
        if (profileFragmentVM.getProgressChangeVM().getLevelDTO() != null && profileFragmentVM.getProgressChangeVM().getLevelDTO().getOldRank() != null) {
            level.setText(profileFragmentVM.getProgressChangeVM().getLevelDTO().getOldRank().getName());
        } else if (profileFragmentVM.getProgressChangeVM().getLevelDTO() != null && profileFragmentVM.getProgressChangeVM().getLevelDTO().getOldRank() == null && profileFragmentVM.getProgressChangeVM().getLevelDTO().getRank() != null) {
            level.setText(profileFragmentVM.getProgressChangeVM().getLevelDTO().getRank().getName());
        } else {
            level.setVisibility(View.GONE);
        }

        if (profileFragmentVM.getProgressChangeVM().getLevelDTO() != null && profileFragmentVM.getProgressChangeVM().getLevelDTO().getRank() != null) {
            level.setVisibility(View.VISIBLE);
            level.setText(profileFragmentVM.getProgressChangeVM().getLevelDTO().getRank().getName());
            level.setTextColor(getResources().getColor(LevelUpHelper.getUpColor(profileFragmentVM.getProgressChangeVM().getLevelDTO().getLevel())));
        }

        // Marks the bind as done so init does not replay it.
        isSetupComplete = true;

        // Only for hint results does the info container become visible and tappable. A tap opens
        // the overlay activity with message code 1 and the current level, answered through
        // INFO_ACTIVITY_REQUEST_CODE.
        if (isHintMessage) {
            infoContainer.setVisibility(View.VISIBLE);
            infoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OverlayActivity_.intent(getActivity())
                            .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .messageCode(1)
                            .level(profileFragmentVM.getProgressChangeVM().getLevel())
                            .startForResult(INFO_ACTIVITY_REQUEST_CODE);
                }
            });
        }

        // Sizing runs last, so the root is made visible and the measure controller notified only
        // after all content is bound.
        sizeViewToScreen();
    }

    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Hides the whole fragment view; getView() returns a view only between view creation and
     * destruction.
     */
    public void hide() {
        getView().setVisibility(View.GONE);
    }

    @AfterViews
    public void init() {
        // Replays a bind that arrived before the views existed.
        if (!isSetupComplete && profileFragmentVM != null) {
            bind(profileFragmentVM, isHintMessage);
        }

        target = new Target() {
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                Log.d(TAG, "onBitmapFailed: ");
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Log.d(TAG, "onBitmapLoaded: ");
                // lessonLevel takes the old level only when it is non-zero, so a zero old level
                // keeps the value set through setLessonLevel.
                if (profileFragmentVM.getProgressChangeVM().getLevelDTO().getOldLevel() != 0) {
                    lessonLevel = profileFragmentVM.getProgressChangeVM().getLevelDTO().getOldLevel();
                }
                // Draws the downloaded bitmap at large size with the small level icon, plus the
                // top-10 badge when earned.
                sharedUserImage.bindWithSmallIcon(bitmap, profileFragmentVM.getProgressChangeVM().getLevelDTO(), SharedUserCircularImage.Size.LARGE, profileFragmentVM.isTop10BadgeEarned());
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                Log.d(TAG, "onPrepareLoad: ");
            }
        };

        setDisplayWidth();
        // The placeholder shows until the Picasso load finishes.
        sharedUserImage.bindPlaceHolder(SharedUserCircularImage.Size.LARGE);
        // From here on, level-up events reach the @Subscribe handlers below.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Drops the click listener, whose anonymous class refers back to this fragment.
        if (infoContainer != null)
            infoContainer.setOnClickListener(null);
        super.onDestroy();
    }

    @Subscribe
    public void onLevelUpEndedEvent(final LevelUpEndedEvent levelUpEndedEvent) {
        // The event is not handled at once: RunTask gets a 1000 delay argument and a callback
        // holding this fragment and the event.
        RunTask.statTask(1000, new LevelUpEndedTimerCallback(this, levelUpEndedEvent));
    }

    @Subscribe
    public void onLevelUpEvent(final LevelUpEvent levelUpEvent) {
        // Switches the avatar, label colour and rank name to the new level carried by the event.
        sharedUserImage.levelUp(levelUpEvent.getNewLevel());
        level.setTextColor(getResources().getColor(LevelUpHelper.getUpColor(levelUpEvent.getNewLevel().getLevel())));
        level.setText(levelUpEvent.getNewLevel().getRank().getName());
    }

    /**
     * For example, on a display 1080 pixels wide, displayWidth becomes 1080.
     */
    public void setDisplayWidth() {
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        displayWidth = size.x;
    }

    public void setLessonLevel(int level) {
        this.lessonLevel = level;
    }

    @Background
    public void setOptionInMarketingTrue() {
        // The request body is nested as option → {opt_in_marketing: "true"}, with the flag sent as
        // the string "true".
        HashMap<String, String> data = new HashMap<>();
        data.put("opt_in_marketing", String.valueOf(true));

        HashMap<String, HashMap<String, String>> option = new HashMap<>();
        option.put("option", data);

        webServerService.setOption(option, new Callback<OptionsDTO>() {
            @Override
            public void success(OptionsDTO optionsDTO, Response response) {
                // Stores the value the server returns, not a local true, so settings follow the
                // server. A response without the key, or a failure, leaves settings unchanged.
                if (optionsDTO != null && optionsDTO.contains("opt_in_marketing")) {
                    app.getSettings().setUserOptionInMarketing(optionsDTO.getValue("opt_in_marketing"));
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    public void setViewMeasureController(ViewMeasureController viewMeasureController) {
        this.viewMeasureController = viewMeasureController;
    }

    @UiThread
    protected void sizeViewToScreen() {
        // Recomputes the width if sizing runs before setDisplayWidth.
        if (displayWidth == 0) {
            setDisplayWidth();
        }

        ProgressBar progressBar = progressChangeView.getProgressBar();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) progressBar.getLayoutParams();

        // The bar width is 60% of the screen and its side padding 4% on each side. Multiplying
        // before dividing keeps integer precision: 1080 gives width 648 and padding 43 (43.2
        // truncated).
        layoutParams.width = displayWidth * 6 / 10;
        progressChangeView.getProgressBar().setLayoutParams(layoutParams);

        int progressBarPadding = displayWidth * 4 / 100;
        progressBar.setPadding(progressBarPadding, 0, progressBarPadding, 0);

        // Requests a new layout pass for the plus-point view after the bar changed size.
        progressChangeView.getPlusPoint().requestLayout();

        // The root becomes visible only once the bar is sized.
        root.setVisibility(View.VISIBLE);
        if (viewMeasureController != null) {
            viewMeasureController.viewMeasured();
        }
    }
}
