/*
 * Runs a fill-the-gap test whose sentence is shown in a web page. Tapping a list item stores it as
 * the answer for the current gap, writes it into the page through setTestTag, and locks the list.
 * The page sends the check result back through setEvaluatedAnswers as a semicolon-separated list.
 * setTestInUI turns that list into per-gap correctness, a status, events and the correction view,
 * and the answers are then recorded through addAdvancedTestResult. test23.js is the script path
 * this type supplies through getJsPath.
 */
package com.application.xeropan.tests.fragments;

import android.view.View;
import android.webkit.JavascriptInterface;

import com.application.xeropan.R;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.TestFragment;
import com.application.xeropan.core.event.CurrentTestCheckedEvent;
import com.application.xeropan.core.event.WrongAnswerSelected;
import com.application.xeropan.models.tests.FillTheGapAnswer;
import com.application.xeropan.tests.adapters.BaseFillTheGapRecyclerAdapter;
import com.application.xeropan.tests.adapters.TestType5RecyclerAdapter;
import com.application.xeropan.tests.view.TestType5ListItem;
import com.application.xeropan.utils.AnimationHelper;

import java.util.NoSuchElementException;

import com.annimon.stream.Stream;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment(R.layout.test_type_5_layout)
public class TestType23 extends BaseFillTheGapChoosingFragment {
    protected static final String TEST_TYPE_23_JS_PATH = "test23.js";

    // Matches the answer that belongs to the given (1-based) gap index.
    static boolean isAnswerForGap(int gapIndex, FillTheGapAnswer answer) {
        // Compares as strings, so gapIndex 2 matches a gap id of "2" only, not "02".
        return answer.getGapId().equals(String.valueOf(gapIndex));
    }

    @Override
    protected String getJsPath() {
        return TEST_TYPE_23_JS_PATH;
    }

    public boolean isCurrentGapAnswer(FillTheGapAnswer answer) {
        // Same comparison as isAnswerForGap, made against currentTagListId.
        return answer.getGapId().equals(String.valueOf(currentTagListId));
    }

    @Override
    protected boolean getScrollFadingEnabled() {
        return false;
    }

    @Override
    protected View audio() {
        return audio;
    }

    @Override
    protected void onItemClicked(View view, final int position) {
        try {
            // If no answer passes the filter, get() throws and the catch skips storing it, but the
            // page is still updated and the item is still selected.
            FillTheGapAnswer fillTheGapAnswer = Stream.of(test.getFillTheGapAnswers()).filter(new FillTheGapAnswerPredicate2(this)).findFirst().get();
            fillTheGapAnswer.setAnswer((String) mAdapter.getItem(position));
        } catch (NoSuchElementException e) {
            // ignore
        }
        // The item text is written between double quotes, with backslashes and quotes escaped so
        // it stays a plain string value.
        webView.loadUrl("javascript:setTestTag(" + currentTagListId + ", \"" + mAdapter.getItem(position).replace("\\", "\\\\").replace("\"", "\\\"") + "\")");
        checker.disableCheck();
        selectItemView((TestType5ListItem) view, position);
    }

    @Override
    protected void selectItemView(TestType5ListItem view, int position) {
        // Blocks further taps, because isAllowClick returns this flag.
        allowClick = false;
        view.makeSelected();
    }

    @Override
    protected boolean isAllowClick(int position) {
        return allowClick;
    }

    @Override
    protected BaseFillTheGapRecyclerAdapter getNewAdapter(String gapTags) {
        return new TestType5RecyclerAdapter(getContext(), gapTags);
    }

    @JavascriptInterface
    public void setEvaluatedAnswers(String value) {
        // JavaScript interface calls arrive off the UI thread, and setTestInUI is marked to run on
        // the UI thread.
        setTestInUI(value);
    }

    @UiThread
    public void setTestInUI(String evaluatedAnswersCSV) {
        boolean testCompleted = evaluateAnswersByJsProvidedResults(evaluatedAnswersCSV);
        AnimationHelper.alphaFadeOutAnimation(recyclerView);
        checker.showNext();
        if (testMotivationController != null) {
            testMotivationController.handleAnswer(testHelpContainer, this, testCompleted);
        }
        ServiceBus.triggerEvent(new CurrentTestCheckedEvent(test, testCompleted));
        // The correction view is bound and shown only once, even if another result arrives.
        if (testCompleted) {
            setStatus(TestFragment.TestStatus.CORRECT);
            if (!testCorrectionView.isBound()) {
                hideAudioIfShown();
                testCorrectionView.bindForFillTheGap(test, getCorrectAnswerTranslation(), true, getRightAnswerTitle(), null
                        , test.isGoogleTranslated());
                showCorrectAnswerView();
            }
        } else {
            ServiceBus.triggerEvent(new WrongAnswerSelected(test));
            setStatus(TestFragment.TestStatus.INCORRECT_NO_FIXED);
        }
        // setTestResult ignores its argument and records the per-gap flags set during evaluation.
        setSolved(true);
        setTestResult(testCompleted);
    }

    private boolean evaluateAnswersByJsProvidedResults(String evaluatedAnswersCSV) {
        boolean completed = true;
        // Entry i is the result for gap i + 1, so "true;false" marks gap 1 correct and gap 2
        // wrong, and returns false. Each position needs a matching answer, or get() throws.
        String[] answers = evaluatedAnswersCSV.split(";");
        if (answers.length > 0) {
            for (int i = 0; i < answers.length; i++) {
                FillTheGapAnswer answer = Stream.of(test.getFillTheGapAnswers()).filter(new FillTheGapIndexPredicate(i + 1)).findFirst().get();
                // Only the exact text "true" counts as correct.
                boolean goodAnswer = answers[i].equals("true");
                if (!goodAnswer) {
                    completed = false;
                }
                answer.setCorrect(goodAnswer);
            }
        }
        return completed;
    }

    @Override
    protected void setTestResult(boolean completed) {
        addAdvancedTestResult(test.getId(), test.getFillTheGapAnswers());
    }
}
