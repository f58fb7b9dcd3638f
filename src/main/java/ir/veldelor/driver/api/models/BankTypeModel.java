package ir.veldelor.driver.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * A bank of the payment page: id, name and the path of its icon.
 */
public class BankTypeModel extends IdNameModel {
    @SerializedName("icon")
    private String icon;

    public String getIcon() {
        return icon;
    }
}
