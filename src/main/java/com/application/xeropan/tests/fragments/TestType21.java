/*
 * A fill-the-gap exercise: a WebView shows the text with gaps, and a RecyclerView lists shuffled
 * answer options. The page calls setTags through the JavaScript bridge. The first call builds the
 * adapter; later calls either highlight the option placed in the tapped gap or, 100 ms later,
 * clear the highlight. Tapping an option assigns it to the current gap, removes any other option
 * from that gap, and reports the placement back to the page through setTestTag. setTestResult
 * turns the assignments into per-gap answer records.
 */
package com.application.xeropan.tests.fragments;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.annimon.stream.Stream;
import com.application.xeropan.R;
import com.application.xeropan.models.tests.FillTheGapAnswer;
import com.application.xeropan.models.tests.FillTheGapItem;
import com.application.xeropan.tests.adapters.BaseFillTheGapRecyclerAdapter;
import com.application.xeropan.tests.adapters.TestType21Adapter;
import com.application.xeropan.tests.view.TestType5ListItem;
import com.application.xeropan.utils.AnimationHelper;

import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment(R.layout.test_type_5_layout)
public class TestType21 extends BaseFillTheGapChoosingFragment {
    /**
     * Null until the first setTags call builds it through setAdapter.
     */
    TestType21Adapter adapter;
    /**
     * The number of options that are not distractors, counted when the adapter is built and passed
     * to it.
     */
    int validItemsCount = 0;

    /**
     * The script name returned by getJsPath.
     */
    protected static final String FILL_THE_GAP_V2_JS_PATH = "test21.js";

    @Override
    protected String getJsPath() {
        return FILL_THE_GAP_V2_JS_PATH;
    }

    protected List<FillTheGapItem> getAnswerList() {
        // setAdapter shuffles this list in place, so the order held by the test object itself
        // changes.
        return test.getFillTheGapsGraduationTestOptions();
    }

    @Override
    protected void enableCheckIfNeeded() {
        // Only enables the check button; disabling happens in onItemClicked.
        if (isReadyForCheck()) {
            checker.enableCheck();
        }
    }
    @Override
    protected boolean getScrollFadingEnabled() {
        return false;
    }
    @Override
    protected View audio() {
        return this.audio;
    }

    protected BaseFillTheGapRecyclerAdapter getNewAdapter(String tag) {
        return null;
    }

    /**
     * Linear scan that returns the first option assigned to tagId, or -1; for example, with
     * assignments [null, 3, 1] and tagId 1 it returns 2.
     */
    protected int findSelectedItemByTagId(int tagId) {
        for (int index = 0; index < adapter.getItemCount(); index++) {
            if (adapter.getItem(index).getAssignedGapId() != null && adapter.getItem(index).getAssignedGapId().equals(tagId)) return index;
        }
        return -1;
    }
    @JavascriptInterface
    @Override
    public void setTags(int tagListId, String aryTags, String selectedTag){
        String[] tags = aryTags.split(";");
        currentTagListId = tagListId;
        if (adapter == null) setAdapter(tags);
            else {
            if (!selectedTag.isEmpty() && !selectedTag.equals("_____")) {
                int t = findSelectedItemByTagId(tagListId);
                selectItemInAdapter(t);
            } else {
                // Posts to the main looper because the bridge thread cannot touch views; the 100
                // ms delay runs the clearing after the bridge call has returned.
                new Handler(Looper.getMainLooper()).postDelayed(() -> clearHighlightIfIncomplete(),100);
            }
        }
    }
    /**
     * Returns -1 when there is no adapter or the option is not placed in any gap.
     */
    protected int getBelongingGapIdToItem(int position) {
        if(adapter!=null && adapter.getItem(position).getAssignedGapId()!=null){
            return adapter.getItem(position).getAssignedGapId();
        }
        else return -1;
    }

    @Override
    @UiThread
    protected void checkTest() {
       super.checkTest();
    }

    /**
     * Turns an unassigned (null) gap into "-1" so it can be compared as a string; for example, 7
     * becomes "7".
     */
    protected String getGapIdStringFromInteger(Integer gapId) {
        if(gapId!=null) return String.valueOf(gapId);
        else return "-1";
    }

    @Override
    protected void setTestResult(boolean result) {
        List<FillTheGapAnswer> fillTheGapAnswers = test.getFillTheGapAnswers();
        for(FillTheGapAnswer answer : test.getFillTheGapAnswers()){
            for (FillTheGapItem item: adapter.getDataSet()){
                if(answer.getGapId().equals(getGapIdStringFromInteger(item.getAssignedGapId()))){
                    answer.setAnswer(item.getAnswer());
                   }
                if(answer.getGapId().equals(item.getGapId())) {
                    answer.setCorrect(item.getGapId().equals(getGapIdStringFromInteger(item.getAssignedGapId())));
                }
            }
        }
        addAdvancedTestResult(test.getId(), fillTheGapAnswers);
    }


    @UiThread
    public void setAdapter(String[] tags) {
        // Only runs before the test is checked and once the RecyclerView is bound; isBound makes
        // every later call do nothing.
        if (!isChecked && recyclerView != null) {
            if (!isBound) {
                // The list is hidden until the adapter is ready and is then faded in.
                recyclerView.setVisibility(View.GONE);
                Collections.shuffle(getAnswerList());
                validItemsCount = (int) Stream.of(getAnswerList()).filter(item -> !item.isDistract()).count();
                adapter = new TestType21Adapter(getAnswerList(),validItemsCount);
                AnimationHelper.alphaFadeInAnimation(recyclerView);
                recyclerView.setAdapter(adapter);
                allowClick = true;
            }
            isBound = true;
        }
    }
    @Override
    protected boolean isAllowClick(int position) {
        if (allowClick) {
            if (adapter != null && !adapter.getDataSet().get(position).equals(adapter.getHighlightedItem())) {
                return true;
            }
        }
        return false;
    }


    public void clearHighlightIfIncomplete(){
        // Removes the highlight (-1) while not every gap is filled, and leaves it in place once
        // all gaps are filled.
        if(allGaps!=filledGaps){
            adapter.setHighlightedAnswer(-1);
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void onItemClicked(View item, int position) {
        // Read before the option is reassigned, so the page receives both the new gap and the gap
        // the option came from.
        int gapOfItem = getBelongingGapIdToItem(position);
        Log.d("CURRENTGAPOFITEM", String.valueOf(gapOfItem));
        adapter.getDataSet().get(position).setAssignedGapId(currentTagListId);
        checker.disableCheck();
            // Unassign any other item already placed in the current gap
            for (int i = 0; i < adapter.getItemCount() ; i++) {
                Log.d("MMMATCH","Try to get match for "+i+"-th element with gapId: "+adapter.getItem(i).getAssignedGapId());
                // Keeps each gap holding at most one option: any other option already in
                // currentTagListId is taken out.
                if (i!=position && adapter.getItem(i).getAssignedGapId()!=null && adapter.getItem(i).getAssignedGapId() == currentTagListId){
                    Log.d("MMMATCH","match");
                    unSelectItem(i);
                }
            }

            selectItemView((TestType5ListItem)item, position);
            // The answer text goes inside a double-quoted JavaScript string literal, with backslashes
            // and quotes escaped so it stays a plain string value.
            String s = "javascript:setTestTag("+currentTagListId+", \""+adapter.getDataSet().get(position).getAnswer().replace("\\", "\\\\").replace("\"", "\\\"")+"\", "+position+", "+gapOfItem+")";
            // loadUrl with a javascript: URL runs setTestTag(gap, answer text, option position,
            // previous gap or -1) in the page; for example, gap 3, position 0 and no previous gap
            // give setTestTag(3, "…", 0, -1).
            webView.loadUrl(s);

    }

    @UiThread
    void selectItemInAdapter(int selected) {
        // Ignores the -1 that findSelectedItemByTagId returns when no option sits in the gap.
        if (selected!=-1){
            adapter.selectTag(selected,true);
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Clears the option's gap and selection without refreshing the list; in onItemClicked,
     * selectItemView refreshes it afterwards.
     */
    public void unSelectItem(int selected){
        if(adapter!=null && adapter.getDataSet()!=null && adapter.getItem(selected)!=null) {
            adapter.getItem(selected).setAssignedGapId(null);
            adapter.selectTag(selected, false);
        }
    }

    @Override
    protected void selectItemView(TestType5ListItem item, int i) {
            this.adapter.selectTag(i,true);
            this.adapter.notifyDataSetChanged();
    }


}
