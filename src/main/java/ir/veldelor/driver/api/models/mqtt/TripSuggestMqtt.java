package ir.veldelor.driver.api.models.mqtt;

import com.google.gson.annotations.SerializedName;

/**
 * Message text of TRIP_SUGGEST: the trip offered, the driver's share, and the way to the rider.
 * inputTime is set on arrival, in milliseconds.
 */
public class TripSuggestMqtt {
    @SerializedName("tripId")
    private int tripId;
    @SerializedName("share")
    private int share;
    @SerializedName("sharePercent")
    private int sharePercent;
    @SerializedName("duration")
    private double duration;
    @SerializedName("distance")
    private double distance;
    @SerializedName("inputTime")
    private long inputTime;

    public int getTripId() {
        return tripId;
    }

    public int getShare() {
        return share;
    }

    public int getSharePercent() {
        return sharePercent;
    }

    public double getDuration() {
        return duration;
    }

    public double getDistance() {
        return distance;
    }

    public long getInputTime() {
        return inputTime;
    }

    public void setInputTime(long inputTime) {
        this.inputTime = inputTime;
    }
}
