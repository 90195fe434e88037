/*
 * A custom button row with a left icon, upper-cased HTML text and, depending on a
 * ButtonLeftIconType, either a right icon or a plus-XC container. bind stores its arguments and
 * only applies them once the child views are bound. init, which runs after binding, sets
 * isAfterViews and replays any earlier bind, so callers may bind either before or after inflation.
 * Clicks come from a touch listener on root that dims the button on press and fires the stored
 * listener on release; enable installs that listener and disable removes it.
 */
package com.application.xeropan.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.application.xeropan.R;

import me.grantland.widget.AutofitTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_invite_friend_button)
public class InviteFriendButtonView extends LinearLayout {

    /**
     * Values saved by bind so that init can apply them later. rightIconType stays null until bind
     * has been called, and init uses that null to tell whether a bind is pending.
     */
    private Drawable iconLeft;
    private String text;
    private ButtonLeftIconType rightIconType;
    private View.OnClickListener onClickListener;

    @ViewById
    PercentRelativeLayout root;
    @ViewById
    ImageView leftIcon;
    @ViewById
    LinearLayout rightIconContainer;
    @ViewById
    ImageView rightIcon;
    @ViewById
    AutofitTextView buttonText;
    @ViewById
    PercentRelativeLayout plusXcContainer;
    @ViewById
    LinearLayout plusXcImageContainer;
    @ViewById
    AutofitTextView plusXcValue;
    @ViewById
    ImageView plusXcImage;

    public InviteFriendButtonView(Context context) {
        super(context);
    }

    public InviteFriendButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InviteFriendButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InviteFriendButtonView(Context context, AttributeSet attrs, int defStyleAttr,
                                  int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private boolean isAfterViews = false;

    @UiThread
    public void bind(Drawable iconLeft, String text, ButtonLeftIconType iconRight, View.OnClickListener onClickListener) {
        this.iconLeft = iconLeft;
        this.text = text;
        this.rightIconType = iconRight;
        this.onClickListener = onClickListener;
        if (isAfterViews) {
            this.leftIcon.setImageDrawable(iconLeft);
            // Html.fromHtml runs after the whole string, markup included, has been upper-cased.
            // text must not be null here.
            this.buttonText.setText(Html.fromHtml(text.toUpperCase()));
            // iconRight must not be null once the views exist, because switching on a null enum
            // throws NullPointerException. Each type shows at most one of the two right-hand
            // containers.
            switch (iconRight) {
                case ENABLE_ACCESS:
                    this.rightIconContainer.setVisibility(GONE);
                    this.plusXcContainer.setVisibility(GONE);
                    break;
                case INVITE_ALL:
                    this.rightIconContainer.setVisibility(GONE);
                    this.plusXcContainer.setVisibility(VISIBLE);
                    break;
                case ADD_FRIEND:
                    this.rightIconContainer.setVisibility(VISIBLE);
                    this.plusXcContainer.setVisibility(GONE);
                    break;
            }
            // Installs a new touch listener on every bind, which replaces any earlier one and
            // undoes a previous disable.
            enable();
        }
    }

    public void disable() {
        // With no touch listener, presses neither dim the button nor reach onClickListener until
        // enable or bind runs again.
        root.setOnTouchListener(null);
    }

    public void enable(){
        root.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on ACTION_DOWN keeps the rest of the gesture coming to this
                // listener. ACTION_UP fires the click without checking where the finger was
                // lifted, then falls into default. Any other action, such as ACTION_CANCEL, only
                // restores full alpha.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.setAlpha((float) 0.8);
                        return true;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.setAlpha((float) 1);
                        if (onClickListener != null) {
                            onClickListener.onClick(v);
                        }
                    }
                    // falls through to reset the alpha
                    default: {
                        v.setAlpha((float) 1);
                        return false;
                    }
                }
            }
        });
    }

    @AfterViews
    void init() {
        isAfterViews = true;
        // If bind was never called, the view keeps its layout defaults and gets no touch listener.
        if (rightIconType != null) {
            bind(iconLeft, text, rightIconType, onClickListener);
        }
    }

    public enum ButtonLeftIconType {
        ENABLE_ACCESS, INVITE_ALL, ADD_FRIEND;
    }

    /**
     * Unlike bind, the two setters below write straight to the views. They need the layout to be
     * inflated, and bind does not keep their values, so a later bind replaces the left icon.
     */
    public void setLeftIcon(Drawable icon) {
        leftIcon.setImageDrawable(icon);
    }

    public void setPlusxcValue(String value) {
        plusXcValue.setText(value);
    }

    @UiThread
    public void setRightIcon(Drawable iconRight) {
        // The same drawable goes to both the plus-XC image and the right icon, so it shows in
        // whichever container bind made visible.
        plusXcImage.setImageDrawable(iconRight);
        rightIcon.setImageDrawable(iconRight);
    }

    @UiThread
    public void startButtonPulse() {
        Animation pulse = AnimationUtils.loadAnimation(getContext(), R.anim.invite_all_button_pulse);
        root.startAnimation(pulse);
    }
}
