package ir.veldelor.driver.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * An entry of a server list such as the cancel reasons: its id and the name shown.
 */
public class IdNameModel {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
