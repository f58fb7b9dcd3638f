/*
 * Gson model of a paged message reply: max, offset, total and resultSize counts plus the result
 * list, each read from the JSON key of the same name, with plain accessors.
 */
package ir.veldelor.driver.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MessageResponse {

    /**
     * Counts are plain ints, so any key missing from the JSON leaves the value at 0 rather than
     * null.
     */
    @SerializedName("max")
    private int max;

    @SerializedName("offset")
    private int offset;

    @SerializedName("total")
    private int total;

    @SerializedName("resultSize")
    private int resultSize;

    @SerializedName("result")
    private ArrayList<MessageModel> result;

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getResultSize() {
        return resultSize;
    }

    public void setResultSize(int resultSize) {
        this.resultSize = resultSize;
    }

    public ArrayList<MessageModel> getResult() {
        return result;
    }

    public void setResult(ArrayList<MessageModel> result) {
        this.result = result;
    }

    /**
     * With no no-argument constructor, Gson allocates instances without calling this one, so
     * parsed objects get only JSON-supplied values; this constructor serves code that builds
     * replies by hand.
     */
    public MessageResponse(int max, int offset, int total, int resultSize, ArrayList<MessageModel> result) {
        this.max = max;
        this.offset = offset;
        this.total = total;
        this.resultSize = resultSize;
        this.result = result;
    }
}
