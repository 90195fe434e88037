/*
 * Shows one vocabulary statistic as a label, a circle icon and an optional plus-point text, chosen
 * by bind according to VocabularyType. The layout is view_word_learn_state, and the three view
 * fields are filled in after inflation by WordLearnStateView_.
 */
package com.application.xeropan.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_word_learn_state)
public class WordLearnStateView extends LinearLayout {
    /**
     * Stays null until the layout is inflated and the fields are assigned, so bind must not be
     * called before then.
     */
    @ViewById
    TextView vocabularyType;

    @ViewById
    TextView plusPoint;

    @ViewById
    CircleIcon circleIcon;

    public WordLearnStateView(Context context) {
        super(context);
    }

    public WordLearnStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordLearnStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public WordLearnStateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * ACTIVE and PASSIVE put the point count into the plus_point string and show an icon with an
     * invisible circle; LEVEL shows the count as the icon's text and clears plusPoint. A null
     * vocabularyType throws NullPointerException at the switch.
     */
    public void bind(VocabularyType vocabularyType, int point) {
        switch (vocabularyType) {
            case ACTIVE:
                this.vocabularyType.setText(getResources().getString(R.string.active_vocabulary));
                circleIcon.bind(R.drawable.icon_active_vocabulary, false, CircleIcon.CircleType.INVISIBLE, "");
                plusPoint.setText(getResources().getString(R.string.plus_point, point));
                break;
            case PASSIVE:
                this.vocabularyType.setText(getResources().getString(R.string.passive_vocabulary));
                circleIcon.bind(R.drawable.icon_passive_vocabulary, false, CircleIcon.CircleType.INVISIBLE, "");
                plusPoint.setText(getResources().getString(R.string.plus_point, point));
                break;
            case LEVEL:
                this.vocabularyType.setText(getResources().getString(R.string.vocabulary_level));
                // For point 12 the circle shows the text "12" with the GRAMMAR circle type.
                circleIcon.bind(R.drawable.icon_learned_words, true, CircleIcon.CircleType.GRAMMAR, String.valueOf(point));
                plusPoint.setText("");
                break;
            default:
                break;
        }
    }

    public enum VocabularyType {
        ACTIVE,
        PASSIVE,
        LEVEL
    }
}
