package com.belrozo.videobox.eventlog;

import us.zoom.androidlib.util.ZMLog;

/**
 * Logs what the user does in a meeting, for the app's event log.
 */
public final class MeetingEventLogger {
    private static final String TAG = "MeetingEventLogger";

    public static void logAction(int actionType) {
        ZMLog.d(TAG, "action " + actionType);
    }

    public static void logLowerHand() {
        ZMLog.d(TAG, "lower hand");
    }

    public static void logMultiPin() {
        ZMLog.d(TAG, "allow multi-pin");
    }

    public static void logExpel() {
        ZMLog.d(TAG, "expel");
    }
}
