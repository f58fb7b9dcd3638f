/*
 * Tests PolylineDecoder.decode. A three-point path must come back as points with x holding
 * longitude and y latitude, at the decoder's default scale. An empty path must give no points, and
 * a path cut mid-value must throw.
 */
package ir.veldelor.driver.api.models.map;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import org.junit.Test;

public class PolylineDecoderTest {

    @Test
    public void decodesDeltasAtSixDecimalsAsLongitudeLatitude() {
        // (lat 38.5, lng -120.2), (40.7, -120.95), (43.252, -126.453) at precision 1e5,
        // read here at the decoder's default 1e6: every value is ten times smaller.
        ArrayList<Point> points = new PolylineDecoder().decode("_p~iF~ps|U_ulLnnqC_mqNvxq`@");

        assertEquals(3, points.size());
        // x carries the longitude and y the latitude, so each pair appears swapped against the
        // order in the comment above.
        assertEquals(-12.02, points.get(0).x, 1e-9);
        assertEquals(3.85, points.get(0).y, 1e-9);
        assertEquals(-12.095, points.get(1).x, 1e-9);
        assertEquals(4.07, points.get(1).y, 1e-9);
        assertEquals(-12.6453, points.get(2).x, 1e-9);
        assertEquals(4.3252, points.get(2).y, 1e-9);
    }

    @Test
    public void emptyPathGivesNoPoints() {
        assertEquals(0, new PolylineDecoder().decode("").size());
    }

    @Test(expected = StringIndexOutOfBoundsException.class)
    public void pathCutInsideAValueThrows() {
        // Decoding runs past the end of the string and fails with a
        // StringIndexOutOfBoundsException rather than returning the points read so far.
        new PolylineDecoder().decode("_p~iF~ps|");
    }
}
