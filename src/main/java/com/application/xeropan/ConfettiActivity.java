/*
 * A seek bar's positions map one-to-one onto the confetti emission types, and a tap on the root
 * layout fires the selected type over that layout.
 */
package com.application.xeropan;

import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.application.xeropan.core.XActivity;
import com.application.xeropan.utils.ConfettiHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Screen for trying the confetti: the seek bar picks the emission type, a tap on the screen fires
 * it.
 */
@EActivity(R.layout.activity_confetti)
public class ConfettiActivity extends XActivity {

    @ViewById
    RelativeLayout root;

    @ViewById
    SeekBar nativeSeekBar;

    @AfterViews
    void init() {
        // The max is the count minus one so every progress value indexes values() directly; with
        // three types the positions are 0, 1 and 2.
        nativeSeekBar.setMax(ConfettiHelper.ConfettiEmissionType.values().length - 1);
    }

    @Click(R.id.root)
    void initiateConfetti() {
        // Progress is read at tap time, so whatever position the seek bar holds then picks the
        // type.
        ConfettiHelper.initiateConfettiExplosion(root, this, ConfettiHelper.ConfettiEmissionType.values()[nativeSeekBar.getProgress()]);
    }
}
