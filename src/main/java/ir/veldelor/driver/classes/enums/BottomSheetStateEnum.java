/*
 * Names the five states a bottom sheet can report, without values.
 */
package ir.veldelor.driver.classes.enums;

public enum BottomSheetStateEnum {

    STATE_DRAGGING,
    STATE_SETTLING,
    STATE_EXPANDED,
    STATE_COLLAPSED,
    STATE_HIDDEN,
}
