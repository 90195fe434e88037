/*
 * Shows a full-screen hint overlay that the user dismisses by tapping. In DEFAULT mode, initUi
 * chooses the text by messageCode: code 1 maps level to a profile message, code 2 maps level to a
 * word-count message, and any other code shows message as HTML. In TEST_INFO mode, message is a
 * key looked up under the TestInfo. prefix. A text-and-video pair shows an embedded YouTube
 * player, a text alone is shown with extraMessage inserted, and if neither exists message itself
 * is shown. exit fades the root out and finishes the activity when the fade ends.
 */
package com.application.xeropan;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.core.ResourceManager;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.models.content.ContentAssetModel;
import com.application.xeropan.models.enums.ImageHintType;
import com.application.xeropan.models.tests.TestAssetDTO;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.YouTubePlayer;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_overlay)
public class OverlayActivity extends XActivity
{

    /**
     * Chooses the branch that initUi takes; DEFAULT applies when no mode extra is supplied.
     */
    public enum Mode
    {
        DEFAULT,
        TEST_INFO
    }

    @ViewById
    PercentRelativeLayout root;

    @ViewById
    TextView hint;

    @ViewById
    TextView videoHint;

    @ViewById
    LinearLayout imageHintContainer;

    @ViewById
    PercentRelativeLayout simpleTextContainer;

    @ViewById
    PercentRelativeLayout videoContainer;

    @ViewById
    FrameLayout youtube;

    @Extra
    String message;

    @Extra
    String extraMessage;

    @Extra
    int level;

    @Extra
    int messageCode;

    @Bean
    ResourceManager resourceManager;

    @Extra
    Mode mode = Mode.DEFAULT;

    private List<ImageHintType> imageHints;

    /**
     * Set only in the TEST_INFO video branch; exit clears it and nulls it, so a second tap skips
     * the clear.
     */
    private YouTubePlayer youTubePlayer;

    public OverlayActivity() {
    }

    /**
     * The bands are half-open. For example, words = 7 fails < 7 and passes < 12, giving
     * profile_message_3; 25 or more gives profile_message_6.
     */
    private void setProfileMessage(int words) {
        if (words < 3) {
            hint.setText(getString(R.string.profile_message_1));
        } else if (words < 7) {
            hint.setText(getString(R.string.profile_message_2));
        } else if (words < 12) {
            hint.setText(getString(R.string.profile_message_3));
        } else if (words < 18) {
            hint.setText(getString(R.string.profile_message_4));
        } else if (words < 25) {
            hint.setText(getString(R.string.profile_message_5));
        } else{
            hint.setText(getString(R.string.profile_message_6));
        }
    }
    /**
     * Same banding by level: 299 gives word_learner_message_1, 1000 gives word_learner_message_3,
     * and 5000 or more gives word_learner_message_6.
     */
    private void setWordsMessage(int level) {
        if (level < 300) {
            hint.setText(getString(R.string.word_learner_message_1));
        } else if (level < 1000) {
            hint.setText(getString(R.string.word_learner_message_2));
        } else if (level < 2000) {
            hint.setText(getString(R.string.word_learner_message_3));
        } else if (level < 3500) {
            hint.setText(getString(R.string.word_learner_message_4));
        } else if (level < 5000) {
            hint.setText(getString(R.string.word_learner_message_5));
        } else {
            hint.setText(getString(R.string.word_learner_message_6));
        }
    }



    /**
     * A tap on the backdrop or on either hint view dismisses the overlay.
     */
    @Click({R.id.root, R.id.hint, R.id.videoHint})
    public void exit(){
        AnimatorSet animatorSet = new AnimatorSet();


        // Fades root's alpha from the value read now down to 0 over 200 ms at constant speed.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(root, "alpha", root.getAlpha(), 0f);

        objectAnimator.setInterpolator(new LinearInterpolator());

        objectAnimator.setDuration(200);

        animatorSet.play(objectAnimator);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                root.setAlpha(1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // finish runs only when the fade completes, so the overlay stays on screen until
                // it is fully transparent. A cancelled animation does not finish the activity.
                OverlayActivity.this.finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animatorSet.start();

        // The player is released at once, while the fade is still running, rather than after it
        // ends.
        if(youTubePlayer != null){
            youTubePlayer.clear();
            youTubePlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the click listeners from hint and root before the base teardown runs.
        hint.setOnClickListener(null);
        root.setOnClickListener(null);
        super.onDestroy();
    }

    @AfterViews
    public void initUi() {
        if(mode.equals(Mode.DEFAULT)) {
            simpleTextContainer.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.GONE);

            // messageCode decides how level is read: code 1 passes it to setProfileMessage, code 2
            // passes it to setWordsMessage, and any other code ignores level and shows message.
            if (messageCode == 1) {
                setProfileMessage(level);
            } else if(messageCode == 2){
                setWordsMessage(level);
            }else{
                hint.setText(Html.fromHtml(message));
            }
        }else{
            // Both ids come from the learning-language-aware lookup; the checks below treat 0 as
            // "no such string", and that picks the branch.
            int testInfoMessageStringResId = resourceManager.getStringResIdRespectingLearningLanguage(this, "TestInfo.", message);
            int testInfoMessageVideoStringResId = resourceManager.getStringResIdRespectingLearningLanguage(this, "TestInfo.", message + "_video");

            // Video mode needs both the text string and the _video string. The _video string
            // becomes the player's asset and the text becomes videoHint.
            if(testInfoMessageVideoStringResId != 0 && testInfoMessageStringResId != 0){
                youTubePlayer = new YouTubePlayer(this);
                youtube.addView(youTubePlayer);

                youTubePlayer.setBackgroundColor(0x00000000);
                youTubePlayer.bind(new ContentAssetModel(new TestAssetDTO(getResources().getString(testInfoMessageVideoStringResId))));

                videoHint.setText(Html.fromHtml(getResources().getString(testInfoMessageStringResId)));

                simpleTextContainer.setVisibility(View.GONE);
                videoContainer.setVisibility(View.VISIBLE);
            }else if(testInfoMessageStringResId != 0){
                String messageStr = getResources().getString(testInfoMessageStringResId);

                // extraMessage is decoded from HTML to plain text before it replaces the
                // {{content}} placeholder. The combined string is then parsed as HTML again.
                if(extraMessage != null) {
                    messageStr = messageStr.replace("{{content}}", Html.fromHtml(extraMessage).toString());
                }

                hint.setText(Html.fromHtml(messageStr));

                simpleTextContainer.setVisibility(View.VISIBLE);
                videoContainer.setVisibility(View.GONE);
            }else{
                // Fallback when no TestInfo string exists for the key: the key text in message is
                // itself shown as HTML.
                hint.setText(Html.fromHtml(message));
            }
        }

        // Waits for the first layout pass and then removes itself, so it runs only once. On
        // notched screens, the overlay colour moves from root to the window's decor view, and root
        // becomes transparent.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(root != null) {
                    root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (UiUtils.hasNotch(OverlayActivity.this)) {
                        getWindow().getDecorView().setBackground(new ColorDrawable(getResources().getColor(R.color.activity_overlay_color)));
                        root.setBackground(new ColorDrawable(getResources().getColor(R.color.transparent)));
                    }
                }
            }
        });

    }

}
