/*
 * Holds a trip id and a status string, both private and without accessors.
 */
package ir.veldelor.driver.services;

public class EventTripLog {

    private long tripId = 0;
    private String status = "";
}
