/*
 * Shows a tutorial with an animated swipe icon, a text and an OK button that closes the screen
 * through finishWithOk. When the alignToCenter extra is true, initUi rebuilds the vertical
 * constraints before starting the animation.
 */
package com.application.xeropan;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.application.xeropan.core.XActivity;
import com.application.xeropan.views.UxMainButtonView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_word_cards_tutorial)
public class WordCardTutorialActivity extends XActivity {

    public static final int WORD_CARD_TUTORIAL_REQ = 3201;

    @ViewById
    UxMainButtonView okButton;

    @ViewById
    TextView textView4;

    @ViewById
    ImageView swipeIcon;

    @ViewById
    ConstraintLayout root;

    @Extra
    boolean alignToCenter;

    /**
     * Takes a View so it fits a click callback; the button itself gets its listener from bind in
     * initUi.
     */
    public void okButton(View view) {
        finishWithOk();
    }

    @AfterViews
    public void initUi() {
        if (alignToCenter) {
            // Packs icon, text and button into a vertical chain centered in the parent
            ConstraintSet constraintSet = new ConstraintSet();
            // Cloning copies root's current constraints so only the links below change; 3 and 4
            // are ConstraintSet's TOP and BOTTOM sides and 0 is the parent id.
            constraintSet.clone(root);
            constraintSet.connect(swipeIcon.getId(), 3, 0, 3);
            constraintSet.connect(swipeIcon.getId(), 4, textView4.getId(), 3);
            constraintSet.connect(textView4.getId(), 3, swipeIcon.getId(), 4);
            constraintSet.connect(textView4.getId(), 4, okButton.getId(), 3);
            constraintSet.connect(okButton.getId(), 3, textView4.getId(), 4);
            constraintSet.connect(okButton.getId(), 4, 0, 4);
            // 2 is the packed chain style, set on the chain head, swipeIcon.
            constraintSet.setVerticalChainStyle(swipeIcon.getId(), 2);
            constraintSet.applyTo(root);
        }

        // Runs in both layouts, after any constraint change has been applied.
        Animation swipeAnim = AnimationUtils.loadAnimation(this, R.anim.swipe_move_anim);
        swipeIcon.startAnimation(swipeAnim);
        okButton.bind(new WordCardTutorialClickListener(this));
    }
}
