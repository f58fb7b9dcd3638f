package ir.veldelor.driver.api.models.mqtt;

import com.google.gson.annotations.SerializedName;

/**
 * Message text of TRIP_ACCEPTED_BY_ANOTHER: the trip another driver took.
 */
public class AcceptByAnotherMqtt {
    @SerializedName("tripId")
    private int tripId;

    public int getTripId() {
        return tripId;
    }
}
