/*
 * Subclass that AndroidAnnotations instantiates in place of CampaignLessonEvaluationFragment. It
 * injects the shared singletons, inflates the layout, binds the @ViewById fields, and reroutes
 * each @UiThread method through UiThreadExecutor. During onCreate it installs its own view-change
 * notifier so that init_ registers this fragment as a listener. onViewCreated later fires that
 * notifier, which calls onViewChanged to look up the views in the inflated layout. onDestroyView
 * nulls every view field so that no view reference outlives the hierarchy. Instances come from
 * builder(), which attaches the argument bundle.
 */
package com.application.xeropan.fragments.evaluation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.models.responses.LessonResultResponse;
import com.application.xeropan.models.viewmodel.CrossReferenceItemVM;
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

public final class CampaignLessonEvaluationFragment_
  extends CampaignLessonEvaluationFragment
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Per-instance notifier. Listeners added while it is installed as the current notifier are the
   * ones called from onViewCreated.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * The inflated layout; internalFindViewById searches only within it.
   */
  private View contentView_;

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  /**
   * Called from onCreate while this instance's notifier is current, so the listener registration
   * lands on onViewChangedNotifier_. Each manager is fetched from its singleton holder with the
   * host activity as context.
   */
  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = XeropanApplication_.getInstance();
    webServerService = WebServerService_.getInstance_(getActivity());
    lessonManager = LessonManager_.getInstance_(getActivity());
    tooltipManager = TooltipManager_.getInstance_(getActivity());
    sessionManager = SessionManager_.getInstance_(getActivity());
    resourceManager = ResourceManager_.getInstance_(getActivity());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A non-null view from the superclass takes precedence. Only otherwise is the evaluation
    // layout inflated, and it is not attached to the container because the fragment manager
    // attaches it.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_base_evaluation, container, false);
    }
    return contentView_;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The super call runs first; then the notifier binds the view fields through onViewChanged.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, CampaignLessonEvaluationFragment>
  {

    /**
     * Creates the concrete subclass so that the injection and view binding here apply, and hands
     * it the arguments collected by the builder.
     */
    @Override
    public CampaignLessonEvaluationFragment build() {
      CampaignLessonEvaluationFragment_ fragment_ = new CampaignLessonEvaluationFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }

  /**
   * Beans are stored per class. getBean returns null for a class that was never put, and its cast
   * to T is unchecked.
   */
  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

  @Override
  public<T extends Object> T getBean(Class<T> beanClass) {
    return (T) beans_.get(beanClass);
  }

  @Override
  public<T extends Object> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous global notifier is saved and then restored around init_ and super.onCreate, so
    // registrations made during them go only to this fragment's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Every view field is nulled once the hierarchy is gone; the next onViewCreated binds them
    // again from the new view.
    contentView_ = null;
    bottomHint = null;
    tooltipContainer = null;
    root = null;
    scrollView = null;
    doneButton = null;
    fragmentContainer = null;
    continueWithLessonsRecyclerView = null;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // This also binds bottomHint and tooltipContainer, which the base class declares. An id
    // missing from the layout leaves its field null.
    bottomHint = ((TextView) hasViews.internalFindViewById(R.id.bottomHint));
    tooltipContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.tooltipContainer));
    root = ((LinearLayout) hasViews.internalFindViewById(R.id.root));
    scrollView = ((ObservableScrollView) hasViews.internalFindViewById(R.id.scrollView));
    doneButton = ((ButtonViewWithSecondary) hasViews.internalFindViewById(R.id.doneButton));
    fragmentContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.fragmentContainer));
    continueWithLessonsRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.continueWithLessonsRecyclerView));
  }

  @Override
  public void dismissLoading() {
    // Each override below wraps the super call in a Runnable posted to the main thread's queue
    // with no delay. The caller therefore returns before the work runs, and the method may be
    // called from any thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        CampaignLessonEvaluationFragment_.super.dismissLoading();
      }
    }, 0);
  }

  @Override
  protected void showBottomHint(final String bottomHintMessage) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        CampaignLessonEvaluationFragment_.super.showBottomHint(bottomHintMessage);
      }
    }, 0);
  }

  /**
   * The arguments are captured through final parameters. The superclass bind runs later on the
   * main thread, which is why it rechecks isAdded.
   */
  @Override
  public void bind(final LessonResultResponse lessonResult, final UserDTO user, final EvaluateLessonVM evaluateLessonVM, final LessonSkillsVM lessonSkillsVM, final LearnedWordsVM learnedWordsVM, final List<? extends CrossReferenceItemVM> crossReferences, final List<FriendDTO> friends, final boolean isMonster, final LessonType lessonType, final boolean showClassMatesResults) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        CampaignLessonEvaluationFragment_.super.bind(lessonResult, user, evaluateLessonVM, lessonSkillsVM, learnedWordsVM, crossReferences, friends, isMonster, lessonType, showClassMatesResults);
      }
    }, 0);
  }

  @Override
  void showFinishButtonOnUiThread(final boolean isMonster) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        CampaignLessonEvaluationFragment_.super.showFinishButtonOnUiThread(isMonster);
      }
    }, 0);
  }

  @Override
  protected void showLanguageCollisionTooltip() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        CampaignLessonEvaluationFragment_.super.showLanguageCollisionTooltip();
      }
    }, 0);
  }

  /**
   * Each of the three showFinishButton overloads is wrapped separately, so whichever one the base
   * class calls is also posted.
   */
  @Override
  public void showFinishButton(final ButtonViewWithSecondary doneButton, final String title, final boolean isMonster) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        CampaignLessonEvaluationFragment_.super.showFinishButton(doneButton, title, isMonster);
      }
    }, 0);
  }

  @Override
  public void showFinishButton(final ButtonViewWithSecondary doneButton, final String title, final ButtonView.ButtonType buttonType, final boolean isMonster) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        CampaignLessonEvaluationFragment_.super.showFinishButton(doneButton, title, buttonType, isMonster);
      }
    }, 0);
  }

  @Override
  public void showFinishButton(final ButtonViewWithSecondary doneButton, final boolean isMonster) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        CampaignLessonEvaluationFragment_.super.showFinishButton(doneButton, isMonster);
      }
    }, 0);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView or after onDestroyView, when no layout is held; otherwise
    // the cast to T is unchecked.
    View view = contentView_;
    if (view == null) {
      return null;
    }
    return (T) view.findViewById(id);
  }

}
