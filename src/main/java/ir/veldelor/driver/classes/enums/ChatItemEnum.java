/*
 * Marks who a chat item comes from: ME, OTHER or SERVER.
 */
package ir.veldelor.driver.classes.enums;

public enum ChatItemEnum {
    ME,
    OTHER,
    SERVER
}
