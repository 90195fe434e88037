/*
 * Subclass of LeagueFragment that supplies its services and view references and moves two of its
 * operations onto fixed threads. During onCreate it swaps in its own view-change notifier, so that
 * init_ registers this fragment and resolves the tooltip manager and web service singletons.
 * onCreateView keeps the inflated root. onViewCreated then fires the notifier, which runs
 * onViewChanged to look up every view field and call init(). onDestroyView clears those references
 * again. countdown is posted to the UI thread and refreshLeague runs on a background executor,
 * each delegating to the superclass implementation.
 */
package com.application.xeropan.profile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.modules.tooltip.TooltipManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.profile.view.LeaguePodiumView;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LeagueFragment_
  extends LeagueFragment
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Holds listeners registered while onCreate runs; it is fired once per view creation, in
   * onViewCreated.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;
  /**
   * Per-instance bean store keyed by class. getBean returns null for a class that was never put,
   * and its cast is unchecked.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap();

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  /**
   * Must run while onViewChangedNotifier_ is the active notifier (see onCreate), otherwise this
   * fragment would register with whichever notifier is current instead.
   */
  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    tooltipManager = TooltipManager_.getInstance_(getActivity());
    webServerService = WebServerService_.getInstance_(getActivity());
  }

  /**
   * Posting with zero delay makes super.countdown always execute on the main thread, even when
   * called from a background task such as refreshLeague.
   */
  public void countdown(final long finishTime) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LeagueFragment_.super.countdown(finishTime);
      }
    }, 0);
  }

  @SuppressWarnings({
      "unchecked" })
  public<T> T getBean(Class<T> clazz) {
    return ((T)beans_.get(clazz));
  }

  @SuppressWarnings({
      "unchecked" })
  public<T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, because contentView_ is only set
    // between those calls.
    View view = contentView_;
    if (view == null) {
      return ((T)null);
    } else {
      return ((T) view.findViewById(id));
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Ordering matters: replace, init_, super.onCreate, then restore the previous notifier, so
    // only registrations made inside this window reach this fragment's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view returned by the superclass wins, and the layout is inflated only as a fallback;
    // attachToRoot is false because the fragment manager attaches the returned view itself.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_legaue, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // Clearing every view field after super.onDestroyView keeps a fragment on the back stack from
    // holding the destroyed view hierarchy.
    super.onDestroyView();
    contentView_ = null;
    leagueRoot = null;
    thisWeekBestContainer = null;
    gapAfterLeague = null;
    remainingTimeContainer = null;
    remainingTime = null;
    selfUserViewContainer = null;
    leagueContentShimmer = null;
    leaguePodiumView = null;
    selfUserSeparator = null;
    thisWeekTitlePlaceholder = null;
    remainingTimePlaceholder = null;
    thisWeekTitle = null;
    thisWeekBestContainerPlaceholder = null;
  }

  /**
   * Each lookup yields null if the id is missing from the layout; init() is called only after all
   * fields are assigned.
   */
  public void onViewChanged(HasViews hasViews) {
    leagueRoot = ((ConstraintLayout) hasViews.internalFindViewById(R.id.leagueRoot));
    thisWeekBestContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.thisWeekBestContainer));
    gapAfterLeague = ((View) hasViews.internalFindViewById(R.id.gapAfterLeague));
    remainingTimeContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.remainingTimeContainer));
    remainingTime = ((TextView) hasViews.internalFindViewById(R.id.remainingTime));
    selfUserViewContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.selfUserViewContainer));
    leagueContentShimmer = ((ShimmerFrameLayout) hasViews.internalFindViewById(R.id.leagueContentShimmer));
    leaguePodiumView = ((LeaguePodiumView) hasViews.internalFindViewById(R.id.leaguePodiumView));
    selfUserSeparator = ((FrameLayout) hasViews.internalFindViewById(R.id.selfUserSeparator));
    thisWeekTitlePlaceholder = ((View) hasViews.internalFindViewById(R.id.thisWeekTitlePlaceholder));
    remainingTimePlaceholder = ((View) hasViews.internalFindViewById(R.id.remainingTimePlaceholder));
    thisWeekTitle = ((TextView) hasViews.internalFindViewById(R.id.thisWeekTitle));
    thisWeekBestContainerPlaceholder = ((LinearLayout) hasViews.internalFindViewById(R.id.thisWeekBestContainerPlaceholder));
    init();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Firing after super.onViewCreated means onViewChanged, and so init(), sees the completed
    // view.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public <T> void putBean(Class<T> clazz, T t) {
    beans_.put(clazz, t);
  }

  public void refreshLeague() {
    // Runs super.refreshLeague off the main thread with no delay; any Throwable is handed to the
    // default uncaught-exception handler so it is not silently lost on the executor thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          LeagueFragment_.super.refreshLeague();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<LeagueFragment_.FragmentBuilder_, LeagueFragment> {


    /**
     * Each build creates a new instance and attaches the builder's accumulated argument bundle.
     */
    @Override
    public LeagueFragment build() {
      LeagueFragment_ fragment_ = new LeagueFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }

}
