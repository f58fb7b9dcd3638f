/*
 * Holds one trip record as Gson maps it from JSON. Each annotated field takes the value of the key
 * named in its @SerializedName. Every getter and setter reads or writes that one field unchanged,
 * with no checks, conversions or derived values. Trip options arrive as a nested list of
 * TripOptionModel objects read by the same mapping, while legs arrive as plain strings. Keys
 * missing from the JSON leave a field at its initializer or Java default, so callers see 0, false
 * or null rather than an error.
 */
package ir.veldelor.driver.api.models.trip;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TripSuggestionModel {
    /**
     * The key strings, not the Java names, bind fields to the JSON. Renaming a field is harmless,
     * but changing a key string means that value is no longer read.
     */
    @SerializedName("tripId")
    private int tripId;
    @SerializedName("riderId")
    private int riderId;
    @SerializedName("driverId")
    private int driverId;
    @SerializedName("name")
    private String name;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("img")
    private String img;
    /**
     * rate, dis and dur are doubles, so fractional JSON values keep their fraction. Each of them
     * is 0.0 when its key is missing.
     */
    @SerializedName("rate")
    private double rate;
    @SerializedName("dis")
    private double dis;
    @SerializedName("dur")
    private double dur;
    /**
     * durTo and durationTo are separate fields fed by separate keys. Nothing here copies one into
     * the other, so a payload carrying only one leaves the other at 0.0.
     */
    @SerializedName("durTo")
    private double durTo;
    @SerializedName("durationTo")
    private double durationTo;
    /**
     * The Java name differs from its key: this field is filled from stopDuration, so search the
     * JSON for that name, not durStop.
     */
    @SerializedName("stopDuration")
    private int durStop;
    /**
     * Held as a float, unlike the other decimal fields here, so it keeps fewer significant digits
     * than a double would.
     */
    @SerializedName("traffic")
    private float traffic;
    @SerializedName("load")
    private boolean load;
    @SerializedName("twoWay")
    private boolean twoWay;
    /**
     * The four coordinates are independent doubles. A missing key yields 0.0, which is also a
     * valid coordinate, so this class alone cannot tell a zero apart from an absent value.
     */
    @SerializedName("latF")
    private double latF;
    @SerializedName("latT")
    private double latT;
    @SerializedName("lonF")
    private double lonF;
    @SerializedName("lonT")
    private double lonT;
    @SerializedName("yourShare")
    private int yourShare;
    /**
     * Fares and shares are ints. A JSON number with a fraction, or one outside the int range,
     * makes Gson's parse fail instead of rounding or wrapping.
     */
    @SerializedName("fare")
    private int fare;
    @SerializedName("fareCacheOnTrip")
    private int fareCacheOnTrip;
    @SerializedName("fareCredit")
    private int fareCredit;
    @SerializedName("action")
    private String action;
    @SerializedName("responseCode")
    private int responseCode;
    /**
     * The initializer matches Java's default of 0, so time reads 0 both when the key is absent and
     * when the object is built without JSON.
     */
    @SerializedName("time")
    private int time = 0;
    /**
     * Unlike the fields around it, this one names no JSON key. It starts at 0, and this class
     * changes it only through setLocalTime.
     */
    private long localTime = 0;
    @SerializedName("aF")
    private String aF;
    /**
     * Filled from the key aFFull and read through getaFF. Likewise, aTF below comes from aTFull.
     */
    @SerializedName("aFFull")
    private String aFF;
    @SerializedName("pF")
    private String pF;
    @SerializedName("uF")
    private String uF;
    @SerializedName("aT")
    private String aT;
    @SerializedName("aTFull")
    private String aTF;
    @SerializedName("pT")
    private String pT;
    @SerializedName("uT")
    private String uT;
    @SerializedName("aFShow")
    private String aFShow;
    @SerializedName("aTShow")
    private String aTShow;
    @SerializedName("status")
    private String status;
    @SerializedName("cache")
    private boolean cache;
    @SerializedName("rated")
    private boolean rated;
    @SerializedName("cancelSeen")
    private boolean cancelSeen;
    @SerializedName("cancelFromDriver")
    private boolean cancelFromDriver;
    @SerializedName("fromOperator")
    private boolean fromOperator;
    /**
     * Filled from the key gps, although the Java name and its accessor isGpsAddress say
     * gpsAddress.
     */
    @SerializedName("gps")
    private boolean gpsAddress;
    @SerializedName("supportTelephone")
    private String supportTelephone;
    /**
     * Null when the key is absent and empty when the JSON array is empty, so code that iterates it
     * must check for null first.
     */
    @SerializedName("tripOptions")
    private ArrayList<TripOptionModel> tripOptions;
    @SerializedName("inputTime")
    private long inputTime;
    /**
     * Each leg is kept as a raw string; this class does not parse or split it.
     */
    @SerializedName("legs")
    private ArrayList<String> legs;


    public int getTripId() {
        return tripId;
    }

    public void setTripId(int tripId) {
        this.tripId = tripId;
    }

    public int getRiderId() {
        return riderId;
    }

    public void setRiderId(int riderId) {
        this.riderId = riderId;
    }

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public double getDis() {
        return dis;
    }

    public void setDis(double dis) {
        this.dis = dis;
    }

    public double getDur() {
        return dur;
    }

    public void setDur(double dur) {
        this.dur = dur;
    }

    public double getDurTo() {
        return durTo;
    }

    public void setDurTo(double durTo) {
        this.durTo = durTo;
    }

    public double getDurationTo() {
        return durationTo;
    }

    public void setDurationTo(double durationTo) {
        this.durationTo = durationTo;
    }

    public int getDurStop() {
        return durStop;
    }

    public void setDurStop(int durStop) {
        this.durStop = durStop;
    }

    public float getTraffic() {
        return traffic;
    }

    public void setTraffic(float traffic) {
        this.traffic = traffic;
    }

    public boolean isLoad() {
        return load;
    }

    public void setLoad(boolean load) {
        this.load = load;
    }

    public boolean isTwoWay() {
        return twoWay;
    }

    public void setTwoWay(boolean twoWay) {
        this.twoWay = twoWay;
    }

    public double getLatF() {
        return latF;
    }

    public void setLatF(double latF) {
        this.latF = latF;
    }

    public double getLatT() {
        return latT;
    }

    public void setLatT(double latT) {
        this.latT = latT;
    }

    public double getLonF() {
        return lonF;
    }

    public void setLonF(double lonF) {
        this.lonF = lonF;
    }

    public double getLonT() {
        return lonT;
    }

    public void setLonT(double lonT) {
        this.lonT = lonT;
    }

    public int getYourShare() {
        return yourShare;
    }

    public void setYourShare(int yourShare) {
        this.yourShare = yourShare;
    }

    public int getFare() {
        return fare;
    }

    public void setFare(int fare) {
        this.fare = fare;
    }

    public int getFareCacheOnTrip() {
        return fareCacheOnTrip;
    }

    public void setFareCacheOnTrip(int fareCacheOnTrip) {
        this.fareCacheOnTrip = fareCacheOnTrip;
    }

    public int getFareCredit() {
        return fareCredit;
    }

    public void setFareCredit(int fareCredit) {
        this.fareCredit = fareCredit;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    /**
     * Accessor names keep the field's lower-case first letter, as in getaF and setaF. Renaming a
     * field therefore means renaming its pair of accessors by hand.
     */
    public String getaF() {
        return aF;
    }

    public void setaF(String aF) {
        this.aF = aF;
    }

    public String getaFF() {
        return aFF;
    }

    public void setaFF(String aFF) {
        this.aFF = aFF;
    }

    public String getpF() {
        return pF;
    }

    public void setpF(String pF) {
        this.pF = pF;
    }

    public String getuF() {
        return uF;
    }

    public void setuF(String uF) {
        this.uF = uF;
    }

    public String getaT() {
        return aT;
    }

    public void setaT(String aT) {
        this.aT = aT;
    }

    public String getaTF() {
        return aTF;
    }

    public void setaTF(String aTF) {
        this.aTF = aTF;
    }

    public String getpT() {
        return pT;
    }

    public void setpT(String pT) {
        this.pT = pT;
    }

    public String getuT() {
        return uT;
    }

    public void setuT(String uT) {
        this.uT = uT;
    }

    public String getaFShow() {
        return aFShow;
    }

    public void setaFShow(String aFShow) {
        this.aFShow = aFShow;
    }

    public String getaTShow() {
        return aTShow;
    }

    public void setaTShow(String aTShow) {
        this.aTShow = aTShow;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public boolean isRated() {
        return rated;
    }

    public void setRated(boolean rated) {
        this.rated = rated;
    }

    public boolean isCancelSeen() {
        return cancelSeen;
    }

    public void setCancelSeen(boolean cancelSeen) {
        this.cancelSeen = cancelSeen;
    }

    public boolean isCancelFromDriver() {
        return cancelFromDriver;
    }

    public void setCancelFromDriver(boolean cancelFromDriver) {
        this.cancelFromDriver = cancelFromDriver;
    }

    public boolean isFromOperator() {
        return fromOperator;
    }

    public void setFromOperator(boolean fromOperator) {
        this.fromOperator = fromOperator;
    }

    public boolean isGpsAddress() {
        return gpsAddress;
    }

    public void setGpsAddress(boolean gpsAddress) {
        this.gpsAddress = gpsAddress;
    }

    public String getSupportTelephone() {
        return supportTelephone;
    }

    public void setSupportTelephone(String supportTelephone) {
        this.supportTelephone = supportTelephone;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this object too.
     */
    public ArrayList<TripOptionModel> getTripOptions() {
        return tripOptions;
    }

    /**
     * Stores the caller's list as given, so later changes to that list also show up through
     * getTripOptions.
     */
    public void setTripOptions(ArrayList<TripOptionModel> tripOptions) {
        this.tripOptions = tripOptions;
    }

    public long getInputTime() {
        return inputTime;
    }

    public void setInputTime(long inputTime) {
        this.inputTime = inputTime;
    }

    /**
     * Same sharing as the trip options: the returned list is the field itself, and it may be null.
     */
    public ArrayList<String> getLegs() {
        return legs;
    }

    public void setLegs(ArrayList<String> legs) {
        this.legs = legs;
    }

}
