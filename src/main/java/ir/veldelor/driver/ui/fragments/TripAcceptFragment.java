/*
 * Shows the driver's screen for an accepted trip: passenger name, rating, photo, fare text, call
 * and chat entry points, a swipe control, a cancel dialog and an SMS fallback panel. A
 * TripAcceptPresenter drives the screen through the p-prefixed view callbacks. Clicks go either to
 * the presenter or onto the shared Otto bus from G. The fragment listens on the bus only between
 * onResume and onPause, and passes each OttoToken it receives back to the presenter. Trip state is
 * held in G.DATA_FIELD, which both the cancel dialog and the SMS flow read and change. The SMS
 * path sends a Base64 message through SmsManager and moves the local trip status forward when the
 * delivery report arrives.
 */
package ir.veldelor.driver.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.otto.Subscribe;
import com.wang.avi.AVLoadingIndicatorView;

import ir.veldelor.driver.G;
import ir.veldelor.driver.R;
import ir.veldelor.driver.api.models.IdNameModel;
import ir.veldelor.driver.api.models.IdNameResponse;
import ir.veldelor.driver.api.models.trip.TripCanceled;
import ir.veldelor.driver.api.models.trip.TripResponse;
import ir.veldelor.driver.callback.OnResultCallback;
import ir.veldelor.driver.callback.SwipeButtonCallBack;
import ir.veldelor.driver.classes.OttoToken;
import ir.veldelor.driver.classes.enums.AppOperation;
import ir.veldelor.driver.classes.enums.BusActionEnum;
import ir.veldelor.driver.classes.enums.SwipeButtonEnum;
import ir.veldelor.driver.classes.enums.TripStatusEnum;
import ir.veldelor.driver.ui.presenter.TripAcceptPresenter;
import ir.veldelor.driver.utility.Utils;
import ir.veldelor.driver.utility.ViewUtils;
import ir.veldelor.driver.widgets.ChistaMaterialProgressBar;
import ir.veldelor.driver.widgets.ChistaSwipeButton;

import java.util.ArrayList;

/**
 * Serves as the presenter's view and as the one click listener for all six views wired in
 * onCreateView; ids not handled in onClick are ignored.
 */
public class TripAcceptFragment extends BaseFragment implements TripAcceptPresenter.TripAcceptView, View.OnClickListener {

    /**
     * Returned by getTagName.
     */
    private final String FRAGMENT_TAG = "TripAcceptFragment";
    View mFragmentView;
    TripAcceptPresenter mPresenter;

    private EditText etDescription;
    /**
     * cancelTypeList and radioButtonList are parallel: row i of the cancel dialog has its model at
     * index i of the first list and its radio image at index i of the second. Both are rebuilt
     * each time the dialog opens.
     */
    ArrayList<IdNameModel> cancelTypeList = new ArrayList<>();
    ArrayList<ImageView> radioButtonList = new ArrayList<>();
    /**
     * -1 means no cancel reason is chosen; the confirm button does nothing while it holds -1, and
     * every dismissal of the dialog puts it back to -1.
     */
    int selectedCancelType = -1;
    private TripCanceled tripCanceled;
    /**
     * True while an SMS is in flight; it blocks a second send and is cleared by success, by fail,
     * or by a delivery report that has no extras.
     */
    private boolean isSendSms = false;
    /**
     * Receivers for the most recent SMS, kept so they can be unregistered before the next send and
     * in onDestroy.
     */
    private BroadcastReceiver smsSentReceiver, smsDeliveredReceiver;

    @BindView(R.id.fragment_accept_content)
    View viewContent;
    @BindView(R.id.fragment_swipe_button)
    ChistaSwipeButton swipeButton;
    @BindView(R.id.fragment_accept_fab_location)
    FloatingActionButton fabLocation;
    @BindView(R.id.fragment_accept_tv_passenger_rate)
    TextView tvPassengerRateAccepted;
    @BindView(R.id.fragment_accept_tv_price)
    TextView tvPriceAccepted;
    @BindView(R.id.fragment_accept_iv_passenger)
    ImageView ivPassengerImage;

    @BindView(R.id.fragment_accept_rl_accept_sms)
    View viewSendSms;
    @BindView(R.id.fragment_accept_chat_rl_count)
    RelativeLayout rlNewChat;
    @BindView(R.id.fragment_accept_rl_chat)
    RelativeLayout rlChatAccepted;
    @BindView(R.id.progress_bar)
    ChistaMaterialProgressBar vProgressBar;
    @BindView(R.id.fragment_accept_rl_call_passenger)
    RelativeLayout rlCallAccepted;
    @BindView(R.id.fragment_accept_iv_menu)
    View viewMenu;
    @BindView(R.id.fragment_accept_iv_cancel)
    View viewCancel;
    @BindView(R.id.fragment_accept_tv_refresh)
    TextView tvRefreshAccepted;
    @BindView(R.id.fragment_accept_tv_info)
    TextView tvTripInfoAccepted;
    @BindView(R.id.fragment_accept_tv_passenger_name)
    TextView tvPassengerName;
    @BindView(R.id.ll_chat_enable)
    LinearLayout llChatEnable;
    @BindView(R.id.ll_call_enable)
    LinearLayout llCallEnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mFragmentView = inflater.inflate(R.layout.fragment_trip_accept, container, false);
        // Binding must follow the inflate and come before the listeners below, because the bound
        // fields are null until then.
        ButterKnife.bind(this, mFragmentView);

        rlChatAccepted.setOnClickListener(this);
        rlCallAccepted.setOnClickListener(this);
        tvTripInfoAccepted.setOnClickListener(this);
        viewCancel.setOnClickListener(this);
        viewMenu.setOnClickListener(this);
        fabLocation.setOnClickListener(this);

        // The presenter is built only after binding, so any p-callback it makes reaches views that
        // already exist.
        mPresenter = new TripAcceptPresenter(this, getActivity());
        mPresenter.onCreate();
        return mFragmentView;
    }

    @Override
    public void onResume() {
        addLog("onResume");
        super.onResume();
        // Paired with the unregister in onPause, so answerAvailable receives bus tokens only while
        // the fragment is resumed.
        G.getBus().register(this);
        mPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        addLog("onPause");
        G.getBus().unregister(this);
        mPresenter.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receivers of any SMS still pending, so they don't outlive the fragment.
        unregisterSmsReceivers();
        mPresenter.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // Chat and trip info are posted on the bus as AppOperation values, not routed through the
        // presenter.
        switch (v.getId()) {

            case R.id.fragment_accept_iv_cancel:
                showDialogTripCancel();
                break;

            case R.id.fragment_accept_iv_menu:
                mPresenter.openMenu();
                break;

            case R.id.fragment_accept_rl_chat:
                G.getBus().post(AppOperation.tripChat);
                break;

            case R.id.fragment_accept_rl_call_passenger:
                mPresenter.callClicked();
                break;

            case R.id.fragment_accept_fab_location:
                mPresenter.fabGpsClicked();
                break;

            case R.id.fragment_accept_tv_info:
                G.getBus().post(AppOperation.tripInfo);
                break;
        }
    }

    @Override
    public void pInitSwipe(String strCenterText) {
        swipeButton.setCenterText(strCenterText);
        // Only a completed accept swipe has an effect, calling mPresenter.doAccept; the reject
        // callback is empty.
        swipeButton.initSwipe(SwipeButtonEnum.ACCEPT, true, new SwipeButtonCallBack() {
            @Override
            public void accept() {
                mPresenter.doAccept();
            }

            @Override
            public void reject() {

            }
        });
    }

    @Override
    public void pShowNetworkError(boolean canClose) {
        baseShowNetworkError(canClose);
    }

    @Override
    public void pShowMessage(String msg) {
        ViewUtils viewUtils = new ViewUtils();
        // Shows the message in an alert with a fixed title; both callbacks are empty, so closing
        // the alert triggers nothing.
        viewUtils.showDialogAlarm(getActivity(), "خطا", msg, new OnResultCallback() {
            @Override
            public void onAccept() {

            }

            @Override
            public void onReject() {

            }
        });
    }

    @Override
    public void pShowProgress() {

    }

    @Override
    public void pHideProgress() {

    }

    @Override
    public void pSetViewVisibility(boolean isVisible) {
        viewContent.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void pShowGpsAlert() {
        ViewUtils.alertGPSAccess(getActivity(), true, false);
    }

    @Override
    public void pFabLocationVisibility(boolean isVisible) {

    }

    @Override
    public void pChatReceive(boolean isVisible) {
        // Shows or hides the new-chat badge on the chat button.
        rlNewChat.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void pLoadData(TripResponse trip) {

        // A null or empty name falls back to a fixed placeholder label.
        String strName = trip.getName() == null ||  trip.getName().equals("") ? "مسافر بدون نام" : trip.getName();
        tvPassengerName.setText(strName);
        tvPassengerRateAccepted.setText(String.valueOf(trip.getRate()));

        // Cash trips show the fare in black with where to collect it; other trips show a fixed red
        // notice instead of an amount.
        if (trip.isCache()) {
            tvPriceAccepted.setTextColor(getActivity().getResources().getColor(R.color.black));
            String payIn = " ";
            if (trip.getPayInDest() != null)
                payIn = (trip.getPayInDest().getValue().equals("true")) ? " در مقصد " : " در مبدا ";
            // The text is the separated fare, then the currency word, then the payIn phrase, then
            // a closing phrase.
            tvPriceAccepted.setText(Utils.getCurrencySeprated(trip.getFareCacheOnTrip()) + " تومان" + payIn + "دریافت کنید ");

        } else {
            tvPriceAccepted.setTextColor(getActivity().getResources().getColor(R.color.red_A400));
            tvPriceAccepted.setText("هزینه دریافت نکنید");
        }

        ViewUtils.loadImage(getActivity(), trip.getImg(), ivPassengerImage, R.drawable.ic_profile);

        // Reads the status from G.DATA_FIELD, not from the trip passed in; the cancel button is
        // hidden once the trip is in TS_START.
        if (G.DATA_FIELD.getTripStatus() == TripStatusEnum.TS_START) {
            viewCancel.setVisibility(View.GONE);
        } else {
            viewCancel.setVisibility(View.VISIBLE);
        }

        // TextUtils.isEmpty is true for null as well as "", so a trip with no mobile gets a
        // disabled call button dimmed to 30% opacity.
        if (!TextUtils.isEmpty(trip.getMobile())) {
            rlCallAccepted.setEnabled(true);
            rlCallAccepted.setAlpha(1f);
        }else {
            rlCallAccepted.setEnabled(false);
            rlCallAccepted.setAlpha(0.3f);
        }
    }

    @Override
    public void pShareEnable(boolean isVisible) {

    }

    @Override
    public void pShareTrip(String strShare) {

    }

    @Override
    public void pCallPhone(String strMobile) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strMobile)));
    }

    @Override
    public void pSendSmsVisibility(boolean isVisible) {

        // true hands off to showSendSms, which hides the main content; false shows the content
        // again and hides the SMS panel.
        if (isVisible) {
            showSendSms();

        } else {
            viewSendSms.setVisibility(View.GONE);
            viewContent.setVisibility(View.VISIBLE);
        }
    }

    Dialog dialogCancelTrip;

    /**
     * Builds a new full-screen cancel dialog on each call, with one selectable row per cancel type
     * from G.DATA_FIELD.
     */
    public void showDialogTripCancel() {

        // Fresh lists make row indexes start again at 0, matching the ivId values captured below.
        cancelTypeList = new ArrayList<>();
        radioButtonList = new ArrayList<>();

        dialogCancelTrip = new Dialog(getActivity());
        dialogCancelTrip.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogCancelTrip.setCancelable(true);
        Window window = dialogCancelTrip.getWindow();
        // The transparent window background leaves only the layout's own background visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogCancelTrip.setContentView(R.layout.layout_trip_cancel);

        // Copies the window attributes and widens them to fill the screen; they are applied only
        // after show(), at the end of this method.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialogCancelTrip.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        RelativeLayout btnReject = dialogCancelTrip.findViewById(R.id.rl_accept_cancel_trip);
        final LinearLayout llCancelReasons = dialogCancelTrip.findViewById(R.id.ll_cancel_reason_box);
        ImageView imgCancelDialog = dialogCancelTrip.findViewById(R.id.ic_close_cancel_trip);

        etDescription = dialogCancelTrip.findViewById(R.id.et_description);
        final ScrollView cancelScrollview = dialogCancelTrip.findViewById(R.id.scrollview);
        etDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a 300 ms delay the scroll view is moved to its bottom edge, so the
                // description field stays in view.
                cancelScrollview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cancelScrollview.scrollTo(0, cancelScrollview.getBottom());
                    }
                }, 300);
            }
        });

        imgCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCancelTrip.dismiss();
            }
        });

        // An empty result adds no rows, so selectedCancelType stays -1 and the confirm button does
        // nothing.
        IdNameResponse data = G.DATA_FIELD.getCancelType();
        if (data.getResult().size() > 0) {
            cancelTypeList.addAll(data.getResult());

            for (int i = 0; i < data.getResult().size(); i++) {

                final IdNameModel cancelType = data.getResult().get(i);
                LayoutInflater service = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View vi = service.inflate(R.layout.row_cancel_type, null);

                final ImageView ivRadioButton = vi.findViewById(R.id.iv_chat_item);
                RelativeLayout rlText = vi.findViewById(R.id.rl_chat_item);
                TextView tvText = vi.findViewById(R.id.tv_chat_item);

                tvText.setText(cancelType.getName());
                radioButtonList.add(ivRadioButton);

                // The index of this row's radio image, captured per row: 0 for the first row, 1
                // for the second, and so on.
                final int ivId = radioButtonList.size() - 1;

                rlText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //clear others
                        for (int j = 0; j < cancelTypeList.size(); j++) {
                            radioButtonList.get(j).setBackgroundResource(R.drawable.chat_ic_radio_blank);
                        }

                        radioButtonList.get(ivId).setBackgroundResource(R.drawable.chat_ic_radio_fill);

                        // Stores the cancel type's id from the model, not the row index.
                        selectedCancelType = cancelType.getId();
                    }
                });

                llCancelReasons.addView(vi);
            }
        }

        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection is checked first, so with no MQTT link the dialog closes and
                // shows the network error even when a reason is selected.
                if (!G.DATA_FIELD.isConnectMqtt()) {
                    dialogCancelTrip.dismiss();
                    baseShowNetworkError(true);
                    return;
                }

                // With no reason chosen the tap is ignored and the dialog stays open.
                if (selectedCancelType == -1) {
                    return;
                }

                // The chat list is cleared before the cancel request goes out.
                G.DATA_FIELD.setChatList(new ArrayList<>());

                // The request is built on confirm, so it carries the description as typed.
                tripCanceled = new TripCanceled(G.DATA_FIELD.getTrip(), selectedCancelType, etDescription.getText() + "");
                // The request goes out as a bus token; the dialog closes at once without waiting
                // for a reply.
                G.getBus().post(new OttoToken(BusActionEnum.MQTT_REQ_CANCEL_TRIP, tripCanceled));
                dialogCancelTrip.dismiss();
            }
        });

        dialogCancelTrip.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Runs on every way of closing the dialog (close icon, confirm, back key), so the
                // next dialog always starts with nothing selected.
                selectedCancelType = -1;
            }
        });

        dialogCancelTrip.show();
        dialogCancelTrip.getWindow().setAttributes(lp);

    }

    /**
     * Labels for the SMS button; each names the step the next SMS will report.
     */
    private static final String stringArrive = "به مبدا رسیدم";
    private static final String stringStart = "به سمت مقصد حرکت کردم";
    private static final String stringComplete = "به مقصد رسیدم";
    private static final String stringCompleted = "پایان سفر";
    private static final String stringSmsLoading = "در حال ارسال پیام";
    /**
     * Static and not final, so it is shared by all instances. It holds the label shown before the
     * latest send, so fail can restore it.
     */
    private static String stringSendSmsState = "در حال ارسال پیام";

    /**
     * Shows the SMS panel in place of the main content and sets its single button for the next
     * trip step.
     */
    private void showSendSms() {

        // The close control is set up only when the panel is not yet visible. Closing hides the
        // panel, then asks the presenter to rebuild the fragment and fetch the last trip state.
        if (viewSendSms.getVisibility() != View.VISIBLE) {

            final RelativeLayout rlClose = mFragmentView.findViewById(R.id.rl_close);
            rlClose.setVisibility(View.VISIBLE);
            rlClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pSendSmsVisibility(false);
                    mPresenter.initFragment();
                    mPresenter.handlerGetLastTripState();
                }
            });
            final LinearLayout llButton = mFragmentView.findViewById(R.id.ll_network_button);
            llButton.setVisibility(View.VISIBLE);
        }

        // Runs on every call, so the label always tracks the current status.
        final LinearLayout llButton = mFragmentView.findViewById(R.id.ll_network_button);
        final TextView tvButton = mFragmentView.findViewById(R.id.tv_button_access_network);
        final AVLoadingIndicatorView loadingSmsSend = mFragmentView.findViewById(R.id.loader_send_sms);
        loadingSmsSend.setVisibility(View.GONE);

        llButton.setVisibility(View.VISIBLE);
        // The button hides once the trip is complete, either by status or by SMS. Example: status
        // TS_ACCEPT shows stringArrive. A status outside the four cases leaves the previous text.
        if (!G.DATA_FIELD.isTripCompleteBySms()) {

            switch (G.DATA_FIELD.getTripStatus()) {
                case TS_ARRIVE:
                    tvButton.setText(stringStart);
                    break;
                case TS_ACCEPT:
                    tvButton.setText(stringArrive);
                    break;
                case TS_START:
                    tvButton.setText(stringComplete);
                    break;
                case TS_COMPLETE:
                    llButton.setVisibility(View.GONE);
                    break;
            }
        } else {
            llButton.setVisibility(View.GONE);
        }

        // A new listener replaces the previous one on each call, so only one handler is active.
        llButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A trip already completed by SMS accepts no further sends.
                if (G.DATA_FIELD.isTripCompleteBySms()) {
                    return;
                }

                // Without SEND_SMS the tap only asks for the permission, with request code 1; the
                // user must tap again after granting it.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.SEND_SMS}, 1);

                } else {

                    if (isSendSms)
                        return;

                    // Saves the current label so fail can put it back; the copy is skipped when
                    // the label already equals the saved one.
                    if (!tvButton.getText().toString().equals(stringSendSmsState))
                        stringSendSmsState = tvButton.getText().toString();

                    tvButton.setText(stringSmsLoading);
                    loadingSmsSend.setVisibility(View.VISIBLE);

                    // status code carried in the SMS for the next trip step
                    int code = 0;
                    switch (G.DATA_FIELD.getTripStatus()) {

                        case TS_ARRIVE:
                            code = TripStatusEnum.TS_START.getValue();
                            break;
                        case TS_ACCEPT:
                            code = TripStatusEnum.TS_ARRIVE.getValue();
                            break;
                        case TS_START:
                            code = TripStatusEnum.TS_COMPLETE.getValue();
                            break;
                    }


                    SmsSender listener = new SmsSender() {
                        @Override
                        public void success(int stateCode) {

                            // A null status means there is no trip to advance, so the report is
                            // dropped; isSendSms is left set in this case.
                            if (G.DATA_FIELD.getTripStatus() == null) {
                                return;
                            }
                            addLog("sms => onSuccess");
                            isSendSms = false;
                            loadingSmsSend.setVisibility(View.INVISIBLE);

                            switch (G.DATA_FIELD.getTripStatus()) {

                                case TS_ARRIVE:
                                    addLog("sms::: state: call arrive" + stateCode);
                                    // Example: in TS_ARRIVE, a delivered TS_START code sets the
                                    // trip status to the name "TS_START", sets time to 1 and
                                    // changes the label to stringComplete.
                                    if (stateCode == TripStatusEnum.TS_START.getValue()) {
                                        G.DATA_FIELD.getTrip().setStatus(TripStatusEnum.TS_START.name());
                                        G.DATA_FIELD.getTrip().setTime(1);
                                        tvButton.setText(stringComplete);
                                    }
                                    break;
                                case TS_ACCEPT:
                                    addLog("sms::: state: call accept" + stateCode);
                                    if (stateCode == TripStatusEnum.TS_ARRIVE.getValue()) {
                                        G.DATA_FIELD.getTrip().setStatus(TripStatusEnum.TS_ARRIVE.name());
                                        G.DATA_FIELD.getTrip().setTime(1);
                                        tvButton.setText(stringStart);
                                    }
                                    break;
                                case TS_START:
                                    addLog("sms::: state: call start" + stateCode);
                                    // Completing by SMS hides the button and sets the flag checked
                                    // at the top of the click handler, so no further SMS can be
                                    // sent.
                                    if (stateCode == TripStatusEnum.TS_COMPLETE.getValue()) {
                                        llButton.setVisibility(View.GONE);
                                        G.DATA_FIELD.setTripCompleteBySms(true);
                                        G.DATA_FIELD.getTrip().setTime(1);
                                    }
                                    break;
                            }
                        }

                        @Override
                        public void fail(String strError) {
                            addLog("sms => onFail");
                            isSendSms = false;
                            tvButton.setText(stringSendSmsState);
                            loadingSmsSend.setVisibility(View.INVISIBLE);
                            pShowMessage(strError);
                        }
                    };

                    // The flag is set just before sending; every failure path inside sendSms goes
                    // through fail, which clears it again.
                    isSendSms = true;
                    sendSms(G.DATA_FIELD.getTrip().getTripId(), code, listener);
                }
            }
        });

        // The SMS panel and the main content are shown one at a time. pSendSmsVisibility(false)
        // reverses this.
        viewSendSms.setVisibility(View.VISIBLE);
        viewContent.setVisibility(View.GONE);
    }

    /**
     * Sends "<driver mobile>+<trip id>+<code>" as UTF-8, Base64-encoded, and reports the outcome
     * through lisSender. For example, trip id 42 gives "<mobile>+42+<code>" before encoding.
     */
    private void sendSms(final int id, final int code, final SmsSender lisSender) {

        try {
            final String sms = G.DATA_FIELD.getUserInfo().getMobile() + "+" + id + "+" + code;

            final String encodedSms = Base64.encodeToString(sms.getBytes("UTF-8"), Base64.DEFAULT);
            // The broadcast actions include the plain message text, so these filters match only
            // the reports for this exact message.
            final String SENT = "SMS_SENT_" + sms;
            final String DELIVERED = "SMS_DELIVERED_" + sms;

            Intent sentIntent = new Intent(SENT);
            sentIntent.setPackage(getActivity().getPackageName());
            // The status code is used as the PendingIntent request code. The delivered intent also
            // carries it as the "jid" extra, which the delivered receiver passes to success.
            PendingIntent sentPI = PendingIntent.getBroadcast(getContext(), code, sentIntent, PendingIntent.FLAG_IMMUTABLE);
            Intent intent = new Intent(DELIVERED);
            intent.setPackage(getActivity().getPackageName());
            intent.putExtra("jid", code);
            PendingIntent deliveredPI = PendingIntent.getBroadcast(getContext(), code, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            // Only one SMS is pending at a time, so the receivers of the last one are let go.
            unregisterSmsReceivers();
            //---when the SMS has been sent---
            getActivity().registerReceiver(smsSentReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context arg0, Intent arg1) {
                    // The sent report only signals failures; RESULT_OK is just logged, and success
                    // waits for the delivery report. Result codes not listed are ignored.
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            addLog("sms => isSend");
                            break;
                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                            lisSender.fail("پیام ارسال نشد");
                            break;
                        case SmsManager.RESULT_ERROR_NO_SERVICE:
                            lisSender.fail("شبکه تلفن همراه در دسترس نمی باشد");
                            break;
                        case SmsManager.RESULT_ERROR_NULL_PDU:
                            lisSender.fail("پیام ارسال نشد");
                            break;
                        case SmsManager.RESULT_ERROR_RADIO_OFF:
                            lisSender.fail("پیام ارسال نشد");
                            break;
                    }
                }
            }, new IntentFilter(SENT), Context.RECEIVER_NOT_EXPORTED);

            //---when the SMS has been delivered---
            getActivity().registerReceiver(smsDeliveredReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context arg0, Intent arg1) {
                    // A delivered report with extras passes its "jid" to success. Without extras
                    // it only clears the in-flight flag and leaves the loading label in place.
                    // RESULT_CANCELED goes to fail.
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:

                            Bundle bundle = arg1.getExtras();
                            if (bundle != null) {

                                addLog("sms => isDelivered");
                                int smsCode = bundle.getInt("jid");
                                lisSender.success(smsCode);

                            } else {
                                isSendSms = false;
                            }

                            break;
                        case Activity.RESULT_CANCELED:
                            lisSender.fail("پیام تحویل داده نشد");
                            break;
                    }
                }
            }, new IntentFilter(DELIVERED), Context.RECEIVER_NOT_EXPORTED);


            SmsManager smsManager = SmsManager.getDefault();
            // Sends one text to the hard-coded number with both pending intents attached, so the
            // two receivers above get the sent and delivered reports.
            smsManager.sendTextMessage("10006155", null, encodedSms, sentPI, deliveredPI);
            smsManager.divideMessage(encodedSms);

        } catch (Exception ex) {
            // Any exception while building, registering or sending ends in a generic fail message,
            // which also clears isSendSms.
            lisSender.fail("پیام ارسال نشد");
        }
    }

    /**
     * Skips a receiver that is null, then nulls both fields, so calling it twice in a row
     * unregisters nothing the second time.
     */
    private void unregisterSmsReceivers() {
        if (smsSentReceiver != null)
            getActivity().unregisterReceiver(smsSentReceiver);
        if (smsDeliveredReceiver != null)
            getActivity().unregisterReceiver(smsDeliveredReceiver);
        smsSentReceiver = null;
        smsDeliveredReceiver = null;
    }

    /**
     * success gets the status code echoed back by the delivery report; fail gets a user-facing
     * message to display.
     */
    private interface SmsSender {
        void success(int stateCode);

        void fail(String strError);
    }

    @Subscribe
    public void answerAvailable(OttoToken token) {
        // Otto delivers every OttoToken posted while the fragment is registered, including the
        // cancel request this fragment posts itself, and each one goes to the presenter.
        mPresenter.answerAvailable(token);
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public String getTagName() {
        return FRAGMENT_TAG;
    }
}
