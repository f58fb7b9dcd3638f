/*
 * Holds one score record as mapped by Gson, where each field takes its value from the JSON key in
 * its SerializedName annotation rather than from its own name. It carries a time range as two
 * longs, five score values as strings, and one more string for the time. The class has only the
 * all-fields constructor and plain getters and setters with no checks, so any value is stored as
 * given, including null strings or a timeFrom later than timeTo.
 */
package ir.veldelor.driver.api.models;

import com.google.gson.annotations.SerializedName;

public class ScoreModel {
    @SerializedName("timeFrom")
    private long timeFrom;
    @SerializedName("timeTo")
    private long timeTo;
    /**
     * The JSON key finalScoreRound, not the name fullScore, fills this field, so renaming the
     * field is harmless but changing the annotation breaks the mapping.
     */
    @SerializedName("finalScoreRound")
    private String fullScore;
    /**
     * In this and the next three fields the key also differs from the field name; for example,
     * rateRound fills riderScore and tripPerDayRound fills activeScore.
     */
    @SerializedName("acceptScoreRound")
    private String acceptScore;
    @SerializedName("rateRound")
    private String riderScore;
    @SerializedName("noCancelScoreRound")
    private String cancelScore;
    @SerializedName("tripPerDayRound")
    private String activeScore;
    @SerializedName("timeFa")
    private String timeFa;

    public ScoreModel(long timeFrom, long timeTo, String fullScore, String acceptScore, String riderScore, String cancelScore, String activeScore, String timeFa) {
        this.timeFrom = timeFrom;
        this.timeTo = timeTo;
        this.fullScore = fullScore;
        this.acceptScore = acceptScore;
        this.riderScore = riderScore;
        this.cancelScore = cancelScore;
        this.activeScore = activeScore;
        this.timeFa = timeFa;
    }

    public long getTimeFrom() {
        return timeFrom;
    }

    public void setTimeFrom(long timeFrom) {
        this.timeFrom = timeFrom;
    }

    public long getTimeTo() {
        return timeTo;
    }

    public void setTimeTo(long timeTo) {
        this.timeTo = timeTo;
    }

    public String getFullScore() {
        return fullScore;
    }

    public void setFullScore(String fullScore) {
        this.fullScore = fullScore;
    }

    public String getAcceptScore() {
        return acceptScore;
    }

    public void setAcceptScore(String acceptScore) {
        this.acceptScore = acceptScore;
    }

    public String getRiderScore() {
        return riderScore;
    }

    public void setRiderScore(String riderScore) {
        this.riderScore = riderScore;
    }

    public String getCancelScore() {
        return cancelScore;
    }

    public void setCancelScore(String cancelScore) {
        this.cancelScore = cancelScore;
    }

    public String getActiveScore() {
        return activeScore;
    }

    public void setActiveScore(String activeScore) {
        this.activeScore = activeScore;
    }

    public String getTimeFa() {
        return timeFa;
    }

    public void setTimeFa(String timeFa) {
        this.timeFa = timeFa;
    }
}
