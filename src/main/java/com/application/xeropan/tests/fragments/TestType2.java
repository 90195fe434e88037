/*
 * Multiple-choice test screen with three option cards. initMain fills the cards from the first
 * three test options, sizes them relative to the screen and attaches a click listener to each
 * ripple wrapper. selectOption1 to selectOption3 store the picked 1-based position in chosen,
 * highlight that card and raise the checker. check compares chosen with the 1-based position of
 * the first correct option, colours the picked card green or red, records the result and posts
 * events on ServiceBus; on a right answer it also fills and shows the correction view. For a wrong
 * answer, showCorrectAnswer later fills the correction view with the correct text. Grammar tests,
 * identified by a fixed instruction value, use their own card background colour.
 */
package com.application.xeropan.tests.fragments;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.core.event.CurrentTestCheckedEvent;
import com.application.xeropan.core.event.WrongAnswerSelected;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.models.tests.TestOptionsDTO;
import com.application.xeropan.tests.TestMotivationController;
import com.application.xeropan.tests.view.TestHelpContainerView;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.Checker;
import com.application.xeropan.views.TestCorrectionView;
import com.application.xeropan.views.TestDescription;
import com.balysv.materialripple.MaterialRippleLayout;

import java.lang.reflect.Field;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.test_type_2_layout)
public class TestType2 extends TestFragment {

    
    /**
     * Instruction value that marks a grammar test; isGrammarTest compares it by exact string
     * equality.
     */
    private static final String GRAMMAR_INSTRUCTION_KEY = "ChooseTheCorrectAnswerGrammarInstruction";
    
    /**
     * Cards, texts, item bodies and ripples are numbered 1 to 3. check builds the ids
     * linearLayoutN and textViewN from chosen, so the layout ids must keep this naming pattern.
     */
    @ViewById
    CardView linearLayout1;

    @ViewById
    CardView linearLayout2;

    @ViewById
    CardView linearLayout3;
    
    @ViewById
    AppCompatTextView textView1;

    @ViewById
    AppCompatTextView textView2;

    @ViewById
    AppCompatTextView textView3;
    
    @ViewById
    RelativeLayout item1Main;

    @ViewById
    RelativeLayout item2Main;

    @ViewById
    RelativeLayout item3Main;

    @ViewById
    TestDescription testDescription;
    @ViewById
    MaterialRippleLayout rippleView1;

    @ViewById
    MaterialRippleLayout rippleView2;

    @ViewById
    MaterialRippleLayout rippleView3;

    @ViewById
    LinearLayout container;

    @ViewById
    LinearLayout check;

    @ViewById
    PercentRelativeLayout rootLayout;

    @ViewById
    TestCorrectionView testCorrectionView;

    @ViewById
    Checker checker;

    boolean run = false;
    /**
     * Selected option as a 1-based position from itemClick; 0 means nothing has been picked.
     */
    int chosen = 0;

    /**
     * First option flagged correct, assigned by check or showCorrectAnswer.
     */
    TestOptionsDTO correctOption;

    @Override
    public void clear() {
        super.clear();

        // Each reference is null-checked, so clear works whether or not the views are set.
        if (checker != null) {
            checker.clear();
        }
        if (testCorrectionView != null) {
            testCorrectionView.clear();
            testCorrectionView = null;
        }
        if (linearLayout1 != null) {
            linearLayout1.setOnClickListener(null);
        }
        if (linearLayout2 != null) {
            linearLayout2.setOnClickListener(null);
        }
        if (linearLayout3 != null) {
            linearLayout3.setOnClickListener(null);
        }
        if (testDescription != null) {
            testDescription.clear();
            testDescription = null;
        }
        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }
        try {
            // getFields returns only public fields, inherited ones included. The first exception
            // ends the loop, and it is printed and ignored.
            Field[] fields = this.getClass().getFields();
            for (Field f : fields) {
                f.set(this, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
    }

    public void bind(TestDTO test) {
        // Sets the test directly instead of through the argument bundle; initMain reads this
        // field.
        this.test = test;
    }

    private String getCorrectAnswerTranslation(TestOptionsDTO correctOption) {
        // Returns null when the current user's language matches the learned language. Otherwise it
        // returns the option's translated text, or null when there is no option.
        if (app.getCurrentUser() != null && app.getCurrentUser().isLanguageMatchesWithLearnedLanguage()) {
            return null;
        }
        return correctOption != null ? correctOption.getTranslatedText() : null;
    }

    
    @AfterViews
    public void initMain() {
    	// Without a test, nothing is filled and no listeners are attached.
    	if(test == null) {
    		Log.d("TestType1-->:", "There is no test!");
    		return;
    	}

        // The help container and base container are looked up from the root, because they are not
        // among this class's view fields.
        testHelpContainer = ((TestHelpContainerView)getView().findViewById(R.id.helpTextContainer));
        testContainer = (FrameLayout)getView().findViewById(R.id.baseTestContainer);

    	// The checker acts as the bottom button and starts in NEXT state.
    	bottomButton = checker;
        checkerState = CheckerState.NEXT;
        
        // Options are filled and listeners attached only while the test is unchecked, so an
        // already checked test is not refilled.
        if (getStatus().equals(TestStatus.NO_CHECKED)) {
        	
        	testDescription.setText(this.test, this.lesson);
        	
        	// Example: if UiUtils.getWidth reports 1080, the column is 810 px wide. Each item then
        	// gets 17% of the screen height, which is 326 px on a 1920 px screen.
        	container.getLayoutParams().width =(int) (UiUtils.getWidth(getView().getContext()) * 0.75);
        	
        	// Indices 0 to 2 are read directly, so the test needs at least three options; any
        	// further options are not shown.
        	textView1.setText(test.getTestOptions().get(0).getText());
        	item1Main.getLayoutParams().height =(int) (UiUtils.getHeight(getView().getContext()) * 0.17);
        	item1Main.requestLayout();
        	textView2.setText(test.getTestOptions().get(1).getText());
        	item2Main.getLayoutParams().height =(int) (UiUtils.getHeight(getView().getContext()) * 0.17);
        	item2Main.requestLayout();
        	textView3.setText(test.getTestOptions().get(2).getText());
        	item3Main.getLayoutParams().height =(int) (UiUtils.getHeight(getView().getContext()) * 0.17);
        	item3Main.requestLayout();
        	
        	// Each ripple wrapper gets its own listener class, built with this fragment.
        	rippleView1.setOnClickListener(new TestType2ShowClickListener(this));
			rippleView2.setOnClickListener(new TestType2ViewClickListener(this));
			rippleView3.setOnClickListener(new TestType2ClickListener(this));

		}
        // Runs outside the unchecked branch, so grammar colouring applies on every initMain call
        // that has a test.
        if (isGrammarTest()) {
            linearLayout1.setCardBackgroundColor(getResources().getColor(R.color.test_type_2_grammar_card_bg_color));
            linearLayout2.setCardBackgroundColor(getResources().getColor(R.color.test_type_2_grammar_card_bg_color));
            linearLayout3.setCardBackgroundColor(getResources().getColor(R.color.test_type_2_grammar_card_bg_color));
        }
    }

    public boolean isGrammarTest() {
        return test != null && test.getInstruction() != null && test.getInstruction().equals(GRAMMAR_INSTRUCTION_KEY);
    }

    public void itemClick(int i) {
		this.chosen = i;
	}

	@Click(R.id.check)
    public void check() {

        // Ripples are disabled and card listeners dropped first, so the answer cannot change after
        // checking.
        this.rippleView1.setEnabled(false);
		this.rippleView2.setEnabled(false);
		this.rippleView3.setEnabled(false);

		this.linearLayout1.setOnClickListener(null);
		this.linearLayout2.setOnClickListener(null);
		this.linearLayout3.setOnClickListener(null);

        // 1-based position of the correct option; stays past the last option when none is correct
        int correct = 1;
		
        // Example: for the options wrong, right, wrong, the loop breaks with correct at 2 and
        // correctOption on the second option, so chosen 2 counts as right.
        for (TestOptionsDTO option : test.getTestOptions()) {
            if (option.isCorrect()) {
            	this.correctOption = option;
                break;
            }
            correct++;
        }
		
        checker.showNext();
        
        // The checked event carries the outcome and is posted before the status and result are
        // recorded below.
        ServiceBus.triggerEvent(new CurrentTestCheckedEvent(test, correct == chosen));
        
        if (correct == chosen) {
        	// Ids are resolved by name at runtime. For example, chosen 2 resolves linearLayout2
        	// and textView2 in the app package.
        	CardView dummyLayout = (CardView) getView().findViewById(getResources().getIdentifier("linearLayout" + chosen, "id", this.getActivity().getPackageName()));
			TextView dummyTest = (TextView) getView().findViewById(getResources().getIdentifier("textView" + chosen, "id", this.getActivity().getPackageName()));
			dummyLayout.setCardBackgroundColor(getResources().getColor(R.color.xeropanCheckGreen));
			dummyTest.setTextColor(Color.WHITE);
        	this.setStatus(TestStatus.CORRECT);
            addTestResult(true, test.getId());
            // On a right answer the correction view is filled immediately with the translation and
            // the right-answer title.
            testCorrectionView.bindForTestType2(test, getCorrectAnswerTranslation(correctOption), true, getRightAnswerTitle(), null, isGrammarTest(), correctOption.isGoogleTranslated());
            showCorrectAnswerView();
        } else {
        	CardView dummyLayout = (CardView) getView().findViewById(getResources().getIdentifier("linearLayout" + chosen, "id", this.getActivity().getPackageName()));
			TextView dummyTest = (TextView) getView().findViewById(getResources().getIdentifier("textView" + chosen, "id", this.getActivity().getPackageName()));
			dummyLayout.setCardBackgroundColor(getResources().getColor(R.color.xeropanIgnoreRed));
			dummyTest.setTextColor(Color.WHITE);
        
        	// A wrong answer only turns the card red, fires WrongAnswerSelected and records the
        	// result. showCorrectAnswer later sets INCORRECT_FIXED.
        	this.setStatus(TestStatus.INCORRECT_NO_FIXED);
            ServiceBus.triggerEvent(new WrongAnswerSelected(test));
            addTestResult(false, test.getId());
        }
        // Motivation feedback is optional and receives the help container found in initMain.
        if(testMotivationController != null) {
            testMotivationController.handleAnswer(testHelpContainer, this, correct == chosen);
        }
        setSolved(true);
    }

    @Click(R.id.next)
    public void next() {
        doOnNextButtonClick();
    }

    /**
     * Highlights card 1 in blue with white text, resets the other two cards to the grammar or
     * white background with grey text, and raises the checker. selectOption2 and selectOption3
     * mirror this for their own cards.
     */
    public void selectOption1(View view) {
        this.itemClick(1);
        linearLayout1.setCardBackgroundColor(getResources().getColor(R.color.testBlue));
        linearLayout2.setCardBackgroundColor(isGrammarTest() ? getResources().getColor(R.color.test_type_2_grammar_card_bg_color) : getResources().getColor(R.color.white));
        linearLayout3.setCardBackgroundColor(isGrammarTest() ? getResources().getColor(R.color.test_type_2_grammar_card_bg_color) : getResources().getColor(R.color.white));
        
        textView2.setTextColor(getResources().getColor(R.color.grey1));
        textView3.setTextColor(getResources().getColor(R.color.grey1));
        textView1.setTextColor(getResources().getColor(R.color.white));
        
        this.checker.upAnim(true);
    }

    public void selectOption2(View view) {
    	this.itemClick(2);
        linearLayout2.setCardBackgroundColor(getResources().getColor(R.color.testBlue));
        linearLayout1.setCardBackgroundColor(isGrammarTest() ? getResources().getColor(R.color.test_type_2_grammar_card_bg_color) : getResources().getColor(R.color.white));
        linearLayout3.setCardBackgroundColor(isGrammarTest() ? getResources().getColor(R.color.test_type_2_grammar_card_bg_color) : getResources().getColor(R.color.white));
        
        textView1.setTextColor(getResources().getColor(R.color.grey1));
        textView3.setTextColor(getResources().getColor(R.color.grey1));
        textView2.setTextColor(getResources().getColor(R.color.white));
        
        this.checker.upAnim(true);
    }

    public void selectOption3(View view) {
    	this.itemClick(3);
        linearLayout3.setCardBackgroundColor(getResources().getColor(R.color.testBlue));
        linearLayout2.setCardBackgroundColor(isGrammarTest() ? getResources().getColor(R.color.test_type_2_grammar_card_bg_color) : getResources().getColor(R.color.white));
        linearLayout1.setCardBackgroundColor(isGrammarTest() ? getResources().getColor(R.color.test_type_2_grammar_card_bg_color) : getResources().getColor(R.color.white));
        
        textView2.setTextColor(getResources().getColor(R.color.grey1));
        textView1.setTextColor(getResources().getColor(R.color.grey1));
        textView3.setTextColor(getResources().getColor(R.color.white));
        
        this.checker.upAnim(true);
    }

    @UiThread
    @Override
    public void showCorrectAnswer() {
        // Searches again for the first correct option, so this method does not depend on check
        // having set correctOption.
        for (int i = 0; i < test.getTestOptions().size(); i++) {
            if (test.getTestOptions().get(i).isCorrect()) {
            	this.correctOption = test.getTestOptions().get(i);
                break;
            }
        }
        // Unlike check, this passes the option text as the answer, false, the wrong-answer title,
        // and the translation in a later argument.
        testCorrectionView.bindForTestType2(test, correctOption.getText(), false, getWrongAnswerTitle(), getCorrectAnswerTranslation(correctOption), isGrammarTest(), correctOption.isGoogleTranslated());
        showCorrectAnswerView();
        this.setStatus(TestStatus.INCORRECT_FIXED);
    }

}
