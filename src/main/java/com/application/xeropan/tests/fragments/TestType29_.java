/*
 * Adds runtime wiring to TestType29 so it can run as a fragment. onCreate reads the serialized
 * TestDTO argument and fetches the application, resource and audio managers before the superclass
 * runs. onCreateView falls back to inflating fragment_fill_the_gap_typing_test, and onViewCreated
 * then triggers onViewChanged, which binds the view fields, attaches the check and next click
 * handlers and only after that calls initBase and init. Several UI methods are overridden to post
 * the superclass call to the main thread, so their effect happens after the call returns, not
 * during it. onDestroyView clears the bound view fields, and builder() writes the test under the
 * same key the argument reader looks up.
 */
package com.application.xeropan.tests.fragments;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.core.XWebView;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.views.Checker;
import com.application.xeropan.views.Content.ContentAudio;
import com.application.xeropan.views.TestCorrectionView;
import com.application.xeropan.views.TestDescription;
import com.application.xeropan.views.input.InputView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestType29_ extends com.application.xeropan.tests.fragments.TestType29
    implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Bundle key shared by FragmentBuilder_.test, which writes it, and injectFragmentArguments_,
   * which reads it; changing only one side leaves test unset.
   */
  public static final String TEST_ARG = "test";
  /**
   * Notifier owned by this instance: onCreate makes it the current one so the registration in
   * init_ lands here, and onViewCreated fires it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Backing map for getBean and putBean, keyed by exact class, so it holds at most one bean per
   * class.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  /**
   * Root view returned by onCreateView; it is null before that call and after onDestroyView, and
   * in those windows internalFindViewById returns null.
   */
  private View contentView_;

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  /**
   * Runs inside onCreate before the superclass, so test and the three managers are already set
   * when TestType29.onCreate executes; the fragment must be attached, since
   * getActivity().getResources() would throw on a null activity. correctAnswerTitles is static on
   * TestFragment, so each creation overwrites it for every instance.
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
    // A null bundle or a missing key leaves test at its current value, for example null when the
    // fragment was made with new instead of builder().
    Bundle args_ = getArguments();
    if (args_ != null) {
      if (args_.containsKey(TEST_ARG)) {
        test = ((TestDTO) args_.getSerializable(TEST_ARG));
      }
    }
  }

  @Override
protected void checkTest() {
    // Posts with delay 0 and an empty id, so the superclass check runs on the main thread after
    // this method has already returned; the other wrappers below follow the same pattern.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
public void run() {
        TestType29_.super.checkTest();
      }
    }
    , 0);
  }

  @Override
protected void enableCheckIfNeeded() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
public void run() {
        TestType29_.super.enableCheckIfNeeded();
      }
    }
    , 0);
  }

  @SuppressWarnings("unchecked")
  @Override
public <T> T getBean(Class<T> clazz) {
    // Returns null for a class that was never put; the cast is unchecked, so a type mismatch shows
    // up only where the caller uses the result.
    return ((T) beans_.get(clazz));
  }

  @Override
protected void hideCheckerAndShowNext() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
public void run() {
        TestType29_.super.hideCheckerAndShowNext();
      }
    }
    , 0);
  }

  @Override
public void hideCorrectAnswerPopup() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
public void run() {
        TestType29_.super.hideCorrectAnswerPopup();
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
    // The cast to T is unchecked, so a wrong view type fails with ClassCastException at the
    // assignment in onViewChanged rather than here.
    return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the previously current notifier; restoring it after super.onCreate
    // keeps listener registration limited to this fragment's creation.
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The superclass gets the first chance to supply a view; the layout is inflated only if it
    // returns null, with attachToRoot false because the framework adds it to the container.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_fill_the_gap_typing_test, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // The superclass tears down first while the views still exist; nulling them afterwards stops
    // the fragment from referencing the destroyed hierarchy.
    super.onDestroyView();
    contentView_ = null;
    webView = null;
    fillTheGapTypingRoot = null;
    checker = null;
    testDescription = null;
    contentAudio = null;
    testCorrectionView = null;
    audio = null;
    testContentContainer = null;
    messageInputLayout = null;
    nextBtn = null;
    nextBtnTopSpace = null;
  }

  @Override
protected void onLoadAnswerToInput(final String gapId) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
public void run() {
        TestType29_.super.onLoadAnswerToInput(gapId);
      }
    }
    , 0);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Any lookup yields null if the id is absent from the inflated layout, and each cast assumes
    // the layout declares that view type.
    webView = ((XWebView) hasViews.internalFindViewById(R.id.webView));
    fillTheGapTypingRoot = ((ConstraintLayout) hasViews.internalFindViewById(R.id.fillTheGapTypingRoot));
    checker = ((Checker) hasViews.internalFindViewById(R.id.checker));
    testDescription = ((TestDescription) hasViews.internalFindViewById(R.id.testDescription));
    contentAudio = ((ContentAudio) hasViews.internalFindViewById(R.id.contentAudio));
    testCorrectionView = ((TestCorrectionView) hasViews.internalFindViewById(R.id.testCorrectionView));
    audio = ((RelativeLayout) hasViews.internalFindViewById(R.id.audio));
    testContentContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.testContentContainer));
    messageInputLayout = ((InputView) hasViews.internalFindViewById(R.id.messageInputLayout));
    nextBtn = ((ConstraintLayout) hasViews.internalFindViewById(R.id.nextBtn));
    nextBtnTopSpace = ((Space) hasViews.internalFindViewById(R.id.nextBtnTopSpace));
    // The checker id is looked up a second time only to attach the click handler; either handler
    // is skipped if its view is missing.
    View view_check = hasViews.internalFindViewById(R.id.checker);
    View view_next = hasViews.internalFindViewById(R.id.next);
    if (view_check != null) {
      view_check.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          TestType29_.this.checkClicked();
        }
      }
      );
    }
    if (view_next != null) {
      view_next.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          TestType29_.this.nextClicked();
        }
      }
      );
    }
    // Called last, so initBase and init see every view field and listener already in place.
    initBase();
    init();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Calls onViewChanged(this) synchronously once the superclass has processed the new view.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
public <T> void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  @SuppressLint({
      "ClickableViewAccessibility"
  })
  @Override
public void setTestInUI() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
public void run() {
        TestType29_.super.setTestInUI();
      }
    }
    , 0);
  }

  @SuppressLint({
      "ClickableViewAccessibility"
  })
  @Override
public void setTestInUI(final boolean isCorrect, final int goodAnswers, final int flashcardRating) {
    // The three arguments are final so the posted runnable can pass them unchanged to the
    // superclass on the main thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
public void run() {
        TestType29_.super.setTestInUI(isCorrect, goodAnswers, flashcardRating);
      }
    }
    , 0);
  }

  @Override
protected void setTextToInputAndEnable(final String param) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
public void run() {
        TestType29_.super.setTextToInputAndEnable(param);
      }
    }
    , 0);
  }

  @Override
public void showCorrectAnswerPopup(final boolean isCorrectAnswer) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
public void run() {
        TestType29_.super.showCorrectAnswerPopup(isCorrectAnswer);
      }
    }
    , 0);
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, TestType29> {


    @Override
    public TestType29 build() {
      // Returns the subclass typed as TestType29, so callers holding the base type still get this
      // wiring; args is the bundle the builder has filled.
      TestType29_ fragment_ = new TestType29_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ test(TestDTO test) {
      // The DTO goes in as a Serializable under TEST_ARG, which is exactly what
      // injectFragmentArguments_ casts back to TestDTO.
      args.putSerializable(TEST_ARG, test);
      return this;
    }

  }

}
