package com.renlano.goodtogotakeaway.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

/**
 * Connection checks, input checks and the alerts that report them.
 */
public class Utilities {

    private static final String[] DAY_NAMES = {"Sunday", "Monday", "Tuesday", "Wednesday",
            "Thursday", "Friday", "Saturday"};

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * True when online. Otherwise it shows an alert saying there is no connection and returns
     * false.
     */
    public static boolean showInternetAlert(Context context) {
        if (isOnline(context)) {
            return true;
        }
        new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("OK", null)
                .show();
        return false;
    }

    /**
     * One alert listing every message, one per line.
     */
    public static void showValidationAlert(Context context, ArrayList<String> messages) {
        StringBuilder text = new StringBuilder();
        for (String message : messages) {
            if (text.length() > 0) {
                text.append("\n");
            }
            text.append(message);
        }
        new AlertDialog.Builder(context)
                .setTitle("Validation errors")
                .setMessage(text.toString())
                .setPositiveButton("OK", null)
                .show();
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidPhone(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }

    /**
     * The name of a Calendar.DAY_OF_WEEK number: 1 is Sunday, 7 is Saturday.
     */
    public static String getDayName(int day) {
        return DAY_NAMES[day - 1];
    }
}
