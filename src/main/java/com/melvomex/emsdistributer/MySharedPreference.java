/*
 * Stores and reads string values in one private preferences file, under the public key constants
 * below. Each call reopens the file through prefs, so callers need only a Context and never hold
 * an instance.
 */
package com.melvomex.emsdistributer;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPreference {
    private static final String PREF_NAME = "ems_distributer";

    public static final String emp_id = "emp_id";
    public static final String p_id = "p_id";
    public static final String b_id = "b_id";
    public static final String pd_id = "pd_id";
    public static final String OR_request_by = "OR_request_by";
    public static final String OR_request_to = "OR_request_to";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns defaultValue when the key has never been written to this file.
     */
    public static String getStringValue(String key, String defaultValue, Context context) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void setStringValue(String key, String value, Context context) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after this sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }
}
