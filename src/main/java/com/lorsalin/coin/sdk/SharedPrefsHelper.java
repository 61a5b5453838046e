/*
 * Wraps one named, private SharedPreferences of the application context that init stored.
 */
package com.lorsalin.coin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHelper {

    public final SharedPreferences preferences;

    private SharedPrefsHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The app's preferences of that name; {@link LuckyCoinSdk#init} must have run.
     */
    public static SharedPrefsHelper of(String name) {
        return new SharedPrefsHelper(LuckyCoinSdk.getInstance().getAppContext()
                .getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public void putInt(String key, int value) {
        // apply updates memory at once and writes to disk in the background, without reporting a
        // failure.
        preferences.edit().putInt(key, value).apply();
    }
}
