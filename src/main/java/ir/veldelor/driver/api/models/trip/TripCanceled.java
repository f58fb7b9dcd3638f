/*
 * Wraps the id of a cancelled trip, a TripResponse under tripSuggestion, and a description, all
 * read from or written to JSON by Gson.
 */
package ir.veldelor.driver.api.models.trip;

import com.google.gson.annotations.SerializedName;

public class TripCanceled {
    @SerializedName("cancelTripId")
    private int cancelTripId;
    @SerializedName("tripSuggestion")
    private TripResponse tripSuggestion;
    /**
     * The JSON key comes from the annotation and not the field name, so description is filled only
     * from a key spelled descripion.
     */
    @SerializedName("descripion")
    private String description;

    /**
     * tripSuggestion is the first argument, ahead of the id, which differs from the field order.
     */
    public TripCanceled(TripResponse tripSuggestion, int cancelTripId, String description) {
        this.cancelTripId = cancelTripId;
        this.tripSuggestion = tripSuggestion;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCancelTripId() {
        return cancelTripId;
    }

    public void setCancelTripId(int cancelTripId) {
        this.cancelTripId = cancelTripId;
    }

    public TripResponse getTripSuggestion() {
        return tripSuggestion;
    }

    public void setTripSuggestion(TripResponse tripSuggestion) {
        this.tripSuggestion = tripSuggestion;
    }
}
