/*
 * Shows the learned-words part of a lesson evaluation: passive and active vocabulary views and a
 * word list that opens and closes under a header. bind stores a LearnedWordsVM and, once init has
 * created the views and the adapter, fills the vocabulary views and computes the height of the
 * open list; if the model arrived first, init calls bind. A header tap switches between open and
 * close, which animate the list height, the arrow rotation and the outer scroll view together,
 * adding the word rows after opening and removing them as closing begins. The host must pass its
 * scroll view through setScrollView before the header is tapped.
 */
package com.application.xeropan.fragments.evaluation.viewFragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.activities.WordCardPagerActivity_;
import com.application.xeropan.adapters.WordRecyclerAdapter;
import com.application.xeropan.models.LearnedWordsVM;
import com.application.xeropan.models.dto.ExpressionDTO;
import com.application.xeropan.presentation.DividerItemDecoration;
import com.application.xeropan.presentation.SimpleDividerItemDecoration;
import com.application.xeropan.utils.expressions.ExpressionDataHolder;
import com.application.xeropan.views.ToggleableScrollView;
import com.application.xeropan.views.WordLearnStateView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_learned_words)
public class LearnedWordsFragment extends EvaluationViewFragment {
  /**
   * Duration in milliseconds of each row's add and remove animation.
   */
  private static int ADD_ITEM_ANIMATION_DURATION = 500;
  /**
   * Duration in milliseconds of the whole open or close animation set.
   */
  private static int ANIMATION_DURATION = 300;
  @ViewById
  WordLearnStateView active;
  @ViewById
  ImageView arrow;
  private int dividerHeight;
  @ViewById
  View endSeparator;
  /**
   * Height of the list when open, in pixels, computed by bind.
   */
  private int extendedRecyclerViewSize;
  private boolean isOpened = false;
  LearnedWordsVM learnedWordsVM;
  private int originalPositionInScrollview;
  private int originalSize;
  @ViewById
  WordLearnStateView passive;
  @ViewById
  RelativeLayout recyclerViewHeader;
  @ViewById
  LinearLayout root;
  private ScrollView scrollView;
  private int scrollViewScrollPosition;
  private boolean showEndSeparator = false;
  WordRecyclerAdapter wordRecyclerAdapter;
  @ViewById
  RecyclerView wordsRecycleView;

  /**
   * Sets the animator's current integer as the list height in pixels; during close the value runs
   * from extendedRecyclerViewSize down to 0.
   */
  public void setRecyclerViewHeightOnClose(ValueAnimator valueAnimator) {
    int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
    ViewGroup.LayoutParams layoutParams = this.wordsRecycleView.getLayoutParams();
    layoutParams.height = intValue;
    this.wordsRecycleView.setLayoutParams(layoutParams);
  }

  /**
   * The flag flips before the animation starts. Taps made while an animation runs never reach
   * here, because the header listener stays removed until that animation ends.
   */
  public void recyclerViewHeaderClicked(View view) {
    if (this.isOpened) {
      this.isOpened = false;
      close();
      return;
    }
    this.isOpened = true;
    open();
  }

  /**
   * Does nothing unless the host activity reports that it is started. The adapter's current rows
   * go to ExpressionDataHolder before launch, so the pager gets the whole list along with the
   * tapped expression; those rows exist only while the list is open.
   */
  public void openWordCardActivity(ExpressionDTO expressionDTO) {
    if (getXActivity().isStarted()) {
      ExpressionDataHolder.setExpressions(this.wordRecyclerAdapter.provideItems());
      WordCardPagerActivity_.intent(getContext()).expressionDTO(expressionDTO).start();
    }
  }

  /**
   * Each expression is inserted at its own index with its own insert notice, so the item animator
   * plays a slide-in for every row.
   */
  public void addItemsToTheRecyclerView() {
    for (int i = 0; i < this.learnedWordsVM.getExpressions().size(); i++) {
      this.wordRecyclerAdapter.addItem(i, (ExpressionDTO) this.learnedWordsVM.getExpressions().get(i));
      this.wordRecyclerAdapter.notifyItemInserted(i);
    }
  }

  public void setRecyclerViewHeightOnOpen(ValueAnimator valueAnimator) {
    int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
    ViewGroup.LayoutParams layoutParams = this.wordsRecycleView.getLayoutParams();
    layoutParams.height = intValue;
    this.wordsRecycleView.setLayoutParams(layoutParams);
  }

  public void bind(LearnedWordsVM learnedWordsVM) {
    // If the views or the adapter are not ready yet, the model is only stored, and init calls bind
    // again later. Both paths store the model.
    if (!nullCheck(this.wordsRecycleView, this.active, this.passive) && this.wordRecyclerAdapter != null) {
      this.learnedWordsVM = learnedWordsVM;
      // An empty model hides the whole section and returns with isSetupComplete still false.
      if (learnedWordsVM.getExpressions().size() == 0) {
        this.root.setVisibility(8);
        return;
      }
      this.passive.bind(WordLearnStateView.VocabularyType.PASSIVE, learnedWordsVM.getPassive());
      this.active.bind(WordLearnStateView.VocabularyType.ACTIVE, learnedWordsVM.getActive());
      this.wordsRecycleView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
      this.wordsRecycleView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
      this.wordsRecycleView.setItemAnimator(new jp.wasabeef.recyclerview.animators.SlideInUpAnimator(new OvershootInterpolator(1.0f)));
      this.wordsRecycleView.getItemAnimator().setAddDuration(ADD_ITEM_ANIMATION_DURATION);
      this.wordsRecycleView.getItemAnimator().setRemoveDuration(ADD_ITEM_ANIMATION_DURATION);
      // The drawable of this styled attribute sets the divider height. The TypedArray is recycled
      // right after the read because such arrays are pooled.
      int[] iArr = {16843284};
      TypedArray typedArray = getActivity().obtainStyledAttributes(iArr);
      this.dividerHeight = typedArray.getDrawable(0).getIntrinsicHeight();
      typedArray.recycle();
      // Row height times count plus divider height times count; for example, 5 expressions with 60
      // px rows and 2 px dividers give 5*60 + 5*2 = 310 px.
      this.extendedRecyclerViewSize = (getResources().getDimensionPixelSize(R.dimen.ExpressionListItemView_height) * learnedWordsVM.getExpressions().size()) + (this.dividerHeight * learnedWordsVM.getExpressions().size());
      this.isSetupComplete = true;
      return;
    }
    this.learnedWordsVM = learnedWordsVM;
  }

  public void close() {
    // Shrinks the list from full height to 0, scrolls back to the offset that open saved, and
    // turns the arrow back from 90 to 0 degrees.
    ValueAnimator ofInt = ValueAnimator.ofInt(this.extendedRecyclerViewSize, 0);
    ofInt.addUpdateListener(new LearnedWordsAnimatorUpdateListener(this));
    AnimatorSet animatorSet = new AnimatorSet();
    // As in open, header taps and outer scrolling are turned off when the animation starts and
    // back on when it ends, so the section can be neither toggled nor scrolled mid-animation.
    animatorSet.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationCancel(Animator animator) {
      }

      @Override
      public void onAnimationEnd(Animator animator) {
        LearnedWordsFragment.this.toggleLayoutListener(true);
        if (LearnedWordsFragment.this.scrollView instanceof ToggleableScrollView) {
          ((ToggleableScrollView) LearnedWordsFragment.this.scrollView).setScrollingEnabled(true);
        }
      }

      @Override
      public void onAnimationRepeat(Animator animator) {
      }

      @Override
      public void onAnimationStart(Animator animator) {
        LearnedWordsFragment.this.toggleLayoutListener(false);
        if (LearnedWordsFragment.this.scrollView instanceof ToggleableScrollView) {
          ((ToggleableScrollView) LearnedWordsFragment.this.scrollView).setScrollingEnabled(false);
        }
        // Rows are removed and the list made invisible at the start, so only the empty height
        // shrinks.
        LearnedWordsFragment.this.removeItemsFromTheRycyclerView();
        LearnedWordsFragment.this.wordsRecycleView.setVisibility(4);
      }
    });
    ArrayList arrayList = new ArrayList();
    arrayList.add(ofInt);
    arrayList.add(ObjectAnimator.ofInt(this.scrollView, "scrollY", this.scrollViewScrollPosition));
    arrayList.add(ObjectAnimator.ofFloat(this.arrow, "rotation", 90.0f, 0.0f));
    animatorSet.playTogether(arrayList);
    animatorSet.setDuration((long) ANIMATION_DURATION);
    animatorSet.start();
  }

  @AfterViews
  public void init() {
    toggleLayoutListener(true);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    // Vertical list with nested scrolling turned off, so the list does not take part in nested
    // scrolling with the outer scroll view.
    linearLayoutManager.setOrientation(1);
    this.wordsRecycleView.setLayoutManager(linearLayoutManager);
    this.wordRecyclerAdapter = new WordRecyclerAdapter(getContext(), new LearnedWordsItemClickListener(this));
    this.wordsRecycleView.setAdapter(this.wordRecyclerAdapter);
    this.wordsRecycleView.setNestedScrollingEnabled(false);
    // Binds a stored model only if setup is not yet complete and both the model and its expression
    // list are non-null.
    if (!this.isSetupComplete) {
      LearnedWordsVM learnedWordsVM = this.learnedWordsVM;
      if (!(learnedWordsVM == null || learnedWordsVM.getExpressions() == null)) {
        bind(this.learnedWordsVM);
      }
    }
    if (this.showEndSeparator) {
      this.endSeparator.setVisibility(0);
    }
  }

  public void open() {
    if (this.scrollView instanceof ToggleableScrollView) {
      ((ToggleableScrollView) this.scrollView).setScrollingEnabled(false);
    }
    // Saves the current scroll offset, which close later scrolls back to.
    this.originalPositionInScrollview = (int) this.root.getY();
    this.scrollViewScrollPosition = this.scrollView.getScrollY();
    this.originalSize = this.root.getMeasuredHeight();
    // Grows the list from 0 to full height, turns the arrow from 0 to 90 degrees and scrolls the
    // outer view to the section's top, all over ANIMATION_DURATION.
    ValueAnimator ofInt = ValueAnimator.ofInt(0, this.extendedRecyclerViewSize);
    ofInt.addUpdateListener(new LearnedWordsAnimatorUpdateHandler(this));
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationCancel(Animator animator) {
      }

      @Override
      public void onAnimationEnd(Animator animator) {
        // Rows are added only after the height animation has finished; header taps and scrolling
        // are then turned back on.
        LearnedWordsFragment.this.addItemsToTheRecyclerView();
        LearnedWordsFragment.this.toggleLayoutListener(true);
        if (LearnedWordsFragment.this.scrollView instanceof ToggleableScrollView) {
          ((ToggleableScrollView) LearnedWordsFragment.this.scrollView).setScrollingEnabled(true);
        }
      }

      @Override
      public void onAnimationRepeat(Animator animator) {
      }

      @Override
      public void onAnimationStart(Animator animator) {
        LearnedWordsFragment.this.toggleLayoutListener(false);
        if (LearnedWordsFragment.this.scrollView instanceof ToggleableScrollView) {
          ((ToggleableScrollView) LearnedWordsFragment.this.scrollView).setScrollingEnabled(false);
        }
        LearnedWordsFragment.this.wordsRecycleView.setVisibility(0);
      }
    });
    ArrayList arrayList = new ArrayList();
    int top = this.root.getTop();
    arrayList.add(ofInt);
    arrayList.add(ObjectAnimator.ofFloat(this.arrow, "rotation", 0.0f, 90.0f));
    arrayList.add(ObjectAnimator.ofInt(this.scrollView, "scrollY", top));
    animatorSet.playTogether(arrayList);
    animatorSet.setDuration((long) ANIMATION_DURATION);
    animatorSet.start();
  }

  public void removeItemsFromTheRycyclerView() {
    // Removes from the last index down, so the indices still to be removed stay valid as the list
    // shrinks. The count comes from the model, so the adapter must hold exactly the rows that open
    // added.
    for (int size = this.learnedWordsVM.getExpressions().size() - 1; size >= 0; size--) {
      this.wordRecyclerAdapter.removeItem(size);
      this.wordRecyclerAdapter.notifyItemRemoved(size);
    }
  }

  /**
   * Must be called before open, which reads the scroll offset from this view.
   */
  public void setScrollView(ScrollView scrollView) {
    this.scrollView = scrollView;
  }

  /**
   * Passing false removes the header's click listener, so taps are ignored until it is set again.
   */
  public void toggleLayoutListener(boolean enabled) {
    if (enabled) {
      this.recyclerViewHeader.setOnClickListener(new LearnedWordsClickListener(this));
    } else {
      this.recyclerViewHeader.setOnClickListener(null);
    }
  }
}
