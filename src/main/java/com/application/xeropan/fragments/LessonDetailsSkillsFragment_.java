/*
 * Adds runtime wiring on top of LessonDetailsSkillsFragment. In onCreate it registers with its own
 * OnViewChangedNotifier and copies the lessonCompleted argument into the field. After
 * onViewCreated the notifier calls onViewChanged, which looks up the title and collects the five
 * icons and five XP labels into lists in a fixed order before calling init. builder() creates the
 * fragment with its arguments bundle.
 */
package com.application.xeropan.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.views.CircleIcon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LessonDetailsSkillsFragment_
  extends LessonDetailsSkillsFragment
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Key used both by the builder to write the argument and by injectFragmentArguments_ to read it
   * back.
   */
  public final static String LESSON_COMPLETED_ARG = "lessonCompleted";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Must be current before init_ registers this listener; the previous notifier is put back
    // afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // Inflated only when the superclass returns no view, with attachToRoot false because the
      // fragment manager attaches it.
      contentView_ = inflater.inflate(R.layout.fragment_lesson_details_skills, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    // Only the title is cleared here; the icons and skillXPs lists are replaced on the next
    // onViewChanged.
    lessonSkillsTitle = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Arguments are injected before super.onCreate and well before init, which reads
    // lessonCompleted to pick the title.
    injectFragmentArguments_();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    if (args_!= null) {
      // Without the key the field keeps its current value, false by default.
      if (args_.containsKey(LESSON_COMPLETED_ARG)) {
        lessonCompleted = args_.getBoolean(LESSON_COMPLETED_ARG);
      }
    }
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (contentView_ == null)?null:(T) contentView_.findViewById(id);
  }

  @Override
  public <T> T getBean(Class<T> key) {
    return (T) beans_.get(key);
  }

  @Override
  public <T> void putBean(Class<T> key, T value) {
    beans_.put(key, value);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    lessonSkillsTitle = ((TextView) hasViews.internalFindViewById(R.id.lessonSkillsTitle));
    // Icons and labels are gathered in the same order as the annotations; a null lookup is
    // skipped, so a missing view shortens the list and shifts later indexes.
    List<CircleIcon> collectionCircleIcon_ = new ArrayList<CircleIcon>();
    CircleIcon _circleIcon_activeExpressionsIcon = ((CircleIcon) hasViews.internalFindViewById(R.id.activeExpressionsIcon));
    CircleIcon _circleIcon_speakingIcon = ((CircleIcon) hasViews.internalFindViewById(R.id.speakingIcon));
    CircleIcon _circleIcon_listeningIcon = ((CircleIcon) hasViews.internalFindViewById(R.id.listeningIcon));
    CircleIcon _circleIcon_writingIcon = ((CircleIcon) hasViews.internalFindViewById(R.id.writingIcon));
    CircleIcon _circleIcon_readingIcon = ((CircleIcon) hasViews.internalFindViewById(R.id.readingIcon));
    List<TextView> collectionTextView_ = new ArrayList<TextView>();
    TextView _textView_activeExpressionsXP = ((TextView) hasViews.internalFindViewById(R.id.activeExpressionsXP));
    TextView _textView_speakingXP = ((TextView) hasViews.internalFindViewById(R.id.speakingXP));
    TextView _textView_listeningXP = ((TextView) hasViews.internalFindViewById(R.id.listeningXP));
    TextView _textView_writingXP = ((TextView) hasViews.internalFindViewById(R.id.writingXP));
    TextView _textView_readingXP = ((TextView) hasViews.internalFindViewById(R.id.readingXP));
    if (_circleIcon_activeExpressionsIcon!= null) {
      collectionCircleIcon_.add(_circleIcon_activeExpressionsIcon);
    }
    if (_circleIcon_speakingIcon!= null) {
      collectionCircleIcon_.add(_circleIcon_speakingIcon);
    }
    if (_circleIcon_listeningIcon!= null) {
      collectionCircleIcon_.add(_circleIcon_listeningIcon);
    }
    if (_circleIcon_writingIcon!= null) {
      collectionCircleIcon_.add(_circleIcon_writingIcon);
    }
    if (_circleIcon_readingIcon!= null) {
      collectionCircleIcon_.add(_circleIcon_readingIcon);
    }
    if (_textView_activeExpressionsXP!= null) {
      collectionTextView_.add(_textView_activeExpressionsXP);
    }
    if (_textView_speakingXP!= null) {
      collectionTextView_.add(_textView_speakingXP);
    }
    if (_textView_listeningXP!= null) {
      collectionTextView_.add(_textView_listeningXP);
    }
    if (_textView_writingXP!= null) {
      collectionTextView_.add(_textView_writingXP);
    }
    if (_textView_readingXP!= null) {
      collectionTextView_.add(_textView_readingXP);
    }
    // Lists are assigned before init, which indexes icons by position.
    icons = collectionCircleIcon_;
    skillXPs = collectionTextView_;
    init();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged once the view is created, so the lookups find the inflated views.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, LessonDetailsSkillsFragment>
  {


    @Override
    public LessonDetailsSkillsFragment build() {
      // build always creates the subclass so the wiring above takes effect, with the builder's
      // args bundle attached.
      LessonDetailsSkillsFragment_ fragment_ = new LessonDetailsSkillsFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    /**
     * Writes the flag into the args bundle and returns the builder for chaining, as in
     * builder().lessonCompleted(true).build().
     */
    public LessonDetailsSkillsFragment_.FragmentBuilder_ lessonCompleted(boolean lessonCompleted) {
      args.putBoolean(LESSON_COMPLETED_ARG, lessonCompleted);
      return this;
    }

  }

}
