/*
 * Holds one trip record as decoded by Gson from JSON, where each annotated field takes the value
 * of the key named in its @SerializedName, and that key is not always the field's own name. Most
 * members are plain getters. A few setters let callers change status, payment, rating,
 * cancel-seen, driver position, remaining fare and the address objects on the in-memory copy.
 * initNama is the one method with logic: it rebuilds namaFrom and namaTo from each end's flat
 * latitude, longitude, description, plaque and reverse fields, replacing whatever the namaaFrom
 * and namaaTo keys supplied. Call it after the fields are filled, since it reads them at call
 * time.
 */
package ir.veldelor.driver.api.models.trip;

import com.google.gson.annotations.SerializedName;

import ir.veldelor.driver.api.models.map.NamaAddressResponse;
import ir.veldelor.driver.api.models.map.NamaReverseModel;

import java.util.ArrayList;
import java.util.Map;

/**
 * The class declares no constructor, so Gson can build it through the implicit no-arg one, which
 * lets the field initializers run before JSON values overwrite them. Any key absent from the JSON
 * leaves its field at that starting value: 0 or false for primitives and null for objects and
 * lists.
 */
public class TripResultResponse {
    /**
     * Package-private rather than private, so code in the same package can read or replace the
     * list without going through the getter or setter.
     */
    @SerializedName("tripOptions")
    ArrayList<TripOptionModel> tripOptions;
    private boolean isExtend = false;
    /**
     * Also unannotated and never read by any method in this class; it is reached only through its
     * getter and setter.
     */
    private Map<String, String> editedMapTripOptions;
    @SerializedName("remainedFare")
    private int remainedFare;
    /**
     * The initializer 0 equals the int default, so getTime cannot tell a missing "time" key from
     * an explicit 0.
     */
    @SerializedName("time")
    private int time = 0;
    @SerializedName("addressFrom")
    private String addressFrom;
    @SerializedName("addressTo")
    private String addressTo;
    @SerializedName("agencyId")
    private long agencyId;
    @SerializedName("agencyName")
    private String agencyName;
    @SerializedName("agentId")
    private long agentId;
    @SerializedName("agentName")
    private String agentName;
    @SerializedName("areaCity")
    private String areaCity;
    @SerializedName("areaProvince")
    private String areaProvince;
    @SerializedName("cancelFromDriver")
    private boolean cancelFromDriver;
    @SerializedName("cancelId")
    private long cancelId;
    @SerializedName("cancelSeen")
    private boolean cancelSeen;
    @SerializedName("createdTime")
    private long createdTime;
    @SerializedName("distance")
    private int distance;
    @SerializedName("distanceTo")
    private long distanceTo;
    @SerializedName("driverBear")
    private float driverBear;
    @SerializedName("driverDis")
    private double driverDis;
    @SerializedName("driverId")
    private long driverId;
    @SerializedName("driverLat")
    private double driverLat;
    @SerializedName("driverLon")
    private double driverLon;
    @SerializedName("driverMobileNumber")
    private String driverMobileNumber;
    @SerializedName("driverName")
    private String driverName;
    /**
     * The JSON key and the field name differ here. Renaming the field keeps the mapping because
     * the annotation fixes the key, but editing the annotation string breaks it.
     */
    @SerializedName("driverProfileLowTmb")
    private String driverProfile;
    /**
     * The key "driverScore" fills the field named driverRate, which getDriverRate returns.
     */
    @SerializedName("driverScore")
    private float driverRate;
    @SerializedName("driverIconMapLowTmb")
    private String driverIconMap;
    @SerializedName("driverShare")
    private long driverShare;
    @SerializedName("driverRateCount")
    private int driverRateCount;
    @SerializedName("duration")
    private int duration;
    @SerializedName("durationTo")
    private long durationTo;
    @SerializedName("fare")
    private int fare;
    @SerializedName("fromOperator")
    private boolean fromOperator;
    @SerializedName("fullAddressFrom")
    private String fullAddressFrom;
    /**
     * Four suffixed keys, 31, 4, 3 and 41, feed four differently named fields. Nothing in this
     * class chooses between them or falls back from one to another, so each getter returns only
     * its own key's value, or null if that key is absent.
     */
    @SerializedName("fullAddressFrom31")
    private String mapAddressFrom;
    @SerializedName("fullAddressFrom4")
    private String suggestAddressFrom;
    @SerializedName("fullAddressFrom3")
    private String confirmAddressFrom;
    @SerializedName("fullAddressFrom41")
    private String justAddressFrom;

    /**
     * Mirrors the From group above with the same suffixes. Keep both groups aligned if a key
     * changes on one side.
     */
    @SerializedName("fullAddressTo")
    private String fullAddressTo;
    @SerializedName("fullAddressTo31")
    private String mapAddressTo;
    @SerializedName("fullAddressTo4")
    private String suggestAddressTo;
    @SerializedName("fullAddressTo3")
    private String confirmAddressTo;
    @SerializedName("fullAddressTo41")
    private String justAddressTo;

    @SerializedName("payTypeFa")
    private String payTypeFa;
    /**
     * The key carries a "2" suffix that the field name drops. The string is stored as sent,
     * separately from the numeric createdTime.
     */
    @SerializedName("createdTimeFa2")
    private String createdTimeFa;
    @SerializedName("ratedByRider")
    private boolean ratedByRider;
    @SerializedName("id")
    private long id;
    @SerializedName("loading")
    private boolean loading;
    @SerializedName("payed")
    private boolean payed;
    @SerializedName("load")
    private boolean load;
    @SerializedName("twoWay")
    private boolean twoWay;
    @SerializedName("offPercent")
    private float offPercent;
    @SerializedName("operatorId")
    private long operatorId;
    @SerializedName("riderId")
    private long riderId;
    @SerializedName("riderMobileNumber")
    private String riderMobileNumber;
    @SerializedName("riderName")
    private String riderName;
    @SerializedName("riderProfile")
    private String riderProfile;
    @SerializedName("riderRate")
    private float riderRate;
    /**
     * Declared float, while driverRateCount is int, so code that shows both counts has to handle
     * two numeric types.
     */
    @SerializedName("riderRateCount")
    private float riderRateCount;
    @SerializedName("riderCredit")
    private int riderCredit;
    /**
     * A missing coordinate key leaves 0.0, and initNama copies that 0.0 unchanged into the rebuilt
     * address object.
     */
    @SerializedName("latitudeFrom")
    private double latitudeFrom;
    /**
     * Each middle-point coordinate is stored under its own key. No method here pairs latitudes
     * with longitudes or builds points from them.
     */
    @SerializedName("latitudeMiddle1")
    private double latitudeMiddle1;
    @SerializedName("latitudeMiddle3")
    private double latitudeMiddle3;
    @SerializedName("latitudeTo")
    private double latitudeTo;
    @SerializedName("legs")
    private ArrayList<String> legs;
    @SerializedName("longitudeFrom")
    private double longitudeFrom;
    @SerializedName("longitudeMiddle1")
    private double longitudeMiddle1;
    @SerializedName("longitudeMiddle2")
    private double longitudeMiddle2;
    @SerializedName("longitudeMiddle3")
    private double longitudeMiddle3;
    @SerializedName("longitudeTo")
    private double longitudeTo;
    /**
     * The JSON key is spelled "namaaFrom" while the field is namaFrom. Whatever Gson decodes here
     * is discarded once initNama runs.
     */
    @SerializedName("namaaFrom")
    private NamaAddressResponse namaFrom;
    @SerializedName("namaaTo")
    private NamaAddressResponse namaTo;
    @SerializedName("nameFrom")
    private String nameFrom;
    @SerializedName("nameTo")
    private String nameTo;
    @SerializedName("provinceFrom")
    private String provinceFrom;
    @SerializedName("provinceTo")
    private String provinceTo;
    @SerializedName("cityFrom")
    private String cityFrom;
    @SerializedName("cityTo")
    private String cityTo;
    /**
     * Read by initNamaFrom as the description of the rebuilt start address. A null here passes
     * through as null.
     */
    @SerializedName("descriptionFrom")
    private String descriptionFrom;
    @SerializedName("descriptionTo")
    private String descriptionTo;
    @SerializedName("orderType")
    private String orderType;
    @SerializedName("payType")
    private int payType;
    /**
     * Read by initNamaFrom as the plaque of the rebuilt start address.
     */
    @SerializedName("plaqueFrom")
    private String plaqueFrom;
    @SerializedName("plaqueTo")
    private String plaqueTo;
    @SerializedName("stopDuration")
    private int stopDuration;
    @SerializedName("rated")
    private boolean rated;
    @SerializedName("reporterId")
    private long reporterId;
    @SerializedName("riderShare")
    private int riderShare;
    @SerializedName("status")
    private String status;
    @SerializedName("statusCode")
    private long statusCode;
    @SerializedName("statusFa")
    private String statusFa;
    @SerializedName("timeTransaction")
    private long timeTransaction;
    @SerializedName("timeAccepted")
    private long timeAccepted;
    @SerializedName("timeArrived")
    private long timeArrived;
    @SerializedName("timeCancellation")
    private int timeCancellation;
    @SerializedName("timeEdited")
    private long timeEdited;
    @SerializedName("timeStarted")
    private long timeStarted;
    @SerializedName("timeCompleted")
    private long timeCompleted;
    @SerializedName("timeLastUpdate")
    private long timeLastUpdate;
    @SerializedName("trafficCoe")
    private float trafficCoe;
    @SerializedName("trafficPlanType")
    private int trafficPlanType;
    @SerializedName("tripId")
    private long tripId;
    @SerializedName("tripKey")
    private String tripKey;
    /**
     * Decoded independently of the tripOptions list. No method in this class parses one into the
     * other, so the two can disagree.
     */
    @SerializedName("tripOptionsStr")
    private String tripOptionsStr;
    @SerializedName("unitFrom")
    private String unitFrom;
    @SerializedName("unitTo")
    private String unitTo;
    @SerializedName("vehicleId")
    private long vehicleId;
    /**
     * The key ends in "LowTmb", while the field and its getter drop that suffix.
     */
    @SerializedName("vehicleImageLowTmb")
    private String vehicleImage;
    @SerializedName("vehicleColor")
    private String vehicleColor;
    @SerializedName("vehicleBrandName")
    private String vehicleBrandName;
    @SerializedName("vehicleLicensePlate")
    private String vehicleLicensePlate;
    @SerializedName("vehicleLicensePlateFirst")
    private String vehicleLicensePlateFirst;
    @SerializedName("vehicleLicensePlateSecond")
    private String vehicleLicensePlateSecond;
    @SerializedName("vehicleLicensePlateCode")
    private String vehicleLicensePlateCode;
    @SerializedName("vehicleLicensePlateLetter")
    private String vehicleLicensePlateLetter;

    /**
     * Package-private like tripOptions, and filled from the key "fareDecreasedForRider" rather
     * than the field's own name.
     */
    @SerializedName("fareDecreasedForRider")
    int fareDecrease;
    @SerializedName("shareLink")
    String shareLink;

    /**
     * initNama does not touch this list, so middle destinations keep exactly what the JSON or
     * setTripMiddleDests provided.
     */
    @SerializedName("tripMiddleDests")
    private ArrayList<NamaAddressResponse> tripMiddleDests;


    @SerializedName("classId")
    private long classId;
    /**
     * Handed as-is to setReverse in initNamaFrom and initNamaTo, null included when the key is
     * absent.
     */
    @SerializedName("reverseFrom")
    private NamaReverseModel reverseFrom;
    @SerializedName("reverseTo")
    private NamaReverseModel reverseTo;

    /**
     * Returns the stored map itself, so changes a caller makes to it are visible through this
     * object.
     */
    public Map<String, String> getEditedMapTripOptions() {
        return editedMapTripOptions;
    }

    public void setEditedMapTripOptions(Map<String, String> editedMapTripOptions) {
        this.editedMapTripOptions = editedMapTripOptions;
    }

    /**
     * The getter is named after the bean property "extend", while the field keeps the "is" prefix.
     */
    public boolean isExtend() {
        return isExtend;
    }

    public void setExtend(boolean extend) {
        isExtend = extend;
    }

    public String getJustAddressFrom() {
        return justAddressFrom;
    }

    public String getSuggestAddressFrom() {
        return suggestAddressFrom;
    }

    public String getMapAddressFrom() {
        return mapAddressFrom;
    }

    public String getConfirmAddressFrom() {
        return confirmAddressFrom;
    }

    public String getJustAddressTo() {
        return justAddressTo;
    }

    public String getSuggestAddressTo() {
        return suggestAddressTo;
    }

    public String getMapAddressTo() {
        return mapAddressTo;
    }

    public String getConfirmAddressTo() {
        return confirmAddressTo;
    }


    /**
     * The setter overwrites the decoded value in memory only. Nothing in this class recalculates
     * it from fare or the share fields.
     */
    public int getRemainedFare() {
        return remainedFare;
    }

    public void setRemainedFare(int remainedFare) {
        this.remainedFare = remainedFare;
    }

    public String getTripOptionsStr() {
        return tripOptionsStr;
    }

    public String getPayTypeFa() {
        return payTypeFa;
    }

    public String getCreatedTimeFa() {
        return createdTimeFa;
    }

    public boolean isRatedByRider() {
        return ratedByRider;
    }

    /**
     * Changes only the local flag. rated, a separate field from the "rated" key, is left as
     * decoded.
     */
    public void setRatedByRider(boolean rate) {
        this.ratedByRider = rate;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public long getId() {
        return id;
    }

    public int getStopDuration() {
        return stopDuration;
    }

    public boolean isLoad() {
        return load;
    }

    public boolean isTwoWay() {
        return twoWay;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public int getFare() {
        return fare;
    }

    public float getOffPercent() {
        return offPercent;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isPayed() {
        return payed;
    }

    /**
     * Flips the local flag alone. remainedFare and payType are not adjusted with it.
     */
    public void setPayed(boolean payed) {
        this.payed = payed;
    }

    public long getStatusCode() {
        return statusCode;
    }

    public long getTimeAccepted() {
        return timeAccepted;
    }

    public long getTimeArrived() {
        return timeArrived;
    }

    public long getTimeStarted() {
        return timeStarted;
    }

    public long getTimeCompleted() {
        return timeCompleted;
    }

    public long getTimeEdited() {
        return timeEdited;
    }

    public double getLatitudeFrom() {
        return latitudeFrom;
    }

    public double getLongitudeFrom() {
        return longitudeFrom;
    }

    public String getAddressFrom() {
        return addressFrom;
    }

    public String getPlaqueFrom() {
        return plaqueFrom;
    }

    public String getUnitFrom() {
        return unitFrom;
    }

    public double getLatitudeTo() {
        return latitudeTo;
    }

    public double getLongitudeTo() {
        return longitudeTo;
    }

    public String getAddressTo() {
        return addressTo;
    }

    public String getPlaqueTo() {
        return plaqueTo;
    }

    public String getUnitTo() {
        return unitTo;
    }

    public double getLatitudeMiddle1() {
        return latitudeMiddle1;
    }

    public double getLongitudeMiddle1() {
        return longitudeMiddle1;
    }

    public double getLongitudeMiddle2() {
        return longitudeMiddle2;
    }

    public double getLatitudeMiddle3() {
        return latitudeMiddle3;
    }

    public double getLongitudeMiddle3() {
        return longitudeMiddle3;
    }

    public int getTimeCancellation() {
        return timeCancellation;
    }

    public int getPayType() {
        return payType;
    }

    public int getTrafficPlanType() {
        return trafficPlanType;
    }

    public double getDriverLat() {
        return driverLat;
    }

    /**
     * setDriverLat and setDriverLon update the coordinates one at a time, so set both together for
     * a consistent position. driverBear and driverDis are not recomputed from them.
     */
    public void setDriverLat(double driverLat) {
        this.driverLat = driverLat;
    }

    public void setDriverLon(double driverLon) {
        this.driverLon = driverLon;
    }

    public double getDriverLon() {
        return driverLon;
    }

    public double getDriverDis() {
        return driverDis;
    }

    public float getDriverBear() {
        return driverBear;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Replaces only the status string. statusCode and statusFa keep their decoded values, so the
     * three can diverge after this call.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public long getRiderId() {
        return riderId;
    }

    public long getDriverId() {
        return driverId;
    }

    public long getDriverShare() {
        return driverShare;
    }

    public long getTripId() {
        return tripId;
    }

    public long getOperatorId() {
        return operatorId;
    }

    public int getRiderShare() {
        return riderShare;
    }

    public String getStatusFa() {
        return statusFa;
    }

    public long getVehicleId() {
        return vehicleId;
    }

    public long getAgentId() {
        return agentId;
    }

    public String getAgentName() {
        return agentName;
    }

    public String getAreaProvince() {
        return areaProvince;
    }

    public long getAgencyId() {
        return agencyId;
    }

    public boolean isFromOperator() {
        return fromOperator;
    }

    public boolean isRated() {
        return rated;
    }

    public boolean isCancelFromDriver() {
        return cancelFromDriver;
    }

    public boolean isCancelSeen() {
        return cancelSeen;
    }

    /**
     * Changes the in-memory flag only. cancelFromDriver and cancelId are unaffected.
     */
    public void setCancelSeen(boolean isCancel) {
        this.cancelSeen = isCancel;
    }

    public long getCancelId() {
        return cancelId;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getRiderName() {
        return riderName;
    }

    public String getRiderMobileNumber() {
        return riderMobileNumber;
    }

    public String getRiderProfile() {
        return riderProfile;
    }

    public int getRiderCredit() {
        return riderCredit;
    }

    public float getRiderRate() {
        return riderRate;
    }

    public float getRiderRateCount() {
        return riderRateCount;
    }

    public String getDriverMobileNumber() {
        return driverMobileNumber;
    }

    public String getDriverProfile() {
        return driverProfile;
    }

    public float getDriverRate() {
        return driverRate;
    }

    public String getDriverIconMap() {
        return driverIconMap;
    }

    public int getDriverRateCount() {
        return driverRateCount;
    }

    public long getReporterId() {
        return reporterId;
    }

    public long getTimeLastUpdate() {
        return timeLastUpdate;
    }

    public long getTimeTransaction() {
        return timeTransaction;
    }

    public String getAreaCity() {
        return areaCity;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getVehicleLicensePlate() {
        return vehicleLicensePlate;
    }

    public String getVehicleLicensePlateFirst() {
        return vehicleLicensePlateFirst;
    }

    public String getVehicleLicensePlateSecond() {
        return vehicleLicensePlateSecond;
    }

    public String getVehicleLicensePlateCode() {
        return vehicleLicensePlateCode;
    }

    public String getVehicleLicensePlateLetter() {
        return vehicleLicensePlateLetter;
    }

    public String getVehicleColor() {
        return vehicleColor;
    }

    public String getVehicleBrandName() {
        return vehicleBrandName;
    }

    public float getTrafficCoe() {
        return trafficCoe;
    }

    public String getTripKey() {
        return tripKey;
    }

    /**
     * Returns the list reference, or null when "tripOptions" was absent. Adding to or removing
     * from the result changes this object's list.
     */
    public ArrayList<TripOptionModel> getTripOptions() {
        return tripOptions;
    }

    public void setTripOptions(ArrayList<TripOptionModel> tripOptions) {
        this.tripOptions = tripOptions;
    }

    public String getNameFrom() {
        return nameFrom;
    }

    public String getProvinceFrom() {
        return provinceFrom;
    }

    public String getCityFrom() {
        return cityFrom;
    }

    public String getDescriptionFrom() {
        return descriptionFrom;
    }

    public String getNameTo() {
        return nameTo;
    }

    public String getProvinceTo() {
        return provinceTo;
    }

    public String getCityTo() {
        return cityTo;
    }

    public String getDescriptionTo() {
        return descriptionTo;
    }

    /**
     * Returns the decoded list directly, null if the "legs" key was missing.
     */
    public ArrayList<String> getLegs() {
        return legs;
    }



    public String getFullAddressFrom() {
        return fullAddressFrom;
    }

    public String getFullAddressTo() {
        return fullAddressTo;
    }

    public long getDurationTo() {
        return durationTo;
    }


    public long getDistanceTo() {
        return distanceTo;
    }

    public String getVehicleImage() {
        return vehicleImage;
    }


    public int getTime() {
        return time;
    }

    public int getFareDecrease() {
        return fareDecrease;
    }


    public String getShareLink() {
        return shareLink;
    }

    /**
     * Same reference semantics as getTripOptions: callers edit the stored list when they edit the
     * result.
     */
    public ArrayList<NamaAddressResponse> getTripMiddleDests() {
        return tripMiddleDests;
    }

    public void setTripMiddleDests(ArrayList<NamaAddressResponse> tripMiddleDests) {
        this.tripMiddleDests = tripMiddleDests;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public NamaReverseModel getReverseFrom() {
        return reverseFrom;
    }

    public NamaReverseModel getReverseTo() {
        return reverseTo;
    }

    /**
     * Before initNama this returns what Gson decoded from "namaaFrom", or null. Afterwards it
     * returns the object built from the flat fields.
     */
    public NamaAddressResponse getNamaFrom() {
        return namaFrom;
    }

    /**
     * Called by initNamaFrom as well as by outside code, so a value set here is replaced on the
     * next initNama call.
     */
    public void setNamaFrom(NamaAddressResponse namaFrom) {
        this.namaFrom = namaFrom;
    }

    public NamaAddressResponse getNamaTo() {
        return namaTo;
    }

    public void setNamaTo(NamaAddressResponse namaTo) {
        this.namaTo = namaTo;
    }


    /**
     * Builds the start address first and then the destination. The two steps share no state, so
     * their order does not change the result. Each call allocates new objects, so repeated calls
     * are harmless but replace earlier instances.
     */
    public void initNama() {
        initNamaFrom();
        initNamaTo();
    }

    /**
     * Reads through the getters at call time. For example, latitudeFrom 35.7, longitudeFrom 51.4
     * and no "descriptionFrom" key produce an object with those two coordinates and a null
     * description.
     */
    private void initNamaFrom() {
        NamaAddressResponse namaAddressResponse = new NamaAddressResponse();
        namaAddressResponse.setLatitude(getLatitudeFrom());
        namaAddressResponse.setLongitude(getLongitudeFrom());
        namaAddressResponse.setDescription(getDescriptionFrom());
        namaAddressResponse.setPlaque(getPlaqueFrom());
        // Passes whatever reverseFrom currently holds, so a reverse object that was missing from
        // the JSON arrives as null here.
        namaAddressResponse.setReverse(getReverseFrom());
        setNamaFrom(namaAddressResponse);
    }

    /**
     * Mirrors initNamaFrom field for field using the To fields. Any field added to one builder
     * must be added to the other to keep both ends alike.
     */
    private void initNamaTo() {
        NamaAddressResponse namaAddressResponse = new NamaAddressResponse();
        namaAddressResponse.setLatitude(getLatitudeTo());
        namaAddressResponse.setLongitude(getLongitudeTo());
        namaAddressResponse.setDescription(getDescriptionTo());
        namaAddressResponse.setPlaque(getPlaqueTo());
        namaAddressResponse.setReverse(getReverseTo());
        // Replaces namaTo through its setter, so a caller holding the old object keeps a detached
        // instance.
        setNamaTo(namaAddressResponse);
    }
}
