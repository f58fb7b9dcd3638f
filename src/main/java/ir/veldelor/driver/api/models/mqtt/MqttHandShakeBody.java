/*
 * Carries handshake data for Gson to write as JSON under the annotated keys: a token, an owner id,
 * driver and traffic flags, a position and bearing, and two stats numbers. The constructor fills
 * every field, and plain getters and setters read or replace them without checking the values.
 */
package ir.veldelor.driver.api.models.mqtt;

import com.google.gson.annotations.SerializedName;

public class MqttHandShakeBody {
    @SerializedName("token")
    private String token;
    /**
     * ownerId is a String here, so it goes out as a JSON string, while BodyRejectMqtt sends its
     * ownerId as a number.
     */
    @SerializedName("ownerId")
    private String ownerId;
    @SerializedName("driver")
    private boolean driver = true;
    @SerializedName("traffic")
    private boolean traffic;
    /**
     * lat and lon are boxed Doubles and may be null; under Gson's default settings a null field is
     * left out of the output instead of being written as null.
     */
    @SerializedName("lat")
    private Double lat;
    @SerializedName("lon")
    private Double lon;
    @SerializedName("bear")
    private int bear = 180;
    @SerializedName("statsId")
    private int statsId = 0;
    @SerializedName("statsTime")
    private int statsTime = 0;

    public MqttHandShakeBody(String token, String ownerId, boolean driver, boolean traffic, Double lat, Double lon, int bear, int statsId, int statsTime) {
        this.token = token;
        this.ownerId = ownerId;
        this.driver = driver;
        this.traffic = traffic;
        this.lat = lat;
        this.lon = lon;
        this.bear = bear;
        this.statsId = statsId;
        this.statsTime = statsTime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public boolean isDriver() {
        return driver;
    }

    public void setDriver(boolean driver) {
        this.driver = driver;
    }

    public boolean isTraffic() {
        return traffic;
    }

    public void setTraffic(boolean traffic) {
        this.traffic = traffic;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public int getBear() {
        return bear;
    }

    public void setBear(int bear) {
        this.bear = bear;
    }

    public int getStatsId() {
        return statsId;
    }

    public void setStatsId(int statsId) {
        this.statsId = statsId;
    }

    public int getStatsTime() {
        return statsTime;
    }

    public void setStatsTime(int statsTime) {
        this.statsTime = statsTime;
    }
}
