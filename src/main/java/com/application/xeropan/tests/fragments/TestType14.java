/*
 * Picture-choice test: four image cards show the test options and a text switcher shows the
 * expression of the correct option, possibly translated. initMain fills the cards in order from
 * the first four test options and sets a click handler that marks one card as chosen and lightens
 * its overlay. onClickCheck then grades that choice once: it disables the cards, tints the chosen
 * overlay green or red, records the result, sets the status, notifies the motivation controller
 * and marks the test solved. translate switches the text between original and translation,
 * showCorrectAnswer fills the correction popup, and clear detaches listeners and drops views.
 */
package com.application.xeropan.tests.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.core.XeropanHelper;
import com.application.xeropan.core.event.WrongAnswerSelected;
import com.application.xeropan.models.dto.AssetDTO;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.models.tests.TestOptionsDTO;
import com.application.xeropan.tests.view.TestCorrectionPopupView;
import com.application.xeropan.tests.view.TestType14Item;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.Checker;
import com.application.xeropan.views.TestDescription;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.test_type_14_layout)
public class TestType14 extends TestFragment {
    /**
     * Ripple length in milliseconds given to each card.
     */
    private static final int RIPPLE_DURATION = 200;
    /**
     * Duration in milliseconds of the overlay tint change after checking.
     */
    private static final int COLOR_CHANGE_ANIM_TIME = 100;

    @ViewById
    PercentRelativeLayout rootLayout;

    @ViewById
    RelativeLayout overlay1;
    @ViewById
    RelativeLayout overlay2;
    @ViewById
    RelativeLayout overlay3;
    @ViewById
    RelativeLayout overlay4;

    @ViewById
    CardView relativeLayout1;
    @ViewById
    CardView relativeLayout2;
    @ViewById
    CardView relativeLayout3;
    @ViewById
    CardView relativeLayout4;

    @ViewById
    TestType14Item image01;
    @ViewById
    TestType14Item image02;
    @ViewById
    TestType14Item image03;
    @ViewById
    TestType14Item image04;

    @ViewById
    ImageView img1;
    @ViewById
    ImageView img2;
    @ViewById
    ImageView img3;
    @ViewById
    ImageView img4;

    @ViewById TextSwitcher textCard;


    @ViewById
    TestDescription testDescription;

    @ViewById
    TestCorrectionPopupView correctionView;

    @ViewById
    Checker checker;

    /**
     * Overlay, frame, item and image lists are parallel: index i in each refers to test option i,
     * as rebuilt in initMain.
     */
    List<RelativeLayout> overlay = new ArrayList<>();
    List<CardView> frame = new ArrayList<>();
    List<ImageView> imageViewList = new ArrayList<>();
    ArrayList<TestType14Item> imageViews;

    /**
     * isChecked is set once by onClickCheck and blocks further picks and grading; isChosen becomes
     * true on the first pick and gates checking.
     */
    boolean isChecked = false;
    boolean isChosen = false;
    /**
     * false means the original expression is showing, true the translation.
     */
    private boolean showTranslated = false;
    /**
     * Set in initMain to the last option marked correct; translate and showCorrectAnswer read its
     * expression.
     */
    private TestOptionsDTO correctTestOption;

    private View createItemView() {
        // Inflated with no parent, so layout params are set explicitly here to fill and centre
        // inside the switcher.
        TextView t = (AppCompatTextView) LayoutInflater.from(getContext()).inflate(R.layout.view_test_type_14_text_item, null);
        //set size -max
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        t.setLayoutParams(layoutParams);
        t.setGravity(Gravity.CENTER);
        return t;
    }

    private void initImageSize(){
        for (CardView cardView: frame) {
            // Both sides derive from screen height, giving square cards; for a height of 2000 px
            // each card becomes 440 px.
            cardView.getLayoutParams().height = (int) (UiUtils.getHeight(getActivity()) * 0.22);
            cardView.getLayoutParams().width = (int) (UiUtils.getHeight(getActivity()) * 0.22);
            cardView.requestLayout();
        }
    }

    public void bind(TestDTO test) {
        this.test = test;
    }

    @Override
    public void clear() {
        super.clear();
        // Removing listeners drops the anonymous handlers that hold a reference to this fragment.
        if (image01 != null) {
            image01.setOnClickListener(null);
        }

        if (image02 != null) {
            image02.setOnClickListener(null);
        }

        if (image03 != null) {
            image03.setOnClickListener(null);
        }
        if (image04 != null) {
            image04.setOnClickListener(null);
        }

        if (img1 != null) {
            img1.setImageBitmap(null);
        }
        if (img2 != null) {
            img2.setImageBitmap(null);
        }
        if (img3 != null) {
            img3.setImageBitmap(null);
        }
        if (img4 != null) {
            img4.setImageBitmap(null);
        }

        if (imageViewList != null) {
            imageViewList.clear();
            imageViewList = null;
        }

        if (checker != null) {
            checker.clear();
        }

        if (testDescription != null) {
            testDescription.clear();
            testDescription = null;
        }

        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }

        // getFields covers only public fields, including inherited ones; any reflection error is
        // swallowed so clear still finishes.
        try {
            Field[] fields = this.getClass().getFields();
            for (Field field : fields) {
                field.set(this, null);
            }
        } catch (Exception ex) {

        }

        System.gc();
    }

    @Override
    protected boolean hasTranslation() {
        return true;
    }

    @AfterViews
    public void initMain() {
        // The factory must be set before any setText, since the switcher builds its two child
        // views through it.
        textCard.setFactory(this::createItemView);

        textCard.setInAnimation(getContext(), R.anim.image_switcher_in);
        textCard.setOutAnimation(getContext(), R.anim.image_switcher_out);

        testHelpContainer = getView().findViewById(R.id.helpTextContainer);
        testContainer = getView().findViewById(R.id.baseTestContainer);

        // The checker doubles as the bottom button and starts in the NEXT state.
        bottomButton = checker;
        checkerState = CheckerState.NEXT;

        // Cards and text are filled only while the test is unchecked.
        if (getStatus().equals(TestStatus.NO_CHECKED)) {
            testDescription.setText(test, lesson);

            frame = new ArrayList<>(Arrays.asList(new CardView[]{relativeLayout1, relativeLayout2, relativeLayout3, relativeLayout4}));
            overlay = new ArrayList<>(Arrays.asList(new RelativeLayout[]{overlay1, overlay2, overlay3, overlay4}));
            imageViews = new ArrayList<>(Arrays.asList(new TestType14Item[]{image01, image02, image03, image04}));
            imageViewList = new ArrayList<>(Arrays.asList(new ImageView[]{img1, img2, img3, img4}));

            initImageSize();

            // i walks the test options in step with the four cards, so at least four options are
            // required or get(i) throws.
            int i = 0;
            for (TestType14Item testType14Item : imageViews) {
                testType14Item.setRippleDuration(RIPPLE_DURATION);
                testType14Item.setCorrect(test.getTestOptions().get(i).isCorrect());
                testType14Item.setItemId(i);
                UiUtils.displayImage(test.getTestOptions().get(i).getExpression().getImage().getUrl(), imageViewList.get(i));
                testType14Item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checker animates up on every tap, even after grading.
                        checker.upAnim(true);

                        if (!isChecked) {
                            for (int i = 0; i < imageViews.size(); i++) {
                                // The inner i shadows the outer one; each card is compared with
                                // the tapped item's id, so the tapped card gets the fully opaque
                                // white overlay and the other three the half-alpha one.
                                imageViews.get(i).setChosen(i == ((TestType14Item) v).getItemId());
                                final RelativeLayout overlayElement = overlay.get(i);
                                final int color = getResources().getColor(i == ((TestType14Item) v).getItemId() ?
                                        R.color.xeropanWhite100Alpha : R.color.xeropanWhite50Alpha);
                                XeropanHelper.setBackground(overlayElement, new ColorDrawable(color));
                            }

                            isChosen = true;
                        }
                    }
                });
                // Every correct option loads its audio, while the text shows the last correct one.
                if (test.getTestOptions().get(i).isCorrect()) {
                    correctTestOption = test.getTestOptions().get(i);
                    textCard.setText(correctTestOption.getExpression().getExpression().trim());

                    if (test.getTestOptions().get(i).getExpression().getAudio() != null) {
                        loadAudio(test.getTestOptions().get(i).getExpression().getAudio());
                    }
                }

                i++;
            }
        }
    }

    public void loadAudio(AssetDTO audio) {
        getAudioManager().loadAudio(audio);
    }

    @Click(R.id.next)
    public void next() {
        doOnNextButtonClick();
    }

    @Click(R.id.checker)
    public void onClickCheck() {
        // Grading happens once and only after a pick; later taps do nothing.
        if (!isChecked && isChosen) {
            isChecked = true;

            // All cards are disabled, but only the chosen one is tinted, scored and reported.
            for (int i = 0; i < imageViews.size(); i++) {
                imageViews.get(i).setEnabled(false);
                if (imageViews.get(i).isChosen()) {
                    if (imageViews.get(i).isCorret()) {
                        AnimationHelper.drawableChangeAnim(overlay.get(i), new ColorDrawable(getResources().getColor(R.color.xeropanCheckGreen50Alpha)), COLOR_CHANGE_ANIM_TIME);
                    } else {
                        AnimationHelper.drawableChangeAnim(overlay.get(i), new ColorDrawable(getResources().getColor(R.color.xeropanIgnoreRed50Alpha)), COLOR_CHANGE_ANIM_TIME);
                    }

                    // Dropping elevation flattens the graded card.
                    frame.get(i).setCardElevation(0);

                    checker.setCheckerToShowNext();

                    if (imageViews.get(i).isCorret()) {
                        addTestResult(true, test.getTestOptions().get(i).getExpression().getId());
                        setStatus(TestStatus.CORRECT);
                        final int finalI = i;
                        // Audio starts 500 ms later; audioStopped is read when the delay ends, so
                        // stopping during the wait suppresses playback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (test.getTestOptions().get(finalI).getExpression().getAudio() != null && !audioStopped) {
                                    playCorrectAudio(test.getTestOptions().get(finalI).getExpression().getAudio());
                                }
                            }
                        }, 500L);
                    } else {
                        // A wrong pick fires the event before the status and result are recorded.
                        ServiceBus.triggerEvent(new WrongAnswerSelected(test));
                        setStatus(TestStatus.INCORRECT_NO_FIXED);
                        addTestResult(false, test.getTestOptions().get(i).getExpression().getId());
                    }

                    // The controller is optional; it receives whether the final status is CORRECT.
                    if (testMotivationController != null) {
                        testMotivationController.handleAnswer(testHelpContainer, TestType14.this, getStatus().equals(TestStatus.CORRECT));
                    }

                    setSolved(true);
                }
            }
        }
    }

    public void playCorrectAudio(AssetDTO asset) {
        // Playback happens only when autoplay is enabled; otherwise the correct answer stays
        // silent.
        if (isAutoPlayEnabled()) {
            getAudioManager().play(asset, null);
        }
    }

    @Override
    @UiThread
    public void showCorrectAnswer() {
        // Popup height is root height minus description and checker heights, e.g. 1800 - 300 - 200
        // = 1300 px; measured heights are zero before layout.
        correctionView.bind(test, correctTestOption.getExpression().getTranslatedExpression().trim(), rootLayout.getMeasuredHeight()
                - testDescription.getMeasuredHeight() - checker.getMeasuredHeight(), lesson);
        showCorrectAnswerPopup();
        setStatus(TestStatus.INCORRECT_FIXED);
    }

    @Click(R.id.translateText)
    public void translate() {
        // Swaps the text and sets the checker label to offer the opposite state, then flips the
        // flag.
        if (!showTranslated) {
            textCard.setText(correctTestOption.getExpression().getTranslatedExpression().trim());
            checker.changeTranslateText(TranslateState.ORIGINAL);
        } else {
            textCard.setText(correctTestOption.getExpression().getExpression().trim());
            checker.changeTranslateText(TranslateState.TRANSLATE);
        }
        showTranslated = !showTranslated;
    }
}
