/*
 * Represents one chat message read from JSON, holding its times, id, text and a forYou flag. It
 * also keeps an itemEnum that sorts the message as ChatItemEnum.ME or ChatItemEnum.OTHER. Both the
 * constructor and getItemEnum derive that value from forYou, so it is set however the object was
 * made.
 */
package ir.veldelor.driver.api.models.trip;

import com.google.gson.annotations.SerializedName;

import ir.veldelor.driver.classes.enums.ChatItemEnum;

public class ChatItemModel {
    @SerializedName("createdTime")
    private long createdTime;
    @SerializedName("id")
    private int id;
    @SerializedName("message")
    private String message;
    @SerializedName("seenTime")
    private long seenTime;
    @SerializedName("forYou")
    private boolean forYou;

    /**
     * This field has no SerializedName and is not transient, so Gson still reads and writes it
     * under the key itemEnum.
     */
    ChatItemEnum itemEnum;

    public ChatItemModel(long createdTime, int id, String message, long seenTime, boolean forYou) {
        this.createdTime = createdTime;
        this.id = id;
        this.message = message;
        this.seenTime = seenTime;
        this.forYou = forYou;
        if (forYou) {
            itemEnum = ChatItemEnum.ME;
        } else {
            itemEnum = ChatItemEnum.OTHER;
        }
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getSeenTime() {
        return seenTime;
    }

    public void setSeenTime(long seenTime) {
        this.seenTime = seenTime;
    }

    public boolean isForYou() {
        return forYou;
    }

    /**
     * itemEnum is not recomputed here, so once it is set it keeps its old value.
     */
    public void setForYou(boolean forYou) {
        this.forYou = forYou;
    }

    public ChatItemEnum getItemEnum() {
        // When Gson builds a class with no no-argument constructor, it skips constructors and
        // leaves itemEnum null; this fills it on first use, so forYou false gives OTHER.
        if (itemEnum == null) {
            if (forYou) {
                itemEnum = ChatItemEnum.ME;
            } else {
                itemEnum = ChatItemEnum.OTHER;
            }
        }
        return itemEnum;
    }

    public void setItemEnum(ChatItemEnum itemEnum) {
        this.itemEnum = itemEnum;
    }
}
