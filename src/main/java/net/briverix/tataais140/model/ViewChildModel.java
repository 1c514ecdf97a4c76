/*
 * Filled field by field through setters, and each field is null until its setter runs. The dealer
 * id is the only value with a getter, so it is the one field other code can read back.
 */
package net.briverix.tataais140.model;

/**
 * A child dealer of the signed-in Master user.
 */
public class ViewChildModel {

    private String dealerId;
    private String dealerAddress;
    private String dealerName;
    private String mobileNo;
    private String emailId;
    private String username;

    public String getDealerId() {
        return dealerId;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public void setDealerAddress(String dealerAddress) {
        this.dealerAddress = dealerAddress;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
