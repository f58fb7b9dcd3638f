/*
 * Lets the driver raise their credit. The screen shows the current credit, the amounts supplied by
 * the presenter in a multi-state toggle, and up to two bank choices, then asks the presenter to
 * start a web payment. onCreateView creates a PaymentPresenter, which fills the screen through
 * initCredit and pSetBankTypeList. The amount to pay is always the selected pay-list value minus
 * presenter.amountRial, read directly from the presenter's fields. The two bank icons act as a
 * pair, and the pay button sends the enabled bank's id together with that amount.
 */
package ir.veldelor.driver.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.api.models.BankTypeModel;
import ir.veldelor.driver.api.models.PayListModel;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.AppOperation;
import ir.veldelor.driver.ui.presenter.PaymentPresenter;
import ir.veldelor.driver.utility.Utils;
import ir.veldelor.driver.utility.ViewUtils;
import ir.veldelor.driver.widgets.ChistaBankIcon;

import java.util.ArrayList;

import org.honorato.multistatetogglebutton.MultiStateToggleButton;
import org.honorato.multistatetogglebutton.ToggleButton;

public class PaymentFragment extends BaseFragment implements View.OnClickListener, PaymentPresenter.PaymentView {


    @BindView(R.id.rl_payment)
    View rlPayment;
    @BindView(R.id.payment_tv_amount_pay)
    TextView tvAmountPay;
    @BindView(R.id.mstb_payment)
    MultiStateToggleButton mstbPayment;
    @BindView(R.id.cbi_payment_second)
    ChistaBankIcon cbiSecond;
    @BindView(R.id.cbi_payment_first)
    ChistaBankIcon cbiFirst;

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @BindView(R.id.payment_tv_title)
    TextView tvAmountTitle;

    PaymentPresenter presenter;

    @Override
    public String getTagName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_payment, container, false);
        rootView = setViewContent(rootView);
        ButterKnife.bind(this, rootView);

        getLeftButton().setVisibility(View.VISIBLE);
        getRightButton().setVisibility(View.GONE);

        setTitleText("افزایش اعتبار");
        showHeader();
        setDarkHeaderTheme();

        getLeftButton().setOnClickListener(this);
        rlPayment.setOnClickListener(this);
        cbiFirst.setOnClickListener(this);
        cbiSecond.setOnClickListener(this);

        presenter = new PaymentPresenter(this, getActivity());
        presenter.onCreate();
        return rootView;
    }

    /**
     * When the global G.DATA_FIELD reports a successful payment, resuming posts loadInfo and then
     * back on the bus. Subscribers elsewhere react to those operations instead of this screen
     * staying open.
     */
    @Override
    public void onResume() {
        super.onResume();
        G.getBus().register(this);
        presenter.onResume();
        if (G.DATA_FIELD.isPaymentSuccess()) {
            G.getBus().post(AppOperation.loadInfo);
            G.getBus().post(AppOperation.back);
        }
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


    /**
     * Disables the pay button and gives it the disabled background while work runs. Any exception
     * in these steps is swallowed, and then showProgress is skipped as well.
     */
    @Override
    public void pShowProgress() {
        try {
            rlPayment.setEnabled(false);
            rlPayment.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_disable));
            showProgress();
        } catch (Exception ignored) {
        }
    }

    /**
     * Reverses pShowProgress, enabling the button and restoring the bg_swipe background.
     * Exceptions are swallowed the same way.
     */
    @Override
    public void pHideProgress() {
        try {
            rlPayment.setEnabled(true);
            rlPayment.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_swipe));
            hideProgress();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void pShowNetworkError(boolean showOverlay) {
        baseShowNetworkError(showOverlay);
    }

    /**
     * The sign is chosen separately and the magnitude is formatted from Math.abs, so the sign is
     * written after the number. For -5000 the separator receives 5000 and "-" follows it. Zero
     * gets a blank in place of a sign.
     */
    @Override
    public void initCredit(int amount) {
        String sign = "";
        if (amount < 0)
            sign = "-";
        else if (amount > 0)
            sign = "+";
        else
            sign = " ";

        String creditText = String.format(" %s %s تومان", Utils.getCurrencySeprated(Math.abs(amount)), sign);
        tvAmountTitle.setText("اعتبار فعلی شما " + creditText + " است، برای افزایش اعتبار خود یکی از مبالغ زیر را تعیین و مابه التفاوت آن را پرداخت نمایید.");
    }

    @Override
    public void pSetBankTypeList(ArrayList<BankTypeModel> bankTypeList, ArrayList<PayListModel> payList) {
        // Only the first two bank types are shown
        for (int i = 0; i < bankTypeList.size(); i++) {

            BankTypeModel model = bankTypeList.get(i);
            // Only the first bank is marked enabled here, which makes it the default choice in
            // setupPayment. The second bank is shown, but its enable state is left as it was.
            if (i == 0) {
                cbiFirst.setEnable(true);
                cbiFirst.setModel(model);
                cbiFirst.setVisibility(View.VISIBLE);
            } else  {
                cbiSecond.setModel(model);
                cbiSecond.setVisibility(View.VISIBLE);
            }

            // The loop stops after index 1, so entries past the second are ignored. With a single
            // bank type, cbiSecond keeps the visibility its layout gives it.
            if (i==1)
                break;
        }

        ArrayList<String> list = new ArrayList<>();
        boolean[] selected = new boolean[payList.size()];
        for (int i = 0; i < payList.size(); i++) {
            list.add(payList.get(i).getName());
        }
        // The last pay-list entry is preselected, which requires payList to hold at least one
        // entry.
        selected[payList.size() - 1] = true;

        mstbPayment.setElements(list, selected);
        // Each toggle change recomputes the amount label and reapplies the typeface. The lines
        // after the listener do the same once for the initial selection.
        mstbPayment.setOnValueChangedListener(new ToggleButton.OnValueChangedListener() {
            @Override
            public void onValueChanged(int position) {
                String amountText = Utils.getCurrencySeprated(Math.abs(calcAmount(position)));
                tvAmountPay.setText(amountText + " تومان");
                ViewUtils.setTypeFace(mstbPayment);
            }
        });
        String amountText = Utils.getCurrencySeprated(Math.abs(calcAmount(mstbPayment.getValue())));
        tvAmountPay.setText(amountText + " تومان");
        ViewUtils.setTypeFace(mstbPayment);
    }

    /**
     * Prefers the first bank icon when both report enabled. If neither is enabled, nothing is sent
     * to the presenter.
     */
    private void setupPayment() {
        BankTypeModel model = null;
        if (cbiFirst.isEnable())
            model = cbiFirst.getModel();
        else if (cbiSecond.isEnable())
            model = cbiSecond.getModel();

        if (model==null)
            return;

        // Unlike the displayed label, this amount is not made absolute, so it is negative whenever
        // amountRial exceeds the selected value.
        presenter.setupWebPayIntent(model.getId(), calcAmount(mstbPayment.getValue()));
    }

    /**
     * Example: a selected entry worth 50000 with amountRial 20000 gives 30000. With amountRial
     * 60000 it gives -10000, which the label formats from 10000.
     */
    private int calcAmount(int selectedValue) {
        int amount = presenter.payList.get(selectedValue).getValue();
        amount = amount - presenter.amountRial;
        return amount;
    }

    /**
     * Views other than bank icons are ignored, so onClick can pass every clicked view here. After
     * a click on a bank icon, that icon is enabled and the other one is disabled.
     */
    private void setupEnabledBankIcon(View enableBankIcon) {
        if (enableBankIcon instanceof ChistaBankIcon) {
            ((ChistaBankIcon)enableBankIcon).setEnable(true);
            switch (enableBankIcon.getId()) {
                case R.id.cbi_payment_first:
                    cbiSecond.setEnable(false);
                    break;
                case R.id.cbi_payment_second:
                    cbiFirst.setEnable(false);
                    break;

            }
        }

    }


    /**
     * Bank-icon clicks are handled entirely by setupEnabledBankIcon. The switch then acts only on
     * the header back button and the pay button.
     */
    @Override
    public void onClick(View view) {
        setupEnabledBankIcon(view);
        switch (view.getId()) {
            case R.id.base_left_iv_button:
                G.getBus().post(AppOperation.back);
                break;
            case R.id.rl_payment:
                setupPayment();
                break;


        }
    }

    @Subscribe
    public void answerAvailable(OttoToken o) {
        presenter.answerAvailable(o);
    }


}
