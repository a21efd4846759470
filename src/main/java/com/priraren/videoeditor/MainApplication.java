package com.priraren.videoeditor;

import android.app.Application;
import android.content.Context;

/**
 * The application: it keeps its context for code that has none of its own at hand.
 */
public final class MainApplication extends Application {
    public static final Factory factory = new Factory();
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static final class Factory {
        public Context getAppContext() {
            // Null until onCreate has run, and content providers are created before it.
            return appContext;
        }
    }
}
