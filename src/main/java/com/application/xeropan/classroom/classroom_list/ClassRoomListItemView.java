/*
 * Renders one classroom row in a list. bind first shows shimmer placeholders and, for items with a
 * real id, fills in the name, teacher, open-assignment label, badge and language flag before
 * hiding the shimmers. setBadge applies the same badge rule on its own, so the badge can change
 * without rebinding. The view fields are assigned by the subclass's onViewChanged, so bind only
 * works after inflation.
 */
package com.application.xeropan.classroom.classroom_list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.classroom.model.ClassRoomListItem;
import com.application.xeropan.classroom.model.ClassRoomListItemParentView;
import com.application.xeropan.models.SelectableLanguageRes;
import com.application.xeropan.views.UsersPresenterView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_classroom)
public class ClassRoomListItemView extends ClassRoomListItemParentView {
    @ViewById
    RelativeLayout contentRoot;

    @ViewById
    TextView title, subTitle, assignmentsLabel;

    @ViewById
    ConstraintLayout navigateToClassButton;

    @ViewById
    View titleShimmer, subTitleShimmer, assingmentsShimmer;

    @ViewById
    ImageView badge;

    @ViewById
    UsersPresenterView usersPresenterView;

    @ViewById
    ImageView languageFlag;

    public ClassRoomListItemView(Context context) {
        super(context);
    }
    public ClassRoomListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ClassRoomListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(ClassRoomListItem classRoomListItem) {
        // Shimmers are switched on before the placeholder check, so a reused row that showed real
        // data goes back to its loading look; the old texts stay in the views underneath.
        titleShimmer.setVisibility(VISIBLE);
        subTitleShimmer.setVisibility(VISIBLE);
        assingmentsShimmer.setVisibility(VISIBLE);

        // Placeholder items keep showing the loading shimmer
        if (classRoomListItem.getId() == null || classRoomListItem.getId().equals("MOCK_SHIMMING_CLASSROOM_ITEM_ID")) {
            // Returning here leaves navigateToClassButton and languageFlag with whatever
            // visibility they already had.
            return;
        }
        usersPresenterView.bind(classRoomListItem.getStudents());

        title.setText(classRoomListItem.getName());
        // A real item must carry a teacher; a null teacher throws a NullPointerException here.
        subTitle.setText(classRoomListItem.getTeacher().getFullName());
        // Only a count of exactly 1 picks the singular string. Any other value uses the plural
        // form, including 0 (for example "0" is passed as the format argument).
        if(classRoomListItem.getOpenAssignments() == 1) {
            assignmentsLabel.setText(getContext().getResources().getString(R.string.classroom_one_assignment_due, classRoomListItem.getOpenAssignments())) ;
        } else {
            assignmentsLabel.setText(getContext().getResources().getString(R.string.classroom_more_assignments_due, classRoomListItem.getOpenAssignments())) ;
        }
        // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
        // when it toggles.
        if (classRoomListItem.getUnresolvedAssignments() > 0 || classRoomListItem.getUnseenMessages() > 0) {
            badge.setVisibility(VISIBLE);
        } else {
            badge.setVisibility(INVISIBLE);
        }
        languageFlag.setImageResource(SelectableLanguageRes.findByIdentifier(classRoomListItem.getLearnedLanguage()).getLanguageIconRes());

        // Shimmers are hidden only after every field is filled, so a partly bound row never shows
        // without its placeholders.
        titleShimmer.setVisibility(GONE);
        subTitleShimmer.setVisibility(GONE);
        assingmentsShimmer.setVisibility(GONE);
        navigateToClassButton.setVisibility(VISIBLE);
        languageFlag.setVisibility(VISIBLE);
    }

    /**
     * Uses the same rule as bind: the badge shows if either count is above zero.
     */
    public void setBadge(int unresolvedAssignments, int unseenMessages) {
        if (unresolvedAssignments > 0 || unseenMessages > 0) {
            badge.setVisibility(VISIBLE);
        } else {
            badge.setVisibility(INVISIBLE);
        }
    }
}
