package ir.veldelor.driver.api.models.mqtt;

import com.google.gson.annotations.SerializedName;

/**
 * A message from the broker or the reply of trip/change: the action (an MqttStatusResponse name),
 * its message text (often JSON) and a time in epoch seconds.
 */
public class SocketResponse {
    @SerializedName("action")
    private String action;
    @SerializedName("message")
    private String message;
    @SerializedName("time")
    private Long time;

    public String getAction() {
        return action;
    }

    public String getMessage() {
        return message;
    }

    public Long getTime() {
        return time;
    }
}
