/*
 * In-memory holder for the driver app's runtime state: app and sheet state, login token and
 * profile, the current trip, trip and chat lists, and filter lookups. Lombok generates accessors;
 * getTripStatus turns the trip's status string into an enum.
 */
package ir.veldelor.driver.api.models;

import android.text.TextUtils;

import ir.veldelor.driver.api.models.map.Point;
import ir.veldelor.driver.api.models.trip.ChatItemModel;
import ir.veldelor.driver.api.models.trip.TripResponse;
import ir.veldelor.driver.api.models.user.DriverInfoModel;
import ir.veldelor.driver.classes.enums.AppStateEnum;
import ir.veldelor.driver.classes.enums.BottomSheetStateEnum;
import ir.veldelor.driver.classes.enums.TripStatusEnum;
import ir.veldelor.driver.classes.fields.TripStateField;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DataField {

    /**
     * These three initializers run before the constructor body, which then assigns the two
     * booleans the same values again.
     */
    private String logTrip = "";
    private boolean isShowUpdate = false;
    private boolean paymentSuccess = false;

    public DataField() {
        currentAppState = AppStateEnum.SPLASH;
        paymentSuccess = false;
        isShowUpdate = false;
        // Default tuning values; nothing here converts or checks them.
        this.geoAddTime = 10000;
        this.maxAcceptGpsAccuracy = 50;
        isMapMoveByUser = false;
        isTripSuggestShow = false;
        tripStateField = new TripStateField();
        isNeedCancelOperation = false;
        isTripCompleteBySms = false;
        tripListOffset = 0;
        // Lists start empty so callers can add without a null check, though the generated setters
        // can still replace them with null.
        tripResponseList = new ArrayList<>();
        routingPoints = new ArrayList<>();
        chatList = new ArrayList<>();
    }

    public TripStatusEnum getTripStatus() {
        // A null trip or empty status gives null; otherwise valueOf needs an exact, case-sensitive
        // match to a constant name and throws IllegalArgumentException for any other string.
        return trip == null || TextUtils.isEmpty(trip.getStatus()) ? null : TripStatusEnum.valueOf(trip.getStatus());
    }

    private int geoAddTime;
    private int maxAcceptGpsAccuracy;
    /**
     * For boolean fields named isX, Lombok generates isX() and setX(), e.g. isMapMoveByUser() and
     * setMapMoveByUser().
     */
    private boolean isActivityReady;
    private boolean isTripCompleteBySms;
    private boolean isDisconnectByUser;
    private boolean isMapMoveByUser;
    private boolean isTripSuggestShow;
    private boolean isNeedCancelOperation;
    private ArrayList<Point> routingPoints;
    private TripStateField tripStateField;
    private BottomSheetStateEnum sheetState;
    private AppStateEnum currentAppState;

    //splash
    private String token;
    /**
     * Fields the constructor leaves alone keep Java defaults: null objects, false, 0.
     */
    private DriverInfoModel userInfo;
    private boolean isConnectMqtt;

    //sheet
    private TripResponse trip;
    private TripResponse tripDetail;
    private int tripResponseTime;

    //profile
    private boolean isUpdateProfile;

    //trip
    private int tripListOffset;
    private ArrayList<TripResponse> tripResponseList;

    //chat
    private List<ChatItemModel> chatList;

    //filter
    private IdNameResponse cancelType;
    private IdNameResponse chatMessageType;
    private IdNameResponse rateType;
}
