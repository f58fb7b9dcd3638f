package ir.veldelor.driver.api.models.trip;

import com.google.gson.annotations.SerializedName;

import ir.veldelor.driver.api.models.IdNameModel;

import java.util.ArrayList;

/**
 * Body of tripRV/upsert: the stars given to the rider, a comment, and the violations chosen.
 */
public class RateBodyModel {
    @SerializedName("rate")
    private int rate;
    @SerializedName("comment")
    private String comment;
    @SerializedName("listVio")
    private ArrayList<IdNameModel> listVio;

    public RateBodyModel(int rate, String comment, ArrayList<IdNameModel> listVio) {
        this.rate = rate;
        this.comment = comment;
        this.listVio = listVio;
    }
}
