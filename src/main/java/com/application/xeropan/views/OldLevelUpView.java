/*
 * Shows a full-screen celebration after a lesson for a rank-up, a level-up or a finished island
 * certificate, then hands control back through a click listener. A bind call records the evolution
 * type, sets texts and flare images for that type, and starts one of two paths. Rank and level ups
 * load the profile picture, bind it into the shared user image, move and scale it to the centre,
 * then reveal the next button. Certificates spin a star in, then on the first next tap switch to a
 * sharing phase with a Facebook share flow. The nextEnabled and endingEnabled flags, set by
 * animation callbacks, decide what each next tap does, and showEndScene fades the view out and
 * resets the bound state.
 */
package com.application.xeropan.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.EffectManager;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.models.ProfileFragmentVM;
import com.application.xeropan.models.dto.CertificationShareDTO;
import com.application.xeropan.models.dto.IslandCompletedDTO;
import com.application.xeropan.models.dto.LevelDTO;
import com.application.xeropan.models.dto.RankDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.models.responses.LessonResultResponse;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.net.AnalyticsManager_;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.profile.view.SharedUserCircularImage;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.UiUtils;
import com.badoo.mobile.util.WeakHandler;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EViewGroup(R.layout.view_level_up_old)
public class OldLevelUpView extends LinearLayout {

    private static final String TAG = OldLevelUpView.class.getSimpleName();

    /**
     * Chooses the screen's branch; NONE matches no case in either switch, so it only gets the
     * shared setup.
     */
    public static enum EvolutionType {
        RANK_UP, LEVEL_UP, CERT, NONE
    }

    /**
     * Callback into the host, fired from showEndScene before the fade-out starts.
     */
    public interface EvolutionClickListener {
        public void nextClicked();
    }

    @App
    XeropanApplication app;

    @ViewById
    FrameLayout titleBar;

    @ViewById
    LinearLayout topTextContainer;

    @ViewById
    RelativeLayout root;

    @ViewById
    RelativeLayout contentContainer;

    @ViewById
    FrameLayout imageContainer;

    @ViewById
    TextView rankOrLevelUpText;

    @ViewById ImageView flareLayer1;

    @ViewById ImageView flareLayer2;

    @ViewById
    RelativeLayout certContainer;

    @ViewById
    ImageView pergamen;

    @ViewById ImageView star;


    @ViewById
    SharedUserCircularImage sharedUserImageLevelUp;

    @ViewById
    TextView congratulationText;

    @ViewById
    LinearLayout rankUpContainer;

    @ViewById
    TextView oldRank;

    @ViewById
    TextView newRank;

    @ViewById
    ImageView rankUpArrow;

    @ViewById
    LinearLayout ctaButton;

    @ViewById
    Button nextButton;

    @ViewById
    Button nextWithoutSharing;

    @ViewById
    TextView certText;

    @ViewById
    RelativeLayout facebookShareButton;

    @ViewById
    CircularProgressView progressView;

    @ViewById
    TextView shareOnFacebookText;

    @ViewById
    LinearLayout sharingContainer;

    @ViewById
    TextView tapForContinueText;


    /**
     * Base animation length in milliseconds, used for fades, the star spin and the delay before
     * the star screen's next button appears.
     */
    protected static final int ANIM_TIME = 500;
    /**
     * How long the rank-up container stays up, in milliseconds, before it gives way to the next
     * button.
     */
    protected static final int DELAY_ANIM_TIME = 3000;
    /**
     * Delay before each certificate and star swap; 0 for the first swap, then raised to ANIM_TIME
     * * 4 = 2000 ms.
     */
    protected int switchAnimTime = 0;
    protected LessonResultResponse lessonResult;
    protected EvolutionClickListener clickListener;
    /**
     * nextEnabled gates the certificate screen's first next tap, which moves it to the sharing
     * phase; endingEnabled gates the tap that closes the screen.
     */
    protected boolean nextEnabled = true, endingEnabled;
    protected WeakHandler weakHandler;
    protected EvolutionType evolutionType;
    /**
     * Cleared while a share request or dialog is pending, so repeated taps on the share button
     * start no second request.
     */
    protected boolean facebookShareEnabled = true;

    @Bean
    WebServerService webServerService;

    private ShareDialog shareDialog;


    public OldLevelUpView(Context context) {
        super(context);
    }

    public OldLevelUpView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public OldLevelUpView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Runs once the views are injected, so the handler exists before any bind schedules delayed
     * work on it.
     */
    @AfterViews
    void init() {
        weakHandler = new WeakHandler();
        // On tablets the image container is set to a fixed square of the _60sdp dimension.
        if(UiUtils.isTablet(getContext())){
            imageContainer.getLayoutParams().width =  Math.round(getResources().getDimension(R.dimen._60sdp));
            imageContainer.getLayoutParams().height =  Math.round(getResources().getDimension(R.dimen._60sdp));
        }
    }


    /**
     * Entry point for real lesson results: keeps the listener and result, which the certificate
     * title and share flow read later, then binds the result's user without mock data.
     */
    public void bind(LessonResultResponse lessonResult, EvolutionType evolutionType, EvolutionClickListener clickListener){
        this.clickListener = clickListener;
        this.lessonResult = lessonResult;
        bind(lessonResult.getUser(), evolutionType, false);
    }


    /**
     * Drops the listener, result and type; after this nextClicked takes its non-certificate branch
     * and showEndScene notifies no one.
     */
    public void clear(){
        clickListener = null;
        lessonResult = null;
        evolutionType = null;
    }

    /**
     * Sets texts and flare images for the type; the rank-up and certificate cases use gold flares,
     * level-up uses silver.
     */
    protected void setUpUiAccordingToEvolutionType(EvolutionType evolutionType, UserDTO user){
        switch (evolutionType){

            case RANK_UP:
                certText.setVisibility(GONE);
                flareLayer1.setImageResource(R.drawable.gold_background);
                flareLayer2.setImageResource(R.drawable.gold_background2);
                rankOrLevelUpText.setText(R.string.LevelUpView_RankUp);
                rankOrLevelUpText.setTextSize(TypedValue.COMPLEX_UNIT_SP,getResources().getDimension(R.dimen._17ssp));
                newRank.setText(user.getLevel().getRank().getName());
                oldRank.setText(user.getLevel().getOldRank().getName());
                // When the old rank has no name text the arrow is hidden, leaving only the new
                // rank shown.
                if(oldRank.getText().equals(""))
                    rankUpArrow.setVisibility(GONE);
                break;
            case LEVEL_UP:
                flareLayer1.setImageResource(R.drawable.silver_background);
                flareLayer2.setImageResource(R.drawable.silver_background2);
                rankOrLevelUpText.setText(R.string.LevelUpView_LevelUp);
                rankOrLevelUpText.setTextSize(TypedValue.COMPLEX_UNIT_SP,getResources().getDimension(R.dimen._17ssp));
                certText.setVisibility(GONE);

                break;
            case CERT: {
                // The share dialog is built only here, so the share flow needs the certificate
                // type and a context that is an Activity, or this cast throws.
                shareDialog = new ShareDialog((Activity) getContext());

                // The certificate text is set but kept hidden; animateStarScreenToSecondPhase
                // fades it in.
                certText.setVisibility(GONE);
                flareLayer1.setImageResource(R.drawable.gold_background);
                flareLayer2.setImageResource(R.drawable.gold_background2);
                rankOrLevelUpText.setText(lessonResult.getIslandCompleted().getDescription());
                certText.setText(getResources().getString(R.string.LevelUpView_Cert_Saved_Settings));
                break;
            }
        }
    }


    /**
     * Scales the star from 0 to 1 while turning it a full 360 degrees, all three together over
     * ANIM_TIME with ease-in-out timing.
     */
    private void animateStarIn(){
        ObjectAnimator scaleStarAnimatorX = ObjectAnimator.ofFloat(star, "scaleX", 0f, 1f);
        ObjectAnimator scaleStarAnimatorY = ObjectAnimator.ofFloat(star, "scaleY", 0f, 1f);
        ObjectAnimator rotateStar = ObjectAnimator.ofFloat(star, LinearLayout.ROTATION, 0f, 360f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIM_TIME);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.play(scaleStarAnimatorX).with(scaleStarAnimatorY).with(rotateStar);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animator) {
                // Start callback: the certificate container, flares and title fade in with the
                // star, and the sound plays only if lesson sounds are on in settings.
                AnimationHelper.alphaFadeInAnimation(certContainer, ANIM_TIME);
                startBackGroundRotation();
                if (app.getSettings().getLessonSoundsEnabled()) {
                    EffectManager.playResource(getContext(), R.raw.level_rank_certificate);
                }
            }

            @Override
            public void onAnimationEnd(final Animator animator) {
                // Half a second after the spin ends the next button fades in, and only when that
                // fade ends is nextEnabled set, which nextClicked reads.
                if(weakHandler != null)
                    weakHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AnimationHelper.alphaFadeInAnimation(nextButton, ANIM_TIME, new AnimationHelper.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    nextEnabled = true;
                                }
                            });
                        }
                    }, ANIM_TIME);
            }

            @Override
            public void onAnimationCancel(final Animator animator) {}
            @Override
            public void onAnimationRepeat(final Animator animator) {}
        });
        animatorSet.start();
    }

    /**
     * Second certificate phase: sets endingEnabled so the next tap can end the screen, swaps the
     * next button for the sharing container, changes the title and starts the star and certificate
     * swapping.
     */
    private void animateStarScreenToSecondPhase(){
        endingEnabled = true;
        AnimationHelper.alphaFadeInAnimation(certText);
        AnimationHelper.alphaFadeOutAnimation(nextButton);
        AnimationHelper.alphaFadeInAnimation(sharingContainer, ANIM_TIME);
        rankOrLevelUpText.setText(getResources().getString(R.string.LevelUpView_Cert_reward));
        rankOrLevelUpText.setTextSize(TypedValue.COMPLEX_UNIT_SP,getResources().getDimension(R.dimen._17ssp));
        rankOrLevelUpText.requestLayout();
        startSwitchingCertAndStarImage();
    }


    /**
     * Falls back to the silhouette drawable when no bitmap arrived; if that decode throws, the
     * null bitmap is passed on as is.
     */
    private void handleImageLoaded(final UserDTO finalUser, Bitmap bitmap) {
        if(bitmap == null) {
            try {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.profil_siluett);
            } catch (Exception e){
                //failedImageLoad
            }
        }
        // Movement only starts once the shared image reports its binding is done.
        sharedUserImageLevelUp.bindWithSmallIcon(bitmap,finalUser.getLevel(), SharedUserCircularImage.Size.EXTRA_LARGE, new SharedUserCircularImage.BindingDoneCallback() {
            @Override
            public void done() {
                startUiAnimations(finalUser, evolutionType);
            }
        }, false);
    }


    /**
     * Prepares the view for a type; with mock set it fills in a sample certificate and alters the
     * user's ranks and level so the screen can be shown without a lesson result.
     */
    public void bind(UserDTO user, final EvolutionType evolutionType, boolean mock){

        this.evolutionType = evolutionType;
        root.setVisibility(VISIBLE);
        // Autosize type 1 is uniform scaling. The title scales between 3ssp and 8ssp in steps of
        // 1, with the sizes given in pixels.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(congratulationText, 1);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(rankOrLevelUpText, (int) getResources().getDimension(R.dimen._3ssp), (int) getResources().getDimension(R.dimen._8ssp), 1, TypedValue.COMPLEX_UNIT_PX);

        // The other texts use the default uniform autosize settings.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(newRank, 1);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(oldRank, 1);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(certText, 1);
        // Built from the user as passed in, before the mock branch; the profile image address
        // comes from it.
        final ProfileFragmentVM profileFragmentVM = user.buildProfileFragmentVM();
        if(mock) {
            final UserDTO finalUser = getMockUser(user);
            lessonResult = new LessonResultResponse();
            lessonResult.setIslandCompleted(new IslandCompletedDTO());
            lessonResult.getIslandCompleted().setDescription("Ez egy elég hosszú teszt üzenet");
            lessonResult.getIslandCompleted().setUserIslandHash("33B0EDCC694CC0CF");
            lessonResult.getIslandCompleted().setCertificatePreview("http://certificates.example/certifications/33B0EDCC694CC0CF");
            user = finalUser;
        }

        setUpUiAccordingToEvolutionType(evolutionType,user);
        // Copied into a final local because the image loader and binding callbacks capture it.
        final UserDTO finalUser = user;

        // Certificates skip the profile picture and go straight to the star; every other type
        // loads the picture first.
        if(!evolutionType.equals(EvolutionType.CERT)){
            if(profileFragmentVM.getProfileImage() != null) {
                // Loads without a target view at 250 by 250 with crop scaling; failure and success
                // both end in handleImageLoaded, while cancel leads nowhere.
                ImageLoader.getInstance().displayImage(profileFragmentVM.getProfileImage(), new NonViewAware(new ImageSize(250, 250), ViewScaleType.CROP), new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        handleImageLoaded(finalUser, null);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        handleImageLoaded(finalUser, bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
            } else {
                // No profile image address: the silhouette is used directly.
                handleImageLoaded(finalUser, null);
            }
        } else {
            animateStarIn();
        }

    }

    /**
     * Changes the given user in place and returns it: sets gold and bronze sample ranks, copies
     * the level to oldLevel and adds one, so level 4 becomes oldLevel 4, level 5.
     */
    protected UserDTO getMockUser(UserDTO user){
        user.getLevel().setRank(new RankDTO());
        user.getLevel().setOldRank(new RankDTO());
        user.getLevel().getRank().setMedal("gold");
        user.getLevel().getRank().setLevel("master");
        user.getLevel().getRank().setName("Arany Mester");
        user.getLevel().getOldRank().setName("Arany Haladó");
        user.getLevel().getOldRank().setMedal("bronze");
        user.getLevel().getOldRank().setLevel("beginner");
        user.getLevel().setOldLevel(user.getLevel().getLevel());
        user.getLevel().setLevel(user.getLevel().getLevel()+1);
        return user;
    }

    /**
     * Turns the two flare layers in opposite directions with endless rotations, then fades them
     * and the top text in.
     */
    final void startBackGroundRotation(){
        Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.infinite_rotate);
        flareLayer1.startAnimation(rotate);
        Animation rotate2 = AnimationUtils.loadAnimation(getContext(), R.anim.infinite_rotate_reverse);
        flareLayer2.startAnimation(rotate2);
        AnimationHelper.alphaFadeInAnimation(flareLayer1, ANIM_TIME);
        AnimationHelper.alphaFadeInAnimation(flareLayer2, ANIM_TIME);
        AnimationHelper.alphaFadeInAnimation(topTextContainer, ANIM_TIME);
    }

    /**
     * Moves the user image from its current translation to the centre while scaling it from 0.4 to
     * 1.
     */
    private void startUiAnimations(final UserDTO user, final EvolutionType evolutionType) {
        sharedUserImageLevelUp.setVisibility(VISIBLE);
        root.setVisibility(VISIBLE);
        AnimatorSet transitionAnimatorSet = new AnimatorSet();
        // Y target is half the root height minus the image size; with root height 1600 and size
        // 200 that gives 800 - 200 = 600. Needs root already laid out, or the target is based on
        // zero.
        ObjectAnimator moveYAnimator = ObjectAnimator.ofFloat(sharedUserImageLevelUp, "translationY",
                sharedUserImageLevelUp.getTranslationY(),
                ((float) (root.getHeight()/2 - (sharedUserImageLevelUp.getGeneralUserImageSize()))));
        // X target centres the image and subtracts a small gap; root width 1000, image width 200,
        // gap 16 gives 500 - 100 - 16 = 384.
        ObjectAnimator moveXAnimator = ObjectAnimator.ofFloat(sharedUserImageLevelUp, "translationX",
                sharedUserImageLevelUp.getTranslationX(),
                (float) (root.getWidth()/2 - (sharedUserImageLevelUp.getGeneralUserImageWidth()/2) - getResources().getDimension(R.dimen.gap_mid_small)));
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(sharedUserImageLevelUp, "scaleX", 0.4f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(sharedUserImageLevelUp, "scaleY", 0.4f, 1f);

        transitionAnimatorSet.setDuration(ANIM_TIME);
        transitionAnimatorSet.play(moveYAnimator).with(scaleXAnimator).with(scaleYAnimator).with(moveXAnimator);
        transitionAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animator) {
                startBackGroundRotation();
            }
            @Override
            public void onAnimationEnd(final Animator animator) {

                // CERT never arrives here, since bind sends it to animateStarIn, so its case does
                // nothing.
                switch (evolutionType){
                    case CERT:
                        break;
                    case RANK_UP:
                        // Rank-up: the rank container fades in, then the level animation starts;
                        // after DELAY_ANIM_TIME the container fades out and the next button fades
                        // in, which sets endingEnabled.
                        AnimationHelper.alphaFadeInAnimation(rankUpContainer, new AnimationHelper.OnAnimationEndListener() {
                            @Override
                            public void onAnimationEnd() {
                                startLevelUpAnimation(user.getLevel());
                            }
                        });
                        // Without the handler the next button never appears on the rank-up path.
                        if(weakHandler != null) {
                            weakHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AnimationHelper.alphaFadeOutAnimation(rankUpContainer, ANIM_TIME);
                                    AnimationHelper.alphaFadeInAnimation(nextButton, ANIM_TIME, new AnimationHelper.OnAnimationEndListener() {
                                        @Override
                                        public void onAnimationEnd() {
                                            endingEnabled = true;
                                        }
                                    });
                                }
                            }, DELAY_ANIM_TIME);
                        }
                        break;
                    case LEVEL_UP:
                        // Level-up shows the next button and runs the level animation together;
                        // endingEnabled is set once the button fade ends.
                        AnimationHelper.alphaFadeInAnimation(nextButton, new AnimationHelper.OnAnimationEndListener() {
                            @Override
                            public void onAnimationEnd() {
                                endingEnabled = true;
                            }
                        });

                        startLevelUpAnimation(user.getLevel());
                        break;
                }

            }
            @Override
            public void onAnimationCancel(final Animator animator) {}
            @Override
            public void onAnimationRepeat(final Animator animator) {}
        });
        transitionAnimatorSet.start();
    }

    /**
     * Passes the level to the shared image, which draws the level change.
     */
    void startLevelUpAnimation(LevelDTO level) {
        sharedUserImageLevelUp.startLevelUpAnimation(level);
    }

    /**
     * Asks the server to share the island certificate, then opens the Facebook share dialog on the
     * certificate preview address.
     */
    @Click(R.id.facebookShareButton)
    void facebookShareClicked(){
        if(facebookShareEnabled) {
            // Spinner goes on first, which also blocks further taps until a failure, cancel or
            // error turns it off.
            setFacebookShareButtonLoading(true);
            // A failure while tracking the analytics event is ignored so it cannot stop the share.
            try {
                AnalyticsManager_.getInstance_(getContext()).trackEvent(AnalyticsManager.CTAEvent.SHARE_RESULT);
            } catch (Exception e){

            }
            webServerService.shareCertification(lessonResult.getIslandCompleted().getUserIslandHash(), new Callback<CertificationShareDTO>() {
                @Override
                public void success(CertificationShareDTO certificationShareDTO, Response response) {
                    // The dialog opens only when the server reports success and the SDK can show
                    // link content.
                    if (certificationShareDTO.isSuccess() && ShareDialog.canShow(ShareLinkContent.class)) {
                        // Results come back through the host activity's callback manager, so the
                        // context must be an XActivity.
                        shareDialog.registerCallback(((XActivity) getContext()).getCallbackManager(), new FacebookCallback<Sharer.Result>() {
                            @Override
                            public void onSuccess(Sharer.Result result) {
                                // A finished share swaps the sharing container for the next button
                                // and lets the next tap end the screen.
                                AnimationHelper.alphaFadeOutAnimation(sharingContainer);
                                AnimationHelper.alphaFadeInAnimation(nextButton);
                                endingEnabled = true;
                            }

                            @Override
                            public void onCancel() {
                                setFacebookShareButtonLoading(false);
                            }

                            @Override
                            public void onError(FacebookException error) {
                                setFacebookShareButtonLoading(false);
                            }
                        });

                        ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(lessonResult.getIslandCompleted().getCertificatePreview())).build();
                        shareDialog.show(content);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    setFacebookShareButtonLoading(false);
                }
            });
        }
    }


    /**
     * On the certificate screen the first tap after the star appears moves to the sharing phase
     * and later taps end the screen; other types end only once endingEnabled is set.
     */
    @Click(R.id.nextButton)
    void nextClicked(){
        if( evolutionType != null && evolutionType.equals(EvolutionType.CERT)) {
            if(nextEnabled) {
                nextEnabled = false;
                animateStarScreenToSecondPhase();
            } else if(endingEnabled)
                showEndScene();
        } else {
            if(endingEnabled)
                showEndScene();
        }
    }

    @  Click
    void nextWithoutSharingClicked(){
        showEndScene();
    }


    /**
     * Does nothing before the spinner and label views exist; otherwise shows one of them and sets
     * facebookShareEnabled to the opposite of loading.
     */
    public void setFacebookShareButtonLoading(boolean loading) {
        if (progressView != null && shareOnFacebookText != null) {
            facebookShareEnabled = !loading;
            progressView.setVisibility(loading ? VISIBLE : GONE);
            shareOnFacebookText.setVisibility(loading ? GONE : VISIBLE);
        }
    }


    // Keeps alternating between the certificate and the star image.
    private void startSwitchingCertAndStarImage() {
        // Each cycle schedules the next from its fade end callbacks, so the swapping goes on while
        // the handler exists.
        if (weakHandler != null) {
            weakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    switchAnimTime = ANIM_TIME * 4;
                    // Which way to swap follows the star's visibility: a visible star fades out
                    // under the certificate, otherwise the certificate fades out and the star
                    // returns.
                    if (star.getVisibility() == VISIBLE) {
                        AnimationHelper.alphaFadeInAnimation(pergamen, ANIM_TIME);
                        AnimationHelper.alphaFadeOutAnimation(star, ANIM_TIME, new AnimationHelper.OnAnimationEndListener() {
                            @Override
                            public void onAnimationEnd() {
                                startSwitchingCertAndStarImage();
                            }
                        });
                    } else {
                        AnimationHelper.alphaFadeOutAnimation(pergamen, ANIM_TIME, new AnimationHelper.OnAnimationEndListener() {
                            @Override
                            public void onAnimationEnd() {
                                // The certificate is set invisible after its fade so it stays
                                // hidden under the star.
                                pergamen.setVisibility(INVISIBLE);
                            }
                        });
                        AnimationHelper.alphaFadeInAnimation(star, ANIM_TIME, new AnimationHelper.OnAnimationEndListener() {
                            @Override
                            public void onAnimationEnd() {
                                startSwitchingCertAndStarImage();
                            }
                        });
                    }
                }
            }, switchAnimTime);
        }
    }

    @UiThread
    void showEndScene(){
        // The host is told first, so it acts while the fade-out still runs.
        if(clickListener != null)
            clickListener.nextClicked();
        AnimationHelper.alphaFadeOutAnimation(root, ANIM_TIME, new AnimationHelper.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                // After the fade the root stops taking focus and clicks and is removed from
                // layout; clear then drops the bound state, so a later bind must supply it again.
                root.setFocusable(false);
                root.setClickable(false);
                root.setVisibility(GONE);

                clear();
            }
        });
    }

}
