/*
 * Shows the driver's message list under a dark header with a fixed Persian title and a visible
 * right-side button. onCreateView creates a MessagePresenter and each lifecycle step is forwarded
 * to it. The presenter calls back through the p-prefixed methods to show progress, a network
 * error, an empty notice or the filled list. Bus events reach answerAvailable only between
 * onResume and onPause, while this fragment is registered, and they go straight to the presenter.
 */
package ir.veldelor.driver.ui.fragments;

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
import ir.veldelor.driver.adapters.MessageAdapter;
import ir.veldelor.driver.api.models.MessageResponse;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.AppOperation;
import ir.veldelor.driver.ui.presenter.MessagePresenter;
import ir.veldelor.driver.utility.LogUtils;

public class MessageFragment extends BaseFragment implements MessagePresenter.MessageView, View.OnClickListener {

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @BindView(R.id.message_rv_list)
    RecyclerView recyclerView;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;

    private MessagePresenter presenter;

    @Override
    public String getTagName() {
        return getClass().getSimpleName();
    }

    /**
     * Binding uses the view returned by setViewContent, and it comes before the presenter is
     * created, because the presenter's callbacks use recyclerView and rlMessage as soon as it is
     * running.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_message, container, false);
        rootView = setViewContent(rootView);
        ButterKnife.bind(this, rootView);

        getLeftButton().setVisibility(View.GONE);
        getRightButton().setVisibility(View.VISIBLE);

        setTitleText("پیامها");
        showHeader();
        setDarkHeaderTheme();

        getRightButton().setOnClickListener(this);

        presenter = new MessagePresenter(this, getActivity());
        presenter.onCreate();
        return rootView;
    }

    /**
     * The bus is registered before presenter.onResume, so events posted while the presenter
     * resumes can already reach answerAvailable.
     */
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
        showProgress();
    }

    @Override
    public void pHideProgress() {
        hideProgress();
    }

    @Override
    public void pShowNetworkError(boolean showOverlay) {
        baseShowNetworkError(showOverlay);
    }

    /**
     * This is the only place the empty notice changes visibility; nothing in this fragment hides
     * it again.
     */
    @Override
    public void pShowEmptyMsg() {
        rlMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Each call builds a fresh LinearLayoutManager and MessageAdapter over the whole response,
     * replacing any earlier list. response.getResult() must be non-null, because its size is
     * logged first.
     */
    @Override
    public void pSetAdapter(MessageResponse response) {
        LogUtils.d("messageAdapter", "size = " + response.getResult().size());
        LogUtils.d("messageAdapter", "total = " + response.getTotal());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        MessageAdapter adapter = new MessageAdapter(getActivity(), response);
        recyclerView.setAdapter(adapter);
    }

    @Subscribe
    public void answerAvailable(OttoToken o) {
        presenter.answerAvailable(o);
    }

    /**
     * Only the right header button is handled: it posts AppOperation.back on the bus for a
     * subscriber to act on. Other ids fall through with no effect.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_right_iv_button:
                G.getBus().post(AppOperation.back);
                break;

        }
    }
}
