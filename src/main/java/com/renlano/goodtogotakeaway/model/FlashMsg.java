/*
 * Holds a message read from the messages key of a JSON object, plus a restaurant id that only its
 * setter fills.
 */
package com.renlano.goodtogotakeaway.model;

import org.json.JSONObject;

public class FlashMsg implements IJConverter {
    private String restoId;
    private String Message;

    @Override
    public Object fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // If the messages key is absent, optString stores an empty string; the same
                // instance is returned either way.
                setMessage(jsonObject.optString("messages"));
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

    public String getRestoId() {
        return restoId;
    }

    public void setRestoId(String restoId) {
        this.restoId = restoId;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
