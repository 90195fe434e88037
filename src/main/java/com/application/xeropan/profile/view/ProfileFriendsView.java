/*
 * Shows a horizontal row of friend or classmate cards, with a shimmer placeholder row and an
 * add-friends prompt that replaces the list when there are too few entries. Data enters through
 * bind, which drops mock entries, builds the real and shimmer adapters once views are injected,
 * and fills the list; bindUi then decides between the prompt and the list. If data arrives before
 * injection, init replays bind. Later updates go through refreshFriends, which adds unseen IDs,
 * removes dropped ones and re-runs bindUi after a delay. friends and storedFriendIds are appended
 * in step, and reset clears the bound state so the next bind rebuilds.
 */
package com.application.xeropan.profile.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.ContactsActivity_;
import com.application.xeropan.FriendActivitiesActivity_;
import com.application.xeropan.ProfileFriendActivity;
import com.application.xeropan.ProfileFriendActivity_;
import com.application.xeropan.R;
import com.application.xeropan.adapters.ProfileFriendRecyclerAdapter;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.ProfileFriendEvent;
import com.application.xeropan.models.ProfileFriendVM;
import com.application.xeropan.models.dto.FriendDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.presentation.RecyclerItemClickListener;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.BottomInfoBarHelper;
import com.application.xeropan.utils.ShimmerLoader;
import com.application.xeropan.views.AddFriendsView;
import com.application.xeropan.views.ProfileAddFriendView;
import com.application.xeropan.views.StudentGroupAddFriendsView;
import com.application.xeropan.views.StudentGroupAddFriendsView_;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.fragment_profile_friends)
public class ProfileFriendsView extends RelativeLayout {

    /**
     * Student-group mode uses the separate add-friends container, animates the root height and may
     * show the friend-activities button; profile mode only toggles addFriendsView.
     */
    public enum OnScreenType {
        ON_STUDENT_GROUP,
        ON_PROFILE_FRIENDS
    }

    /**
     * Milliseconds, used both as the animation duration and as the postDelayed delay before hiding
     * the placeholder or re-running bindUi.
     */
    private static final int FADE_OUT_DELAY = 300;
    /**
     * Adapter position of the leading add-friend card, used to look up its view so its pulse
     * animation can be started and stopped.
     */
    private static final int ADD_FRIEND_POSITION = 0;

    private static final double RECYCLER_ITEM_SIZE_MODIFIER = 0.215;


    @Bean
    WebServerService webServerService;

    @Bean
    public BottomInfoBarHelper bottomInfoBarHelper;

    @ViewById
    RecyclerView shimmerRecyclerView;

    @ViewById
    RecyclerView friendRecyclerView;

    @ViewById
    FrameLayout shimmerLayoutContainer;

    @ViewById
    FrameLayout studentGroupAddFriendsViewContainer;

    @ViewById
    ConstraintLayout root;

    @ViewById
    ConstraintLayout friendsActivitiesButton;

    @ViewById
    ShimmerFrameLayout friendsShimmerLayout;

    @ViewById
    AddFriendsView addFriendsView;

    @ViewById
    TextView titleFollow;

    @ViewById
    View divider;

    /**
     * shimmerAdapter only ever holds the placeholder rows from provideMockDataForLoading, while
     * adapter holds the real rows; both are created in bind.
     */
    private ProfileFriendRecyclerAdapter shimmerAdapter;
    private ProfileFriendRecyclerAdapter adapter;
    /**
     * Created and started in init, and stopped only when the animated placeholder fade-out
     * finishes.
     */
    private ShimmerLoader shimmerLoader;

    /**
     * Set in init; until then bind only stores the filtered list, and init replays bind with it.
     */
    private boolean isAfterViews = false;
    /**
     * Makes bind one-shot until reset clears it.
     */
    private boolean bindFinished;
    /**
     * Keeps repeated hidePlaceHolder calls from scheduling overlapping fade-outs; it is cleared in
     * the fade-out end callback.
     */
    private boolean hidePlaceholderAnimInProgress;
    private boolean isEvaluation = false;
    protected boolean isEvaluationFragment;
    protected boolean hideAnswers;
    protected boolean hideStars;
    /**
     * bindUi overwrites this on each run before reading it.
     */
    private boolean showFriendsActivities;

    private ProfileFriendActivity.OpenFrom openFrom = ProfileFriendActivity.OpenFrom.GENERAL;

    /**
     * Holds non-mock entries only; setListener indexes into it with the tapped adapter position,
     * so its order must match the adapter rows.
     */
    private List<FriendDTO> friends;
    /**
     * IDs in the same order as friends; they are used to skip duplicates in addFriends and to find
     * rows to drop in removeFriends.
     */
    private List<Integer> storedFriendIds = new ArrayList<>();

    /**
     * Blocks a second profile screen from opening on repeated taps; cleared by refreshFriends, by
     * onAttachedToWindow and by a tap on an invalid user.
     */
    private boolean isProfileShown = false;

    private OnScreenType onScreenType = OnScreenType.ON_PROFILE_FRIENDS;
    private StudentGroupAddFriendsView studentGroupAddFriendsView;

    /**
     * In classmates mode the adapter has no leading add-friend card, the minimum item count is 1,
     * and taps index friends without the one-position shift.
     */
    private boolean isClassMates = false;

    public ProfileFriendsView(Context context) {
        super(context);
    }

    public ProfileFriendsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileFriendsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ProfileFriendsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Starts from root's current measured height, so an unmeasured root animates up from 0; each
     * frame writes the value into the layout params and requests layout.
     */
    private void animateRootHeightChange(int newHeight) {
        ValueAnimator anim = ValueAnimator.ofInt(root.getMeasuredHeight(), newHeight);

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
                layoutParams.height = val;
                root.setLayoutParams(layoutParams);
                root.requestLayout();
            }
        });

        anim.setDuration(FADE_OUT_DELAY);
        anim.start();
    }

    /**
     * Threshold on adapter.getItemCount() below which the add-friend prompt replaces the list. A
     * non-classmate adapter with one friend holds the card plus that row, so a count of 2 shows
     * the list. With no friends, nothing is added, so the count of 0 shows the prompt. With one
     * classmate, the count is 1.
     */
    private int getMinimumItems() {
        if (isClassMates) {
            return 1;
        }
        return 2;
    }

    /**
     * Animated counterpart of hideAddFriendViewAtFirstBind; it returns quietly before the views
     * are injected.
     */
    private void hideAddFriendView() {
        if (studentGroupAddFriendsViewContainer == null || addFriendsView == null) {
            return;
        }

        // In student-group mode the container fades out and the root shrinks back to
        // friends_view_height; the height animation is skipped when the root is already at that
        // size.
        if (onScreenType.equals(OnScreenType.ON_STUDENT_GROUP)) {
            if (studentGroupAddFriendsViewContainer.getVisibility() != GONE) {
                AnimationHelper.alphaFadeOutAnimation(studentGroupAddFriendsViewContainer, FADE_OUT_DELAY);
            }

            int defaultHeight = Math.round(getResources().getDimension(R.dimen.friends_view_height));

            if (onScreenType.equals(OnScreenType.ON_STUDENT_GROUP) && root.getMeasuredHeight() != defaultHeight) {
                animateRootHeightChange(defaultHeight);
            }

        } else {
            if (addFriendsView.getVisibility() != GONE) {
                AnimationHelper.alphaFadeOutAnimation(addFriendsView, FADE_OUT_DELAY);
            }
        }
    }

    /**
     * Hides both prompt variants at once without animation and without touching the root height.
     */
    private void hideAddFriendViewAtFirstBind() {
        if (studentGroupAddFriendsViewContainer == null || addFriendsView == null) {
            return;
        }

        addFriendsView.setVisibility(GONE);
        studentGroupAddFriendsViewContainer.setVisibility(GONE);
    }

    /**
     * Adds five placeholder rows to the shimmer list; it does nothing before bind has created
     * shimmerAdapter.
     */
    private void provideMockDataForLoading() {
        if (shimmerAdapter != null) {
            shimmerAdapter.add(new ProfileFriendVM(true));
            shimmerAdapter.add(new ProfileFriendVM(true));
            shimmerAdapter.add(new ProfileFriendVM(true));
            shimmerAdapter.add(new ProfileFriendVM(true));
            shimmerAdapter.add(new ProfileFriendVM(true));
            shimmerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The returned list holds only entries whose isMock() is false, in their original order; null
     * input yields an empty list, so friends is never null after bind.
     */
    private List<FriendDTO> removeMockUsersFromList(List<FriendDTO> usersList) {
        List<FriendDTO> mockList = new ArrayList<>();
        if (usersList != null) {
            for (FriendDTO friend : usersList) {
                if (!friend.isMock()) {
                    mockList.add(friend);
                }
            }
        }
        return mockList;
    }

    /**
     * Fades the prompt in only if it is not already visible. In student-group mode the root also
     * grows to add_friends_view_height_in_student_group.
     */
    private void showAddFriendView() {
        if (studentGroupAddFriendsViewContainer == null || addFriendsView == null) {
            return;
        }

        if (onScreenType.equals(OnScreenType.ON_STUDENT_GROUP)) {
            if (studentGroupAddFriendsViewContainer.getVisibility() != VISIBLE) {
                AnimationHelper.alphaFadeInAnimation(studentGroupAddFriendsViewContainer, FADE_OUT_DELAY);
            }

            int newHeight = Math.round(getResources().getDimension(R.dimen.add_friends_view_height_in_student_group));

            if (onScreenType.equals(OnScreenType.ON_STUDENT_GROUP) && root.getMeasuredHeight() != newHeight) {
                animateRootHeightChange(newHeight);
            }

        } else {
            if (addFriendsView.getVisibility() != VISIBLE) {
                AnimationHelper.alphaFadeInAnimation(addFriendsView, FADE_OUT_DELAY);
            }
        }
    }


    /**
     * Sets visibility directly, but in student-group mode still animates the root height, because
     * the container needs the taller root.
     */
    private void showAddFriendViewAtFirstBind() {
        if (studentGroupAddFriendsViewContainer == null || addFriendsView == null) {
            return;
        }

        if (onScreenType.equals(OnScreenType.ON_STUDENT_GROUP)) {
            studentGroupAddFriendsViewContainer.setVisibility(VISIBLE);

            int newHeight = Math.round(getResources().getDimension(R.dimen.add_friends_view_height_in_student_group));

            if (onScreenType.equals(OnScreenType.ON_STUDENT_GROUP) && root.getMeasuredHeight() != newHeight) {
                animateRootHeightChange(newHeight);
            }

        } else {
            addFriendsView.setVisibility(VISIBLE);
        }
    }

    /**
     * Does nothing for an empty list or before bind has set friends. If the adapter is empty and
     * not in classmates mode, the add-friend card is inserted first, so the first new friend lands
     * at position 1. Each unseen ID is appended to storedFriendIds, friends and the end of the
     * adapter, keeping the three aligned.
     */
    protected void addFriends(List<FriendDTO> newFriends) {
        if (newFriends.size() > 0 && friends != null) {
            ProfileFriendVM profileFriendVM;

            if (adapter != null && adapter.getItemCount() == 0 && !isClassMates) {
                adapter.add(new ProfileFriendVM());
            }

            for (FriendDTO friend : newFriends) {
                if (!isFriendIdInStoredList(friend.getId())) {
                    storedFriendIds.add(friend.getId());
                    friends.add(friend);
                    // Pro status comes from the payment of the friend's state and falls back to
                    // false when there is no state.
                    profileFriendVM = new ProfileFriendVM(friend.getId(),
                            friend.getName(),
                            friend.getProfileImageUrl(),
                            friend.getLevelNumber(),
                            friend.getPoints(),
                            friend.getActiveExpressionsCount(),
                            friend.getPassiveExpressionsCount(),
                            friend.isMock(),
                            friend.getLevel(),
                            friend.getStars(),
                            friend.getBestResult(),
                            friend.getTestsNumber(),
                            friend.isTop10BadgeEarned(),
                            friend.getState() != null ? friend.getState().getPayment().isProStatus() : false);
                    adapter.add(profileFriendVM);
                    adapter.notifyItemInserted(adapter.size() - 1);
                }
            }
        }
    }

    /**
     * Runs on the UI thread through AndroidAnnotations. Before injection it only stores the
     * filtered list; afterwards it builds both adapters and layout managers, fills the list and
     * marks itself finished.
     */
    @UiThread
    public void bind(List<FriendDTO> friends) {
        if (bindFinished) {
            return;
        }

        this.friends = removeMockUsersFromList(friends);

        if (isAfterViews) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false);
            LinearLayoutManager layoutManagerForShimmerLayout = new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false);

            // Both adapters take the same evaluation, star and answer flags; the shimmer one gets
            // true for the fifth argument and false for the classmates flag.
            adapter = new ProfileFriendRecyclerAdapter(this.getContext(), isEvaluationFragment, hideStars, hideAnswers, false, isClassMates);
            shimmerAdapter = new ProfileFriendRecyclerAdapter(this.getContext(), isEvaluationFragment, hideStars, hideAnswers, true, false);

            friendRecyclerView.setLayoutManager(layoutManager);
            friendRecyclerView.setAdapter(adapter);

            shimmerRecyclerView.setLayoutManager(layoutManagerForShimmerLayout);
            shimmerRecyclerView.setAdapter(shimmerAdapter);


            // Filling comes before setLoading(false) so that setLoading can find adapter item 0
            // and mark the card as loaded.
            fillRecyclerViewWithFriends(this.friends);
            setLoading(false);
            // Set only on the full path, so a bind made before injection does not block init's
            // replay.
            bindFinished = true;
        }
    }


    /**
     * Stores the display flags before delegating because the adapters read them in their
     * constructors; changing them after a finished bind has no effect until reset.
     */
    public void bind(List<FriendDTO> exercises, boolean isEvaluationFragment, boolean skipStars, boolean hideAnswers, boolean isClassMates) {
        this.isClassMates = isClassMates;
        this.isEvaluationFragment = isEvaluationFragment;
        this.hideStars = skipStars;
        this.hideAnswers = hideAnswers;
        bind(exercises);
    }


    /**
     * With showFriendAdd the title is hidden, the prompt is shown and the list is hidden;
     * otherwise the title and list are shown and the prompt hidden. On the first bind visibilities
     * are set directly and placeholder rows are loaded. On later calls the change is animated and
     * the placeholder is faded out.
     */
    @UiThread
    protected void bindUi(boolean showFriendAdd, boolean isFirstBind) {
        if (addFriendsView == null) {
            return;
        }

        if (showFriendAdd) {
            titleFollow.setVisibility(INVISIBLE);

            if (isFirstBind) {
                showAddFriendViewAtFirstBind();
                friendRecyclerView.setVisibility(GONE);
                provideMockDataForLoading();
            } else {
                // Classmates never get the prompt on later updates, although the list is still
                // hidden.
                if (!isClassMates) {
                    showAddFriendView();
                }
                if (friendRecyclerView.getVisibility() != GONE) {
                    friendRecyclerView.setVisibility(GONE);
                }
                if (shimmerLayoutContainer.getVisibility() == VISIBLE) {
                    hidePlaceHolder();
                }
            }

            showFriendsActivities = false;
        } else {

            // A title is set only in evaluation mode, with separate strings for friends and
            // classmates; otherwise titleFollow keeps its text.
            if (this.isEvaluation && !isClassMates) {
                setTitle(this.getResources().getString(R.string.EvaluationFriendFragment_title));
            } else if (this.isEvaluation) {
                setTitle(this.getResources().getString(R.string.EvaluationFragment_title_classmates));
            }

            titleFollow.setVisibility(VISIBLE);

            if (isFirstBind) {
                hideAddFriendViewAtFirstBind();
                friendRecyclerView.setVisibility(VISIBLE);
                provideMockDataForLoading();
            } else {
                hideAddFriendView();
                if (friendRecyclerView.getVisibility() != VISIBLE) {
                    AnimationHelper.alphaFadeInAnimation(friendRecyclerView, FADE_OUT_DELAY);
                }
                if (shimmerLayoutContainer.getVisibility() == VISIBLE) {
                    hidePlaceHolder();
                }
            }

            showFriendsActivities = true;
        }

        // The friend-activities button appears only when the list is shown, in student-group mode
        // and outside classmates mode; it fades in only from GONE, so repeated calls don't replay
        // the animation.
        if (showFriendsActivities && onScreenType.equals(OnScreenType.ON_STUDENT_GROUP) && !isClassMates) {
            if (friendsActivitiesButton.getVisibility() == GONE) {
                AnimationHelper.alphaFadeInWithBlowAnimation(friendsActivitiesButton, FADE_OUT_DELAY);
            }
        } else {
            friendsActivitiesButton.setVisibility(GONE);
        }
    }

    /**
     * Maps each friend to its ID, keeping order and duplicates; removeFriends checks membership in
     * this list.
     */
    public List<Integer> createNewFriendIDList(List<FriendDTO> newFriends) {
        List<Integer> newIDList = new ArrayList<>();
        for (FriendDTO friend : newFriends) {
            newIDList.add(friend.getId());
        }

        return newIDList;
    }

    /**
     * Adds the leading add-friend card (outside classmates mode) and then one row per friend,
     * recording each ID. For example, two friends give a count of 3, which is not below 2, so the
     * list is shown. An empty list adds nothing and the prompt is shown.
     */
    public void fillRecyclerViewWithFriends(List<FriendDTO> friends) {
        if (friends.size() > 0) {
            ProfileFriendVM addFriendsFragment = new ProfileFriendVM();
            ProfileFriendVM friendVM;

            if (!isClassMates) {
                adapter.add(addFriendsFragment);
            }

            for (FriendDTO friend : friends) {
                friendVM = new ProfileFriendVM(friend.getId(),
                        friend.getName(),
                        friend.getProfileImageUrl(),
                        friend.getLevelNumber(),
                        friend.getPoints(),
                        friend.getActiveExpressionsCount(),
                        friend.getPassiveExpressionsCount(),
                        friend.isMock(),
                        friend.getLevel(),
                        friend.getStars(),
                        friend.getBestResult(),
                        friend.getTestsNumber(),
                        friend.isTop10BadgeEarned(),
                        friend.getState() != null && friend.getState().getPayment().isProStatus());

                adapter.add(friendVM);
                storedFriendIds.add(friend.getId());
            }
        }

        bindUi(adapter.getItemCount() < getMinimumItems(), true);
    }

    /**
     * Opens the friend-activities screen through the generated intent builder.
     */
    @Click(R.id.friendsActivitiesButton)
    protected void friendsActivitiesButtonClicked() {
        FriendActivitiesActivity_.intent(this.getContext()).start();

    }

    /**
     * Waits FADE_OUT_DELAY, fades the shimmer container out over another FADE_OUT_DELAY, then
     * stops the shimmer, hides the container and detaches it from root. The field keeps the
     * reference, and its GONE visibility makes later visibility checks skip it.
     */
    @UiThread
    public void hidePlaceHolder() {
        if (shimmerLayoutContainer != null && shimmerLayoutContainer.getVisibility() == VISIBLE
                && !hidePlaceholderAnimInProgress) {
            hidePlaceholderAnimInProgress = true;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (shimmerLayoutContainer != null) {
                        AnimationHelper.alphaFadeOutAnimation(shimmerLayoutContainer, FADE_OUT_DELAY, new AnimationHelper.OnAnimationEndListener() {
                            @Override
                            public void onAnimationEnd() {
                                if (shimmerLoader != null) {
                                    shimmerLoader.stopLoading();
                                    shimmerLayoutContainer.setVisibility(GONE);
                                    root.removeView(shimmerLayoutContainer);
                                    hidePlaceholderAnimInProgress = false;
                                }
                            }
                        });
                    }
                }
            }, FADE_OUT_DELAY);
        }
    }

    /**
     * The unanimated branch hides and detaches the container at once, without stopping
     * shimmerLoader or touching the in-progress flag.
     */
    public void hidePlaceHolder(boolean isAnimated) {
        if (isAnimated) {
            hidePlaceHolder();
        } else {
            shimmerLayoutContainer.setVisibility(GONE);
            root.removeView(shimmerLayoutContainer);
        }
    }

    /**
     * isAfterViews is set first so that the replayed bind takes the full path. The shimmer starts
     * and the tap listener is attached before any data is bound.
     */
    @AfterViews
    void init() {
        isAfterViews = true;
        bottomInfoBarHelper = new BottomInfoBarHelper();
        shimmerLoader = new ShimmerLoader(friendsShimmerLayout) {
            @Override
            protected void onLoading() {

            }

            @Override
            protected void onLoaded() {

            }
        };
        shimmerLoader.startLoading();

        setListener();

        if (this.friends != null) {
            bind(this.friends);
        }

        friendRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Linear scan; each stored Integer is unboxed for the == comparison, so values are compared
     * rather than object identity.
     */
    public boolean isFriendIdInStoredList(int friendId) {
        for (Integer id : storedFriendIds) {
            if (id == friendId) {
                return true;
            }
        }
        return false;
    }

    /**
     * When the add-friend card is laid out at position 0, its pulse restarts and isProfileShown is
     * cleared, so taps can open a profile again after returning to this screen.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (friendRecyclerView != null && friendRecyclerView.getLayoutManager() != null
                && friendRecyclerView.getLayoutManager().findViewByPosition(ADD_FRIEND_POSITION) != null
                && friendRecyclerView.getLayoutManager().findViewByPosition(ADD_FRIEND_POSITION) instanceof ProfileAddFriendView) {

            isProfileShown = false;
            ((ProfileAddFriendView) friendRecyclerView.getLayoutManager().findViewByPosition(0)).startPulseAnim();
        }
    }

    /**
     * Stops the card's pulse while detached, mirroring onAttachedToWindow.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (friendRecyclerView != null && friendRecyclerView.getLayoutManager() != null
                && friendRecyclerView.getLayoutManager().findViewByPosition(ADD_FRIEND_POSITION) != null
                && friendRecyclerView.getLayoutManager().findViewByPosition(ADD_FRIEND_POSITION) instanceof ProfileAddFriendView) {

            ((ProfileAddFriendView) friendRecyclerView.getLayoutManager().findViewByPosition(ADD_FRIEND_POSITION)).stopPulseAnim();
        }
    }

    /**
     * Compares the filtered list with friends element by element. On a difference it adds before
     * removing: new IDs are appended at the end and are in newIDList, so they survive removal.
     * Example: stored [1,2] and incoming [2,3] give [1,2,3] and then [2,3], with ID 1 removed from
     * adapter position 1. The prompt-or-list choice is redone after FADE_OUT_DELAY.
     */
    @UiThread
    public void refreshFriends(List<FriendDTO> friendsDtoList) {
        List<FriendDTO> newFriendList = removeMockUsersFromList(friendsDtoList);
        List<Integer> newIDList = createNewFriendIDList(newFriendList);

        if (!newFriendList.equals(friends)) {
            addFriends(newFriendList);
            removeFriends(newIDList);

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (adapter != null) {
                        bindUi(adapter.getItemCount() < getMinimumItems(), false);
                    }
                }
            }, FADE_OUT_DELAY);
        } else {
            // When nothing changed, the only visible effect is removing the placeholder.
            if (shimmerLayoutContainer.getVisibility() == VISIBLE) {
                hidePlaceHolder();
            }
        }

        setLoading(false);
        this.isProfileShown = false;
    }

    protected void removeFriends(List<Integer> newIDList) {
        // Non-classmates adapters hold one extra leading add-friend item, so friend i sits at
        // adapter position i + adapterOffset.
        int adapterOffset = isClassMates ? 0 : 1;

        // Walking backwards means each removal only shifts indices that have already been visited.
        for (int i = storedFriendIds.size() - 1; i > -1; i--) {
            // Entries whose friends slot is null are kept even when their ID is gone.
            if (!newIDList.contains(storedFriendIds.get(i)) && friends.get(i) != null) {
                storedFriendIds.remove(i);
                friends.remove(i);
                // adapter position is shifted by adapterOffset for the add-friend item
                adapter.remove(i + adapterOffset);
                adapter.notifyItemRemoved(i + adapterOffset);
            }
        }
    }

    /**
     * Clearing bindFinished lets the next bind rebuild the adapters. storedFriendIds is cleared
     * here; friends is replaced by the next bind.
     */
    public void reset() {
        // Does nothing before the first full bind, because adapter is null then. The shimmer
        // adapter and placeholder are left as they are, and the next bind builds fresh adapters.
        if (adapter != null) {
            bindFinished = false;
            storedFriendIds.clear();
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }

    public void setEvaluation(boolean evaluation) {
        isEvaluation = evaluation;
    }

    /**
     * Lasts only until the next bindUi, which reassigns the flag.
     */
    public void setFriendActivitiesButton(boolean showFriendActivities) {
        this.showFriendsActivities = showFriendActivities;
    }

    /**
     * A tap on the add-friend card opens contacts with NEW_TASK and CLEAR_TOP. Any other tap maps
     * the adapter position to a friends index by subtracting 1 for the leading card, so position 3
     * gives friends.get(2). From a profile, it posts a ProfileFriendEvent on ServiceBus. Otherwise
     * it opens one profile per isProfileShown cycle, marking non-classmates as followed.
     */
    public void setListener() {
        friendRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        if (view instanceof ProfileAddFriendView) {
                            ContactsActivity_.intent(getContext()).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
                        } else if (friends.size() > 0) {
                            if (openFrom.equals(ProfileFriendActivity.OpenFrom.PROFILE)) {
                                FriendDTO dto = friends.get(position - 1);
                                if (dto != null && dto.isValid()) {
                                    ServiceBus.triggerEvent(new ProfileFriendEvent(dto, openFrom, position - 1));
                                }
                            } else {
                                // Classmates have no leading card, so the position is used
                                // directly here, while the position passed to the activity is
                                // still position - 1.
                                UserDTO userDTO = isClassMates ? friends.get(position) : friends.get(position - 1);

                                if (!isProfileShown) {
                                    if (userDTO != null && userDTO.isValid()) {
                                        if (!isClassMates) {
                                            userDTO.setFollowed(true);
                                            isProfileShown = true;
                                        }
                                        ProfileFriendActivity_.intent(getContext())
                                                .userDTO(userDTO)
                                                .openFrom(openFrom)
                                                .position(position - 1)
                                                .start();
                                    } else {
                                        // An invalid user clears the guard so that the next tap
                                        // can try again.
                                        isProfileShown = false;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onItemTapped(View view, int position) {

                    }

                    @Override
                    public void onItemReleased(View view, int position) {

                    }
                })
        );
    }

    /**
     * While addFriendsView is hidden and the adapter has a first item, the loading state goes to
     * that first row (the add-friend card outside classmates mode) and only that row is refreshed;
     * otherwise it goes to addFriendsView.
     */
    @UiThread
    public void setLoading(boolean loading) {
        if (addFriendsView.getVisibility() != VISIBLE && adapter != null && adapter.size() != 0 && adapter.getItem(0) != null) {
            adapter.getItem(0).setLoading(loading);
            adapter.notifyItemChanged(0);
        } else {
            addFriendsView.setLoading(loading);
        }
    }

    /**
     * The mode is read by every later bindUi, so it should be set before binding for the
     * first-bind path to use it. Whenever the container is injected, a freshly built
     * StudentGroupAddFriendsView is added to it.
     */
    public void setOnScreenType(OnScreenType onScreenType) {
        this.onScreenType = onScreenType;

        if (studentGroupAddFriendsViewContainer != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            studentGroupAddFriendsView = StudentGroupAddFriendsView_.build(getContext());
            studentGroupAddFriendsViewContainer.addView(studentGroupAddFriendsView);
        }
    }

    /**
     * PROFILE routes friend taps to a ServiceBus event instead of opening the profile activity;
     * the default is GENERAL.
     */
    public void setOpenFrom(ProfileFriendActivity.OpenFrom from) {
        this.openFrom = from;
    }

    /**
     * Null-safe, so it can be called before the views are injected; bindUi uses it for the
     * evaluation titles.
     */
    public void setTitle(String title) {
        if (titleFollow != null) {
            titleFollow.setText(title);
        }
    }
}
