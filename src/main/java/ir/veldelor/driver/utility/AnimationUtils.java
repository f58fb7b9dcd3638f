/*
 * Static helpers that play the app's XML view animations and report progress through an optional
 * OnAnimationCallback. Each method loads its animation resource, attaches a listener and starts
 * the animation on the given view. Only fadeIn, fadeOut, slideUp and slideDown change visibility:
 * fadeIn and slideUp make the view VISIBLE, while fadeOut and slideDown set it to GONE. The four
 * side slides leave visibility to the caller. getPixel is a separate helper that reads a dimension
 * resource as whole pixels.
 */
package ir.veldelor.driver.utility;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.callback.OnAnimationCallback;

public class AnimationUtils {

    public static void fadeIn(final View view, Context context, final OnAnimationCallback onAnimCallback) {
        // A view that is already visible is left alone, and no callback is fired in that case, so
        // the caller's onFinishAnimate never runs.
        if (view.getVisibility() == View.VISIBLE) return;
        Animation fadeIn = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.fade_in);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (onAnimCallback != null)
                    onAnimCallback.onFinishAnimate();
                // Visibility is set only after the callback, so inside onFinishAnimate the view
                // still has its old visibility.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(fadeIn);
    }

    public static void fadeOut(final View view, Context context, final OnAnimationCallback onAnimCallback) {
        Animation fadeOut = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.fade_out);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (onAnimCallback != null)
                    onAnimCallback.onFinishAnimate();
                // Setting GONE after the animation lets the fade play while the view is on screen;
                // the callback sees the view before it is hidden.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(fadeOut);
    }

    public static void slideUp(final View view, Context context) {
        // Convenience form for callers that need no notification; the null callback is checked
        // before use.
        slideUp(view, context, null);
    }

    public static void slideUp(final View view, Context context, final OnAnimationCallback onAnimCallback) {
        Animation slideUp = android.view.animation.AnimationUtils.loadAnimation(context,
                R.anim.slide_in_bottom);

        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The view is made visible when the animation starts, not when it ends, so a view
                // that was hidden slides into sight instead of appearing at the end.
                view.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This slide reports only the finish; onStartAnimate is never called.
                if (onAnimCallback != null)
                    onAnimCallback.onFinishAnimate();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(slideUp);
    }

    public static void slideDown(final View view, final OnAnimationCallback onAnimCallback) {
        // This method takes no Context parameter and loads the animation from the application-wide
        // G.context.
        Animation slideDown = android.view.animation.AnimationUtils.loadAnimation(G.context,
                R.anim.slide_out_down);

        slideDown.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                if (onAnimCallback != null)
                    onAnimCallback.onStartAnimate();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Unlike fadeOut, the view is set to GONE before the callback runs, so
                // onFinishAnimate already sees it hidden.
                view.setVisibility(View.GONE);
                if (onAnimCallback != null)
                    onAnimCallback.onFinishAnimate();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(slideDown);
    }

    public static int getPixel(int id) {
        // getDimensionPixelOffset drops the fraction: a dimension worth 10.7 pixels on this screen
        // returns 10.
        return G.context.getResources().getDimensionPixelOffset(id);
    }

    public static void slideInRight(final View view, Context context, final OnAnimationCallback onAnimCallback) {
        // A null context returns at once, with no animation and no callback; this is the only
        // method here that checks its context.
        if (context == null) {
            return;
        }
        Animation slide = android.view.animation.AnimationUtils.loadAnimation(context,
                R.anim.slide_in_right);

        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (onAnimCallback != null)
                    onAnimCallback.onStartAnimate();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (onAnimCallback != null)
                    onAnimCallback.onFinishAnimate();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(slide);
    }

    public static void slideInLeft(final View view, Context context, final OnAnimationCallback onAnimCallback) {
        // The side slides fire onStartAnimate and onFinishAnimate but never change visibility, so
        // callers must show or hide the view themselves.
        Animation slide = android.view.animation.AnimationUtils.loadAnimation(context,
                R.anim.slide_in_left);

        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (onAnimCallback != null)
                    onAnimCallback.onStartAnimate();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (onAnimCallback != null)
                    onAnimCallback.onFinishAnimate();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(slide);
    }

    public static void slideOutRight(final View view, Context context, final OnAnimationCallback onAnimCallback) {
        Animation lSlide = android.view.animation.AnimationUtils.loadAnimation(context,
                R.anim.slide_out_right);

        lSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                if (onAnimCallback != null)
                    onAnimCallback.onStartAnimate();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (onAnimCallback != null)
                    onAnimCallback.onFinishAnimate();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(lSlide);
    }

    public static void slideOutLeft(final View view, Context context, final OnAnimationCallback onAnimCallback) {
        Animation lSlide = android.view.animation.AnimationUtils.loadAnimation(context,
                R.anim.slide_out_left);

        lSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                if (onAnimCallback != null)
                    onAnimCallback.onStartAnimate();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (onAnimCallback != null)
                    onAnimCallback.onFinishAnimate();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(lSlide);
    }
}
