package com.renlano.goodtogotakeaway;

import android.app.Application;

import com.renlano.goodtogotakeaway.utils.PrefManager;

/**
 * Opens PrefManager's SharedPreferences once, before any screen reads them.
 */
public class GoodToGoApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PrefManager.init(this);
    }
}
