/*
 * Holds the state of one trip: its id plus five boolean flags, all false on construction. Each
 * flag has a plain getter and setter with no checks between them, so any combination can be set.
 */
package ir.veldelor.driver.classes.fields;

public class TripStateField {

      /**
       * Stays 0 until setTripId is called.
       */
      private long tripId;

    private boolean isTripComplete = false;
    private boolean isTripAccept = false;
    private boolean isTripCanceled = false;
    private boolean isNeedShowCancel = false;
    private boolean isEditByServer = false;

    public long getTripId() {
        return tripId;
    }

    public void setTripId(long tripId) {
        this.tripId = tripId;
    }

    public boolean isTripComplete() {
        return isTripComplete;
    }

    public void setTripComplete(boolean tripComplete) {
        isTripComplete = tripComplete;
    }

    public boolean isTripCanceled() {
        return isTripCanceled;
    }

    public void setTripCanceled(boolean tripCanceled) {
        isTripCanceled = tripCanceled;
    }

    public boolean isNeedShowCancel() {
        return isNeedShowCancel;
    }

    public void setNeedShowCancel(boolean needShowCancel) {
        isNeedShowCancel = needShowCancel;
    }

    public boolean isEditByServer() {
        return isEditByServer;
    }

    public void setEditByServer(boolean editByServer) {
        isEditByServer = editByServer;
    }

    public boolean isTripAccept() {
        return isTripAccept;
    }

    public void setTripAccept(boolean tripAccept) {
        isTripAccept = tripAccept;
    }

    /**
     * Resets only the five flags. tripId keeps its old value until setTripId replaces it.
     */
    public void clear(){

        setTripComplete(false);
        setTripCanceled(false);
        setNeedShowCancel(false);
        setEditByServer(false);
        setTripAccept(false);
    }
}
