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

    Observable<ServerResponse> setTrafficState(int sourceStateCode, boolean traffic);

    Observable<ServerResponse> getToken(boolean force, double lat, double lon, int vhcTypeId);

    Observable<TransactionModelResponse> getTransactionResult();

    Observable<SocketResponse> sendTripState(JsonObject object);

    Observable<ServerResponse> sendDriverLocation(double latitude, double longitude, int accuracy, String token);

    Observable<TripReportResponse> getTrip(String tripId);

    /**
     * offset selects which part of the chat list to fetch.
     */
    Observable<FetchResult<ChatItemModel, String>> getChatList(int offset);

    /**
     * timeFrom and timeTo are long values bounding the list; max and offset page through it.
     */
    Observable<TripReportResponse> getMyTripList(String status, long timeFrom, long timeTo, int max, int offset);

    Observable<TripResponse> getLastTrip(boolean setRequested);

    Observable<ServerResponse> closeToken(String token);

    Observable<RateResponse> submitRate(RateBodyModel rate, String tripId);

    Observable<ServerResponse> uploadAppInfo(String info);

    Observable<ServerResponse> setMessageSeen();

    Observable<MessageResponse> getMessageCount(String dateFrom, boolean withResultFilter);

    /**
     * Takes two separate windows, fromTime/toTime and createdAtFrom/createdAtTo, plus a filterType
     * code.
     */
    Observable<DriverInfoModel> getDriverInformation(int filterType, long fromTime,
                                                     long toTime,long createdAtFrom,long createdAtTo);

    Observable<ServerResponse> submitBankInfo(BankInfoSubmitBody model);

    Observable<ArrayList<BankTypeModel>> getBankType();

    Observable<AsanPardakhtInfoResponse> getPaymentInfoAsanPardakht(MakeRequestAsanPardakhtBody model);

    Observable<AsanPardakhtInfoResponse> registerAsanPardakht();

    /**
     * offset and max page the finance report; extra and by are passed through as given strings.
     */
    Observable<ReportFinancialResponse> getReportFinance(String extra,int offset, int max, String by);

    Observable<ArrayList<ViolationReportModel>> getReportViolation(String trackNumber);

    /**
     * Same offset/max paging as the finance report, scoped by trackNumber.
     */
    Observable<ScoreResponse> getReportScore(String trackNumber,int offset, int max);

    Observable<ArrayList<PayListModel>> getPayList();

    /**
     * The body is a raw okhttp RequestBody, so the caller owns its encoding; transfer is a
     * separate int.
     */
    Observable<ServerPaymentSubmitResultWeb> sendPaymentResult(RequestBody body,int transfer);

    Observable<ServerPaymentSubmitResultWeb> sendWebPaymentResult(String refNum);

}
