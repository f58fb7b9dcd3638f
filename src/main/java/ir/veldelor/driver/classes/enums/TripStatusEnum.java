/*
 * Maps trip status constants to fixed integer codes returned by getValue. The codes are not
 * contiguous: they jump from 215 to 219, 221, 222 and 240.
 */
package ir.veldelor.driver.classes.enums;

public enum TripStatusEnum {

    TRIP_STATUS(210),
    TS_CALL(211),
    TS_ACCEPT(212),
    TS_ARRIVE(213),
    TS_START(214),
    TS_EDIT(215),
    TS_CANCELED(219),
    TS_CHAT(221),
    TS_CHAT_ACK(222),
    TS_COMPLETE(240);

    private int value;
    private TripStatusEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
