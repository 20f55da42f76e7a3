/*
 * Reads one trading-day entry from JSON, mapping day_id, open_hour and close_hour onto id and the
 * two hour texts; a null object or a parse error leaves them as they were and returns this.
 */
package com.renlano.goodtogotakeaway.model;

import org.json.JSONObject;

/**
 * One opening range of one week day. id is "1" (Sunday) to "7" (Saturday), as
 * Calendar.DAY_OF_WEEK; the hours are "hh:mm a" text, e.g. "11:00 AM".
 */
public class TradingDay implements IJConverter {
    private String id;
    private String openHour;
    private String closeHour;

    @Override
    public Object fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // The JSON key is day_id while the field is id; optString gives "" when a key is
                // absent.
                setId(jsonObject.optString("day_id"));
                setOpenHour(jsonObject.optString("open_hour"));
                setCloseHour(jsonObject.optString("close_hour"));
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOpenHour() {
        return openHour;
    }

    public void setOpenHour(String openHour) {
        this.openHour = openHour;
    }

    public String getCloseHour() {
        return closeHour;
    }

    public void setCloseHour(String closeHour) {
        this.closeHour = closeHour;
    }
}
