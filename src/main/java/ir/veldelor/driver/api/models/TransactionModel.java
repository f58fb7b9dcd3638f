/*
 * Holds one transaction record as mapped by Gson from JSON keys that match the field names. Time
 * is kept twice, as a long in createdTime and as a string in createdTimeFa, and the amount
 * likewise as an int and as the string amountStrSign. Nothing here keeps each pair in step, so a
 * setter on one leaves the other unchanged. The getters and setters store and return values
 * without checks.
 */
package ir.veldelor.driver.api.models;

import com.google.gson.annotations.SerializedName;

public class TransactionModel {

    @SerializedName("noteVeldelor")
    private String noteVeldelor;
    @SerializedName("createdTime")
    private long createdTime;
    @SerializedName("createdTimeFa")
    private String createdTimeFa;
    @SerializedName("id")
    private int id;
    /**
     * Because amount is an int, a JSON value outside the int range, or one with a non-zero
     * fraction, makes Gson fail the parse rather than cut the value down.
     */
    @SerializedName("amount")
    private int amount;
    /**
     * transactionType is a bare int, and no constants for its values are defined here.
     */
    @SerializedName("transactionType")
    private int transactionType;
    @SerializedName("amountStrSign")
    private String amountStrSign;

    /**
     * The constructor leaves noteVeldelor unset, so objects built here carry a null note until
     * setNoteVeldelor is called.
     */
    public TransactionModel(long createdTime, String createdTimeFa, int id, int amount, int transactionType, String amountStrSign) {
        this.createdTime = createdTime;
        this.createdTimeFa = createdTimeFa;
        this.id = id;
        this.amount = amount;
        this.transactionType = transactionType;
        this.amountStrSign = amountStrSign;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getCreatedTimeFa() {
        return createdTimeFa;
    }

    public void setCreatedTimeFa(String createdTimeFa) {
        this.createdTimeFa = createdTimeFa;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNoteVeldelor() {
        return noteVeldelor;
    }

    public void setNoteVeldelor(String noteVeldelor) {
        this.noteVeldelor = noteVeldelor;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    public String getAmountStrSign() {
        return amountStrSign;
    }

    public void setAmountStrSign(String amountStrSign) {
        this.amountStrSign = amountStrSign;
    }
}
