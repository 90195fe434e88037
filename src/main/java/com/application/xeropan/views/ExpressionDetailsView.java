/*
 * Shows one vocabulary expression as a card with its picture, translation, example sentence and a
 * play button, or, for the advertisement type, a native ad with a fallback panel in the same card
 * frame. The static builders create the view and call bind, which records the view type and
 * expression, lays out the card for that type, and routes play taps to playExpression. Audio runs
 * through XAudioManager with a ViewBinder whose play, pause and loading callbacks swap the play
 * icon and spinner and fire a one-shot finish callback when playback ends on its own. In
 * pronunciation mode, speech results arrive through PronunciationLessonCallback, are matched
 * against prepared pronunciation alternatives, and colour the expression green or reset it.
 * Favourite taps flip the flag at once, send it to the server on a background thread, and flip it
 * back if the request fails.
 */
package com.application.xeropan.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.application.xeropan.BaseContentActivity;
import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.XAudioManager;
import com.application.xeropan.models.dto.AssetDTO;
import com.application.xeropan.models.dto.ExpressionDTO;
import com.application.xeropan.models.enums.NotificationType;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.presentation.SimpleSuccessCallback;
import com.application.xeropan.presentation.UxAdListener;
import com.application.xeropan.presentation.UxAdManager;
import com.application.xeropan.shop.logic.SalesFlowManager;
import com.application.xeropan.utils.NotificationHelper;
import com.application.xeropan.utils.PronunciationLessonCallback;
import com.application.xeropan.utils.PronunciationLessonManager;
import com.application.xeropan.utils.TestUtils;
import com.application.xeropan.utils.UiUtils;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EViewGroup(R.layout.view_word_info_bar)
public class ExpressionDetailsView extends RelativeLayout implements PronunciationLessonCallback {
    public static final String EXPRESSION_CARD_PROGRESS_PREFIX = "expression_card_progress_";
    private static final String TAG = ExpressionListItemView.class.getSimpleName() + "-->";
    /**
     * showFallbackAdvertisement applies a card bias only when it differs from this exact value, so
     * a caller passing 0.12f keeps whatever bias the card already has.
     */
    private static final float DEFAULT_CARD_BIAS = 0.12f;
    /**
     * Width:height ratio that bind puts on headerImageContainer for PRONUNCIATION_CARD, so the
     * image area gets a fixed proportion in that mode.
     */
    private static final String PRONUNCIATION_RATION = "100:73";
    /**
     * Width:height ratio that resizeAd gives the ad's media view, so its height follows from its
     * width once the ad is too tall.
     */
    private static final String AD_RESIZED_RATION = "100:73";
    /**
     * Fraction of screen height above which a loaded ad is shrunk; an ad 1200 px tall on a 2000 px
     * screen gives 0.6, which is above 0.5, so resizeAd runs.
     */
    private static final float AD_RESIZE_THRESHOLD = 0.5f;
    /**
     * Duration in milliseconds of the reference popup's show and hide animations in
     * setSourceReference.
     */
    private static int ANIM_TIME = 300;
    @ViewById
    TextView word;
    @ViewById
    ImageView headerImage;
    @ViewById
    TextView wordWithoutDescription;
    @ViewById
    TextView translatedWord;
    @ViewById
    TextView translatedWordWithoutDescription;
    @ViewById
    ImageView close;
    @ViewById
    LinearLayout informationContainer;
    @ViewById
    LinearLayout informationContainerWithoutDescription;
    @ViewById
    AppCompatTextView exampleSentence;
    @ViewById
    AppCompatTextView exampleSentenceTranslation;
    @ViewById
    LinearLayout separator;
    @ViewById
    ImageView playAudio;
    @ViewById
    RelativeLayout wordsContainer;
    @ViewById
    ConstraintLayout headerImageContainer;
    @ViewById
    ConstraintLayout root;
    @App
    XeropanApplication app;
    @Bean
    XAudioManager audioManager;
    @ViewById
    ImageView favIcon;
    @Bean
    WebServerService webServerService;
    /**
     * Set by bind or setViewType; getAudio reads it to prefer the short audio asset for
     * PRONUNCIATION_CARD.
     */
    ViewType viewType;
    @ViewById
    CardView card;
    @ViewById
    ImageView loadingBackground;
    /**
     * Built in bind only when an expression is given, then passed to the audio manager by
     * loadAudio and playAudio; clear sets it back to null.
     */
    XAudioManager.ViewBinder viewBinder;
    /**
     * Set through setCardType, which the three-argument buildForCard calls before bind.
     */
    CardType cardType = CardType.NONE;
    ExpressionDTO expressionDTO;
    private SimpleSuccessCallback finishCallback;
    private View.OnClickListener playClickHandler;
    /**
     * True when the user paused through playExpression, so the ViewBinder's pause callback does
     * not treat that pause as playback finishing and keeps finishCallback for later.
     */
    private boolean manuallyPaused = false;
    /**
     * Guards the reference popup: while true, another tap on a reference only changes the text and
     * starts no new show animation or hide timer.
     */
    private boolean isExpressionShowing = false;
    private boolean disableFavouriteFunction = false;
    /**
     * Becomes true once the fallback panel is shown; onAdLoaded then leaves the card alone, so a
     * late ad cannot replace the fallback.
     */
    private boolean fallbackActive = false;
    private boolean firstManualPlay = true;
    /**
     * Gate read by onPlayAudioClick; when false, taps on the play button and header image do
     * nothing.
     */
    private boolean audioCanBePlayed = true;
    /**
     * Chooses the black play and pause icons when true and the white ones otherwise, and switches
     * bind to the dark popup styling.
     */
    private boolean isPopupCard = false;
    /**
     * Set by setCardVerticalBias when given 0 and not reset anywhere here; after that, every ad
     * failure path shows the fallback with bias 0 in place of the bias passed to bind.
     */
    private boolean isSetForSmallUI = false;
    /**
     * When true, setLoadingState keeps the play button and does not show the spinner; the
     * ViewBinder's loading callback sets it after its first call, and playShortExpression sets it
     * before playing.
     */
    private boolean isStartedForTrueOrFalse = false;
    private PronunciationLessonManager pronunciationLessonManager;
    /**
     * Filled in bind only for PRONUNCIATION_CARD, with the expression's pronunciations converted
     * by TestUtils or, when there are none, the converted expression itself; onExpressionPartials
     * and onExpressionResult compare recognized speech against these entries.
     */
    private List<String> pronunciationAlternatives;
    @Bean
    SalesFlowManager salesFlowManager;
    @Bean
    NotificationHelper notificationHelper;
    @ViewById
    TextView advertisementHint;
    @ViewById
    CircularProgressView advertisementProgressBar;
    @ViewById
    ConstraintLayout fallbackAdvertisement;
    @ViewById
    TextView fallbackAdTitle;
    @ViewById
    TextView fallbackAdMessage;
    @ViewById
    ConstraintLayout cardContainer;
    @ViewById
    RelativeLayout loadingView;
    @ViewById
    TextView referenceText;
    @ViewById
    RelativeLayout referenceContainer;
    @ViewById
    Space cardBottom;
    @ViewById
    Space wordCardTop;
    /**
     * Static, so it is shared by every instance: the single-argument buildForCard sets it, and
     * clear and onDetachedFromWindow reset it. While true, bind and onAttachedToWindow do not make
     * the header image a play trigger.
     */
    private static boolean preventPlayAudioOnImageClick = false;

    public ExpressionDetailsView(Context context) {
        super(context);
    }

    public ExpressionDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpressionDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fades advertisementHint's alpha from one value to the other over 200 ms; when the animator
     * ends, setAdViewsAlpha sets the target value directly so the hint finishes at exactly that
     * alpha.
     */
    private void animateShopButtonAndHint(float from, final float to) {
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator hintAnim = ObjectAnimator.ofFloat(advertisementHint, "alpha", from, to);
        hintAnim.setDuration(200);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                setAdViewsAlpha(to);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        set.play(hintAnim);
        set.start();
    }

    /**
     * Advertisement layout: hides all expression widgets, shows the progress spinner, centres the
     * card vertically and requests a native ad whose listener either puts the ad in the card or
     * shows the fallback panel.
     */
    private void bindForAdvertisement(final float cardBias) {
        close.setVisibility(GONE);
        int marginInPixels = (int) getResources().getDimension(R.dimen._7sdp);
        ((ConstraintLayout.LayoutParams) card.getLayoutParams()).setMarginStart(marginInPixels);
        ((ConstraintLayout.LayoutParams) card.getLayoutParams()).setMarginEnd(marginInPixels);
        favIcon.setVisibility(GONE);
        headerImage.setVisibility(GONE);
        referenceContainer.setVisibility(GONE);
        // INVISIBLE rather than GONE keeps the words container's space in the layout while its
        // content is hidden, unlike the other widgets here.
        wordsContainer.setVisibility(INVISIBLE);
        playAudio.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        separator.setVisibility(GONE);
        advertisementProgressBar.setVisibility(VISIBLE);
        // Centres the card while the ad loads; a failure path may later move it to the bias given
        // to bind, or to 0 for small UI.
        setCardVerticalBias(0.5f);

        new UxAdManager(getContext(), UxAdManager.Type.EXPRESSION_CARD_AD).fetchAdvertisement(new UxAdListener() {
            @Override
            public void onAdLoaded(UnifiedNativeAdView adView) {
                // Skips the ad when the card view is missing or the fallback panel already took
                // the slot, so the two never show at once.
                if (card != null && !fallbackActive) {
                    // Removes the card's own children so the ad view is the card's only content.
                    card.removeAllViews();
                    card.addView(adView);
                    if (adView != null) {
                        // The ad's height is known only after layout, so the size check waits for
                        // the first global layout pass.
                        adView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            public void validateAdView(UnifiedNativeAdView adView) {
                                validateGoogleAdSize(adView);
                            }

                            @Override
                            public void onGlobalLayout() {
                                // Removing the listener first makes this check run only once,
                                // since later layouts, including the one caused by resizeAd, would
                                // call it again.
                                adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                validateAdView(adView);

                                // check the size again once the ad has settled
                                Handler handler = new Handler();
                                // Second size check 300 ms later, for an ad whose height changes
                                // after the first layout pass.
                                handler.postDelayed(() -> validateAdView(adView), 300);
                            }
                        });
                    }
                }
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // All three failure callbacks do the same thing: show the fallback panel at bias 0
                // when the card was set for small UI, otherwise at the bias given to bind.
                if (fallbackAdvertisement != null) {
                    showFallbackAdvertisement(isSetForSmallUI ? 0f : cardBias);
                }
            }

            @Override
            public void onAdTimeOut() {
                if (fallbackAdvertisement != null) {
                    showFallbackAdvertisement(isSetForSmallUI ? 0f : cardBias);
                }
            }

            @Override
            public void onAdBlocked() {
                if (fallbackAdvertisement != null) {
                    showFallbackAdvertisement(isSetForSmallUI ? 0f : cardBias);
                }
            }
        });
    }

    /**
     * Creates a view in advertisement mode with no expression; cardBias is kept for the fallback
     * panel if the ad does not load.
     */
    public static ExpressionDetailsView buildForAdvertisement(Context context, float cardBias) {
        ExpressionDetailsView view = ExpressionDetailsView_.build(context);
        view.bind(ViewType.ADVERTISEMENT, null, false, false, cardBias);
        return view;
    }

    /**
     * Sets the shared static flag before bind, so this card, and any view bound before the flag is
     * reset, leaves the header image without a play click.
     */
    public static View buildForCard(Context context, ExpressionDTO expressionDTO) {
        preventPlayAudioOnImageClick = true;
        ExpressionDetailsView view = ExpressionDetailsView_.build(context);
        view.bind(ViewType.CARD, expressionDTO, false, true);
        return view;
    }

    /**
     * Unlike the single-argument overload, this one leaves the static flag unchanged, so the
     * header image plays audio unless the flag is still set from elsewhere.
     */
    public static View buildForCard(Context context, ExpressionDTO expressionDTO, CardType cardType) {
        ExpressionDetailsView view = ExpressionDetailsView_.build(context);
        view.setCardType(cardType);
        view.bind(ViewType.CARD, expressionDTO, false, true);
        return view;
    }

    /**
     * Popup mode: translation, favourite icon and example sentence are shown; isPopupCard switches
     * to the dark styling and black icons.
     */
    public static ExpressionDetailsView buildForPopup(Context context, ExpressionDTO expressionDTO, boolean isPopupCard) {
        ExpressionDetailsView view = ExpressionDetailsView_.build(context);
        view.bind(ViewType.POPUP, expressionDTO, isPopupCard, false);
        return view;
    }

    /**
     * Pronunciation mode: the example sentence is hidden, the header gets a fixed ratio, and short
     * audio is preferred.
     */
    public static ExpressionDetailsView buildForPronunciation(Context context, ExpressionDTO expressionDTO) {
        ExpressionDetailsView view = ExpressionDetailsView_.build(context);
        view.bind(ViewType.PRONUNCIATION_CARD, expressionDTO, false, false);
        return view;
    }

    /**
     * Inflates a text item and fills its parent with centred layout and centred text.
     */
    private View createItemView() {
        AppCompatTextView textView = (AppCompatTextView) LayoutInflater.from(getContext()).inflate(R.layout.view_test_type_10_text_item, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);

        return textView;
    }

    private AssetDTO getAudio(ExpressionDTO expressionDTO) {
        return getAudio(expressionDTO, false);
    }

    /**
     * For PRONUNCIATION_CARD, or when isForceShort is true, returns the short audio if it exists
     * and the full audio otherwise; in every other case it returns the full audio.
     */
    private AssetDTO getAudio(ExpressionDTO expressionDTO, boolean isForceShort) {
        Log.d("EXPR", expressionDTO.getExpression());
        if (expressionDTO == null) {
            return null;
        }
        if (viewType != null && (viewType == ViewType.PRONUNCIATION_CARD || isForceShort)) {
            if (expressionDTO.getShortAudio() != null) {
                return expressionDTO.getShortAudio();
            } else {
                return expressionDTO.getAudio();
            }
        }

        return expressionDTO.getAudio();
    }

    /**
     * Popup cards use the black play icon and other types use the white one; this is the icon
     * setPlayButtonEnabledOrDisabled shows when the button is disabled.
     */
    private int getInactivePlayIconResource() {
        if (isPopupCard) {
            return R.drawable.ic_play_black;
        }
        return R.drawable.ic_play_white;
    }

    private int getPauseIconResource() {
        if (isPopupCard) {
            return R.drawable.ic_pause_black;
        }
        return R.drawable.ic_pause_white;
    }

    private int getPlayIconResource() {
        if (isPopupCard) {
            return R.drawable.ic_play_black;
        }
        return R.drawable.ic_play_white;
    }

    /**
     * True only when the view is hosted by a BaseContentActivity that reports a sample lesson;
     * sample lessons skip the favourite server call and the favourite onboarding info.
     */
    private boolean isSampleLesson() {
        if (getContext() != null && getContext() instanceof BaseContentActivity) {
            BaseContentActivity activity = (BaseContentActivity) getContext();
            return activity.isSampleLesson();
        }
        return false;
    }

    /**
     * Compares the ad's height with the screen height from UiUtils; a height of 0 or less, as
     * before layout, never triggers a resize.
     */
    private boolean needToResizeAd(float expressionCardDetailDisplayHeight) {
        if (expressionCardDetailDisplayHeight > 0) {
            float screenHeight = UiUtils.getHeight(getContext());
            float percentage = expressionCardDetailDisplayHeight / screenHeight;

            if (percentage > AD_RESIZE_THRESHOLD) {
                return true;
            }
        }
        return false;
    }

    /**
     * Colours the whole expression green at the 15ssp size and reports a correct result to the
     * lesson manager; it does nothing until both the expression and the manager are set.
     */
    private void onCorrectPronunciation(String result) {
        if (expressionDTO != null && pronunciationLessonManager != null) {
            Spannable str = new SpannableString(expressionDTO.getExpression());
            str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pronunciation_green)), 0, expressionDTO.getExpression().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new AbsoluteSizeSpan(Math.round(getResources().getDimension(R.dimen._15ssp))), 0, str.length(), 0);
            word.setText(str);
            pronunciationLessonManager.onResult(true, result);
        }
    }

    /**
     * Colours only the matched prefix green and leaves the rest uncoloured, without reporting a
     * result; end is clamped to the text length so a spoken prefix longer than the expression
     * cannot push the span past the end.
     */
    private void onCorrectPronunciationPartials(int start, int end) {
        if (expressionDTO != null && pronunciationLessonManager != null) {
            Spannable str = new SpannableString(expressionDTO.getExpression());
            str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pronunciation_green)), start, Math.min(end, expressionDTO.getExpression().length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new AbsoluteSizeSpan(Math.round(getResources().getDimension(R.dimen._15ssp))), 0, str.length(), 0);
            word.setText(str);
        }
    }

    /**
     * Restores the default dark colour and reports an incorrect result to the lesson manager.
     */
    private void onIncorrectPronunciation(String result) {
        if (expressionDTO != null && pronunciationLessonManager != null) {
            setDefaultExpressionTextInPronunciationTest();
            pronunciationLessonManager.onResult(false, result);
        }
    }

    /**
     * Clones the ad layout's constraints, sets the media view to match-constraints in both
     * directions with a fixed ratio, and applies them back, so its height follows from its width
     * and the ad gets shorter.
     */
    private void resizeAd(ConstraintLayout adRoot, MediaView adMediaView) {
        if (adRoot != null && adMediaView != null) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(adRoot);

            constraintSet.constrainWidth(adMediaView.getId(), ConstraintSet.MATCH_CONSTRAINT);
            constraintSet.constrainHeight(adMediaView.getId(), ConstraintSet.MATCH_CONSTRAINT);
            constraintSet.setDimensionRatio(adMediaView.getId(), AD_RESIZED_RATION);

            constraintSet.applyTo(adRoot);
        }
    }

    /**
     * Used when the example sentence is clipped: it becomes one line with no vertical padding, and
     * the translated word loses its vertical padding, so the info area needs less height.
     */
    private void resizeInfoContainerForTablets() {
        if (exampleSentence != null && translatedWord != null) {
            exampleSentence.getLayoutParams().height = ConstraintSet.WRAP_CONTENT;
            exampleSentence.setPadding(exampleSentence.getPaddingLeft(), 0, exampleSentence.getPaddingRight(), 0);
            exampleSentence.setLines(1);
            exampleSentence.setMaxLines(1);

            translatedWord.setPadding(translatedWord.getPaddingLeft(), 0, translatedWord.getPaddingRight(), 0);
        }
    }

    /**
     * Writes the expression in the default dark colour at 15ssp, removing any green from partial
     * or full matches.
     */
    private void setDefaultExpressionTextInPronunciationTest() {
        Spannable str = new SpannableString(expressionDTO.getExpression());
        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ux_general_dark_text)), 0, expressionDTO.getExpression().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new AbsoluteSizeSpan(Math.round(getResources().getDimension(R.dimen._15ssp))), 0, str.length(), 0);
        word.setText(str);
    }

    /**
     * Shown only outside sample lessons and only until the favourite onboarding flag in settings
     * is set.
     */
    private boolean shouldDisplayFavInfo() {
        return !isSampleLesson() && !app.getSettings().isExpressionFavouriteOnboardingDone();
    }

    /**
     * Clears any current notification, then shows the favourite info bar and marks onboarding
     * done; if building or showing the bar throws, the flag stays unset and the info is tried
     * again on the next favourite.
     */
    private void showFavInfo() {
        notificationHelper.clear();
        try {
            notificationHelper.showInfoBar(notificationHelper.build(getContext(), NotificationType.FAVOURITE_EXPRESSION_INFO));
            app.getSettings().setExpressionFavouriteOnboardingDone(true);
        } catch (Exception e) {
        }
    }

    /**
     * Looks up the ad layout's root and media view by id, resizes them when the ad is taller than
     * the threshold, and logs any exception rather than letting it reach the layout callback.
     */
    private void validateGoogleAdSize(UnifiedNativeAdView adView) {
        if (adView == null || card == null) {
            return;
        }

        try {
            ConstraintLayout adRoot = adView.findViewById(R.id.adRoot);
            MediaView adMediaView = adView.findViewById(R.id.adMediaView);

            if (adRoot != null && adMediaView != null && needToResizeAd(adView.getHeight())) {
                resizeAd(adRoot, adMediaView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Click target for the play button and, unless the static flag prevents it, the header image.
     */
    public void onPlayAudioClick(View v) {
        if (audioCanBePlayed) {
            playExpression();
        }
    }

    /**
     * Binds with a card bias of 0, which matters only for the advertisement type.
     */
    public void bind(ViewType type, final ExpressionDTO expressionDTO, boolean isPopupCard, boolean isCard) {
        bind(type, expressionDTO, isPopupCard, isCard, 0);
    }

    /**
     * Main binding: with an expression it sets the text, the audio binder and a layout for CARD,
     * POPUP or PRONUNCIATION_CARD; without one it binds an ad only when the type is ADVERTISEMENT.
     * It must run after the injected views exist, as they are used without null checks.
     */
    public void bind(ViewType type, final ExpressionDTO expressionDTO, boolean isPopupCard, boolean isCard, final float cardBias) {
        viewType = type;
        this.isPopupCard = isPopupCard;

        // Popup cards start with the black play icon, matching getPlayIconResource.
        if (this.isPopupCard) {
            playAudio.setImageResource(R.drawable.ic_play_black);
        }

        if (expressionDTO != null) {
            this.expressionDTO = expressionDTO;
            // Clears the previous bitmap before loading so a view bound again does not show the
            // old picture while the new one loads.
            headerImage.setImageBitmap(null);

            if (expressionDTO.getImage() != null) {
                loadImage();
            }

            // The audio manager reports state through this binder: play shows the pause icon,
            // pause shows the play icon, and loading may show the spinner.
            viewBinder = new XAudioManager.ViewBinder() {
                @Override
                public void play() {
                    setPlayState();
                }

                @Override
                public void pause() {
                    Log.d("AUDIO!", "pause: " + getAudio(expressionDTO));
                    setStopState();
                    // pause is called both for a user pause and when playback ends; the finish
                    // callback fires only when the user did not pause it, and is then cleared so
                    // it fires at most once.
                    if (finishCallback != null && !manuallyPaused) {
                        finishCallback.success();
                        finishCallback = null;
                    }
                }

                @Override
                public void loading() {
                    // The first loading shows the spinner, then the flag is set so later loads,
                    // such as replays, keep the play icon in place.
                    setLoadingState(isStartedForTrueOrFalse);
                    isStartedForTrueOrFalse = true;
                }

                @Override
                public boolean canPlayInSlowMode() {
                    return true;
                }
            };

            // Expression text at 15ssp; the colour span below is white on popup cards and the
            // example text colour elsewhere.
            Spannable str = new SpannableString(expressionDTO.getExpression());
            str.setSpan(new AbsoluteSizeSpan(Math.round(getResources().getDimension(R.dimen._15ssp))), 0, str.length(), 0);

            if (type == ViewType.POPUP && isPopupCard) {
                str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorWhite)), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ux_word_card_example_text_color)), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            word.setText(str);
            wordWithoutDescription.setText(expressionDTO.getExpression());
            close.setVisibility(GONE);
            int marginInPixels = (int) getResources().getDimension(R.dimen._7sdp);
            ((ConstraintLayout.LayoutParams) card.getLayoutParams()).setMarginStart(marginInPixels);
            ((ConstraintLayout.LayoutParams) card.getLayoutParams()).setMarginEnd(marginInPixels);

            // CARD shows only the expression, centred and filling its container, plus the play
            // button; translation, example sentence, separator and favourite icon are hidden, and
            // the card and controls are scaled down.
            if (type == ViewType.CARD) {
                word.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                word.setGravity(Gravity.CENTER);
                translatedWord.setVisibility(GONE);
                exampleSentence.setVisibility(GONE);
                exampleSentenceTranslation.setVisibility(GONE);
                separator.setVisibility(GONE);
                favIcon.setVisibility(GONE);
                loadingView.setScaleX(0.86f);
                loadingView.setScaleY(0.86f);
                playAudio.setVisibility(VISIBLE);
                playAudio.setScaleX(0.86f);
                playAudio.setScaleY(0.86f);
                Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf");
                word.setTypeface(font);
                word.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ExpressionDetailsView_text_size));

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cardBottom.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen._16sdp));
                cardBottom.setLayoutParams(layoutParams);

                card.setScaleX(0.93f);
                card.setScaleY(0.93f);

                // After the first layout, removes the info container's padding when the container
                // is taller than the word's visible rectangle; the listener removes itself so this
                // runs once.
                root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (root != null) {
                            root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            Rect wordBounds = new Rect();
                            word.getGlobalVisibleRect(wordBounds);

                            if (informationContainer.getHeight() > wordBounds.bottom - wordBounds.top) {
                                informationContainer.setPadding(0, 0, 0, 0);
                            }
                        }
                    }
                });
            } else {
                // POPUP and PRONUNCIATION_CARD share this branch: translation, favourite state and
                // example sentence are filled, then each type's adjustments follow.
                translatedWord.setText(expressionDTO.getTranslatedExpression());
                translatedWordWithoutDescription.setText(expressionDTO.getTranslatedExpression());
                favIcon.setVisibility(VISIBLE);
                bindFavIcon(expressionDTO.isFavourite());

                // An example sentence that is neither null nor empty uses the full info container;
                // otherwise that container goes INVISIBLE and the smaller container without
                // description is shown.
                if ((expressionDTO.getExampleSentence() != null && !"".equals(expressionDTO.getExampleSentence()))) {
                    informationContainerWithoutDescription.setVisibility(GONE);

                    List<String> referenceList = new ArrayList<>();
                    List<String> orignExpressionlList = new ArrayList<>();

                    // References become clickable underlined spans in the example sentence; each
                    // tap shows the referenced expression's source text.
                    if (expressionDTO.getExpressionReferences() != null) {
                        for (int i = 0; i < expressionDTO.getExpressionReferences().size(); i++) {
                            referenceList.add(expressionDTO.getExpressionReferences().get(i).getReference());
                            orignExpressionlList.add(expressionDTO.getExpressionReferences().get(i).getReferencedExpressionSource());
                        }
                        setSourceReference(expressionDTO.getExampleSentence(), referenceList, orignExpressionlList, exampleSentence);
                    } else {
                        exampleSentence.setText(expressionDTO.getExampleSentence());
                    }
                } else {
                    informationContainer.setVisibility(INVISIBLE);
                    informationContainerWithoutDescription.setVisibility(VISIBLE);
                }

                // A missing translation of the example sentence hides its view rather than leaving
                // an empty line.
                if (expressionDTO.getExampleSentenceTranslation() != null) {
                    exampleSentenceTranslation.setText(expressionDTO.getExampleSentenceTranslation());
                } else {
                    exampleSentenceTranslation.setVisibility(View.GONE);
                }

                // Builds the list of accepted spoken forms used by the recognition callbacks; the
                // expression itself, converted by TestUtils, is the single entry when no
                // pronunciations are given.
                if (type == ExpressionDetailsView.ViewType.PRONUNCIATION_CARD) {
                    pronunciationAlternatives = new ArrayList<>();
                    if (expressionDTO.getExpressionPronunciations() != null && !expressionDTO.getExpressionPronunciations().isEmpty()) {
                        pronunciationAlternatives.addAll(TestUtils.convertPronunciationListToSRCompatible(expressionDTO.getExpressionPronunciations()));
                    } else {
                        pronunciationAlternatives.add(TestUtils.convertPronunciationToSRCompatible(expressionDTO.getExpression()));
                    }

                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) headerImageContainer.getLayoutParams();
                    layoutParams.dimensionRatio = PRONUNCIATION_RATION;
                    headerImageContainer.setLayoutParams(layoutParams);

                    exampleSentence.setVisibility(GONE);
                    exampleSentenceTranslation.setVisibility(GONE);
                    separator.setVisibility(GONE);
                }

                // Dark popup styling: white and light text, adjusted margins, the card pinned
                // under wordCardTop with zero side margins, and a 1.1 scale.
                if (type == ViewType.POPUP && isPopupCard) {
                    loadingBackground.setImageResource(R.drawable.play_bg_stock_dark);
                    setConstraintsForExpressionDetails();
                    separator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                    exampleSentence.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    exampleSentenceTranslation.setTextColor(ContextCompat.getColor(getContext(), R.color.example_sentence_translation_white));
                    translatedWord.setTextColor(ContextCompat.getColor(getContext(), R.color.example_sentence_translation_white));

                    if (word != null) {
                        word.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    }
                    if (separator != null) {
                        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) separator.getLayoutParams();
                        layoutParams1.setMarginStart(Math.round(getResources().getDimension(R.dimen._14sdp)));
                        layoutParams1.setMarginEnd(Math.round(getResources().getDimension(R.dimen._14sdp)));
                    }
                    if (exampleSentence != null) {
                        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) exampleSentence.getLayoutParams();
                        layoutParams1.setMarginStart(Math.round(getResources().getDimension(R.dimen._10sdp)));
                        layoutParams1.setMarginEnd(Math.round(getResources().getDimension(R.dimen._10sdp)));
                        exampleSentence.setLayoutParams(layoutParams1);
                    }
                    if (exampleSentenceTranslation != null) {
                        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) exampleSentenceTranslation.getLayoutParams();
                        layoutParams1.setMarginStart(Math.round(getResources().getDimension(R.dimen._10sdp)));
                        layoutParams1.setMarginEnd(Math.round(getResources().getDimension(R.dimen._10sdp)));
                        exampleSentenceTranslation.setLayoutParams(layoutParams1);
                    }

                    setExampleSentenceViewsAlpha(1f);

                    translatedWord.setPadding(translatedWord.getPaddingLeft(), (int) getResources().getDimension(R.dimen._2sdp),
                            translatedWord.getPaddingRight(), (int) getResources().getDimension(R.dimen._13sdp));

                    // Zero side margins on the card, overriding the margins set earlier in bind.
                    ViewGroup.LayoutParams layoutParams = card.getLayoutParams();
                    ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) layoutParams;
                    layoutParams1.setMarginStart(0);
                    layoutParams1.setMarginEnd(0);
                    card.setLayoutParams(layoutParams);

                    card.setScaleX(1.1f);
                    card.setScaleY(1.1f);
                }
            }

            // Without an audio asset the play button is hidden; the click handlers below are still
            // attached.
            if (getAudio(expressionDTO) == null) {
                playAudio.setVisibility(GONE);
            }
            // Stored so onAttachedToWindow and setPlayButtonEnabledOrDisabled can attach the same
            // handler again after it was removed.
            playClickHandler = this::onPlayAudioClick;
            playAudio.setOnClickListener(playClickHandler);
            if (!preventPlayAudioOnImageClick) {
                headerImage.setClickable(true);
                headerImage.setOnClickListener(playClickHandler);
            }

            // After the first layout, if the example sentence is taller than its visible
            // rectangle, the info container is compacted; the listener removes itself so this runs
            // once.
            root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (root != null) {
                        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        Rect exampleSentenceBounds = new Rect();
                        exampleSentence.getGlobalVisibleRect(exampleSentenceBounds);

                        if (exampleSentence.getHeight() > exampleSentenceBounds.bottom - exampleSentenceBounds.top) {
                            resizeInfoContainerForTablets();
                        }
                    }
                }
            });
        } else if (type.equals(ViewType.ADVERTISEMENT)) {
            // A null expression with any other view type leaves the view without content or click
            // handlers.
            bindForAdvertisement(cardBias);
        }
    }

    /**
     * Filled heart for favourites and an outlined one otherwise.
     */
    public void bindFavIcon(boolean isFav) {
        favIcon.setImageResource(isFav ? R.drawable.ic_fav_new : R.drawable.ic_fav_outlined);
    }

    /**
     * Binds this instance as a popup card; the context argument is not used by the code here.
     */
    public void buildForPopupActivity(Context context, ExpressionDTO expressionDTO) {
        bind(ViewType.POPUP, expressionDTO, true, false);
    }

    /**
     * Removes click listeners, drops the expression, binder, callbacks and lesson manager, resets
     * the shared static flag, and empties the root layout, so this instance shows nothing
     * afterwards.
     */
    public void clear() {
        if (playAudio != null) {
            playAudio.setOnClickListener(null);
            headerImage.setOnClickListener(null);
        }
        if (word != null) {
            word = null;
        }
        playClickHandler = null;
        finishCallback = null;
        expressionDTO = null;
        viewBinder = null;
        preventPlayAudioOnImageClick = false;
        playClickHandler = null;
        pronunciationLessonManager = null;

        if (root != null) {
            root.removeAllViews();
        }
    }

    /**
     * Hides and disables the favourite icon, so pressFavIcon cannot be triggered from it.
     */
    public void disableFavouriteFunction() {
        disableFavouriteFunction = true;
        favIcon.setEnabled(false);
        favIcon.setVisibility(GONE);
    }

    public XAudioManager getAudioManager() {
        return audioManager;
    }

    public ViewType getViewType() {
        return viewType;
    }

    public void hideShopHint() {
        animateShopButtonAndHint(1f, 0f);
    }

    public boolean isFallbackActive() {
        return fallbackActive;
    }

    /**
     * Asks the audio manager whether this expression's default asset (full audio except in
     * pronunciation mode) is playing; false when no expression is bound.
     */
    public boolean isPlaying() {
        if (expressionDTO != null) {
            return getAudioManager().isPlaying(getAudio(expressionDTO));
        }
        return false;
    }

    /**
     * Preloads the default audio asset with this view's binder, so loading state is shown through
     * the same callbacks as playback.
     */
    public void loadAudio() {
        if (expressionDTO != null && getAudio(expressionDTO) != null) {
            getAudioManager().loadAudio(getAudio(expressionDTO), Arrays.asList(viewBinder));
        }
    }

    /**
     * Runs on the UI thread; the expression's image must be non-null, which bind checks before
     * calling this.
     */
    @UiThread
    public void loadImage() {
        if (expressionDTO != null) {
            UiUtils.displayImage(expressionDTO.getImage().getUrl(), headerImage, UiUtils.ImageOption.SQUARE);
        }
    }

    /**
     * Attaches the stored play handler again, as onDetachedFromWindow removes it; before bind the
     * handler is null and no click is set.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playAudio != null) {
            playAudio.setOnClickListener(playClickHandler);
            if (!preventPlayAudioOnImageClick) {
                headerImage.setClickable(true);
                headerImage.setOnClickListener(playClickHandler);
            }
        }
    }

    /**
     * Drops click listeners while off screen and resets the shared static flag so later bindings
     * can make the header image clickable again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (playAudio != null) {
            playAudio.setOnClickListener(null);
            headerImage.setOnClickListener(null);
            preventPlayAudioOnImageClick = false;
        }
    }

    /**
     * First checks whether the lowercased partial result equals an alternative, which counts as
     * fully correct. Otherwise it converts the result and checks whether it equals the
     * alternative's prefix of the raw result's length, colouring that many characters green.
     * Example: alternative "good morning" and partial "good" give prefix "good", so characters 0
     * to 4 turn green. The first alternative that matches either way wins; if none does, the
     * result counts as incorrect.
     */
    @Override
    public void onExpressionPartials(String result) {
        if (pronunciationLessonManager != null && result != null && !result.isEmpty()) {
            int count = result.length();
            for (String correctPronunciation : pronunciationAlternatives) {
                if (correctPronunciation.equals(result.toLowerCase())) {
                    onCorrectPronunciation(result);
                    return;
                } else {
                    String convertedResult = TestUtils.convertPronunciationToSRCompatible(result.toLowerCase());
                    if (correctPronunciation.substring(0, Math.min(count, correctPronunciation.length())).equals(convertedResult)) {
                        onCorrectPronunciationPartials(0, count);
                        return;
                    }
                }
            }

            onIncorrectPronunciation(result);
        }
    }

    /**
     * Final result: correct only when the converted, lowercased result equals one alternative
     * exactly; no prefix matching here.
     */
    @Override
    public void onExpressionResult(String result) {
        if (pronunciationLessonManager != null && result != null && !result.isEmpty()) {
            for (String correctPronunciation : pronunciationAlternatives) {
                if (correctPronunciation.equals(TestUtils.convertPronunciationToSRCompatible(result.toLowerCase()))) {
                    onCorrectPronunciation(result);
                    return;
                }
            }

            onIncorrectPronunciation(result);
        }
    }

    /**
     * Plays the asset chosen by getAudio, full or short, with this view's binder so the icons
     * follow playback.
     */
    protected void playAudio(boolean isForceShort) {
        if (expressionDTO != null) {
            Log.d("AUDIO!", "play: " + getAudio(expressionDTO, isForceShort));
            getAudioManager().play(getAudio(expressionDTO, isForceShort), Arrays.asList(viewBinder));
        }
    }

    /**
     * Plays with whatever finish callback is already stored, so a tap keeps a callback set by an
     * earlier call.
     */
    @UiThread
    public void playExpression() {
        playExpression(finishCallback, false);
    }

    @UiThread
    public void playExpression(SimpleSuccessCallback finishCallback) {
        playExpression(finishCallback, false);
    }

    /**
     * Acts as a toggle: if the default asset is not playing it plays, otherwise it marks a manual
     * pause, shows the play icon and pauses the current audio. A finish callback given here
     * replaces the stored one even when nothing is played.
     */
    @UiThread
    public void playExpression(SimpleSuccessCallback finishCallback, boolean isForceShort) {
        if (expressionDTO != null) {
            this.finishCallback = finishCallback;
            if (getAudio(expressionDTO) != null) {
                if (!getAudioManager().isPlaying(getAudio(expressionDTO))) {
                    manuallyPaused = false;
                    playAudio(isForceShort);
                } else {
                    manuallyPaused = true;
                    setStopState();
                    getAudioManager().pauseCurrent();
                }
            }
        }
    }

    /**
     * Plays the short asset with no finish callback, and sets the flag first so no loading spinner
     * replaces the play button.
     */
    public void playShortExpression() {
        isStartedForTrueOrFalse = true;
        playExpression(null, true);
    }

    /**
     * The favourite state flips when the pop animation starts, before the server answers;
     * setFavouriteExpression reverts it if the request fails.
     */
    @Click(R.id.favIcon)
    public void pressFavIcon() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fast_show_with_scale_up);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                expressionDTO.setFavourite(!expressionDTO.isFavourite());
                bindFavIcon(expressionDTO.isFavourite());
                setFavouriteExpression();

                if (expressionDTO.isFavourite() && shouldDisplayFavInfo()) {
                    showFavInfo();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        favIcon.startAnimation(animation);
    }

    /**
     * Resets the audio item's player to normal speed by URL and shows the play icon again.
     */
    public void resetMediaPlayer() {
        if (expressionDTO != null && getAudio(expressionDTO) != null) {
            audioManager.resetAudioItemMediaPlayerToNormaSpeed(getAudio(expressionDTO).getUrl());
            playAudio.setImageResource(getPlayIconResource());
        }
    }

    public void setAdViewsAlpha(float alpha) {
        advertisementHint.setAlpha(alpha);
    }

    public void setAudioCanBePlayed(boolean audioCanBePlayed) {
        this.audioCanBePlayed = audioCanBePlayed;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    /**
     * A bias of 0 also marks the card as set for small UI, which changes the bias used by later ad
     * failure callbacks.
     */
    public void setCardVerticalBias(float bias) {
        if (bias == 0) {
            isSetForSmallUI = true;
        }

        if (card != null) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) card.getLayoutParams();
            params.verticalBias = bias;
            card.setLayoutParams(params);
        }
    }

    /**
     * Attaches the listener and makes the close button visible, which bind and
     * bindForAdvertisement hide.
     */
    public void setCloseClickListener(OnClickListener listener) {
        close.setOnClickListener(listener);
        close.setVisibility(VISIBLE);
    }

    /**
     * Pins the card's top under wordCardTop, frees its bottom, and places the info container
     * directly below the card in the root constraint layout.
     */
    public void setConstraintsForExpressionDetails() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(root);

        constraintSet.connect(card.getId(), ConstraintSet.TOP, wordCardTop.getId(), ConstraintSet.BOTTOM);
        constraintSet.clear(card.getId(), ConstraintSet.BOTTOM);
        constraintSet.connect(informationContainer.getId(), ConstraintSet.TOP, card.getId(), ConstraintSet.BOTTOM);

        constraintSet.applyTo(root);
    }

    public void setEndMarginForCard(int marginInPixels) {
        ((ConstraintLayout.LayoutParams) card.getLayoutParams()).setMarginEnd(marginInPixels);
    }

    /**
     * Sets one alpha on the example sentence, its translation and the separator together; the
     * popup card branch of bind sets it to fully opaque.
     */
    public void setExampleSentenceViewsAlpha(float alpha) {
        exampleSentenceTranslation.setAlpha(alpha);
        exampleSentence.setAlpha(alpha);
        separator.setAlpha(alpha);
    }

    public void setFallbackAdvertisementTextSizesForSmallScreens() {
        if (fallbackAdTitle != null && fallbackAdMessage != null) {
            fallbackAdTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._14ssp));
            fallbackAdMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._12ssp));
        }
    }

    /**
     * Runs off the UI thread; outside sample lessons it sends the current favourite state, and on
     * failure flips the flag back and redraws the icon to undo the optimistic toggle.
     */
    @Background
    protected void setFavouriteExpression() {
        if (!isSampleLesson()) {
            webServerService.setFavouriteExpression(expressionDTO.getId(), new Callback<ExpressionDTO>() {
                @Override
                public void success(ExpressionDTO expressionDTO, Response response) {
                    Log.d(TAG, "success");
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.d(TAG, "failure");
                    if (expressionDTO != null) {
                        expressionDTO.setFavourite(!expressionDTO.isFavourite());
                        bindFavIcon(expressionDTO.isFavourite());
                    }
                }
            });
        }
    }

    /**
     * Shows the spinner in place of the play button unless the play was started for a short or
     * repeated play.
     */
    public void setLoadingState(boolean isStartedForTrueOrFalse) {
        if (!isStartedForTrueOrFalse) {
            playAudio.setVisibility(GONE);
            loadingView.setVisibility(VISIBLE);
        }
    }

    /**
     * Disabling shows the inactive icon and removes the click handler from both the play button
     * and the header image; enabling puts the stored handler back on both.
     */
    public void setPlayButtonEnabledOrDisabled(boolean shouldEnable) {
        if (playAudio != null) {
            playAudio.setImageResource(shouldEnable ? getPlayIconResource() : getInactivePlayIconResource());
            playAudio.setOnClickListener(shouldEnable ? playClickHandler : null);
            headerImage.setOnClickListener(shouldEnable ? playClickHandler : null);
        }
    }

    /**
     * Pause icon while playing, with the spinner hidden.
     */
    @UiThread
    public void setPlayState() {
        playAudio.setImageResource(getPauseIconResource());
        playAudio.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        Log.d("AUDIO-->", "setPlayState: start");
    }

    public void setPlayVisibility(boolean playVisibility) {
        if (!playVisibility) {
            playAudio.setVisibility(GONE);
        } else {
            playAudio.setVisibility(VISIBLE);
        }
    }

    /**
     * Must be set for the recognition callbacks and result colouring to do anything; each of those
     * returns early while it is null.
     */
    public void setPronunciationLessonManager(PronunciationLessonManager pronunciationLessonManager) {
        this.pronunciationLessonManager = pronunciationLessonManager;
    }

    public void setSourceReference(String exampleText, List<String> referenceList, final List<String> expressionSource, TextView message) {
        SpannableString spannableString = new SpannableString(exampleText);

        for (int i = 0; i < referenceList.size(); i++) {
            boolean contains = exampleText.contains(referenceList.get(i));

            final int counter = i;
            if (contains) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        // The text is set before the guard, so a tap while the popup is showing
                        // replaces its text without starting another animation.
                        referenceText.setText(expressionSource.get(counter));
                        if (!isExpressionShowing) {
                            isExpressionShowing = true;
                            // Raises the popup's elevation so it draws above the other card
                            // content.
                            referenceContainer.setZ(5);
                            // Starts the popup fully offset and transparent, then animates it to
                            // half the offset and full opacity.
                            referenceContainer.animate().alpha(1f).translationY(getResources().getDimension(R.dimen.ExpressionDetails_referenceContainer_translationY) / 2).setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {
                                    referenceContainer.setVisibility(VISIBLE);
                                    referenceContainer.setAlpha(0f);
                                    referenceContainer.setTranslationY(getResources().getDimension(R.dimen.ExpressionDetails_referenceContainer_translationY));
                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {
                                }
                            }).setDuration(ANIM_TIME).start();

                            // Interval equals total time, so there are no useful ticks; onFinish
                            // hides the popup 3 seconds after it was shown.
                            new CountDownTimer(3000, 3000) {
                                public void onTick(long millisUntilFinished) {
                                }

                                public void onFinish() {
                                    referenceContainer.animate().alpha(0f).translationY(getResources().getDimension(R.dimen.ExpressionDetails_referenceContainer_translationY)).setListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animator) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animator) {
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animator) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animator) {
                                        }
                                    }).setDuration(ANIM_TIME).start();
                                    // The flag clears as soon as the hide animation starts, so a
                                    // tap during the fade starts a new show.
                                    isExpressionShowing = false;
                                }
                            }.start();
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint textPaint) {
                        textPaint.setUnderlineText(true);
                    }
                };
                spannableString.setSpan(clickableSpan, exampleText.indexOf(referenceList.get(i)),
                        exampleText.indexOf(referenceList.get(i)) + referenceList.get(i).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // LinkMovementMethod is what passes taps to the ClickableSpans, and the transparent
        // highlight stops the tapped text from being tinted.
        message.setText(spannableString);
        message.setHighlightColor(Color.TRANSPARENT);
        message.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setStartMarginForCard(int marginInPixels) {
        ((ConstraintLayout.LayoutParams) card.getLayoutParams()).setMarginStart(marginInPixels);
    }

    /**
     * Play icon with the spinner hidden; used for both a manual pause and the end of playback.
     */
    @UiThread
    public void setStopState() {
        playAudio.setImageResource(getPlayIconResource());
        playAudio.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        Log.d("AUDIO-->", "setPlayState: stop");
    }

    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
    }

    /**
     * Moves the card to the given bias unless it equals the default bias, then shows the fallback
     * panel and the full-opacity hint. The flag that blocks a late ad is set only when
     * cardContainer exists.
     */
    public void showFallbackAdvertisement(float cardBias) {
        Log.d("BIAS", "Set card vertical bias for advertisement:" + cardBias);
        if (cardBias != DEFAULT_CARD_BIAS) {
            setCardVerticalBias(cardBias);
        }

        if (cardContainer != null) {
            Log.d("BIAS", "fallbackActive set to true");
            fallbackActive = true;
            fallbackAdvertisement.setVisibility(VISIBLE);
            advertisementProgressBar.setVisibility(GONE);
            advertisementHint.setVisibility(VISIBLE);
            advertisementHint.setAlpha(1f);
        }
    }

    public void showShopHint() {
        animateShopButtonAndHint(0f, 1f);
    }

    /**
     * The argument describes the current state: true means the translation is showing, so the
     * expression comes back; false shows the translation. Either way the text is plain, without
     * the size and colour spans from bind.
     */
    @UiThread
    public void showTranslation(boolean wasOnTranslation) {
        if (expressionDTO != null) {
            if (wasOnTranslation) {
                word.setText(expressionDTO.getExpression());
            } else {
                word.setText(expressionDTO.getTranslatedExpression());
            }
        }
    }

    /**
     * Shows the play icon and stops whatever the shared audio manager is playing, not only this
     * view's asset.
     */
    public void stopAudio() {
        if (expressionDTO != null) {
            Log.d("AUDIO!", "stop: " + getAudio(expressionDTO));
            setStopState();
            getAudioManager().stopCurrent();
        }
    }

    /**
     * Shows the full translation in a long toast when the translated word is tapped.
     */
    @Click(R.id.translatedWord)
    void translatedWordClick() {
        if (expressionDTO != null) {
            Toast.makeText(getContext(), expressionDTO.getTranslatedExpression(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Set on a card by the three-argument buildForCard; NONE is the default.
     */
    public enum CardType {
        TRUE,
        FALSE,
        NONE
    }

    /**
     * Chooses the layout in bind: POPUP and PRONUNCIATION_CARD show translation details, CARD
     * shows only the expression, and ADVERTISEMENT replaces the card content with an ad.
     */
    public enum ViewType {
        POPUP,
        CARD,
        ADVERTISEMENT,
        PRONUNCIATION_CARD
    }
}
