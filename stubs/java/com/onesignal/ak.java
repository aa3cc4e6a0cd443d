/*
 * Stand-in for the OneSignal push SDK, a notification service that is not rebuilt here: only the
 * members this app calls, under the names its calls use. It records the init and sends nothing.
 */
package com.onesignal;

import android.content.Context;

public final class ak {
    private static final Settings settings = new Settings();
    public static a_2 initialized;
    public static int sessionsEnded;

    public interface j {
    }

    public interface i {
        void a();
    }

    /** Display options for a notification that arrives while the app is in front. */
    public static final class k {
        public static final int c = 2;
    }

    public static final class Settings {
        public boolean h = true;
    }

    /** The builder that b(Context) starts and a(a_2) finishes. */
    public static final class a_2 {
        public i b;
        public j c;
        public int i;
    }

    public static a_2 b(Context context) {
        return new a_2();
    }

    public static Settings c() {
        return settings;
    }

    public static void a(a_2 builder) {
        initialized = builder;
    }

    public static void p() {
        sessionsEnded++;
    }
}
