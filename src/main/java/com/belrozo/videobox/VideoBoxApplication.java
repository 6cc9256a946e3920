package com.belrozo.videobox;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The app's Application; it keeps itself as the app-wide context once created.
 */
public class VideoBoxApplication extends Application {
    @Nullable
    private static VideoBoxApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Null before the application is created.
     */
    @Nullable
    public static Context getGlobalContext() {
        return instance;
    }

    /**
     * Throws when called before the application is created.
     */
    @NonNull
    public static Context getNonNullInstance() {
        if (instance == null) {
            throw new IllegalStateException("VideoBoxApplication is not created yet");
        }
        return instance;
    }
}
