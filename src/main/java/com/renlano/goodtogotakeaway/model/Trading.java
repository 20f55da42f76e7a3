/*
 * Builds per-day opening-hour tables for delivery and pickup from a JSON object. The constructor
 * seeds four tables with empty lists under day keys "1" to "7". fromJson parses each entry of the
 * "Delivery" and "Pickup" arrays into a TradingDay, keeps it in a list, and appends its open and
 * close hours to the tables under the entry's day id. Callers read the tables through the getters,
 * so fromJson must run first, and any table swapped in through a setter must already hold the day
 * keys fromJson looks up.
 */
package com.renlano.goodtogotakeaway.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class Trading implements IJConverter {

    /**
     * Not filled by fromJson; only set through setRestoId.
     */
    private String restoId;
    private ArrayList<TradingDay> tradingDayList;
    private ArrayList<TradingDay> pickTradingDayList;
    private ArrayList<TradingTime> tradingTimeList;
    /**
     * Delivery open hours keyed by day id. Its lists run parallel to dDayCloseHourList, so index i
     * of both lists for a day comes from the same JSON entry.
     */
    private Hashtable<String, ArrayList<String>> dDayOpenHourList;
    private Hashtable<String, ArrayList<String>> dDayCloseHourList;

    /**
     * Pickup counterparts of the two delivery tables, filled from the "Pickup" array under the
     * same key and index rules.
     */
    private Hashtable<String, ArrayList<String>> pDayOpenHourList;
    private Hashtable<String, ArrayList<String>> pDayCloseHourList;

    private ArrayList<String> d_open_closeHourList;
    private ArrayList<String> p_open_closeHourList;

    public Trading(){
        tradingDayList = new ArrayList<>();
        pickTradingDayList = new ArrayList<>();
        tradingTimeList = new ArrayList<>();
        dDayOpenHourList = new Hashtable<>();
        dDayCloseHourList = new Hashtable<>();
        pDayOpenHourList = new Hashtable<>();
        pDayCloseHourList = new Hashtable<>();
        d_open_closeHourList = new ArrayList<>();
        p_open_closeHourList = new ArrayList<>();

        // Seeding every day key up front lets fromJson call get(dayId).add(...) without a null
        // check; a day id other than "1" to "7" finds no list.
        dDayOpenHourList.put("1", new ArrayList<String>());
        dDayOpenHourList.put("2", new ArrayList<String>());
        dDayOpenHourList.put("3", new ArrayList<String>());
        dDayOpenHourList.put("4", new ArrayList<String>());
        dDayOpenHourList.put("5", new ArrayList<String>());
        dDayOpenHourList.put("6", new ArrayList<String>());
        dDayOpenHourList.put("7", new ArrayList<String>());

        dDayCloseHourList.put("1", new ArrayList<String>());
        dDayCloseHourList.put("2", new ArrayList<String>());
        dDayCloseHourList.put("3", new ArrayList<String>());
        dDayCloseHourList.put("4", new ArrayList<String>());
        dDayCloseHourList.put("5", new ArrayList<String>());
        dDayCloseHourList.put("6", new ArrayList<String>());
        dDayCloseHourList.put("7", new ArrayList<String>());

        pDayOpenHourList.put("1", new ArrayList<String>());
        pDayOpenHourList.put("2", new ArrayList<String>());
        pDayOpenHourList.put("3", new ArrayList<String>());
        pDayOpenHourList.put("4", new ArrayList<String>());
        pDayOpenHourList.put("5", new ArrayList<String>());
        pDayOpenHourList.put("6", new ArrayList<String>());
        pDayOpenHourList.put("7", new ArrayList<String>());

        pDayCloseHourList.put("1", new ArrayList<String>());
        pDayCloseHourList.put("2", new ArrayList<String>());
        pDayCloseHourList.put("3", new ArrayList<String>());
        pDayCloseHourList.put("4", new ArrayList<String>());
        pDayCloseHourList.put("5", new ArrayList<String>());
        pDayCloseHourList.put("6", new ArrayList<String>());
        pDayCloseHourList.put("7", new ArrayList<String>());
    }

    /**
     * Appends rather than replaces, so a second call adds every entry again. Any exception is
     * logged and ends parsing at that point, such as a missing "Delivery" or "Pickup" array or a
     * day id with no seeded list. Entries read before it stay in the lists and tables, and the
     * object is returned either way.
     */
    @Override
    public Object fromJson(JSONObject obj) {
        try {
            JSONObject jObj;
            int i;
            JSONArray jArray = obj.getJSONArray("Delivery");
            for(i=0; i<jArray.length(); i++){
                jObj = jArray.getJSONObject(i);
                TradingDay tradingDay = new TradingDay();
                tradingDay.fromJson(jObj);
                tradingDayList.add(tradingDay);

                //associating dayId with HourLists
                String dayId = tradingDay.getId();
                // For example, two delivery entries A then B with day id "2" leave A's and B's
                // open hours, in that order, under key "2" here, and their close hours in the same
                // order in the close table.
                dDayOpenHourList.get(dayId).add(tradingDay.getOpenHour());
                dDayCloseHourList.get(dayId).add(tradingDay.getCloseHour());
            }

            // Pickup entries are reached only if the whole delivery loop completes, since an
            // exception there skips this loop.
            jArray = obj.getJSONArray("Pickup");
            for(i=0; i<jArray.length(); i++){
                jObj = jArray.getJSONObject(i);
                TradingDay tradingDay = new TradingDay();
                tradingDay.fromJson(jObj);
                pickTradingDayList.add(tradingDay);

                //associating dayId with HourLists
                String dayId = tradingDay.getId();
                pDayOpenHourList.get(dayId).add(tradingDay.getOpenHour());
                pDayCloseHourList.get(dayId).add(tradingDay.getCloseHour());
            }
        }catch (Exception e){
            Log.e("JSONException","Error: " + e.toString());
        }
        // Returns this same instance, so the result can be cast back to Trading.
        return this;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    public Hashtable<String, ArrayList<String>> getdDayOpenHourList() {
        return dDayOpenHourList;
    }

    public void setdDayOpenHourList(Hashtable<String, ArrayList<String>> dDayOpenHourList) {
        this.dDayOpenHourList = dDayOpenHourList;
    }

    public Hashtable<String, ArrayList<String>> getdDayCloseHourList() {
        return dDayCloseHourList;
    }

    public void setdDayCloseHourList(Hashtable<String, ArrayList<String>> dDayCloseHourList) {
        this.dDayCloseHourList = dDayCloseHourList;
    }

    public Hashtable<String, ArrayList<String>> getpDayOpenHourList() {
        return pDayOpenHourList;
    }

    public void setpDayOpenHourList(Hashtable<String, ArrayList<String>> pDayOpenHourList) {
        this.pDayOpenHourList = pDayOpenHourList;
    }

    public Hashtable<String, ArrayList<String>> getpDayCloseHourList() {
        return pDayCloseHourList;
    }

    public void setpDayCloseHourList(Hashtable<String, ArrayList<String>> pDayCloseHourList) {
        this.pDayCloseHourList = pDayCloseHourList;
    }

    public String getRestoId() {
        return restoId;
    }

    public void setRestoId(String restoId) {
        this.restoId = restoId;
    }

    public ArrayList<TradingDay> getTradingDayList() {
        return tradingDayList;
    }

    public void setTradingDayList(ArrayList<TradingDay> tradingDayList) {
        this.tradingDayList = tradingDayList;
    }

    public ArrayList<TradingTime> getTradingTimeList() {
        return tradingTimeList;
    }

    public void setTradingTimeList(ArrayList<TradingTime> tradingTimeList) {
        this.tradingTimeList = tradingTimeList;
    }
}
