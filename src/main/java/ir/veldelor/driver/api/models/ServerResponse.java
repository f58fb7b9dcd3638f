package ir.veldelor.driver.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * Plain server reply; message carries the answer, e.g. a new trip token.
 */
public class ServerResponse {
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
