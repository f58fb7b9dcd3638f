package ir.veldelor.driver.api.models.map;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The address_info of a trip end: the reverse-geocoding Address plus the names of its routes.
 */
public class NamaAddressInfoModel extends GeoReverseResponse.GeoReverseResult.Address {
    @SerializedName("simple_route")
    private ArrayList<String> simpleRoute;

    public NamaAddressInfoModel() {
        super(null, null, null, null, null, null, null, null, 0, null, null, null);
    }

    public ArrayList<String> getSimpleRoute() {
        return simpleRoute;
    }
}
