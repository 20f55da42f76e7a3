/*
 * Fetches the store page on a background thread and pulls a version string out of it with a
 * regular expression. Back on the main thread it compares that string with the installed
 * versionName. Setters return the checker so options can be chained before checkUpdate; the task
 * reads the fields only when it finishes. Failures of the fetch, the match or the package lookup
 * all end in Done(false, false, message). The time of the last "remind" tap, kept in
 * SharedPreferences, decides whether the dialog shows.
 */
package com.renlano.goodtogotakeaway.appUpdateChecker;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the newest version of this package from the store's details page and compares it with
 * the installed versionName. OnCallBack.Done hears (isSuccess, isUpdateAvailable, version or
 * error message) on the main thread. When a newer version exists and the remind days have passed
 * since the last "remind", a dialog offers the update.
 */
public class UpdateChecker {
    private static final String PREFS = "UpdateChecker";
    private static final String KEY_REMIND_TIME = "remind_time";

    private final Activity activity;
    private final String storeUrl;
    /**
     * Defaults to 0, which lets the dialog show on every check that finds a newer version.
     */
    private int remindDays;
    private String remindLabel = "Remind me later";
    private OnCallBack onCallBack;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
        this.storeUrl = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }

    public UpdateChecker setRemindDays(int remindDays) {
        this.remindDays = remindDays;
        return this;
    }

    public UpdateChecker setRemindLabel(String remindLabel) {
        this.remindLabel = remindLabel;
        return this;
    }

    public UpdateChecker setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
        return this;
    }

    public void checkUpdate() {
        new CheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private String getStoreVersion() throws CustomException {
        try {
            // hl=en asks for the English page for the version match. The Update button opens
            // storeUrl itself, without this parameter.
            HttpURLConnection conn = (HttpURLConnection) new URL(storeUrl + "&hl=en").openConnection();
            // Allows 15 seconds for connecting and 15 more for reading; a timeout becomes a
            // CustomException below.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            // The \A delimiter makes the whole stream one token. An empty page makes next throw,
            // which also becomes a CustomException.
            String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            // The page carries the current version in a script array such as [[["1.2.3"]]
            Matcher matcher = Pattern.compile("\\[\\[\\[\"(\\d+(\\.\\d+)*)\"\\]\\]").matcher(page);
            if (!matcher.find()) {
                throw new CustomException("Version not found on the store page");
            }
            return matcher.group(1);
        } catch (CustomException e) {
            throw e;
        } catch (Exception e) {
            throw new CustomException(e.toString());
        }
    }

    /**
     * Compares dotted version numbers part by part; a missing part counts as 0.
     */
    private static boolean isNewer(String storeVersion, String installedVersion) {
        // Example: store "1.10" against installed "1.9.5" compares 1 with 1, then 10 with 9, and
        // returns true. "1.2" against "1.2.0" finds no difference and returns false.
        String[] store = storeVersion.split("\\.");
        String[] installed = installedVersion.split("\\.");
        for (int i = 0; i < Math.max(store.length, installed.length); i++) {
            int s = i < store.length ? Integer.parseInt(store[i]) : 0;
            int n = i < installed.length ? Integer.parseInt(installed[i]) : 0;
            if (s != n) {
                return s > n;
            }
        }
        return false;
    }

    private void showUpdateDialog(String version) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        long lastRemind = prefs.getLong(KEY_REMIND_TIME, 0);
        // 24L keeps the product in long: 30 days is 2,592,000,000 ms, past the int maximum of
        // 2,147,483,647. With remindDays 3, the dialog stays hidden for 259,200,000 ms after a
        // "remind" tap.
        if (System.currentTimeMillis() - lastRemind < remindDays * 24L * 60 * 60 * 1000 || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Update available")
                .setMessage("Version " + version + " is available in the store.")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Update stores no time, so the dialog comes back at the next check.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
                    }
                })
                .setNegativeButton(remindLabel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putLong(KEY_REMIND_TIME, System.currentTimeMillis()).apply();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private class CheckTask extends AsyncTask<Void, Void, String> {
        String error;

        @Override
        protected String doInBackground(Void... params) {
            try {
                return getStoreVersion();
            } catch (CustomException e) {
                error = e.getMessage();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String version) {
            if (version == null) {
                onCallBack.Done(false, false, error);
                return;
            }
            boolean available;
            try {
                available = isNewer(version, activity.getPackageManager()
                        .getPackageInfo(activity.getPackageName(), 0).versionName);
            } catch (Exception e) {
                onCallBack.Done(false, false, e.toString());
                return;
            }
            if (available) {
                // The dialog is offered before the callback runs. The callback still hears
                // available = true even when the remind gap hides the dialog.
                showUpdateDialog(version);
            }
            onCallBack.Done(true, available, version);
        }
    }
}
