/*
 * Gson-serialisable holder of five integer lists, each stored under a JSON key that matches its
 * field name. Getters and setters work on the list objects themselves, so callers share and may
 * replace them.
 */
package ir.veldelor.driver.services;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EventLog {

    @SerializedName("tripSuggest")
    private ArrayList<Integer> tripSuggest;

    @SerializedName("tripData")
    private ArrayList<Integer> tripData;

    @SerializedName("tripShow")
    private ArrayList<Integer> tripShow;

    @SerializedName("tripNull")
    private ArrayList<Integer> tripNull;

    @SerializedName("tripNotFound")
    private ArrayList<Integer> tripNotFound;

    /**
     * Every list starts empty, so callers can add items right away without a null check. When Gson
     * uses this no-arg constructor, any key missing from the JSON leaves its list empty rather
     * than null.
     */
    public EventLog() {
         tripSuggest = new ArrayList<>();
         tripData = new ArrayList<>();
         tripShow = new ArrayList<>();
         tripNull = new ArrayList<>();
         tripNotFound = new ArrayList<>();
    }


    /**
     * Returns the live list, so adding to it changes this object's serialised content.
     */
    public ArrayList<Integer> getTripSuggest() {
        return tripSuggest;
    }

    /**
     * Stores whatever list is passed, including null, in place of the current one.
     */
    public void setTripSuggest(ArrayList<Integer> tripSuggest) {
        this.tripSuggest = tripSuggest;
    }

    public ArrayList<Integer> getTripData() {
        return tripData;
    }

    public void setTripData(ArrayList<Integer> tripData) {
        this.tripData = tripData;
    }

    public ArrayList<Integer> getTripShow() {
        return tripShow;
    }

    public void setTripShow(ArrayList<Integer> tripShow) {
        this.tripShow = tripShow;
    }

    public ArrayList<Integer> getTripNull() {
        return tripNull;
    }

    public void setTripNull(ArrayList<Integer> tripNull) {
        this.tripNull = tripNull;
    }

    public ArrayList<Integer> getTripNotFound() {
        return tripNotFound;
    }

    public void setTripNotFound(ArrayList<Integer> tripNotFound) {
        this.tripNotFound = tripNotFound;
    }
}
