/*
 * Sends the driver app's requests to the backend over HTTP. Each public method asks getSession for
 * the session string, then flatMaps into the matching Retrofit call on the private DriverApi
 * interface, so a caller gets one Observable per request. The service field is built once in the
 * constructor against BASE_URL and shared by every method. Only getDriverInformation puts the
 * session into its request, as the Autorization header; the other methods receive the session and
 * ignore it. Nothing goes over the network until a caller subscribes, because the chain starts
 * from Observable.just and Retrofit's observables run their call on subscription.
 */
package ir.veldelor.driver.api.services;

import com.google.gson.JsonObject;

import ir.veldelor.driver.BuildConfig;
import ir.veldelor.driver.G;
import ir.veldelor.driver.api.ServiceFactory;
import ir.veldelor.driver.api.bi.DriverBI;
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
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;
import rx.functions.Func1;

public class DriverServices extends CommonApi implements DriverBI {

    /**
     * The Retrofit implementation of DriverApi. It is set only in the constructor, never
     * reassigned here, and every public method reads it inside its flatMap.
     */
    private DriverApi service;

    /**
     * Each relative path in DriverApi resolves against BuildConfig.BASE_URL, so trip/last/, for
     * example, is fetched under that base.
     */
    public DriverServices() {
        service = ServiceFactory.createRetrofitService(G.context, DriverApi.class, BuildConfig.BASE_URL);
    }

    /**
     * The only call that uses the session. It goes out as the Autorization header, and id fills
     * the path: id 7 gives driver/detail/7/. vio, chat, cancel and msg are sent as the timeVio,
     * timeChat, timeCancel and timeMsg queries.
     */
    @Override
    public Observable<DriverInfoModel> getDriverInformation(final int id, final long vio,
                                                            final long chat, final long cancel, final long msg) {
        return this.getSession().flatMap(new Func1<String, Observable<DriverInfoModel>>() {
            @Override
            public Observable<DriverInfoModel> call(String session) {
                return service.getDriverInformation(session, id, vio, chat, cancel, msg);
            }
        });
    }

    /**
     * appInfo is posted as the whole request body. How the String is encoded depends on the
     * converter of the Retrofit instance that ServiceFactory builds.
     */
    @Override
    public Observable<ServerResponse> uploadAppInfo(final String appInfo) {
        return this.getSession().flatMap(new Func1<String, Observable<ServerResponse>>() {
            @Override
            public Observable<ServerResponse> call(String session) {
                return service.uploadAppInfo(appInfo);
            }
        });
    }

    /**
     * Position and bearing become path segments, so lat 35.7, lon 51.4 and bear 90 post to
     * geo/add/35.7/51.4/90/. log travels as a query, and Retrofit leaves that query out when log
     * is null.
     */
    @Override
    public Observable<ServerResponse> sendDriverLocation(final double lat, final double lon, final int bear, final String log) {
        return this.getSession().flatMap(new Func1<String, Observable<ServerResponse>>() {
            @Override
            public Observable<ServerResponse> call(String session) {
                return service.sendDriverLocation(lat,lon,bear,log);
            }
        });
    }

    /**
     * driverId reaches the server as the memberId header, not as a path or query value. state is
     * written as the path segment true or false, for example geo/trafficPlan/true/.
     */
    @Override
    public Observable<ServerResponse> setTrafficState(final int driverId, final boolean state) {
        return this.getSession().flatMap(new Func1<String, Observable<ServerResponse>>() {
            @Override
            public Observable<ServerResponse> call(String session) {
                return service.setTrafficState(driverId,state);
            }
        });
    }

    /**
     * strToken is sent in the token header of a body-less POST to trip/session/close/.
     */
    @Override
    public Observable<ServerResponse> closeToken(final String strToken) {
        return this.getSession().flatMap(new Func1<String, Observable<ServerResponse>>() {
            @Override
            public Observable<ServerResponse> call(String session) {
                return service.closeToken(strToken);
            }
        });
    }

    /**
     * The Gson JsonObject is posted unchanged as the body of trip/change/. The reply is decoded as
     * a SocketResponse rather than a ServerResponse.
     */
    @Override
    public Observable<SocketResponse> sendTripState(final JsonObject body) {
        return this.getSession().flatMap(new Func1<String, Observable<SocketResponse>>() {
            @Override
            public Observable<SocketResponse> call(String session) {
                return service.sendTripState(body);
            }
        });
    }

    /**
     * isSeen is forwarded as the updatecancelseen query of trip/last/.
     */
    @Override
    public Observable<TripResponse> getLastTrip(final boolean isSeen) {
        return this.getSession().flatMap(new Func1<String, Observable<TripResponse>>() {
            @Override
            public Observable<TripResponse> call(String session) {
                return service.getLastTrip(isSeen);
            }
        });
    }

    /**
     * Fetches the chat items of one trip through the tripid query. The items come back wrapped in
     * FetchResult with String as its second type argument.
     */
    @Override
    public Observable<FetchResult<ChatItemModel, String>> getChatList(final int tripId) {
        return this.getSession().flatMap(new Func1<String, Observable<FetchResult<ChatItemModel, String>>>() {
            @Override
            public Observable<FetchResult<ChatItemModel, String>> call(String session) {
                return service.getChatList(tripId);
            }
        });
    }

    /**
     * Posts the rating body to tripRV/upsert/{id}/false/. tripId fills the id segment, and the
     * last segment is always the literal false. Retrofit rejects a null path value, so a null
     * tripId makes the request fail.
     */
    @Override
    public Observable<RateResponse> submitRate(final RateBodyModel rateBodyModel, final String tripId) {
        return this.getSession().flatMap(new Func1<String, Observable<RateResponse>>() {
            @Override
            public Observable<RateResponse> call(String session) {
                return service.submitRate(rateBodyModel,tripId);
            }
        });
    }

    /**
     * Shares trip/search/ with getTrip, and both always send info=true. This call narrows the
     * search by driverId and by fromtime and totime, and pages it with offset and max.
     */
    @Override
    public Observable<TripReportResponse> getMyTripList(final String driverId, final long fromTime
            , final long toTime, final int offset, final int max) {
        return this.getSession().flatMap(new Func1<String, Observable<TripReportResponse>>() {
            @Override
            public Observable<TripReportResponse> call(String session) {
                return service.getMyTripList(true,driverId,fromTime,toTime,offset,max);
            }
        });
    }

    /**
     * Looks up one trip by its id on the same trip/search/ endpoint, also with info=true. The
     * reply is decoded into the same TripReportResponse type as the list call.
     */
    @Override
    public Observable<TripReportResponse> getTrip(final String id) {
        return this.getSession().flatMap(new Func1<String, Observable<TripReportResponse>>() {
            @Override
            public Observable<TripReportResponse> call(String session) {
                return service.getTrip(true,id);
            }
        });
    }

    /**
     * Returns the list from tripRV/count/ for the given driverId query.
     */
    @Override
    public Observable<ArrayList<ViolationReportModel>> getReportViolation(final String driverId) {
        return this.getSession().flatMap(new Func1<String, Observable<ArrayList<ViolationReportModel>>>() {
            @Override
            public Observable<ArrayList<ViolationReportModel>> call(String session) {
                return service.getReportViolation(driverId);
            }
        });
    }

    /**
     * timestamptype is passed through as plain text. offset and max page the financial/search/
     * results, and driverId filters them.
     */
    @Override
    public Observable<ReportFinancialResponse> getReportFinance(final String timestamptype,
                                                                final int offset, final int max, final String driverId) {
        return this.getSession().flatMap(new Func1<String, Observable<ReportFinancialResponse>>() {
            @Override
            public Observable<ReportFinancialResponse> call(String session) {
                return service.getReportFinance(timestamptype,offset,max,driverId);
            }
        });
    }

    /**
     * Pages the same way as getReportFinance but has no driver filter. The driverStatistic/search/
     * request carries only timestamptype, offset and max.
     */
    @Override
    public Observable<ScoreResponse> getReportScore(final String timestamptype, final int offset
            , final int max) {
        return this.getSession().flatMap(new Func1<String, Observable<ScoreResponse>>() {
            @Override
            public Observable<ScoreResponse> call(String session) {
                return service.getReportScore(timestamptype,offset,max);
            }
        });
    }

    /**
     * A POST with no body: all four values ride as queries on trip/token/, for example
     * close=false&lat=35.7&lon=51.4&bear=90.
     */
    @Override
    public Observable<ServerResponse> getToken(final boolean isClose, final double lat,
                                               final double lon, final int bear) {
        return this.getSession().flatMap(new Func1<String, Observable<ServerResponse>>() {
            @Override
            public Observable<ServerResponse> call(String session) {
                return service.getToken(isClose,lat,lon,bear);
            }
        });
    }

    /**
     * The caller's RequestBody is forwarded as it is, so its content type and bytes are whatever
     * the caller built. bankId is added as a query on transaction/notifyResult/.
     */
    @Override
    public Observable<ServerPaymentSubmitResultWeb> sendPaymentResult(final RequestBody
                                                                              fanapResponsePayModel, final int bankId) {
        return this.getSession().flatMap(new Func1<String, Observable<ServerPaymentSubmitResultWeb>>() {
            @Override
            public Observable<ServerPaymentSubmitResultWeb> call(String session) {
                return service.sendPaymentResult(fanapResponsePayModel,bankId);
            }
        });
    }

    /**
     * Posts BankInfoSubmitBody as the body of driver/updateBankInfo/.
     */
    @Override
    public Observable<ServerResponse> submitBankInfo(final BankInfoSubmitBody body) {
        return this.getSession().flatMap(new Func1<String, Observable<ServerResponse>>() {
            @Override
            public Observable<ServerResponse> call(String session) {
                return service.submitBankInfo(body);
            }
        });
    }

    /**
     * A GET of transaction/search/ that takes no parameters.
     */
    @Override
    public Observable<TransactionModelResponse> getTransactionResult() {
        return this.getSession().flatMap(new Func1<String, Observable<TransactionModelResponse>>() {
            @Override
            public Observable<TransactionModelResponse> call(String session) {
                return service.getTransactionResult();
            }
        });
    }

    /**
     * Always sends the driver query as true; callers cannot choose another value.
     */
    @Override
    public Observable<AsanPardakhtInfoResponse> registerAsanPardakht() {
        return this.getSession().flatMap(new Func1<String, Observable<AsanPardakhtInfoResponse>>() {
            @Override
            public Observable<AsanPardakhtInfoResponse> call(String session) {
                return service.registerAsanPardakht(true);
            }
        });
    }

    /**
     * Posts MakeRequestAsanPardakhtBody to transaction/makeRequest/. The reply is decoded into the
     * same AsanPardakhtInfoResponse type that registerAsanPardakht returns.
     */
    @Override
    public Observable<AsanPardakhtInfoResponse> getPaymentInfoAsanPardakht(final MakeRequestAsanPardakhtBody body) {
        return this.getSession().flatMap(new Func1<String, Observable<AsanPardakhtInfoResponse>>() {
            @Override
            public Observable<AsanPardakhtInfoResponse> call(String session) {
                return service.getPaymentInfoAsanPardakht(body);
            }
        });
    }

    /**
     * transactionId fills the path of transaction/getFactor/{transactionId}/ in a body-less POST.
     * A null id fails, because Retrofit rejects null path values.
     */
    @Override
    public Observable<ServerPaymentSubmitResultWeb> sendWebPaymentResult(final String transactionId) {
        return this.getSession().flatMap(new Func1<String, Observable<ServerPaymentSubmitResultWeb>>() {
            @Override
            public Observable<ServerPaymentSubmitResultWeb> call(String session) {
                return service.sendWebPaymentResult(transactionId);
            }
        });
    }

    /**
     * receiverId and notSeen are sent as the receiverId and notSeen queries of message/search/.
     */
    @Override
    public Observable<MessageResponse> getMessageCount(final String receiverId, final boolean notSeen) {
        return this.getSession().flatMap(new Func1<String, Observable<MessageResponse>>() {
            @Override
            public Observable<MessageResponse> call(String session) {
                return service.getMessageCount(receiverId,notSeen);
            }
        });
    }

    /**
     * This POST to message/seen/ has no body, path values or queries.
     */
    @Override
    public Observable<ServerResponse> setMessageSeen() {
        return this.getSession().flatMap(new Func1<String, Observable<ServerResponse>>() {
            @Override
            public Observable<ServerResponse> call(String session) {
                return service.setMessageSeen();
            }
        });
    }

    /**
     * The active=true filter is written into the fixed relative URL, so callers cannot change it.
     */
    @Override
    public Observable<ArrayList<BankTypeModel>> getBankType() {
        return this.getSession().flatMap(new Func1<String, Observable<ArrayList<BankTypeModel>>>() {
            @Override
            public Observable<ArrayList<BankTypeModel>> call(String session) {
                return service.getBankType();
            }
        });
    }

    /**
     * rider=false is written into the fixed relative URL, so callers cannot change it.
     */
    @Override
    public Observable<ArrayList<PayListModel>> getPayList() {
        return this.getSession().flatMap(new Func1<String, Observable<ArrayList<PayListModel>>>() {
            @Override
            public Observable<ArrayList<PayListModel>> call(String session) {
                return service.getPayList();
            }
        });
    }

    private interface DriverApi {
        /**
         * The annotation names, such as timeVio, are what the server receives. The Java parameter
         * names never appear in the request.
         */
        @GET("driver/detail/{id}/")
        Observable<DriverInfoModel> getDriverInformation(
                @Header("Autorization") String token,
                @Path("id") int driverId,
                @Query("timeVio") long timeVio,
                @Query("timeChat") long timeChat,
                @Query("timeCancel") long timeCancel,
                @Query("timeMsg") long timeMsg);

        @GET("{url}")
        Observable<ResponseBody> getCarImage(@Path("url")
                                                     String url);

        @POST("driver/uploadAppInfo/")
        Observable<ServerResponse> uploadAppInfo(
                @Body String appInfo);

        @POST("geo/add/{lat}/{lon}/{bear}/")
        Observable<ServerResponse> sendDriverLocation(@Path("lat") double latitude,
                                                      @Path("lon") double longitude,
                                                      @Path("bear") int bearing,
                                                      @Query("log") String log);

        @Headers({"{memberId: {memberid}"})
        @POST("geo/trafficPlan/{state}/")
        Observable<ServerResponse> setTrafficState(
                @Header("memberId") int memberid,
                @Path("state") boolean state);

        @Headers({"{token: {token}"})
        @POST("trip/session/close/")
        Observable<ServerResponse> closeToken(
                @Header("token") String token);

        @POST("trip/change/")
        Observable<SocketResponse> sendTripState(
                @Body JsonObject body);

        @GET("trip/last/")
        Observable<TripResponse> getLastTrip(
                @Query("updatecancelseen") boolean updatecancelseen);

        @GET("tripChat/search/")
        Observable<FetchResult<ChatItemModel, String>> getChatList(
                @Query("tripid") int tripid);

        @POST("tripRV/upsert/{id}/false/")
        Observable<RateResponse> submitRate(
                @Body RateBodyModel body,
                @Path("id") String tripId
        );

        /**
         * The query names fromtime and totime are lowercase, unlike the Java parameters fromTime
         * and toTime that getMyTripList passes in.
         */
        @GET("trip/search/")
        Observable<TripReportResponse> getMyTripList(@Query("info") boolean info,
                                                                  @Query("driverId") String driverId,
                                                                  @Query("fromtime") long fromtime,
                                                                  @Query("totime") long totime,
                                                                  @Query("offset") int offset,
                                                                  @Query("max") int max);

        /**
         * Same endpoint as getMyTripList. Sending id instead of the driver and time filters is
         * what makes this a single-trip lookup.
         */
        @GET("trip/search/")
        Observable<TripReportResponse> getTrip(@Query("info") boolean info,
                                                            @Query("id") String id);

        @GET("tripRV/count/")
        Observable<ArrayList<ViolationReportModel>> getReportViolation(@Query("driverId") String driverId);

        @GET("financial/search/")
        Observable<ReportFinancialResponse> getReportFinance(@Query("timestamptype") String timestamptype,
                                                                          @Query("offset") int offset, @Query("max") int max,
                                                                          @Query("driverId") String driverId);

        @GET("driverStatistic/search/")
        Observable<ScoreResponse> getReportScore(@Query("timestamptype") String timestamptype,
                                                              @Query("offset") int offset,@Query("max") int max);

        @POST("trip/token/")
        Observable<ServerResponse> getToken(@Query("close") boolean close,
                                            @Query("lat") double lat,
                                            @Query("lon") double lon,
                                            @Query("bear") int bear);

        @POST("transaction/notifyResult/")
        Observable<ServerPaymentSubmitResultWeb> sendPaymentResult(@Body RequestBody response, @Query("bankId") int bankId);

        @POST("driver/updateBankInfo/")
        Observable<ServerResponse> submitBankInfo(
                @Body BankInfoSubmitBody body);


              //===================   بخش مربوط به درگاه اسان پرداخت ==========================



        @GET("transaction/search/")
        Observable<TransactionModelResponse> getTransactionResult();

        @POST("transaction/registerAsanPardakht/")
        Observable<AsanPardakhtInfoResponse> registerAsanPardakht(
                @Query("driver") boolean isDriver);

        @POST("transaction/makeRequest/")
        Observable<AsanPardakhtInfoResponse> getPaymentInfoAsanPardakht(
                @Body MakeRequestAsanPardakhtBody body);

        @POST("transaction/getFactor/{transactionId}/")
        Observable<ServerPaymentSubmitResultWeb> sendWebPaymentResult(
                @Path("transactionId") String transactionID);


        //= Service of Message =//

        @GET("message/search/")
        Observable<MessageResponse> getMessageCount(@Query("receiverId") String userId,
                                                                @Query("notSeen") boolean notSeen);

        @POST("message/seen/")
        Observable<ServerResponse> setMessageSeen();

        @GET("bankType/all/?active=true")
        Observable<ArrayList<BankTypeModel>> getBankType();

        @GET("creditPriceType/pair/?rider=false")
        Observable<ArrayList<PayListModel>> getPayList();

    }
}
