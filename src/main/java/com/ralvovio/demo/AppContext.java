package com.ralvovio.demo;

import android.app.Application;
import android.content.Context;

/**
 * The application: holds itself for the callers that reach the app context statically, and sets
 * up at launch what the screens expect.
 */
public class AppContext extends Application {

    public static AppContext instance;

    public static AppContext get() {
        return instance;
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static AppContext instance() {
        return instance;
    }

    /** The panel type that the server speaks. */
    public String type = "v2b";

    public Context getContext() {
        return getApplicationContext();
    }

    public String getType() {
        return type;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
