/*
 * Builds view animations that scale about a point at 55% of the view's width and height while
 * changing its opacity. The first two methods start an animation set on a given view. The last two
 * hand an animation back for the caller to start.
 */
package com.soldetix.init.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public class AnimationUtil {
    public static void smallFromBigAnimation(View v) {
        // The view grows from zero to full size over 200 ms while the alpha animation below fades
        // it in over 300 ms. Both run together inside the set, so scaling ends 100 ms before the
        // fade does.
        ScaleAnimation scaleAnim = new ScaleAnimation(0, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF,
                0.55f, Animation.RELATIVE_TO_SELF, 0.55f);
        scaleAnim.setDuration(200);

        AlphaAnimation alphaAnim = new AlphaAnimation(0, 1.0f);
        alphaAnim.setDuration(300);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnim);
        animationSet.addAnimation(alphaAnim);

        // The set is built even for a null view, but then nothing is started.
        if (v != null) {
            v.startAnimation(animationSet);
        }
    }

    public static void bigFromSmallAnimation(View v) {
        // Shrinks the view to nothing and fades it only down to 0.3 alpha. No fill-after is set,
        // so once the set ends the view draws at full size and opacity again unless the caller
        // hides it.
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0, 1.0f, 0, Animation.RELATIVE_TO_SELF,
                0.55f, Animation.RELATIVE_TO_SELF, 0.55f);
        scaleAnim.setDuration(200);
        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.3f);
        alphaAnim.setDuration(300);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnim);
        animationSet.addAnimation(alphaAnim);
        if (v != null) {
            v.startAnimation(animationSet);
        }
    }

    /**
     * The caller gets the 200 ms scale animation from zero to full size and must start it on a
     * view itself.
     */
    public static Animation smallFromBigAnimation2() {
        ScaleAnimation scaleAnim = new ScaleAnimation(0, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF,
                0.55f, Animation.RELATIVE_TO_SELF, 0.55f);
        scaleAnim.setDuration(200);

        AlphaAnimation alphaAnim = new AlphaAnimation(0, 1.0f);
        alphaAnim.setDuration(3000);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnim);
        animationSet.addAnimation(alphaAnim);

        return scaleAnim;
    }

    /**
     * Returns the 200 ms shrinking scale animation for the caller to start.
     */
    public static Animation bigFromSmallAnimation2() {
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0, 1.0f, 0, Animation.RELATIVE_TO_SELF,
                0.55f, Animation.RELATIVE_TO_SELF, 0.55f);
        scaleAnim.setDuration(200);
        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.3f);
        alphaAnim.setDuration(3000);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnim);
        animationSet.addAnimation(alphaAnim);
        return scaleAnim;
    }

}
