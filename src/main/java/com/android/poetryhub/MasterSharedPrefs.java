package com.android.poetryhub;

import android.content.Context;

/**
 * The app's own SharedPreferences, read through the application context.
 */
public class MasterSharedPrefs {
    private static final String PREFS_NAME = "MasterSharedPrefs";

    public static boolean read(String key, boolean defValue) {
        return MasterClass.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
