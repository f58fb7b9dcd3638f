/*
 * Holds one trip report as read by Gson, each field filled from the JSON key in its annotation;
 * only the key load differs from its field name, hadLoad. It groups route text (short and full
 * from and to addresses plus a list of middle stops), figures kept as ints (distance, duration,
 * stopDuration, fare, driverShare), four time fields and a creation time as longs, several
 * strings, and flags for load and two-way trips. With no declared constructor, the implicit one
 * leaves every field at zero, false or null until Gson or a setter fills it. Getters return the
 * stored values, including the list itself, without copies or checks.
 */
package ir.veldelor.driver.api.models;

import com.google.gson.annotations.SerializedName;

import ir.veldelor.driver.api.models.map.NamaAddressResponse;

import java.util.ArrayList;

public class TripReportModel {

    @SerializedName("addressFrom")
    private String addressFrom;
    @SerializedName("addressTo")
    private String addressTo;
    @SerializedName("createdTime")
    private long createdTime;
    @SerializedName("createdTimeFa")
    private String createdTimeFa;
    /**
     * distance, duration, stopDuration, fare and driverShare are ints, so a JSON number with a
     * non-zero fraction or outside the int range fails the whole parse.
     */
    @SerializedName("distance")
    private int distance;
    @SerializedName("driverShare")
    private int driverShare;
    @SerializedName("duration")
    private int duration;
    @SerializedName("fare")
    private int fare;
    @SerializedName("fullAddressFrom")
    private String fullAddressFrom;
    @SerializedName("fullAddressTo")
    private String fullAddressTo;
    /**
     * The JSON key load fills hadLoad, while isHadLoad and setHadLoad follow the field name, so
     * JSON and Java code use different names for the same value.
     */
    @SerializedName("load")
    private boolean hadLoad;
    @SerializedName("payTypeFa")
    private String payTypeFa;
    @SerializedName("status")
    private String status;
    @SerializedName("stopDuration")
    private int stopDuration;
    /**
     * A missing key leaves any of these four time fields at 0, which callers cannot tell apart
     * from a real 0 value.
     */
    @SerializedName("timeAccepted")
    private long timeAccepted;
    @SerializedName("timeArrived")
    private long timeArrived;
    @SerializedName("timeCompleted")
    private long timeCompleted;
    @SerializedName("timeStarted")
    private long timeStarted;
    @SerializedName("twoWay")
    private boolean twoWay;
    /**
     * Null when the JSON has no tripMiddleDests key or sends null, so callers must check before
     * iterating; an empty JSON array gives an empty list instead.
     */
    @SerializedName("tripMiddleDests")
    private ArrayList<NamaAddressResponse> tripMiddleDests;

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public boolean isHadLoad() {
        return hadLoad;
    }

    public void setHadLoad(boolean hadLoad) {
        this.hadLoad = hadLoad;
    }

    public boolean isTwoWay() {
        return twoWay;
    }

    public void setTwoWay(boolean twoWay) {
        this.twoWay = twoWay;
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

    public int getFare() {
        return fare;
    }

    public void setFare(int fare) {
        this.fare = fare;
    }

    public int getDriverShare() {
        return driverShare;
    }

    public void setDriverShare(int driverShare) {
        this.driverShare = driverShare;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getFullAddressFrom() {
        return fullAddressFrom;
    }

    public void setFullAddressFrom(String fullAddressFrom) {
        this.fullAddressFrom = fullAddressFrom;
    }

    public String getFullAddressTo() {
        return fullAddressTo;
    }

    public void setFullAddressTo(String fullAddressTo) {
        this.fullAddressTo = fullAddressTo;
    }

    public String getAddressFrom() {
        return addressFrom;
    }

    public void setAddressFrom(String addressFrom) {
        this.addressFrom = addressFrom;
    }
    public String getAddressTo() {
        return addressTo;
    }

    public void setAddressTo(String addressTo) {
        this.addressTo = addressTo;
    }

    public int getStopDuration() {
        return stopDuration;
    }

    public void setStopDuration(int stopDuration) {
        this.stopDuration = stopDuration;
    }

    public String getCreatedTimeFa() {
        return createdTimeFa;
    }

    public void setCreatedTimeFa(String createdTimeFa) {
        this.createdTimeFa = createdTimeFa;
    }

    public String getPayTypeFa() {
        return payTypeFa;
    }

    public void setPayTypeFa(String payTypeFa) {
        this.payTypeFa = payTypeFa;
    }

    /**
     * Returns the stored list itself, so adding or removing items through it changes this model.
     */
    public ArrayList<NamaAddressResponse> getTripMiddleDests() {
        return tripMiddleDests;
    }

    /**
     * Keeps the passed list by reference, so later changes made by the caller show through
     * getTripMiddleDests.
     */
    public void setTripMiddleDests(ArrayList<NamaAddressResponse> tripMiddleDests) {
        this.tripMiddleDests = tripMiddleDests;
    }
}
