/*
 * Shows a single line of text. The text can be given before the views exist: bind stores it, and
 * init puts it on screen once translatedWord is bound.
 */
package com.application.xeropan.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_custom_toast_message)
public class CustomToastMessageView extends FrameLayout {

    @ViewById
    TextView translatedWord;

    private String text;

    /**
     * Turned on only by init. Until then translatedWord may be unassigned, so bind just stores the
     * text.
     */
    private boolean isAfterViews = false;

    public CustomToastMessageView(Context context) {
        super(context);
    }

    public CustomToastMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomToastMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomToastMessageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * After the views are ready, any value, null included, goes straight to the TextView. Before
     * that, a stored null is skipped by init.
     */
    public void bind(final String text){
        this.text = text;
        if(isAfterViews){
            translatedWord.setText(text);
        }
    }

    @AfterViews
    void init(){
        isAfterViews = true;
        // apply text that was bound before the views were ready
        if(text != null){
            bind(text);
        }
    }
}
