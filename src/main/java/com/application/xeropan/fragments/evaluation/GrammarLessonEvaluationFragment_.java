/*
 * Subclass of GrammarLessonEvaluationFragment that injects its managers, its lessonNumber argument
 * and its views, and runs its display methods on the main thread. onCreate makes this instance's
 * view notifier current around init_, where the fragment registers itself, reads the arguments and
 * fetches the singleton managers. After the view is created the notifier calls onViewChanged,
 * which looks up each view in the root view kept by onCreateView, and onDestroyView releases them.
 * bind, dismissLoading, showBottomHint, the showFinishButton overloads and
 * showLanguageCollisionTooltip are posted to UiThreadExecutor, so the parent's delayed
 * showFinishButton call from bind also reaches the main thread.
 */
package com.application.xeropan.fragments.evaluation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.ResourceManager_;
import com.application.xeropan.dkt.SessionManager_;
import com.application.xeropan.models.EvaluateLessonVM;
import com.application.xeropan.models.LearnedWordsVM;
import com.application.xeropan.models.LessonSkillsVM;
import com.application.xeropan.models.dto.FriendDTO;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.models.responses.LessonResultResponse;
import com.application.xeropan.modules.LessonManager_;
import com.application.xeropan.modules.tooltip.TooltipManager_;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.views.ButtonView;
import com.application.xeropan.views.ButtonViewWithSecondary;
import com.application.xeropan.views.ObservableScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GrammarLessonEvaluationFragment_ extends GrammarLessonEvaluationFragment implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Bundle key shared by the builder's setter and injectFragmentArguments_; both must use this
   * constant for the value to come through.
   */
  public static final String LESSON_NUMBER_ARG = "lessonNumber";

  /**
   * Root view from onCreateView; internalFindViewById returns null while it is unset.
   */
  private View contentView_;

  /**
   * Notifier owned by this instance; listeners registered while it is current are called when
   * onViewCreated fires it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Class-keyed store for BeanHolder; it starts empty, so getBean returns null until putBean adds
   * an entry.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
  public <T> T getBean(Class<T> beanClass) {
    return (T) beans_.get(beanClass);
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    this.beans_.put(beanClass, bean);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping in this instance's notifier makes the registration in init_ land on it; restoring
    // the previous one afterwards leaves other components' notifiers as they were.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    // Injection happens before the parent's onCreate, so the parent can already use the managers
    // and lessonNumber there.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    app = XeropanApplication_.getInstance();
    // The managers are looked up with the activity as context, so the fragment must already be
    // attached at onCreate.
    webServerService = WebServerService_.getInstance_(getActivity());
    lessonManager = LessonManager_.getInstance_(getActivity());
    tooltipManager = TooltipManager_.getInstance_(getActivity());
    sessionManager = SessionManager_.getInstance_(getActivity());
    resourceManager = ResourceManager_.getInstance_(getActivity());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The parent's view is used when it returns one; otherwise fragment_base_evaluation is
    // inflated without attaching it to container.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_base_evaluation, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // Releasing view references after the parent's teardown stops the fragment from holding the
    // destroyed view hierarchy; a new view fills them again through onViewChanged.
    super.onDestroyView();
    contentView_ = null;
    bottomHint = null;
    tooltipContainer = null;
    root = null;
    doneButton = null;
    scrollView = null;
    fragmentContainer = null;
    continueWithLessonsRecyclerView = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Firing after the parent's onViewCreated means the view fields are still null during that
    // parent call.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static GrammarLessonEvaluationFragment_.FragmentBuilder_ builder() {
    return new GrammarLessonEvaluationFragment_.FragmentBuilder_();
  }

  @Override
  public void bind(final LessonResultResponse lessonResult, final UserDTO user, final EvaluateLessonVM evaluateLessonVM, final LessonSkillsVM lessonSkillsVM, final LearnedWordsVM learnedWordsVM, final List<FriendDTO> friends, final boolean isMonster, final boolean showClassMatesResults) {
    // Wraps the parent's bind in a Runnable posted with zero delay, so callers on any thread get
    // the child fragments built on the main thread; final parameters let the Runnable capture
    // them.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        GrammarLessonEvaluationFragment_.super.bind(lessonResult, user, evaluateLessonVM, lessonSkillsVM, learnedWordsVM, friends, isMonster, showClassMatesResults);
      }
    }, 0);

  }

  @Override
  public void dismissLoading() {
    // The parent's bind calls dismissLoading through this override, so it is posted to the main
    // thread as well.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        GrammarLessonEvaluationFragment_.super.dismissLoading();
      }
    }, 0);

  }

  @Override
  protected void showBottomHint(final String message) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        GrammarLessonEvaluationFragment_.super.showBottomHint(message);
      }
    }, 0);

  }

  @Override
  public void showFinishButton(final ButtonViewWithSecondary doneButton, final boolean isMonster) {
    // Each showFinishButton overload has its own wrapper, so whichever one is called reaches the
    // matching parent overload on the main thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        GrammarLessonEvaluationFragment_.super.showFinishButton(doneButton, isMonster);
      }
    }, 0);

  }

  @Override
  public void showFinishButton(final ButtonViewWithSecondary doneButton, final String finishScreenButtonText, final boolean isMonster) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        GrammarLessonEvaluationFragment_.super.showFinishButton(doneButton, finishScreenButtonText, isMonster);
      }
    }, 0);

  }

  @Override
  public void showFinishButton(final ButtonViewWithSecondary doneButton, final String finishScreenButtonText, final ButtonView.ButtonType finishScreenButtonType, final boolean isMonster) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        GrammarLessonEvaluationFragment_.super.showFinishButton(doneButton, finishScreenButtonText, finishScreenButtonType, isMonster);
      }
    }, 0);

  }

  @Override
  protected void showLanguageCollisionTooltip() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        GrammarLessonEvaluationFragment_.super.showLanguageCollisionTooltip();
      }
    }, 0);

  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast to the caller's expected type; a view of another type under that id throws
    // ClassCastException in onViewChanged.
    return (contentView_==null)?null:((T) contentView_.findViewById(id));
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Every field is looked up by id; a missing id leaves that field null.
    bottomHint = hasViews.internalFindViewById(R.id.bottomHint);
    tooltipContainer = hasViews.internalFindViewById(R.id.tooltipContainer);
    root = ((LinearLayout) hasViews.internalFindViewById(R.id.root));
    doneButton = ((ButtonViewWithSecondary) hasViews.internalFindViewById(R.id.doneButton));
    scrollView = ((ObservableScrollView) hasViews.internalFindViewById(R.id.scrollView));
    fragmentContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.fragmentContainer));
    continueWithLessonsRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.continueWithLessonsRecyclerView));
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    // Missing arguments or a missing lessonNumber key leave the field unchanged, so it stays 0 for
    // a new instance.
    if (args_ != null) {
      if (args_.containsKey(GrammarLessonEvaluationFragment_.LESSON_NUMBER_ARG)) {
        lessonNumber = args_.getInt(GrammarLessonEvaluationFragment_.LESSON_NUMBER_ARG);
      }
    }
  }

  public static class FragmentBuilder_ extends FragmentBuilder<GrammarLessonEvaluationFragment_.FragmentBuilder_, GrammarLessonEvaluationFragment> {

    @Override
    public GrammarLessonEvaluationFragment build() {
      // The wired subclass is created but returned as GrammarLessonEvaluationFragment, carrying
      // the arguments collected so far.
      GrammarLessonEvaluationFragment_ fragment_ = new GrammarLessonEvaluationFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public GrammarLessonEvaluationFragment_.FragmentBuilder_ lessonNumber(int lessonNumber) {
      // For example lessonNumber(5) stores 5 under the lessonNumber key, and the fragment copies
      // it into its field when onCreate runs.
      args.putInt(GrammarLessonEvaluationFragment_.LESSON_NUMBER_ARG, lessonNumber);
      return this;
    }
  }

}
