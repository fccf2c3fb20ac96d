/*
 * Hands out one shared instance whose two getters read their flags afresh from the default shared
 * preferences on every call. Nothing is cached, so a change written by the preferences screen
 * shows at the very next read, such as the next resume.
 */
package app.core.settings;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The fullscreen and keep-screen-on settings, read from the default shared preferences that
 * PreferencesActivity writes (keys from res/xml/preferences.xml). Both are off by default.
 */
public final class DisplaySettings {

    private static final DisplaySettings INSTANCE = new DisplaySettings();

    public static DisplaySettings getInstance(final Context context) {

        return INSTANCE;

    }

    public boolean isFullscreen(final Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("fullscreen", false);

    }

    public boolean isKeepScreenOn(final Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("keep_screen_on", false);

    }

}
