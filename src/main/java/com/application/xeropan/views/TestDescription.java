/*
 * Shows a test or lesson title as HTML-rendered text in a two-line TextView and slides its root
 * panel into and out of view. The setText overloads chain from TestDTO to title string to the
 * rendering method, storing the lesson on the way. While rendering, one inline anchor with a fixed
 * style is covered by a ClickableSpan that posts a ShowLessonDescriptionEvent on ServiceBus.
 * downAnim and upAnim share the isDown flag, and every method needs the @ViewById fields bound
 * first.
 */
package com.application.xeropan.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.ShowLessonDescriptionEvent;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.tests.TestDTO;
import com.application.xeropan.presentation.URLSpanNoUnderline;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_test_description)
public class TestDescription extends LinearLayout {

    @ViewById
    RelativeLayout root;
    @ViewById
    LinearLayout line;
    @ViewById
    TextView autoResizeDescription;

    private LessonDTO lesson;
    /**
     * Set by downAnim and cleared by upAnim; it stops a second downAnim from replaying the slide
     * while the panel is already down, while upAnim runs every time.
     */
    public boolean isDown;
    private int count;
    private MediaPlayer mediaPlayer;


    public TestDescription(Context context) {
        super(context);
    }


    public TestDescription(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestDescription(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Empties both containers and forgets the lesson; line is also dropped, so later calls skip
     * it, while root stays but has no children.
     */
    public void clear() {
        if (line != null) {
            line.removeAllViews();
            line = null;
        }
        if (root != null) root.removeAllViews();
        this.lesson = null;
    }

    public TextView getTestDescription(){
        return autoResizeDescription;
    }

    /**
     * Slides root from 500 px above its place down to its place in 200 ms, making it visible as
     * the slide starts, which undoes hideTestDescription.
     */
    @UiThread
    public void downAnim(){
        if (!isDown) {
            isDown = true;
            ObjectAnimator slide = null;
            slide = ObjectAnimator.ofFloat(root, "translationY", -500, 0);
            slide.setDuration(200);
            slide.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart( Animator animation) {
                    root.setVisibility(VISIBLE);
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            slide.start();
        }
    }


    /**
     * isDown is cleared first so the next downAnim runs; root ends 500 px up but is left visible,
     * only shifted.
     */
    @UiThread
    public void upAnim(){
        isDown = false;
        ObjectAnimator slide = null;
        slide = ObjectAnimator.ofFloat(root, "translationY", 0, -500);
        slide.setDuration(200);
        slide.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                root.setVisibility(VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        slide.start();
    }

    /**
     * The lesson is stored even when test is null, in which case the shown text stays as it was.
     */
    public void setText(TestDTO test, LessonDTO lesson) {
        this.lesson = lesson;
        if (test != null) setText(test.getTitle(), lesson);

    }

    public void hideTestDescription (){
        root.setVisibility(INVISIBLE);
    }

    /**
     * A null lesson skips the whole call, so no text is shown and the stored lesson is kept.
     */
    public void setText(String text, LessonDTO lesson) {
        if (lesson!=null) {
            this.lesson = lesson;
            setText(text);
            count=0;
        }
    }

    public void setText(String text){
        if (text != null) {
            try {
                autoResizeDescription.setMovementMethod(LinkMovementMethod.getInstance());
                ClickableSpan showTipClickableSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                    }

                    @Override
                    public void onClick(View widget) {
                        ServiceBus.triggerEvent(new ShowLessonDescriptionEvent());
                    }
                };
                // Every "pointer" becomes "text", visible words included, so a link styled with
                // cursor: pointer matches the literal style in the pattern below.
                String changedText = text.replace("pointer", "text");
                Spannable mySpannable = new SpannableString(Html.fromHtml(changedText));
                // Locate the inline link so that it opens the lesson description
                Pattern p = Pattern.compile("<a href='#' style='color: #48B0F7; cursor: text;'>.*</a>");
                Matcher m = p.matcher(changedText);

                // Example: for "<b>Tip:</b><a href='#' style='color: #48B0F7; cursor:
                // text;'>more</a>" the prefix renders to "Tip:", giving spanStart 4, and the link
                // renders to "more", giving spanEnd 8, so the span covers "more".
                if (m.find()) {
                    // The span bounds are measured on the rendered text, by rendering the markup
                    // before the link and the link itself; any offset past the rendered text
                    // length throws IndexOutOfBoundsException, caught below.
                    int spanStart = Html.fromHtml(changedText.substring(0, m.start())).length();
                    int spanEnd = spanStart + Html.fromHtml(m.group()).length();
                    Log.d("MATCHES", "Indexes: " + spanStart + " " + spanEnd);
                    // The empty updateDrawState draws the span like the surrounding text, and
                    // exclusive bounds keep text inserted at either edge out of it.
                    mySpannable.setSpan(showTipClickableSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                autoResizeDescription.setText(mySpannable, TextView.BufferType.SPANNABLE);
                // LinkMovementMethod routes taps to the ClickableSpan; without it onClick would
                // not fire.
                autoResizeDescription.setMovementMethod(LinkMovementMethod.getInstance());
                URLSpanNoUnderline.stripUnderlines(autoResizeDescription);
                autoResizeDescription.setMaxLines(2);
                autoResizeDescription.requestLayout();
            }catch (IndexOutOfBoundsException e){
                // The exception comes before setText runs, so the TextView keeps whatever it
                // showed before.
                e.printStackTrace();
            }
        }

    }

}
