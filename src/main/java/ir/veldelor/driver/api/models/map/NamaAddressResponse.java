/*
 * Holds one address record from JSON, made of a weight, a coordinate, plaque, unit, free-text
 * description and a reverse-geocoding part, and turns it into display strings. getFullAddress and
 * getConfirmAddress both start from getAddressHead, which joins region names from the reverse
 * part's address info. The full form adds the local address, plaque and description. The confirm
 * form strips the first route entry or the place name out of the local address. Both catch
 * exceptions, so a missing reverse part gives a shorter or empty string.
 */
package ir.veldelor.driver.api.models.map;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class NamaAddressResponse {


    @SerializedName("weight")
    int weight;
    @SerializedName("latitude")
    double latitude;
    @SerializedName("longitude")
    double longitude;


    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPlaque() {
        return plaque;
    }

    public void setPlaque(String plaque) {
        this.plaque = plaque;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public NamaReverseModel getReverse() {
        return reverse;
    }

    public void setReverse(NamaReverseModel reverse) {
        this.reverse = reverse;
    }

    @SerializedName("description")
    String description;
    @SerializedName("plaque")
    String plaque;
    @SerializedName("unit")
    String unit;
    /**
     * Every address builder reads its address info; a null reverse makes getAddressHead throw.
     */
    @SerializedName("reverse")
    NamaReverseModel reverse;


    /**
     * Uses the same assembly rules as GeoReverseResult.getAddressHead, reading the address info
     * from reverse; reverse and its address info must both be non-null, or it throws
     * NullPointerException.
     */
    private String getAddressHead() {

        NamaAddressInfoModel addressInfo = this.getReverse().getAddressInfo();

        String ostan = addressInfo.getOstan();
        String shahrestan = addressInfo.getShahrestan();
        String bakhsh = addressInfo.getBakhsh();
        String village = addressInfo.getVillage();
        String city = addressInfo.getCity();
        String name = addressInfo.getName();

        String finalAddress = "";

        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(ostan)) {
            if (!city.equals(ostan)) {
                finalAddress = ostan + "، " + city;
            } else
                finalAddress = city;
        } else if (!TextUtils.isEmpty(city) && TextUtils.isEmpty(ostan)) {
            finalAddress = city;
        } else if (TextUtils.isEmpty(city) && !TextUtils.isEmpty(ostan)) {

            if (!TextUtils.isEmpty(shahrestan)) {
                finalAddress = ostan + "، " + shahrestan;
            } else {
                finalAddress = ostan;
            }
        } else
            finalAddress = "";


        if (TextUtils.isEmpty(city) && TextUtils.isEmpty(village)) {
            if (!TextUtils.isEmpty(bakhsh)) {
                finalAddress += TextUtils.isEmpty(finalAddress) ? bakhsh : "، " + bakhsh;
            }
        }


        if (!TextUtils.isEmpty(shahrestan) && !TextUtils.isEmpty(village)) {
            finalAddress += TextUtils.isEmpty(finalAddress) ? village : "، " + village;
        }

        String finalHead = TextUtils.isEmpty(finalAddress.trim()) ? "" : finalAddress.trim();

        if (!finalHead.equals("")) {
            return finalHead + "، ";
        } else {
            return "";
        }

    }


    /**
     * Returns getAddressHead, or an empty string when ostan and shahrestan are both known and both
     * already appear in that head. Example: ostan O, shahrestan S and no city give the head O, S
     * plus the separator, which contains both, so the result is empty.
     */
    private String getAddressHeadFinal() {

        NamaAddressInfoModel addressInfo = this.getReverse().getAddressInfo();

        String addressFinale = "";

        String ostan="";
        String shahrestan="";

        if(addressInfo!=null){
            if(!TextUtils.isEmpty(this.getReverse().getAddressInfo().getOstan()))
                ostan=this.getReverse().getAddressInfo().getOstan();

            if(!TextUtils.isEmpty(this.getReverse().getAddressInfo().getShahrestan()))
                shahrestan=this.getReverse().getAddressInfo().getShahrestan();


        }


        addressFinale=getAddressHead();
        if(!TextUtils.isEmpty(ostan)&& !TextUtils.isEmpty(shahrestan)) {
            if (this.getAddressHead().contains(ostan) && this.getAddressHead().contains(shahrestan)) {
                addressFinale="";
            }
        }

        return addressFinale;
    }

    /**
     * Builds the region prefix, then the local address, then optional plaque and description
     * suffixes. Example: a head for O and C, local address L, plaque 12 and an empty description
     * give the head, then L, then the plaque label with 12.
     */
    public String getFullAddress() {

        String result = "";

        String langAddress = "";

        try {
            langAddress = this.getReverse().getAddressInfo() == null || this.getReverse().getAddressInfo().getLocalAddress() == null ? "" : this.getReverse().getAddressInfo().getLocalAddress();

            String pelak = this.getPlaque() != null && !this.getPlaque().equals("") ? ", پلاک " + this.getPlaque() : "";
            String description = this.getDescription() != null && !this.getDescription().equals("") ? " - اطلاعات بیشتر : " + this.getDescription() : "";

            result = getAddressHead() + langAddress + pelak + description;

        } catch (Exception e) {
            // Falls back to whatever local address was read before the failure: empty if reverse
            // was null, or the local address if getAddressHead threw on a null address info.
            result = langAddress;
        }

        return result;

    }

    /**
     * Builds a shorter confirmation line: the region prefix plus the local address with the first
     * route entry or the place name removed. Any exception prints its stack trace and yields the
     * empty string, as when reverse is null.
     */
    public String getConfirmAddress() {

        String result = "";

        try {
            String roadAddress = "";


            if (this.getReverse() != null && this.getReverse().getAddressInfo() != null) {

                NamaAddressInfoModel addressInfo = this.getReverse().getAddressInfo();

                if (addressInfo.getSimpleRoute() != null) {

                    if (addressInfo.getSimpleRoute().size() > 0) {

                        // Only the first simpleRoute entry is considered, and only when the local
                        // address contains it; String.replace removes every occurrence of it.
                        if (!TextUtils.isEmpty(addressInfo.getSimpleRoute().get(0)) && addressInfo.getLocalAddress().contains(addressInfo.getSimpleRoute().get(0))) {

                            roadAddress = addressInfo.getLocalAddress().replace(addressInfo.getSimpleRoute().get(0), "").trim();
                            // Removing a part can leave a trailing Arabic comma, which is dropped
                            // before the rest is trimmed. Example: local address X, R with route R
                            // leaves X and a comma, which becomes X.
                            if (!TextUtils.isEmpty(roadAddress) && roadAddress.substring(roadAddress.length() - 1).equals("،")) {
                                roadAddress = roadAddress.substring(0, roadAddress.length() - 1).trim();
                            }

                        }
                    }
                }


                // The place name, when present in the local address, takes precedence over the route
                if (!TextUtils.isEmpty(addressInfo.getName())
                        && addressInfo.getLocalAddress().contains(addressInfo.getName())) {

                    // Starts again from the full local address, so a name match replaces the
                    // route-stripped text rather than removing both.
                    roadAddress = addressInfo.getLocalAddress().replace(addressInfo.getName(), "").trim();
                    if (!TextUtils.isEmpty(roadAddress) && roadAddress.substring(roadAddress.length() - 1).equals("،")) {
                        roadAddress = roadAddress.substring(0, roadAddress.length() - 1).trim();
                    }

                }

            }


            String differ = "";

            // If nothing matched, roadAddress is still empty and the result is just the region
            // prefix; the step below removes the separator that a non-empty head ends with.
            differ = getAddressHead() + roadAddress;


            differ = differ.trim();

            if (!TextUtils.isEmpty(differ) && differ.substring(differ.length() - 1).equals("،")) {
                differ = differ.substring(0, differ.length() - 1).trim();
            }

            result = differ;


        }catch(Exception e){
          e.printStackTrace();
        }
        return result;
    }


}
