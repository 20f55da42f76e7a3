/*
 * Gathers what one web service call yields: fromJson copies seven common text fields from the
 * reply body, while responseCode, date, flagStr and object are set by the caller through setters.
 * Parsed models go either in object or, appended, in objectList, which starts empty and is handed
 * out live. A null body or a parse error leaves the fields as they were and still returns this.
 */
package com.renlano.goodtogotakeaway.model;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * What every WebServiceHelper call returns: the HTTP status, the body's common fields, and the
 * parsed models in object or objectList.
 */
public class ResponseObject implements IJConverter {
    /**
     * 0 until setResponseCode runs; fromJson never sets it.
     */
    private int responseCode;
    private String code;
    private String message;
    private String description;
    private String userid;
    private String otp;
    private String dealqty;
    private String orderTime;
    private String date;
    private String flagStr;
    /**
     * One parsed model for calls that return a single item; callers cast it to the type they
     * expect.
     */
    private Object object;
    /**
     * Raw, so screens can cast it to the List<X> or ArrayList<X> of whatever WebServiceHelper
     * added.
     */
    private ArrayList objectList = new ArrayList();

    @Override
    public Object fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // optString turns a missing key into "", so a reply without code leaves code
                // empty, not null.
                setCode(jsonObject.optString("code"));
                setMessage(jsonObject.optString("message"));
                setDescription(jsonObject.optString("description"));
                setUserid(jsonObject.optString("userid"));
                setOtp(jsonObject.optString("otp"));
                setDealqty(jsonObject.optString("dealqty"));
                // date is not read here even though orderTime is; it stays null unless setDate
                // runs.
                setOrderTime(jsonObject.optString("orderTime"));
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

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getDealqty() {
        return dealqty;
    }

    public void setDealqty(String dealqty) {
        this.dealqty = dealqty;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFlagStr(String flagStr) {
        this.flagStr = flagStr;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /**
     * Returns the list itself, so callers add models through it and read them back with a cast
     * such as (Food) get(i).
     */
    public ArrayList getObjectList() {
        return objectList;
    }
}
