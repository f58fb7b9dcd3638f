/*
 * Collects the ten fields of a trip-complete message for Gson to write as JSON under the annotated
 * keys. There are no getters or setters, so the values are fixed once the constructor runs and are
 * read only through reflection, which is how Gson reaches private fields.
 */
package ir.veldelor.driver.api.models.mqtt;

import com.google.gson.annotations.SerializedName;

public class BodyTripCompleteMqtt {
    @SerializedName("token")
    private String token;
    @SerializedName("driverId")
    private int driverId;
    @SerializedName("ownerId")
    private int ownerId;
    @SerializedName("riderId")
    private int riderId;
    @SerializedName("tripId")
    private int tripId;
    @SerializedName("tripStatusId")
    private int tripStatusId;
    @SerializedName("cancellationId")
    private int cancellationId;
    @SerializedName("description")
    private String description;
    @SerializedName("loadingImage")
    private String loadingImage;
    @SerializedName("signerName")
    private String signerName;


    /**
     * Arguments are stored in order with no checks, and null strings stay null.
     */
    public BodyTripCompleteMqtt(String token, int driverId, int ownerId, int riderId, int tripId, int tripStatusId, int cancellationId, String description, String loadingImage, String signerName) {
        this.token = token;
        this.driverId = driverId;
        this.ownerId = ownerId;
        this.riderId = riderId;
        this.tripId = tripId;
        this.tripStatusId = tripStatusId;
        this.cancellationId = cancellationId;
        this.description = description;
        this.loadingImage = loadingImage;
        this.signerName = signerName;
    }

}
