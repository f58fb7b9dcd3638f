/*
 * Shows the driver's account transactions in a vertical list. onCreateView sets up the header with
 * a fixed title and a back button, then creates and starts the presenter. The presenter loads the
 * history and returns it through setAdapter. An empty result shows a message view instead of the
 * list. Bus events are forwarded to the presenter only between onResume and onPause.
 */
package ir.veldelor.driver.ui.fragments.nav;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.adapters.PaymentHistoryAdapter;
import ir.veldelor.driver.api.models.TransactionModelResponse;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.AppOperation;
import ir.veldelor.driver.ui.fragments.BaseFragment;
import ir.veldelor.driver.ui.presenter.nav.NavPaymentHistoryPresenter;

public class NavPaymentHistoryFragment extends BaseFragment implements View.OnClickListener, NavPaymentHistoryPresenter.NavPaymentHistoryView {

  @BindView(R.id.nav_rv_list)
  RecyclerView recyclerView;

  @BindView(R.id.rl_message)
  RelativeLayout rlMessage;

  NavPaymentHistoryPresenter presenter;
  @Override
  public String getTagName() {
    return this.getClass().getSimpleName();
  }

  @Override
  public BaseFragment getFragment() {
    return this;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View view = setViewContent(inflater.inflate(R.layout.fragment_nav_payment_history, container, false));
    ButterKnife.bind(this, view);
    getLeftButton().setVisibility(View.GONE);
    getRightButton().setVisibility(View.VISIBLE);
    setTitleText("گردش حساب");
    showHeader();
    setDarkHeaderTheme();
    getRightButton().setOnClickListener(this);

    presenter = new NavPaymentHistoryPresenter(this, getActivity());
    presenter.onCreate();
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Paired with the unregister in onPause, so only a resumed fragment receives answerAvailable
    // events.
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
    showProgress();
  }

  @Override
  public void pHideProgress() {
    hideProgress();
  }

  @Override
  public void pShowNetworkError(boolean cancelFragment) {
    baseShowNetworkError(cancelFragment);

  }


  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.base_right_iv_button)
      G.getBus().post(AppOperation.back);

  }

  @Subscribe
  public void answerAvailable(final OttoToken event) {
    presenter.answerAvailable(event);
  }

  @Override
  public void setAdapter(TransactionModelResponse response) {
    // A total of zero shows the message view and returns early, so the list never gets a layout
    // manager or an adapter.
    if (response.getTotal()==0){
      rlMessage.setVisibility(View.VISIBLE);
      return;
    }

    // Tells RecyclerView that item changes do not alter its own size, which spares a full layout
    // pass.
    recyclerView.setHasFixedSize(true);
    LinearLayoutManager llm = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(llm);
    // Each call builds a fresh layout manager and adapter from response.getResult(), replacing
    // whatever was shown before.
    final PaymentHistoryAdapter adapter = new PaymentHistoryAdapter(getActivity(),
            response.getResult());
    recyclerView.setAdapter(adapter);
  }
}
