package ir.veldelor.driver.api.models.map;

/**
 * A map point as the routing API gives it: x is the longitude, y the latitude.
 */
public class Point {

    public double x;
    public double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
