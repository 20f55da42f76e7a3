/*
 * Holds the amounts and messages of a checkout summary read from JSON, along with order choices
 * that fromJson never touches. The parser fills restaurant, customer, item count, surcharge,
 * coupon, total and net amounts, promo discount, both messages and loyalty points. Delivery
 * option, location, promo code, loyalty use, payment mode, menu, address, comment and delivery
 * time are set only through their setters. Every value stays a string, so amounts must be parsed
 * before any arithmetic.
 */
package com.renlano.goodtogotakeaway.model;

import org.json.JSONObject;

public class PaymentDetail implements IJConverter {
    private String restoId;
    private String menuId;
    private String custId;
    private String totalItems;
    private String subcharge;
    private String coupon;
    private String loyalityPoint;
    private String totalAmount;
    private String netAmount;
    /**
     * This field, locationId, promoCode, isUsedLoylity and payMode all start as empty strings, so
     * reading one before its setter runs gives "" and not null.
     */
    private String deliveryOption = "";
    private String locationId = "";
    private String promoCode = "";
    private String isUsedLoylity = "";
    private String promoDiscount;
    /**
     * Like menuId, comment and deliveryTime, this field starts as null because fromJson never
     * reads it.
     */
    private String addressId;
    private String comment;
    private String payMode = "";
    private String deliveryTime;
    private String promomessage;
    private String loyalitymessage;

    @Override
    public Object fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // Each key is read with optString, so a response that lacks a key stores an empty
                // string in that field and does not fail.
                setRestoId(jsonObject.optString("resto_id"));
                setCustId(jsonObject.optString("cust_id"));
                setTotalItems(jsonObject.optString("totalItems"));
                setSubcharge(jsonObject.optString("subcharge"));
                setCoupon(jsonObject.optString("coupon"));
                setTotalAmount(jsonObject.optString("totalAmount"));
                setNetAmount(jsonObject.optString("netAmount"));
                setPromoDiscount(jsonObject.optString("promoDiscount"));
                setPromomessage(jsonObject.optString("promomessage"));
                setLoyalitymessage(jsonObject.optString("loyalitymessage"));


                // A loyalityPoint that reads null in any letter case becomes an empty string. For
                // example, "NULL" gives "", while "25" is stored as "25".
                if (jsonObject.optString("loyalityPoint") != null &&
                        jsonObject.optString("loyalityPoint").equalsIgnoreCase("null")) {
                    setLoyalityPoint("");
                } else {
                    setLoyalityPoint(jsonObject.optString("loyalityPoint"));
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return this;
    }

    public String getRestoId() {
        return restoId;
    }

    public void setRestoId(String restoId) {
        this.restoId = restoId;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(String totalItems) {
        this.totalItems = totalItems;
    }

    public String getSubcharge() {
        return subcharge;
    }

    public void setSubcharge(String subcharge) {
        this.subcharge = subcharge;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getLoyalityPoint() {
        return loyalityPoint;
    }

    public void setLoyalityPoint(String loyalityPoint) {
        this.loyalityPoint = loyalityPoint;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(String netAmount) {
        this.netAmount = netAmount;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    public String getDeliveryOption() {
        return deliveryOption;
    }

    public void setDeliveryOption(String deliveryOption) {
        this.deliveryOption = deliveryOption;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getIsUsedLoylity() {
        return isUsedLoylity;
    }

    public void setIsUsedLoylity(String isUsedLoylity) {
        this.isUsedLoylity = isUsedLoylity;
    }

    public String getPromoDiscount() {
        return promoDiscount;
    }

    public void setPromoDiscount(String promoDiscount) {
        this.promoDiscount = promoDiscount;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPayMode() {
        return payMode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getPromomessage() {
        return promomessage;
    }

    public void setPromomessage(String promomessage) {
        this.promomessage = promomessage;
    }

    public String getLoyalitymessage() {
        return loyalitymessage;
    }

    public void setLoyalitymessage(String loyalitymessage) {
        this.loyalitymessage = loyalitymessage;
    }
}
