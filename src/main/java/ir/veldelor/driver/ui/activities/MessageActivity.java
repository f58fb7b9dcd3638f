/*
 * Shows a list of messages under a shared header, acting as the view side of a MessagePresenter.
 * The activity forwards its lifecycle calls (onCreate, onResume, onPause, onDestroy) and every
 * OttoToken it receives from the app bus to the presenter. The presenter answers through the
 * p-prefixed callbacks, which toggle the progress bar, show the empty notice or install the list
 * adapter. Bus registration lasts only from onResume to onPause, so events posted while the
 * activity is paused are not delivered here.
 */
package ir.veldelor.driver.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.adapters.MessageAdapter;
import ir.veldelor.driver.api.models.MessageResponse;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.BusActionEnum;
import ir.veldelor.driver.ui.presenter.MessagePresenter;
import ir.veldelor.driver.utility.LogUtils;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class MessageActivity extends AppCompatActivity implements
    MessagePresenter.MessageView, View.OnClickListener {

  @BindView(R.id.message_rv_list)
  RecyclerView recyclerView;
  @BindView(R.id.rl_message)
  RelativeLayout rlMessage;
  @BindView(R.id.base_rl_header)
  RelativeLayout rlHeader;
  @BindView(R.id.base_header_shadow)
  View vShadowHeader;
  @BindView(R.id.base_left_iv_button)
  ImageView ivLeftButton;
  @BindView(R.id.base_right_iv_button)
  ImageView ivRightButton;
  @BindView(R.id.base_tv_title)
  TextView tvTitle;
  @BindView(R.id.base_progress)
  MaterialProgressBar baseProgress;
  @BindView(R.id.base_header)
  View viewHeader;

  private MessagePresenter presenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_message);
    // Views are bound before the presenter is created, so presenter callbacks such as
    // pShowProgress find non-null fields.
    ButterKnife.bind(this);
    tvTitle.setText("پیامها");
    // Both header icons close the screen; see onClick.
    ivRightButton.setOnClickListener(this);
    ivLeftButton.setOnClickListener(this);

    presenter = new MessagePresenter(this, this);
    presenter.onCreate();
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Routes view inflation for this activity through ViewPump's interceptors.
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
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
    baseProgress.setVisibility(View.VISIBLE);
  }

  @Override
  public void pHideProgress() {
    baseProgress.setVisibility(View.GONE);
  }

  @Override
  public void pShowNetworkError(boolean canCancel) {
    // Reports the failure as a NETWORK_ERROR event on the app bus instead of showing anything
    // here; canCancel travels inside the token.
    G.getBus().post(new OttoToken(BusActionEnum.NETWORK_ERROR, canCancel));
  }

  @Override
  public void pShowEmptyMsg() {
    rlMessage.setVisibility(View.VISIBLE);
  }

  @Override
  public void pSetAdapter(MessageResponse result) {
    // Reconfigures the list and builds a new adapter on every call, so each response fully
    // replaces what was shown rather than adding to it.
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    LogUtils.d("devAdapter", "size = " + result.getResult().size());
    LogUtils.d("devAdapter", "total = " + result.getTotal());
    MessageAdapter adapter = new MessageAdapter(this, result);
    recyclerView.setAdapter(adapter);
  }

  @Subscribe
  public void answerAvailable(OttoToken event) {
    presenter.answerAvailable(event);
  }

  @Override
  public void onClick(View v) {
    // The left and right header buttons both finish the activity; any other view id is ignored.
    switch (v.getId()) {
      case R.id.base_left_iv_button:
      case R.id.base_right_iv_button:
        finish();
        break;
    }
  }
}
