/*
 * Shows the trip chat screen: a header with only the right button visible, a message list and an
 * input bar, all filled by a ChatPresenter through the ChatView callbacks. User actions go to the
 * presenter: sent text arrives from ChatInputView, and the right header button triggers its back
 * handling. OttoToken events posted on the shared bus reach the presenter only while the fragment
 * is resumed, because it registers in onResume and unregisters in onPause.
 */
package ir.veldelor.driver.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.adapters.NewChatAdapter;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.ui.presenter.ChatPresenter;
import ir.veldelor.driver.widgets.ChatInputView;

public class TripChatFragment extends BaseFragment implements ChatPresenter.ChatView, View.OnClickListener, ChatInputView.OnChatInputViewCallback {

    @BindView(R.id.ll_container)
    View llContainer;

    @BindView(R.id.chat_rv_items)
    RecyclerView rvItems;

    @BindView(R.id.chat_civ_input)
    ChatInputView civInput;

    @BindView(R.id.base_progress)
    View progressBar;


    ChatPresenter presenter;
    View mFragmentView;
    boolean isLock = false;

    @Override
    public String getTagName() {
        // Returns the tag given when the fragment was added; this is null if it was added without
        // one.
        return getTag();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // ButterKnife binds against the view returned by setViewContent, not the raw inflated
        // layout, and that same view is what onCreateView returns.
        mFragmentView = setViewContent(inflater.inflate(R.layout.fragment_trip_chat_new, container, false));
        ButterKnife.bind(this, mFragmentView);
        // The header is set up before the presenter is created, so the presenter's first callbacks
        // find the right button in place.
        getLeftButton().setVisibility(View.GONE);
        getRightButton().setVisibility(View.VISIBLE);
        setTitleText(getString(R.string.fragment_trip_chat));
        showHeader();

        // Text sent from the input bar arrives in onSend.
        civInput.setCallback(this);

        getRightButton().setOnClickListener(this);
        presenter = new ChatPresenter(this, getActivity());
        presenter.onCreate();
        return mFragmentView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause. Otto throws if the same object is
        // registered twice or unregistered while not registered.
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
        presenter.onDestroy();
        super.onDestroy();
    }


    @Override
    public void pSetViewVisibility(boolean isVisible) {
        // GONE removes the whole chat container from the layout rather than just hiding it.
        if (isVisible)
            llContainer.setVisibility(View.VISIBLE);
        else
            llContainer.setVisibility(View.GONE);
    }


    @Override
    public void pSetHeaderVisibility(boolean isVisible) {
        if (isVisible)
            showHeader();
        else
            hideHeader();
    }

    @Override
    public void pLoadData(NewChatAdapter adapter) {
        // Every call replaces both the layout manager and the adapter. Fixed size tells the
        // RecyclerView that changes to the items do not change its own size.
        rvItems.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvItems.setLayoutManager(layoutManager);

        rvItems.setAdapter(adapter);
    }

    @Override
    public void pShowNetworkError() {
        baseShowNetworkError(true);

    }

    @Override
    public void pScrollToEnd(int count) {
        // count is used directly as the adapter position to scroll to.
        rvItems.smoothScrollToPosition(count);
    }

    /**
     * Otto calls this for each OttoToken posted while the fragment is registered, and the token is
     * handed straight to the presenter.
     */
    @Subscribe
    public void answerAvailable(OttoToken ottoToken) {
        presenter.answerAvailable(ottoToken);
    }

    @Override
    public void onClick(View v) {
        // isLock is set on the first click and not cleared in this class, so any later click
        // returns here without action.
        if (isLock) return;
        isLock = true;
        int id = v.getId();
        if (id == R.id.base_right_iv_button)
            presenter.onBackPressed();

    }

    @Override
    public void onSend(String message) {
        presenter.onSendClicked(message);
    }

    @Override
    public void pShowProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void pHideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Lets the presenter choose whether the error can be cancelled, while the no-argument version
     * always passes true.
     */
    @Override
    public void pShowNetworkError(boolean canCancel) {
        baseShowNetworkError(canCancel);
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }
}
