package ir.veldelor.driver.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * One kind of violation and how many times the driver had it.
 */
public class ViolationReportModel {
    @SerializedName("name")
    private String name;
    @SerializedName("count")
    private int count;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
