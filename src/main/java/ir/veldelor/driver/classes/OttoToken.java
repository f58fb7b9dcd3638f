package ir.veldelor.driver.classes;

import ir.veldelor.driver.classes.enums.BusActionEnum;

/**
 * An event on the Otto bus: an action and an optional payload.
 */
public class OttoToken {

    private BusActionEnum action;
    private Object object;

    public OttoToken(BusActionEnum action, Object object) {
        this.action = action;
        this.object = object;
    }

    public BusActionEnum getAction() {
        return action;
    }

    public Object getObject() {
        return object;
    }
}
