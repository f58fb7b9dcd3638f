/*
 * Models a reverse-geocoding reply that Gson fills from the JSON keys named in @SerializedName: a
 * list of GeoReverseResult entries, each with a type, a name, a coordinate and a nested Address.
 * The address getters on GeoReverseResult do not return stored strings. Each one reads the nested
 * Address, and all of them except getAddress and getAddressMap put getAddressHead in front.
 * getAddressHead joins ostan, city, shahrestan, bakhsh and village with the Arabic comma.
 * GeoReverseResult and Address map their type text to the TYPE enum by the same rule, and every
 * getter works only on its own entry.
 */
package ir.veldelor.driver.api.models.map;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GeoReverseResponse {


    /**
     * Kept as a raw Object, so Gson leaves it as whatever generic map, list or primitive it builds
     * for the JSON value; no code here inspects it.
     */
    @SerializedName("meta")
    private Object meta;

    @SerializedName("result")
    private ArrayList<GeoReverseResult> result;

    public GeoReverseResponse(Object meta, ArrayList<GeoReverseResult> result) {
        this.meta = meta;
        this.result = result;
    }

    public Object getMeta() {
        return meta;
    }

    public void setMeta(Object meta) {
        this.meta = meta;
    }

    public ArrayList<GeoReverseResult> getResult() {
        return result;
    }

    public void setResult(ArrayList<GeoReverseResult> result) {
        this.result = result;
    }

    public static class GeoReverseResult {

        @SerializedName("id")
        private long id;
        @SerializedName("type")
        private String type;
        @SerializedName("name")
        private String name;
        @SerializedName("images")
        private ArrayList<Object> images;

        /**
         * Matches the type text ignoring case: ADDRESS and POI map to their constants and any
         * other text falls back to ROAD, so an unfamiliar server type reads as ROAD. A null type
         * throws NullPointerException.
         */
        public TYPE getType() {
            if (this.type.equalsIgnoreCase("ADDRESS")) {
                return TYPE.ADDRESS;
            }
            if (this.type.equalsIgnoreCase("POI")) {
                return TYPE.POI;
            }
            return TYPE.ROAD;

        }

        public void setType(String type) {
            this.type = type;
        }

        public enum TYPE {
            ROAD, POI, ADDRESS
        }


        /**
         * Source for every derived address string below; those getters read it rather than the
         * plain address fields further down.
         */
        @SerializedName("address_info")
        private GeoReverseResponse.GeoReverseResult.Address addressInfo;
        /**
         * Keyed coordinate here, while the nested Address uses the key coord.
         */
        @SerializedName("coordinate")
        private GeoReverseResponse.GeoReverseResult.Coord coord;
        @SerializedName("around_here")
        private Object aroundHere;
        /**
         * These five fields have no SerializedName, so Gson maps them by their own names. The
         * constructor sets them, but the getters with matching names compute their result from
         * addressInfo instead of returning these fields.
         */
        private String address;
        private String addressSuggest;
        private String addressMap;
        private String addressConfirm;
        private String addressFull;

        public GeoReverseResult(long id, String type, String name, ArrayList<Object> images, Address addressInfo, Coord coord,
                                Object aroundHere, String address, String addressSuggest, String addressMap, String addressConfirm, String addressFull) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.images = images;
            this.addressInfo = addressInfo;
            this.coord = coord;
            this.aroundHere = aroundHere;
            this.address = address;
            this.addressSuggest = addressSuggest;
            this.addressMap = addressMap;
            this.addressConfirm = addressConfirm;
            this.addressFull = addressFull;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ArrayList<Object> getImages() {
            return images;
        }

        public void setImages(ArrayList<Object> images) {
            this.images = images;
        }

        public GeoReverseResponse.GeoReverseResult.Address getAddressInfo() {
            return addressInfo;
        }

        public void setAddressInfo(GeoReverseResponse.GeoReverseResult.Address addressInfo) {
            this.addressInfo = addressInfo;
        }

        public GeoReverseResponse.GeoReverseResult.Coord getCoord() {
            return coord;
        }

        public void setCoord(GeoReverseResponse.GeoReverseResult.Coord coord) {
            this.coord = coord;
        }

        public Object getAroundHere() {
            return aroundHere;
        }

        public void setAroundHere(Object aroundHere) {
            this.aroundHere = aroundHere;
        }


        /**
         * Builds a region prefix that ends in the Arabic comma and a space, or returns an empty
         * string when no part is present, so callers can put it directly before the local address.
         * Requires addressInfo to be non-null, or it throws NullPointerException; the callers
         * below check for null and catch exceptions.
         */
        public String getAddressHead() {
            GeoReverseResponse.GeoReverseResult.Address address = this.getAddressInfo();

            String ostan = address.getOstan();
            String shahrestan = address.getShahrestan();
            String bakhsh = address.getBakhsh();
            String village = address.getVillage();
            String city = address.getCity();
            String name = address.getName();

            String finalAddress = "";

            // First chooses the base. When ostan and city both exist and differ, it is ostan then
            // city; when they are equal, or only city exists, it is that single name. When only
            // ostan exists, it is ostan then shahrestan, or ostan alone. When neither exists, it
            // is empty. Example: ostan O and city C give O and C joined by the separator.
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


            // bakhsh is added only when there is neither a city nor a village; the ternary avoids
            // a leading separator when the base is empty.
            if (TextUtils.isEmpty(city) && TextUtils.isEmpty(village)) {
                if (!TextUtils.isEmpty(bakhsh)) {
                    finalAddress += TextUtils.isEmpty(finalAddress) ? bakhsh : "، " + bakhsh;
                }
            }


            // The village is appended only when shahrestan is also known. Example: ostan O, no
            // city, shahrestan S, village V and bakhsh K give the base O, S. bakhsh is skipped
            // because a village exists, and the result is O, S, V plus the trailing separator.
            if (!TextUtils.isEmpty(shahrestan) && !TextUtils.isEmpty(village)) {
                finalAddress += TextUtils.isEmpty(finalAddress) ? village : "، " + village;
            }

            // Trimming covers parts that are only whitespace, so a blank head returns an empty
            // string rather than a lone separator.
            String finalHead = TextUtils.isEmpty(finalAddress.trim()) ? "" : finalAddress.trim();

            if (!finalHead.equals("")) {
                return finalHead + "، ";
            } else {
                return "";
            }
        }

        /**
         * Returns the bare local address with no region prefix. A null addressInfo, or any
         * exception, leaves the empty string, but a null local address is returned as null.
         */
        public String getAddress() {
            String localAddress = "";
            try {
                if (this.getAddressInfo() != null)
                    localAddress = this.getAddressInfo().getLocalAddress();
            } catch (Exception e) {

            }
            return localAddress;

        }

        /**
         * Same value as getAddress but with no null check or catch, so a null addressInfo throws
         * NullPointerException to the caller.
         */
        public String getAddressMap() {


            String localAddress = this.getAddressInfo().getLocalAddress();

            return localAddress;

        }

        /**
         * Region prefix from getAddressHead followed by the local address. A null addressInfo
         * gives the empty string, while a null local address is appended as the text null by
         * string concatenation.
         */
        public String getAddressSuggest() {

            String localAddress = "";
            try {
                if (this.getAddressInfo() != null)
                    localAddress = this.getAddressHead() + this.getAddressInfo().getLocalAddress();
            } catch (Exception e) {

            }
            return localAddress;

        }

        /**
         * Built the same way as getAddressSuggest, as is getAddressFull below.
         */
        public String getAddressConfirm() {

            String localAddress = "";
            try {
                if (this.getAddressInfo() != null)
                    localAddress = this.getAddressHead() + this.getAddressInfo().getLocalAddress();
            } catch (Exception e) {

            }
            return localAddress;

        }

        public String getAddressFull() {

            String localAddress = "";
            try {
                if (this.getAddressInfo() != null)
                    localAddress = this.getAddressHead() + this.getAddressInfo().getLocalAddress();
            } catch (Exception e) {

            }
            return localAddress;

        }


        /**
         * Mirrors the address_info object. getAddressHead reads ostan, shahrestan, bakhsh, village
         * and city from it, and the getters return the fields as stored, with no fallback values.
         */
        public static class Address {

            public Address(String type, Coord coord, String name, String ostan, String shahrestan, String bakhsh, String city, String description, long gasht, Object route, ArrayList<String> suburbs, ArrayList<String> localities) {
                this.type = type;
                this.coord = coord;
                this.name = name;
                this.ostan = ostan;
                this.shahrestan = shahrestan;
                this.bakhsh = bakhsh;
                this.city = city;
                this.description = description;
                this.gasht = gasht;
                this.route = route;
                this.suburbs = suburbs;
                this.localities = localities;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            @SerializedName("description")
            private String description;

            public String getBakhsh() {
                return bakhsh;
            }

            public void setBakhsh(String bakhsh) {
                this.bakhsh = bakhsh;
            }

            @SerializedName("bakhsh")
            private String bakhsh;

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            @SerializedName("city")
            private String city;

            /**
             * Same mapping as GeoReverseResult.getType: unknown text yields ROAD and a null type
             * throws NullPointerException.
             */
            public TYPE getType() {
                if (this.type.equalsIgnoreCase("ADDRESS")) {
                    return TYPE.ADDRESS;
                }
                if (this.type.equalsIgnoreCase("POI")) {
                    return TYPE.POI;
                }
                return TYPE.ROAD;

            }

            public void setType(String type) {
                this.type = type;
            }

            @SerializedName("type")
            private String type;

            public GeoReverseResponse.GeoReverseResult.Coord getCoord() {
                return coord;
            }

            public void setCoord(GeoReverseResponse.GeoReverseResult.Coord coord) {
                this.coord = coord;
            }

            @SerializedName("coord")
            private GeoReverseResponse.GeoReverseResult.Coord coord;


            public long getGasht() {
                return gasht;
            }

            public void setGasht(long gasht) {
                this.gasht = gasht;
            }

            /**
             * Read from a JSON number into a long; no code here interprets it.
             */
            @SerializedName("gasht")
            private long gasht;

            public ArrayList<String> getLocalities() {
                return localities;
            }

            public void setLocalities(ArrayList<String> localities) {
                this.localities = localities;
            }

            @SerializedName("localities")
            private ArrayList<String> localities;
            @SerializedName("name")
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getOstan() {
                return ostan;
            }

            public void setOstan(String ostan) {
                this.ostan = ostan;
            }

            public Object getRoute() {
                return route;
            }

            public void setRoute(Object route) {
                this.route = route;
            }

            public String getShahrestan() {
                return shahrestan;
            }

            public void setShahrestan(String shahrestan) {
                this.shahrestan = shahrestan;
            }

            public ArrayList<String> getSuburbs() {
                return suburbs;
            }

            public void setSuburbs(ArrayList<String> suburbs) {
                this.suburbs = suburbs;
            }

            public String getVillage() {
                return village;
            }

            public void setVillage(String village) {
                this.village = village;
            }

            public String getLocalAddress() {
                return localAddress;
            }

            public void setLocalAddress(String localAddress) {
                this.localAddress = localAddress;
            }

            @SerializedName("ostan")
            private String ostan;
            @SerializedName("shahrestan")
            private String shahrestan;
            @SerializedName("route")
            private Object route;
            @SerializedName("suburbs")
            private ArrayList<String> suburbs;
            @SerializedName("village")
            String village;
            /**
             * Text that every address getter on GeoReverseResult uses; it is null when the key is
             * absent.
             */
            @SerializedName("local_address")
            String localAddress;
        }

        /**
         * Holds lat and lon as doubles; with no no-arg constructor Gson allocates the object
         * without running one, so a missing key stays 0.0.
         */
        public static class Coord {

            public Coord(double lat, double lon) {
                this.lat = lat;
                this.lon = lon;
            }

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLon() {
                return lon;
            }

            public void setLon(double lon) {
                this.lon = lon;
            }

            @SerializedName("lat")
            private double lat;
            @SerializedName("lon")
            private double lon;
        }
    }

}
