/*
 * Holds the thirteen live-status strings of one box. All of them are set by the constructor, there
 * are no setters, and they are read only through getters. DetailApdater turns these values into
 * labelled lines.
 */
package net.briverix.tataais140.model;

/**
 * The live status of one box, as the DeviceData service returns it.
 */
public class DetailModel {

    private String twoWayCommunication;
    private String latitude;
    private String longitude;
    private String lastDate;
    private String driverMobile;
    private String speed;
    private String location;
    private String status;
    private String gpsStatus;
    private String ignitionStatus;
    private String batteryStatus;
    private String vehicleNo;
    private String bbid;

    /**
     * All thirteen parameters are Strings, so passing them in another order still compiles but
     * puts values under the wrong labels. twoWayCommunication comes first and vehicleNo and bbid
     * last, unlike the display order. Any value may be null, empty or the text "null";
     * DetailApdater skips all three.
     */
    public DetailModel(String twoWayCommunication, String latitude, String longitude, String lastDate, String driverMobile, String speed, String location, String status, String gpsStatus, String ignitionStatus, String batteryStatus, String vehicleNo, String bbid) {
        this.twoWayCommunication = twoWayCommunication;
        this.latitude = latitude;
        this.longitude = longitude;
        this.lastDate = lastDate;
        this.driverMobile = driverMobile;
        this.speed = speed;
        this.location = location;
        this.status = status;
        this.gpsStatus = gpsStatus;
        this.ignitionStatus = ignitionStatus;
        this.batteryStatus = batteryStatus;
        this.vehicleNo = vehicleNo;
        this.bbid = bbid;
    }

    public String getTwoWayCommunication() {
        return twoWayCommunication;
    }

    /**
     * Kept as text exactly as received, so no number parsing or rounding happens here.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLastDate() {
        return lastDate;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public String getSpeed() {
        return speed;
    }

    public String getLocation() {
        return location;
    }

    public String getStatus() {
        return status;
    }

    public String getGpsStatus() {
        return gpsStatus;
    }

    public String getIgnitionStatus() {
        return ignitionStatus;
    }

    public String getBatteryStatus() {
        return batteryStatus;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getBbid() {
        return bbid;
    }
}
