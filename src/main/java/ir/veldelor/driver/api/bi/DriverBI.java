package ir.veldelor.driver.api.bi;

import com.google.gson.JsonObject;

import ir.veldelor.driver.api.models.AsanPardakhtInfoResponse;
import ir.veldelor.driver.api.models.BankInfoSubmitBody;
import ir.veldelor.driver.api.models.BankTypeModel;
import ir.veldelor.driver.api.models.FetchResult;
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
import ir.veldelor.driver.api.models.mqtt.SocketResponse;
import ir.veldelor.driver.api.models.trip.ChatItemModel;
import ir.veldelor.driver.api.models.trip.RateBodyModel;
import ir.veldelor.driver.api.models.trip.RateResponse;
import ir.veldelor.driver.api.models.trip.TripResponse;
import ir.veldelor.driver.api.models.user.DriverInfoModel;

import java.util.ArrayList;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Each call returns an Observable; results and errors arrive through subscription.
 */
public interface DriverBI {

    Observable<ServerResponse> setTrafficState(int driverId, boolean state);

    Observable<ServerResponse> getToken(boolean isClose, double lat, double lon, int bear);

    Observable<TransactionModelResponse> getTransactionResult();

    Observable<SocketResponse> sendTripState(JsonObject object);

    Observable<ServerResponse> sendDriverLocation(double latitude, double longitude, int bearing, String log);

    Observable<TripReportResponse> getTrip(String tripId);

    /**
     * tripId selects the trip whose chat is fetched.
     */
    Observable<FetchResult<ChatItemModel, String>> getChatList(int tripId);

    /**
     * timeFrom and timeTo are long values bounding the list; offset and max page through it.
     */
    Observable<TripReportResponse> getMyTripList(String driverId, long timeFrom, long timeTo, int offset, int max);

    Observable<TripResponse> getLastTrip(boolean isSeen);

    Observable<ServerResponse> closeToken(String token);

    Observable<RateResponse> submitRate(RateBodyModel rate, String tripId);

    Observable<ServerResponse> uploadAppInfo(String info);

    Observable<ServerResponse> setMessageSeen();

    Observable<MessageResponse> getMessageCount(String receiverId, boolean notSeen);

    /**
     * Takes the driver id and the times of the violation, chat, cancel and message lists the app
     * holds.
     */
    Observable<DriverInfoModel> getDriverInformation(int driverId, long timeVio,
                                                     long timeChat,long timeCancel,long timeMsg);

    Observable<ServerResponse> submitBankInfo(BankInfoSubmitBody model);

    Observable<ArrayList<BankTypeModel>> getBankType();

    Observable<AsanPardakhtInfoResponse> getPaymentInfoAsanPardakht(MakeRequestAsanPardakhtBody model);

    Observable<AsanPardakhtInfoResponse> registerAsanPardakht();

    /**
     * offset and max page the finance report; timestampType and driverId are passed through as
     * given strings.
     */
    Observable<ReportFinancialResponse> getReportFinance(String timestampType,int offset, int max, String driverId);

    Observable<ArrayList<ViolationReportModel>> getReportViolation(String driverId);

    /**
     * Same offset/max paging as the finance report, scoped by timestampType.
     */
    Observable<ScoreResponse> getReportScore(String timestampType,int offset, int max);

    Observable<ArrayList<PayListModel>> getPayList();

    /**
     * The body is a raw okhttp RequestBody, so the caller owns its encoding; bankId is a
     * separate int.
     */
    Observable<ServerPaymentSubmitResultWeb> sendPaymentResult(RequestBody body,int bankId);

    Observable<ServerPaymentSubmitResultWeb> sendWebPaymentResult(String transactionId);

}
