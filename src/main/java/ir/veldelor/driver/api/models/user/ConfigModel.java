/*
 * Holds the settings object that DriverInfoModel reads from its config key: three timing values, a
 * message count and time, three lists of IdNameModel entries, an update flag and three URL
 * strings. The one constructor sets every field from its twelve arguments. After that, each getter
 * or setter reads or writes a single field unchanged.
 */
package ir.veldelor.driver.api.models.user;

import com.google.gson.annotations.SerializedName;

import ir.veldelor.driver.api.models.IdNameModel;

import java.util.ArrayList;

public class ConfigModel {
    @SerializedName("timeChat")
    private long timeChat;
    @SerializedName("timeCancel")
    private long timeCancel;
    @SerializedName("timeVio")
    private long timeVio;
    /**
     * countMsg and timeMsg are public, so code can change them without the setters. Their
     * initializers give 0, the same as Java's default, so the starting value is 0 either way.
     */
    @SerializedName("countMsg")
    public int countMsg = 0;
    @SerializedName("timeMsg")
    public long timeMsg = 0;
    /**
     * The three lists stay null if neither a JSON key nor a constructor argument supplies them.
     */
    @SerializedName("listVio")
    private ArrayList<IdNameModel> listVio;
    @SerializedName("listCancel")
    private ArrayList<IdNameModel> listCancel;
    @SerializedName("listChat")
    private ArrayList<IdNameModel> listChat;

    @SerializedName("forceUpdate")
    private boolean forceUpdate;
    /**
     * These field names start with a capital letter, and their keys do too. Key matching is
     * case-sensitive, so the JSON must use exactly this spelling.
     */
    @SerializedName("UrlVersion")
    private String UrlVersion;
    @SerializedName("UrlStore")
    private String UrlStore;
    @SerializedName("UrlBazar")
    private String UrlBazar;

    /**
     * All twelve arguments are positional and follow field order. Swapping two of the same type,
     * such as timeChat and timeCancel, compiles but stores each value in the wrong field. The
     * lists are stored as given, not copied.
     */
    public ConfigModel(long timeChat, long timeCancel, long timeVio, int countMsg, long timeMsg, ArrayList<IdNameModel> listVio, ArrayList<IdNameModel> listCancel, ArrayList<IdNameModel> listChat, boolean forceUpdate, String urlVersion, String urlStore, String urlBazar) {
        this.timeChat = timeChat;
        this.timeCancel = timeCancel;
        this.timeVio = timeVio;
        this.countMsg = countMsg;
        this.timeMsg = timeMsg;
        this.listVio = listVio;
        this.listCancel = listCancel;
        this.listChat = listChat;
        this.forceUpdate = forceUpdate;
        // No this prefix is needed because the capitalized field names differ from the lower-case
        // parameters. If a parameter were renamed to match its field, these lines would assign the
        // parameter to itself.
        UrlVersion = urlVersion;
        UrlStore = urlStore;
        UrlBazar = urlBazar;
    }

    public long getTimeChat() {
        return timeChat;
    }

    public void setTimeChat(long timeChat) {
        this.timeChat = timeChat;
    }

    public long getTimeCancel() {
        return timeCancel;
    }

    public void setTimeCancel(long timeCancel) {
        this.timeCancel = timeCancel;
    }

    public long getTimeVio() {
        return timeVio;
    }

    public void setTimeVio(long timeVio) {
        this.timeVio = timeVio;
    }

    public int getCountMsg() {
        return countMsg;
    }

    public void setCountMsg(int countMsg) {
        this.countMsg = countMsg;
    }

    public long getTimeMsg() {
        return timeMsg;
    }

    public void setTimeMsg(long timeMsg) {
        this.timeMsg = timeMsg;
    }

    public ArrayList<IdNameModel> getListVio() {
        return listVio;
    }

    public void setListVio(ArrayList<IdNameModel> listVio) {
        this.listVio = listVio;
    }

    public ArrayList<IdNameModel> getListCancel() {
        return listCancel;
    }

    public void setListCancel(ArrayList<IdNameModel> listCancel) {
        this.listCancel = listCancel;
    }

    public ArrayList<IdNameModel> getListChat() {
        return listChat;
    }

    public void setListChat(ArrayList<IdNameModel> listChat) {
        this.listChat = listChat;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getUrlVersion() {
        return UrlVersion;
    }

    public void setUrlVersion(String urlVersion) {
        UrlVersion = urlVersion;
    }

    public String getUrlStore() {
        return UrlStore;
    }

    public void setUrlStore(String urlStore) {
        UrlStore = urlStore;
    }

    public String getUrlBazar() {
        return UrlBazar;
    }

    public void setUrlBazar(String urlBazar) {
        UrlBazar = urlBazar;
    }
}
