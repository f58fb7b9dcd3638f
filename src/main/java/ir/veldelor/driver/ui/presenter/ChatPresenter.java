/*
 * Drives the trip chat screen: it shows the chat list held in G.DATA_FIELD, fetches that list over
 * HTTP, and reacts to bus events for sheet changes, back presses and incoming MQTT chat messages.
 * Opening waits for the bottom sheet to be expanded; once it is, the view is shown and the list is
 * fetched, merged with arrival and departure system entries, sorted by time and bound to a
 * NewChatAdapter. Sending and acknowledging messages go out as bus tokens rather than direct
 * calls, and each adapter load posts an acknowledgement.
 */
package ir.veldelor.driver.ui.presenter;

import android.content.Context;

import ir.veldelor.driver.G;
import ir.veldelor.driver.adapters.NewChatAdapter;
import ir.veldelor.driver.api.models.FetchResult;
import ir.veldelor.driver.api.models.trip.ChatItemModel;
import ir.veldelor.driver.api.models.trip.TripResponse;
import ir.veldelor.driver.callback.ApiResponseCallback;
import ir.veldelor.driver.callback.OnHandleErrorCallback;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.AppOperation;
import ir.veldelor.driver.classes.enums.AppStateEnum;
import ir.veldelor.driver.classes.enums.BottomSheetStateEnum;
import ir.veldelor.driver.classes.enums.BusActionEnum;
import ir.veldelor.driver.classes.enums.ChatItemEnum;
import ir.veldelor.driver.classes.http.HandleError;
import ir.veldelor.driver.classes.http.HandleHttpRequest;
import ir.veldelor.driver.ui.BasePresenter;
import ir.veldelor.driver.ui.BaseView;
import ir.veldelor.driver.utility.LogUtils;

import java.util.List;

public class ChatPresenter extends BasePresenter {
    ChatView                              view;
    NewChatAdapter                        adapter;
    private Context                       mContext;
    private boolean isResume  = false;
    private boolean                       isNetworkError = false;
    /**
     * Guards against overlapping chat fetches; it is set before the request and cleared in both
     * the result and error callbacks.
     */
    private boolean                       isWorking      = false;

    public ChatPresenter(ChatView view, Context mContext) {
        this.view = view;
        this.mContext = mContext;
    }

    @Override
    public void onBackPressed() {
        // In TRIP_INFO state the chat is hidden and a sheet collapse is requested; the resulting
        // SHEET_COLLAPSED event then posts the app-level back through answerAvailable.
        if (G.DATA_FIELD.getCurrentAppState() == AppStateEnum.TRIP_INFO) {
            view.pSetHeaderVisibility(false);
            view.pSetViewVisibility(false);
            G.getBus().post(new OttoToken(BusActionEnum.SHEET_COLLAPSE_ACCEPT, null));
        } else {
            G.getBus().post(AppOperation.back);
        }
    }

    @Override
    public void addLog(String method, String msg) {
        LogUtils.d(this.getClass().getSimpleName(), method + " ==> " + msg);
    }

    @Override
    public void onCreate() {

        // If the sheet is not yet expanded, only an expand is requested; initFragment runs later,
        // when SHEET_EXPANDED arrives in answerAvailable.
        if (G.DATA_FIELD.getSheetState() == BottomSheetStateEnum.STATE_EXPANDED) {
            initFragment();
        } else {
            G.getBus().post(new OttoToken(BusActionEnum.SHEET_EXPAND, null));
        }

    }

    @Override
    public void onResume() {
        isResume = true;
    }

    @Override
    public void onPause() {
        isResume = false;
    }

    private void initFragment() {
        view.pSetViewVisibility(true);
        apiGetChatList();
    }

    private void notifyList() {
        // Before the first load (an empty chat whose fetch is pending or failed) the list is
        // loaded here.
        if (adapter == null) loadData();
        adapter.notifyDataSetChanged();
        // Scrolls to the last item; with an empty list the position passed is -1.
        view.pScrollToEnd(adapter.getItemCount() - 1);
    }

    public void onSendClicked(String msg) {
        // Messages go out over MQTT, so without a live connection the send is refused with the
        // network error rather than kept for later.
        if (!G.DATA_FIELD.isConnectMqtt()) {
            view.pShowNetworkError();
        } else {
            String finalMsg = msg.trim();

            // Blank or whitespace-only input is dropped, e.g. "  " trims to "" and nothing is
            // posted.
            if (finalMsg.equals("")) return;

            // The message is handed to the MQTT side through the bus; the list is refreshed again
            // when MQTT_RES_CHAT or MQTT_RES_CHAT_ACK arrives.
            G.getBus().post(new OttoToken(BusActionEnum.MQTT_REQ_CHAT, finalMsg));
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

    private void loadData() {

        // A new adapter is built on each call and handed to the view, replacing any earlier one.
        adapter = new NewChatAdapter(mContext, G.DATA_FIELD.getChatList());

        view.pLoadData(adapter);

        // Every load acknowledges the shown messages by posting MQTT_REQ_CHAT_ACK.
        G.getBus().post(new OttoToken(BusActionEnum.MQTT_REQ_CHAT_ACK, null));
    }

    private void apiGetChatList() {
        // A cached list is shown at once, and a fresh fetch still follows unless one is already
        // running.
        if (!G.DATA_FIELD.getChatList().isEmpty()) {
            loadData();
        }

        if (isWorking) return;

        isWorking = true;
        isNetworkError = false;

        view.pShowProgress();
        new HandleHttpRequest().getChatList(G.DATA_FIELD.getTrip().getTripId(),
                new ApiResponseCallback() {
                    @Override
                    public void receiveResult(Object object) {
                        isWorking = false;
                        view.pHideProgress();
                        FetchResult model = (FetchResult) object;
                        // The server list replaces the cached one before the system entries are
                        // added to it.
                        G.DATA_FIELD.setChatList(model.getResult());
                        addSystemMessage();
                        loadData();
                    }

                    @Override
                    public void receiveError(Throwable throwable) {
                        isWorking = false;

                        view.pHideProgress();
                        new HandleError(throwable, new OnHandleErrorCallback() {
                            @Override
                            public void onConnectionLost() {
                                // Records that the failure was a lost connection, as opposed to a
                                // login problem.
                                isNetworkError = true;
                                view.pShowNetworkError();
                            }

                            @Override
                            public void needLogin() {
                                super.needLogin();
                                G.getBus().post(AppOperation.login);
                            }
                        });
                    }
                });
    }

    private void addSystemMessage() {
        List<ChatItemModel> chatList = G.DATA_FIELD.getChatList();
        TripResponse model = G.DATA_FIELD.getTrip();
        // A timestamp of zero or below means that trip step has not happened, so no system entry
        // is added for it.
        if (model.getTimeArrived() > 0) {
            ChatItemModel temp = new ChatItemModel(model.getTimeArrived(), 0,
                    "سفیر به مبدا رسید", 0, false);
            temp.setItemEnum(ChatItemEnum.SERVER);
            chatList.add(temp);
        }
        if (model.getTimeStarted() > 0) {
            ChatItemModel temp = new ChatItemModel(model.getTimeStarted(), 0,
                    "حرکت به سمت مقصد",
                    0, false);
            temp.setItemEnum(ChatItemEnum.SERVER);
            chatList.add(temp);
        }

        // Sort messages by creation time
        for (int j = 0; j < chatList.size(); j++) {
            // Bubble sort: each of n passes swaps out-of-order neighbours, giving ascending
            // createdTime while equal times keep their order. E.g. times 5, 4, 3 become 4, 3, 5
            // after the first pass and 3, 4, 5 after the second.
            for (int i = 0; i < chatList.size() - 1; i++) {
                if (chatList.get(i + 1).getCreatedTime() <
                        chatList.get(i).getCreatedTime()) {
                    ChatItemModel tempItem = chatList.get(i);
                    chatList.set(i, chatList.get(i + 1));
                    chatList.set(i + 1, tempItem);
                }
            }
        }
        G.DATA_FIELD.setChatList(chatList);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Routes bus tokens for this screen; any action not listed is ignored.
     */
    public void answerAvailable(OttoToken token) {
        switch (token.getAction()) {
            default:
                break;
            case BACK_PRESSED:
                onBackPressed();
                break;
            case SHEET_EXPANDED:
                initFragment();
                break;
            case SHEET_COLLAPSED:
                G.getBus().post(AppOperation.back);
                break;
            // No break here: an incoming chat message is acknowledged and then falls through to
            // refresh the list, the same as an ACK response.
            case MQTT_RES_CHAT:
                G.getBus().post(new OttoToken(BusActionEnum.MQTT_REQ_CHAT_ACK, null));
            case MQTT_RES_CHAT_ACK:
                notifyList();
                break;

        }
    }

    @Override
    public void onNetworkConnected() {

    }

    /**
     * Implemented by the chat screen; the presenter calls these to show or hide parts of the view,
     * bind the adapter, scroll and report network errors.
     */
    public interface ChatView extends BaseView {

        void pSetHeaderVisibility(boolean mode);

        void pSetViewVisibility(boolean mode);

        void pScrollToEnd(int position);

        void pLoadData(NewChatAdapter adapter);

        void pShowNetworkError();
    }

}
