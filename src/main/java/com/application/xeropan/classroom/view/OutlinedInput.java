package com.application.xeropan.classroom.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Use the generated OutlinedInput_ subclass; only it inflates the layout, binds the fields and
 * runs init.
 */
@EViewGroup(R.layout.outlined_custom_input)
public class OutlinedInput extends ConstraintLayout {

    //duration of a ui animation for example hint down / hint up
    private final int ANIMATION_TIME = 150;

    @ViewById
    EditText outlinedInputEditText;

    @ViewById
    TextView animatedTextHint;

    @ViewById
    ConstraintLayout inputRoot;

    @ViewById
    TextView errorMessage;

    /**
     * Runs from onViewChanged, once the fields are bound, because the listener needs
     * outlinedInputEditText to be non-null.
     */
    @AfterViews
    public void init() {
        setFocusChangeListener();
    }

    public OutlinedInput(final Context context) {
        super(context);
    }

    public OutlinedInput(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public OutlinedInput(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Move the hint text up
    private void animateUpHint() {
        // text size minimize animation, from the 11ssp size to the 9ssp size
        ValueAnimator hintSizeAnimator = ValueAnimator.ofFloat(Math.round(getResources().getDimension(R.dimen._11ssp) / getResources().getDisplayMetrics().density), Math.round(getResources().getDimension(R.dimen._9ssp) / getResources().getDisplayMetrics().density));
        hintSizeAnimator.setDuration(ANIMATION_TIME);
        hintSizeAnimator.addUpdateListener(new UpHintAnimationListener(this));


        // move the hint from its place to the left by 4sdp and up by 20sdp
        Animation moveInputLeftAndUp = new TranslateAnimation(
                0,
                Math.round(getResources().getDimension(R.dimen._minus4sdp)),
                0,
                Math.round(getResources().getDimension(R.dimen._minus20sdp)));
        moveInputLeftAndUp.setDuration(ANIMATION_TIME);
        // Keeps the hint at its raised offset after the animation ends instead of snapping back.
        moveInputLeftAndUp.setFillAfter(true);
        animatedTextHint.startAnimation(moveInputLeftAndUp);

        hintSizeAnimator.start();
    }

    // Move the hint text back down
    private void animateDownHint() {
        // text size magnify animation, from the 9ssp size to the 11ssp size
        ValueAnimator hintSizeAnimator = ValueAnimator.ofFloat(Math.round(getResources().getDimension(R.dimen._9ssp) / getResources().getDisplayMetrics().density), Math.round(getResources().getDimension(R.dimen._11ssp) / getResources().getDisplayMetrics().density));
        hintSizeAnimator.setDuration(ANIMATION_TIME);
        hintSizeAnimator.addUpdateListener(new DownHintAnimationListener(this));


        // move the hint from the raised offset back to its original place
        Animation moveInputLeftAndDown = new TranslateAnimation(
                Math.round(getResources().getDimension(R.dimen._minus4sdp)),
                0,
                Math.round(getResources().getDimension(R.dimen._minus20sdp)),
                0);
        moveInputLeftAndDown.setDuration(ANIMATION_TIME);
        moveInputLeftAndDown.setFillAfter(true);
        animatedTextHint.startAnimation(moveInputLeftAndDown);

        hintSizeAnimator.start();
    }

    // Register a text change listener on the edit text
    public void addTextChangedListener(TextWatcher textChanged) {
        outlinedInputEditText.addTextChangedListener(textChanged);
    }

    // Change the text / label displayed in the input
    public void bind(String label) {
        animatedTextHint.setText(label);
    }

    // Return the text in the input
    public String getText() {
        // Never null while the edit text exists; returns an empty string for empty input.
        return this.outlinedInputEditText.getText().toString();
    }

    // Set the focus to the edit text
    public void requestEditTextFocus() {
        outlinedInputEditText.requestFocus();
    }

    // Display a validation message after the edit text
    public void setError(String errorMessageText) {
        this.errorMessage.setText(errorMessageText);
        // The message stays visible until clearError is called; setting a new error only replaces
        // the text.
        this.errorMessage.setVisibility(VISIBLE);
    }

    // Clear the validation message after the edit text
    public void clearError() {
        // GONE rather than INVISIBLE, so the message takes no space while hidden.
        this.errorMessage.setVisibility(GONE);
    }

    // Set the inputs input type (number, email, etc...)
    public void setInputType(int inputType) {
        this.outlinedInputEditText.setInputType(inputType);
    }

    public EditText getEditTextReference() {
        return outlinedInputEditText;
    }

    private void setFocusChangeListener() {
        this.outlinedInputEditText.setOnFocusChangeListener(new InputFocusChangeListener(this));
    }

    // move the input hint up on focus, back down when focus is lost and the input is empty
    public void onFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            animateUpHint();
        } else if (this.outlinedInputEditText.getText() == null || this.outlinedInputEditText.getText().toString().isEmpty()) {
            animateDownHint();
        }
    }

    public void onUpHintAnimationUpdate(ValueAnimator updatedAnimation) {
        // Safe to cast because both animators are built with ValueAnimator.ofFloat.
        float animatedValue = (float) updatedAnimation.getAnimatedValue();
        animatedTextHint.setTextSize(animatedValue);
    }

    public void onDownHintAnimationUpdate(ValueAnimator updatedAnimation) {
        float animatedValue = (float) updatedAnimation.getAnimatedValue();
        animatedTextHint.setTextSize(animatedValue);
    }

}
