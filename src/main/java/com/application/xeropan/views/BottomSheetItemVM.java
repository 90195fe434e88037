/*
 * Title and click listener for one bottom-sheet row, read by BottomSheetChatItemView.bind.
 */
package com.application.xeropan.views;

import android.view.View;

public class BottomSheetItemVM {

    private String title;
    private View.OnClickListener onClickListener;

    /**
     * Neither argument is checked; a null listener passed to bind removes the label's click
     * handler.
     */
    public BottomSheetItemVM(String title, View.OnClickListener onClickListener){
        this.title = title;
        this.onClickListener = onClickListener;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public String getTitle() {
        return title;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
