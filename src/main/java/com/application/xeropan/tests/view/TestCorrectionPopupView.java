/*
 * Popup shown on a test result with the correct answer, an optional mini-grammar section, and a
 * subscription tag. bind wires up dragging and a long-press listener on root, renders the HTML
 * answer with its links in bold without underline, and decides whether the grammar section and tag
 * are visible. The tag appears when a grammar helper exists but neither mini grammar nor a lesson
 * timer is available. While attached to a window the view is registered on ServiceBus, and lock or
 * pro-subscription events then show or hide the tag. Tapping the mini-grammar item logs an
 * analytics event and posts ShowGrammar.
 */
package com.application.xeropan.tests.view;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.LockMiniGrammarEvent;
import com.application.xeropan.core.event.ProSubscriptionEvent;
import com.application.xeropan.core.event.ShowGrammar;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.net.AnalyticsManager_;
import com.application.xeropan.tests.presenter.TestCorrectionDragTouchListener;
import com.application.xeropan.tests.presenter.TestCorrectionShadowBuilder;
import com.application.xeropan.utils.CustomTypefaceSpan;
import com.application.xeropan.views.SubscriptionStateTag;

import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

@EViewGroup(R.layout.view_test_correction_popup)
public class TestCorrectionPopupView extends FrameLayout {

    @ViewById
    TextView title;

    @ViewById
    TextView correctAnswer;

    @ViewById
    SubscriptionStateTag subscriptionStateTag;

    @ViewById
    ConstraintLayout miniGrammarContainer;

    @ViewById
    ConstraintLayout root;

    @ViewById
    RelativeLayout correctionContainer;

    @ViewById
    ImageView sideIndicator;

    /**
     * Set to true by bind and never set back to false in this class.
     */
    private boolean isBound = false;

    @App
    XeropanApplication app;

    public TestCorrectionPopupView(Context context) {
        super(context);
    }

    public TestCorrectionPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestCorrectionPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Onboarding lessons always qualify. Otherwise `&&` binds tighter than `||`, so the result is
     * true for a current pro user, or whenever the first free mini grammar has not been shown yet.
     */
    private boolean isMiniGrammarAvailable(LessonDTO lessonDTO) {
        boolean isMiniGrammarAvailable = false;
        if (lessonDTO != null && lessonDTO.getLessonType() != null && lessonDTO.getLessonType().equals(LessonType.ONBOARDING_LESSON)) {
            return true;
        } else {
             if (app.getCurrentUser() != null && app.getCurrentUser().getState().getPayment().isProStatus() || !app.getSettings().isFirstFreeMiniGrammarShowed()){
                 isMiniGrammarAvailable = true;
             }
        }

        return isMiniGrammarAvailable;
    }

    /**
     * True only for a current non-pro user who has a lesson time limit.
     */
    private boolean lessonTimerAvailable() {
        return  app.getCurrentUser() != null && app.getCurrentUser().hasTimeInLessonsLimit() && app.getCurrentUser() != null && !app.getCurrentUser().isPro();
    }

    public void bind(TestDTO testDTO, String title, int maxYDrag, LessonDTO lessonDTO) {
        // The listener's cancel position is root's x/y at bind time. The same background resource
        // is passed for both the normal and the drag state.
        this.root.setOnTouchListener(new TestCorrectionDragTouchListener(this.root.getX(), this.root.getY(), maxYDrag, R.drawable.test_correction_popup_bg, R.drawable.test_correction_popup_bg));
        isBound = true;
        // Long press starts a system drag of the popup
        this.root.setOnLongClickListener(PopupLongClickListener.INSTANCE);

        // Capitalizes only the first character, and only for sentence-like text. For example, "is
        // it?" becomes "Is it?". An empty title has no punctuation, so it never reaches substring.
        if (title.contains(".") || title.contains("?") || title.contains("!")) {
            title = title.substring(0, 1).toUpperCase(Locale.US) + title.substring(1);
        }
        Spannable spanned = (Spannable) Html.fromHtml(title);
        URLSpan[] spans = spanned.getSpans(0, spanned.length(), URLSpan.class);
        // Each link span gets a bold Roboto span over the same range. The anonymous subclass
        // overrides updateDrawState and only turns underlining off there.
        for (final URLSpan item : spans) {
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf");
            final CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan("", myTypeface) {

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            spanned.setSpan(customTypefaceSpan, spanned.getSpanStart(item), spanned.getSpanEnd(item), 0);
        }
        this.correctAnswer.setText(spanned);
        // A non-empty grammar helper switches to the top-rounded background and shows the grammar
        // section. The tag shows only when both availability checks fail.
        if (testDTO.getGrammarHelper() != null && testDTO.getGrammarHelper().length() > 0) {
            this.correctionContainer.setBackgroundResource(R.drawable.test_correction_bg_top);
            this.miniGrammarContainer.setVisibility(VISIBLE);
            if (!isMiniGrammarAvailable(lessonDTO) && !lessonTimerAvailable()) {
                subscriptionStateTag.setVisibility(VISIBLE);
            } else {
                subscriptionStateTag.setVisibility(GONE);
            }
        } else {
            this.correctionContainer.setBackgroundResource(R.drawable.test_correction_popup_bg);
            this.miniGrammarContainer.setVisibility(GONE);
            subscriptionStateTag.setVisibility(GONE);
        }
    }

    public void bindForGrammar(TestDTO testDTO, String title, int maxYDrag, LessonDTO lessonDTO) {
        // Passes an empty title so bind skips capitalization, then shows the text in the title
        // view and hides the answer view.
        bind(testDTO, "", maxYDrag, lessonDTO);
        this.title.setText(title);
        this.correctAnswer.setVisibility(View.GONE);
    }

    public void clear() {
        // root is null before injection, so clear does nothing on a view whose layout has not been
        // set up.
        if (root != null)
            root.removeAllViews();
    }

    @AfterViews
    protected void init() {
        // Runs after injection, since it uses subscriptionStateTag.
        subscriptionStateTag.setStyleForExpressionLearner();
    }

    public boolean isBound() {
        return isBound;
    }

    @Click
    void miniGrammarClicked() {
        // Analytics failures are caught so that ShowGrammar is still posted.
        try {
            AnalyticsManager_.getInstance_(getContext()).trackEvent(AnalyticsManager.CTAEvent.MINI_GRAMMAR);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ServiceBus.triggerEvent(new ShowGrammar());

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach means only popups on screen receive
        // bus events.
        ServiceBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ServiceBus.unregister(this);
    }

    @Subscribe
    public void onLockMiniGrammarEvent(LockMiniGrammarEvent event) {
        if(event != null && subscriptionStateTag != null && event.getLessonDTO() != null) {
            // This handler can only show the tag, never hide it. Hiding is left to bind and the
            // pro event.
            if(!isMiniGrammarAvailable(event.getLessonDTO()) && !lessonTimerAvailable()) {
                subscriptionStateTag.setVisibility(VISIBLE);
            }
        }
    }

    @Subscribe
    public void onProSubscriptionEvent(ProSubscriptionEvent event) {
        // Hides the tag when the user becomes pro. Nothing is done before the views are injected.
        if (event != null && event.isUserPro() && correctionContainer != null && subscriptionStateTag != null) {
                subscriptionStateTag.setVisibility(GONE);
        }
    }
}
