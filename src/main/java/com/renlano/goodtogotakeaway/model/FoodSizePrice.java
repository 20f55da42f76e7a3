/*
 * Filled from one JSON entry of the size list and returned as the same instance; toJson builds
 * nothing.
 */
package com.renlano.goodtogotakeaway.model;

import org.json.JSONObject;

/**
 * One size of a menu item and its price. Food holds one, so it travels in Intents with the Food.
 */
public class FoodSizePrice implements IJConverter {
    /**
     * The only field the size list does not show; it identifies the size.
     */
    private String sizeId;
    private String sizeName;
    /**
     * Kept as the server's text. ItemSizeActivity shows it unchanged and copies it onto the Food's
     * price.
     */
    private String price;

    @Override
    public Object fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // Missing keys become empty strings through optString.
                setSizeId(jsonObject.optString("size_id"));
                setSizeName(jsonObject.optString("size_name"));
                setPrice(jsonObject.optString("price"));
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

    public String getSizeId() {
        return sizeId;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
