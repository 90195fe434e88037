/*
 * Shows the expressions held in ExpressionDataHolder as swipeable cards in a ViewPager2, opening
 * on the card that matches the expressionDTO extra. init builds the adapter, finds
 * startingPosition, registers a page callback and jumps to that card. The callback fades the pager
 * in, stops current audio and plays the selected card's word. startAutoPlay keeps a TimerTask
 * leading toward showNextCardTutorial. onDestroy cancels it, clears the shared expressions and
 * posts a close event.
 */
package com.application.xeropan.activities;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.application.xeropan.BaseContentActivity;
import com.application.xeropan.R;
import com.application.xeropan.WordCardTutorialActivity_;
import com.application.xeropan.adapters.WordCardPagerAdapter;
import com.application.xeropan.chat.ChatBotActivity;
import com.application.xeropan.classroom.activity.ClassRoomPagerActivity;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.XAudioManager_;
import com.application.xeropan.core.event.WordCardPagerClosedEvent;
import com.application.xeropan.models.dto.ExpressionDTO;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.RunTask;
import com.application.xeropan.utils.expressions.ExpressionDataHolder;
import com.application.xeropan.views.ExpressionDetailsView;

import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(
   resName = "activity_word_card_pager"
)
public class WordCardPagerActivity extends XActivity {
   private static final long WORD_CARD_SCROLLING_DELAY = 500L;
   private static final int WORD_CARD_TUTORIAL_DELAY = 5000;
   WordCardPagerAdapter adapter;
   @ViewById
   ImageView closeButton;
   @Extra
   ExpressionDTO expressionDTO;
   /**
    * This task is cancelled once the user leaves the starting card or the screen is destroyed.
    */
   TimerTask nextCardTutorialStartTask;
   ViewPager2.OnPageChangeCallback pageChangeCallback;
   /**
    * Adapter index of expressionDTO. The page callback and the tutorial check compare against it.
    */
   int startingPosition;
   @ViewById
   ViewPager2 viewPager;
   @ViewById
   ConstraintLayout wordCardPagerRoot;

   /**
    * Uses the lesson sounds setting only when the context is a BaseContentActivity with a non-null
    * manager. In every other case it falls through to true, so auto-play defaults to on.
    */
   private boolean autoPlayEnabled(Context context) {
      boolean enabled;
      resolve: {
         if(context instanceof BaseContentActivity) {
            BaseContentActivity activity = (BaseContentActivity)context;
            if(activity.getLessonSettingsManager() != null) {
               enabled = activity.getLessonSettingsManager().isLessonSoundsEnabled();
               break resolve;
            }
         }

         enabled = true;
      }

      return enabled;
   }

   private void playWordIfEnabled(int position) {
      if(this.autoPlayEnabled(this)) {
         try {
            // ViewPager2 keeps its pages in an internal RecyclerView at child 0. A page that is
            // not bound yet gives a null holder, and the catch block then just skips playback.
            ExpressionDetailsView view = (ExpressionDetailsView)((RecyclerView)this.viewPager.getChildAt(0)).findViewHolderForAdapterPosition(position).itemView;
            view.playExpression();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   private void setTopPadding() {
      // Only the top padding is replaced with the status bar height. Left, right and bottom keep
      // their layout values.
      if(this.wordCardPagerRoot != null) {
         this.wordCardPagerRoot.setPadding(this.wordCardPagerRoot.getPaddingLeft(), this.getStatusBarHeight(this), this.wordCardPagerRoot.getPaddingRight(), this.wordCardPagerRoot.getPaddingBottom());
      }

   }

   /**
    * Plays the start card's word, then stores the task from RunTask.statTask so that page changes
    * and onDestroy can cancel it.
    */
   public void startAutoPlay() {
      this.playWordIfEnabled(this.startingPosition);
      this.nextCardTutorialStartTask = RunTask.statTask(5000, new NextCardTutorialCallback(this));
   }

   public void fadeInViewPager() {
      AnimationHelper.alphaFadeInAnimation(this.viewPager);
   }

   public void onCloseClicked(View view) {
      this.finish();
   }

   /**
    * Returns 0 for ChatBotActivity and ClassRoomPagerActivity contexts. Otherwise it reads the
    * platform status_bar_height dimension.
    */
   public int getStatusBarHeight(Context context) {
      int height;
      if(!(context instanceof ChatBotActivity) && !(context instanceof ClassRoomPagerActivity)) {
         Resources resources = context.getResources();
         int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");
         if(identifier > 0) {
            height = resources.getDimensionPixelSize(identifier);
         } else {
            // no status bar dimension resource: estimate it from a dp value
            int fallbackDp;
            if(Build.VERSION.SDK_INT >= 23) {
               fallbackDp = 24;
            } else {
               fallbackDp = 25;
            }

            // For example, at density 2.75, SDK 23 and above gives ceil(24 × 2.75) = 66 px, while
            // older SDKs give ceil(68.75) = 69 px.
            height = (int)Math.ceil((double)(fallbackDp * resources.getDisplayMetrics().density));
         }
      } else {
         height = 0;
      }

      return height;
   }

   @AfterViews
   public void init() {
      this.setTopPadding();
      XAudioManager_.getInstance_(this).stopCurrent();
      // The expression list must already be in ExpressionDataHolder when the views bind, because
      // onDestroy clears it.
      this.adapter = new WordCardPagerAdapter(ExpressionDataHolder.getExpressions());
      this.viewPager.setAdapter(this.adapter);
      this.startingPosition = this.adapter.getItemIndexByExpression(this.expressionDTO);
      this.pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
         @Override
         public void onPageSelected(int position) {
            super.onPageSelected(position);
            // A value of 0 is View.VISIBLE. Reaching the start card while the pager is hidden
            // schedules a fade-in 500 ms later.
            if(position == WordCardPagerActivity.this.startingPosition && WordCardPagerActivity.this.viewPager.getVisibility() != 0) {
               (new Handler(Looper.getMainLooper())).postDelayed(() -> fadeInViewPager(), 500L);
            }

            if(position != WordCardPagerActivity.this.startingPosition && WordCardPagerActivity.this.nextCardTutorialStartTask != null) {
               // Cancels the task only if startAutoPlay has already created it.
               WordCardPagerActivity.this.nextCardTutorialStartTask.cancel();
            }

            // Stopping first keeps the previous card's audio from overlapping the new card's word.
            XAudioManager_.getInstance_(WordCardPagerActivity.this).stopCurrent();
            WordCardPagerActivity.this.playWordIfEnabled(position);
         }
      };
      // The callback is registered before setCurrentItem so that the jump to the start card
      // reaches it.
      this.viewPager.registerOnPageChangeCallback(this.pageChangeCallback);
      this.closeButton.setOnClickListener(new CardPagerClickListener(this));
      // At -1 the pager stays on its default first item.
      if(this.startingPosition != -1L) {
         this.viewPager.setCurrentItem(this.startingPosition);
      }

      (new Handler(Looper.getMainLooper())).postDelayed(new CardPagerActionRunnable(this), 400L);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      XAudioManager_.getInstance_(this).stopCurrent();
      this.getWindow().setWindowAnimations(R.style.wordCardAnim);
      WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
      attributes.gravity = 17;
      this.getWindow().setAttributes(attributes);
      // On API 26 the requested orientation is left unspecified (-1). Every other version requests
      // portrait (1).
      if(Build.VERSION.SDK_INT == 26) {
         this.setRequestedOrientation(-1);
      } else {
         this.setRequestedOrientation(1);
      }

   }

   @Override
   protected void onDestroy() {
      this.viewPager.unregisterOnPageChangeCallback(this.pageChangeCallback);
      this.pageChangeCallback = null;
      // The task is still null if startAutoPlay never ran.
      if(this.nextCardTutorialStartTask != null) {
         this.nextCardTutorialStartTask.cancel();
      }
      this.nextCardTutorialStartTask = null;
      // Clears the shared list the adapter was built from, then notifies ServiceBus listeners
      // before the superclass teardown.
      ExpressionDataHolder.clear();
      ServiceBus.triggerEvent(new WordCardPagerClosedEvent());
      super.onDestroy();
   }

   @UiThread
   void showNextCardTutorial() {
      // Opens the tutorial only if the app and pager exist, the user is still on the start card
      // and the onboarding count is zero. The count is raised right after launching.
      if(this.app != null && this.viewPager != null && this.viewPager.getCurrentItem() == this.startingPosition && this.app.getSettings().getExpressionCardOnboardingCount() == 0) {
         WordCardTutorialActivity_.intent(this).alignToCenter(true).startForResult(3201);
         this.app.getSettings().increaseExpressionCardOnboardingCount();
      }

   }
}
