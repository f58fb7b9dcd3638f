/*
 * Holds driver profile, payment and connection values as Gson maps them from JSON, including a
 * nested ConfigModel under the config key. Several fields start with non-default values, such as
 * empty strings, trafficNeeded true and timePing 10. A payload that omits those keys leaves these
 * starting values in place. Some fields are private behind getters and setters, and others are
 * public but also have accessors. Every accessor reads or writes one field unchanged.
 */
package ir.veldelor.driver.api.models.user;

import com.google.gson.annotations.SerializedName;

public class DriverInfoModel {
    @SerializedName("driverId")
    private int driverId;
    @SerializedName("share")
    private int share;
    @SerializedName("credit")
    private int credit;
    /**
     * creditRial and credit are separate ints fed by separate keys; nothing in this class converts
     * one into the other.
     */
    @SerializedName("creditRial")
    private int creditRial = 0;
    @SerializedName("name")
    private String name;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("img")
    private String img;
    @SerializedName("pro")
    private String pro;
    @SerializedName("city")
    private String city;
    /**
     * The plate is kept both whole and in four parts, each with its own key. They are independent
     * fields, so updating one does not update the others. Each starts at an empty string or 0 when
     * its key is absent.
     */
    @SerializedName("licensePlate")
    private String licensePlate = "";
    @SerializedName("licensePlateFirst")
    private int licensePlateFirst = 0;
    @SerializedName("licensePlateLetter")
    private String licensePlateLetter = "";
    @SerializedName("licensePlateSecond")
    private int licensePlateSecond = 0;
    @SerializedName("licensePlateCode")
    private int licensePlateCode = 0;
    @SerializedName("brand")
    private String brand;
    @SerializedName("color")
    private String color;
    /**
     * rate, lat and lon are boxed Doubles with no initializer, so they stay null when their keys
     * are absent. Unboxing one of them into a double in that case throws NullPointerException.
     */
    @SerializedName("rate")
    private Double rate;
    @SerializedName("lat")
    private Double lat;
    @SerializedName("lon")
    private Double lon;
    /**
     * dis and bear are ints, so a fractional JSON number for either makes Gson's parse fail.
     */
    @SerializedName("dis")
    private int dis;
    @SerializedName("bear")
    private int bear;
    @SerializedName("traffic")
    private boolean traffic;
    /**
     * trafficNeeded starts true, so a payload without that key reads as true while traffic reads
     * as false. Because it is public, it can also change without setTrafficNeeded.
     */
    @SerializedName("trafficNeeded")
    public boolean trafficNeeded = true;
    @SerializedName("tripPerDay")
    private double tripPerDay;
    /**
     * These two are filled from countAccept and countCancel, although the Java names say percent.
     * The values pass through unchanged, with no scaling or division.
     */
    @SerializedName("countAccept")
    private int percentAccept;
    @SerializedName("countCancel")
    private int percentCancel;
    @SerializedName("financeToday")
    private int financeToday;
    @SerializedName("financePreWeek")
    private int financePreWeek;
    /**
     * countReport comes from the key countViolation and is read back through getCountReport.
     */
    @SerializedName("countViolation")
    private int countReport;
    @SerializedName("countTrip")
    public int countTrip;
    @SerializedName("token")
    private String token;
    /**
     * The nested config object is parsed from the same JSON. It is null when the key is absent, so
     * callers must check it before reading settings through it. It is public, so it can also be
     * replaced without setConfig.
     */
    @SerializedName("config")
    public ConfigModel config;
    /**
     * mqttHost is filled from the key mqtt. udpHost and udpPort below come from keys matching
     * their names.
     */
    @SerializedName("mqtt")
    private String mqttHost;
    @SerializedName("udpHost")
    private String udpHost;
    @SerializedName("udpPort")
    private int udpPort;
    /**
     * The three timing fields take their keys in a different word order from their names:
     * timeSuggest, timeGeoAdd and timeHS. This class attaches no unit to them.
     */
    @SerializedName("timeSuggest")
    private int suggestTime;
    @SerializedName("timeGeoAdd")
    private int geoAddTime;
    @SerializedName("timeHS")
    private int handShakeTime;
    /**
     * minPay and minimumPay are separate fields with separate keys. Neither is derived from the
     * other, so a payload may set one and leave the other at 0.
     */
    @SerializedName("minPay")
    public int minPay;
    @SerializedName("minimumPay")
    public int minimumPay;
    @SerializedName("creditPay")
    public int creditPay;
    /**
     * These payment fields are public and have no initializer, so the two strings are null until a
     * key or a setter fills them.
     */
    @SerializedName("shebaNumber")
    public String shebaNumber;
    @SerializedName("accountOwner")
    public String accountOwner;

    /**
     * These profile fields start empty or 0, so reading one whose key was absent gives a blank
     * rather than null. An explicit JSON null for a string still replaces the empty string with
     * null.
     */
    @SerializedName("education")
    private String education = "";
    @SerializedName("nationalIdentifier")
    private String nationalIdentifier = "";
    @SerializedName("yearOld")
    private int yearOld = 0;
    @SerializedName("year")
    private String year = "";
    @SerializedName("address")
    private String address = "";
    @SerializedName("phone")
    private String phone = "";
    /**
     * finalScore is a primitive double, unlike the boxed rate above, so an absent key gives 0.0
     * rather than null.
     */
    @SerializedName("finalScore")
    public double finalScore;
    @SerializedName("imgFront")
    public String imgFront;
    @SerializedName("icon")
    public String icon;

    /**
     * qos, timePing and timeOut are boxed Integers starting at 0, 10 and 10. An absent key keeps
     * that value. An explicit JSON null sets the field to null, and unboxing it into an int then
     * throws NullPointerException.
     */
    @SerializedName("qos")
    private Integer qos = 0;
    /**
     * A primitive boolean, so it reads false when the key is absent, unlike the Integer fields
     * beside it.
     */
    @SerializedName("vehicleLoad")
    private boolean vehicleLoad;
    @SerializedName("timePing")
    private Integer timePing = 10;
    @SerializedName("timeOut")
    private Integer timeOut = 10;

    /**
     * icon is public, so this getter and setIcon are not the only way to read or change it.
     */
    public String getIcon() {
        return icon;
    }

    public boolean isTrafficNeeded() {
        return trafficNeeded;
    }

    public void setTrafficNeeded(boolean trafficNeeded) {
        this.trafficNeeded = trafficNeeded;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getCountTrip() {
        return countTrip;
    }

    public void setCountTrip(int countTrip) {
        this.countTrip = countTrip;
    }

    public String getImgFront() {
        return imgFront;
    }

    public void setImgFront(String imgFront) {
        this.imgFront = imgFront;
    }

    public double getFinalScore() {
        return finalScore;
    }

    public void setFinalScore(double finalScore) {
        this.finalScore = finalScore;
    }

    public int getCreditRial() {
        return creditRial;
    }

    public void setCreditRial(int creditRial) {
        this.creditRial = creditRial;
    }

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPro() {
        return pro;
    }

    public void setPro(String pro) {
        this.pro = pro;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public int getLicensePlateFirst() {
        return licensePlateFirst;
    }

    public void setLicensePlateFirst(int licensePlateFirst) {
        this.licensePlateFirst = licensePlateFirst;
    }

    public String getLicensePlateLetter() {
        return licensePlateLetter;
    }

    public void setLicensePlateLetter(String licensePlateLetter) {
        this.licensePlateLetter = licensePlateLetter;
    }

    public int getLicensePlateSecond() {
        return licensePlateSecond;
    }

    public void setLicensePlateSecond(int licensePlateSecond) {
        this.licensePlateSecond = licensePlateSecond;
    }

    public int getLicensePlateCode() {
        return licensePlateCode;
    }

    public void setLicensePlateCode(int licensePlateCode) {
        this.licensePlateCode = licensePlateCode;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }



    public Double getRate() {
        return rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }



    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }



    public int getDis() {
        return dis;
    }

    public void setDis(int dis) {
        this.dis = dis;
    }

    public int getBear() {
        return bear;
    }

    public void setBear(int bear) {
        this.bear = bear;
    }

    public boolean isTraffic() {
        return traffic;
    }

    public void setTraffic(boolean traffic) {
        this.traffic = traffic;
    }

    public double getTripPerDay() {
        return tripPerDay;
    }

    public void setTripPerDay(double tripPerDay) {
        this.tripPerDay = tripPerDay;
    }

    public int getPercentAccept() {
        return percentAccept;
    }

    public void setPercentAccept(int percentAccept) {
        this.percentAccept = percentAccept;
    }

    public int getPercentCancel() {
        return percentCancel;
    }

    public void setPercentCancel(int percentCancel) {
        this.percentCancel = percentCancel;
    }

    public int getFinanceToday() {
        return financeToday;
    }

    public void setFinanceToday(int financeToday) {
        this.financeToday = financeToday;
    }

    public int getFinancePreWeek() {
        return financePreWeek;
    }

    public void setFinancePreWeek(int financePreWeek) {
        this.financePreWeek = financePreWeek;
    }

    public int getCountReport() {
        return countReport;
    }

    public void setCountReport(int countReport) {
        this.countReport = countReport;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ConfigModel getConfig() {
        return config;
    }

    public void setConfig(ConfigModel config) {
        this.config = config;
    }

    public String getMqttHost() {
        return mqttHost;
    }

    public void setMqttHost(String mqttHost) {
        this.mqttHost = mqttHost;
    }

    public String getUdpHost() {
        return udpHost;
    }

    public void setUdpHost(String udpHost) {
        this.udpHost = udpHost;
    }

    public int getUdpPort() {
        return udpPort;
    }

    public void setUdpPort(int udpPort) {
        this.udpPort = udpPort;
    }

    public int getSuggestTime() {
        return suggestTime;
    }

    public void setSuggestTime(int suggestTime) {
        this.suggestTime = suggestTime;
    }

    public int getGeoAddTime() {
        return geoAddTime;
    }

    public void setGeoAddTime(int geoAddTime) {
        this.geoAddTime = geoAddTime;
    }

    public int getHandShakeTime() {
        return handShakeTime;
    }

    public void setHandShakeTime(int handShakeTime) {
        this.handShakeTime = handShakeTime;
    }

    public int getMinPay() {
        return minPay;
    }

    public void setMinPay(int minPay) {
        this.minPay = minPay;
    }

    public int getMinimumPay() {
        return minimumPay;
    }

    public void setMinimumPay(int minimumPay) {
        this.minimumPay = minimumPay;
    }

    public int getCreditPay() {
        return creditPay;
    }

    public void setCreditPay(int creditPay) {
        this.creditPay = creditPay;
    }

    public String getShebaNumber() {
        return shebaNumber;
    }

    public void setShebaNumber(String shebaNumber) {
        this.shebaNumber = shebaNumber;
    }

    public String getAccountOwner() {
        return accountOwner;
    }

    public void setAccountOwner(String accountOwner) {
        this.accountOwner = accountOwner;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getNationalIdentifier() {
        return nationalIdentifier;
    }

    public void setNationalIdentifier(String nationalIdentifier) {
        this.nationalIdentifier = nationalIdentifier;
    }

    public int getYearOld() {
        return yearOld;
    }

    public void setYearOld(int yearOld) {
        this.yearOld = yearOld;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returns the boxed value as stored, which is null only after a JSON null or a null passed to
     * setQos.
     */
    public Integer getQos() {
        return qos;
    }

    public void setQos(Integer qos) {
        this.qos = qos;
    }

    /**
     * With no key supplied, this returns the starting value 10; timeOut behaves the same way.
     */
    public Integer getTimePing() {
        return timePing;
    }

    public void setTimePing(Integer timePing) {
        this.timePing = timePing;
    }

    public Integer getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(Integer timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * Returns false unless the vehicleLoad key or setVehicleLoad set it true.
     */
    public boolean isVehicleLoad() {
        return vehicleLoad;
    }

    public void setVehicleLoad(boolean vehicleLoad) {
        this.vehicleLoad = vehicleLoad;
    }


}
