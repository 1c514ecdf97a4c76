package net.briverix.tataais140.model;

/**
 * A vehicle recorded on UploadDetail with the box that goes into it.
 */
public class VehicleModel {

    private String bbid;
    private String vehicleNo;

    public VehicleModel(String bbid, String vehicleNo) {
        this.bbid = bbid;
        this.vehicleNo = vehicleNo;
    }

    public String getBbid() {
        return bbid;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }
}
