/*
 * Gson model of a payment info reply; Lombok generates accessors and each field maps to the JSON
 * key named in its annotation.
 */
package ir.veldelor.driver.api.models;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AsanPardakhtInfoResponse {

    @SerializedName("hostId")
    private long hostId;
    @SerializedName("hostTranId")
    private long hostTranId;
    @SerializedName("hreq")
    private String hreq;
    @SerializedName("hsign")
    private String hsign;
    @SerializedName("ver")
    private String ver;

}
