/*
 * Shows a horizontal list of friends. Unless the list is a shimmer placeholder or a classmates
 * list, the first row is an add-friend view and every other row is a friend view. getItemViewType
 * returns the position, so viewType 0 means the first row. onCreateItemView and onBindViewHolder
 * test the same condition, and the casts in onBindViewHolder rely on that. The flags are fixed at
 * construction and apply to every row.
 */
package com.application.xeropan.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.application.xeropan.R;
import com.application.xeropan.models.ProfileFriendVM;
import com.application.xeropan.views.ProfileAddFriendView;
import com.application.xeropan.views.ProfileAddFriendView_;
import com.application.xeropan.views.ProfileFriendBaseView;
import com.application.xeropan.views.ProfileFriendView;
import com.application.xeropan.views.ProfileFriendView_;
import com.application.xeropan.views.ViewWrapper;

public class ProfileFriendRecyclerAdapter extends RecyclerViewAdapterBase<ProfileFriendVM, ProfileFriendBaseView> {

    private Context context;
    private boolean isEvaluationFragment;
    private boolean hideStars;
    private boolean hideAnswers;
    private boolean forShimming;
    private boolean forClassMates;

    public ProfileFriendRecyclerAdapter(
            Context context
            , boolean isEvaluationFragment
            , boolean hideStars
            , boolean hideAnswers
            , boolean forShimming
            ,boolean forClassMates
    ) {
        this.context = context;
        this.isEvaluationFragment = isEvaluationFragment;
        this.hideStars = hideStars;
        this.hideAnswers = hideAnswers;
        this.forShimming = forShimming;
        this.forClassMates = forClassMates;
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows at all, including no add-friend row.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so a view built for row 0 is only handed back to
        // row 0. An add-friend view is therefore never rebound as a friend row, at the cost of no
        // recycling between positions.
        return position;
    }

    @Override
    public void onBindViewHolder(ViewWrapper<ProfileFriendBaseView> viewHolder, int position) {
        ProfileFriendBaseView view = viewHolder.getView();
        // This condition must match the one in onCreateItemView, otherwise the cast below would
        // meet the wrong view class and throw ClassCastException.
        if (position == 0 && !forShimming && !forClassMates) {
            // Only the add-friend row gets a small left padding from R.dimen.gap_small. Friend
            // rows below are reset to zero padding.
            view.setPadding((int) context.getResources().getDimension(R.dimen.gap_small), 0, 0, 0);
            ProfileAddFriendView addFriendView = ((ProfileAddFriendView) view);
            addFriendView.bind(items.get(position));
        } else {
            view.setPadding(0,0,0,0);
            ((ProfileFriendView) view).bind(items.get(position), isEvaluationFragment, hideStars, hideAnswers);
        }
    }

    @Override
    protected ProfileFriendBaseView onCreateItemView(ViewGroup parent, int viewType) {
        // viewType equals the position, so viewType 0 means the first row.
        if (viewType == 0 && !forShimming && !forClassMates) {
            return ProfileAddFriendView_.build(context);
        } else {
            return ProfileFriendView_.build(context);
        }
    }
}
