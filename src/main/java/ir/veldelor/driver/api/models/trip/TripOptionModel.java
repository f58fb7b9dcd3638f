package ir.veldelor.driver.api.models.trip;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * An option of a trip, such as loading or a stop: its id, type, name, value (and value shown),
 * and the options under it, if any.
 */
public class TripOptionModel {
    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private String type;
    @SerializedName("name")
    private String name;
    @SerializedName("value")
    private String value;
    @SerializedName("valueFa")
    private String valueFa;
    @SerializedName("child")
    private ArrayList<TripOptionModel> child;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getValueFa() {
        return valueFa;
    }

    public ArrayList<TripOptionModel> getChild() {
        return child;
    }
}
