package ir.veldelor.driver.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * A message of the inbox; createdTime is in epoch seconds.
 */
public class MessageModel {
    @SerializedName("createdTime")
    private long createdTime;
    @SerializedName("text")
    private String text;

    public long getCreatedTime() {
        return createdTime;
    }

    public String getText() {
        return text;
    }
}
