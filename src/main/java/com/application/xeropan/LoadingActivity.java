package com.application.xeropan;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.application.xeropan.core.XActivity;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_loading)
public class LoadingActivity extends XActivity {

    @ViewById
    RelativeLayout root;
    @ViewById
    LinearLayout logo;
    @ViewById
    ImageView image;
    @Extra
    int fadeInAnimDuration = 1000;

    // Set by whichever of the minimum-time timer and the finish broadcast comes first;
    // the second one then hides the screen.
    final AtomicBoolean cancelable = new AtomicBoolean(false);
    private static final long MIN_VISIBLE_TIME = 1500;
    private BroadcastReceiver broadcastReceiver;

    @UiThread
    void hide(){
        AnimatorSet rootAnimatorSet = new AnimatorSet();
        ObjectAnimator rootAnimator = ObjectAnimator.ofFloat(root, "alpha", 1.0f ,0.0f);
        ObjectAnimator logoAnimator = ObjectAnimator.ofFloat(logo, "alpha", 1.0f, 0.0f);
        // The logo fades in 500 ms, half the time of the 1000 ms root fade, and the activity
        // finishes only when the whole set ends.
        rootAnimator.setDuration(1000);
        logoAnimator.setDuration(500);
        rootAnimatorSet.play(rootAnimator).with(logoAnimator);
        rootAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                finish();
                // A zero transition keeps the system animation from playing over the fade that
                // just ran.
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        rootAnimatorSet.start();
    }

    @AfterViews
    public void init() {
        AnimatorSet rootAnimatorSet = new AnimatorSet();
        // The root fades only to half opacity, not fully opaque.
        ObjectAnimator rootAnimator = ObjectAnimator.ofFloat(root, "alpha", 0.0f,0.5f);
        rootAnimator.setDuration(fadeInAnimDuration);
        rootAnimatorSet.play(rootAnimator);
        rootAnimatorSet.start();
        Animation animation = AnimationUtils.loadAnimation(this, com.application.xeropan.R.anim.pulse);
        logo.startAnimation(animation);
        TimerTask task = new TimerTask()
        {
            public void run()
            {
                // Runs on the Timer thread, not the UI thread; getAndSet checks and sets cancelable
                // in one step, so only the second of the timer and the receiver hides the screen.
                if(cancelable.getAndSet(true)){
                    hide();
                }
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, MIN_VISIBLE_TIME);
    }

    @AfterInject
    void initReciever() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Any other action is ignored; only finish_x_loading counts as the second of the
                // two signals.
                if(action.equals("finish_x_loading")){
                    if(cancelable.getAndSet(true)){
                        hide();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter("finish_x_loading");
        // Registered in AfterInject, before views exist, so a broadcast that arrives early still
        // counts toward the two signals. Unregistered in onDestroy. From Android 13 on it is
        // marked not exported, as Android 14 refuses a receiver that does not say.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(broadcastReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

}
