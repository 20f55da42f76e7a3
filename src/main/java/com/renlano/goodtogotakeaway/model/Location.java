package com.renlano.goodtogotakeaway.model;

import org.json.JSONObject;

/**
 * A delivery suburb. zoneid and restoId are read only by the business-owner call
 * postAddLocationInfo, which no screen reaches; no parser fills them.
 */
public class Location implements IJConverter {
    private String location_id;
    private String location_name;
    private String zoneid;
    private String restoId;

    @Override
    public Object fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                setLocation_id(jsonObject.optString("location_id"));
                setLocation_name(jsonObject.optString("location_name"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return this;
    }

    /**
     * The business-owner suburb list, which no screen reaches; it reads the same keys.
     */
    public Object fromJson(JSONObject jsonObject, boolean businessOwner) {
        return fromJson(jsonObject);
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public String getZoneid() {
        return zoneid;
    }

    public String getRestoId() {
        return restoId;
    }
}
