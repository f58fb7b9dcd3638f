/*
 * Holds the result of a payment submission as read by Gson, with every field filled from the JSON
 * key of the same name. Apart from the success flag, all values are kept as the strings sent,
 * including both amount fields, so no arithmetic is done on them here. There is no declared
 * constructor, so the implicit one is used and every field starts as null or false until it is
 * parsed or set.
 */
package ir.veldelor.driver.api.models;

import com.google.gson.annotations.SerializedName;

public class ServerPaymentSubmitResultWeb {

    @SerializedName("createdTimeFa")
    private String createdTimeFa;
    @SerializedName("referenceId")
    private String referenceId;
    /**
     * A missing success key leaves this false, so a response without it reads the same as a failed
     * one.
     */
    @SerializedName("success")
    private boolean success;
    /**
     * Both amountStr and amountTomanStr are strings, so callers must parse them before comparing
     * or summing.
     */
    @SerializedName("amountStr")
    private String amountStr;
    @SerializedName("amountTomanStr")
    private String amountTomanStr;
    @SerializedName("statusStr")
    private String statusStr;
    @SerializedName("noteVeldelor")
    private String noteVeldelor;
    @SerializedName("resultStr")
    private String resultStr;
    @SerializedName("invoiceDateFa")
    private String invoiceDateFa;

    public String getCreatedTimeFa() {
        return createdTimeFa;
    }

    public void setCreatedTimeFa(String createdTimeFa) {
        this.createdTimeFa = createdTimeFa;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getAmountStr() {
        return amountStr;
    }

    public void setAmountStr(String amountStr) {
        this.amountStr = amountStr;
    }

    public String getAmountTomanStr() {
        return amountTomanStr;
    }

    public void setAmountTomanStr(String amountTomanStr) {
        this.amountTomanStr = amountTomanStr;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getNoteVeldelor() {
        return noteVeldelor;
    }

    public void setNoteVeldelor(String noteVeldelor) {
        this.noteVeldelor = noteVeldelor;
    }

    public String getResultStr() {
        return resultStr;
    }

    public void setResultStr(String resultStr) {
        this.resultStr = resultStr;
    }

    public String getInvoiceDateFa() {
        return invoiceDateFa;
    }

    public void setInvoiceDateFa(String invoiceDateFa) {
        this.invoiceDateFa = invoiceDateFa;
    }
}
