/*
 * Filled from one JSON entry of a reply; only the reading side is implemented.
 */
package com.renlano.goodtogotakeaway.model;

import org.json.JSONObject;

/**
 * A branch the customer can pick up from.
 */
public class BranchInfo implements IJConverter {
    private String branchId;
    private String branchName;

    @Override
    public Object fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // optString yields "" for a missing key, so absent fields become empty strings,
                // not null. A null object leaves both fields null.
                setBranchId(jsonObject.optString("branch_id"));
                setBranchName(jsonObject.optString("branch_name"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return this;
    }

    @Override
    public JSONObject toJson() {
        // Builds nothing and returns null.
        return null;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }
}
