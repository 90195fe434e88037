/*
 * Runs a picture quiz in which the student taps, one after another, the regions of a single image
 * that match each shown word, and scores the run at the end. initMain builds one TestType13Item
 * per graphical option, registers each with the drawer overlay and starts loading the image. Once
 * the image has loaded and been laid out, a worker thread reads only the image's pixel size from
 * its URL, computes the scale from image pixels to view pixels and enables the touch listener.
 * Each tap is checked against the current item's rectangle and marked right or wrong; after a 500
 * ms timer the next word fades in, and after the last item the share of right taps decides pass or
 * fail. currentItemId is shared state that indexes both testItems and the options list, which are
 * filled in the same order.
 */
package com.application.xeropan.tests.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.event.CurrentTestCheckedEvent;
import com.application.xeropan.core.event.WrongAnswerSelected;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.models.tests.TestGraphicalOptionsDTO;
import com.application.xeropan.tests.view.TestHelpContainerView;
import com.application.xeropan.tests.view.TestType13DrawerView;
import com.application.xeropan.tests.view.TestType13Item;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.Checker;
import com.application.xeropan.views.TestCorrectionView;
import com.application.xeropan.views.TestDescription;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 *
 * Test type 13
 * The student has to click on the correct image in the picture according to the given word
 *
 */

@EFragment(R.layout.test_type_13_image_fragment)
public class TestType13 extends TestFragment {
    @ViewById ImageView img;

    @ViewById CardView cardBackground;

    @ViewById PercentRelativeLayout      rootLayout;
    @ViewById Checker                 checker;
    @ViewById TestCorrectionView      testCorrectionView;
    @ViewById TestType13DrawerView    testType13Drawer;
    @ViewById TestDescription         testDescription;
    @ViewById AutofitTextView         text;
    @ViewById RelativeLayout          relativeLayoutImageContainer;
    @ViewById TextView                reloadText;
    @ViewById FrameLayout             reloadButton;
    @ViewById LinearLayout            textCardView;

    /**
     * One entry per graphical option, in the same order as test.getTestGraphicalOptions(), so
     * currentItemId indexes both; getChecked() is 1 for a right tap and -1 for a wrong one.
     */
    ArrayList<TestType13Item> testItems;
    /**
     * Last tap position in view pixels with shiftX/shiftY added; the hit test adds the same shift
     * to the item bounds, so the shift cancels out.
     */
    int      posX;
    int      posY;
    /**
     * Set to 10% of the container width and height in calculateRatio; stays 0 until then.
     */
    float    shiftX          = 0;
    float    shiftY          = 0;
    /**
     * Index of the word the student must find now; advanced only in setNextTestItemAndAnimation,
     * and equal to testItems.size() once all items are done.
     */
    int      currentItemId   = 0;

    /**
     * Pixel size of the remote image, read by a bounds-only decode, not the size of the scaled
     * bitmap shown in img.
     */
    int      imageBitmapWidth;
    int      imageBitmapHeight;

    /**
     * Measured size of relativeLayoutImageContainer, taken in the first layout pass after the
     * image loads.
     */
    int      imageContainerWidth;
    int      imageContainerHeight;

    /**
     * Per-tap flag set by the hit test and reset at the end of every touch event.
     */
    boolean found = false;
    /**
     * Scale from image pixels to view pixels; the initial 1 applies only until calculateRatio
     * runs.
     */
    float ratio = 1;

    /**
     * Runs on the worker thread started in setImage because it opens a network connection to the
     * image URL, and it must run after the container measurement there because the ratio uses
     * imageContainerWidth and imageContainerHeight.
     */
    private void calculateRatio()
    {
        try
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only width and height are decoded, so the image's pixels are not loaded a second
            // time; decodeStream returns null here and fills options.outWidth and outHeight.
            options.inJustDecodeBounds = true;
            URL imgUrl = new URL(test.getImage().getUrl());
            BitmapFactory.decodeStream(((HttpURLConnection)imgUrl.openConnection()).getInputStream(),null,options);

            imageBitmapWidth  = options.outWidth;
            imageBitmapHeight = options.outHeight;

            // Item coordinates are adjusted to the real bitmap size before any tap can be tested
            // against them.
            checkItemsCoordinate();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Without the bitmap size taps can't be mapped onto the items, so the picture is
            // offered for reload 500 ms later, as after a failed image load, and taps stay off.
            new Handler(Looper.getMainLooper()).postDelayed(new TestType13Item2Runnable(this), 500);
            return;
        }

        // Worked example for a 1000 x 800 container and a 500 x 500 image: the square branch gives
        // ratio = 800 * 0.8 / 500 = 1.28, shiftX = (1000 - 800) / 2 = 100 and shiftY = (800 - 640)
        // / 2 = 80. The portrait branch uses the full container height, without the 0.8 factor.
        if(imageBitmapHeight > imageBitmapWidth) //portrait
        {
            ratio = imageContainerHeight/(float)imageBitmapHeight;
        }
        else if(imageBitmapHeight < imageBitmapWidth) //landscape
        {
            ratio = imageContainerWidth * 0.8f/(float)imageBitmapWidth;
        }
        else //square
        {
            ratio = imageContainerHeight * 0.8f/(float)imageBitmapHeight;
        }
        shiftX = (imageContainerWidth - imageContainerWidth * 0.8f)/2f;
        shiftY = (imageContainerHeight - imageContainerHeight * 0.8f)/2f;
        if(testType13Drawer!=null) {
            // The drawer gets zero shifts, so it draws in the same unshifted view coordinates that
            // wrongGuess receives.
            testType13Drawer.setRatioAndShiftXY(ratio, 0, 0);
            // setImageOnClick is a @UiThread method, so the touch listener is attached on the main
            // thread even though this code runs on the worker thread.
            setImageOnClick();
        }
    }

    private void checkItemsCoordinate() {
        for (TestType13Item testItem : testItems)
            testItem.correctingCoordinates(imageBitmapHeight, imageBitmapWidth);
    }

    /**
     * Returns null when the user's language equals the learned language, when any option lacks a
     * translation, or when there are no options; otherwise it returns lines such as "dog — Hund"
     * joined by <br/>.
     */
    private String getExpressionsWithTranslations() {
        if (app.getCurrentUser() != null && app.getCurrentUser().isLanguageMatchesWithLearnedLanguage())
            return null;
        StringBuilder expressions = new StringBuilder();
        for (TestGraphicalOptionsDTO testGraphicalOptionsDTO : test.getTestGraphicalOptions()) {
            if (testGraphicalOptionsDTO.getTranslatedText() == null || testGraphicalOptionsDTO.getTranslatedText().equals(""))
                return null;
            expressions.append((testGraphicalOptionsDTO.getText() + " \u2014 " + testGraphicalOptionsDTO.getTranslatedText()) + "<br/>");
        }

        String expressionString = expressions.toString();
        // The final "<br/>" is five characters long and is cut off here; with no options the
        // result is empty, has length 0 and gives null.
        if (expressionString.length() > 5)
            return expressionString.substring(0, expressionString.length() - 5);

        return null;
    }

    private void hideSelected() {
        testType13Drawer.hideSelected();
    }

    private void hideTextCardView() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(textCardView, "alpha", 1.0f, 0.0f);
        anim.setDuration(200);
        anim.setStartDelay(200);

        anim.start();
    }

    /**
     * True as soon as any single option is flagged, not only when all of them are.
     */
    private boolean isGoogleTranslated() {
        for (TestGraphicalOptionsDTO testGraphicalOptionsDTO : test.getTestGraphicalOptions())
            if (testGraphicalOptionsDTO.isGoogleTranslate())
                return true;

        return false;
    }

    void showReloadButton() {
        AnimationHelper.alphaFadeInAnimation(reloadButton);
    }

    /**
     * Loading is asynchronous; taps stay disabled until the layout listener and calculateRatio
     * below have run.
     */
    private void setImage() {
        Log.d("TestType13_image", test.getImage().getUrl());
        UiUtils.displayImage(test.getImage().getUrl(), img, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (relativeLayoutImageContainer != null) {
                    AnimationHelper.alphaFadeOutAnimation(reloadButton);

                    // Measurements are taken in the next layout pass because the container may not
                    // yet be sized when the load completes; the listener removes itself, so this
                    // runs once per successful load.
                    relativeLayoutImageContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            XActivity.removeOnGlobalLayoutListener(relativeLayoutImageContainer, this);

                            imageContainerWidth  = relativeLayoutImageContainer.getMeasuredWidth();
                            imageContainerHeight = relativeLayoutImageContainer.getMeasuredHeight();

                            // The card is sized to a square of 80% of the container height, the
                            // same 0.8 factor used for ratio and the shifts.
                            cardBackground.getLayoutParams().width = (int)(0.8f * relativeLayoutImageContainer.getMeasuredHeight());
                            cardBackground.getLayoutParams().height = (int)(0.8f * relativeLayoutImageContainer.getMeasuredHeight());
                            cardBackground.requestLayout();
                            cardBackground.invalidate();

                            // calculateRatio opens a network stream, so it is run on a new thread
                            // rather than the main thread.
                            Thread calculateRatio = new Thread() {
                                public void run() {
                                    calculateRatio();
                                }
                            };
                            calculateRatio.start();
                        }
                    });
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                Handler handler = new Handler();
                // After a failed load, TestType13Item2Runnable is posted 500 ms later on a
                // Handler bound to the current thread's looper.
                handler.postDelayed(new TestType13Item2Runnable(TestType13.this), 500);
            }
        }, UiUtils.ImageOption.SQUARE);
    }

    /**
     * Passing false removes the listener, which is how taps are blocked between items and after
     * the last one.
     */
    private void setImgClickListener(boolean clickable) {
        if (clickable) {
            img.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Example with ratio 1.28 and shiftX 100: an item spanning x 100 to 200 in
                        // image pixels covers 228 to 356 here, so a tap at view x 150 gives posX
                        // 250 and hits.
                        posX = (int) (event.getX() + shiftX);
                        posY = (int) (event.getY() + shiftY);
                        // Every item is tested, but only a hit on the current item counts; a tap
                        // inside another item's rectangle is treated as wrong.
                        for (int i = 0; i < testItems.size(); i++) {
                            if (posX >= testItems.get(i).getStartX() * ratio + shiftX && posX <= testItems.get(i).getEndX() * ratio + shiftX && posY >= testItems.get(i).getStartY() * ratio  + shiftY && posY <= testItems.get(i).getEndY() * ratio + shiftY) {
                                if (currentItemId < testItems.size() && i == currentItemId) {
                                    showSelected(i);
                                    testItems.get(currentItemId).setChecked(1);
                                    testType13Drawer.setGoodOrBadImageResource(getResources().getIdentifier("check", "drawable", getActivity().getPackageName()));
                                    found = true;
                                }
                            }
                        }

                        if (!found && currentItemId < testItems.size()) {
                            testItems.get(currentItemId).setChecked(-1);
                            // The shifts are removed again so the drawer gets the raw tap position
                            // in the view.
                            testType13Drawer.wrongGuess(currentItemId, (int) (posX - shiftX), (int) (posY - shiftY));
                            showCorrectAnswer();
                        }

                        // One decision is made per ACTION_DOWN: the listener is removed before the
                        // timer advances to the next item.
                        setImgClickListener(false);
                        setNextTestItemAndAnimation();
                    }
                    found = false;

                    // Returning false leaves the event to the view's own touch handling.
                    return false;
                }
            });
        } else img.setOnTouchListener(null);
    }

    /**
     * Waits 500 ms so the right or wrong mark stays visible, then either shows the next word or,
     * after the last item, scores the run.
     */
    private void setNextTestItemAndAnimation() {
        CountDownTimer timer = new CountDownTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                hideSelected();
                currentItemId++;
                if (currentItemId < testItems.size()) {
                    ObjectAnimator anim = ObjectAnimator.ofFloat(textCardView, "alpha", 1.0f, 0.0f);
                    anim.setDuration(300);

                    anim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            // Disables taps again for the 300 ms fade-out.
                            setImgClickListener(false);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // testItems and the options list have the same length, so this check
                            // matches the one above.
                            if(currentItemId< test.getTestGraphicalOptions().size()) {
                                text.setText(test.getTestGraphicalOptions().get(currentItemId).getText());
                                ObjectAnimator anim_2 = ObjectAnimator.ofFloat(textCardView, "alpha", 0.0f, 1.0f);
                                anim_2.setDuration(300);

                                anim_2.start();

                                img.setClickable(true);
                            }
                            // Taps are enabled again only after the new word has started fading
                            // in.
                            setImgClickListener(true);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            setImgClickListener(true);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }

                    });

                    anim.start();
                } else {
                    setImgClickListener(false);
                    setSolved(true);

                    // A pass needs at least 60% right taps: 3 of 5 gives 0.6 and passes, while 2
                    // of 4 gives 0.5 and fails. The same comparison feeds both the motivation
                    // controller and the branch below.
                    int correct = 0;
                    for (TestType13Item testType13Item : testItems) {
                        // Every item's mark is drawn, right or wrong, before the correction view
                        // is shown.
                        showUserAnswer(testType13Item);
                        if (testType13Item.getChecked() == 1) correct++;
                    }
                    if (testMotivationController != null) {
                        testMotivationController.handleAnswer(testHelpContainer, TestType13.this, (float) correct / (float) testItems.size() >= 0.6);
                    }
                    if ((float) correct / (float) testItems.size() >= 0.6) {
                        ServiceBus.triggerEvent(new CurrentTestCheckedEvent(test, true));
                        addTestResult(true, test.getId());
                        setStatus(TestStatus.CORRECT);
                        testCorrectionView.bindForTestType13(test, getExpressionsWithTranslations(), true, getRightAnswerTitle(), isGoogleTranslated());
                        showCorrectAnswerView();
                    } else {
                        ServiceBus.triggerEvent(new CurrentTestCheckedEvent(test, false));
                        ServiceBus.triggerEvent(new WrongAnswerSelected(test));
                        addTestResult(false, test.getId());
                        setStatus(TestStatus.INCORRECT_NO_FIXED);
                        testCorrectionView.bindForTestType13(test, getExpressionsWithTranslations(), false, getWrongAnswerTitle(), isGoogleTranslated());
                        showCorrectAnswerView();
                    }
                    checker.upAnim(true);
                    checker.setCheckerToShowNext();
                }
            }
        };
        timer.start();

    }

    private void showSelected(int item) {
        testType13Drawer.showSelected(item);
    }

    private void showUserAnswer(TestType13Item testItem) {
        testType13Drawer.showUserAnswers(testItem);
    }

    public void bind(TestDTO test) {
        this.test = test;
    }

    @Override
    public void clear() {
        super.clear();
        if (testCorrectionView != null) {
            testCorrectionView.clear();
            testCorrectionView = null;
        }

        if (img != null) img.setOnTouchListener(null);

        if (checker != null)
            checker.clear();

        if (testDescription != null) {
            testDescription.clear();
            testDescription = null;
        }

        if (rootLayout != null)
            rootLayout.removeAllViews();

        // getFields returns only public fields, including inherited ones, so the package-private
        // fields declared in this class are not reset by this loop; a field that cannot take null
        // throws, and the exception is logged.
        for (java.lang.reflect.Field f : getClass().getFields()){
            try {
                f.set(this, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // System.gc only requests a collection.
        System.gc();
    }

    @Override
    protected String getWrongAnswerTitle() {
        // A single option without a translation is enough to choose the title without translation.
        boolean hasTranslation = true;
        for (TestGraphicalOptionsDTO testGraphicalOptionsDTO : test.getTestGraphicalOptions())
            if (testGraphicalOptionsDTO.getTranslatedText() == null || testGraphicalOptionsDTO.getTranslatedText().equals(""))
                hasTranslation = false;
        if (!hasTranslation)
            return getResources().getString(R.string.test_correction_popup_view_wrong_answer_without_translation);
        else
            return getResources().getString(R.string.test_correction_popup_view_wrong_answer);
    }

    @AfterViews
    public void initMain() {
        // Without a test, the views stay unbound and no image is loaded.
        if (test == null) {
            Log.d("TestType1-->:", "There is no test!");
            return;
        }

        reloadText.setPaintFlags(reloadText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        testHelpContainer = (TestHelpContainerView)getView().findViewById(R.id.helpTextContainer);
        testContainer = (FrameLayout)getView().findViewById(R.id.baseTestContainer);
        bottomButton = checker;
        checkerState = CheckerState.NEXT;

        // Clamps the word card to the max-height and min-width dimensions once it has a nonzero
        // measured height; until then the listener stays registered.
        textCardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(textCardView!=null&&textCardView.getMeasuredHeight()>0) {
                    XActivity.removeOnGlobalLayoutListener(textCardView, this);

                    if(textCardView.getMeasuredHeight() > getResources().getDimension(R.dimen.cardViewMaxHeight)) {
                        textCardView.getLayoutParams().height = (int)getResources().getDimension(R.dimen.cardViewMaxHeight);
                        textCardView.requestLayout();
                    }
                    if(textCardView.getMeasuredWidth() < getResources().getDimension(R.dimen.cardViewMinWidth)) {
                        textCardView.getLayoutParams().width = (int)getResources().getDimension(R.dimen.cardViewMinWidth);
                        textCardView.requestLayout();
                    }
                }
            }
        });

        // Items are built and the image is loaded only for a test not yet checked; otherwise the
        // views are left as laid out.
        if (getStatus().equals(TestStatus.NO_CHECKED)) {
            testDescription.setText(test, lesson);
            testItems = new ArrayList();

            // The first word is trimmed, while the later words set in setNextTestItemAndAnimation
            // are not.
            text.setText(test.getTestGraphicalOptions().get(currentItemId).getText().trim());
            for (TestGraphicalOptionsDTO testType13Item : test.getTestGraphicalOptions()) {
                TestType13Item item = new TestType13Item();
                item.bind(testType13Item);
                testItems.add(item);
                testType13Drawer.addTestItem(item);
            }

            setImage();
        }
    }

    @UiThread
    public void setImageOnClick() {
        if (img != null) {
            img.setClickable(true);
            setImgClickListener(true);
        }
    }

    @Override
    public void showCorrectAnswer() {
        // Marks where the current item was; it is called after a wrong tap, before currentItemId
        // advances.
        testType13Drawer.showCorrectAnswer(currentItemId);
    }

    // check button listeners
    @Click(R.id.checkerView)
    public void next() {
        doOnNextButtonClick();
    }

    @Click(R.id.reloadButton)
    public void tryReload() {
        // The reload button is hidden right away, and it is faded out again in onLoadingComplete.
        AnimationHelper.alphaFadeOutAnimation(reloadButton);
        setImage();
    }
}
