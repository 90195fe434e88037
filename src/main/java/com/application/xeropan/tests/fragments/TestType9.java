/*
 * Shows a four-choice question next to an embedded video. initMain fills the question and option
 * labels from the test. Tapping an item highlights it, stores its index and enables the checker.
 * checkClicked compares that index with the correct option's order, records the result, posts
 * events, colours the chosen item and, on success, shows the correction view. The correct option
 * is looked up once and cached for the correction views, and clear detaches listeners, children
 * and the player before nulling public fields by reflection.
 */
package com.application.xeropan.tests.fragments;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.core.XTextView;
import com.application.xeropan.core.event.CurrentTestCheckedEvent;
import com.application.xeropan.core.event.WrongAnswerSelected;
import com.application.xeropan.models.content.ContentAssetModel;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.models.tests.TestOptionsDTO;
import com.application.xeropan.tests.view.TestHelpContainerView;
import com.application.xeropan.tests.view.TestType9Item;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.views.Checker;
import com.application.xeropan.views.TestCorrectionView;
import com.application.xeropan.views.TestDescription;
import com.application.xeropan.views.YouTubePlayer;
import com.application.xeropan.views.YouTubePlayer_;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

@EFragment(R.layout.test_type_9_layout)
public class TestType9 extends TestFragment
{
    /**
     * Items are addressed by list index 0–3, which also serves as their item id, and textViews
     * uses the same index for the matching label.
     */
    @ViewsById({R.id.button0, R.id.button1, R.id.button2, R.id.button3})
    ArrayList<TestType9Item> buttons;

    @ViewById
    Checker checker;

    @ViewById
    PercentRelativeLayout rootLayout;

    @ViewById
    XTextView questionText;

    @ViewsById({R.id.button0text, R.id.button1text, R.id.button2text, R.id.button3text})
    ArrayList<TextView> textViews;

    @ViewById
    TestDescription testDescription;

    @ViewById
    TestCorrectionView testCorrectionView;

    @ViewById
    FrameLayout youtube;

    @ViewById
    LinearLayout upperLinearLayout;

    @ViewById
    LinearLayout lowerLinearLayout;

    YouTubePlayer youTubePlayer;

    /**
     * Stays -1 until an item is tapped; checkClicked indexes buttons and textViews with this
     * value.
     */
    int clickedPosition = -1;

    boolean destroy = false;

    /**
     * Set to true only when initMain completes with a test present.
     */
    boolean afterView = false;
    TestOptionsDTO correctOption = null;

    private String getCorrectAnswerWithTranslation(){

        // Returns null when a current user exists and that user's language matches the learned
        // language. Otherwise, including when there is no user, it joins the text and translation,
        // e.g. "apple" and "alma" give "apple — alma".
        if(app.getCurrentUser() !=null && app.getCurrentUser().isLanguageMatchesWithLearnedLanguage()){
            return null;
        }else{
            return getCorrectOption().getText() + " — " + getCorrectOption().getTranslatedText();
        }

    }

    private TestOptionsDTO getCorrectOption(){
        // Caches the first option whose isCorrect is true; if none is correct, it returns null and
        // rescans the list on every call.
        if(correctOption != null){
            return correctOption;
        }
        for(TestOptionsDTO tod : test.getTestOptions()){
            if(tod.isCorrect()){
                correctOption = tod;
                break;
            }
        }
        return correctOption;
    }

    public void onItemClicked(TestType9Item button, View view)
    {
        checker.enableCheck();

        // The item id equals the list index, so the same number drives the highlight and
        // clickedPosition.
        selectItem(button.getItemId());
        clickedPosition = button.getItemId();
    }

    public void bind(TestDTO test)
    {
        this.test = test;
    }

    @Click(R.id.check)
    public void checkClicked()
    {
        for (TestType9Item button : buttons)
        {
            button.setEnabled(false);
        }

        // Stays 0 if none of the first four options is marked correct.
        int correctPos = 0;

        // Reads exactly the first four options, so the test must have at least four.
        for (int i = 0; i < 4; i++)
        {
            if (test.getTestOptions().get(i).isCorrect())
            {
                // Uses the option's order rather than its list position, matching how initMain
                // placed the labels; e.g. a correct option at list index 2 with order 0 matches a
                // tap on button0.
                correctPos = test.getTestOptions().get(i).getOrder();
                break;
            }
        }

        checker.showNext();

        // Subscribers get the check result before any view changes.
        ServiceBus.triggerEvent(new CurrentTestCheckedEvent(test, correctPos == clickedPosition));

        if (correctPos == clickedPosition)
        {
            AnimationHelper.drawableChangeAnim(buttons.get(clickedPosition), getResources().getDrawable(R.drawable.test_item_correct));
            setStatus(TestStatus.CORRECT);
            // The joined text and the Google-translated flag are passed only when a translation
            // exists; otherwise both are null and false.
            if(getCorrectOption().getTranslatedText() != null){
                testCorrectionView.bindForTestType9(test, getCorrectAnswerWithTranslation() , true, getRightAnswerTitle(), null, getCorrectOption().isGoogleTranslated());
            }else{
                testCorrectionView.bindForTestType9(test, null , true, getRightAnswerTitle(), null, false);
            }

            showCorrectAnswerView();

            addTestResult(true, test.getId());
        }
        else
        {
            // A wrong answer posts this event in addition to the checked event above.
            ServiceBus.triggerEvent(new WrongAnswerSelected(test));
            AnimationHelper.drawableChangeAnim(buttons.get(clickedPosition), getResources().getDrawable(R.drawable.test_item_incorrect));
            setStatus(TestStatus.INCORRECT_NO_FIXED);
            addTestResult(false, test.getId());
        }

        // White text keeps the chosen label readable on either result background.
        textViews.get(clickedPosition).setTextColor(Color.WHITE);

        // The motivation controller is optional and receives whether the status ended as CORRECT.
        if(testMotivationController != null){
            testMotivationController.handleAnswer(testHelpContainer, this, getStatus() == TestStatus.CORRECT);
        }

        setSolved(true);
    }

    @Override
    public void clear() {
        super.clear();

        if(testCorrectionView != null){
            testCorrectionView.clear();
            testCorrectionView = null;
        }
        if(checker != null){
            checker.clear();
        }

        // Listeners are removed before the lists are emptied, because the item lambdas capture
        // this fragment.
        if(buttons != null){
            for(TestType9Item item : buttons){
                item.setOnClickListener(null);
                item.setOnRippleCompleteListener(null);
            }
            buttons.clear();
        }

        if(textViews != null){
            for(TextView textView : textViews){
                textView.setOnClickListener(null);
            }
            textViews.clear();
        }

        if(upperLinearLayout != null){
            upperLinearLayout.removeAllViews();
        }

        if(lowerLinearLayout != null){
            lowerLinearLayout.removeAllViews();
        }

        if(youtube != null){
            youtube.removeAllViews();
        }

        if(youTubePlayer != null){
            youTubePlayer.setListener(null);
            youTubePlayer.clear();
            youTubePlayer = null;
        }

        if(testDescription != null){
            testDescription.clear();
            testDescription = null;
        }
        if(rootLayout != null){
            rootLayout.removeAllViews();
        }
        try {
            // getFields returns only public fields, inherited ones included; an exception from any
            // set ends the loop and is printed.
            Field[] fields = this.getClass().getFields();
            for (Field f : fields) {
                f.set(this, null);
            }

        } catch (Exception e ) {
            e.printStackTrace();
        }
        System.gc();

    }

    @AfterViews
    public void initMain()
    {

        // Without a test nothing is bound, no player is created and afterView stays false.
        if (test == null)
        {
            Log.d("TestType1-->:", "There is no test!");
            return;
        }
        testContainer = (FrameLayout) getView().findViewById(R.id.baseTestContainer);
        testHelpContainer = (TestHelpContainerView) getView().findViewById(R.id.helpTextContainer);
        // The checker starts with checking disabled until an item tap enables it.
        bottomButton = checker;
        checkerState = CheckerState.NEXT;
        checker.upAnim(false);
        checker.disableCheck();
        // A new player is built and bound on every successful initMain, whatever the test status.
        youTubePlayer = YouTubePlayer_.build(getContext());
        youtube.addView(youTubePlayer);
        youTubePlayer.bind(new ContentAssetModel(test.getVideo()));


        // Text, ids and click listeners are set only for an unchecked test, so a checked test
        // keeps its items without handlers.
        if (getStatus().equals(TestStatus.NO_CHECKED))
        {
            questionText.setText(test.getText());
            testDescription.setText(test, lesson);

            for (TestType9Item button : buttons)
            {
                button.setItemId(buttons.indexOf(button));
                button.setOnClickListener(view -> onItemClicked(button, view));

                for(TestOptionsDTO option : test.getTestOptions()){
                    // Each label is the option whose order equals the item's index; an option
                    // whose order is outside 0–3 is not shown.
                    if(option.getOrder() == buttons.indexOf(button)){
                        textViews.get(buttons.indexOf(button)).setText(option.getText());
                    }
                }
            }

        }
        afterView = true;
    }

    @Click(R.id.next)
    public void nextClicked()
    {
        doOnNextButtonClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Set before super so the flag is already true during the superclass teardown.
        destroy = true;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops playback whenever the fragment pauses, since the player outlives the pause.
        if(youTubePlayer != null){
            youTubePlayer.stopVideo();
        }
    }

    public void selectItem(int clickedItemID)
    {
        // Only the item whose index equals clickedItemID gets the selected drawable and white
        // text; all the others go back to the border and grey text.
        for (TestType9Item button : buttons)
        {
            if (buttons.indexOf(button) == clickedItemID)
            {
                AnimationHelper.drawableChangeAnim(button, getResources().getDrawable(R.drawable.test_item_selected));
                textViews.get(buttons.indexOf(button)).setTextColor(Color.WHITE);
            }
            else
            {
                button.setBackgroundResource(R.drawable.test_border);
                textViews.get(buttons.indexOf(button)).setTextColor(getResources().getColor(R.color.grey1));
            }
        }
    }

    @UiThread
    @Override
    public void showCorrectAnswer() {
        // Unlike the correct-answer path in checkClicked, this passes the plain text and the
        // translation as separate arguments, then marks the test INCORRECT_FIXED.
        if(getCorrectOption().getTranslatedText() != null){
            testCorrectionView.bindForTestType9(test, getCorrectOption().getText() , false, getWrongAnswerTitle(), getCorrectOption().getTranslatedText(), getCorrectOption().isGoogleTranslated());
        }else{
            testCorrectionView.bindForTestType9(test, getCorrectOption().getText() , false, getWrongAnswerTitle(), null, false);
        }

        showCorrectAnswerView();
        setStatus(TestStatus.INCORRECT_FIXED);
    }

}
