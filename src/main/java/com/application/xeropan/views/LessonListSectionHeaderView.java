/*
 * Section header in the lesson list. It shows a group or assignment title, sets a top margin that
 * depends on the section's position, and shows a thematic illustration on the first header. Each
 * bind overload sets the margin, sets the title, and swaps a placeholder for the title, fading the
 * title in the first time text arrives. The lesson group overload also picks the text colour from
 * the item location and adds extra offset when the first header is not at the very top of the
 * list. The root's layout params are cast to RelativeLayout.LayoutParams, so the layout must place
 * root inside a RelativeLayout.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.adapters.LessonRecyclerAdapter;
import com.application.xeropan.classroom.model.AssignmentDTO;
import com.application.xeropan.models.dto.LessonGroupDTO;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.ThematicRes;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_lesson_list_section_header)
public class LessonListSectionHeaderView extends LinearLayout {

    @ViewById
    TextView title;

    @ViewById
    FrameLayout root;

    @ViewById
    FrameLayout illustration;

    @ViewById
    ImageView illustrationImage;

    @ViewById
    View titlePlaceholder;

    public LessonListSectionHeaderView(Context context) {
        super(context);
    }

    public LessonListSectionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LessonListSectionHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(int position, AssignmentDTO assignmentDTO, boolean isTopOfList, ThematicRes thematic) {

        // Only the first section gets a zero margin and may show the illustration.
        if(position == 0) {
            ((RelativeLayout.LayoutParams)root.getLayoutParams()).topMargin = 0;

            // A null thematic leaves the illustration in whatever state it already had.
            if(thematic != null) {
                illustrationImage.setImageResource(thematic.getIllustrationIconRes());
                illustration.setVisibility(VISIBLE);
            }
        }
        else {
            ((RelativeLayout.LayoutParams)root.getLayoutParams()).topMargin = (int)getResources().getDimension(R.dimen.lesson_list_item_padding);
            root.requestLayout();
            // Later sections hide the illustration so that a recycled header does not keep it from
            // an earlier first-position bind.
            illustration.setVisibility(GONE);
        }
        title.setText(assignmentDTO.getTitle());

        // The fade runs only while the placeholder is still visible, so binding the same header
        // again with a title does not fade it again. A null or empty title brings the placeholder
        // back.
        if (assignmentDTO.getTitle() != null && !assignmentDTO.getTitle().isEmpty()) {
            if (titlePlaceholder.getVisibility() != View.GONE) {
                titlePlaceholder.setVisibility(View.GONE);
                AnimationHelper.alphaFadeInAnimation(title, 300);
            }
        } else {
            titlePlaceholder.setVisibility(View.VISIBLE);
        }
    }


    public void bind(int position, LessonGroupDTO lessonGroup, boolean isTopOfList, ThematicRes thematic, LessonRecyclerAdapter.ItemLocation itemLocation) {
            if(position == 0) {
                // The zero margin and the illustration apply only when the first header is also
                // the top of the list. Otherwise it is pushed down below the title bar.
                if(isTopOfList) {
                    ((RelativeLayout.LayoutParams) root.getLayoutParams()).topMargin = 0;
                    root.requestLayout();
                    if(thematic != null) {
                        illustrationImage.setImageResource(thematic.getIllustrationIconRes());
                        illustration.setVisibility(VISIBLE);
                    }
                }
                else {
                    ((RelativeLayout.LayoutParams) root.getLayoutParams()).topMargin = (int)(getResources().getDimension(R.dimen.lesson_list_item_padding) + getResources().getDimension(R.dimen.margin_for_title_bar_double));
                    // The two dimensions are added before the int cast, so fractions are dropped
                    // once. For example, 16.5 + 112.5 gives 129.
                    root.requestLayout();
                }
            }
            else {
                ((RelativeLayout.LayoutParams) root.getLayoutParams()).topMargin = (int) getResources().getDimension(R.dimen.lesson_list_item_padding);
                root.requestLayout();
                illustration.setVisibility(GONE);
            }

            title.setText(lessonGroup.getTitle());
            // Headers on the lesson list use the progress text colour, and every other location
            // uses white.
            if (itemLocation == LessonRecyclerAdapter.ItemLocation.ON_LESSON_LIST) {
                title.setTextColor(getResources().getColor(R.color.ux_progress_text));
            } else {
                title.setTextColor(getResources().getColor(R.color.white));
            }

            if (lessonGroup.getTitle() != null && !lessonGroup.getTitle().isEmpty()) {
                if (titlePlaceholder.getVisibility() != View.GONE) {
                    titlePlaceholder.setVisibility(View.GONE);
                    AnimationHelper.alphaFadeInAnimation(title, 300);
                }
            } else {
                // The title text is still set above, so the placeholder covers an empty title
                // rather than replacing it.
                titlePlaceholder.setVisibility(View.VISIBLE);
            }
    }

}
