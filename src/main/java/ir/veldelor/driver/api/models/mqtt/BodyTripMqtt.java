package ir.veldelor.driver.api.models.mqtt;

/**
 * A trip change body without the load fields: BodyTripCompleteMqtt with no image and no signer,
 * which Gson leaves out.
 */
public class BodyTripMqtt extends BodyTripCompleteMqtt {

    public BodyTripMqtt(String token, int driverId, int ownerId, int riderId, int tripId, int tripStatusId, int cancellationId, String description) {
        super(token, driverId, ownerId, riderId, tripId, tripStatusId, cancellationId, description, null, null);
    }
}
