/*
 * Parameterless start and finish hooks for an animation's lifecycle.
 */
package ir.veldelor.driver.callback;

public interface OnAnimationCallback {

    public void onFinishAnimate();
    public void onStartAnimate();
}
