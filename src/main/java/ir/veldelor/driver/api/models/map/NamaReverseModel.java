package ir.veldelor.driver.api.models.map;

import com.google.gson.annotations.SerializedName;

/**
 * The reverse-geocoded address of a trip end, keyed like GeoReverseResponse's results.
 */
public class NamaReverseModel {
    @SerializedName("address_info")
    private NamaAddressInfoModel addressInfo;

    public NamaAddressInfoModel getAddressInfo() {
        return addressInfo;
    }
}
