/*
 * Holds the fields of a reject message, which Gson writes to JSON under the key named in each
 * annotation. The constructor sets all five fields, and the setters let a caller change any of
 * them later without any null or range check.
 */
package ir.veldelor.driver.api.models.mqtt;

import com.google.gson.annotations.SerializedName;

public class BodyRejectMqtt {
    /**
     * token is the only text field; the four ids are Java ints and go out as JSON numbers.
     */
    @SerializedName("token")
    private String token ="";
    @SerializedName("driverId")
    private int driverId = 0;
    @SerializedName("ownerId")
    private int ownerId = 0;
    @SerializedName("tripId")
    private int tripId = 0;
    @SerializedName("tripStatusId")
    private int tripStatusId = 0;

    /**
     * Every argument is stored as given, so a null token stays null instead of the empty-string
     * initial value.
     */
    public BodyRejectMqtt(String token, int driverId, int ownerId, int tripId, int tripStatusId) {
        this.token = token;
        this.driverId = driverId;
        this.ownerId = ownerId;
        this.tripId = tripId;
        this.tripStatusId = tripStatusId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public int getTripId() {
        return tripId;
    }

    public void setTripId(int tripId) {
        this.tripId = tripId;
    }

    public int getTripStatusId() {
        return tripStatusId;
    }

    public void setTripStatusId(int tripStatusId) {
        this.tripStatusId = tripStatusId;
    }
}
