/*
 * Pairs each bank constant with a fixed integer code, set once by the constructor and read through
 * getValue.
 */
package ir.veldelor.driver.classes.enums;

public enum BankNameEnum {

    BANK(520),
    BANK_SAMAN(521),
    BANK_PASARGAD(522),
    BANK_ASAN(523),
    BANK_JIRING(524),
    BANK_PARSIAN(525);

    private int value;
    BankNameEnum(int e) {
        this.value = e;
    }

    public int getValue() {
        return value;
    }
}
