/*
 * Mutable holder for one box row, filled field by field through setters. Every field starts null
 * and stays null unless its setter runs. HistoryAdapter reads vehicle name, IMEI, status, name and
 * mobile. StockAdapter reads IMEI, status, validDate and daysLeft, and treats null as absent.
 */
package net.briverix.tataais140.model;

/**
 * One box row of the Boxstatus service, as the Installations and Stock lists show it.
 */
public class HistoryModel {

    private String vehName;
    private String IMEI;
    private String chassisNo;
    private String engineNo;
    private String vehicleType;
    private String image;
    private String kycDocument;
    private String kycDetails;
    private String kycImage;
    private String name;
    private String mobile;
    private String address;
    private String status;
    private String location;
    private String fitmentLetter;
    private String BSNLURL;
    private String validDate;
    private String dateDifference;
    private String daysLeft;

    public String getVehName() {
        return vehName;
    }

    public void setVehName(String vehName) {
        this.vehName = vehName;
    }

    public String getIMEI() {
        return IMEI;
    }

    /**
     * The IMEI is shown on both the installation rows and the stock rows.
     */
    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public void setChassisNo(String chassisNo) {
        this.chassisNo = chassisNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setKycDocument(String kycDocument) {
        this.kycDocument = kycDocument;
    }

    public void setKycDetails(String kycDetails) {
        this.kycDetails = kycDetails;
    }

    public void setKycImage(String kycImage) {
        this.kycImage = kycImage;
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

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Neither adapter here binds the fitment letter or the BSNL link to a view. HistoryAdapter's
     * buttons pass only the row position to its listener.
     */
    public String getFitmentLetter() {
        return fitmentLetter;
    }

    public void setFitmentLetter(String fitmentLetter) {
        this.fitmentLetter = fitmentLetter;
    }

    public String getBSNLURL() {
        return BSNLURL;
    }

    public void setBSNLURL(String BSNLURL) {
        this.BSNLURL = BSNLURL;
    }

    public String getValidDate() {
        return validDate;
    }

    /**
     * StockAdapter hides the valid-till line only for null, so storing an empty string still shows
     * the label with no date.
     */
    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public void setDateDifference(String dateDifference) {
        this.dateDifference = dateDifference;
    }

    public String getDaysLeft() {
        return daysLeft;
    }

    /**
     * Stored as the given text and not derived from validDate here. StockAdapter prints it after
     * "Days left: ".
     */
    public void setDaysLeft(String daysLeft) {
        this.daysLeft = daysLeft;
    }
}
