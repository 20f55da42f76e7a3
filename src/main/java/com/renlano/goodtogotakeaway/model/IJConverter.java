/*
 * Contract for Serializable models filled from, and turned into, JSONObjects.
 */
package com.renlano.goodtogotakeaway.model;

import java.io.Serializable;

import org.json.JSONObject;

public interface IJConverter extends Serializable {
    Object fromJson(JSONObject jsonObject);

    JSONObject toJson();
}
