/*
 * Collects a drawn signature and a typed name and sends them off to finish the trip. Submit is
 * enabled only through checkBtn, which reruns after name edits, at the end of strokes, after
 * clearing and when progress ends. Submitting hands the signature bitmap to ImageUtils as JPEG at
 * quality 100 and posts an MQTT_REQ_TRIP_FINISH bus token carrying the name; replies come back
 * over the bus and go to the SignaturePresenter while the fragment is resumed.
 */
package ir.veldelor.driver.ui.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kyanogen.signatureview.SignatureView;
import com.squareup.otto.Subscribe;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.BusActionEnum;
import ir.veldelor.driver.ui.presenter.SignaturePresenter;
import ir.veldelor.driver.utility.ImageUtils;
import ir.veldelor.driver.widgets.ChistaEditTextWithTitle;

public class SignatureFragment extends BaseFragment implements View.OnClickListener, SignaturePresenter.SignatureView {

    @BindView(R.id.signature_view)
    SignatureView signatureView;
    @BindView(R.id.rl_signature)
    View rlSignature;
    @BindView(R.id.tv_signature_refresh)
    View tvSignatureRefresh;
    @BindView(R.id.signature_et_name)
    ChistaEditTextWithTitle etName;
    SignaturePresenter presenter;
    /**
     * True from pShowProgress until pHideProgress; checkBtn keeps submit disabled while it is set.
     */
    boolean isProgress = false;

    @Override
    public String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_signature, container, false);
        // Binding uses the view returned by setViewContent, so the ids are looked up in that
        // returned view.
        view = setViewContent(view);
        ButterKnife.bind(this, view);
        getLeftButton().setVisibility(View.GONE);
        getRightButton().setVisibility(View.GONE);
        setTitleText("امضا تحویل مرسوله");
        showHeader();
        setLightHeaderTheme();
        initListener();
        // Sets the submit state before the driver has drawn or typed anything.
        checkBtn();

        presenter = new SignaturePresenter(this, getActivity());
        presenter.onCreate();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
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
        try {
            isProgress = true;
            disableBtn();
            showProgress();
        } catch (Exception ex) {}
    }

    @Override
    public void pHideProgress() {
        try {
            // Cleared before checkBtn runs; otherwise checkBtn would still see a request in
            // progress and leave submit disabled.
            isProgress = false;
            checkBtn();
            hideProgress();
        } catch (Exception ex) {}
    }

    /**
     * The enabled state and the background always change together, here and in disableBtn, so the
     * look tracks whether submit works.
     */
    private void enableBtn() {
        rlSignature.setEnabled(true);
        rlSignature.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_swipe));
    }

    private void disableBtn() {
        rlSignature.setEnabled(false);
        rlSignature.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_disable));
    }

    /**
     * Single rule for the submit state. It is re-evaluated on every name edit, at the end of each
     * stroke, after clearing, and when the progress is hidden; submit stays disabled while the
     * finish request is in progress.
     */
    private void checkBtn() {
        if (isProgress || signatureView.isBitmapEmpty() || TextUtils.isEmpty(etName.getEditText().getText())) {
            disableBtn();
        } else {
            enableBtn();
        }
    }

    private void initListener() {
        rlSignature.setOnClickListener(this);
        tvSignatureRefresh.setOnClickListener(this);
        etName.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkBtn();
            }
        });
        signatureView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the SignatureView still gets every event and keeps drawing; a
                // new stroke hides the keyboard through the bus, and the end of a stroke
                // re-evaluates submit.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        G.getBus().post(new OttoToken(BusActionEnum.KEYBOARD_HIDE, null));
                        break;
                    case MotionEvent.ACTION_UP:
                        checkBtn();
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void pShowNetworkError(boolean isTimeOut) {
        baseShowNetworkError(isTimeOut);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_signature:
                // Progress is shown first, which disables submit before the image is encoded and
                // the request is posted.
                pShowProgress();
                ImageUtils.getInstance().setImageBase64(signatureView.getSignatureBitmap(),
                        Bitmap.CompressFormat.JPEG,
                        100);
                G.getBus().post(new OttoToken(BusActionEnum.MQTT_REQ_TRIP_FINISH, etName.getText()));
                break;

            case R.id.tv_signature_refresh:
                signatureView.clearCanvas();
                // Rechecked here because clearing the canvas fires no touch event that would
                // otherwise trigger checkBtn.
                checkBtn();
                break;
        }
    }

    @Subscribe
    public void answerAvailable(OttoToken token) {
        presenter.answerAvailable(token);
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }
}
