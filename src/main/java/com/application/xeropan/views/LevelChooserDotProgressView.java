/*
 * Draws a row of equal-width dots, one per level, with one dot shown filled to mark the current
 * level. setBySelectedLanguage picks the dot count for a language (7 for German, 13 otherwise) and
 * rebuilds the row inside dotRoot, wrapping each dot in its own FrameLayout. After that, bind
 * moves the filled dot and changeDotsGravity repositions every dot inside its frame. init has to
 * run before the other methods, because it creates the list they share.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.application.xeropan.R;
import com.application.xeropan.models.SelectableLanguageRes;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.level_chooser_dot_progress_view)
public class LevelChooserDotProgressView extends LinearLayout {
    @ViewById
    protected LinearLayout dotRoot;

    /**
     * Number of dots currently built. It stays 0 until setBySelectedLanguage runs, so bind does
     * nothing before then.
     */
    protected int levelCounter;
    protected ArrayList<ImageView> imageViews;

    /**
     * Last language applied. Passing the same language again skips the rebuild entirely.
     */
    protected String savedLanguage="";

    public LevelChooserDotProgressView(Context context) {
        super(context);
    }

    public LevelChooserDotProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LevelChooserDotProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fills only the dot whose index equals level and empties the rest, so bind(2) with 7 dots
     * fills the third. A level outside 0 to levelCounter-1 leaves every dot empty.
     */
    public void bind(int level){
        for (int i = 0; i < levelCounter; i++) {
            imageViews.get(i).setImageResource(level == i ? R.drawable.progress_filled : R.drawable.progress_empty);
        }
    }

    public void changeDotsGravity(int align){
        for (ImageView imageView : imageViews) {
            // The cast holds because setBySelectedLanguage added each dot to its own FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)imageView.getLayoutParams();
            params.gravity = align;
            imageView.setLayoutParams(params);
        }
    }

    @AfterViews
    void init() {
        imageViews = new ArrayList<>();
    }

    public void setBySelectedLanguage(String language) {
        if(!language.equals(savedLanguage)) {
            savedLanguage=language;
            SelectableLanguageRes languageRes=SelectableLanguageRes.findByIdentifier(language);
            switch (languageRes){
                case GERMAN:
                    levelCounter=7;
                    break;
                default:
                    levelCounter=13;
                    break;
            }
            // Each frame gets weight 10 below, so a sum of levelCounter * 10 splits the width
            // evenly; for example, 7 dots share a sum of 70.
            dotRoot.setWeightSum(levelCounter * 10);
            for (ImageView oldDot : imageViews) {
                // Removes each old dot's wrapping FrameLayout, not just the dot, so no empty
                // frames keep their weight in the row.
                dotRoot.removeView((View) oldDot.getParent());
            }
            imageViews.clear();

            for (int i = 0; i < levelCounter; i++) {
                FrameLayout frameLayout = new FrameLayout(getContext());
                dotRoot.addView(frameLayout);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
                // Zero width plus a weight lets the LinearLayout size each frame purely from its
                // share of the weight sum.
                params.width = 0;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.weight = 10;
                ImageView imageView = new ImageView(getContext());
                if (i == 0) {
                    imageView.setImageResource(R.drawable.progress_filled);
                } else {
                    imageView.setImageResource(R.drawable.progress_empty);
                }
                frameLayout.addView(imageView);
                FrameLayout.LayoutParams dotParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                dotParams.width = Math.round(getResources().getDimension(R.dimen.progressDotSize));
                dotParams.height = Math.round(getResources().getDimension(R.dimen.progressDotSize));
                dotParams.gravity = Gravity.CENTER;
                imageView.setLayoutParams(dotParams);
                imageViews.add(imageView);
            }
        }
    }
}
