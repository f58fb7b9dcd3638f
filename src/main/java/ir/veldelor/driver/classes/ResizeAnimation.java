/*
 * Changes a view's height frame by frame. The start height is read once, in the constructor; each
 * frame sets the layout height by linear interpolation and requests a new layout.
 */
package ir.veldelor.driver.classes;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's height from its present height to the given one, in pixels.
 */
public class ResizeAnimation extends Animation {

    private View view;
    private int startHeight;
    private int targetHeight;

    public ResizeAnimation(View view, int targetHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
        // This is read at construction, so a view that has not been laid out yet starts from 0.
        this.startHeight = view.getHeight();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // For example, start 100, target 300 and time 0.25 give 100 + 200 × 0.25 = 150.
        view.getLayoutParams().height = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // Tells the animation framework that the bounds change on each frame.
        return true;
    }
}
