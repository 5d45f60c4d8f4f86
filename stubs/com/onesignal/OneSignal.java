/*
 * The subscription state is one static flag, false at start and shared by every caller in the
 * process.
 */
package com.onesignal;

/**
 * Stand-in for the OneSignal push SDK, which cannot be had whole here. It only keeps the
 * subscription state that the app sets; it reaches no push server.
 */
public class OneSignal {
    private static boolean subscribed;

    public static void setSubscription(boolean enable) {
        subscribed = enable;
    }

    public static boolean isSubscribed() {
        return subscribed;
    }
}
