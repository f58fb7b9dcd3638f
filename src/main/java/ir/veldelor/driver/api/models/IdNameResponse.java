/*
 * Gson wrapper for a "result" array of IdNameModel. The constructor and setter store the given
 * list itself, so later changes to that list show through getResult.
 */
package ir.veldelor.driver.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class IdNameResponse {

    @SerializedName("result")
    private ArrayList<IdNameModel> result;

    public IdNameResponse(ArrayList<IdNameModel> result) {
        this.result = result;
    }

    public ArrayList<IdNameModel> getResult() {
        return result;
    }

    public void setResult(ArrayList<IdNameModel> result) {
        this.result = result;
    }
}
