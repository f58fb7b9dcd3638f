package ir.veldelor.driver.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Paged list from the server: one page of rows in result and the count of all rows in total.
 * T is the row type; the second type parameter is not used.
 */
public class FetchResult<T, E> {
    @SerializedName("total")
    private int total;
    @SerializedName("result")
    private ArrayList<T> result;

    public int getTotal() {
        return total;
    }

    public ArrayList<T> getResult() {
        return result;
    }
}
