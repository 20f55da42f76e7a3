/*
 * Holds a deal or pizza option line read from JSON and keeps every value, quantities and prices
 * included, as a string. Only fromJson fills menu id, name, description, price, deal quantity,
 * deal type and ingredient name. Restaurant, sub id, category name, size id and ingredient type
 * come only from their setters, so they stay null until a caller sets them.
 */
package com.renlano.goodtogotakeaway.model;

import org.json.JSONObject;

public class PizzaFood implements IJConverter {
    private String dealtyp;
    private String dealqty;
    private String restoId;
    private String subId;
    private String menuId;
    private String name;
    private String ingName;
    private String price;
    private String description;
    private String categoryName;
    private String sizeId;
    private String ingType;

    @Override
    public Object fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // Key names differ from field names: cat_id goes to menuId, add_price to price and
                // dealtype to dealtyp. Any absent key leaves an empty string in its field.
                setMenuId(jsonObject.optString("cat_id"));
                setName(jsonObject.optString("menu_name"));
                setDescription(jsonObject.optString("description"));
                setPrice(jsonObject.optString("add_price"));
                setDealqty(jsonObject.optString("dealqty"));
                setDealtyp(jsonObject.optString("dealtype"));
                setIngName(jsonObject.optString("ingredient_name"));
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

    public String getDealtyp() {
        return dealtyp;
    }

    public void setDealtyp(String dealtyp) {
        this.dealtyp = dealtyp;
    }

    public String getDealqty() {
        return dealqty;
    }

    public void setDealqty(String dealqty) {
        this.dealqty = dealqty;
    }

    public String getRestoId() {
        return restoId;
    }

    public void setRestoId(String restoId) {
        this.restoId = restoId;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSizeId() {
        return sizeId;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public String getIngType() {
        return ingType;
    }

    public String getIngName() {
        return ingName;
    }

    public void setIngName(String ingName) {
        this.ingName = ingName;
    }

    public void setIngType(String ingType) {
        this.ingType = ingType;
    }
}
