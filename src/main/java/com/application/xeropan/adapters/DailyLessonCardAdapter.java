/*
 * Feeds a paged list of daily lesson cards to a RecyclerView, choosing one of five card views from
 * each LessonDTO's card type. Paging is a handshake with the subclass: fetchNewLessons asks
 * addNewItems for the next page when no load is running and more items are flagged, and the owner
 * must later clear newDataInProgress and update isNewItems. A loading card can sit at the end
 * while a page loads, and hideLoading removes it. Binding the last position notifies an optional
 * bottom-reached listener.
 */
package com.application.xeropan.adapters;

import android.view.ViewGroup;

import com.application.xeropan.interfaces.DailyLessonItemClickListener;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.presentation.CardStyleHolder;
import com.application.xeropan.utils.ThematicRes;
import com.application.xeropan.views.DailyLessonBasicCardView;
import com.application.xeropan.views.DailyLessonBasicCardView_;
import com.application.xeropan.views.DailyLessonFollowUsView;
import com.application.xeropan.views.DailyLessonFollowUsView_;
import com.application.xeropan.views.DailyLessonSpecialCardView;
import com.application.xeropan.views.DailyLessonSpecialCardView_;
import com.application.xeropan.views.DailyLessonTutorialCardView;
import com.application.xeropan.views.DailyLessonTutorialCardView_;
import com.application.xeropan.views.LessonCardView;
import com.application.xeropan.views.ObservableScrollView;
import com.application.xeropan.views.ViewWrapper;
import com.application.xeropan.views.wordcard.DailyLessonLoadingCardView_;

public abstract class DailyLessonCardAdapter extends RecyclerViewAdapterBase<LessonDTO, LessonCardView> {

    private static final int LESSONS_PER_PAGE = 3;

    /**
     * Set by the owner to say more pages exist; fetchNewLessons does nothing while it is false.
     */
    private boolean isNewItems = false;
    /**
     * Blocks a second request while a page is still loading; set here when fetching, cleared only
     * through setNewDataInProgress.
     */
    private boolean newDataInProgress = false;
    private DailyLessonItemClickListener clickListener;
    private ThematicRes thematicRes;
    private CardStyleHolder cardStyleHolder;
    private ObservableScrollView.OnBottomReachedListener onBottomReachedListener;


    /**
     * View type codes returned by getItemViewType and switched on in onCreateItemView and
     * onBindViewHolder; they must stay distinct.
     */
    private static final int TUTORIAL = 0;
    private static final int LESSON = 1 ;
    private static final int SPECIAL = 2;
    private static final int LOADING = 3;
    private static final int FOLLOW_US = 4;

    public DailyLessonCardAdapter(ThematicRes thematicRes){
        this.thematicRes = thematicRes;
    }

    /**
     * This constructor leaves thematicRes null, and LESSON cards receive that null in bind.
     */
    public DailyLessonCardAdapter(CardStyleHolder cardStyleHolder) {
        this.cardStyleHolder = cardStyleHolder;
    }


    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public int getItemViewType(int position){
        // A card without a type, and any type not listed below, is shown as a plain lesson card.
        if (getItem(position).getCardType() == null) return LESSON;
        switch (getItem(position).getCardType()) {
            case TUTORIAL_CARD:
                return TUTORIAL;
            case LESSON_CARD:
                return LESSON;
            case SPECIAL_CARD:
                return SPECIAL;
            case LOADING_CARD:
                return LOADING;
            case FOLLOW_US_CARD:
                return FOLLOW_US;
        }

        return LESSON;
    }

    public void setNewDataInProgress(boolean newDataInProgress) {
        this.newDataInProgress = newDataInProgress;
    }

    public void setIsNewItems(boolean isNewItems){
        this.isNewItems = isNewItems;
        // Turning the flag off also drops a trailing loading card, since no further page will
        // arrive.
        if(!isNewItems) hideLoading();
    }

    @Override
    protected LessonCardView onCreateItemView(ViewGroup viewGroup, int viewType) {
        switch (viewType){
            case LESSON:
                return DailyLessonBasicCardView_.build(viewGroup.getContext());
            case TUTORIAL:
                return DailyLessonTutorialCardView_.build(viewGroup.getContext());
            case SPECIAL:
                return DailyLessonSpecialCardView_.build(viewGroup.getContext());
            case LOADING:
                return DailyLessonLoadingCardView_.build(viewGroup.getContext());
            case FOLLOW_US:
                return DailyLessonFollowUsView_.build(viewGroup.getContext());
            default:
                return DailyLessonBasicCardView_.build(viewGroup.getContext());

        }

    }

    public void setClickListener(DailyLessonItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public abstract void addNewItems(int page);

    public void fetchNewLessons(){
        // The page number is the item count divided by three, rounded down: 7 items ask for page
        // 2, while fewer than 3 items give 0 and nothing is fetched.
        if(!newDataInProgress && isNewItems && items.size() / LESSONS_PER_PAGE != 0){
            newDataInProgress = true;
            addNewItems(items.size() / LESSONS_PER_PAGE);
        }

    }

    /**
     * The card's DTO carries only a card type, so getItemViewType maps it to LOADING and
     * onBindViewHolder binds nothing to it.
     */
    public void showLoading() {
        //Add loading with index of last item + 1
        LessonDTO loadingCardDTO = new LessonDTO(LessonCardView.CardType.LOADING_CARD);
        add(getItemCount(), loadingCardDTO);
    }

    public void hideLoading(){
        // Removes only when the last item is a typed loading card, so calling this with no loading
        // card present changes nothing.
        if(getItemCount() > 0 && getItem(getItemCount()-1) != null && getItem(getItemCount()-1).getCardType()!=null
                && getItem(getItemCount()-1).getCardType().equals(LessonCardView.CardType.LOADING_CARD)){
            remove(getItemCount()-1);
        }
    }

    @Override
    public void onBindViewHolder(ViewWrapper<LessonCardView> viewWrapper, int position) {

        // Each cast is guarded by instanceof, so a view of another class is left unbound instead
        // of throwing; LOADING has no case and is never bound.
        switch (getItemViewType(position)){
            case TUTORIAL:
                if(viewWrapper.getView() instanceof  DailyLessonTutorialCardView )
                    ((DailyLessonTutorialCardView )viewWrapper.getView()).bind(position, clickListener);
                break;
            case LESSON:
                if(viewWrapper.getView() instanceof  DailyLessonBasicCardView) {
                    ((DailyLessonBasicCardView) viewWrapper.getView()).bind(position, getItem(position), thematicRes, clickListener);
                }
                break;
            case SPECIAL:
                if(viewWrapper.getView() instanceof  DailyLessonSpecialCardView) {
                    ((DailyLessonSpecialCardView) viewWrapper.getView()).bind(position, DailyLessonSpecialCardView.SpecialCardType.PRO_OFFER, clickListener);
                }
                break;
            case FOLLOW_US:
                if(viewWrapper.getView() instanceof  DailyLessonFollowUsView) {
                    ((DailyLessonFollowUsView) viewWrapper.getView()).bind(getItem(position), position, clickListener);
                }
                break;
        }
        // Fires on every bind of the last position, rebinds included, so the listener may be
        // called more than once.
        if(onBottomReachedListener != null && position == size()-1){
            onBottomReachedListener.onBottomReached();
        }
    }

    public void setOnBottomReachedListener(ObservableScrollView.OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    public void notifyItem(){
        // Points at the last index.
        notifyItemChanged(items.size()-1);
    }
}
