/*
 * Extends UxProfileImage so that it inflates view_ux_profile into itself, binds the layout's ten
 * views to the parent's fields, then calls init, which sizes the shield from imageType.
 * Construction registers this view with its own OnViewChangedNotifier and sets app from
 * XeropanApplication_.getInstance(). The first onFinishInflate, from XML inflation or a build
 * factory, inflates the layout and fires the notifier that reaches onViewChanged. levelUp,
 * setNationalityFlag and startLevelUpAnimation are overridden to post the parent's version to the
 * UI thread, so callers on any thread get the view changes made there.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UxProfileImage_
  extends UxProfileImage
  implements HasViews, OnViewChangedListener
{

  /**
   * Collects only this view during init_, so notifyViewChanged reaches this view's onViewChanged.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Guards against inflating the layout twice when onFinishInflate runs more than once.
   */
  private boolean alreadyInflated_ = false;

  public UxProfileImage_(Context context) {
      super(context);
      init_();
  }

  public UxProfileImage_(Context context, AttributeSet attrs) {
      super(context, attrs);
      init_();
  }

  public UxProfileImage_(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      init_();
  }

  public UxProfileImage_(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
      super(context, attrs, defStyle, defStyleRes);
      init_();
  }

  /**
   * The framework calls onFinishInflate only after XML inflation, so each factory calls it itself,
   * leaving fields bound and init already run on return.
   */
  public static UxProfileImage build(Context context) {
      UxProfileImage_ instance = new UxProfileImage_(context);
      instance.onFinishInflate();
      return instance;
  }

  public static UxProfileImage build(Context context, AttributeSet attrs) {
      UxProfileImage_ instance = new UxProfileImage_(context, attrs);
      instance.onFinishInflate();
      return instance;
  }

  public static UxProfileImage build(Context context, AttributeSet attrs, int defStyle) {
      UxProfileImage_ instance = new UxProfileImage_(context, attrs, defStyle);
      instance.onFinishInflate();
      return instance;
  }

  public static UxProfileImage build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
      UxProfileImage_ instance = new UxProfileImage_(context, attrs, defStyle, defStyleRes);
      instance.onFinishInflate();
      return instance;
  }

  private void init_() {
      // This view's notifier is made current just long enough to register the listener, then the
      // previous one is restored.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      // Set during construction, before inflation and before any level-up animation can read it.
      app = XeropanApplication_.getInstance();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public<T extends View> T internalFindViewById(int id) {
      // Unchecked cast. A view whose type differs from the target fails at the cast in
      // onViewChanged.
      return ((T)(findViewById(id)));
  }

  @Override
  public void levelUp(final int newLevel) {
      // Posted through UiThreadExecutor with no delay. The level-up end listener calls levelUp
      // through this override, so the text update is posted too.
      UiThreadExecutor.runTask("", new Runnable() {


          @Override
          public void run() {
              UxProfileImage_.super.levelUp(newLevel);
          }

      }
      , 0L);
  }

  @Override
  public void onFinishInflate() {
      if (!alreadyInflated_) {
          alreadyInflated_ = true;
          // Inflates first so findViewById in onViewChanged can find the children.
          inflate(getContext(), R.layout.view_ux_profile, this);
          onViewChangedNotifier_.notifyViewChanged(this);
      }
      // The parent's onFinishInflate runs on every call, including repeats.
      super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
      // An id missing from the layout leaves its field null, which the parent's null checks handle
      // for the fields they test.
      imageRoot = ((ConstraintLayout) hasViews.internalFindViewById(R.id.imageRoot));
      userImage = ((CircleImageView) hasViews.internalFindViewById(R.id.userImage));
      uxNationalityFlag = ((ImageView) hasViews.internalFindViewById(R.id.uxNationalityFlag));
      uxNationalityFlagBg = ((ImageView) hasViews.internalFindViewById(R.id.uxNationalityFlagBg));
      imagePlaceholder = ((View) hasViews.internalFindViewById(R.id.imagePlaceholder));
      weeklyContestBadge = ((ImageView) hasViews.internalFindViewById(R.id.weeklyContestBadge));
      shield = ((ImageView) hasViews.internalFindViewById(R.id.shield));
      shieldPlaceholder = ((ImageView) hasViews.internalFindViewById(R.id.shieldPlaceholder));
      rankTextView = ((TextView) hasViews.internalFindViewById(R.id.rankTextView));
      weeklyContestBadgeTopGuideline = ((Guideline) hasViews.internalFindViewById(R.id.weeklyContestBadgeTopGuideline));
      // init runs last, since seizeImage needs imageRoot, rankTextView and shield assigned.
      init();
  }

  @Override
  public void setNationalityFlag(final String nationality) {
      // Posted to the UI thread, so bind may return before the flag bitmap is set.
      UiThreadExecutor.runTask("", new Runnable() {


          @Override
          public void run() {
              UxProfileImage_.super.setNationalityFlag(nationality);
          }

      }
      , 0L);
  }

  @Override
  public void startLevelUpAnimation(final int newLevel) {
      // Posted to the UI thread so the animators are created and started there.
      UiThreadExecutor.runTask("", new Runnable() {


          @Override
          public void run() {
              UxProfileImage_.super.startLevelUpAnimation(newLevel);
          }

      }
      , 0L);
  }

}
