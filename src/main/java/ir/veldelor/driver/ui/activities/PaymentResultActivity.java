/*
 * Shows the outcome of a payment as a receipt: amount, reference code, date, note, result text and
 * a success or failure icon. The result arrives one of two ways. If the launching intent carries a
 * data URI, its transactionId query parameter is sent to the server and the reply is shown when it
 * arrives. Otherwise a JSON string in the intent extras is parsed with Gson and shown at once. If
 * the transactionId submission loses the connection, a flag is set and the submission is repeated
 * when a connection event arrives on the app bus, which is only listened to between onResume and
 * onPause.
 */
package ir.veldelor.driver.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.api.ApiConstant;
import ir.veldelor.driver.api.models.ServerPaymentSubmitResultWeb;
import ir.veldelor.driver.callback.ApiResponseCallback;
import ir.veldelor.driver.callback.OnHandleErrorCallback;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.AppOperation;
import ir.veldelor.driver.classes.http.HandleError;
import ir.veldelor.driver.classes.http.HandleHttpRequest;

public class PaymentResultActivity extends FragmentActivity implements View.OnClickListener {

  boolean isLockLayout = false;

  @BindView(R.id.payment_result_rl_close)
  View rlClose;

  @BindView(R.id.pay_factor_img_success)
  View ivSuccess;

  @BindView(R.id.pay_factor_img_fail)
  View ivFail;

  @BindView(R.id.pay_factor_code)
  TextView tvFactorCode;

  @BindView(R.id.pay_factor_date)
  TextView tvFactorDate;

  @BindView(R.id.pay_factor_description)
  TextView tvFactorDescription;

  @BindView(R.id.pay_factor_price)
  TextView tvFactorAmount;

  @BindView(R.id.pay_factor_message)
  TextView tvFactorMessage;

  ServerPaymentSubmitResultWeb resultServer;
  private String transactionId;

  /**
   * Set when submitting the web payment result lost the connection, so it is retried on reconnect.
   */
  private boolean apiError = false;

  /**
   * Whether the result arrived through a web payment callback URI rather than intent extras.
   */
  boolean isPayFromWeb;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_payment_result);

    ButterKnife.bind(this);

    rlClose.setOnClickListener(this);

    Bundle b = getIntent().getExtras();

    // The data URI takes precedence: an intent with both a URI and extras is treated as a web
    // payment and the extras are ignored. With neither, no fields are filled.
    if (getIntent().getData() != null) {
      isPayFromWeb = true;
      initConfirmWebPayment();
    } else {
      if (b != null) {
        isPayFromWeb = false;

        String resultJson = b.getString(ApiConstant.BUNDLE_PAYMENT_KEY);

        resultServer = new Gson().fromJson(resultJson, ServerPaymentSubmitResultWeb.class);

        loadData();
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    G.getBus().register(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    G.getBus().unregister(this);
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.payment_result_rl_close:
        finish();
        break;
    }
  }

  private void initConfirmWebPayment() {
//step 1
    transactionId = getIntent().getData().getQueryParameter("transactionId");

//step 2
    submitWebResult(transactionId);
  }

  private void setLockLayout(boolean shouldLock) {
    this.isLockLayout = shouldLock;
  }

  private void submitWebResult(final String transactionId) {
    setLockLayout(true);
    new HandleHttpRequest().sendWebPaymentResult(transactionId, new ApiResponseCallback() {
      @Override
      public void receiveResult(Object object) {

        // A successful reply clears any earlier connection-loss flag, so later connection events
        // do not resubmit.
        PaymentResultActivity.this.apiError = false;

        resultServer = (ServerPaymentSubmitResultWeb) object;
        loadData();
      }

      @Override
      public void receiveError(Throwable e) {
        new HandleError(e, new OnHandleErrorCallback() {
          @Override
          public void onConnectionLost() {
            // Only a lost connection marks the request for retry; login and other errors are
            // reported once and not repeated.
            apiError = true;
          }

          @Override
          public void needLogin() {
            super.needLogin();

            G.getBus().post(AppOperation.login);
          }

          @Override
          public void onBadError(String e) {
            super.onBadError(e);
            // Appending an empty string turns a null message into the text null instead of
            // failing.
            Toast.makeText(G.context, e + "", Toast.LENGTH_LONG).show();
          }
        });
      }
    });
  }

  private void loadData() {

    tvFactorAmount.setText(resultServer.getAmountTomanStr());

    tvFactorCode.setText(resultServer.getReferenceId());

    tvFactorDate.setText(resultServer.getCreatedTimeFa() + "");

    tvFactorDescription.setText(resultServer.getNoteVeldelor());

    tvFactorMessage.setText(resultServer.getResultStr());

    // Stores the outcome in the shared G.DATA_FIELD so code outside this activity can read it.
    G.DATA_FIELD.setPaymentSuccess(resultServer.isSuccess());

    // Exactly one of the two icons is made visible; the other keeps whatever visibility the layout
    // gives it.
    if (resultServer.isSuccess()) {
      //success
      ivSuccess.setVisibility(View.VISIBLE);
    } else {
      ivFail.setVisibility(View.VISIBLE);
    }
  }

  @Subscribe
  public void answerAvailable(OttoToken event) {
    switch (event.getAction()) {

      // Either of these connection events triggers the retry, but only if the last submission
      // ended in a lost connection; transactionId is kept from the URI for this purpose.
      case NETWORK_CONNECTED:
      case MQTT_RES_CONNECT:
        if (apiError) {
          submitWebResult(transactionId);
        }
        break;
    }
  }

}
