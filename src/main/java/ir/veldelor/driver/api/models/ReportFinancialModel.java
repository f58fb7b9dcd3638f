/*
 * Gson model of one financial report row: a time range, fare amounts kept as strings, a completed
 * trip count and two time strings. Lombok generates the accessors.
 */
package ir.veldelor.driver.api.models;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ReportFinancialModel {

    /**
     * Both bounds are long values taken as sent; nothing here checks that timeFrom comes before
     * timeTo.
     */
    @SerializedName("timeFrom")
    private long timeFrom;

    @SerializedName("timeTo")
    private long timeTo;

    /**
     * Java names differ from the JSON keys: fareStr reads "shareDriverStr", fareCreditorStr reads
     * "fareFromCreditStr", fareDebtorStr reads "fareFromCacheStr"; parsing follows the
     * annotations, not the field names.
     */
    @SerializedName("shareDriverStr")
    private String fareStr;

    @SerializedName("fareFromCreditStr")
    private String fareCreditorStr;

    @SerializedName("fareFromCacheStr")
    private String fareDebtorStr;

    @SerializedName("tripCountComplete")
    private int tripCountComplete;

    @SerializedName("createdTimeFa")
    private String createdTimeFa;

    @SerializedName("timeFa")
    private String timeFa;

    /**
     * Parameters follow field order; Gson skips this constructor when parsing because no
     * no-argument constructor exists.
     */
    public ReportFinancialModel(long timeFrom, long timeTo, String fareStr, String fareCreditorStr, String fareDebtorStr, int tripCountComplete, String createdTimeFa, String timeFa) {
        this.timeFrom = timeFrom;
        this.timeTo = timeTo;
        this.fareStr = fareStr;
        this.fareCreditorStr = fareCreditorStr;
        this.fareDebtorStr = fareDebtorStr;
        this.tripCountComplete = tripCountComplete;
        this.createdTimeFa = createdTimeFa;
        this.timeFa = timeFa;
    }
}
