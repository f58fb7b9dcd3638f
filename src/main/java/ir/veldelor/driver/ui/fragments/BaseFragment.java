/*
 * Builds a shared screen shell for fragments: a header with a title, left and right icon buttons
 * and a shadow, a progress bar, and a content container that subclasses fill through
 * setViewContent. The view fields are only assigned once onCreateView has inflated fragment_base,
 * so every header, content and progress helper depends on that call having run first. Navigation
 * helpers swap the activity's fragment_content container to getFragment() under getTagName().
 * Keyboard and network-error requests are posted as OttoToken events on G's bus, and whatever
 * subscribes to that bus acts on them.
 */
package ir.veldelor.driver.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.BusActionEnum;
import ir.veldelor.driver.utility.LogUtils;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public abstract class BaseFragment extends Fragment {

    /**
     * Root of the inflated shell; setViewContent returns it so a subclass can hand back the whole
     * shell as its own view.
     */
    private View myFragmentView;

    RelativeLayout rlHeader;
    TextView tvTitle;
    ImageView ivLeftButton;
    ImageView ivRightButton;
    MaterialProgressBar baseProgress;
    View viewHeader, vShadowHeader;
    LinearLayout viewContent;

    /**
     * commitFragment passes this instance to replace, and getTagName also serves as the back-stack
     * name and the log tag.
     */
    public abstract BaseFragment getFragment();
    public abstract String getTagName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        myFragmentView = inflater.inflate(R.layout.fragment_base, container, false);
        initBaseFragment();
        return myFragmentView;
    }

    /**
     * Until these lookups run, every view field is null and calling any helper below throws
     * NullPointerException.
     */
    private void initBaseFragment() {
        rlHeader = myFragmentView.findViewById(R.id.base_rl_header);
        vShadowHeader = myFragmentView.findViewById(R.id.base_header_shadow);
        ivLeftButton = myFragmentView.findViewById(R.id.base_left_iv_button);
        ivRightButton = myFragmentView.findViewById(R.id.base_right_iv_button);
        tvTitle = myFragmentView.findViewById(R.id.base_tv_title);
        baseProgress = myFragmentView.findViewById(R.id.base_progress);
        viewContent = myFragmentView.findViewById(R.id.base_content);
        viewHeader = myFragmentView.findViewById(R.id.base_header);
    }

    /**
     * Adds to a LinearLayout, so calling this twice stacks both views rather than replacing the
     * first.
     */
    public View setViewContent(View view) {
        viewContent.addView(view);
        return myFragmentView;
    }

    public void setHeaderShadow(boolean isVisible) {
        if (isVisible)
            vShadowHeader.setVisibility(View.VISIBLE);
        else
            vShadowHeader.setVisibility(View.GONE);
    }

    /**
     * Any exception from getting or posting to the bus is swallowed, so a failed post does
     * nothing.
     */
    public void bus(BusActionEnum busActionEnum, boolean canClose) {
        try {
            G.getBus().post(new OttoToken(busActionEnum, canClose));
        } catch (Exception e) {
        }
    }

    public View getLeftButton() {
        return ivLeftButton;
    }

    public View getRightButton() {
        return ivRightButton;
    }

    public View getProgressBar(){
        return baseProgress;
    }

    public void setLeftIcon(int iconPath) {
        ivLeftButton.setImageResource(iconPath);
        ivLeftButton.setVisibility(View.VISIBLE);
    }

    public void setRightIcon(int iconPath) {
        ivRightButton.setImageResource(iconPath);
        ivRightButton.setVisibility(View.VISIBLE);
    }

    /**
     * Pops the top back-stack entry, which is the one commitFragment pushes, restoring the
     * fragment it replaced.
     */
    public void removeFragment(FragmentActivity activity) {
        activity.getSupportFragmentManager().popBackStack();
    }

    /**
     * replace drops whatever fragment currently sits in fragment_content, and addToBackStack lets
     * back navigation or removeFragment bring it back. An exception, such as IllegalStateException
     * from committing after state is saved, is logged and not rethrown.
     */
    public void commitFragment(FragmentActivity activity) {
        try {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_content, getFragment(), getTagName());
            transaction.addToBackStack(getTagName());
            transaction.commit();
        } catch (Exception e) {
            addLog("commitFragment : " + e.getMessage());
        }
    }

    /**
     * Hiding is done by the bus subscriber that handles KEYBOARD_HIDE, not by the passed activity.
     */
    public void keyboardHide(Activity activity) {
        G.getBus().post(new OttoToken(BusActionEnum.KEYBOARD_HIDE, null));
    }

    public void keyboardShow(Activity activity) {
        G.getBus().post(new OttoToken(BusActionEnum.KEYBOARD_SHOW, null));
    }

    /**
     * The keyboard is hidden before ADJUST_NOTHING is set so the layout stops resizing. The cast
     * requires an AppCompatActivity, otherwise it throws ClassCastException.
     */
    public void softInputNothing(Activity activity) {
        keyboardHide(activity);
        ((AppCompatActivity) activity).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    public void softInputResize(Activity activity) {
        ((AppCompatActivity) activity).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Same event as bus(NETWORK_ERROR, canClose), but here exceptions propagate to the caller.
     */
    public void baseShowNetworkError(boolean canClose) {
        G.getBus().post(new OttoToken(BusActionEnum.NETWORK_ERROR, canClose));
    }

    public void addLog(String strLog) {
        LogUtils.d(getTagName(), strLog);
    }

    public void hideHeader() {
        viewHeader.setVisibility(View.GONE);
    }

    public void showHeader() {
        viewHeader.setVisibility(View.VISIBLE);
    }

    /**
     * The view is made visible before the fade starts so the animation is actually seen.
     */
    public void showContent(View view) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    public void setTitleText(String strText) {
        tvTitle.setText(strText);
    }

    /**
     * White tint on the title and both icons keeps them readable on the colorButton background;
     * setLightHeaderTheme is the black-on-white counterpart.
     */
    public void setDarkHeaderTheme() {
        rlHeader.setBackgroundColor(getResources().getColor(R.color.colorButton));
        tvTitle.setTextColor(ContextCompat.getColor(G.context, R.color.colorWhite));
        ivLeftButton.setColorFilter(ContextCompat.getColor(G.context, R.color.colorWhite));
        ivRightButton.setColorFilter(ContextCompat.getColor(G.context, R.color.colorWhite));
    }

    public void setLightHeaderTheme() {
        rlHeader.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        tvTitle.setTextColor(ContextCompat.getColor(G.context, R.color.colorBlack));
        ivLeftButton.setColorFilter(ContextCompat.getColor(G.context, R.color.colorBlack));
        ivRightButton.setColorFilter(ContextCompat.getColor(G.context, R.color.colorBlack));
    }

    public void showProgress(){
        baseProgress.setVisibility(View.VISIBLE);
    }

    /**
     * GONE also frees the bar's layout space, unlike INVISIBLE.
     */
    public void hideProgress(){
        baseProgress.setVisibility(View.GONE);
    }
}
