/*
 * Plays a one-shot confetti animation over a ViewGroup using the jinatonic confetti library. Ten
 * drawable resources are decoded and scaled to a square of the confetti_size dimension, and a
 * generator gives each particle one of them at random. A ConfettiManager set up for either a
 * single-point burst or a falling shower is then started on the given container. Each call decodes
 * the bitmaps again; nothing is cached between calls.
 */
package com.application.xeropan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;

import com.application.xeropan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ConfettiHelper {

    /**
     * Decodes each of the ten confetti drawables and scales it with filtering to a square whose
     * side is the confetti_size dimension truncated to int; the list keeps resource order.
     */
    private static List<Bitmap> constructBitmapsForConfetti(Context context) {
        List<Bitmap> bitmapList = new ArrayList<>();
        for (Integer resId : Arrays.asList(R.drawable.confetti_01, R.drawable.confetti_02,
                R.drawable.confetti_03, R.drawable.confetti_04, R.drawable.confetti_05,
                R.drawable.confetti_06, R.drawable.confetti_07, R.drawable.confetti_08,
                R.drawable.confetti_09, R.drawable.confetti_10)) {
            bitmapList.add(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), resId), (int) context.getResources().getDimension(R.dimen.confetti_size), (int) context.getResources().getDimension(R.dimen.confetti_size), true));
        }
        return bitmapList;
    }


    /**
     * Starts at the horizontal centre and 40% down the container, so a 1080x1920 group gives (540,
     * 768); width and height are read at call time and are 0 before layout.
     */
    public static void initiateConfettiExplosion(ViewGroup viewGroup, Context context,
                                                 ConfettiEmissionType confettiEmissionType) {

        initiateConfettiExplosion(viewGroup, context, (int) (viewGroup.getWidth() / 2), (int) (viewGroup.getHeight() * 0.4), confettiEmissionType);
    }

    public static void initiateConfettiExplosion(ViewGroup viewGroup, Context context,
                                                 int xStart, int yStart,
                                                 ConfettiEmissionType confettiEmissionType) {


        final List<Bitmap> allPossibleConfetti = constructBitmapsForConfetti(context);
        // Captured for the generator so that random.nextInt picks an index from 0 to size-1.
        final int numConfetti = allPossibleConfetti.size();
        com.github.jinatonic.confetti.ConfettoGenerator confettoGenerator = new com.github.jinatonic.confetti.ConfettoGenerator() {

            @Override
            public com.github.jinatonic.confetti.confetto.Confetto generateConfetto(Random random) {
                // Each particle gets a uniformly chosen bitmap, so several particles can share one
                // Bitmap instance.
                Bitmap bitmap = allPossibleConfetti.get(random.nextInt(numConfetti));
                return new com.github.jinatonic.confetti.confetto.BitmapConfetto(bitmap);
            }
        };
        com.github.jinatonic.confetti.ConfettiManager confettiSystem = null;

        // getDimensionPixelOffset truncates to whole pixels; these two values serve as the speeds
        // and spreads for both modes.
        int slow = context.getResources().getDimensionPixelOffset(R.dimen.default_velocity_slow);
        int normal = context.getResources().getDimensionPixelOffset(R.dimen.default_velocity_normal);


        switch (confettiEmissionType) {
            case EXPLOSION:
                // the generated confetto is discarded
                confettoGenerator.generateConfetto(new Random());

                // confetti are emitted from a single point
                com.github.jinatonic.confetti.ConfettiSource confettiArea = new com.github.jinatonic.confetti.ConfettiSource(xStart, yStart);

                confettiSystem = new com.github.jinatonic.confetti.ConfettiManager(context, confettoGenerator,
                        confettiArea, viewGroup);

                // A velocity of 0 with a deviation of normal on both axes sends pieces out in
                // every direction from the point.
                confettiSystem.setVelocityX(0f, normal);
                confettiSystem.setVelocityY(0f, normal);
                confettiSystem.setRotationalAcceleration(80.0F, 40.0F);
                // All 60 pieces are created at once, and the zero duration and rate add no more,
                // which makes this a single burst.
                confettiSystem.setNumInitialCount(60);
                confettiSystem.setEmissionDuration((long) 0);
                confettiSystem.setEmissionRate(0f);
                break;
            case RAINING:

                // confetti are emitted along a line just above the top edge of the view group
                confettiArea = new com.github.jinatonic.confetti.ConfettiSource(0, -(int) context.getResources().getDimension(R.dimen.default_confetti_size), viewGroup.getWidth(), -(int) context.getResources().getDimension(R.dimen.default_confetti_size));

                confettiSystem = new com.github.jinatonic.confetti.ConfettiManager(context, confettoGenerator,
                        confettiArea, viewGroup);

                confettiSystem.setVelocityX(0f, slow);
                // Downward speed is normal give or take slow, with sideways drift of up to slow
                // either way.
                confettiSystem.setVelocityY(normal, slow);
                confettiSystem.setInitialRotation(180, 180);
                confettiSystem.setRotationalAcceleration(360.0F, 180.0F);
                confettiSystem.setTargetRotationalVelocity(360.0F);
                // 30 pieces start at once, then 10 per second for 1.5 seconds add about 15 more.
                confettiSystem.setNumInitialCount(30);
                confettiSystem.setEmissionDuration((long) 1500);
                confettiSystem.setEmissionRate(10f);
                break;
        }
        confettiSystem.animate();
    }

    /**
     * Chooses between a single burst from a point and a timed shower from the top edge.
     */
    public enum ConfettiEmissionType {
        EXPLOSION, RAINING
    }

}
