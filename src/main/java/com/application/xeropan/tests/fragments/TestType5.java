/*
 * Fill-the-gap choosing test that runs the test5.js page in a web view and lets the user pick a
 * tag from a list. Clicking an item sends the tag to the page, disables checking, and marks the
 * item selected.
 */
package com.application.xeropan.tests.fragments;

import android.view.View;

import com.application.xeropan.R;
import com.application.xeropan.tests.adapters.BaseFillTheGapRecyclerAdapter;
import com.application.xeropan.tests.adapters.TestType5RecyclerAdapter;
import com.application.xeropan.tests.view.TestType5ListItem;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.test_type_5_layout)
public class TestType5 extends BaseFillTheGapChoosingFragment {
    /**
     * Script file name returned by getJsPath.
     */
    public static final String TEST_TYPE_5_JS_PATH = "test5.js";

    @Override
    protected String getJsPath() {
        return TEST_TYPE_5_JS_PATH;
    }

    @Override
    protected BaseFillTheGapRecyclerAdapter getNewAdapter(String tags) {
        return new TestType5RecyclerAdapter(getContext(), tags);
    }

    @Override
    protected boolean getScrollFadingEnabled() {
        return false;
    }


    /**
     * Backslashes are escaped before quotes; in the reverse order, the backslash added in front of
     * each quote would be doubled again. With list id 2 and item a"b the URL ends setTestTag(2,
     * "a\"b").
     */
    @Override
    protected void onItemClicked(View view, int position) {
        // Sends the chosen tag to the page. The item text is placed between double quotes, with
        // backslashes and quotes escaped so it stays a plain string value.
        webView.loadUrl("javascript:setTestTag(" + currentTagListId + ", \"" + mAdapter.getItem(position).replace("\\", "\\\\").replace("\"", "\\\"") + "\")");
        // Checking is disabled right after the tag is sent.
        checker.disableCheck();
        selectItemView((TestType5ListItem) view, position);
    }

    @Override
    protected boolean isAllowClick(int position) {
        // The position is ignored; one shared flag decides for every item.
        return allowClick;
    }

    @Override
    protected void selectItemView(TestType5ListItem view, int position) {
        // Clearing the flag makes isAllowClick return false for every position after the first
        // pick.
        allowClick = false;
        view.makeSelected();
    }

    @Override
    protected void setTestResult(boolean result) {
        // Records the result against the current test's id.
        addTestResult(result, test.getId());
    }

    @Override
    protected View audio() {
        return audio;
    }
}
