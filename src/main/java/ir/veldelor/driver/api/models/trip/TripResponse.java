/*
 * Holds one trip's data as read from JSON by Gson, with each field bound to a key through
 * @SerializedName and exposed through getters and setters. A few methods derive data from these
 * fields: getRoutingPoints decodes the geometry string into a list of Point,
 * getLatLongFromMiddleAddress maps the middle stops to LatLng values, and initNama builds fresh
 * origin and destination NamaAddressResponse objects from the flat coordinate, description and
 * plaque fields plus the reverse models. The tripOptions tree is searched by id for the children
 * of an active "loading" option and for payInDest, and is flattened into its String-typed entries.
 * The static isNull calls initNama before its checks, so namaFrom and namaTo then hold the rebuilt
 * objects rather than what arrived under the "namaaFrom" and "namaaTo" keys.
 */
package ir.veldelor.driver.api.models.trip;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import ir.veldelor.driver.G;
import ir.veldelor.driver.api.models.map.NamaAddressResponse;
import ir.veldelor.driver.api.models.map.NamaReverseModel;
import ir.veldelor.driver.api.models.map.Point;
import ir.veldelor.driver.api.models.map.PolylineDecoder;

import java.util.ArrayList;

public class TripResponse {

    @SerializedName("responseCode")
    private int responseCode;
    @SerializedName("time")
    private int time = 0;
    private long localTime = 0;

    @SerializedName("action")
    private String action;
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
    @SerializedName("imgLowTmb")
    private String imgLowTmb;
    @SerializedName("rate")
    private double rate;
    @SerializedName("dis")
    private double dis;
    @SerializedName("disTo")
    private double disTo;
    @SerializedName("dur")
    private double dur;
    @SerializedName("durTo")
    private double durTo;
    @SerializedName("durationTo")
    private double durationTo;
    /**
     * The JSON key here is "stopDuration", not the field name, so a search for durStop will not
     * find it in payloads.
     */
    @SerializedName("stopDuration")
    private int durStop;
    @SerializedName("traffic")
    private float traffic;
    @SerializedName("load")
    private boolean load;
    @SerializedName("loading")
    private boolean loading;
    @SerializedName("loadingImage")
    private String loadingImage;
    @SerializedName("twoWay")
    private boolean twoWay;
    /**
     * initNamaFrom copies latF and lonF into the latitude and longitude of the rebuilt namaFrom,
     * and initNamaTo does the same with latT and lonT.
     */
    @SerializedName("latF")
    private double latF;
    @SerializedName("latT")
    private double latT;
    @SerializedName("lonF")
    private double lonF;
    @SerializedName("lonT")
    private double lonT;
    /**
     * initNamaFrom and initNamaTo pass dF and dT to setDescription, so these, not descriptionFrom
     * or descriptionTo, end up on namaFrom and namaTo.
     */
    @SerializedName("dF")
    private String dF;
    @SerializedName("dT")
    private String dT;

    @SerializedName("aF")
    private String aF;
    /**
     * Bound to the "aFFull" key; the field name is shorter than the key.
     */
    @SerializedName("aFFull")
    private String aFF;

    /**
     * initNamaFrom passes pF to setPlaque, and initNamaTo passes pT; plaqueFrom and plaqueTo are
     * separate keys that initNama never reads.
     */
    @SerializedName("pF")
    private String pF;
    @SerializedName("uF")
    private String uF;


    @SerializedName("aT")
    private String aT;
    /**
     * Bound to the "aTFull" key, mirroring aFF.
     */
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
    @SerializedName("yourShare")
    private int yourShare;
    @SerializedName("fare")
    private int fare;
    @SerializedName("fareCacheOnTrip")
    private int fareCacheOnTrip;
    @SerializedName("fareCredit")
    private int fareCredit;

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
    @SerializedName("orderFrom")
    private String orderFrom;
    @SerializedName("fromOperator")
    private boolean fromOperator;
    /**
     * The JSON key is "gps" while the accessors are isGpsAddress and setGpsAddress.
     */
    @SerializedName("gps")
    private boolean gpsAddress;
    /**
     * payTypeFa, fareDecrease and fareIncreasedForDriver have no access modifier, so other classes
     * in this package can read and write them without the accessors.
     */
    @SerializedName("payTypeFa")
    String payTypeFa;

    @SerializedName("supportTelephone")
    private String supportTelephone;
    @SerializedName("sharePercentDriver")
    private int sharePercentDriver;
    @SerializedName("fareTelephone")
    private int fareTelephone;
    @SerializedName("fareSms")
    private int fareSms;


    /**
     * Read from "fareDecreasedForRider"; the field and its accessors drop the "ForRider" part.
     */
    @SerializedName("fareDecreasedForRider")
    int fareDecrease;
    @SerializedName("fareIncreasedForDriver")
    int fareIncreasedForDriver;

    /**
     * Kept exactly as received; no method here parses it into tripOptions or keeps the two in
     * step.
     */
    @SerializedName("tripOptionsStr")
    private String tripOptionsStr;
    /**
     * A tree of TripOptionModel linked through getChild. getRecipientName, getRecipientTelephone,
     * getLoadingDescription, getPayInDest and getStringOptions all call size() on it or iterate it
     * directly, so it must be non-null before any of them runs; isNull includes that check.
     */
    @SerializedName("tripOptions")
    private ArrayList<TripOptionModel> tripOptions;

    //region New Field
    @SerializedName("descriptionFrom")
    private String descriptionFrom;
    @SerializedName("descriptionTo")
    private String descriptionTo;
    /**
     * These keys are separate from latT, lonT, latF and lonF; initNama and every other method here
     * ignore them.
     */
    @SerializedName("latitudeTo")
    private double latitudeTo;
    @SerializedName("longitudeTo")
    private double longitudeTo;
    @SerializedName("latitudeFrom")
    private double latitudeFrom;
    @SerializedName("longitudeFrom")
    private double longitudeFrom;
    @SerializedName("riderName")
    private String riderName;
    @SerializedName("riderProfile")
    private String riderProfile;
    @SerializedName("plaqueTo")
    private String plaqueTo;
    @SerializedName("plaqueFrom")
    private String plaqueFrom;
    @SerializedName("createdTimeFa")
    private String createdTimeFa;
    /**
     * Read by getLatLongFromMiddleAddress, which calls size() on it directly, and required to be
     * non-null by isNull.
     */
    @SerializedName("tripMiddleDests")
    private ArrayList<NamaAddressResponse> tripMiddleDests;
    /**
     * initNamaFrom hands reverseFrom to setReverse on the new namaFrom, and isNull then follows
     * getReverse().getAddressInfo().getLocalAddress() on that object, so a missing reverse model
     * or address info makes the trip count as null.
     */
    @SerializedName("reverseFrom")
    private NamaReverseModel reverseFrom;
    @SerializedName("reverseTo")
    private NamaReverseModel reverseTo;
    /**
     * The key is spelled "namaaFrom", with a double a. Whatever Gson puts here is replaced on
     * every initNama call.
     */
    @SerializedName("namaaFrom")
    private NamaAddressResponse namaFrom;
    @SerializedName("namaaTo")
    private NamaAddressResponse namaTo;
    @SerializedName("ratedByRider")
    private boolean ratedByRider;
    @SerializedName("signerName")
    private String signerName;
    //endregion New Fields
    @SerializedName("inputTime")
    private long inputTime;
    @SerializedName("timeAccepted")
    private long timeAccepted;
    @SerializedName("timeArrived")
    private long timeArrived;
    @SerializedName("timeStarted")
    private long timeStarted;
    @SerializedName("timeCompleted")
    private long timeCompleted;
    @SerializedName("distance")
    private   int distance;
    @SerializedName("duration")
    private   int duration;
    /**
     * The JSON key is "geometry". The string is kept encoded and decoded only on demand by
     * getRoutingPoints.
     */
    @SerializedName("geometry")
    private String route_geometry;

    public int getFareTelephone() {
        return fareTelephone;
    }

    public void setFareTelephone(int fareTelephone) {
        this.fareTelephone = fareTelephone;
    }

    public int getFareSms() {
        return fareSms;
    }

    public void setFareSms(int fareSms) {
        this.fareSms = fareSms;
    }
    public int getSharePercentDriver() {
        return sharePercentDriver;
    }

    public void setSharePercentDriver(int sharePercentDriver) {
        this.sharePercentDriver = sharePercentDriver;
    }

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

    public String getImgLowTmb() {
        return imgLowTmb;
    }

    public void setImgLowTmb(String imgLowTmb) {
        this.imgLowTmb = imgLowTmb;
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

    public double getDisTo() {
        return disTo;
    }

    public void setDisTo(double disTo) {
        this.disTo = disTo;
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

    /**
     * Reads the "load" key. It is distinct from isLoading, which reads "loading".
     */
    public boolean isLoad() {
        return load;
    }

    /**
     * No setter exists for loading, so only JSON deserialization can change it; setLoad writes the
     * other flag.
     */
    public boolean isLoading() {
        return loading;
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

    public String getdF() {
        return dF;
    }

    public void setdF(String dF) {
        this.dF = dF;
    }

    public String getdT() {
        return dT;
    }

    public void setdT(String dT) {
        this.dT = dT;
    }

    public int getFareIncreasedForDriver() {
        return fareIncreasedForDriver;
    }

    public void setFareIncreasedForDriver(int fareIncreasedForDriver) {
        this.fareIncreasedForDriver = fareIncreasedForDriver;
    }

    public String getPayTypeFa() {
        return payTypeFa;
    }

    public void setPayTypeFa(String payTypeFa) {
        this.payTypeFa = payTypeFa;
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

    /**
     * Holds the JSON "time" value as an int, separate from the long localTime.
     */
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

    public String getOrderFrom() {
        return orderFrom;
    }

    public void setOrderFrom(String orderFrom) {
        this.orderFrom = orderFrom;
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

    public ArrayList<TripOptionModel> getTripOptions() {
        return tripOptions;
    }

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
     * TextUtils.isEmpty is true for both null and "", so a missing or blank geometry gives null
     * rather than an empty list, and callers must test for null. Every other call builds a new
     * PolylineDecoder and decodes the whole string again, and the result is not stored, so callers
     * that need the points repeatedly should keep them.
     */
    public ArrayList<Point> getRoutingPoints() {
        if (TextUtils.isEmpty(route_geometry))
            return null;
        else {
            PolylineDecoder polylineDecoder = new PolylineDecoder();
            return polylineDecoder.decode(route_geometry);
        }
    }

    public int getFareDecrease() {
        return fareDecrease;
    }

    public void setFareDecrease(int fareDecrease) {
        this.fareDecrease = fareDecrease;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getTimeAccepted() {
        return timeAccepted;
    }

    public void setTimeAccepted(long timeAccepted) {
        this.timeAccepted = timeAccepted;
    }

    public long getTimeArrived() {
        return timeArrived;
    }

    public void setTimeArrived(long timeArrived) {
        this.timeArrived = timeArrived;
    }

    public long getTimeStarted() {
        return timeStarted;
    }

    public void setTimeStarted(long timeStarted) {
        this.timeStarted = timeStarted;
    }

    public long getTimeCompleted() {
        return timeCompleted;
    }

    public void setTimeCompleted(long timeCompleted) {
        this.timeCompleted = timeCompleted;
    }

    //region New Methods

    public String getTripOptionsStr() {
        return tripOptionsStr;
    }

    public void setTripOptionsStr(String tripOptionsStr) {
        this.tripOptionsStr = tripOptionsStr;
    }

    public String getDescriptionFrom() {
        return descriptionFrom;
    }

    public void setDescriptionFrom(String descriptionFrom) {
        this.descriptionFrom = descriptionFrom;
    }

    public String getDescriptionTo() {
        return descriptionTo;
    }

    public void setDescriptionTo(String descriptionTo) {
        this.descriptionTo = descriptionTo;
    }

    public double getLatitudeTo() {
        return latitudeTo;
    }

    public void setLatitudeTo(double latitudeTo) {
        this.latitudeTo = latitudeTo;
    }

    public double getLongitudeTo() {
        return longitudeTo;
    }

    public void setLongitudeTo(double longitudeTo) {
        this.longitudeTo = longitudeTo;
    }

    public double getLatitudeFrom() {
        return latitudeFrom;
    }

    public void setLatitudeFrom(double latitudeFrom) {
        this.latitudeFrom = latitudeFrom;
    }

    public double getLongitudeFrom() {
        return longitudeFrom;
    }

    public void setLongitudeFrom(double longitudeFrom) {
        this.longitudeFrom = longitudeFrom;
    }

    public String getRiderName() {
        return riderName;
    }

    public void setRiderName(String riderName) {
        this.riderName = riderName;
    }

    public String getRiderProfile() {
        return riderProfile;
    }

    public void setRiderProfile(String riderProfile) {
        this.riderProfile = riderProfile;
    }

    public String getPlaqueTo() {
        return plaqueTo;
    }

    public void setPlaqueTo(String plaqueTo) {
        this.plaqueTo = plaqueTo;
    }

    public String getPlaqueFrom() {
        return plaqueFrom;
    }

    public void setPlaqueFrom(String plaqueFrom) {
        this.plaqueFrom = plaqueFrom;
    }

    public String getCreatedTimeFa() {
        return createdTimeFa;
    }

    public void setCreatedTimeFa(String createdTimeFa) {
        this.createdTimeFa = createdTimeFa;
    }

    public ArrayList<NamaAddressResponse> getTripMiddleDests() {
        return tripMiddleDests;
    }

    public void setTripMiddleDests(ArrayList<NamaAddressResponse> tripMiddleDests) {
        this.tripMiddleDests = tripMiddleDests;
    }

    public NamaReverseModel getReverseFrom() {
        return reverseFrom;
    }

    public void setReverseFrom(NamaReverseModel reverseFrom) {
        this.reverseFrom = reverseFrom;
    }

    public NamaReverseModel getReverseTo() {
        return reverseTo;
    }

    public void setReverseTo(NamaReverseModel reverseTo) {
        this.reverseTo = reverseTo;
    }

    public NamaAddressResponse getNamaFrom() {
        return namaFrom;
    }

    public void setNamaFrom(NamaAddressResponse namaFrom) {
        this.namaFrom = namaFrom;
    }

    public NamaAddressResponse getNamaTo() {
        return namaTo;
    }

    public void setNamaTo(NamaAddressResponse namaTo) {
        this.namaTo = namaTo;
    }

    public boolean isRatedByRider() {
        return ratedByRider;
    }

    public void setRatedByRider(boolean ratedByRider) {
        this.ratedByRider = ratedByRider;
    }


    public ArrayList<LatLng> getMiddleLatLongFromToAddress() {
        ArrayList<LatLng> latLongs = new ArrayList<>();

        return latLongs;
    }

    public String getLoadingImage() {
        return loadingImage;
    }

    public void setLoadingImage(String loadingImage) {
        this.loadingImage = loadingImage;
    }

    public String getSignerName() {
        return signerName;
    }

    public void setSignerName(String signerName) {
        this.signerName = signerName;
    }

    /**
     * Produces one LatLng per middle stop, in list order, from each stop's latitude and longitude.
     * size() is called on getTripMiddleDests() without a null test, so tripMiddleDests must be
     * set; with an empty list the result is an empty list.
     */
    public ArrayList<LatLng> getLatLongFromMiddleAddress() {
        ArrayList<LatLng> latLngs = new ArrayList<>();
        if (getTripMiddleDests().size() > 0) {
            for (NamaAddressResponse namaAddressResponse : getTripMiddleDests()) {
                LatLng latLng = new LatLng(namaAddressResponse.getLatitude(), namaAddressResponse.getLongitude());
                latLngs.add(latLng);
            }
        }
        return latLngs;
    }

    /**
     * Origin is built before destination, and each call replaces namaFrom and namaTo with new
     * objects. Anything set on the previous ones through setNamaFrom or setNamaTo, or read from
     * JSON, is dropped.
     */
    public void initNama() {
        initNamaFrom();
        initNamaTo();
    }

    /**
     * Builds the origin entirely from flat fields: latF, lonF, dF, pF and reverseFrom. The value
     * from the "namaaFrom" key plays no part.
     */
    private void initNamaFrom() {
        NamaAddressResponse namaFrom = new NamaAddressResponse();
        namaFrom.setLatitude(getLatF());
        namaFrom.setLongitude(getLonF());
        namaFrom.setDescription(getdF());
        namaFrom.setPlaque(getpF());
        namaFrom.setReverse(getReverseFrom());
        setNamaFrom(namaFrom);
    }

    /**
     * Mirror of initNamaFrom for the destination, reading latT, lonT, dT, pT and reverseTo.
     */
    private void initNamaTo() {
        NamaAddressResponse namaTo = new NamaAddressResponse();
        namaTo.setLatitude(getLatT());
        namaTo.setLongitude(getLonT());
        namaTo.setDescription(getdT());
        namaTo.setPlaque(getpT());
        namaTo.setReverse(getReverseTo());
        setNamaTo(namaTo);
    }

    /**
     * Walks the top-level options in order. For each one whose id is "loading" and whose value is
     * the string "true", it scans that option's children for id "recipientName" with a non-null
     * valueFa and returns the first such child. If a matching "loading" option has no suitable
     * child, the search moves on to later top-level options, and null comes back only when none
     * match. For example, with children [recipientName(valueFa null), recipientName(valueFa set)]
     * the second child is returned. tripOptions, every getId, the value of each "loading" option
     * and that option's child list must all be non-null.
     */
    public TripOptionModel getRecipientName() {
        for (int i = 0; i < getTripOptions().size(); i++) {
            if (getTripOptions().get(i).getId().equals("loading") &&
                    getTripOptions().get(i).getValue().equals("true")) {
                ArrayList<TripOptionModel> optionModelsFromLoading = getTripOptions().get(i).getChild();
                for (int j = 0; j < optionModelsFromLoading.size(); j++) {
                    if (optionModelsFromLoading.get(j).getId().equals("recipientName") && optionModelsFromLoading.get(j).getValueFa() != null) {
                        return optionModelsFromLoading.get(j);
                    }
                }

            }
        }
        return null;
    }

    /**
     * Same two-level search as getRecipientName, but the child's id must be "recipientTelephone".
     * The same non-null preconditions apply.
     */
    public TripOptionModel getRecipientTelephone() {
        for (int i = 0; i < getTripOptions().size(); i++) {
            if (getTripOptions().get(i).getId().equals("loading") &&
                    getTripOptions().get(i).getValue().equals("true")) {
                ArrayList<TripOptionModel> optionModelsFromLoading = getTripOptions().get(i).getChild();
                for (int j = 0; j < optionModelsFromLoading.size(); j++) {
                    if (optionModelsFromLoading.get(j).getId().equals("recipientTelephone") && optionModelsFromLoading.get(j).getValueFa() != null) {
                        return optionModelsFromLoading.get(j);
                    }
                }

            }
        }
        return null;
    }

    /**
     * Same two-level search as getRecipientName, matching the child id "loadingDescription" with a
     * non-null valueFa.
     */
    public TripOptionModel getLoadingDescription() {
        for (int i = 0; i < getTripOptions().size(); i++) {
            if (getTripOptions().get(i).getId().equals("loading") &&
                    getTripOptions().get(i).getValue().equals("true")) {
                ArrayList<TripOptionModel> optionModelsFromLoading = getTripOptions().get(i).getChild();
                for (int j = 0; j < optionModelsFromLoading.size(); j++) {
                    if (optionModelsFromLoading.get(j).getId().equals("loadingDescription") && optionModelsFromLoading.get(j).getValueFa() != null) {
                        return optionModelsFromLoading.get(j);
                    }
                }

            }
        }
        return null;
    }

    /**
     * Only top-level options are searched, and children are never visited. The value only has to
     * be non-null and is not compared with "true", so an option whose value is "false" is still
     * returned, and callers must inspect getValue themselves.
     */
    public TripOptionModel getPayInDest() {
        for (int i = 0; i < getTripOptions().size(); i++) {
            if (getTripOptions().get(i).getId().equals("payInDest") && getTripOptions().get(i).getValue() != null) {
                return getTripOptions().get(i);
            }
        }
        return null;
    }

    /**
     * Collects String-typed options with a Persian value, up to four levels deep.
     */
    public ArrayList<TripOptionModel> getStringOptions() {
        ArrayList<TripOptionModel> stringOptions = new ArrayList<>();
        // The order is depth-first with each parent before its children. A parent that fails the
        // type or valueFa test is skipped, but its children are still scanned. For example, a
        // top-level non-String option A with a String child B that has a non-empty valueFa yields
        // [B]. getType is compared case-sensitively with "String" and must not be null, while a
        // null child list is simply skipped.
        for (TripOptionModel option : getTripOptions()) {
            if (option.getType().equals("String") && !TextUtils.isEmpty(option.getValueFa())) {
                stringOptions.add(option);
            }
            if (option.getChild() != null) {
                for (TripOptionModel option2 : option.getChild()) {
                    if (option2.getType().equals("String") && !TextUtils.isEmpty(option2.getValueFa())) {
                        stringOptions.add(option2);
                    }
                    if (option2.getChild() != null) {
                        for (TripOptionModel option3 : option2.getChild()) {
                            if (option3.getType().equals("String") && !TextUtils.isEmpty(option3.getValueFa())) {
                                stringOptions.add(option3);
                            }
                            if (option3.getChild() != null) {
                                for (TripOptionModel option4 : option3.getChild()) {
                                    if (option4.getType().equals("String") && !TextUtils.isEmpty(option4.getValueFa())) {
                                        stringOptions.add(option4);
                                    }
                                }
                            }

                        }
                    }

                }
            }
        }

        return stringOptions;
    }

    /**
     * A null argument gets a fixed message. For any other argument, nothing from the passed object
     * appears in the text.
     */
    public static String toLog(TripResponse tripResponse) {
        if (tripResponse == null) return "tripResponse isNull = true";

        // Everything after the fixed prefix comes from G.DATA_FIELD.getLogTrip().
        return "TripResponse toLog error " +
                " json ==>   " + G.DATA_FIELD.getLogTrip();
    }

    /**
     * Reports true when the trip cannot be shown: it is null, or it lacks middle stops, status,
     * options, or a local address for either end. It is not a pure check. It first calls initNama,
     * which replaces namaFrom and namaTo on the passed object. Any exception thrown while
     * checking also yields true, so the result is never null.
     */
    public static Boolean isNull(TripResponse tripResponse) {
        try {
            // The guard is needed because initNama dereferences the object. A null argument skips
            // it and is caught by the first test of the return expression.
            if (tripResponse != null) {
                tripResponse.initNama();
            }
            // The || chain short-circuits left to right, so each getter runs only once its parent
            // is known to be non-null. Because initNama has just set namaFrom and namaTo to new
            // objects, the two getNamaFrom() == null and getNamaTo() == null tests cannot be true
            // here. What decides the result is mostly the reverse, address info and local address
            // chain that came from reverseFrom and reverseTo.
            return (
                    tripResponse == null ||

                            tripResponse.getTripMiddleDests() == null ||
                            tripResponse.getStatus() == null ||
                            tripResponse.getNamaFrom() == null ||
                            tripResponse.getNamaFrom().getReverse() == null ||
                            tripResponse.getNamaFrom().getReverse().getAddressInfo() == null ||
                            tripResponse.getNamaFrom().getReverse().getAddressInfo().getLocalAddress() == null ||

                            tripResponse.getNamaTo() == null ||
                            tripResponse.getNamaTo().getReverse() == null ||
                            tripResponse.getNamaTo().getReverse().getAddressInfo() == null ||
                            tripResponse.getNamaTo().getReverse().getAddressInfo().getLocalAddress() == null ||
                            tripResponse.getTripOptions() == null
            );
        } catch (Exception e) {
            // Any exception from initNama or from a getter in the chain lands here and counts as a
            // missing trip.
            return true;
        }
    }

    //endregion New Methods

}
