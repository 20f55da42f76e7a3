package com.renlano.goodtogotakeaway.model;

import org.json.JSONObject;

/**
 * A push notification of the restaurant. It travels to NotificationActivity under "MSG".
 */
public class NotificationObj implements IJConverter {
    private String title;
    private String description;
    private String date;

    /**
     * No reply is read this way; returns this unchanged.
     */
    @Override
    public Object fromJson(JSONObject jsonObject) {
        return this;
    }

    /**
     * Reads one "data" entry. The flag only picks this overload and is not read.
     */
    public Object fromJson(JSONObject jsonObject, boolean notification) {
        if (jsonObject != null) {
            try {
                setTitle(jsonObject.optString("title"));
                setDescription(jsonObject.optString("description"));
                setDate(jsonObject.optString("date"));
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
