package com.renlano.goodtogotakeaway.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renlano.goodtogotakeaway.model.Food;
import com.renlano.goodtogotakeaway.model.UserInfo;

/**
 * Static access to the app's SharedPreferences, which GoodToGoApp opens once through init before
 * any screen runs. The static fields hand values from one screen to the next; they are not
 * stored.
 */
public class PrefManager {
    private static final String PREF_NAME = "GoodToGoPref";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_FIRST_NAME = "firstName";
    private static final String KEY_LAST_NAME = "lastName";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_MOBILE_VERIFIED = "mobileVerified";
    private static final String KEY_VERIFIED_MOBILE = "verifiedMobile";
    private static final String KEY_DEV_KEY = "devKey";
    private static final String KEY_CART_COUNT = "cartCount";
    private static final String KEY_LOYALTY_POINT = "loyaltyPoint";

    /**
     * The restaurant this app belongs to; every request sends it.
     */
    private static final String RESTRO_ID = "32";

    public static String CatIdIntent;
    public static String TITILE_MENU_NAME;
    public static Food FoodIntent;

    private static SharedPreferences pref;

    public static void init(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getRestroId() {
        return RESTRO_ID;
    }

    /**
     * Never null: with nobody logged in every text field is "".
     */
    public static UserInfo getCustUserInfo() {
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(pref.getString(KEY_USER_ID, ""));
        userInfo.setFirstName(pref.getString(KEY_FIRST_NAME, ""));
        userInfo.setLastName(pref.getString(KEY_LAST_NAME, ""));
        userInfo.setEmail(pref.getString(KEY_EMAIL, ""));
        userInfo.setMobile(pref.getString(KEY_MOBILE, ""));
        userInfo.setAddress(pref.getString(KEY_ADDRESS, ""));
        userInfo.setMobileVeified(pref.getBoolean(KEY_MOBILE_VERIFIED, false));
        return userInfo;
    }

    public static void setCustUserInfo(UserInfo userInfo) {
        pref.edit()
                .putString(KEY_USER_ID, userInfo.getUserId())
                .putString(KEY_FIRST_NAME, userInfo.getFirstName())
                .putString(KEY_LAST_NAME, userInfo.getLastName())
                .putString(KEY_EMAIL, userInfo.getEmail())
                .putString(KEY_MOBILE, userInfo.getMobile())
                .putString(KEY_ADDRESS, userInfo.getAddress())
                .putBoolean(KEY_MOBILE_VERIFIED, userInfo.isMobileVeified())
                .apply();
    }

    /**
     * Only the business-owner calls read this, and no screen logs a business owner in, so it is
     * always an empty UserInfo.
     */
    public static UserInfo getBOUserInfo() {
        return new UserInfo();
    }

    public static void setMobileVerified(String mobile) {
        pref.edit().putString(KEY_VERIFIED_MOBILE, mobile).apply();
    }

    /**
     * "" until Firebase hands the app a token.
     */
    public static String getDevKey() {
        return pref.getString(KEY_DEV_KEY, "");
    }

    public static void setDevKey(String devKey) {
        pref.edit().putString(KEY_DEV_KEY, devKey).apply();
    }

    public static void setCartCount(int count) {
        pref.edit().putInt(KEY_CART_COUNT, count).apply();
    }

    public static String getLoyaltyPoint() {
        return pref.getString(KEY_LOYALTY_POINT, "");
    }

    public static void setLoyaltyPoint(String point) {
        pref.edit().putString(KEY_LOYALTY_POINT, point).apply();
    }
}
