/*
 * Stores and reads single values in named private SharedPreferences files, choosing the typed
 * accessor from the value's runtime type when saving and from a requested Type when reading.
 * Supported types are String, boolean, float, int and long. A null Context and any other type
 * produce no write, or a null result.
 */
package com.zalbevia.android.framework.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalbevia.android.framework.tools.Logger;

import java.lang.reflect.Type;

public class PreferencesFrameworkServiceImp implements FrameworkService {

    private static String TAG = PreferencesFrameworkServiceImp.class.getSimpleName();

    private int R_W_MODEL = Context.MODE_PRIVATE;

    /**
     * Example: a value of 5 is an Integer and is stored with putInt; reading it back with
     * int.class or Integer.class returns 5.
     */
    public void saveValue(Context context, String prefName, String key, Object data) {
        if (context == null) {
            Logger.error(TAG, "ActionContext is null");
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(prefName, R_W_MODEL);
        SharedPreferences.Editor edit = preferences.edit();
        if (data instanceof String) {
            edit.putString(key, (String) data);
        } else if (data instanceof Boolean) {
            edit.putBoolean(key, (boolean) data);
        } else if (data instanceof Float) {
            edit.putFloat(key, (float) data);
        } else if (data instanceof Integer) {
            edit.putInt(key, (int) data);
        } else if (data instanceof Long) {
            edit.putLong(key, (long) data);
        } else {
            // A null value or an unsupported type fails every instanceof check, so it returns
            // before apply and writes nothing.
            return;
        }
        // apply updates memory at once and writes to disk asynchronously.
        edit.apply();
    }

    public Object getValue(Context context, String prefName, String key, Type classOfT) {
        if (context == null) {
            Logger.error(TAG, "ActionContext is null");
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences(prefName, R_W_MODEL);
        // Types are compared by identity. String matches only String.class, while the other types
        // accept both the primitive and the wrapper class.
        if (classOfT == String.class) {
            // A missing key reads as "", false, 0 or 0L, so an absent key cannot be told apart
            // from a stored default.
            return preferences.getString(key, "");
        } else if (classOfT == Boolean.TYPE || classOfT == Boolean.class) {
            return preferences.getBoolean(key, false);
        } else if (classOfT == Float.TYPE || classOfT == Float.class) {
            return preferences.getFloat(key, 0);
        } else if (classOfT == Integer.TYPE || classOfT == Integer.class) {
            return preferences.getInt(key, 0);
        } else if (classOfT == Long.TYPE || classOfT == Long.class) {
            return preferences.getLong(key, 0l);
        } else {
            // Any other Type returns null instead of reading.
            return null;
        }
    }
}
