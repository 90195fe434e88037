/*
 * Wraps one code EditText in a FrameLayout and hides its hint while it has focus, showing a
 * string-resource hint otherwise. Callers attach a TextWatcher through bind and can drop focus
 * with clearFocusFromInput. init installs a CodeInputFocusListener on the field once the views are
 * bound.
 */
package com.application.xeropan.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.application.xeropan.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_code_input_view)
public class CodeInputView extends FrameLayout{

    @ViewById
    EditText codeInputEditText;

    public CodeInputView(Context context) {
        super(context);
    }

    public CodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public CodeInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A focused field gets an empty hint; an unfocused one gets code_input_view_hint. The view
     * argument is not read.
     */
    public void updateHint(View view, boolean hasFocus) {
        if(hasFocus) {
            codeInputEditText.setHint("");
        }else {
            codeInputEditText.setHint(getContext().getString(R.string.code_input_view_hint));
        }
    }

    /**
     * Adds rather than replaces, so each bind call stacks another watcher on the field.
     */
    public void bind(TextWatcher textWatcher) {
        codeInputEditText.addTextChangedListener(textWatcher);
    }
    public void clearFocusFromInput() {
        this.codeInputEditText.clearFocus();
    }
    @AfterViews
    void init() {
        codeInputEditText.setOnFocusChangeListener(new CodeInputFocusListener(this));
    }
}
