/*
 * Feeds a sectioned RecyclerView of in-app notifications: a ProfileFriendsView header showing the
 * friends list, a header view per notification group, and a list item per notification. The
 * adapter keeps its own reference to the group list plus lastSection, the index of the final
 * group, and all paging calls (showLoading, addNewItemsToLastSection, addNewSection, hideLoading)
 * work on that index. A loading placeholder is a LOADING-typed child inserted into the last group
 * and tracked by loadingOnScreen. Binding the last child of the last group fires the
 * bottom-reached listener, which tells the caller the end of loaded data is on screen.
 */
package com.application.xeropan.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.application.xeropan.adapters.section.SectionRecyclerViewWithHeader;
import com.application.xeropan.models.PositionInfo;
import com.application.xeropan.models.dto.FriendDTO;
import com.application.xeropan.models.dto.InAppNotificationGroupDTO;
import com.application.xeropan.models.dto.InAppNotificationsDTO;
import com.application.xeropan.profile.view.ProfileFriendsView;
import com.application.xeropan.profile.view.ProfileFriendsView_;
import com.application.xeropan.views.InAppNotificationSectionHeaderView;
import com.application.xeropan.views.InAppNotificationSectionHeaderView_;
import com.application.xeropan.views.InAppNotificationsListItemView;
import com.application.xeropan.views.InAppNotificationsListItemView_;
import com.application.xeropan.views.ObservableScrollView;
import com.application.xeropan.views.ViewWrapper;

import java.util.ArrayList;
import java.util.List;

public class InAppNotificationAdapter extends SectionRecyclerViewWithHeader<InAppNotificationGroupDTO, InAppNotificationsDTO, ViewWrapper<ProfileFriendsView>, ViewWrapper<InAppNotificationSectionHeaderView>, ViewWrapper<InAppNotificationsListItemView>, ViewWrapper<View>> {

    private List<InAppNotificationGroupDTO> model;
    private ObservableScrollView.OnBottomReachedListener onBottomReachedListener;
    /**
     * Index of the final group in model, or -1 when there are no groups; the constructor,
     * refreshData, clearItemsAndLeaveHeader and addNewSection keep it in step with model.
     */
    private int lastSection;
    /**
     * True while a loading child sits in the last group, so hideLoading, which removes that
     * group's last item, runs only when there is a placeholder to remove.
     */
    private boolean loadingOnScreen;
    private boolean hideSectionTitle;
    /**
     * The most recent header view built by onCreateHeaderView; null until the RecyclerView has
     * asked for a header holder.
     */
    private ProfileFriendsView headerView;
    private List<FriendDTO> friends;

    public  InAppNotificationAdapter(final Context context, final List<InAppNotificationGroupDTO> model, final List<FriendDTO> friends,  final boolean isInPager) {
        super(context, model, isInPager);
        this.model = model;
        this.friends = friends;
        lastSection = this.model.size() - 1;
    }

    public ProfileFriendsView getHeaderView() {
        return headerView;
    }

    public boolean isLoadingOnScreen() {
        return loadingOnScreen;
    }

    public void showLoading() {
        // With no groups (lastSection is -1) there is no section to hold the placeholder, so
        // nothing is inserted and loadingOnScreen stays false.
        if (lastSection != -1) {
            loadingOnScreen = true;
            insertNewChildForLoading(new InAppNotificationsDTO(InAppNotificationsListItemView.InAppNotificationViewType.LOADING), lastSection);
        }
    }

    public void setFriends(List<FriendDTO> friends) {
        this.friends = friends;
    }

    /**
     * Replaces the whole data set: clear first pushes an empty list to the base adapter, then the
     * new groups are installed and lastSection recomputed, e.g. 3 groups give lastSection 2. Any
     * placeholder went with the old data, hence the flag reset.
     */
    public void refreshData(final List<InAppNotificationGroupDTO> items) {
        clear();
        model = items;
        lastSection = model.size() - 1;
        loadingOnScreen = false;

        notifyDataChanged(model);
    }

    /**
     * Order matters: hideLoading removes the last item of the last group, so it must run before
     * the append, or it would drop the newest real notification instead of the placeholder.
     */
    public void addNewItemsToLastSection(final List<InAppNotificationsDTO> items) {
        if (loadingOnScreen) {
            hideLoading();
        }
        addNewItemsToLastSection(items, lastSection);
    }

    /**
     * The placeholder is removed before lastSection moves on, since hideLoading targets
     * lastSection and would otherwise look in the newly added group.
     */
    public void addNewSection(final InAppNotificationGroupDTO section) {
        if (loadingOnScreen) {
            hideLoading();
        }
        model.add(section);
        lastSection++;
        insertNewSectionWithChangeItemRange(section);
    }

    public void hideLoading() {
        loadingOnScreen = false;
        removeLastItemWithoutRefresh(lastSection);
    }

    public void clear() {
        notifyDataChanged(new ArrayList<>());
    }

    public void clearItemsAndLeaveHeader(List<InAppNotificationGroupDTO> items) {
        // Counts rows other than the header, e.g. 10 rows with a header give 9, so
        // clearItemsWithoutHeader removes them starting at offset 1 and the friends header stays
        // in place.
        int count = getItemCount() -  (hasHeader()? 1 : 0);
        model = items;
        lastSection = model.size() - 1;
        loadingOnScreen = false;
        clearItemsWithoutHeader(model, hasHeader() ? 1 : 0, count);
    }

    @Override
    public ViewWrapper<InAppNotificationsListItemView> onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ViewWrapper<>(onCreateItemView(parent));
    }

    @Override
    public ViewWrapper<InAppNotificationSectionHeaderView> onCreateSectionViewHolder(ViewGroup parent, int viewType) {
        return new ViewWrapper<>(onCreateSectionHeaderView(parent));
    }

    @Override
    public ViewWrapper<ProfileFriendsView> onCreateHeaderViewHolder(final ViewGroup parent, final int viewType) {
        return new ViewWrapper<>(onCreateHeaderView(parent));
    }

    protected ProfileFriendsView onCreateHeaderView(final ViewGroup parent) {
        headerView = ProfileFriendsView_.build(parent.getContext());
        return headerView;
    }

    @Override
    public ViewWrapper<View> onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return new ViewWrapper<>(onCreateLoadingView(parent));
    }

    protected InAppNotificationsListItemView onCreateItemView(final ViewGroup parent) {
        return InAppNotificationsListItemView_.build(parent.getContext());
    }

    protected InAppNotificationSectionHeaderView onCreateSectionHeaderView(final ViewGroup parent) {
        InAppNotificationSectionHeaderView view = InAppNotificationSectionHeaderView_.build(parent.getContext());
        // The flag is read only when a header view is created, so changing it later leaves already
        // built headers as they are.
        if(hideSectionTitle) {
            view.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Footer rows are a plain empty View; onBindFooterViewHolder only logs for them.
     */
    protected View onCreateLoadingView(final ViewGroup parent) {
        return new View(parent.getContext());
    }

    @Override
    public void onBindHeaderViewHolder(ViewWrapper<ProfileFriendsView> holder) {
        holder.getView().bind(friends);
    }

    @Override
    public void onBindSectionViewHolder(ViewWrapper<InAppNotificationSectionHeaderView> holder, int position, InAppNotificationGroupDTO section) {
        holder.getView().bind(section);
    }

    @Override
    public void onBindChildViewHolder(ViewWrapper<InAppNotificationsListItemView> holder, int sectionIndex, int itemIndex, int flatPosition, InAppNotificationsDTO item) {
        if(holder.getView() != null){
            // Flags are first child in group, last child in group, first overall (group 0, child
            // 0) and last overall (last child of the last group), all read from model; e.g. with
            // groups of 2 and 3, child 2 of group 1 is last in its group and last overall.
            PositionInfo positionInfo = new PositionInfo(sectionIndex, itemIndex == 0 , itemIndex == model.get(sectionIndex).getChildItems().size() -1, itemIndex == 0 && sectionIndex == 0, sectionIndex == model.size() -1 && itemIndex == model.get(sectionIndex).getChildItems().size() -1);
            holder.getView().bind(positionInfo, item);
        }
        // The listener is called on every bind of that final row, so scrolling it back into view
        // can fire it again; with no listener set nothing happens.
        if (sectionIndex == model.size() - 1 && itemIndex == model.get(sectionIndex).getChildItems().size() -1) {
            if(onBottomReachedListener != null)
                onBottomReachedListener.onBottomReached();
        }

        Log.d("LASTITEM: ",String.valueOf(model.get(sectionIndex).getChildItems().size()));
        Log.d("ITEMPOSITION: ",String.valueOf(sectionIndex));
        Log.d("ITEMCHILDPOSITION: ",String.valueOf(itemIndex));
    }

    @Override
    public void onBindFooterViewHolder(ViewWrapper<View> holder, int position, InAppNotificationGroupDTO child) {
        Log.d("TAG", "onBindFooterViewHolder: ");
    }

    public void setHideSectionTitle(boolean hideSectionTitle) {
        this.hideSectionTitle = hideSectionTitle;
    }

    public void setOnBottomReachedListener(final ObservableScrollView.OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }
}
