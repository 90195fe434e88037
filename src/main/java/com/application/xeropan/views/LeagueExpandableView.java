/*
 * Renders a league leaderboard card that switches between a compact header, where the top-ten
 * avatars overlap in one row beside the title, and an expanded list with one row per rank plus the
 * viewer's own row. bind sizes the children from the screen width and fills them from a LeagueDTO;
 * it only lays them out once the injected views exist, so init replays the last bind after view
 * injection. A click on root alternates open and close, which animate root's height, the host
 * ScrollView's offset and each avatar's translation together. After opening, a second, shorter
 * stage fades in names, ranks and scores. setScrollView must be called before the card is toggled,
 * and a CountDownTimer updates the remaining-time label until the view is detached.
 */
package com.application.xeropan.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.models.dto.LeagueDTO;
import com.application.xeropan.utils.RunTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.grantland.widget.AutofitTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

@EViewGroup(R.layout.view_league_expandable)
public class LeagueExpandableView extends LinearLayout {

    /**
     * Set by init once the injected views exist; until then bind only records the league and
     * position, because sizing needs the child views.
     */
    private boolean isAfterViews = false;
    /**
     * When true, open grows root to the full measured height of the scroll view; when false, to
     * the height of the rows it shows.
     */
    private boolean expandToScreenSize = true;
    /**
     * Y of this view captured by open and used as the scrollY target of the host scroll view.
     */
    private int originalPositionInScrollview;
    /**
     * Measured height of this view before opening; close animates root back to it.
     */
    private int originalSize;
    /**
     * Tracks only clicks on root: open and close called directly from outside do not change it.
     */
    private boolean isOpened=false;

    /**
     * Duration in milliseconds of the main open and close animations; open also hands it to
     * RunTask before the fade-in stage.
     */
    private static int TOGGLE_ANIM_TIME = 400;
    /**
     * Duration in milliseconds of the fade-in of names, ranks, scores and timer after opening.
     */
    private static int ADDITIONAL_TOGGLE_ANIM_TIME = 150;
    /**
     * Field initialisers such as this run after the LinearLayout constructor, so getResources is
     * available here.
     */
    private int gapSmall = (int) getResources().getDimension(R.dimen.gap_small);
    /**
     * Side of one avatar and height of one list row, a sixth of the screen width, set by bind.
     */
    private int itemSize;
    private int displayHeight;
    private int displayWidth;
    /**
     * Left margin applied to every avatar after the first so the closed row overlaps them.
     */
    private int negativeMargin;
    private int gapBig = (int) getResources().getDimension(R.dimen.gap_x_normal);
    /**
     * Remaining-time container height plus title text height, computed by setPositions; the first
     * list row starts this far down.
     */
    private int headerHeight;
    private int titleTextContainerWidth;
    private int closedSkillContainerSize;
    private int extendedLeagueContainerSize;
    /**
     * Horizontal step between avatars in the closed row, itemSize plus negativeMargin; on a
     * 1080-pixel screen that is 180 - 113 = 67.
     */
    private int itemSizeWithoutGap;
    /**
     * Height of the additional-winners strip inserted after the third row, equal to itemSize after
     * bind; every row from index 3 on is pushed down by it.
     */
    private int additionalWinnerContainerSize;
    /**
     * Zero-based rank of the viewer, bind's position minus one; values below 10 mean the viewer is
     * one of the ten listed users.
     */
    private int userPosition;
    /**
     * Scroll offset at the moment open ran, restored by close.
     */
    private int scrollViewScrollPosition;
    private int remainingTimeContainerHeight = (int) getResources().getDimension(R.dimen.LeagueExpandableView_time_container_size);
    private ScrollView scrollView;
    private int gapNormal = (int) getResources().getDimension(R.dimen.gap_normal);;
    private int margin = gapSmall;
    /**
     * Target height of root when open, computed by open and used by close as its start value.
     */
    private int extendedRootSize;
    private LeagueDTO league;
    /**
     * One live timer; countdown cancels the previous one and onDetachedFromWindow cancels it when
     * the view leaves the window.
     */
    private CountDownTimer countDownTimer;

    public LeagueExpandableView(Context context) {
        super(context);
    }

    public LeagueExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeagueExpandableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LeagueExpandableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @ViewById
    RelativeLayout root;
    @ViewById
    RelativeLayout titleContainer;
    @ViewById
    AutofitTextView title;
    @ViewById
    RelativeLayout arrowContainer;
    @ViewById
    LinearLayout titleTextContainer;
    @ViewById
    ImageView arrow;
    @ViewById
    LinearLayout remainingTimeContainer;
    @ViewById
    ImageView headerCoin;
    @ViewById
    RelativeLayout additionalWinnersCoinContainer;
    @ViewById
    ImageView additionalWinnersCoin;
    @ViewById
    RelativeLayout plusCoinContainer;
    @ViewById
    TextView remainingTime;
    /**
     * The viewer's own avatar; its row slides over the matching list row when the card opens.
     */
    @ViewById
    LeagueCircleIcon selfUserIcon;
    @ViewById
    RelativeLayout selfUserContainer;
    @ViewById
    RelativeLayout selfUserContainerWithBackground;
    @ViewById
    TextView selfUserName;
    @ViewById
    ImageView selfUserExpressionActiveIcon;
    @ViewById
    TextView selfUserPoint;
    @ViewById
    AutofitTextView selfUserRank;
    @ViewById
    LinearLayout bestInMonth;
    @ViewById
    RelativeLayout additionalWinners;
    @ViewById
    RelativeLayout activeExpressionViewContainer;

    @ViewById
    View bottomLine;

    /**
     * Each of these lists holds ten views in rank order, so index i matches getTopUsers().get(i)
     * and rank i + 1.
     */
    @ViewsById({R.id.userIcon1, R.id.userIcon2, R.id.userIcon3, R.id.userIcon4, R.id.userIcon5, R.id.userIcon6, R.id.userIcon7, R.id.userIcon8, R.id.userIcon9, R.id.userIcon10})
    List<LeagueCircleIcon> userIcons;
    @ViewsById({R.id.userName1, R.id.userName2, R.id.userName3, R.id.userName4, R.id.userName5, R.id.userName6, R.id.userName7, R.id.userName8, R.id.userName9, R.id.userName10})
    List<TextView> userNames;
    @ViewsById({R.id.userNameContainer1, R.id.userNameContainer2, R.id.userNameContainer3, R.id.userNameContainer4, R.id.userNameContainer5, R.id.userNameContainer6, R.id.userNameContainer7, R.id.userNameContainer8, R.id.userNameContainer9, R.id.userNameContainer10})
    List<LinearLayout> userNameContainers;
    @ViewsById({R.id.userRankContainer1, R.id.userRankContainer2, R.id.userRankContainer3, R.id.userRankContainer4, R.id.userRankContainer5, R.id.userRankContainer6, R.id.userRankContainer7, R.id.userRankContainer8, R.id.userRankContainer9, R.id.userRankContainer10})
    List<LinearLayout> userRankContainers;
    @ViewsById({R.id.first, R.id.second, R.id.third, R.id.fourth, R.id.fifth, R.id.sixth, R.id.seventh, R.id.eight, R.id.ninth, R.id.tenth})
    List<TextView> ranks;
    @ViewsById({R.id.activeExpressionView1, R.id.activeExpressionView2, R.id.activeExpressionView3, R.id.activeExpressionView4, R.id.activeExpressionView5, R.id.activeExpressionView6, R.id.activeExpressionView7, R.id.activeExpressionView8, R.id.activeExpressionView9, R.id.activeExpressionView10})
    List<ActiveExpressionView> activeExpressionViews;
    @ViewsById({R.id.activeExpression1, R.id.activeExpression2, R.id.activeExpression3, R.id.activeExpression4, R.id.activeExpression5, R.id.activeExpression6, R.id.activeExpression7, R.id.activeExpression8, R.id.activeExpression9, R.id.activeExpression10})
    List<LinearLayout> activeExpressionsContainers;

    /**
     * Installs or removes the click handler on root; open and close remove it while animating so a
     * second click cannot start a competing animation, and restore it when done.
     */
    private void toggleLayoutListener(boolean on){

        if(on)
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("ANUIMATIOOON", "click "+isOpened);
                    // isOpened is flipped after open or close starts, so the next click runs the
                    // other direction.
                    if(isOpened) {
                        close();
                        isOpened = false;
                    }
                    else{
                        open();
                        isOpened = true;
                    }
                }
            });
        else
            root.setOnClickListener(null);
    }

    /**
     * position is one-based, and the screen size is read through the hosting XActivity, so the
     * context must be one. Called before view injection, it keeps only league and userPosition,
     * and init calls it again with them.
     */
    public void bind(int position, LeagueDTO leagueDTO) {
        league = leagueDTO;
        userPosition = position - 1;

        WindowManager wm = (WindowManager) ((XActivity) getContext()).getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        displayWidth = size.x;
        displayHeight = size.y;

        // All sizes derive from the screen width; a 1080-pixel wide screen gives itemSize 180.
        if (isAfterViews) {
            itemSize = displayWidth / 6;
            // Half the screen split into eight slots gives the visible width of each overlapped
            // avatar: for 1080 pixels 540 / 8 = 67, so negativeMargin becomes (180 - 67) * -1 =
            // -113.
            int iconSizeWithMargin = (displayWidth * 50 / 100) / 8;
            // icons overlap each other in the closed state
            negativeMargin = (itemSize - iconSizeWithMargin) * -1;
            selfUserIcon.bind(leagueDTO.getUser().getProfileImageUrl(), leagueDTO.getUser().getLanguageCode(), true);
            selfUserPoint.setText(getResources().getString(R.string.ActiveExpressionView_text, String.valueOf(leagueDTO.getUser().getScore())));
            selfUserIcon.getLayoutParams().width = itemSize;
            selfUserIcon.getLayoutParams().height = itemSize;
            selfUserName.setText(leagueDTO.getUser().getName());
            // The label is derived from userPosition, not from the score; the score only decides
            // the zero case.
            selfUserRank.setText(userRank(leagueDTO.getUser().getScore()));

            // Fills the ten avatars from the top users in order; a top-users list shorter than the
            // icon list makes get(i) throw.
            for (int i = 0; i < userIcons.size(); i++) {
                userIcons.get(i).bind(leagueDTO.getTopUsers().get(i).getProfileImageUrl(), leagueDTO.getTopUsers().get(i).getLanguageCode(), false);
            }

            for (int i = 0; i < userIcons.size(); i++) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) userIcons.get(i).getLayoutParams();
                // The first avatar keeps its place and each later one is pulled left by
                // negativeMargin, forming the overlapped closed row.
                if(i==0)
                params.setMargins(0, 0,0, 0);
                else
                params.setMargins(negativeMargin, 0, 0, 0);

                userIcons.get(i).getLayoutParams().height = itemSize;
                userIcons.get(i).getLayoutParams().width = itemSize;
                userIcons.get(i).setLayoutParams(params);
                userIcons.get(i).requestLayout();
            }

            for (int i = 0; i < userNames.size(); i++) {
                userNames.get(i).setText(leagueDTO.getTopUsers().get(i).getName());
                userNames.get(i).requestLayout();
            }

            // Rank labels are fixed 1 to 10 by index, independent of the data.
            for (int i = 0; i < ranks.size(); i++) {
                ranks.get(i).setText(getResources().getString(R.string.LeagueExpandableView_rank, String.valueOf(i + 1)));
                ranks.get(i).requestLayout();
            }

            for (int i = 0; i < activeExpressionsContainers.size(); i++) {
                activeExpressionsContainers.get(i).getLayoutParams().height = itemSize;

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activeExpressionsContainers.get(i).getLayoutParams();
                // Right margin of 3% of the screen width, the same inset used for the viewer's row
                // and score column below.
                params.setMargins(0, 0,(displayWidth*3/100), 0);
                activeExpressionsContainers.get(i).setLayoutParams(params);

                activeExpressionsContainers.get(i).requestLayout();
            }

            for (int i = 0; i < userNameContainers.size(); i++) {
                // Name columns take 30% of the screen width and one row height.
                userNameContainers.get(i).getLayoutParams().width = displayWidth * 30 / 100;
                userNameContainers.get(i).getLayoutParams().height = itemSize;
                userNameContainers.get(i).requestLayout();
            }

            for (int i = 0; i < userRankContainers.size(); i++) {
                // Rank columns are gapBig wide, the same gapBig that open subtracts when sliding
                // names and avatars left.
                userRankContainers.get(i).getLayoutParams().width = gapBig;
                userRankContainers.get(i).getLayoutParams().height = itemSize;
                userRankContainers.get(i).requestLayout();
            }

            for (int i = 0; i < activeExpressionViews.size(); i++) {
                // Each score view gets the user's score and an icon size of 8% of the screen
                // width, equal to coinSize below.
                activeExpressionViews.get(i).bind(leagueDTO.getTopUsers().get(i).getScore(), displayWidth * 8 / 100);
            }

            int coinTextWidth = (int) getResources().getDimension(R.dimen.fix_text_width);
            int gap = (int) getResources().getDimension(R.dimen.gap_mini);
            additionalWinnersCoinContainer.setPadding(0, 0, displayWidth*6/100 + gap + coinTextWidth, 0);

            int coinSize = displayWidth * 8 / 100;
            additionalWinnersCoin.getLayoutParams().width = coinSize;
            additionalWinnersCoin.getLayoutParams().height = coinSize;
            additionalWinnersCoin.requestLayout();

            selfUserExpressionActiveIcon.getLayoutParams().width = coinSize;
            selfUserExpressionActiveIcon.getLayoutParams().height = coinSize;
            selfUserExpressionActiveIcon.requestLayout();

            headerCoin.getLayoutParams().width = coinSize;
            headerCoin.getLayoutParams().height = coinSize;
            headerCoin.requestLayout();

            bestInMonth.getLayoutParams().height = itemSize;
            bestInMonth.requestLayout();

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activeExpressionViewContainer.getLayoutParams();
            params.setMargins(0, 0,(displayWidth*3/100), 0);
            activeExpressionViewContainer.setLayoutParams(params);

            activeExpressionViewContainer.requestLayout();

            RelativeLayout.LayoutParams paramsUser = (RelativeLayout.LayoutParams) selfUserContainer.getLayoutParams();
            paramsUser.setMargins(0, 0,(displayWidth*3/100), 0);
            selfUserContainer.setLayoutParams(paramsUser);

            selfUserContainerWithBackground.setPadding(0, 0,(displayWidth*3/100), 0);

            selfUserContainer.requestLayout();

            // A viewer whose zero-based position is above 10 starts with the bottom line hidden;
            // showAdditionalViews shows it again for positions of 10 or more.
            if(userPosition>10)
                bottomLine.setVisibility(View.GONE);

            // Restarts the countdown on every bind; getCompetitionEnds is treated as a number of
            // seconds to count down.
            countdown(leagueDTO.getCompetitionEnds());
            additionalWinners.getLayoutParams().height = itemSize;
            additionalWinners.requestLayout();

            // Rows from index 3 on are shifted down by this amount in setPositions, open and
            // close.
            additionalWinnerContainerSize = itemSize;

            selfUserContainer.getLayoutParams().height = itemSize;
            selfUserContainer.requestLayout();

            titleTextContainer.getLayoutParams().height = itemSize;
            titleTextContainer.requestLayout();

            plusCoinContainer.getLayoutParams().height = itemSize;
            plusCoinContainer.requestLayout();

            arrowContainer.getLayoutParams().height = itemSize;
            arrowContainer.requestLayout();

            RelativeLayout.LayoutParams headerparams = (RelativeLayout.LayoutParams) remainingTimeContainer.getLayoutParams();
            // A top margin of one row height places the timer strip below the title row.
            headerparams.setMargins(0, itemSize, 0, 0);
            remainingTimeContainer.setLayoutParams(headerparams);

            remainingTimeContainer.requestLayout();
        }
    }

    /**
     * Shrinks the card back to its closed layout and does nothing without a scroll view. It reads
     * extendedRootSize, originalSize and scrollViewScrollPosition, so it restores the right layout
     * only after open has recorded them.
     */
    public void close() {
        if(scrollView!=null) {
            // Flags on avatars are hidden at once, before the animation starts.
            for (int i = 0; i < userIcons.size(); i++) {
                userIcons.get(i).setSmallCircleIconVisible(false);
            }

            AnimatorSet rootAnimation = new AnimatorSet();
            rootAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Expanded-only views vanish at the start and the title text returns, so the
                    // shrinking root holds only the avatar row.
                    toggleLayoutListener(false);
                    selfUserContainer.setVisibility(GONE);
                    additionalWinners.setVisibility(GONE);
                    remainingTimeContainer.setVisibility(GONE);
                    // Avatars 8 to 10 are dropped from the closed row, which keeps the first
                    // seven.
                    userIcons.get(7).setVisibility(GONE);
                    userIcons.get(8).setVisibility(GONE);
                    userIcons.get(9).setVisibility(GONE);
                    bottomLine.setVisibility(GONE);
                    titleTextContainer.setVisibility(VISIBLE);
                    bestInMonth.setVisibility(GONE);

                    // Reverses open hiding the viewer's own avatar in the list.
                    if(userPosition<10) {
                        userIcons.get(userPosition).setVisibility(VISIBLE);
                        ranks.get(userPosition).setVisibility(VISIBLE);
                        userNames.get(userPosition).setVisibility(VISIBLE);
                    }

                    activeExpressionViewContainer.setVisibility(GONE);
                    for (int i = 0; i < userNameContainers.size(); i++) {
                        userNameContainers.get(i).setVisibility(GONE);
                    }

                    for (int i = 0; i < userRankContainers.size(); i++) {
                        userRankContainers.get(i).setVisibility(GONE);
                    }

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clicks and scrolling come back only once the height animation has ended.
                    toggleLayoutListener(true);

                    if (scrollView instanceof ToggleableScrollView) {
                        ((ToggleableScrollView) scrollView).setScrollingEnabled(true);
                    }

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // Height is applied through root's layout params on each frame, so layout re-runs at
            // every step.
            ValueAnimator animator = ValueAnimator.ofInt(extendedRootSize, originalSize);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int val = (Integer) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
                    layoutParams.height = val;
                    root.setLayoutParams(layoutParams);
                }
            });
            List<Animator> animatorList = new ArrayList<>();

            animatorList.add(animator);

            // Scrolls the host back to where it was before opening.
            animatorList.add(ObjectAnimator.ofInt(scrollView, "scrollY", scrollViewScrollPosition));

            // Each avatar starts from an x offset of the same form open used and returns to 0;
            // avatars 7 to 9 reuse index 6's offset.
            for (int i = 0; i < userIcons.size(); i++) {
                if (i <= 6) {
                    animatorList.add(ObjectAnimator.ofFloat(userIcons.get(i), "translationX", (titleTextContainerWidth + (itemSizeWithoutGap * i) - gapSmall) * -1, 0));
                } else {
                    animatorList.add(ObjectAnimator.ofFloat(userIcons.get(i), "translationX", (titleTextContainerWidth + (itemSizeWithoutGap * 6) - gapSmall) * -1, 0));
                }

            }

            // Vertical offsets follow the row rule of setPositions: with headerHeight 300,
            // itemSize 180 and a 180 strip, row 1 starts at 480 and row 4 at 180 + 300 + 720 =
            // 1200.
            for (int i = 0; i < userIcons.size(); i++) {
                if (i <= 2) {
                    animatorList.add(ObjectAnimator.ofFloat(userIcons.get(i), "translationY", (headerHeight) + (itemSize * i), 0));
                } else {
                    animatorList.add(ObjectAnimator.ofFloat(userIcons.get(i), "translationY", (additionalWinnerContainerSize) + (headerHeight) + (itemSize * i), 0));
                }

            }

            animatorList.add(ObjectAnimator.ofFloat(arrow, "rotation", 90f, 0f));

            // All animators run together for TOGGLE_ANIM_TIME.
            rootAnimation.playTogether(animatorList);
            rootAnimation.setDuration(TOGGLE_ANIM_TIME);
            rootAnimation.start();
        }
    }

    @UiThread
    public void countdown(long competitionEnds){
        // Cancel the previous timer so repeated binds leave one timer writing to remainingTime.
        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = new CountDownTimer(competitionEnds*1000, 1000) {

            @Override
            public void onTick(long milliseconds) {
                // Splits the remaining time into whole days and leftover hours, minutes and
                // seconds: 90061000 ms is 90061 s, giving 1 day, 25 - 24 = 1 hour, 1501 - 1500 = 1
                // minute and 90061 - 90060 = 1 second.
                int days = (int) TimeUnit.SECONDS.toDays(milliseconds/1000);
                long hours = TimeUnit.SECONDS.toHours(milliseconds/1000) - (days *24);
                long minutes = TimeUnit.SECONDS.toMinutes(milliseconds/1000) - (TimeUnit.SECONDS.toHours(milliseconds/1000)*60);
                long seconds = TimeUnit.SECONDS.toSeconds(milliseconds/1000) - (TimeUnit.SECONDS.toMinutes(milliseconds/1000) *60);

                ((XActivity)getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only in the final minute is the seconds format used; otherwise days,
                        // hours and minutes are shown and seconds are dropped.
                        if(days == 0 && hours == 0 && minutes == 0)
                            remainingTime.setText(getResources().getString(R.string.LeagueExpandableView_time_sec, seconds));
                        else
                            remainingTime.setText(getResources().getString(R.string.LeagueExpandableView_time, days, hours, minutes));
                    }
                });


            }

            // No final update, so the label keeps the last tick's text.
            @Override
            public void onFinish() {

            }
        }.start();
    }

    public boolean getIsOpened() {
        return isOpened;
    }

    /**
     * Hides root only; the view, its timer and the click handler stay.
     */
    public void hideBind(){
        root.setVisibility(GONE);
    }

    /**
     * Runs after view injection, replays a bind that arrived earlier with userPosition + 1 to
     * restore the one-based position bind expects, then enables the click toggle.
     */
    @AfterViews
    void init() {
        isAfterViews = true;
        if (league != null) {
            bind(userPosition + 1, league);
        }
        root.requestLayout();
        toggleLayoutListener(true);

    }

    /**
     * Expands the card: computes target sizes, records where close must return, animates height,
     * scroll and avatar positions together, then starts the second fade-in stage. It reads the
     * scroll view set by setScrollView for both sizing and scrolling.
     */
    public void open() {
        if(scrollView!=null) {
            // Must run first: it sets headerHeight and places the rows that the offsets below
            // assume.
            setPositions();
            closedSkillContainerSize = itemSize;
            if (expandToScreenSize) {
                // Full-screen mode: root takes the scroll view's whole measured height, and the
                // list area is that height minus title, timer and winners strip.
                extendedLeagueContainerSize = scrollView.getMeasuredHeight() - titleContainer.getMeasuredHeight() - remainingTimeContainerHeight - additionalWinnerContainerSize;
                extendedRootSize = scrollView.getMeasuredHeight();
            } else {
                if(userPosition<10) {
                    // Fit mode, viewer in the top ten: ten rows plus timer, winners strip and
                    // gapSmall; itemSize 180, timer 120, strip 180 and gapSmall 8 give 1800 + 120
                    // + 180 + 8 = 2108, and root adds the title height.
                    extendedLeagueContainerSize = (itemSize * 10) + remainingTimeContainerHeight + additionalWinnerContainerSize + gapSmall;
                    extendedRootSize = extendedLeagueContainerSize + titleContainer.getMeasuredHeight();
                }
                else{
                    // Viewer outside the top ten: an eleventh row for the viewer plus gapNormal
                    // and margin, which equals gapSmall, as spacing.
                    extendedLeagueContainerSize = (itemSize * 11) + remainingTimeContainerHeight + additionalWinnerContainerSize + gapSmall + gapNormal + margin;
                    extendedRootSize = extendedLeagueContainerSize + titleContainer.getMeasuredHeight();
                }
            }
        }
        if (scrollView instanceof ToggleableScrollView) {
            ((ToggleableScrollView) scrollView).setScrollingEnabled(false);
        }
        // Captured before any animation, so close can return to the same height and scroll offset.
        originalPositionInScrollview = (int) getY();
        scrollViewScrollPosition = scrollView.getScrollY();
        originalSize = getMeasuredHeight();

        // Starts from root's current measured height rather than from originalSize.
        ValueAnimator animator = ValueAnimator.ofInt(root.getMeasuredHeight(), extendedRootSize);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
                layoutParams.height = val;
                root.setLayoutParams(layoutParams);
            }
        });

        AnimatorSet rootAnimation = new AnimatorSet();
        rootAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The extra avatars and viewer row appear, and the title text turns INVISIBLE
                // rather than GONE, so its space stays in the layout.
                Log.d("ANIMATIOOON", "start");
                selfUserContainer.setVisibility(VISIBLE);
                userIcons.get(7).setVisibility(VISIBLE);
                userIcons.get(8).setVisibility(VISIBLE);
                userIcons.get(9).setVisibility(VISIBLE);
                titleTextContainer.setVisibility(INVISIBLE);
                bestInMonth.setVisibility(VISIBLE);
                // The viewer's list avatar is hidden because the viewer row slides over that row.
                if(userPosition<10){
                    userIcons.get(userPosition).setVisibility(INVISIBLE);
                }
                toggleLayoutListener(false);

                if (scrollView instanceof ToggleableScrollView) {
                    ((ToggleableScrollView) scrollView).setScrollingEnabled(false);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d("ANUIMATIOOON", "end");
                toggleLayoutListener(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        titleTextContainerWidth = titleTextContainer.getWidth();
        // Step between overlapped avatars, equal to iconSizeWithMargin from bind: 180 + (-113) =
        // 67.
        itemSizeWithoutGap = itemSize + negativeMargin;

        List<Animator> animatorList = new ArrayList<>();

        animatorList.add(animator);

        // Scrolls so the card's Y becomes the scroll offset.
        animatorList.add(ObjectAnimator.ofInt(scrollView, "scrollY", originalPositionInScrollview));

        if(userPosition<10) {
            // The viewer row slides down to its rank's row, adding the winners strip from index 3:
            // userPosition 4 with headerHeight 300, itemSize 180 and strip 180 gives 180 + 300 +
            // 720 = 1200.
            animatorList.add(ObjectAnimator.ofFloat(selfUserContainer, "translationY",0, (userPosition < 3 ? 0 : additionalWinnerContainerSize) + (headerHeight) + (userPosition * itemSize)));
        }else {
            // Outside the top ten the viewer row lands below the ten rows plus gapNormal;
            // userPosition is then at least 10, so the strip is always added.
            animatorList.add(ObjectAnimator.ofFloat(selfUserContainer, "translationY", 0, (userPosition < 3 ? 0 : additionalWinnerContainerSize) + (headerHeight) + (itemSize * 10) + gapNormal));
        }

        // Names slide left by the title width less gapSmall and gapBig.
        for (int i = 0; i < userNameContainers.size(); i++) {
            animatorList.add(ObjectAnimator.ofFloat(userNameContainers.get(i), "translationX",0, (titleTextContainerWidth - gapSmall - (gapBig))*-1));
        }

        // Avatar i moves left by title width + step * i - gapBig, its place in the overlapped row,
        // so indices 0 to 6 line up in one column; indices 7 to 9 use index 6's offset.
        for (int i = 0; i < userIcons.size(); i++) {
            if (i <= 6) {
                animatorList.add(ObjectAnimator.ofFloat(userIcons.get(i), "translationX", 0,(titleTextContainerWidth + (itemSizeWithoutGap * i) - (gapBig))*-1));
            } else {
                animatorList.add(ObjectAnimator.ofFloat(userIcons.get(i), "translationX", 0,(titleTextContainerWidth + (itemSizeWithoutGap * 6) - (gapBig))*-1));
            }

        }

        for (int i = 0; i < userIcons.size(); i++) {
            if (i <= 6) {
                animatorList.add(ObjectAnimator.ofFloat(userIcons.get(i), "translationX", 0,(titleTextContainerWidth + (itemSizeWithoutGap * i) - (gapBig))*-1));
            } else {
                animatorList.add(ObjectAnimator.ofFloat(userIcons.get(i), "translationX", 0,(titleTextContainerWidth + (itemSizeWithoutGap * 6) - (gapBig))*-1));
            }

        }

        // Same vertical row rule as setPositions, so each avatar lands on the row of its name,
        // rank and score.
        for (int i = 0; i < userIcons.size(); i++) {
            if (i <= 2) {
                animatorList.add(ObjectAnimator.ofFloat(userIcons.get(i), "translationY", 0,(headerHeight) + (itemSize * i)));
            } else {
                animatorList.add(ObjectAnimator.ofFloat(userIcons.get(i), "translationY", 0,(additionalWinnerContainerSize) + (headerHeight) + (itemSize * i)));
            }

        }

        // For viewers outside the top ten the bottom line moves 10 pixels below the tenth row,
        // between it and the viewer row.
        if(userPosition>=10) {
            animatorList.add(ObjectAnimator.ofFloat(bottomLine, "translationY", 0,(additionalWinnerContainerSize) + (headerHeight) + (itemSize * 10) + 10));
        }

        // Newly shown views fade in from transparent.
        animatorList.add(ObjectAnimator.ofFloat(selfUserContainer, "alpha", 0, 1));
        animatorList.add(ObjectAnimator.ofFloat(userIcons.get(7), "alpha", 0, 1));
        animatorList.add(ObjectAnimator.ofFloat(userIcons.get(8), "alpha", 0, 1));
        animatorList.add(ObjectAnimator.ofFloat(userIcons.get(9), "alpha", 0, 1));

        animatorList.add(ObjectAnimator.ofFloat(arrow, "rotation", 0f, 90f));

        rootAnimation.playTogether(animatorList);
        rootAnimation.setDuration(TOGGLE_ANIM_TIME);
        rootAnimation.start();

        // RunTask.statTask is given TOGGLE_ANIM_TIME and a callback that starts
        // showAdditionalViews.
        RunTask.statTask(TOGGLE_ANIM_TIME, new RunTask.TimerCallback() {
            @Override
            public void complete() {
                showAdditionalViews();
            }
        });
    }

    /**
     * Read on each open, so a change affects the next expansion.
     */
    public void setExpandToScreenSize(boolean expandToScreenSize) {
        this.expandToScreenSize = expandToScreenSize;
    }

    /**
     * Shows the flag circle on each top-ten avatar except the viewer's; for a viewer at index 10
     * or beyond all ten get it.
     */
    public void setFlagsVisible() {
        for (int i = 0; i < 10; i++) {
            if(i!=userPosition)
                userIcons.get(i).setSmallCircleIconVisible(true);
        }
    }

    /**
     * Places score, rank and name columns at absolute Y positions by row, using itemSize and
     * additionalWinnerContainerSize from bind: headerHeight 300 and itemSize 180 put row 2 at 660
     * and, with a 180 strip, row 3 at 1020.
     */
    public void setPositions() {
        // getHeight and getWidth are zero before layout, so the values are only useful once the
        // view has been laid out.
        headerHeight = remainingTimeContainerHeight + titleTextContainer.getHeight();
        titleTextContainerWidth = titleTextContainer.getWidth();

        for (int i = 0; i < activeExpressionsContainers.size(); i++) {
            if (i <= 2) {
                activeExpressionsContainers.get(i).setY((headerHeight) + (itemSize * i));
            } else {
                activeExpressionsContainers.get(i).setY((additionalWinnerContainerSize) + (headerHeight) + (itemSize * i));
            }
        }

        // The winners strip sits right after row index 2, which is why later rows add its height.
        additionalWinners.setY(headerHeight + (itemSize * 3));

        for (int i = 0; i < userRankContainers.size(); i++) {
            if (i <= 2) {
                userRankContainers.get(i).setY((headerHeight) + (itemSize * i));
            } else {
                userRankContainers.get(i).setY((additionalWinnerContainerSize) + (headerHeight) + (itemSize * i));
            }
        }

        for (int i = 0; i < userNameContainers.size(); i++) {
            if (i <= 2) {
                userNameContainers.get(i).setY((headerHeight) + (itemSize * i));
            } else {
                userNameContainers.get(i).setY((additionalWinnerContainerSize) + (headerHeight) + (itemSize * i));
            }
        }
    }

    /**
     * Needed before open or close; a ToggleableScrollView also gets setScrollingEnabled(false)
     * during open and (true) after close.
     */
    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @UiThread
    void showAdditionalViews() {
        AnimatorSet rootAnimation = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();

        animatorList.add(ObjectAnimator.ofFloat(activeExpressionViewContainer, "alpha", 0, 1));
        animatorList.add(ObjectAnimator.ofFloat(remainingTimeContainer, "alpha", 0, 1));
        animatorList.add(ObjectAnimator.ofFloat(additionalWinners, "alpha", 0, 1));
        animatorList.add(ObjectAnimator.ofFloat(bottomLine, "alpha", 0, 1));

        // The viewer's own name and rank are skipped because the viewer row covers that row; with
        // userPosition 10 or more none is skipped.
        for (int i = 0; i < 10; i++) {
            if(i!=userPosition) {
                animatorList.add(ObjectAnimator.ofFloat(userNameContainers.get(i), "alpha", 0, 1));
                animatorList.add(ObjectAnimator.ofFloat(userRankContainers.get(i), "alpha", 0, 1));
            }
        }

        rootAnimation.playTogether(animatorList);

        rootAnimation.setDuration(ADDITIONAL_TOGGLE_ANIM_TIME);
        rootAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Visibility switches at the start so the alpha fade is seen; close hides these
                // views again.
                activeExpressionViewContainer.setVisibility(VISIBLE);
                remainingTimeContainer.setVisibility(VISIBLE);
                additionalWinners.setVisibility(VISIBLE);
                for (int i = 0; i < 10; i++) {
                    if(i!=userPosition) {
                        userNameContainers.get(i).setVisibility(VISIBLE);
                        userRankContainers.get(i).setVisibility(VISIBLE);
                        userIcons.get(i).setSmallCircleIconVisible(true);
                    }
                }

                // The bottom line becomes visible only for viewers outside the top ten, matching
                // the translation open gave it.
                if(userPosition>=10)
                    bottomLine.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        rootAnimation.start();
        Log.d("ANUIMATIOOON", "additionals showed");
    }

    /**
     * Builds the short rank label from the zero-based userPosition; userLeaguePoint only selects
     * the zero-score label.
     */
    public String userRank(int userLeaguePoint){
        if(userLeaguePoint==0)
            return getResources().getString(R.string.LeagueExpandableView_infinite);

        // Below 1000 it is the one-based rank with a dot, so userPosition 41 gives "42.".
        if(this.userPosition < 1000)
            return String.valueOf(this.userPosition + 1) + ".";

        // Thousands drop the decimal when the remainder under 1000 is below 100: 2050 gives 2.05
        // through "%.0f" as "2k", and 1499 gives 1.499 through "%.1f" as "1.5k". String.format
        // uses the default locale's decimal sign.
        if(this.userPosition <= 999999){
            if(this.userPosition % 1000 < 100)
                return String.format("%.0f", (float)this.userPosition/1000) + "k";
            else
                return String.format("%.1f", (float)this.userPosition/1000) + "k";
        }

        // Millions follow the same rule with a 100000 threshold, so 2500000 gives "2.5m" and
        // 3050000 gives "3m".
        if(this.userPosition <= 999999999){
            if(this.userPosition % 1000000 < 100000)
                return String.format("%.0f", (float)this.userPosition/1000000) + "m";
            else
                return String.format("%.1f", (float)this.userPosition/1000000) + "m";
        }

        // Any value above 999999999 is shown as "1b".
        return "1b";
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so it no longer ticks into this view after it has left the window.
        if(countDownTimer != null)
            countDownTimer.cancel();
    }
}
