package ir.veldelor.driver.api.models;

import ir.veldelor.driver.api.models.mqtt.BodyTripCompleteMqtt;

/**
 * A trip change body without the load fields: BodyTripCompleteMqtt with no image and no signer,
 * which Gson leaves out.
 */
public class MqttBodyTrip extends BodyTripCompleteMqtt {

    public MqttBodyTrip(String token, int driverId, int ownerId, int riderId, int tripId, int tripStatusId, int cancellationId, String description) {
        super(token, driverId, ownerId, riderId, tripId, tripStatusId, cancellationId, description, null, null);
    }
}
