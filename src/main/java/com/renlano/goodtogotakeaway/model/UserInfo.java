package com.renlano.goodtogotakeaway.model;

import org.json.JSONObject;

/**
 * The customer. The text fields start as "" so that screens can call trim() and equals() on them
 * before anyone has logged in.
 */
public class UserInfo implements IJConverter {
    private String userId = "";
    private String firstName = "";
    private String lastName = "";
    private String email = "";
    private String mobile = "";
    private String address = "";
    private boolean mobileVeified = false;

    /**
     * Only the business-owner calls use this, and no screen reaches them; nothing is read.
     */
    @Override
    public Object fromJson(JSONObject jsonObject) {
        return this;
    }

    /**
     * Only the business-owner calls use this, and no screen reaches them; nothing is read.
     */
    public Object fromJson(JSONObject jsonObject, boolean profile) {
        return this;
    }

    /**
     * Only the business-owner calls use this, and no screen reaches them; nothing is read.
     */
    public Object fromJson(JSONObject jsonObject, boolean profile, boolean total) {
        return this;
    }

    /**
     * Reads one "customerProfile" entry. The flag only picks this overload and is not read.
     * A JSON null arrives as the text "null", which the profile screen checks for.
     */
    public Object fromJson(JSONObject jsonObject, int customer) {
        if (jsonObject != null) {
            try {
                setUserId(jsonObject.optString("cust_id"));
                setFirstName(jsonObject.optString("firstName"));
                setLastName(jsonObject.optString("lastName"));
                setEmail(jsonObject.optString("email"));
                setMobile(jsonObject.optString("mobile"));
                setAddress(jsonObject.optString("address"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return this;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isMobileVeified() {
        return mobileVeified;
    }

    public void setMobileVeified(boolean mobileVeified) {
        this.mobileVeified = mobileVeified;
    }
}
