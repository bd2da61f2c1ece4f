/*
 * Runs short view animations. Two helpers load tween animations from the app's anim resources and
 * report their end through the shared one-method callback interface. One helper slides a list
 * row's itemView sideways with a property animator. One plays a single zoom in and out. Each tween
 * helper attaches its listener before starting the animation on the view, so the callback fires
 * when the animation finishes, and no state is kept between calls.
 */
package com.galvino.livecams.mylivecamerastst.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galvino.livecams.mylivecamerastst.R;

public class AminUtils {





    /**
     * Loads R.anim.up and attaches a listener that forwards only the end event, then starts the
     * animation on v. A null callback is skipped, so callers that need no notice may pass null.
     */
    public static void up(Context context, View v,AnimationCalllback animationCalllback) {
        Animation animation= AnimationUtils.loadAnimation(context,R.anim.up);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animationCalllback!=null){
                    animationCalllback.onAnimationEnds();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The listener is already attached at this point, so the end event cannot be missed even
        // for a very short animation.
        v.startAnimation(animation);
    }

    /**
     * Same flow as up, but it plays R.anim.down and still tolerates a null callback.
     */
    public static void down(Context context, View v,AnimationCalllback animationCalllback) {
        Animation animation= AnimationUtils.loadAnimation(context,R.anim.down);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animationCalllback!=null){
                    animationCalllback.onAnimationEnds();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(animation);
    }


    /**
     * Slides holder.itemView to its resting place over 600 ms, starting 100 pixels to the right
     * when goesDown is true and 100 pixels to the left otherwise. For example, goesDown true
     * animates translationX from 100 to 0.
     */
    public static void Animate(RecyclerView.ViewHolder holder, boolean goesDown) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorTranslateX = ObjectAnimator.ofFloat(holder.itemView, "translationX", goesDown == true ? 100 : -100, 0);
        animatorTranslateX.setDuration(600);

        // The set holds only this one animator, and playTogether would keep any added animators in
        // step with it.
        animatorSet.playTogether(animatorTranslateX);
        animatorSet.start();

    }


    /**
     * Called once when a tween animation started by this class ends. Animate does not use it.
     */
    public interface AnimationCalllback{
        void onAnimationEnds();
    }


    /**
     * Loads R.anim.zoomin_out_once and calls the callback when it ends. The callback is invoked
     * directly, with no null check, so callers must pass a non-null one here.
     */
    public  static void zoomInOutOnce(Context context,View view,AnimationCalllback animationCalllback){
        Animation zoomInOutonce = AnimationUtils.loadAnimation(context,R.anim.zoomin_out_once);
        zoomInOutonce.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationCalllback.onAnimationEnds();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(zoomInOutonce);
    }
}
