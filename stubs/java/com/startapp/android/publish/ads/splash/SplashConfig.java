/*
 * Stand-in for the StartApp SDK, an ad service that is not rebuilt here: only the members this app
 * calls. Its ads are never displayed; its splash shows the app's own screen for a moment.
 */
package com.startapp.android.publish.ads.splash;

public class SplashConfig {
    public enum Theme {
        USER_DEFINED
    }

    public Theme theme;
    public int customScreen;

    public SplashConfig setTheme(Theme theme) {
        this.theme = theme;
        return this;
    }

    public SplashConfig setCustomScreen(int layoutId) {
        this.customScreen = layoutId;
        return this;
    }
}
