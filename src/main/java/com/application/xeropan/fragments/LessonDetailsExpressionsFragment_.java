/*
 * Wires a lesson-expressions fragment at runtime on top of LessonDetailsExpressionsFragment.
 * During onCreate it injects application-wide helpers and registers itself with its own
 * OnViewChangedNotifier. After the view is created, that notifier calls onViewChanged, which looks
 * up the root layout, recycler view and divider, then runs setupBase and init. The loading-overlay
 * overrides hand the superclass call to UiThreadExecutor, and instances are made through
 * builder().
 */
package com.application.xeropan.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.PulseLoadingView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LessonDetailsExpressionsFragment_
  extends LessonDetailsExpressionsFragment
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Holds this fragment's view-change listeners; it is fired from onViewCreated so that
   * onViewChanged runs once per created view.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // registerOnViewChangedListener in init_ registers with whichever notifier is current, so this
    // one must be installed first; the previous notifier is restored afterwards so other
    // components keep their own.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate so the injected helpers are already set when the superclass
    // onCreate code runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Only inflates the expressions layout when the superclass supplies no view; attachToRoot is
    // false because the fragment manager attaches the view itself.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_lesson_details_expressions, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The fragment can outlive its view, so cleared references stop old views being kept; they are
    // set again on the next onViewChanged.
    contentView_ = null;
    root = null;
    expressionsRecycleView = null;
    expressionDivider = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Each helper comes from its own getInstance_ call with the hosting activity, so getActivity()
    // must already be set when onCreate runs.
    app = XeropanApplication_.getInstance();
    notificationHelper = NotificationHelper_.getInstance_(getActivity());
    userActionManager = UserActionManager_.getInstance_(getActivity());
    audioManager = XAudioManager_.getInstance_(getActivity());
    webServerService = WebServerService_.getInstance_(getActivity());
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Yields null before onCreateView or after onDestroyView, so lookups made outside that window
    // get null views.
    return (contentView_ == null)?null:(T) contentView_.findViewById(id);
  }

  @Override
  public <T> T getBean(Class<T> key) {
    // Unchecked cast; returns null when nothing was stored under that class.
    return (T) beans_.get(key);
  }

  @Override
  public <T> void putBean(Class<T> key, T value) {
    beans_.put(key, value);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Views are assigned before setupBase and init, and in that order, so both can use them.
    root = ((RelativeLayout) hasViews.internalFindViewById(R.id.root));
    expressionsRecycleView = ((RecyclerView) hasViews.internalFindViewById(R.id.expressionsRecycleView));
    expressionDivider = hasViews.internalFindViewById(R.id.expressionDivider);
    setupBase();
    init();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Notifies after the superclass call, when contentView_ is set and internalFindViewById can
    // find the views.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void showXLoading(final int fadeInDuration, final float alpha) {
    // Passes the superclass call to UiThreadExecutor with an empty id and zero delay so it runs on
    // the main thread; the other loading overrides below follow the same pattern with their own
    // arguments.
    UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          LessonDetailsExpressionsFragment_.super.showXLoading(fadeInDuration, alpha);
        }
      }
      , 0);
  }

  @Override
  public void showXLoading(final int fadeInDuration) {
    UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          LessonDetailsExpressionsFragment_.super.showXLoading(fadeInDuration);
        }
      }
      , 0);
  }

  @Override
  public void hideXLoading() {
    UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          LessonDetailsExpressionsFragment_.super.hideXLoading();
        }
      }
      , 0);
  }

  @Override
  public void hideXLoading(final PulseLoadingView.DoneCallback callback) {
    UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          LessonDetailsExpressionsFragment_.super.hideXLoading(callback);
        }
      }
      , 0);
  }

  @Override
  public void hideXLoading(final PulseLoadingView.DoneCallback callback, final boolean repeat) {
    UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          LessonDetailsExpressionsFragment_.super.hideXLoading(callback, repeat);
        }
      }
      , 0);
  }

  @Override
  public void showFullScreenLoading(final int fadeInDuration, final float alpha) {
    UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          LessonDetailsExpressionsFragment_.super.showFullScreenLoading(fadeInDuration, alpha);
        }
      }
      , 0);
  }

  @Override
  public void hideFullScreenLoading(final PulseLoadingView.DoneCallback callback, final boolean repeat) {
    UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          LessonDetailsExpressionsFragment_.super.hideFullScreenLoading(callback, repeat);
        }
      }
      , 0);
  }

  /**
   * No fragment arguments are defined for this screen, so the builder only creates the subclass
   * and attaches the args bundle held by FragmentBuilder.
   */
  public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, LessonDetailsExpressionsFragment>
  {


    @Override
    public LessonDetailsExpressionsFragment build() {
      LessonDetailsExpressionsFragment_ fragment_ = new LessonDetailsExpressionsFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
