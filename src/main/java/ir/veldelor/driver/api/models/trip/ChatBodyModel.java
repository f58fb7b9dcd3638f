/*
 * Holds an outgoing chat message for Gson to write as JSON under the annotated keys, with a token,
 * the trip, driver and owner ids, and the trip status. The constructor sets every field, and the
 * getters and setters read and replace them one at a time with no null or range checks.
 */
package ir.veldelor.driver.api.models.trip;

import com.google.gson.annotations.SerializedName;

public class ChatBodyModel {
    @SerializedName("token")
    private String token;
    /**
     * The three ids are longs, wider than the int ids in the mqtt bodies, so values above
     * 2147483647 fit here but would not fit in those classes.
     */
    @SerializedName("tripId")
    private long tripId;
    @SerializedName("driverId")
    private long driverId;
    @SerializedName("ownerId")
    private long ownerId;
    /**
     * chatMessage may be null or empty; nothing here rejects either.
     */
    @SerializedName("chatMessage")
    private String chatMessage;
    @SerializedName("tripStatusId")
    private int tripStatusId;


    /**
     * The third argument is stored in driverId and goes out under the "driverId" key. Callers
     * must pass the id the receiver expects under that key.
     */
    public ChatBodyModel(String token, long tripId, long driverId, long ownerId, String chatMessage, int tripStatusId) {
        this.token = token;
        this.tripId = tripId;
        this.driverId = driverId;
        this.ownerId = ownerId;
        this.chatMessage = chatMessage;
        this.tripStatusId = tripStatusId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTripId() {
        return tripId;
    }

    public void setTripId(long tripId) {
        this.tripId = tripId;
    }

    public long getDriverId() {
        return driverId;
    }

    public void setDriverId(long driverId) {
        this.driverId = driverId;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public String getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(String chatMessage) {
        this.chatMessage = chatMessage;
    }

    public int getTripStatusId() {
        return tripStatusId;
    }

    public void setTripStatusId(int tripStatusId) {
        this.tripStatusId = tripStatusId;
    }
}
