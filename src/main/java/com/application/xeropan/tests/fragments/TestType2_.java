/*
 * Adds runtime wiring to TestType2 so it can run as a fragment. onCreate loads the TestDTO
 * argument and the application, resource and audio managers ahead of the superclass. onCreateView
 * supplies test_type_2_layout when the superclass returns no view, and onViewCreated fires
 * onViewChanged, which binds three parallel sets of ripple, text, card and item views plus shared
 * controls, attaches the next and check handlers, and then calls initBase and initMain. Three
 * popup and answer methods are overridden to run their superclass versions on the main thread
 * asynchronously. onDestroyView drops every bound reference.
 */
package com.application.xeropan.tests.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.views.Checker;
import com.application.xeropan.views.TestCorrectionView;
import com.application.xeropan.views.TestDescription;
import com.balysv.materialripple.MaterialRippleLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestType2_ extends TestType2
    implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Must match between FragmentBuilder_.test and injectFragmentArguments_, or the test argument is
   * written and never found.
   */
  public static final String TEST_ARG = "test";
  /**
   * Private notifier installed as current during onCreate and fired from onViewCreated, so
   * onViewChanged runs for this instance only.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  private View contentView_;

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  /**
   * Executes before super.onCreate, so the superclass already sees test and the managers; it reads
   * resources through getActivity(), which requires the fragment to be attached. It also resets
   * the static correctAnswerTitles shared by every TestFragment.
   */
  private void init_(Bundle savedInstanceState) {
    Resources resources_ = getActivity().getResources();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    com.application.xeropan.core.TestFragment.correctAnswerTitles = resources_.getStringArray(R.array.test_correction_popup_view_right_answers);
    injectFragmentArguments_();
    app = XeropanApplication_.getInstance();
    resourceManager = ResourceManager_.getInstance_(getActivity());
    audioManager = XAudioManager_.getInstance_(getActivity());
  }

  /**
   * Look for Fragment arguments and try to deserialize them
   */
  private void injectFragmentArguments_() {
    // Without arguments or without the key, test is not touched and keeps its prior value.
    Bundle args_ = getArguments();
    if (args_ != null) {
      if (args_.containsKey(TEST_ARG)) {
        test = ((TestDTO) args_.getSerializable(TEST_ARG));
      }
    }
  }

  @SuppressWarnings("unchecked")
  @Override
public <T> T getBean(Class<T> clazz) {
    // An absent class gives null; the unchecked cast means a wrongly typed bean fails only when
    // the caller uses it.
    return ((T) beans_.get(clazz));
  }

  @Override
public void hideCorrectAnswerPopup() {
    // The superclass method is posted to the main thread with zero delay, so the popup is hidden
    // after this call returns.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
public void run() {
        TestType2_.super.hideCorrectAnswerPopup();
      }
    }
    , 0);
  }

  @SuppressWarnings({
      "unchecked",
      "TypeParameterUnusedInFormals"
  })
  @Override
public <T extends View> T internalFindViewById(int id) {
    // Returns null whenever contentView_ is null, which is before onCreateView and after
    // onDestroyView.
    return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this fragment's notifier so init_ registers onViewChanged with it, then puts the
    // previous one back.
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Falls back to inflating the layout only when the superclass returns null; attachToRoot is
    // false because the framework attaches it.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.test_type_2_layout, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // Runs the superclass teardown first, then clears the root and all bound views so none outlive
    // the destroyed hierarchy.
    super.onDestroyView();
    contentView_ = null;
    rippleView1 = null;
    rippleView2 = null;
    rippleView3 = null;
    textView1 = null;
    textView2 = null;
    textView3 = null;
    linearLayout1 = null;
    linearLayout2 = null;
    linearLayout3 = null;
    item1Main = null;
    item2Main = null;
    item3Main = null;
    check = null;
    container = null;
    checker = null;
    testDescription = null;
    testCorrectionView = null;
    rootLayout = null;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each result is null if the id is missing from the layout, and the casts assume the declared
    // view classes.
    rippleView1 = ((MaterialRippleLayout) hasViews.internalFindViewById(R.id.rippleView1));
    rippleView2 = ((MaterialRippleLayout) hasViews.internalFindViewById(R.id.rippleView2));
    rippleView3 = ((MaterialRippleLayout) hasViews.internalFindViewById(R.id.rippleView3));
    textView1 = ((AppCompatTextView) hasViews.internalFindViewById(R.id.textView1));
    textView2 = ((AppCompatTextView) hasViews.internalFindViewById(R.id.textView2));
    textView3 = ((AppCompatTextView) hasViews.internalFindViewById(R.id.textView3));
    linearLayout1 = ((CardView) hasViews.internalFindViewById(R.id.linearLayout1));
    linearLayout2 = ((CardView) hasViews.internalFindViewById(R.id.linearLayout2));
    linearLayout3 = ((CardView) hasViews.internalFindViewById(R.id.linearLayout3));
    item1Main = ((RelativeLayout) hasViews.internalFindViewById(R.id.item1Main));
    item2Main = ((RelativeLayout) hasViews.internalFindViewById(R.id.item2Main));
    item3Main = ((RelativeLayout) hasViews.internalFindViewById(R.id.item3Main));
    // The field check is assigned here and then reused below as the target of the check click
    // handler.
    this.check = ((LinearLayout) hasViews.internalFindViewById(R.id.check));
    container = ((LinearLayout) hasViews.internalFindViewById(R.id.container));
    checker = ((Checker) hasViews.internalFindViewById(R.id.checker));
    testDescription = ((TestDescription) hasViews.internalFindViewById(R.id.testDescription));
    testCorrectionView = ((TestCorrectionView) hasViews.internalFindViewById(R.id.testCorrectionView));
    rootLayout = ((PercentRelativeLayout) hasViews.internalFindViewById(R.id.rootLayout));
    // Only the next button is looked up for a handler alone; the check handler uses the bound
    // field instead.
    View view_next_btn = hasViews.internalFindViewById(R.id.next);
    if (view_next_btn != null) {
      view_next_btn.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          TestType2_.this.next();
        }
      }
      );
    }
    // Skipped when the layout has no check view, leaving check() unreachable by click.
    if (check != null) {
      check.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          TestType2_.this.check();
        }
      }
      );
    }
    // initBase and initMain run only after all views and handlers are bound.
    initBase();
    initMain();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Delivers onViewChanged(this) synchronously, right after the superclass has handled the new
    // view.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
public <T> void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  @Override
public void showCorrectAnswer() {
    // Asynchronous: the correct answer is shown on the main thread after the caller has returned.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
public void run() {
        TestType2_.super.showCorrectAnswer();
      }
    }
    , 0);
  }

  @Override
public void showCorrectAnswerPopup(final boolean isCorrectAnswer) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
public void run() {
        TestType2_.super.showCorrectAnswerPopup(isCorrectAnswer);
      }
    }
    , 0);
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, TestType2> {

    @Override
    public TestType2 build() {
      // The concrete subclass is returned as TestType2 and receives the builder's accumulated args
      // bundle before any lifecycle call.
      TestType2_ fragment_ = new TestType2_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ test(TestDTO test) {
      // Stored as a Serializable so injectFragmentArguments_ can cast it back to TestDTO in
      // onCreate.
      args.putSerializable(TEST_ARG, test);
      return this;
    }

  }

}
