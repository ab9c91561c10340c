package com.android.poetryhub;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application, named in the manifest. It keeps the application context for code that
 * has no context of its own.
 */
public class MasterClass extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
