/*
 * Wraps each backend call of the driver app in an RxJava 1 subscription and passes the outcome to
 * an ApiResponseCallback, or, for two fire-and-forget calls, to HandleError. Every call goes
 * through a BusinessDelegate facade (login, driver or map) except the captcha fetch, which builds
 * its own Retrofit service. Every request is observed on the Android main thread, so onNext and
 * onError, and with them the callback, run on the UI thread. getDriverInfo and getLastTrip also
 * write into the shared G.DATA_FIELD store before calling back. sendTrafficState reads the driver
 * id that getDriverInfo stored there, so driver info must be loaded first.
 */
package ir.veldelor.driver.classes.http;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import ir.veldelor.driver.BuildConfig;
import ir.veldelor.driver.G;
import ir.veldelor.driver.api.ApiConstant;
import ir.veldelor.driver.api.BusinessDelegate;
import ir.veldelor.driver.api.ServiceFactory;
import ir.veldelor.driver.api.models.AsanPardakhtInfoResponse;
import ir.veldelor.driver.api.models.BankInfoSubmitBody;
import ir.veldelor.driver.api.models.BankTypeModel;
import ir.veldelor.driver.api.models.FetchResult;
import ir.veldelor.driver.api.models.IdNameResponse;
import ir.veldelor.driver.api.models.MakeRequestAsanPardakhtBody;
import ir.veldelor.driver.api.models.MessageResponse;
import ir.veldelor.driver.api.models.PayListModel;
import ir.veldelor.driver.api.models.ReportFinancialResponse;
import ir.veldelor.driver.api.models.ScoreResponse;
import ir.veldelor.driver.api.models.ServerPaymentSubmitResultWeb;
import ir.veldelor.driver.api.models.ServerResponse;
import ir.veldelor.driver.api.models.TransactionModelResponse;
import ir.veldelor.driver.api.models.TripReportResponse;
import ir.veldelor.driver.api.models.ViolationReportModel;
import ir.veldelor.driver.api.models.login.CaptchaField;
import ir.veldelor.driver.api.models.login.LoginActivateBody;
import ir.veldelor.driver.api.models.login.LoginActivationCodeBody;
import ir.veldelor.driver.api.models.login.LoginBodyModel;
import ir.veldelor.driver.api.models.login.LoginErrorResponse;
import ir.veldelor.driver.api.models.map.RoutingResponse;
import ir.veldelor.driver.api.models.trip.ChatItemModel;
import ir.veldelor.driver.api.models.trip.RateBodyModel;
import ir.veldelor.driver.api.models.trip.RateResponse;
import ir.veldelor.driver.api.models.trip.TripResponse;
import ir.veldelor.driver.api.models.user.DriverInfoModel;
import ir.veldelor.driver.api.services.SsoServices;
import ir.veldelor.driver.callback.ApiResponseCallback;
import ir.veldelor.driver.callback.OnHandleErrorCallback;
import ir.veldelor.driver.classes.enums.AppOperation;
import ir.veldelor.driver.classes.fields.TripStateField;
import ir.veldelor.driver.utility.AppPreferences;
import ir.veldelor.driver.utility.LogUtils;

import java.util.ArrayList;

import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The class holds no fields, so instances are interchangeable and each method call starts an
 * independent subscription. The Subscription returned by subscribe is never kept, so no method
 * here can cancel a request once it has started. Each Subscriber leaves onCompleted empty. A
 * callback therefore runs only when the Observable emits an item or an error, and an Observable
 * that completes without emitting invokes neither callback method.
 */
public class HandleHttpRequest {
    /**
     * Debug-level entry under the fixed tag "HandleHttpRequest" with a constant prefix, so all
     * debug output from this class shares one tag.
     */
    private void log(String body) {
        LogUtils.d("HandleHttpRequest", "HandleHttpRequest::::: " + body);
    }


    /**
     * Error-level counterpart of log, with the same tag and prefix. Callers pass only
     * e.getMessage(), so the stack trace never appears in these entries.
     */
    private void logError(String body) {
        LogUtils.e("HandleHttpRequest", "HandleHttpRequest::::: " + body);
    }

    /**
     * Sends the mobile login body through the login facade. No field of the returned
     * LoginErrorResponse is checked here, so the callback must tell an accepted login from a
     * rejected one.
     */
    public void signByMobile(LoginBodyModel requestBody, final ApiResponseCallback callback) {
        log("call signByMobile");
        BusinessDelegate.getLoginBI()
                .signMobile(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginErrorResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the message text is logged. The full Throwable still reaches
                        // receiveError, so the caller can inspect its type.
                        logError("call signByMobile::: onError > " + e.getMessage());
                        callback.receiveError(e);
                    }

                    @Override
                    public void onNext(LoginErrorResponse signMobileResponseModel) {
                        // A new Gson instance is built for each log line. The object is serialized
                        // only for logging, and the same instance is then passed on unchanged.
                        log("call signByMobile::: onNext > " + new Gson().toJson(signMobileResponseModel));
                        callback.receiveResult(signMobileResponseModel);
                    }
                });
    }

    /**
     * A new Retrofit service is built on every call against BuildConfig.CAPTCHA_BASE_URL. The response
     * body is ignored (Void). On success the caller receives a captcha address built from that
     * same base plus sso/captcha/ and rand, so rand must be the same value used in the request for
     * the address to match.
     */
    public void getSecurityCaptcha(final String rand, final ApiResponseCallback callback) {
        SsoServices.SsoApi service = ServiceFactory.createRetrofitService(G.context, SsoServices.SsoApi.class, BuildConfig.CAPTCHA_BASE_URL);
        // rand is sent as the query for the captcha request. The Void body means nothing from the
        // response is read, and only a successful emission matters.
        service.getSecurityCode(rand).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        logError("call getSecurityCaptcha::: onError > " + e.getMessage());
                        callback.receiveError(e);
                    }

                    @Override
                    public void onNext(Void response) {
                        log("call confirmCaptcha::: onNext - make >> " + BuildConfig.CAPTCHA_BASE_URL + "sso/captcha/" + rand);
                        // The callback receives a String address rather than a model object,
                        // unlike every other method here. The address is built locally, not taken
                        // from the response.
                        callback.receiveResult(BuildConfig.CAPTCHA_BASE_URL + "sso/captcha/" + rand);
                    }
                });
    }

    /**
     * Posts the user's captcha answer to the login facade. The LoginErrorResponse is forwarded
     * as-is, and both outcomes are logged, the success one as full JSON.
     */
    public void confirmCaptcha(final CaptchaField body, final ApiResponseCallback callback) {

        BusinessDelegate.getLoginBI()
                .verifyCaptcha(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginErrorResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        logError("call getCreditPriceType::: onError > " + e.getMessage());
                        callback.receiveError(e);
                    }

                    @Override
                    public void onNext(LoginErrorResponse captchaResponse) {
                        log("call confirmCaptcha::: onNext > " + new Gson().toJson(captchaResponse));
                        callback.receiveResult(captchaResponse);
                    }
                });
    }

    /**
     * Requests an activation code for the given body. Neither outcome is logged; the response or
     * the throwable goes straight to the callback.
     */
    public void postSmsRequestCode(LoginActivationCodeBody body, final ApiResponseCallback callback) {

        BusinessDelegate.getLoginBI()
                .postSmsRequestCode(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginErrorResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.receiveError(e);
                    }

                    @Override
                    public void onNext(LoginErrorResponse loginResponse) {
                        callback.receiveResult(loginResponse);
                    }
                });
    }

    /**
     * Calls the login facade's postSmsRequestCall with no arguments, so the request carries
     * nothing supplied by this method. The result is logged as JSON and forwarded unchanged.
     */
    public void postSmsRequestCall(final ApiResponseCallback callback) {
        log("call getCreditPriceType");
        BusinessDelegate.getLoginBI()
                .postSmsRequestCall()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginErrorResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        logError("call getCreditPriceType::: onError > " + e.getMessage());
                        callback.receiveError(e);
                    }

                    @Override
                    public void onNext(LoginErrorResponse loginResponse) {
                        log("call getCallCode::: onNext > " + new Gson().toJson(loginResponse));
                        callback.receiveResult(loginResponse);
                    }
                });
    }

    /**
     * Submits the activation body. Like the other login steps it hands over the raw
     * LoginErrorResponse, so the callback is where an accepted code is told apart from a rejected
     * one.
     */
    public void postSmsAcceptCode(LoginActivateBody requestBody, final ApiResponseCallback callback) {
        BusinessDelegate.getLoginBI()
                .postSmsAcceptCode(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginErrorResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        logError("call signActive::: onError > " + e.getMessage());
                        callback.receiveError(e);
                    }

                    @Override
                    public void onNext(LoginErrorResponse loginResponse) {
                        log("call signActive::: onNext > " + new Gson().toJson(loginResponse));
                        callback.receiveResult(loginResponse);
                    }
                });
    }

    /**
     * This method is static, unlike the others, so it needs no instance. It only forwards the
     * sign-out result and clears no local state such as the token or G.DATA_FIELD. Any local
     * cleanup after logout belongs to the callback.
     */
    public static void logout(final ApiResponseCallback callback) {
        BusinessDelegate.getLoginBI()
                .signOut()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginErrorResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.receiveError(e);
                    }

                    @Override
                    public void onNext(LoginErrorResponse loginResponse) {
                        callback.receiveResult(loginResponse);
                    }
                });
    }

    /**
     * Sends a string body built by the caller to the driver facade. Nothing here validates or
     * serializes it, and the ServerResponse is forwarded without logging.
     */
    public void uploadAppInfo(String body, final ApiResponseCallback callback) {

        BusinessDelegate.getDriverBI()
                .uploadAppInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ServerResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.receiveError(e);
                    }

                    @Override
                    public void onNext(ServerResponse serverResponse) {
                        callback.receiveResult(serverResponse);
                    }
                });
    }


    /**
     * Fetches the driver profile and its config. The request carries the driver id and three
     * last-update times taken from the cached profile, and the fresh profile is then spread across
     * shared state.
     */
    public void getDriverInfo(final ApiResponseCallback callback) {
        DriverInfoModel driverInfoModel = G.DATA_FIELD.getUserInfo();
        // These defaults are used when no profile is cached yet. The id and all three times are 0,
        // so a first call after a fresh start sends zeros.
        int driverId = 0;
        long lastTimeChat = 0;
        long lastTimeVio = 0;
        long lastTimeCancel = 0;
        // Only the cached model is null-checked. Its config is dereferenced directly, so a cached
        // profile with a null config throws here before any request is made.
        if (driverInfoModel != null) {
            driverId = driverInfoModel.getDriverId();
            lastTimeChat = driverInfoModel.getConfig().getTimeChat();
            lastTimeVio = driverInfoModel.getConfig().getTimeVio();
            lastTimeCancel = driverInfoModel.getConfig().getTimeCancel();
        }

        // The arguments go in the order driverId, violation time, chat time, cancel time, which
        // differs from the order they were read in. The final 0L is the same fixed value on every
        // call.
        BusinessDelegate.getDriverBI()
                .getDriverInformation(driverId, lastTimeVio, lastTimeChat, lastTimeCancel, 0L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DriverInfoModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.receiveError(e);
                    }

                    // The order matters. Shared state, the persisted copy, DRIVER_ID, the token,
                    // the suggest time and the location period are all updated before the
                    // callback, so the receiver sees the new values.
                    @Override
                    public void onNext(DriverInfoModel driverInfoModel) {
                        G.DATA_FIELD.setUserInfo(driverInfoModel);
                        AppPreferences.setUserInfo(driverInfoModel);
                        // The int id is stored as its decimal string, for example 1234 becomes
                        // "1234". It is overwritten on every successful fetch.
                        ApiConstant.DRIVER_ID = String.valueOf(driverInfoModel.getDriverId());
                        // Set to true on every successful fetch; nothing in this class ever resets
                        // it to false.
                        G.DATA_FIELD.setUpdateProfile(true);
                        G.DATA_FIELD.setToken(driverInfoModel.getToken());
                        G.DATA_FIELD.setTripResponseTime(driverInfoModel.getSuggestTime());
                        G.DATA_FIELD.setGeoAddTime(driverInfoModel.getGeoAddTime());
                        // Each of the three lists replaces the stored type only when the response
                        // includes it. A null list leaves the previously stored cancel, chat or
                        // violation types in place rather than clearing them. The violation list
                        // is stored through setRateType.
                        if (driverInfoModel.getConfig().getListCancel() != null) {
                            IdNameResponse cancelType = new IdNameResponse(driverInfoModel.getConfig().getListCancel());
                            G.DATA_FIELD.setCancelType(cancelType);
                        }
                        if (driverInfoModel.getConfig().getListChat() != null) {
                            IdNameResponse chatMessageType = new IdNameResponse(driverInfoModel.getConfig().getListChat());
                            G.DATA_FIELD.setChatMessageType(chatMessageType);
                        }
                        if (driverInfoModel.getConfig().getListVio() != null) {
                            IdNameResponse rateType = new IdNameResponse(driverInfoModel.getConfig().getListVio());
                            G.DATA_FIELD.setRateType(rateType);
                        }
                        // Runs last, after every write above, including the optional list updates.
                        callback.receiveResult(driverInfoModel);
                    }
                });
    }

    /**
     * Reads the driver id from G.DATA_FIELD at call time. If getUserInfo() returns null, a
     * NullPointerException is thrown on the caller's thread before any request starts, so a
     * successful getDriverInfo must come first. isActive is forwarded unchanged.
     */
    public void sendTrafficState(final boolean isActive, final ApiResponseCallback callback) {

        BusinessDelegate.getDriverBI()
                .setTrafficState(G.DATA_FIELD.getUserInfo().getDriverId(), isActive)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ServerResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.receiveError(e);
                    }

                    @Override
                    public void onNext(ServerResponse serverResponse) {
                        callback.receiveResult(serverResponse);
                    }
                });
    }

    /**
     * Reports the driver's location without a callback. A success is ignored, a lost connection is
     * dropped, and only a login-required error causes any reaction. lat, lon, bearing and the JSON
     * log string are forwarded unchanged.
     */
    public void sendDriverLocation(final double lat, final double lon, final int bearing, String jsonLogLoc) {

        BusinessDelegate.getDriverBI()
                .sendDriverLocation(lat, lon, bearing, jsonLogLoc)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ServerResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable and the overrides below are handed to HandleError. Only
                        // needLogin and onConnectionLost are customised here.
                        new HandleError(e, new OnHandleErrorCallback() {
                            @Override
                            public void needLogin() {
                                // The base needLogin runs first. AppOperation.login is then posted
                                // on the app bus, which is the only way this call with no callback
                                // signals the rest of the app.
                                super.needLogin();
                                G.getBus().post(AppOperation.login);
                            }

                            @Override
                            public void onConnectionLost() {

                            }
                        });
                    }

                    @Override
                    public void onNext(ServerResponse serverResponse) {

                    }
                });
    }

    /**
     * Sends the token to the driver facade's closeToken. Errors take the same HandleError path as
     * sendDriverLocation: a login-required error posts AppOperation.login and a connection loss is
     * ignored. No caller is told of either outcome.
     */
    public void closeToken(String token) {
        BusinessDelegate.getDriverBI()
                .closeToken(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ServerResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        new HandleError(e, new OnHandleErrorCallback() {
                            @Override
                            public void needLogin() {
                                super.needLogin();
                                G.getBus().post(AppOperation.login);
                            }

                            @Override
                            public void onConnectionLost() {

                            }
                        });

                    }

                    @Override
                    public void onNext(ServerResponse serverResponse) {
                        // The server message goes only to the debug log under the tag
                        // "closeToken"; nothing else is done with the response.
                        LogUtils.d("closeToken", serverResponse.getMessage());
                    }
                });
    }

    /**
     * Loads the driver's latest trip, with applySeen forwarded as given. On success it rebuilds
     * the trip-state flags, stores both the flags and the trip in G.DATA_FIELD, and then calls
     * back.
     */
    public void getLastTrip(boolean applySeen, final ApiResponseCallback callback) {

        BusinessDelegate.getDriverBI()
                .getLastTrip(applySeen)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TripResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.receiveError(e);
                    }

                    @Override
                    public void onNext(TripResponse tripResponse) {
                        // A fresh TripStateField is built on each call, so flags from an earlier
                        // trip never carry over. Any flag not set below keeps its default.
                        TripStateField tripStateField = new TripStateField();
                        tripStateField.setTripId(tripResponse.getTripId());
                        // Java's switch on a String throws NullPointerException for a null status.
                        // A status that matches no case leaves only the trip id set.
                        switch (tripResponse.getStatus()) {
                            // Any of these three in-progress statuses marks the trip as accepted.
                            case "TS_START":
                            case "TS_ACCEPT":
                            case "TS_ARRIVE":
                                tripStateField.setTripAccept(true);
                                break;
                            // A completed trip is flagged only while it is still unrated.
                            // TS_COMPLETE with isRated() true ends with no flag set, the same as
                            // an unknown status.
                            case "TS_COMPLETE":
                                if (!tripResponse.isRated())
                                    tripStateField.setTripComplete(true);
                                break;
                            // A canceled trip is always flagged as canceled. needShowCancel is
                            // added only when the cancel is unseen and did not come from the
                            // driver. For example, cancelSeen false and cancelFromDriver false
                            // gives both flags, while cancelFromDriver true gives only the
                            // canceled flag.
                            case "TS_CANCELED":
                                tripStateField.setTripCanceled(true);
                                if (!tripResponse.isCancelSeen() && !tripResponse.isCancelFromDriver())
                                    tripStateField.setNeedShowCancel(true);
                                break;
                        }
                        // The flags are stored before the trip. initNama runs on the response
                        // before it is stored and passed on, so G.DATA_FIELD and the callback hold
                        // the same prepared object.
                        G.DATA_FIELD.setTripStateField(tripStateField);
                        tripResponse.initNama();
                        G.DATA_FIELD.setTrip(tripResponse);
                        callback.receiveResult(tripResponse);
                    }
                });
    }

    /**
     * The trip id is narrowed from long to int before sending. Values outside the int range wrap,
     * for example 2147483648L becomes -2147483648.
     */
    public void getChatList(long tripId, final ApiResponseCallback callback) {
        log("call getCreditPriceType");
        // tripId is cast to int here. The FetchResult of chat items is forwarded unchanged, and
        // errors are not logged.
        BusinessDelegate.getDriverBI()
                .getChatList((int) tripId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FetchResult<ChatItemModel, String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.receiveError(e);
                    }

                    @Override
                    public void onNext(FetchResult<ChatItemModel, String> chatListResponse) {
                        callback.receiveResult(chatListResponse);
                    }
                });
    }


    /**
     * Asks the map facade for a route, sending the latitude and longitude of each point
     * separately, followed by the routes list as given. Both LatLng arguments are dereferenced, so
     * neither may be null. The routing result is logged as JSON and forwarded.
     */
    public void getRouteJbj(LatLng latLngFrom, LatLng latLngTo, ArrayList<LatLng> routes, final ApiResponseCallback callBack) {
        log("call getRouteJbj latLngFrom > " + latLngFrom + "  latLngTo > " + latLngTo);
        BusinessDelegate.getMapBI()
                .getRouteJbj(latLngFrom.latitude,
                        latLngFrom.longitude,
                        latLngTo.latitude,
                        latLngTo.longitude,
                        routes
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RoutingResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        logError("call loadRoutes::: onError> " + e.getMessage());
                        callBack.receiveError(e);
                    }

                    @Override
                    public void onNext(RoutingResponse routingResponse) {
                        log("call getRouteJbj onNext > " + new Gson().toJson(routingResponse));
                        callBack.receiveResult(routingResponse);
                    }
                });
    }


    /**
     * Submits a trip rating with a token supplied by the caller, not the one held in G.DATA_FIELD,
     * so the caller decides which token is sent. Both outcomes are logged, the success as full
     * JSON.
     */
    public void postRate(RateBodyModel rateBodyModel, String token, final ApiResponseCallback callback) {
        log("call postRate");
        BusinessDelegate.getDriverBI()
                .submitRate(rateBodyModel, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RateResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        logError("call postRate::: onError> " + e.getMessage());
                        callback.receiveError(e);
                    }

                    @Override
                    public void onNext(RateResponse rateResponse) {
                        log("call postRate onNext > " + new Gson().toJson(rateResponse));
                        callback.receiveResult(rateResponse);
                    }
                });
    }


    /**
     * Takes no input. The AsanPardakhtInfoResponse from the driver facade is forwarded unchanged,
     * and errors are not logged.
     */
    public void registerAsanPardakht(final ApiResponseCallback callback) {

        BusinessDelegate.getDriverBI()
                .registerAsanPardakht()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AsanPardakhtInfoResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.receiveError(e);
                    }

                    @Override
                    public void onNext(AsanPardakhtInfoResponse asanPardakhtInfoResponse) {
                        callback.receiveResult(asanPardakhtInfoResponse);
                    }
                });
    }

    /**
     * Sends the request body and forwards the response as-is. It returns the same type as
     * registerAsanPardakht and follows the same forwarding pattern.
     */
    public void getPaymentInfoAsanPardakht(MakeRequestAsanPardakhtBody makeRequestAsanPardakhtBody, final ApiResponseCallback callback) {

        BusinessDelegate.getDriverBI()
                .getPaymentInfoAsanPardakht(makeRequestAsanPardakhtBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AsanPardakhtInfoResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.receiveError(e);
                    }

                    @Override
                    public void onNext(AsanPardakhtInfoResponse asanPardakhtInfoResponse) {
                        callback.receiveResult(asanPardakhtInfoResponse);
                    }
                });
    }

    /**
     * driverId is a String here, while getDriverInfo reads it as an int; ApiConstant.DRIVER_ID
     * holds that string form. The list is forwarded unchecked, even when empty.
     */
    public void getReportViolation(String driverId, final ApiResponseCallback callback) {

        BusinessDelegate.getDriverBI()
                .getReportViolation(driverId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<ViolationReportModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.receiveError(e);
                    }

                    @Override
                    public void onNext(final ArrayList<ViolationReportModel> responses) {
                        callback.receiveResult(responses);
                    }
                });
    }

    /**
     * Arguments are passed in the order given, offset before max, as in getReportFinance and
     * getReportScore.
     */
    public void getMyTripList(String driverId, long fromTime, long toTime, int offset, int max, final ApiResponseCallback callback) {

        // fromTime and toTime are forwarded as given, with no check that fromTime comes before
        // toTime. The TripReportResponse is passed on untouched.
        BusinessDelegate.getDriverBI()
                .getMyTripList(driverId, fromTime, toTime, offset, max)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TripReportResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.receiveError(e);
                    }

                    @Override
                    public void onNext(final TripReportResponse responses) {
                        callback.receiveResult(responses);
                    }
                });
    }

    /**
     * Fetches one trip by its string id. It returns the same TripReportResponse type as
     * getMyTripList, and unlike getLastTrip it stores nothing in G.DATA_FIELD.
     */
    public void getTrip(String tripId, final ApiResponseCallback callback) {

        BusinessDelegate.getDriverBI()
                .getTrip(tripId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TripReportResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.receiveError(e);
                    }

                    @Override
                    public void onNext(final TripReportResponse responses) {

                        callback.receiveResult(responses);
                    }
                });
    }

    /**
     * Submits the bank details and forwards the ServerResponse as-is, without logging.
     */
    public void submitBankInfo(BankInfoSubmitBody body, final ApiResponseCallback callback) {

        BusinessDelegate.getDriverBI()
                .submitBankInfo(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ServerResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.receiveError(e);
                    }

                    @Override
                    public void onNext(final ServerResponse responses) {

                        callback.receiveResult(responses);
                    }
                });
    }

    /**
     * Takes no arguments. The TransactionModelResponse is forwarded unchanged to the callback.
     */
    public void getTransactionResult(final ApiResponseCallback callback) {

        BusinessDelegate.getDriverBI()
                .getTransactionResult()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TransactionModelResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.receiveError(e);
                    }

                    @Override
                    public void onNext(final TransactionModelResponse responses) {

                        callback.receiveResult(responses);
                    }
                });
    }

    /**
     * timestampType and driverId are strings, forwarded unchanged.
     */
    public void getReportFinance(String timestampType, int offset, int max, String driverId, final ApiResponseCallback callback) {

        // driverId comes last in this call, unlike getReportViolation and getMyTripList, where the
        // id comes first.
        BusinessDelegate.getDriverBI()
                .getReportFinance(timestampType, offset, max, driverId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReportFinancialResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.receiveError(e);
                    }

                    @Override
                    public void onNext(final ReportFinancialResponse responses) {

                        callback.receiveResult(responses);
                    }
                });
    }

    /**
     * Works like getReportFinance but sends no driver id. timestampType, offset and max are passed
     * in that order.
     */
    public void getReportScore(String timestampType, int offset, int max, final ApiResponseCallback callback) {

        BusinessDelegate.getDriverBI()
                .getReportScore(timestampType, offset, max)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ScoreResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.receiveError(e);
                    }

                    @Override
                    public void onNext(final ScoreResponse responses) {

                        callback.receiveResult(responses);
                    }
                });
    }

    /**
     * Reports a web payment by transaction id. The result type is ServerPaymentSubmitResultWeb,
     * the same one sendPaymentResult returns.
     */
    public void sendWebPaymentResult(String transactionId, final ApiResponseCallback callback) {

        BusinessDelegate.getDriverBI()
                .sendWebPaymentResult(transactionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ServerPaymentSubmitResultWeb>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.receiveError(e);
                    }

                    @Override
                    public void onNext(ServerPaymentSubmitResultWeb paymentResult) {
                        callback.receiveResult(paymentResult);
                    }
                });
    }

    /**
     * Uploads the payment result body along with bankId. The full server result is logged before
     * the callback.
     */
    public void sendPaymentResult(RequestBody requestFile, int bankId, final ApiResponseCallback callback) {
        log("call sendPaymentResult");
        BusinessDelegate.getDriverBI()
                .sendPaymentResult(requestFile, bankId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ServerPaymentSubmitResultWeb>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        logError("call sendPaymentResult::: onError> " + e.getMessage());
                        callback.receiveError(e);
                    }

                    @Override
                    public void onNext(ServerPaymentSubmitResultWeb paymentResult) {
                        log("call sendPaymentResult onNext > " + new Gson().toJson(paymentResult));
                        callback.receiveResult(paymentResult);
                    }
                });
    }

    /**
     * Requests a token, forwarding the close flag, position and bearing unchanged. The
     * ServerResponse goes to the callback and nothing is written to G.DATA_FIELD, unlike the token
     * stored by getDriverInfo.
     */
    public void getToken(boolean isClose, double lat, double lng, int bearing, final ApiResponseCallback callback) {

        BusinessDelegate.getDriverBI()
                .getToken(isClose, lat, lng, bearing)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ServerResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        logError("call sendPaymentResult::: onError> " + e.getMessage());
                        callback.receiveError(e);
                    }

                    @Override
                    public void onNext(ServerResponse serverResponse) {
                        callback.receiveResult(serverResponse);
                    }
                });
    }


    /**
     * notSeen is forwarded to the server as given.
     */
    public void getMessageCount(final String receiverId, final boolean notSeen, final ApiResponseCallback callback) {

        // receiverId is forwarded unchanged, and the MessageResponse is passed on without logging.
        BusinessDelegate.getDriverBI()
                .getMessageCount(receiverId, notSeen)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MessageResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.receiveError(e);
                    }

                    @Override
                    public void onNext(MessageResponse messageResponse) {
                        callback.receiveResult(messageResponse);
                    }
                });

    }

    /**
     * Takes no parameters, so the request names no particular message. The ServerResponse is
     * forwarded as-is.
     */
    public void setMessageSeen(final ApiResponseCallback callback) {

        BusinessDelegate.getDriverBI()
                .setMessageSeen()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ServerResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.receiveError(e);
                    }

                    @Override
                    public void onNext(ServerResponse responses) {

                        callback.receiveResult(responses);
                    }
                });

    }

    /**
     * Loads the bank types. The ArrayList is forwarded as received, including when it is empty.
     */
    public void getBankType(final ApiResponseCallback callback) {

        BusinessDelegate.getDriverBI()
                .getBankType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<BankTypeModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.receiveError(e);
                    }

                    @Override
                    public void onNext(ArrayList<BankTypeModel> bankTypeModelList) {
                        callback.receiveResult(bankTypeModelList);
                    }
                });
    }


    /**
     * Loads the pay list, using the same forwarding as getBankType but returning an ArrayList of
     * PayListModel; errors go to receiveError without logging.
     */
    public void getPayList(final ApiResponseCallback callback) {

        BusinessDelegate.getDriverBI()
                .getPayList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<PayListModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.receiveError(e);
                    }

                    @Override
                    public void onNext(ArrayList<PayListModel> results) {
                        callback.receiveResult(results);
                    }
                });
    }
}
