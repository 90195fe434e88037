/*
 * Shows one HUD menu entry as an icon with a single-line auto-sized label and, on tap, reports its
 * position to a HudItemClickListener. bind fills the label through resize, scales the icon
 * resource, stores the listener and position, and installs the click handler. A tap runs
 * pulsePlayButton, which either plays a press animation or goes straight to openAction. openAction
 * is the only place the listener is called. The view fields are filled by the HudMenuItemView_
 * subclass after its layout is inflated, so bind must not run before that.
 */
package com.application.xeropan.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.presentation.HudItemClickListener;
import com.application.xeropan.utils.UiUtils;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_hud_menu_item)
public class HudMenuItemView extends RelativeLayout {

    @ViewById
    ImageView icon;

    @ViewById
    AutoResizeTextView menuText;

    /**
     * Caller-supplied tag; it is only stored and returned here.
     */
    private String key;

    HudItemClickListener hudItemClickListener;
    int position;

    public HudMenuItemView(Context context) {
        super(context);
    }

    public HudMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HudMenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HudMenuItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void bind(String text, int iconId, HudItemClickListener listener, int position) {
        resize(text);
        icon.setImageBitmap(UiUtils.getScaledDrawable(getResources(), iconId, R.dimen.icon_medium));
        hudItemClickListener = listener;
        this.position = position;
        // A tap with no listener does nothing. The listener is checked here and not again in
        // openAction.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("MENU","Button Click");
                if (hudItemClickListener != null){
                    pulsePlayButton();
                }
            }
        });
    }

    public Drawable getIcon() {
        // mutate gives a drawable whose state is not shared with other users of the same resource,
        // so callers can tint or alter it without changing other views.
        return icon.getDrawable().mutate();
    }

    public String getKey() {
        return key;
    }

    /**
     * Runs off the UI thread through the subclass override, so the listener's onClick must not
     * touch views directly.
     */
    @Background
    void openAction()
    {
        hudItemClickListener.onClick(position, this);
    }

    @UiThread
    void pulsePlayButton(){
        Log.d("MENU","Button Anim");
        if (UiUtils.isAnimationEnabled(getContext())) {
            AnimatorSet playButtonScaleAnimator = new AnimatorSet();
            ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(icon, "scaleX", 1f, 0.8f);
            ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(icon, "scaleY", 1f, 0.8f);
            ObjectAnimator scaleBackUpX = ObjectAnimator.ofFloat(icon, "scaleX", 0.8f, 1f);
            ObjectAnimator scaleBackUpY = ObjectAnimator.ofFloat(icon, "scaleY", 0.8f, 1f);

            scaleDownX.setDuration(200);
            scaleDownY.setDuration(200);
            scaleBackUpX.setDuration(200);
            scaleBackUpY.setDuration(200);

            playButtonScaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            playButtonScaleAnimator.play(scaleDownX).with(scaleDownY);
            // Each phase lasts 200 ms. The icon first shrinks to 80% on both axes, and the
            // scale-up starts once scaleDownX ends, for about 400 ms in total.
            playButtonScaleAnimator.play(scaleBackUpX).with(scaleBackUpY).after(scaleDownX);

            // The action fires when the shrink ends, at about 200 ms, so the listener is called
            // while the icon is still growing back.
            scaleDownX.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {}

                @Override
                public void onAnimationEnd(Animator animator) {
                    openAction();
                }

                @Override
                public void onAnimationCancel(Animator animator) {}

                @Override
                public void onAnimationRepeat(Animator animator) {}
            });

            playButtonScaleAnimator.start();
        } else {
            openAction();
        }
    }


    @UiThread
    public void resize(String text) {
        menuText.setText(text);
        // Both limits come from dimension resources. The label starts from text_small and can
        // shrink down to text_nano to fit on its one line.
        menuText.setMaxTextSize(getResources().getDimension(R.dimen.text_small));
        menuText.setMinTextSize(getResources().getDimension(R.dimen.text_nano));
        menuText.setMaxLines(1);
        menuText.resizeText();
    }

    public void setKey(String key) {
        this.key = key;
    }
}
