/*
 * Pairs each swipe button mode with an integer code from 1 to 4, read via getValue.
 */
package ir.veldelor.driver.classes.enums;

public enum SwipeButtonEnum {

    ACCEPT(1),
    REJECT(2),
    BOTH(3),
    BUTTON(4);

    private int value;
    private SwipeButtonEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
