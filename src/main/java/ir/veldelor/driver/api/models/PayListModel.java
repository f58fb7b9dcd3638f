package ir.veldelor.driver.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * A top-up amount offered: the label shown and the amount.
 */
public class PayListModel {
    @SerializedName("name")
    private String name;
    @SerializedName("value")
    private int value;

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
