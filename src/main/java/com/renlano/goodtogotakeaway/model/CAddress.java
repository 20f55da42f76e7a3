/*
 * fromJson fills the address from one reply object and returns the same instance, and toJson
 * builds nothing and returns null. Missing keys become empty strings through optString, while a
 * null object leaves every field null.
 */
package com.renlano.goodtogotakeaway.model;

import org.json.JSONObject;

/**
 * A customer's shipping address. The parser reads the same names addShippingDetils posts.
 */
public class CAddress implements IJConverter {
    /**
     * The id the server gives the address, and the only identifying field the parser reads.
     */
    private String addressId;
    /**
     * fromJson never sets restoId or custId, so they stay null unless the caller sets them.
     */
    private String restoId;
    private String custId;
    private String firstName;
    private String houseNo;
    private String street;
    private String suburb;
    private String state;
    private String pin;
    private String mobile;
    private String phone;

    @Override
    public Object fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                setAddressId(jsonObject.optString("address_id"));
                // The reply's single "cust_name" lands in firstName; there is no separate last
                // name.
                setFirstName(jsonObject.optString("cust_name"));
                setHouseNo(jsonObject.optString("houseno"));
                // "streetname" and "suburbname" map to street and suburb.
                setStreet(jsonObject.optString("streetname"));
                setSuburb(jsonObject.optString("suburbname"));
                setState(jsonObject.optString("state"));
                // "postcode" becomes pin.
                setPin(jsonObject.optString("postcode"));
                // "phone" is the mobile number and "landlinenum" the landline.
                setMobile(jsonObject.optString("phone"));
                setPhone(jsonObject.optString("landlinenum"));
            } catch (Exception e) {
                // Any exception is printed, the fields read so far are kept, and the same object
                // is still returned.
                e.printStackTrace();
            }

        }
        return this;
    }

    @Override
    public JSONObject toJson() {
        // Nothing is built; returns null.
        return null;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getRestoId() {
        return restoId;
    }

    public void setRestoId(String restoId) {
        this.restoId = restoId;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getSuburb() {
        return suburb;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
