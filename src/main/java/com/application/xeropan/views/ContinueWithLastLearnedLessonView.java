/*
 * A dismissible card that offers to resume the last lesson. After its views are bound, init puts
 * the current user's name into the header, gives the button a ContinueLessonClickListener and adds
 * swipe-to-dismiss to the root. Every user action goes to the one ContinueLastLessonCallback set
 * through setContinueLastLessonCallback. The continue path logs a "yes" event and then calls
 * onContinue. The close icon logs "no", fades the root out and then calls onDismiss. A swipe calls
 * onDismiss at once. clear cuts these links, so later actions reach no callback.
 */
package com.application.xeropan.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.net.AnalyticsManager_;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.StringUtils;
import com.application.xeropan.utils.SwipeDismissTouchListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_continue_with_last_learned_lesson)
public class ContinueWithLastLearnedLessonView extends FrameLayout {

    @App
    protected XeropanApplication app;
    @ViewById
    protected ConstraintLayout continueRoot;
    @ViewById
    protected CardView continueCard;
    @ViewById
    protected TextView continueHeaderText;
    @ViewById
    protected UxMainButtonView continueButton;

    /**
     * The only receiver of continue and dismiss. It is null until set and null again after clear;
     * while it is null, every path skips the callback.
     */
    private ContinueLastLessonCallback callback;

    public ContinueWithLastLearnedLessonView(Context context) {
        super(context);
    }

    public ContinueWithLastLearnedLessonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContinueWithLastLearnedLessonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ContinueWithLastLearnedLessonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * onDismiss is reported only after the fade ends. The callback is read again at that moment,
     * so a clear during the fade stops it. With a null continueRoot nothing fades and onDismiss
     * never fires.
     */
    private void hideAndRemove(){
        if(continueRoot != null){
            AnimationHelper.alphaFadeOutAnimation(continueRoot, new AnimationHelper.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    if(continueRoot != null && callback != null){
                        callback.onDismiss();
                    }
                }
            });
        }
    }

    /**
     * The "no" event is logged before the fade starts, so it is recorded even when no callback is
     * set.
     */
    @Click(R.id.continueCloseIconContainer)
    protected void onCloseClick() {
        if (null != getContext()){
            AnalyticsManager_.getInstance_(getContext()).trackEvent(AnalyticsManager.CTAEvent.CONTINUE_LEARNING_NO);
        }
        hideAndRemove();
    }

    /**
     * Nothing happens, not even analytics, without a callback. A tracking failure is caught and
     * printed, so onContinue still runs.
     */
    public void onContinueClick(View view){
        if(callback != null){
            if(null != getContext()){
                try {
                    AnalyticsManager_.getInstance_(getContext()).trackEvent(AnalyticsManager.CTAEvent.CONTINUE_LEARNING_YES);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            callback.onContinue();
        }
    }

    /**
     * Drops the callback, binds the button to null and removes the root's children. After this the
     * card shows nothing and calls no one until it is inflated and set up again.
     */
    public void clear(){
        callback = null;
        if(continueButton != null){
            continueButton.bind(null);
        }
        if(continueRoot != null){
            continueRoot.removeAllViews();
        }
    }

    /**
     * Runs once the layout is inflated and the fields are bound. It needs app.getCurrentUser() to be
     * non-null, since the header text is built from the user's name.
     */
    @AfterViews
    @SuppressLint("ClickableViewAccessibility")
    protected void init(){
        // The title resource is formatted with the user's name, then passed through
        // StringUtils.parseEmoji before it is shown.
        continueHeaderText.setText(StringUtils.parseEmoji(getResources().getString(R.string.continue_last_learned_lesson_title, app.getCurrentUser().getName())));
        continueButton.bind(new ContinueLessonClickListener(this));
        // swiping the card away counts as a dismiss
        continueRoot.setOnTouchListener(new SwipeDismissTouchListener(continueRoot, null,
                new SwipeDismissTouchListener.DismissCallbacks() {
                    // Any swipe may dismiss. Unlike the close icon, this path logs no analytics
                    // event and plays no fade before onDismiss.
                    @Override
                    public boolean canDismiss(Object token) {
                        return true;
                    }

                    @Override
                    public void onDismiss(View view, Object token) {
                        if(callback != null){
                            callback.onDismiss();
                        }
                    }
                }));
    }

    /**
     * Replaces any earlier callback. Passing null turns off both notifications.
     */
    public void setContinueLastLessonCallback(final ContinueLastLessonCallback callback){
        this.callback = callback;
    }

    /**
     * onContinue comes only from onContinueClick. onDismiss comes from both the close-fade and the
     * swipe, so a receiver must handle either origin.
     */
    public interface ContinueLastLessonCallback{
        void onContinue();
        void onDismiss();
    }
}
