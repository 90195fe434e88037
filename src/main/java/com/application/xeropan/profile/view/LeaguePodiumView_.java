/*
 * Binds the podium layout's child views into the fields of LeaguePodiumView, which handles its
 * three places (gold, silver, bronze) as parallel lists. Each constructor registers the instance
 * as a listener on its own notifier. onFinishInflate then inflates R.layout.view_league_podium
 * into the view once and fires that notifier. The notifier calls onViewChanged, which looks up
 * every child, collects the per-place views into lists and finally calls init(). The static build
 * methods run this whole sequence for views created in code.
 */
package com.application.xeropan.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.views.UxProfileImage;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeaguePodiumView_ extends LeaguePodiumView implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate call so the layout is inflated and the fields bound only
     * once, whether that call comes from build or from the framework after XML inflation; a second
     * inflate would add a duplicate set of children under this view.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier with only this view registered on it, so notifyViewChanged reaches
     * this view's onViewChanged and no other listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LeaguePodiumView_(Context context) {
        super(context);
        init_();
    }

    public LeaguePodiumView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LeaguePodiumView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public LeaguePodiumView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Views created in code never get onFinishInflate from the framework, so each build overload
     * calls it right after construction; without it the layout is never inflated and every bound
     * field stays null.
     */
    public static LeaguePodiumView build(Context context) {
        LeaguePodiumView_ instance = new LeaguePodiumView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static LeaguePodiumView build(Context context, AttributeSet attrs) {
        LeaguePodiumView_ instance = new LeaguePodiumView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LeaguePodiumView build(Context context, AttributeSet attrs, int defStyleAttr) {
        LeaguePodiumView_ instance = new LeaguePodiumView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static LeaguePodiumView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        LeaguePodiumView_ instance = new LeaguePodiumView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Makes this view's notifier the current one just long enough to register the view on it, then
     * puts the previous notifier back, so an outer object being set up at the same time keeps its
     * own registration target.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The unchecked cast means a wrong view type is only caught by the explicit cast at the caller
     * in onViewChanged, which throws ClassCastException there; an id not found returns null.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Inflates with this view as the parent, so the layout's children are added directly under
     * this FrameLayout, and only then notifies, because onViewChanged looks those children up by
     * id. super.onFinishInflate runs on every call, including repeats.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_league_podium, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Runs once, from the notification in onFinishInflate. Single views go straight into base
     * fields, while per-place views are gathered into lists in gold, silver, bronze order.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        lastWeekBestTitle = (TextView) hasViews.internalFindViewById(R.id.lastWeekBestTitle);
        lastWeekBestTitlePlaceholder = (View) hasViews.internalFindViewById(R.id.lastWeekBestTitlePlaceholder);
        goldFrame = (View) hasViews.internalFindViewById(R.id.goldFrame);
        silverRoot = (View) hasViews.internalFindViewById(R.id.silverRoot);
        bronzeRoot = (View) hasViews.internalFindViewById(R.id.bronzeRoot);
        lastWeekPositionContainer = (FrameLayout) hasViews.internalFindViewById(R.id.lastWeekPositionContainer);
        UxProfileImage goldUserImage = (UxProfileImage) hasViews.internalFindViewById(R.id.goldUserImage);
        UxProfileImage silverUserImage = (UxProfileImage) hasViews.internalFindViewById(R.id.silverUserImage);
        UxProfileImage bronzeUserImage = (UxProfileImage) hasViews.internalFindViewById(R.id.bronzeUserImage);

        // Missing views are skipped rather than stored as null, so a list holds zero to three
        // entries and its indexes only match podium places when all three exist: with no silver
        // image the list is [gold, bronze] and index 1 is the bronze image.
        List<UxProfileImage> championUserImageList = new ArrayList<UxProfileImage>();

        if (goldUserImage != null) {
            championUserImageList.add(goldUserImage);
        }

        if (silverUserImage != null) {
            championUserImageList.add(silverUserImage);
        }

        if (bronzeUserImage != null) {
            championUserImageList.add(bronzeUserImage);
        }

        TextView goldUserName = (TextView) hasViews.internalFindViewById(R.id.goldUserName);
        TextView silverUserName = (TextView) hasViews.internalFindViewById(R.id.silverUserName);
        TextView bronzeUserName = (TextView) hasViews.internalFindViewById(R.id.bronzeUserName);

        List<TextView> championUserNameList = new ArrayList<TextView>();

        if (goldUserName != null) {
            championUserNameList.add(goldUserName);
        }

        if (silverUserName != null) {
            championUserNameList.add(silverUserName);
        }

        if (bronzeUserName != null) {
            championUserNameList.add(bronzeUserName);
        }

        TextView goldUserPoints = (TextView) hasViews.internalFindViewById(R.id.goldUserPoints);
        TextView silverUserPoints = (TextView) hasViews.internalFindViewById(R.id.silverUserPoints);
        TextView bronzeUserPoints = (TextView) hasViews.internalFindViewById(R.id.bronzeUserPoints);

        List<TextView> championUserPointList = new ArrayList<TextView>();

        if (goldUserPoints != null) {
            championUserPointList.add(goldUserPoints);
        }

        if (silverUserPoints != null) {
            championUserPointList.add(silverUserPoints);
        }

        if (bronzeUserPoints != null) {
            championUserPointList.add(bronzeUserPoints);
        }

        View goldUserNamePlaceholder = hasViews.internalFindViewById(R.id.goldUserNamePlaceholder);
        View silverUserNamePlaceholder = hasViews.internalFindViewById(R.id.silverUserNamePlaceholder);
        View bronzeUserNamePlaceholder = hasViews.internalFindViewById(R.id.bronzeUserNamePlaceholder);

        List<View> championUserNamePlaceholderList = new ArrayList<View>();

        if (goldUserNamePlaceholder != null) {
            championUserNamePlaceholderList.add(goldUserNamePlaceholder);
        }

        if (silverUserNamePlaceholder != null) {
            championUserNamePlaceholderList.add(silverUserNamePlaceholder);
        }

        if (bronzeUserNamePlaceholder != null) {
            championUserNamePlaceholderList.add(bronzeUserNamePlaceholder);
        }

        View goldUserPointsPlaceholder = hasViews.internalFindViewById(R.id.goldUserPointsPlaceholder);
        View silverUserPointsPlaceholder = hasViews.internalFindViewById(R.id.silverUserPointsPlaceholder);
        View bronzeUserPointsPlaceholder = hasViews.internalFindViewById(R.id.bronzeUserPointsPlaceholder);

        List<View> championUserPointPlaceholderList = new ArrayList<>();

        if (goldUserPointsPlaceholder != null) {
            championUserPointPlaceholderList.add(goldUserPointsPlaceholder);
        }

        if (silverUserPointsPlaceholder != null) {
            championUserPointPlaceholderList.add(silverUserPointsPlaceholder);
        }

        if (bronzeUserPointsPlaceholder != null) {
            championUserPointPlaceholderList.add(bronzeUserPointsPlaceholder);
        }

        LinearLayout goldPlacementProLabel = (LinearLayout) hasViews.internalFindViewById(R.id.goldPlacementProLabel);
        LinearLayout silverPlacementProLabel = (LinearLayout) hasViews.internalFindViewById(R.id.silverPlacementProLabel);
        LinearLayout bronzePlacementProLabel = (LinearLayout) hasViews.internalFindViewById(R.id.bronzePlacementProLabel);

        List<LinearLayout> proLabelList = new ArrayList<>();

        if (goldPlacementProLabel != null) {
            proLabelList.add(goldPlacementProLabel);
        }

        if (silverPlacementProLabel != null) {
            proLabelList.add(silverPlacementProLabel);
        }

        if (bronzePlacementProLabel != null) {
            proLabelList.add(bronzePlacementProLabel);
        }

        // Gold's position marker uses an image view id while silver and bronze use text view ids,
        // so this list is typed as plain View.
        View goldUserPositionView = hasViews.internalFindViewById(R.id.goldUserPositionImageView);
        View silverUserPositionView = hasViews.internalFindViewById(R.id.silverUserPositionTextView);
        View bronzeUserPositionView = hasViews.internalFindViewById(R.id.bronzeUserPositionTextView);

        List<View> championUserPositionViewList = new ArrayList<View>();

        if (goldUserPositionView != null) {
            championUserPositionViewList.add(goldUserPositionView);
        }

        if (silverUserPositionView != null) {
            championUserPositionViewList.add(silverUserPositionView);
        }

        if (bronzeUserPositionView != null) {
            championUserPositionViewList.add(bronzeUserPositionView);
        }

        // Only the gold root is looked up here; silver and bronze reuse silverRoot and bronzeRoot,
        // assigned near the top of this method, so those lookups must stay before this point.
        View goldRoot = hasViews.internalFindViewById(R.id.goldRoot);

        List<View> rootList = new ArrayList<View>();

        if (goldRoot != null) {
            rootList.add(goldRoot);
        }

        if (silverRoot != null) {
            rootList.add(silverRoot);
        }

        if (bronzeRoot != null) {
            rootList.add(bronzeRoot);
        }

        championUserImages = championUserImageList;
        championUserNames = championUserNameList;
        championUserPoints = championUserPointList;
        championUserNamePlaceholders = championUserNamePlaceholderList;
        championUserPointPlaceholders = championUserPointPlaceholderList;
        proLabels = proLabelList;
        championUserPositionViews = championUserPositionViewList;
        championUserRootViews = rootList;
        // Called last, after every field and list above is assigned, so whatever init() reads from
        // them is already in place.
        init();
    }

}
