/*
 * Filled from one JSON entry of the category list; only the reading side is implemented, and
 * toJson returns null.
 */
package com.renlano.goodtogotakeaway.model;

import org.json.JSONObject;

/**
 * A menu category of the restaurant.
 */
public class MenuCategory implements IJConverter {
    private String categoryId;
    private String name;

    @Override
    public Object fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // The reply's "cat_id" and "cat_name" fill the id and the name. A missing key
                // gives an empty string, and a null object leaves both null.
                setCategoryId(jsonObject.optString("cat_id"));
                setName(jsonObject.optString("cat_name"));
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

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
