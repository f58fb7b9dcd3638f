/*
 * Decodes the encoded polyline format, a string of delta-coded coordinate pairs, into Point
 * objects, dividing by a precision that defaults to 1e6.
 */
package ir.veldelor.driver.api.models.map;

import java.util.ArrayList;

public class PolylineDecoder {

    private final static double DEFAULT_PRECISION = 1e6;

    public PolylineDecoder() {
    }

    public ArrayList<Point> decode(String encodedPath) {
        return decode(encodedPath, DEFAULT_PRECISION);
    }

    /**
     * Decodes an encoded polyline string. Each point is built as (longitude, latitude),
     * both divided by {@code precision}.
     */
    public ArrayList<Point> decode(String encodedPath, double precision) {

        ArrayList<Point> poly = new ArrayList<>();

        int len = encodedPath.length();
        // lat and lng carry over between points because each encoded pair is a difference from the
        // previous point.
        for (int i = 0, lat = 0, lng = 0; i < len; ) {

            int result = 0;
            int shift = 0;
            int b;
            do {
                // Each character minus 63 holds five payload bits, lowest chunk first, and bit
                // 0x20 means another chunk follows. Example: A gives 2 and B gives 3.
                b = encodedPath.charAt(i++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);

            // A set low bit means negative: 2 decodes to +1 and 3 to ~1, which is -2.
            lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

            result = 0;
            shift = 0;
            do {
                b = encodedPath.charAt(i++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);

            lng += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

            double lngD = lng / precision;
            double latD = lat / precision;

            poly.add(new Point(lngD, latD));

        }
        return poly;
    }

}
