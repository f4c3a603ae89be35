/*
 * Stores and reads the member's string and boolean values in one private SharedPreferences file;
 * each call reopens the file by name, so every method works on the same store.
 */
package com.wellarel.Constant;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in member's values, kept in one SharedPreferences file. Absent strings read as "",
 * absent booleans as false.
 */
public class QuickStartPreferences {

    private static final String PREF_NAME = "wellarel_prefs";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean get_Boolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void set_Boolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
