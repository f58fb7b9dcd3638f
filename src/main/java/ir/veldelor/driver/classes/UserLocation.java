/*
 * An immutable location value. The SerializedName keys fix the JSON names, so stored values are
 * read back under the same keys.
 */
package ir.veldelor.driver.classes;

import com.google.gson.annotations.SerializedName;

/**
 * A location fix of the driver; stored with Gson in the preferences.
 */
public class UserLocation {

    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    /**
     * The bearing is kept in whole degrees; LocationUtils truncates the float bearing, so 179.9
     * becomes 179.
     */
    @SerializedName("bearing")
    private int bearing;

    public UserLocation(double latitude, double longitude, int bearing) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.bearing = bearing;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getBearing() {
        return bearing;
    }
}
