/*
 * Circular picture with an optional skill badge and level text. bind and reBind calls made before
 * the views are bound are stored in fields and replayed by init(), which runs after inflation and
 * binding; calls made after that apply at once. isInitFinished picks between storing and applying,
 * and withoutLevels picks which bind overload init() replays.
 */
package com.application.xeropan.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.utils.UiUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_circle_icon)
public class CircleIcon extends LinearLayout {

	@ViewById
	ImageView circlePicture;
	@ViewById
    ImageView smallCircle;
    @ViewById
    LinearLayout levelContainer;
	@ViewById
	TextView lessonLevel;

    /**
     * Becomes true in init(); before that, bind and reBind only record their arguments.
     */
    private boolean isInitFinished = false;

    /**
     * Image resource stored by an early bind; 0 means nothing to replay, so init() binds nothing.
     */
    private int imageRes;

    boolean widthMeasure = false;

    private String smallCircleText;

    private boolean isSmallCircleVisible;

    private CircleType smallCircleType;

    /**
     * Set by the one-argument bind before init so init() replays that overload; the four-argument
     * bind doesn't reset it.
     */
    boolean withoutLevels;

    /**
     * Selects the badge drawable; INVISIBLE hides the level container instead.
     */
    public static enum CircleType {
        GRAMMAR,
        WRITING,
        LISTENING,
        READING,
        SPEAKING,
        VOCABULARY,
        INVISIBLE
    }

	public CircleIcon(Context context) {
		super(context);
	}

	public CircleIcon(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public CircleIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(21)
	public CircleIcon(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

    /**
     * Shows the picture scaled to icon_large and hides the level badge entirely.
     */
    public void bind(int imgRes) {
        if (isInitFinished) {
            circlePicture.setImageBitmap(UiUtils.getScaledDrawable(getResources(), imgRes, R.dimen.icon_large));
            levelContainer.setVisibility(View.GONE);
        } else {
            withoutLevels = true;
            imageRes = imgRes;
        }
    }

	/**
	 * With smallCircleVisible true, sets the level text, shows the badge and picks its drawable by
	 * type; INVISIBLE leaves the resource at 0, so no drawable is set and the container is hidden
	 * again. A null type throws in the switch.
	 */
	public void bind(int imgRes, boolean smallCircleVisible, CircleType smallCircleTp, String smallCircleTXT) {
        if (isInitFinished) {
            circlePicture.setImageBitmap(UiUtils.getScaledDrawable(getResources(), imgRes, R.dimen.icon_large));

            if(smallCircleVisible) {
                lessonLevel.setText(smallCircleTXT);
                levelContainer.setVisibility(View.VISIBLE);
                int imageSmallCircleRes = 0;
                switch (smallCircleTp) {
                    case GRAMMAR:
                        imageSmallCircleRes = R.drawable.skill_small_circle_grammar;
                        break;
                    case LISTENING:
                        imageSmallCircleRes = R.drawable.skill_small_circle_listening;
                        break;
                    case READING:
                        imageSmallCircleRes = R.drawable.skill_small_circle_reading;

                        break;
                    case SPEAKING:
                        imageSmallCircleRes = R.drawable.skill_small_circle_speaking;

                        break;
                    case VOCABULARY:
                        imageSmallCircleRes = R.drawable.skill_small_circle_vocabulary;
                        break;
                    case WRITING:
                        imageSmallCircleRes = R.drawable.skill_small_circle_writing;

                        break;
                    case INVISIBLE:
                        levelContainer.setVisibility(View.GONE);

                        break;
                }
                if(imageSmallCircleRes != 0) {
                    smallCircle.setImageDrawable(getResources().getDrawable(imageSmallCircleRes));
                }
            } else {
                levelContainer.setVisibility(View.GONE);
            }

        } else {
            imageRes = imgRes;
            isSmallCircleVisible = smallCircleVisible;
            smallCircleType = smallCircleTp;
            smallCircleText = smallCircleTXT;
        }
	}

    /**
     * An imageRes of 0 means no bind came before the views were ready, so nothing is replayed.
     */
    @AfterViews
    public void init() {
        isInitFinished = true;
        if(imageRes != 0) {
            if (withoutLevels) {
                bind(imageRes);
            } else {
                bind(imageRes, isSmallCircleVisible, smallCircleType, smallCircleText);
            }
        }
    }

    /**
     * Updates only the level text or hides the badge, never showing a hidden badge again; before
     * init it stores values that only the four-argument replay uses.
     */
    public void reBind(boolean smallCircleVisible, String smallCircleTXT) {
        if (isInitFinished) {
            if(smallCircleVisible) {
                lessonLevel.setText(smallCircleTXT);
            }
            else {
                levelContainer.setVisibility(View.GONE);
            }
        } else {
            isSmallCircleVisible = smallCircleVisible;
            smallCircleText = smallCircleTXT;
        }
    }

    /**
     * Writes lessonLevel directly and is not stored for replay, so it needs the views to be bound
     * first.
     */
    public void setLevel(int level) {
        // The int is converted to its decimal text before being shown.
        lessonLevel.setText(String.valueOf(level));
    }
}
