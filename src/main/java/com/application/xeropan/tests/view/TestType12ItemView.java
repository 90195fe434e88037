/*
 * Shows one tile of a matching-style test as either an image or a text (the expression or its
 * translation) from a TestType12Model, with a coloured overlay that reflects the tile's state.
 * bind stores the model, resets the state to NONE, installs the text factory once, and chooses
 * which child views are visible from the model's mode. setState then swaps the overlay drawable,
 * and showTranslation and showOriginal flip the TextSwitcher's text with its slide animations. The
 * @ViewById fields are filled by the subclass after inflation, so bind and setState need that
 * lookup to have run first.
 */
package com.application.xeropan.tests.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatTextView;

import com.application.xeropan.R;
import com.application.xeropan.models.tests.TestType12Model;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.UiUtils;
import com.joooonho.SelectableRoundedImageView;
import com.kaushikthedeveloper.squarelayout.SquareLinearLayout;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_test_type_12_item)
public class TestType12ItemView extends LinearLayout {

    @ViewById
    SelectableRoundedImageView image;

    @ViewById
    SelectableRoundedImageView colorLayer;

    @ViewById
    SelectableRoundedImageView textBackground;

    @ViewById
    TextSwitcher text;

    @ViewById
    SquareLinearLayout root;

    protected TestType12Model model;
    protected State state;

    public TestType12ItemView(Context context) {
        super(context);
    }

    public TestType12ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestType12ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds each child of the TextSwitcher: a centred TextView filling the switcher. Each call
     * also decodes the text background resource into a new Bitmap and sets it on textBackground.
     */
    private View createItemView() {
        TextView textView = (AppCompatTextView) LayoutInflater.from( getContext() ).inflate(R.layout.view_test_type_12_text_item, null);
        // Hyphenation frequency and break strategy only exist from API 23, so older devices keep
        // the default line breaking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NORMAL);
            textView.setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.test_type_12_text_background);
        textBackground.setImageBitmap(bitmap);
        return textView;
    }

    public TestType12ItemView bind(TestType12Model model) {
        this.model = model;

        setState(State.NONE);

        // A ViewSwitcher accepts at most two children, and setFactory creates both. Skipping it
        // when children already exist lets the same view be bound again without adding a third
        // child, which would throw.
        if (text.getChildCount() == 0) {
            text.setFactory(new ViewSwitcher.ViewFactory() {
                public View makeView() {
                    return createItemView();
                }
            });
        }

        // Animations are reapplied on every bind. TextSwitcher.setText always shows the next
        // child, so even the first text set below slides in.
        text.setInAnimation(getContext(), R.anim.image_switcher_in);
        text.setOutAnimation(getContext(), R.anim.image_switcher_out);

        switch (model.getMode()) {
            case IMAGE:
                image.setVisibility(View.VISIBLE);
                textBackground.setVisibility(View.GONE);
                text.setVisibility(View.GONE);
                // Dereferences expression, image and URL in turn, so IMAGE mode needs an
                // expression that has an image.
                UiUtils.displayImage(model.getExpression().getImage().getUrl(), image, UiUtils.ImageOption.MEMORY_GAME);
                break;
            case EXPRESSION:
                image.setVisibility(View.GONE);
                textBackground.setVisibility(View.VISIBLE);
                text.setVisibility(View.VISIBLE);
                text.setText(model.getExpression().getExpression());
                break;
            case TRANSLATION:
                image.setVisibility(View.GONE);
                textBackground.setVisibility(View.VISIBLE);
                text.setVisibility(View.VISIBLE);
                text.setText(model.getExpression().getTranslatedExpression());
                break;
        }

        return this;
    }

    /**
     * Does nothing if the children were never looked up. Otherwise it drops the image reference
     * and empties root, so the tile has no content left to bind into.
     */
    public void clear() {
        if (root != null) {
            image = null;
            root.removeAllViews();
        }
    }

    public TestType12Model getModel() {
        return model;
    }

    public State getState() {
        return state;
    }

    /**
     * state must be non-null, because equals is called on it. NONE clears the overlay immediately,
     * while every other state animates towards that state's drawable.
     */
    public void setState(State state) {
        this.state = state;
        if (state.equals(State.NONE)) {
            colorLayer.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            AnimationHelper.drawableChangeAnim(colorLayer, getResources().getDrawable(state.getColor()));
        }
    }

    /**
     * Reverts the text to what bind showed for EXPRESSION and TRANSLATION. IMAGE mode has no text
     * and is left unchanged.
     */
    public void showOriginal() {
        switch (model.getMode()) {
                case EXPRESSION:
                    text.setText(model.getExpression().getExpression());
                    break;
                case TRANSLATION:
                    text.setText(model.getExpression().getTranslatedExpression());
                    break;
        }
    }

    public void showSolved() {
        setState(State.GOOD);
        AnimationHelper.alphaFadeInAnimation(this);
    }

    /**
     * Shows the opposite side of the pair: an EXPRESSION tile shows the translation and a
     * TRANSLATION tile shows the expression. showOriginal undoes this.
     */
    public void showTranslation() {
        switch (model.getMode()) {
            case EXPRESSION:
                text.setText(model.getExpression().getTranslatedExpression());
                break;
            case TRANSLATION:
                text.setText(model.getExpression().getExpression());
                break;
        }
    }

    /**
     * Each constant carries a drawable resource id, not a colour value, and setState passes it to
     * getDrawable. setColor changes the shared constant, so the change is seen by every tile that
     * uses that state.
     */
    public enum State {
        NONE(R.drawable.test_12_item_empty),
        SELECTED(R.drawable.test_12_item_selected),
        BAD(R.drawable.test_12_item_incorrect),
        GOOD(R.drawable.test_12_item_correct);

        protected int color;

        State(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }

}
