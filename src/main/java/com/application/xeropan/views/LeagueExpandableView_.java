/*
 * Concrete subclass of LeagueExpandableView that inflates R.layout.view_league_expandable into
 * itself, assigns the parent's single view fields, builds seven lists of up to ten views each, and
 * then calls init(). The lists hold user icons, rank labels, user names, expression containers,
 * name containers, rank containers and expression views. Setup follows the same order as
 * LeagueCircleIcon_: constructors register with a private notifier, onFinishInflate() inflates
 * once and fires it, and onViewChanged() fills every field before init(). It also overrides
 * countdown() and showAdditionalViews() so that the parent code runs on the main thread, whichever
 * thread calls them.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeagueExpandableView_
    extends LeagueExpandableView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation to one pass; a second inflate() would attach another full copy of the
     * layout's children to this view.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier; in the code here only init_() registers a listener with it, so
     * notifyViewChanged() reaches this object's onViewChanged().
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Each constructor passes its arguments to the matching parent constructor and then registers
     * through init_(); no child views exist until onFinishInflate().
     */
    public LeagueExpandableView_(Context context) {
        super(context);
        init_();
    }

    public LeagueExpandableView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LeagueExpandableView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public LeagueExpandableView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * For views created in code: no inflater will call onFinishInflate(), so it is called here,
     * and the instance comes back with every field and list set and init() already run.
     */
    public static LeagueExpandableView build(Context context) {
        LeagueExpandableView_ instance = new LeagueExpandableView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static LeagueExpandableView build(Context context, AttributeSet attrs) {
        LeagueExpandableView_ instance = new LeagueExpandableView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LeagueExpandableView build(Context context, AttributeSet attrs, int defStyleAttr) {
        LeagueExpandableView_ instance = new LeagueExpandableView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static LeagueExpandableView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        LeagueExpandableView_ instance = new LeagueExpandableView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Makes this instance's notifier the static current one just long enough to register the
     * listener, then restores the previous one so registrations by other views are unaffected.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected type; a view of another class fails at the
        // explicit casts in onViewChanged().
        return ((T)(findViewById(id)));
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this view as root, so the layout's views become its children and can
            // be found by findViewById() below.
            inflate(getContext(), R.layout.view_league_expandable, this);
            // Calls onViewChanged() directly, so all fields, all lists and init() are done before
            // super.onFinishInflate() below runs.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // super.onFinishInflate() runs on every call, whether or not inflation happened in this
        // one.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each single field gets the view with the matching id, or null if the inflated layout has
        // no view with that id; these fields are not null-checked here.
        root = ((RelativeLayout) hasViews.internalFindViewById(R.id.root));
        titleContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.titleContainer));
        title = ((AutofitTextView) hasViews.internalFindViewById(R.id.title));
        titleTextContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.titleTextContainer));
        plusCoinContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.plusCoinContainer));
        arrowContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.arrowContainer));
        arrow = ((ImageView) hasViews.internalFindViewById(R.id.arrow));
        remainingTimeContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.remainingTimeContainer));
        remainingTime = ((TextView) hasViews.internalFindViewById(R.id.remainingTime));
        activeExpressionViewContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.activeExpressionViewContainer));
        selfUserContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.selfUserContainer));
        additionalWinners = ((RelativeLayout) hasViews.internalFindViewById(R.id.additionalWinners));
        selfUserIcon = ((LeagueCircleIcon) hasViews.internalFindViewById(R.id.selfUserIcon));
        selfUserName = ((TextView) hasViews.internalFindViewById(R.id.selfUserName));
        selfUserRank = ((AutofitTextView) hasViews.internalFindViewById(R.id.selfUserRank));
        bestInMonth = ((LinearLayout) hasViews.internalFindViewById(R.id.bestInMonth));
        // No cast here: T is inferred from the declared type of bottomLine.
        bottomLine = hasViews.internalFindViewById(R.id.bottomLine);
        additionalWinnersCoin = ((ImageView) hasViews.internalFindViewById(R.id.additionalWinnersCoin));
        selfUserExpressionActiveIcon = ((ImageView) hasViews.internalFindViewById(R.id.selfUserExpressionActiveIcon));
        selfUserPoint = ((TextView) hasViews.internalFindViewById(R.id.selfUserPoint));
        selfUserContainerWithBackground = ((RelativeLayout) hasViews.internalFindViewById(R.id.selfUserContainerWithBackground));
        additionalWinnersCoinContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.additionalWinnersCoinContainer));
        headerCoin = ((ImageView) hasViews.internalFindViewById(R.id.headerCoin));
        // All seven groups are looked up before any list is filled, ten candidates each in slot
        // order 1 to 10, which is seventy lookups in all.
        ArrayList<LeagueCircleIcon> _userIconsTemp = new ArrayList<LeagueCircleIcon>();
        LeagueCircleIcon _userIconsItem0 = ((LeagueCircleIcon) hasViews.internalFindViewById(R.id.userIcon1));
        LeagueCircleIcon _userIconsItem1 = ((LeagueCircleIcon) hasViews.internalFindViewById(R.id.userIcon2));
        LeagueCircleIcon _userIconsItem2 = ((LeagueCircleIcon) hasViews.internalFindViewById(R.id.userIcon3));
        LeagueCircleIcon _userIconsItem3 = ((LeagueCircleIcon) hasViews.internalFindViewById(R.id.userIcon4));
        LeagueCircleIcon _userIconsItem4 = ((LeagueCircleIcon) hasViews.internalFindViewById(R.id.userIcon5));
        LeagueCircleIcon _userIconsItem5 = ((LeagueCircleIcon) hasViews.internalFindViewById(R.id.userIcon6));
        LeagueCircleIcon _userIconsItem6 = ((LeagueCircleIcon) hasViews.internalFindViewById(R.id.userIcon7));
        LeagueCircleIcon _userIconsItem7 = ((LeagueCircleIcon) hasViews.internalFindViewById(R.id.userIcon8));
        LeagueCircleIcon _userIconsItem8 = ((LeagueCircleIcon) hasViews.internalFindViewById(R.id.userIcon9));
        LeagueCircleIcon _userIconsItem9 = ((LeagueCircleIcon) hasViews.internalFindViewById(R.id.userIcon10));
        // Rank labels use ordinal ids: when all ten are present, index 0 comes from R.id.first and
        // index 9 from R.id.tenth.
        ArrayList<TextView> _ranksTemp = new ArrayList<TextView>();
        TextView _ranksItem0 = ((TextView) hasViews.internalFindViewById(R.id.first));
        TextView _ranksItem1 = ((TextView) hasViews.internalFindViewById(R.id.second));
        TextView _ranksItem2 = ((TextView) hasViews.internalFindViewById(R.id.third));
        TextView _ranksItem3 = ((TextView) hasViews.internalFindViewById(R.id.fourth));
        TextView _ranksItem4 = ((TextView) hasViews.internalFindViewById(R.id.fifth));
        TextView _ranksItem5 = ((TextView) hasViews.internalFindViewById(R.id.sixth));
        TextView _ranksItem6 = ((TextView) hasViews.internalFindViewById(R.id.seventh));
        TextView _ranksItem7 = ((TextView) hasViews.internalFindViewById(R.id.eight));
        TextView _ranksItem8 = ((TextView) hasViews.internalFindViewById(R.id.ninth));
        TextView _ranksItem9 = ((TextView) hasViews.internalFindViewById(R.id.tenth));
        // User names follow the same slot order as the icons, from R.id.userName1 to
        // R.id.userName10.
        ArrayList<TextView> _userNamesTemp = new ArrayList<TextView>();
        TextView _userNamesItem0 = ((TextView) hasViews.internalFindViewById(R.id.userName1));
        TextView _userNamesItem1 = ((TextView) hasViews.internalFindViewById(R.id.userName2));
        TextView _userNamesItem2 = ((TextView) hasViews.internalFindViewById(R.id.userName3));
        TextView _userNamesItem3 = ((TextView) hasViews.internalFindViewById(R.id.userName4));
        TextView _userNamesItem4 = ((TextView) hasViews.internalFindViewById(R.id.userName5));
        TextView _userNamesItem5 = ((TextView) hasViews.internalFindViewById(R.id.userName6));
        TextView _userNamesItem6 = ((TextView) hasViews.internalFindViewById(R.id.userName7));
        TextView _userNamesItem7 = ((TextView) hasViews.internalFindViewById(R.id.userName8));
        TextView _userNamesItem8 = ((TextView) hasViews.internalFindViewById(R.id.userName9));
        TextView _userNamesItem9 = ((TextView) hasViews.internalFindViewById(R.id.userName10));
        // Containers for the active expressions, slots activeExpression1 to activeExpression10.
        ArrayList<LinearLayout> _activeExpressionsContainersTemp = new ArrayList<LinearLayout>();
        LinearLayout _activeExpressionsContainersItem0 = ((LinearLayout) hasViews.internalFindViewById(R.id.activeExpression1));
        LinearLayout _activeExpressionsContainersItem1 = ((LinearLayout) hasViews.internalFindViewById(R.id.activeExpression2));
        LinearLayout _activeExpressionsContainersItem2 = ((LinearLayout) hasViews.internalFindViewById(R.id.activeExpression3));
        LinearLayout _activeExpressionsContainersItem3 = ((LinearLayout) hasViews.internalFindViewById(R.id.activeExpression4));
        LinearLayout _activeExpressionsContainersItem4 = ((LinearLayout) hasViews.internalFindViewById(R.id.activeExpression5));
        LinearLayout _activeExpressionsContainersItem5 = ((LinearLayout) hasViews.internalFindViewById(R.id.activeExpression6));
        LinearLayout _activeExpressionsContainersItem6 = ((LinearLayout) hasViews.internalFindViewById(R.id.activeExpression7));
        LinearLayout _activeExpressionsContainersItem7 = ((LinearLayout) hasViews.internalFindViewById(R.id.activeExpression8));
        LinearLayout _activeExpressionsContainersItem8 = ((LinearLayout) hasViews.internalFindViewById(R.id.activeExpression9));
        LinearLayout _activeExpressionsContainersItem9 = ((LinearLayout) hasViews.internalFindViewById(R.id.activeExpression10));
        ArrayList<LinearLayout> _userNameContainersTemp = new ArrayList<LinearLayout>();
        LinearLayout _userNameContainersItem0 = ((LinearLayout) hasViews.internalFindViewById(R.id.userNameContainer1));
        LinearLayout _userNameContainersItem1 = ((LinearLayout) hasViews.internalFindViewById(R.id.userNameContainer2));
        LinearLayout _userNameContainersItem2 = ((LinearLayout) hasViews.internalFindViewById(R.id.userNameContainer3));
        LinearLayout _userNameContainersItem3 = ((LinearLayout) hasViews.internalFindViewById(R.id.userNameContainer4));
        LinearLayout _userNameContainersItem4 = ((LinearLayout) hasViews.internalFindViewById(R.id.userNameContainer5));
        LinearLayout _userNameContainersItem5 = ((LinearLayout) hasViews.internalFindViewById(R.id.userNameContainer6));
        LinearLayout _userNameContainersItem6 = ((LinearLayout) hasViews.internalFindViewById(R.id.userNameContainer7));
        LinearLayout _userNameContainersItem7 = ((LinearLayout) hasViews.internalFindViewById(R.id.userNameContainer8));
        LinearLayout _userNameContainersItem8 = ((LinearLayout) hasViews.internalFindViewById(R.id.userNameContainer9));
        LinearLayout _userNameContainersItem9 = ((LinearLayout) hasViews.internalFindViewById(R.id.userNameContainer10));
        ArrayList<LinearLayout> _userRankContainersTemp = new ArrayList<LinearLayout>();
        LinearLayout _userRankContainersItem0 = ((LinearLayout) hasViews.internalFindViewById(R.id.userRankContainer1));
        LinearLayout _userRankContainersItem1 = ((LinearLayout) hasViews.internalFindViewById(R.id.userRankContainer2));
        LinearLayout _userRankContainersItem2 = ((LinearLayout) hasViews.internalFindViewById(R.id.userRankContainer3));
        LinearLayout _userRankContainersItem3 = ((LinearLayout) hasViews.internalFindViewById(R.id.userRankContainer4));
        LinearLayout _userRankContainersItem4 = ((LinearLayout) hasViews.internalFindViewById(R.id.userRankContainer5));
        LinearLayout _userRankContainersItem5 = ((LinearLayout) hasViews.internalFindViewById(R.id.userRankContainer6));
        LinearLayout _userRankContainersItem6 = ((LinearLayout) hasViews.internalFindViewById(R.id.userRankContainer7));
        LinearLayout _userRankContainersItem7 = ((LinearLayout) hasViews.internalFindViewById(R.id.userRankContainer8));
        LinearLayout _userRankContainersItem8 = ((LinearLayout) hasViews.internalFindViewById(R.id.userRankContainer9));
        LinearLayout _userRankContainersItem9 = ((LinearLayout) hasViews.internalFindViewById(R.id.userRankContainer10));
        // Expression views are looked up separately from their containers above, so each list can
        // lose entries independently of the other.
        ArrayList<ActiveExpressionView> _activeExpressionViewsTemp = new ArrayList<ActiveExpressionView>();
        ActiveExpressionView _activeExpressionViewsItem0 = ((ActiveExpressionView) hasViews.internalFindViewById(R.id.activeExpressionView1));
        ActiveExpressionView _activeExpressionViewsItem1 = ((ActiveExpressionView) hasViews.internalFindViewById(R.id.activeExpressionView2));
        ActiveExpressionView _activeExpressionViewsItem2 = ((ActiveExpressionView) hasViews.internalFindViewById(R.id.activeExpressionView3));
        ActiveExpressionView _activeExpressionViewsItem3 = ((ActiveExpressionView) hasViews.internalFindViewById(R.id.activeExpressionView4));
        ActiveExpressionView _activeExpressionViewsItem4 = ((ActiveExpressionView) hasViews.internalFindViewById(R.id.activeExpressionView5));
        ActiveExpressionView _activeExpressionViewsItem5 = ((ActiveExpressionView) hasViews.internalFindViewById(R.id.activeExpressionView6));
        ActiveExpressionView _activeExpressionViewsItem6 = ((ActiveExpressionView) hasViews.internalFindViewById(R.id.activeExpressionView7));
        ActiveExpressionView _activeExpressionViewsItem7 = ((ActiveExpressionView) hasViews.internalFindViewById(R.id.activeExpressionView8));
        ActiveExpressionView _activeExpressionViewsItem8 = ((ActiveExpressionView) hasViews.internalFindViewById(R.id.activeExpressionView9));
        ActiveExpressionView _activeExpressionViewsItem9 = ((ActiveExpressionView) hasViews.internalFindViewById(R.id.activeExpressionView10));
        // Only non-null views are added, so a list's size equals the number of ids found (0 to
        // 10), and a missing id shifts later views down. For example, without userIcon3, index 2
        // holds userIcon4 and the list has 9 entries.
        if (_userIconsItem0 != null) {
            _userIconsTemp.add(_userIconsItem0);
        }
        if (_userIconsItem1 != null) {
            _userIconsTemp.add(_userIconsItem1);
        }
        if (_userIconsItem2 != null) {
            _userIconsTemp.add(_userIconsItem2);
        }
        if (_userIconsItem3 != null) {
            _userIconsTemp.add(_userIconsItem3);
        }
        if (_userIconsItem4 != null) {
            _userIconsTemp.add(_userIconsItem4);
        }
        if (_userIconsItem5 != null) {
            _userIconsTemp.add(_userIconsItem5);
        }
        if (_userIconsItem6 != null) {
            _userIconsTemp.add(_userIconsItem6);
        }
        if (_userIconsItem7 != null) {
            _userIconsTemp.add(_userIconsItem7);
        }
        if (_userIconsItem8 != null) {
            _userIconsTemp.add(_userIconsItem8);
        }
        if (_userIconsItem9 != null) {
            _userIconsTemp.add(_userIconsItem9);
        }
        // Ranks are filtered separately from the icons, so ranks.get(i) and userIcons.get(i)
        // belong to the same slot only while neither list has a gap before i.
        if (_ranksItem0 != null) {
            _ranksTemp.add(_ranksItem0);
        }
        if (_ranksItem1 != null) {
            _ranksTemp.add(_ranksItem1);
        }
        if (_ranksItem2 != null) {
            _ranksTemp.add(_ranksItem2);
        }
        if (_ranksItem3 != null) {
            _ranksTemp.add(_ranksItem3);
        }
        if (_ranksItem4 != null) {
            _ranksTemp.add(_ranksItem4);
        }
        if (_ranksItem5 != null) {
            _ranksTemp.add(_ranksItem5);
        }
        if (_ranksItem6 != null) {
            _ranksTemp.add(_ranksItem6);
        }
        if (_ranksItem7 != null) {
            _ranksTemp.add(_ranksItem7);
        }
        if (_ranksItem8 != null) {
            _ranksTemp.add(_ranksItem8);
        }
        if (_ranksItem9 != null) {
            _ranksTemp.add(_ranksItem9);
        }
        // If the layout had only userName1 to userName5, userNames would have size 5, and get(5)
        // through get(9) would throw IndexOutOfBoundsException.
        if (_userNamesItem0 != null) {
            _userNamesTemp.add(_userNamesItem0);
        }
        if (_userNamesItem1 != null) {
            _userNamesTemp.add(_userNamesItem1);
        }
        if (_userNamesItem2 != null) {
            _userNamesTemp.add(_userNamesItem2);
        }
        if (_userNamesItem3 != null) {
            _userNamesTemp.add(_userNamesItem3);
        }
        if (_userNamesItem4 != null) {
            _userNamesTemp.add(_userNamesItem4);
        }
        if (_userNamesItem5 != null) {
            _userNamesTemp.add(_userNamesItem5);
        }
        if (_userNamesItem6 != null) {
            _userNamesTemp.add(_userNamesItem6);
        }
        if (_userNamesItem7 != null) {
            _userNamesTemp.add(_userNamesItem7);
        }
        if (_userNamesItem8 != null) {
            _userNamesTemp.add(_userNamesItem8);
        }
        if (_userNamesItem9 != null) {
            _userNamesTemp.add(_userNamesItem9);
        }
        // Expression containers keep their slot order from 1 to 10; with no matching ids at all
        // the list stays empty rather than null.
        if (_activeExpressionsContainersItem0 != null) {
            _activeExpressionsContainersTemp.add(_activeExpressionsContainersItem0);
        }
        if (_activeExpressionsContainersItem1 != null) {
            _activeExpressionsContainersTemp.add(_activeExpressionsContainersItem1);
        }
        if (_activeExpressionsContainersItem2 != null) {
            _activeExpressionsContainersTemp.add(_activeExpressionsContainersItem2);
        }
        if (_activeExpressionsContainersItem3 != null) {
            _activeExpressionsContainersTemp.add(_activeExpressionsContainersItem3);
        }
        if (_activeExpressionsContainersItem4 != null) {
            _activeExpressionsContainersTemp.add(_activeExpressionsContainersItem4);
        }
        if (_activeExpressionsContainersItem5 != null) {
            _activeExpressionsContainersTemp.add(_activeExpressionsContainersItem5);
        }
        if (_activeExpressionsContainersItem6 != null) {
            _activeExpressionsContainersTemp.add(_activeExpressionsContainersItem6);
        }
        if (_activeExpressionsContainersItem7 != null) {
            _activeExpressionsContainersTemp.add(_activeExpressionsContainersItem7);
        }
        if (_activeExpressionsContainersItem8 != null) {
            _activeExpressionsContainersTemp.add(_activeExpressionsContainersItem8);
        }
        if (_activeExpressionsContainersItem9 != null) {
            _activeExpressionsContainersTemp.add(_activeExpressionsContainersItem9);
        }
        // Name containers are filtered the same way; an index into this list matches an index into
        // userNames only if both lists skipped the same slots.
        if (_userNameContainersItem0 != null) {
            _userNameContainersTemp.add(_userNameContainersItem0);
        }
        if (_userNameContainersItem1 != null) {
            _userNameContainersTemp.add(_userNameContainersItem1);
        }
        if (_userNameContainersItem2 != null) {
            _userNameContainersTemp.add(_userNameContainersItem2);
        }
        if (_userNameContainersItem3 != null) {
            _userNameContainersTemp.add(_userNameContainersItem3);
        }
        if (_userNameContainersItem4 != null) {
            _userNameContainersTemp.add(_userNameContainersItem4);
        }
        if (_userNameContainersItem5 != null) {
            _userNameContainersTemp.add(_userNameContainersItem5);
        }
        if (_userNameContainersItem6 != null) {
            _userNameContainersTemp.add(_userNameContainersItem6);
        }
        if (_userNameContainersItem7 != null) {
            _userNameContainersTemp.add(_userNameContainersItem7);
        }
        if (_userNameContainersItem8 != null) {
            _userNameContainersTemp.add(_userNameContainersItem8);
        }
        if (_userNameContainersItem9 != null) {
            _userNameContainersTemp.add(_userNameContainersItem9);
        }
        // Rank containers follow the same rule; with all ten ids present, entry i comes from
        // userRankContainer(i+1).
        if (_userRankContainersItem0 != null) {
            _userRankContainersTemp.add(_userRankContainersItem0);
        }
        if (_userRankContainersItem1 != null) {
            _userRankContainersTemp.add(_userRankContainersItem1);
        }
        if (_userRankContainersItem2 != null) {
            _userRankContainersTemp.add(_userRankContainersItem2);
        }
        if (_userRankContainersItem3 != null) {
            _userRankContainersTemp.add(_userRankContainersItem3);
        }
        if (_userRankContainersItem4 != null) {
            _userRankContainersTemp.add(_userRankContainersItem4);
        }
        if (_userRankContainersItem5 != null) {
            _userRankContainersTemp.add(_userRankContainersItem5);
        }
        if (_userRankContainersItem6 != null) {
            _userRankContainersTemp.add(_userRankContainersItem6);
        }
        if (_userRankContainersItem7 != null) {
            _userRankContainersTemp.add(_userRankContainersItem7);
        }
        if (_userRankContainersItem8 != null) {
            _userRankContainersTemp.add(_userRankContainersItem8);
        }
        if (_userRankContainersItem9 != null) {
            _userRankContainersTemp.add(_userRankContainersItem9);
        }
        // Expression views are filtered last; if activeExpressionView1 were missing, index 0 would
        // hold activeExpressionView2.
        if (_activeExpressionViewsItem0 != null) {
            _activeExpressionViewsTemp.add(_activeExpressionViewsItem0);
        }
        if (_activeExpressionViewsItem1 != null) {
            _activeExpressionViewsTemp.add(_activeExpressionViewsItem1);
        }
        if (_activeExpressionViewsItem2 != null) {
            _activeExpressionViewsTemp.add(_activeExpressionViewsItem2);
        }
        if (_activeExpressionViewsItem3 != null) {
            _activeExpressionViewsTemp.add(_activeExpressionViewsItem3);
        }
        if (_activeExpressionViewsItem4 != null) {
            _activeExpressionViewsTemp.add(_activeExpressionViewsItem4);
        }
        if (_activeExpressionViewsItem5 != null) {
            _activeExpressionViewsTemp.add(_activeExpressionViewsItem5);
        }
        if (_activeExpressionViewsItem6 != null) {
            _activeExpressionViewsTemp.add(_activeExpressionViewsItem6);
        }
        if (_activeExpressionViewsItem7 != null) {
            _activeExpressionViewsTemp.add(_activeExpressionViewsItem7);
        }
        if (_activeExpressionViewsItem8 != null) {
            _activeExpressionViewsTemp.add(_activeExpressionViewsItem8);
        }
        if (_activeExpressionViewsItem9 != null) {
            _activeExpressionViewsTemp.add(_activeExpressionViewsItem9);
        }
        // Each list field is assigned only once its list is complete, so the fields never refer to
        // a partly filled list; a repeated onViewChanged() builds fresh lists and replaces the old
        // ones.
        userIcons = _userIconsTemp;
        ranks = _ranksTemp;
        userNames = _userNamesTemp;
        activeExpressionsContainers = _activeExpressionsContainersTemp;
        userNameContainers = _userNameContainersTemp;
        userRankContainers = _userRankContainersTemp;
        activeExpressionViews = _activeExpressionViewsTemp;
        // init() comes last, so it can use every single field and list assigned above.
        init();
    }

    /**
     * Wraps the parent countdown() in a Runnable handed to UiThreadExecutor with zero delay, so
     * the parent code runs on the main thread. countdownValue is final so the Runnable can capture
     * it.
     */
    @Override
    public void countdown(final long countdownValue) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // LeagueExpandableView_.super reaches the parent implementation; a plain
                // countdown() here would call this override again and queue itself without end.
                LeagueExpandableView_.super.countdown(countdownValue);
            }
        }, 0L);
    }

    /**
     * Same hand-off as countdown(), without arguments. The caller returns before the Runnable
     * runs, so code right after a showAdditionalViews() call cannot assume the parent method has
     * finished.
     */
    @Override
    void showAdditionalViews() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Calls the parent method explicitly for the same reason as in countdown():
                // calling the override here would post another Runnable each time instead of doing
                // the work.
                LeagueExpandableView_.super.showAdditionalViews();
            }
        }, 0L);
    }

}
