/*
 * Shows one page of lesson content as a fragment: text blocks become web views, audio assets
 * become an audio player and video or YouTube assets become a player in a 16:9 frame, all placed
 * in a vertical container by their position. bind must supply the contents, lesson and page id
 * before loading, and loading runs only once the views exist and the page is visible to the user.
 * init builds the views and sets the title, then after a delay the page fades in and one media
 * view becomes the sticky header of the scroll view. The bottom button either advances the host
 * activity or leaves the help mode that the methodic event cross-fades in, and bus events and
 * pausing stop playback.
 */
package com.application.xeropan.uielements;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.application.xeropan.ContentActivity;
import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.ResourceManager;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.ExpressionPopupShownEvent;
import com.application.xeropan.core.event.ShowLessonMethodicEvent;
import com.application.xeropan.dkt.SessionManager;
import com.application.xeropan.models.content.ContentAssetModel;
import com.application.xeropan.models.content.ContentTextModel;
import com.application.xeropan.models.content.ContentsVM;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.enums.AssetType;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.tests.view.TestHelpContainerView;
import com.application.xeropan.utils.RunTask;
import com.application.xeropan.views.ButtonView;
import com.application.xeropan.views.Content.ContentAudio;
import com.application.xeropan.views.Content.ContentAudio_;
import com.application.xeropan.views.Content.ContentVideoAudioSwitcher;
import com.application.xeropan.views.Content.ContentVideoAudioSwitcher_;
import com.application.xeropan.views.Content.ContentWebView;
import com.application.xeropan.views.Content.ContentWebView_;
import com.application.xeropan.views.LoadingIconView;
import com.application.xeropan.views.XStickyScrollView;
import com.application.xeropan.views.YouTubePlayer;
import com.application.xeropan.views.YouTubePlayer_;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.content_container)
public class ContentContainer extends Fragment {
    /**
     * Duration in milliseconds of each half of the cross-fade between the content and the help
     * text in showHelp and hideHelp.
     */
    protected static final int FADE_DURATION = 150;

    @ViewById
    LinearLayout shareLessonContentButton;

    /**
     * Page data set by bind, which init reads to decide what to build, so it must be bound before
     * loading starts.
     */
    ContentsVM contents;

    /**
     * What the bottom button does: NEXT moves to the following page, BACK_TO_LESSON leaves help
     * mode; showHelp and hideHelp switch between the two.
     */
    public enum ButtonState {
        NEXT, BACK_TO_LESSON
    }

    /**
     * Set once the injected views exist; setUserVisibleHint will not schedule loading before this
     * is true.
     */
    boolean afterViews = false;
    /**
     * Set by init only after its null checks pass, so an init that returned early can be retried
     * when the page becomes visible again.
     */
    boolean afterInit = false;

    @ViewById
    RelativeLayout root;

    @ViewById
    RelativeLayout contentView;

    @ViewById
    LoadingIconView loadingIcon;

    @ViewById
    LinearLayout arrowContainer;

    @ViewById
    ImageView arrow;

    @ViewById
    ButtonView doneButton;

    @ViewById
    TestHelpContainerView helpTextContainer;

    @ViewById
    LinearLayout container;

    @ViewById
    ImageView doctor;

    @ViewById
    LinearLayout textContainer;

    @ViewById
    XStickyScrollView scrollView;

    @ViewById
    RelativeLayout scrollContentRoot;

    @ViewById
    TextView title;

    LessonDTO lessonDTO;
    private Display display;

    YouTubePlayer youTubePlayer;
    FrameLayout youTubeFrameLayout;

    /**
     * Starts as NEXT and changes only in the end listeners of the help cross-fade animations, not
     * when those fades begin.
     */
    private ButtonState buttonState = ButtonState.NEXT;

    /**
     * Passed on to each audio view that init builds, and not used otherwise in this class.
     */
    int pageId = 0;

    @App
    XeropanApplication app;

    @Bean
    AnalyticsManager analyticsManager;

    @Bean
    SessionManager sessionManager;

    @Bean
    protected ResourceManager resourceManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy, so the @Subscribe handlers receive events only
        // while the fragment exists.
        ServiceBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceBus.unregister(this);
    }

    boolean hasAudio = false;
    ContentAudio contentAudio;

    /**
     * Stores the page data only; no views are built here, so this must run before startLoading or
     * init, which return without effect while lessonDTO is null.
     */
    public void bind(ContentsVM contents, LessonDTO lessonDTO, int pageId) {
        this.contents = contents;
        this.lessonDTO = lessonDTO;
        this.pageId = pageId;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible after the views exist but before a successful init schedules loading
        // 400 ms later; loadingStarted tells afterViews not to start a second load.
        if (isVisibleToUser && !afterInit && afterViews) {
            loadingStarted = true;
            RunTask.statTask(400, new StartLoadingTimerCallback(this));
        }

        // When the page leaves the screen, any word dialogs still open in its text web views are
        // closed.
        if (!isVisibleToUser && container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof ContentWebView)
                    ((ContentWebView) container.getChildAt(i)).closeWordDialogs();
            }
        }
    }

    private boolean loadingStarted = false;

    @AfterViews
    public void afterViews() {
        afterViews = true;
        // The button starts in NEXT mode with the next label; its clicks go to the listener built
        // with this fragment.
        doneButton.bind(getResources().getString(R.string.next), new ContentClickListener(this));
        doneButton.setEnableProgressBar(false);

        // Covers the case where the page was already visible when the views were injected, so no
        // visibility change would trigger loading.
        if (!loadingStarted && getUserVisibleHint()) {
            startLoading();
        }
    }

    @UiThread
    public void animateIn() {
        if (contentView != null) {
            // Fades from whatever alpha the content view has now up to fully opaque over 500 ms,
            // so the start value depends on the layout rather than a fixed zero.
            Animator animator = ObjectAnimator.ofFloat(contentView, "alpha", contentView.getAlpha(), 1.0f);
            animator.setDuration(500);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (loadingIcon != null)
                        loadingIcon.stopAnimation();

                    // The sticky header is set up only after the fade ends, when it reads the top
                    // positions of the views that init added.
                    initStickyHeader();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    loadingIcon.stopAnimation();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }

    /**
     * Key used with the "TestInfo." prefix to look up the methodic help text for this page.
     */
    private String infoTextKey = "content";

    /**
     * Heights captured for the video/audio toggle: videoHeight is read when the video frame is
     * collapsed, audioHeight by the layout listener that init adds for the audio view.
     */
    private int videoHeight = 0;
    private int audioHeight = 0;

    boolean hasVideo;

    /**
     * Chooses the view that sticks to the top while scrolling: the video frame for video only, the
     * audio player for audio only, and the video frame when both exist; with neither, nothing
     * happens. The offset is the container's top plus the child's top inside it, e.g. 120 + 300 =
     * 420.
     */
    private void initStickyHeader() {
        if(hasVideo && !hasAudio) {
            if(youTubeFrameLayout != null && scrollView != null) {
                int offset = container.getTop() + youTubeFrameLayout.getTop();
                scrollView.initHeaderView(youTubeFrameLayout, offset);
            }
        } else if(hasAudio && !hasVideo) {
            if(contentAudio != null && scrollView != null) {
                int offset = container.getTop() + contentAudio.getTop();
                scrollView.initHeaderView(contentAudio, offset);
            }
        } else { // both
            if(hasVideo && hasAudio) {
                if(youTubeFrameLayout != null && scrollView != null) {
                    int offset = container.getTop() + youTubeFrameLayout.getTop();
                    scrollView.initHeaderView(youTubeFrameLayout, offset);
                }
            }
        }
    }

    /**
     * In NEXT mode any playing video is stopped before the activity moves on; in BACK_TO_LESSON
     * mode the click only leaves help mode and does not change the page.
     */
    public void onNextClicked(View v) {
        if (buttonState == ButtonState.NEXT) {
            stopAllVideo();
            getContentActivity().next();
        } else {
            hideHelp();
        }
    }

    /**
     * When checked, the video frame's range runs from its current measured height down to 0 and
     * the audio view's from 0 up to the stored audioHeight; when unchecked the ranges run the
     * other way, from 0 up to videoHeight and from audioHeight down to 0. While any of these 500
     * ms animations runs, the switch button is made unclickable, and each animation's end makes it
     * clickable again.
     */
    public void onVideoAudioToggled(List<View> wrapperViews, ContentVideoAudioSwitcher inputView, CompoundButton buttonView, boolean isChecked) {
        boolean showVideo = isChecked;

        if (showVideo) {
            for (View view : wrapperViews) {
                if (view instanceof FrameLayout) {
                    // The measured height is saved here so that turning the switch back can run
                    // the video frame from 0 up to the same height.
                    videoHeight = view.getMeasuredHeight();
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(videoHeight, 0);
                    valueAnimator.addUpdateListener(new ContentViewScaleUpdateListener(view));
                    valueAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (inputView != null && inputView.getSwitchButton() != null)
                                inputView.getSwitchButton().setClickable(true);
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (inputView != null && inputView.getSwitchButton() != null)
                                inputView.getSwitchButton().setClickable(false);
                        }
                    });
                    valueAnimator.setDuration(500);
                    valueAnimator.start();
                }

                if (view instanceof ContentAudio) {
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(0, audioHeight);
                    valueAnimator.addUpdateListener(new ContentViewRotateUpdateListener(view));
                    valueAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (inputView != null && inputView.getSwitchButton() != null)
                                inputView.getSwitchButton().setClickable(true);
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (inputView != null && inputView.getSwitchButton() != null)
                                inputView.getSwitchButton().setClickable(false);
                        }
                    });
                    valueAnimator.setDuration(500);
                    valueAnimator.start();
                }
            }
        } else {
            for (View view : wrapperViews) {
                if (view instanceof FrameLayout) {
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(0, videoHeight);
                    valueAnimator.addUpdateListener(new ContentViewFadeUpdateListener(view));
                    valueAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (inputView != null && inputView.getSwitchButton() != null)
                                inputView.getSwitchButton().setClickable(true);
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (inputView != null && inputView.getSwitchButton() != null)
                                inputView.getSwitchButton().setClickable(false);

                        }
                    });
                    valueAnimator.setDuration(500);
                    valueAnimator.start();
                }

                if (view instanceof ContentAudio) {
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(audioHeight, 0);
                    valueAnimator.addUpdateListener(new ContentViewAnimatorUpdateListener(view));
                    valueAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (inputView != null && inputView.getSwitchButton() != null)
                                inputView.getSwitchButton().setClickable(true);

                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (inputView != null && inputView.getSwitchButton() != null)
                                inputView.getSwitchButton().setClickable(false);

                        }
                    });
                    valueAnimator.setDuration(500);
                    valueAnimator.start();
                }
            }
        }
    }

    /**
     * Takes the page apart: the video frame is detached and emptied, the player loses its listener
     * and is cleared, and each audio and web view child is cleared before all children are
     * removed. Every step checks for null, so it can run before loading or more than once.
     */
    public void clear() {
        if (container != null)
            container.removeView(youTubeFrameLayout);

        if (youTubeFrameLayout != null) {
            youTubeFrameLayout.removeAllViews();
            youTubeFrameLayout = null;
        }

        if (youTubePlayer != null) {
            youTubePlayer.setListener(null);
            youTubePlayer.clear();
            youTubePlayer = null;
        }

        if (scrollView != null)
            scrollView.setOnGenericMotionListener(null);

        if (container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof ContentAudio)
                    ((ContentAudio) container.getChildAt(i)).clear();
                else if (container.getChildAt(i) instanceof ContentWebView)
                    ((ContentWebView) container.getChildAt(i)).clear();
            }
            container.removeAllViews();
        }
    }

    public ButtonState getButtonState() {
        return buttonState;
    }

    /**
     * The host activity must be a ContentActivity, or this cast fails.
     */
    protected ContentActivity getContentActivity() {
        return (ContentActivity) getActivity();
    }

    @UiThread
    public void startLoading() {
        init();
    }

    public void stopAllMedia() {
        stopAllAudio();
        stopAllVideo();
    }

    /**
     * Fades the help text out over FADE_DURATION, and only when that fade ends does it swap
     * visibilities, fade the content back in and set the button back to NEXT with the next label.
     */
    public void hideHelp() {
        Animator helpModeAnim = ObjectAnimator.ofFloat(helpTextContainer, "alpha", 1.0f, 0.0f);
        Animator normalModeAnim = ObjectAnimator.ofFloat(container, "alpha", 0.0f, 1.0f);
        helpModeAnim.setDuration(FADE_DURATION);
        normalModeAnim.setDuration(FADE_DURATION);

        helpModeAnim.start();
        // The listener is added right after start, which still catches the end event, since that
        // event is delivered later on the same thread.
        helpModeAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                container.setVisibility(View.VISIBLE);
                helpTextContainer.setVisibility(View.GONE);

                normalModeAnim.start();

                buttonState = ButtonState.NEXT;
                doneButton.setText(getResources().getString(R.string.next));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The share button that showHelp removed is brought back, but for DKT members it only
        // takes up space and stays invisible.
        if(shareLessonContentButton != null) {
            if(sessionManager.isDktMember())
                shareLessonContentButton.setVisibility(View.INVISIBLE);
            else
                shareLessonContentButton.setVisibility(View.VISIBLE);
        }
    }

    static boolean ignoreMotion(View view, MotionEvent event) {
        return false;
    }

    /**
     * Sets the view's height to the animated value; the video and audio toggles animate heights.
     */
    static void applyAnimatedHeight(View view, ValueAnimator animation) {
        // requestLayout is needed because changing the height field of the layout params alone
        // does not start a new layout pass.
        view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
        view.requestLayout();
    }

    /**
     * Stops only the audio views that are direct children of the container; video is stopped
     * separately by stopAllVideo.
     */
    public void stopAllAudio() {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof ContentAudio)
                ((ContentAudio) container.getChildAt(i)).stopAudio();
        }
    }

    public void stopAllVideo() {
        if (youTubePlayer != null)
            youTubePlayer.stopVideo();
    }

    /**
     * Returns at once if the lesson is not bound or the views are missing, and leaves afterInit
     * false so that a later visibility change can try again. Otherwise it walks positions 0 to
     * getAllContentsSize() - 1 and, for each one, adds the text blocks and then the assets that
     * sit at that position.
     */
    public void init() {
        Log.d("CONTENT_TUTOR", "init");
        if(lessonDTO == null || scrollView == null)
            return;

        afterInit = true;
        scrollView.setOnGenericMotionListener(ContentGenericMotionListener.INSTANCE);
        display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        if (shareLessonContentButton != null && sessionManager.isDktMember()) {
            shareLessonContentButton.setVisibility(View.INVISIBLE);
        }

        hasVideo = false;
        // Order in which views go into the container: text and video are added at the end, audio
        // is inserted at the front, and the switcher goes in front of everything. For example,
        // text at position 0, video at 1 and audio at 2 give [switcher, audio, text, video frame].
        List<View> wrapperViews = new ArrayList<>();

        getHasImage();
        boolean firstTextBlock = true;

        for (int i = 0; i < contents.getAllContentsSize(); i++) {

            for (ContentTextModel contentText : contents.getContents()) {
                if (i == contentText.getPosition()) {
                    ContentWebView contentWebView = ContentWebView_.build(getActivity());
                    String text = contentText.getText();

                    // Turns the translation paragraph into a span, and turns every closing
                    // paragraph tag in the block into a closing span so the tags still pair up.
                    if (text.contains("contentTranslation")) {
                        text = text.replaceAll("<p id=\"contentTranslation\">", "<span id=\"contentTranslation\">");
                        text = text.replaceAll("</p>", "</span>");
                    }

                    // Only the first text block gets the transcript title in front of it, and
                    // every block is wrapped in a content div.
                    if (firstTextBlock) {
                        text = "<div class=\"content\">" + getExtraTitle() + text + "</div>";
                        firstTextBlock = false;
                    } else {
                        text = "<div class=\"content\">" + text + "</div>";
                    }

                    contentWebView.bind(text);
                    wrapperViews.add(contentWebView);
                }
            }

            for (ContentAssetModel contentAsset : contents.getAssets()) {
                if (i == contentAsset.getPosition()) {
                    if (contentAsset.getAssetType() == AssetType.AUDIO) {
                        // When there is more than one audio asset, each gets its own view, but
                        // contentAudio keeps only the last one, and that one is what the sticky
                        // header uses.
                        hasAudio = true;
                        contentAudio = ContentAudio_.build(getActivity());
                        contentAudio.setStyle(ContentAudio.Style.CONTENT);
                        contentAudio.bind(contentAsset, getActivity(), pageId);
                        contentAudio.setStartAudioListener(new ContentStartAudioListener(this));
                        wrapperViews.add(0, contentAudio);
                    } else if (contentAsset.getAssetType() == AssetType.VIDEO || contentAsset.getAssetType() == AssetType.YOUTUBE) {
                        hasVideo = true;

                        Point size = new Point();
                        ((XActivity) ContentContainer.this.getContext()).getWindowManager().getDefaultDisplay().getSize(size);
                        int screenWidth = size.x;

                        youTubeFrameLayout = new FrameLayout(getContext());
                        youTubeFrameLayout.setTag("sticky");

                        // The frame takes the full screen width and a 16:9 height, truncated to an
                        // int; for a width of 1080 that is 1080 / 16 * 9 = 607.5, stored as 607.
                        LinearLayout.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth / 16d * 9d));
                        youTubeFrameLayout.setLayoutParams(frameLayoutParams);
                        wrapperViews.add(youTubeFrameLayout);

                        youTubePlayer = YouTubePlayer_.build(getContext());
                        youTubeFrameLayout.addView(youTubePlayer);

                        youTubePlayer.bind(contentAsset);
                        // The player is given a listener built with this fragment, so audio can
                        // react when the video starts.
                        youTubePlayer.setListener(new StopAudioOnVideoStartListener(this));
                    }
                }
            }
        }

        // The video/audio switch is built only when both kinds of media exist, and it gets the
        // full list of views so its listener can animate the video frame and the audio view.
        if (hasVideo && hasAudio) {
            ContentVideoAudioSwitcher contentVideoAudioSwitcher = ContentVideoAudioSwitcher_.build(getContext());
            contentVideoAudioSwitcher.bind(new ContentCheckedChangeListener(this, wrapperViews, contentVideoAudioSwitcher));
            wrapperViews.add(0, contentVideoAudioSwitcher);
        }

        for (final View view : wrapperViews) {
            container.addView(view);

            // When both media exist, the audio view is measured once after its first layout, its
            // height is stored as audioHeight for the toggle, and it is then collapsed to 0 so the
            // video shows first. The listener removes itself, so this happens only once.
            if (hasVideo && hasAudio && view instanceof ContentAudio) {
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        XActivity.removeOnGlobalLayoutListener(view, this);
                        audioHeight = view.getMeasuredHeight();

                        view.getLayoutParams().height = 0;
                    }
                });
            }
        }

        // The title depends on the media: a video gives the video title, a grammar lesson with no
        // audio gives its own title, and anything else gets the version without video.
        if (hasVideo) {
            title.setText(getContext().getResources().getString(R.string.Test_video_and_text));
        } else {
            if (getContext() != null) {
                if (lessonDTO.getLessonType() != null && lessonDTO.getLessonType().equals(LessonType.GRAMMAR) && !hasAudio)
                    title.setText(getContext().getResources().getString(R.string.Test_video_and_text_without_video_without_audio));
                else
                    title.setText(getContext().getResources().getString(R.string.Test_video_and_text_without_video));
            }
        }

        // The fade-in is started 400 ms later through a callback built with this fragment, after
        // the views are added.
        RunTask.statTask(400, new AnimateInTimerCallback(this));
    }

    /**
     * Returns the transcript title only for the lesson, daily, bonus and onboarding lesson types;
     * any other type, or no type at all, gives an empty string.
     */
    private String getExtraTitle() {
        String lessonTranscriptTitle = "";

        if (lessonDTO.getLessonType() != null && (lessonDTO.getLessonType().equals(LessonType.LESSON)
                || lessonDTO.getLessonType().equals(LessonType.DAILY)
                || lessonDTO.getLessonType().equals(LessonType.BONUS_LESSON)
                || lessonDTO.getLessonType().equals(LessonType.ONBOARDING_LESSON)))
            lessonTranscriptTitle = getResources().getString(R.string.lesson_content_transcript);

        return lessonTranscriptTitle;
    }

    /**
     * Returns true as soon as any asset is an image, and false when there are none, including when
     * the asset list is empty.
     */
    private boolean getHasImage() {
        for (ContentAssetModel contentAsset : contents.getAssets()) {
            if (contentAsset.getAssetType() == AssetType.IMAGE)
                return true;
        }
        return false;
    }

    @Subscribe
    public void onExpressionPopupShownEvent(ExpressionPopupShownEvent e) {
        stopAllVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only video is stopped when the fragment pauses; audio views are not touched here.
        if (youTubePlayer != null)
            youTubePlayer.stopVideo();
    }

    @Subscribe
    public void onShowLessonMethodicEvent(ShowLessonMethodicEvent event) {
        // Every content page gets this event, so only the one the user can see reacts to it. A
        // resource id of 0 means no help text exists for the current learning language, and then
        // help mode is not entered.
        if (getUserVisibleHint()) {
            int resID = resourceManager.getStringResIdRespectingLearningLanguage(getContext(), "TestInfo.", infoTextKey);
            if (resID != 0) {
                String text = getResources().getString(resID);
                helpTextContainer.bind(TestHelpContainerView.TestHelpContainerType.METHODIC, Collections.singletonList(text));
                showHelp();
            }
        }
    }

    @Click(R.id.share_lesson_content_button)
    public void shareLessonContentClick() {
        // A failure in analytics tracking is ignored, so the share sheet still opens.
        try {
            analyticsManager.trackEvent(AnalyticsManager.CTAEvent.LESSON_SHARE_CONTENT);
        } catch (Exception e) {

        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The shared text is built from a string resource that includes the current user's
        // invitation code, and it is sent through the system chooser.
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.contact_share_message, app.getCurrentUser().getInvitationCode()));
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_lesson_content)));
    }

    @UiThread
    public void showDoctorImages() {
        // The doctor image fades in over 200 ms, and after that the text background fades in while
        // sliding up from 40 pixels below, also over 200 ms, so the whole thing takes 400 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator doctorAlpha = ObjectAnimator.ofFloat(doctor, "alpha", 0f, 1f);
        doctorAlpha.setInterpolator(new LinearInterpolator());
        doctorAlpha.setDuration(200);

        ObjectAnimator textBackgroundAlpha = ObjectAnimator.ofFloat(textContainer, "alpha", 0f, 1f);
        textBackgroundAlpha.setInterpolator(new LinearInterpolator());
        textBackgroundAlpha.setDuration(200);

        ObjectAnimator textBackgroundTranslationY = ObjectAnimator.ofFloat(textContainer, "translationY", 40f, 0F);
        textBackgroundTranslationY.setInterpolator(new LinearInterpolator());
        textBackgroundTranslationY.setDuration(200);

        animatorSet.play(doctorAlpha);
        animatorSet.play(textBackgroundAlpha).with(textBackgroundTranslationY).after(doctorAlpha);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Setting both alphas to 0 at the start keeps the text background hidden during
                // the first 200 ms, before its own fade begins.
                doctor.setAlpha(0f);
                textContainer.setAlpha(0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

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

    /**
     * Does nothing if help is already visible. Otherwise it fades the content out first, and only
     * when that fade ends does it swap visibilities, fade the help in and switch the button to the
     * back label. The share button is removed at once rather than at the end of the fade.
     */
    public void showHelp() {
        if (helpTextContainer.getVisibility() == View.VISIBLE)
            return;

        Animator normalModeAnim = ObjectAnimator.ofFloat(container, "alpha", 1.0f, 0.0f);
        Animator helpModeAnim = ObjectAnimator.ofFloat(helpTextContainer, "alpha", 0.0f, 1.0f);
        normalModeAnim.setDuration(FADE_DURATION);
        helpModeAnim.setDuration(FADE_DURATION);

        normalModeAnim.start();
        normalModeAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                container.setVisibility(View.GONE);
                helpTextContainer.setVisibility(View.VISIBLE);

                helpModeAnim.start();

                buttonState = ButtonState.BACK_TO_LESSON;
                doneButton.setText(getResources().getString(R.string.Checker_back));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        if(shareLessonContentButton != null) {
            shareLessonContentButton.setVisibility(View.GONE);
        }
    }
}
