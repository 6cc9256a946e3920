/*
 * Stand-in for the native chat engine's clock, which is not part of this project: the system
 * clock, unless a test or the example fixes the time.
 */
package com.belrozo.cmmlib;

public class CmmTime {
    private static long fixedNow;

    /**
     * Now in milliseconds: the fixed time if one is set, else the system clock.
     */
    public static long getMMNow() {
        return fixedNow != 0 ? fixedNow : System.currentTimeMillis();
    }

    /**
     * Fixes the engine's time; 0 goes back to the system clock.
     */
    public static void setMMNow(long now) {
        fixedNow = now;
    }
}
