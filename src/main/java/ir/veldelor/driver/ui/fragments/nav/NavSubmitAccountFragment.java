/*
 * Shows a form where the driver enters an account owner's name and a 24-character sheba number,
 * and sends them through NavSubmitAccountPresenter. onCreateView binds the views, sets up the
 * header, creates the presenter and then attaches text watchers. Each edit re-runs checkCanChange,
 * which sets canSubmitInfo and recolours the submit button. A submit tap is validated and then
 * passed to the presenter, which reports back through the view callbacks: loadData fills the form,
 * pShowProgress and pHideProgress toggle a lock against repeat taps, and onSuccessAccountInfo
 * leaves the screen. The fragment is on the event bus only between onResume and onPause, so
 * answerAvailable relays OttoToken events to the presenter only while it is resumed.
 */
package ir.veldelor.driver.ui.fragments.nav;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.AppOperation;
import ir.veldelor.driver.ui.fragments.BaseFragment;
import ir.veldelor.driver.ui.presenter.nav.NavSubmitAccountPresenter;
import ir.veldelor.driver.utility.ViewUtils;
import ir.veldelor.driver.widgets.ChistaEditTextBackEvent;

import java.lang.reflect.Field;

public class NavSubmitAccountFragment extends BaseFragment implements View.OnClickListener, NavSubmitAccountPresenter.NavSubmitAccountView {

    @BindView(R.id.nav_submit_account_et_name)
    ChistaEditTextBackEvent etName;
    @BindView(R.id.nav_submit_account_et_sheba)
    ChistaEditTextBackEvent etSheba;
    @BindView(R.id.nav_submit_account_rl_submit)
    RelativeLayout rlSubmit;
    @BindView(R.id.scrollview)
    ScrollView scrollview;

    /**
     * Created in onCreateView, and every lifecycle callback below forwards to it, so those
     * callbacks assume onCreateView has already run.
     */
    NavSubmitAccountPresenter presenter;

    /**
     * Written only by checkCanChange, and read by submitAccountInfo as its first gate.
     */
    boolean canSubmitInfo = false;
    /**
     * True from pShowProgress until pHideProgress, and submitAccountInfo ignores taps while it is
     * set, so a request already in flight is not sent a second time.
     */
    boolean isLockLayout = false;


    @Override
    public String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = setViewContent(inflater.inflate(R.layout.fragment_nav_submit_account, container, false));
        // Binding has to come before the header, listener and watcher setup below, because all of
        // those use the bound fields.
        ButterKnife.bind(this, view);

        getLeftButton().setVisibility(View.GONE);
        getRightButton().setVisibility(View.VISIBLE);
        setTitleText(getString(R.string.submit_account));
        showHeader();
        setDarkHeaderTheme();

        getRightButton().setOnClickListener(this);
        rlSubmit.setOnClickListener(this);

        // The presenter is built only after binding, so any callback it makes into this view, such
        // as loadData, finds etName and etSheba already set.
        presenter = new NavSubmitAccountPresenter(this, getActivity());
        presenter.onCreate();

        // The watchers are added after presenter.onCreate, so text written by loadData during that
        // call does not go through checkCanChange, while text set later does.
        initTextChange();


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps bus events from arriving while the
        // fragment is not resumed.
        G.getBus().register(this);
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        G.getBus().unregister(this);
        presenter.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void pShowProgress() {
        // The lock is set before the progress UI appears, so no tap made during a request gets
        // past submitAccountInfo.
        isLockLayout = true;
        showProgress();
    }

    @Override
    public void pHideProgress() {
        isLockLayout = false;
        hideProgress();
    }

    @Override
    public void pShowNetworkError(boolean canCancel) {
        baseShowNetworkError(canCancel);
    }

    @Override
    public void loadData(String accountOwner, String shebaNumber) {
        // Once the watchers exist, each setText fires checkCanChange, so the button colour and
        // canSubmitInfo follow the loaded values.
        etSheba.setText(shebaNumber);
        etName.setText(accountOwner);
    }

    @Override
    public void onSuccessAccountInfo() {
        ViewUtils.showMessage("اطلاعات با موفقیت ثبت شد", getActivity());
        // Posts the same back signal as the header's right button, so the screen closes after a
        // successful save.
        G.getBus().post(AppOperation.back);
    }


    /**
     * Both watchers act only in afterTextChanged, so the submit state is recomputed after every
     * change to either field.
     */
    private void initTextChange() {
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkCanChange();

            }
        });


        etSheba.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkCanChange();

            }
        });

        // Set a custom cursor drawable through the private TextView field
        try {
            // Reaches a private TextView field by reflection to set the cursor drawable. Any
            // exception, such as the field being absent on the running platform, is swallowed, and
            // the fields then keep their default cursor.
            Field cursorField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorField.setAccessible(true);
            cursorField.set(etName,R.drawable.color_curser_swipe);
            cursorField.set(etSheba,R.drawable.color_curser_swipe);

        } catch (Exception ignore) {

        }
    }


    /**
     * Enables submit only when the name is longer than 3 characters and the sheba is exactly 24
     * characters. A 4-character name with a 24-character sheba enables it, while a sheba of 23 or
     * 25 characters disables it.
     */
    private void checkCanChange() {
        if (!etName.getText().equals("") && etName.getText().length() > 3 && !etSheba.getText().equals("") && etSheba.getText().length() == 24) {
            rlSubmit.setBackgroundColor(getResources().getColor(R.color.colorButton));
            canSubmitInfo = true;
        } else {
            rlSubmit.setBackgroundColor(getResources().getColor(R.color.colorSwipeLoading));
            canSubmitInfo = false;
        }

    }

    private void submitAccountInfo() {
        // Both gates return silently, with no error shown: first when the field rules in
        // checkCanChange are unmet, then while a request is running.
        if (!canSubmitInfo) return;

        if (isLockLayout) return;

        boolean hasErr = false;

        if (etName.getText().toString().equals("")) {
            etName.setError("نام صاحب حساب را وارد نمایید");
            hasErr = true;
        }

        if (etSheba.getText().equals("")) {
            etSheba.setError("شماره شبا وارد نشده است");
            hasErr = true;
        }

        // Only a shortfall is flagged here, because any length other than 24 has already been
        // stopped by the canSubmitInfo gate.
        if (etSheba.getText().length() < 24) {
            etSheba.setError("شماره شبا را کامل وارد نمایید");
            hasErr = true;
        }


        // When any field error is set, no request is sent and the field errors stay visible for
        // the user to correct.
        if (hasErr) {
            isLockLayout = false;
            return;
        }

        presenter.submitAccountInfo(etName.getText().toString(), etSheba.getText().toString());
    }

    @Override
    public void onClick(View v) {
        // The right header button leaves without saving, while the submit layout runs the
        // validated submit.
        switch (v.getId()) {
            case R.id.base_right_iv_button:
                G.getBus().post(AppOperation.back);
                break;
            case R.id.nav_submit_account_rl_submit:
                submitAccountInfo();
                break;
        }
    }

    /**
     * Otto delivers this only while the fragment is registered, which is between onResume and
     * onPause.
     */
    @Subscribe
    public void answerAvailable(OttoToken event) {
        presenter.answerAvailable(event);
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }
}
