/*
 * Subclass of ExpressionListFragment that supplies its singleton helpers, its content view and its
 * view fields, and moves its methods onto the right threads. In onCreate, it installs its own
 * OnViewChangedNotifier, registers itself and assigns the helpers before the base onCreate runs.
 * onCreateView keeps or inflates the content view. onViewCreated then fires onViewChanged, which
 * looks up the view fields and only then calls setupBase and init. fetchExpressions and fetchPage
 * run the base code on a BackgroundExecutor thread, while list, error and loading methods are
 * queued onto the main thread with UiThreadExecutor.
 */
package com.application.xeropan.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.models.dto.ExpressionCategoryDTO;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.presentation.SimpleSuccessCallback;
import com.application.xeropan.utils.NotificationHelper_;
import com.application.xeropan.utils.UserActionManager_;
import com.application.xeropan.views.PulseLoadingView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import retrofit.RetrofitError;

public final class ExpressionListFragment_ extends com.application.xeropan.fragments.ExpressionListFragment implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Collects the view-change listeners registered while onCreate runs; onViewCreated notifies it
   * so onViewChanged can bind the views.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Backs getBean and putBean, keyed by class; putting the same class twice replaces the earlier
   * bean.
   */
  private Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  /**
   * Set in onCreateView and cleared in onDestroyView; every view lookup goes through it.
   */
  private View contentView_;

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Before onCreateView or after onDestroyView there is no view to search, so every lookup
    // yields null.
    if (contentView_ == null) {
      return null;
    }
    return (T) contentView_.findViewById(id);
  }

  /**
   * This builder has no argument setters, so build only attaches whatever the builder's own args
   * bundle holds.
   */
  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this fragment's notifier current so that the registration in init_ lands on it; the
    // previous notifier is put back once super.onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  /**
   * Runs before super.onCreate, so the app, helper, audio and web service fields are already set
   * when the base class's onCreate runs.
   */
  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = XeropanApplication_.getInstance();
    notificationHelper = NotificationHelper_.getInstance_(getActivity());
    userActionManager = UserActionManager_.getInstance_(getActivity());
    audioManager = XAudioManager_.getInstance_(getActivity());
    webServerService = WebServerService_.getInstance_(getActivity());
    webServerService = WebServerService_.getInstance_(getActivity());
  }

  @Override
  protected void addItems(final ExpressionCategoryDTO expressionCategory) {
    // Queued on the main thread with no delay; the caller returns before the base addItems runs.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ExpressionListFragment_.super.addItems(expressionCategory);
      }
    }, 0);

  }

  @Override
  protected void fetchExpressions() {
    // Returns at once; the base fetch runs on a background thread, not on the caller's.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          ExpressionListFragment_.super.fetchExpressions();
        } catch (Throwable e) {
          // Any Throwable, errors included, is passed to the default uncaught-exception handler
          // for the background thread.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void fetchPage(final int page) {
    // The page number is captured when the task is built, so each queued call fetches the page it
    // was given.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          ExpressionListFragment_.super.fetchPage(page);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void handleError(final String message, final SimpleSuccessCallback callback) {
    // Both handleError overloads pass their message or RetrofitError and the callback unchanged to
    // the base method on the main thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ExpressionListFragment_.super.handleError(message, callback);
      }
    }, 0);

  }

  @Override
  void handleError(final RetrofitError error, final SimpleSuccessCallback callback) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ExpressionListFragment_.super.handleError(error, callback);
      }
    }, 0);

  }

  @Override
  public void hideFullScreenLoading(final PulseLoadingView.DoneCallback callback, final boolean detach) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ExpressionListFragment_.super.hideFullScreenLoading(callback, detach);
      }
    }, 0);

  }

  @Override
  public void hideXLoading() {
    // Every loading overload is queued the same way with zero delay, so show and hide calls posted
    // from one thread run on the main thread in the order they were made.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ExpressionListFragment_.super.hideXLoading();
      }
    }, 0);

  }

  @Override
  public void hideXLoading(final PulseLoadingView.DoneCallback callback) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ExpressionListFragment_.super.hideXLoading(callback);
      }
    }, 0);

  }

  @Override
  public void hideXLoading(final PulseLoadingView.DoneCallback callback, final boolean detach) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ExpressionListFragment_.super.hideXLoading(callback, detach);
      }
    }, 0);

  }

  @Override
  public <T> T getBean(Class<T> beanClass) {
    // Returns null for a class that was never put; the cast is unchecked.
    return (T) beans_.get(beanClass);
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view from the base class is kept; only when it returns null is fragment_expression_list
    // inflated, without attaching it to the container.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_expression_list, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // After the base teardown, all view references are dropped, so the fields stay null until the
    // next onViewChanged.
    super.onDestroyView();
    contentView_ = null;
    root = null;
    expressionsRecycleView = null;
    emptyScreenHint = null;
    favouritesEmptyScreenHint = null;
    hintMessage = null;
    hintImage = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Works only because onCreateView has already set contentView_, which internalFindViewById
    // searches.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void onViewChanged(HasViews hasViews) {
    // Each cast must match the type of that id in the layout; an id the layout lacks leaves its
    // field null.
    root = (RelativeLayout) hasViews.internalFindViewById(R.id.root);
    expressionsRecycleView = (RecyclerView) hasViews.internalFindViewById(R.id.expressionsRecycleView);
    emptyScreenHint = (ConstraintLayout) hasViews.internalFindViewById(R.id.emptyScreenHint);
    favouritesEmptyScreenHint = (ScrollView) hasViews.internalFindViewById(R.id.favouritesEmptyScreenHint);
    hintMessage = (TextView) hasViews.internalFindViewById(R.id.hintMessage);
    hintImage = (ImageView) hasViews.internalFindViewById(R.id.hintImage);
    // setupBase and init run only after all six view fields have been assigned.
    setupBase();
    init();
  }

  @Override
  public void showFullScreenLoading(final int fadeTime, final float alpha) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ExpressionListFragment_.super.showFullScreenLoading(fadeTime, alpha);
      }
    }, 0);

  }

  @Override
  public void showXLoading(final int fadeTime) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ExpressionListFragment_.super.showXLoading(fadeTime);
      }
    }, 0);

  }

  @Override
  public void showXLoading(final int fadeTime, final float alpha) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ExpressionListFragment_.super.showXLoading(fadeTime, alpha);
      }
    }, 0);

  }

  @Override
  protected void updateExpressionsAdapter(final ExpressionCategoryDTO expressionCategory) {
    // Adapter and UI updates are posted to the main thread, so a caller on any thread gets them
    // applied there, after the call returns.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ExpressionListFragment_.super.updateExpressionsAdapter(expressionCategory);
      }
    }, 0);

  }

  @Override
  protected void updateUI(final ExpressionCategoryDTO expressionCategory) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ExpressionListFragment_.super.updateUI(expressionCategory);
      }
    }, 0);

  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ExpressionListFragment> {

    @Override
    public ExpressionListFragment build() {
      // Builds the subclass, not ExpressionListFragment itself, so the injection and thread
      // routing above apply to the returned fragment.
      ExpressionListFragment_ fragment_ = new ExpressionListFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
