/*
 * Holds the route geometry string from JSON; both getters decode it afresh at the default
 * precision on every call.
 */
package ir.veldelor.driver.api.models.map;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RoutingResponse {

    @SerializedName("geometry")
    String route_geometry;

    public ArrayList<Point> getRoutingPoints() {
        return new PolylineDecoder().decode(route_geometry);
    }

    public ArrayList<Point> getDecodedRoutGeometry() {
        return new PolylineDecoder().decode(this.route_geometry);
    }
}
