/*
 * Hands out one random UUID per app install. It looks first in memory, then in private
 * SharedPreferences, and only then creates a new id and stores it. Both getUUID overloads share
 * the mUUID cache and follow the same three steps; one returns the id and the other passes it to a
 * listener. The cache lasts across calls only through the single instance from getInstance.
 */
package com.pelnera.common.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnera.common.listener.OnGetUUIDListener;

import java.util.UUID;

/**
 * Caches a UUID persisted in the SharedPreferences table "UUIDTABLE", so the same id is returned
 * across restarts while app data remains.
 */
public class TrackUtil {
    /**
     * Once filled, this is never cleared, so later calls skip SharedPreferences entirely.
     */
    private String mUUID =  null;
    private String cCONFIG_UUID_TABLE = "UUIDTABLE";
    private String cCONFIG_UUID_KEY = "UUID";
    private String cEmptyString = "";

    private static TrackUtil instance;
    public static TrackUtil getInstance() {
        if (instance == null) {
            instance = new TrackUtil();
        }
        return instance;
    }
    /**
     * The listener is called on the caller's thread before this returns and must not be null.
     */
    public void getUUID(Context context, OnGetUUIDListener listener) {
        if (isNullOrEmpty(mUUID)) {
            // A failed read also yields "", so the next branch makes a fresh id and writes it over
            // whatever was stored.
            mUUID = getUUIDFromFile(context);
            if (isNullOrEmpty(mUUID)) {
                mUUID = UUID.randomUUID().toString();
                // apply() writes asynchronously. The id is already cached in mUUID, so callers get
                // it without waiting for the disk write.
                writeUUIDToFile(context, mUUID);
                listener.OnSuccess(mUUID);
            } else {
                listener.OnSuccess(mUUID);
            }
        } else {
            listener.OnSuccess(mUUID);
        }
    }

    /**
     * Runs the same lookup as the listener form and returns the id directly.
     */
    public String getUUID(Context context) {
        if (isNullOrEmpty(mUUID)) {
            mUUID = getUUIDFromFile(context);
            if (isNullOrEmpty(mUUID)) {
                mUUID = UUID.randomUUID().toString();
                writeUUIDToFile(context, mUUID);
                return mUUID;
            } else {
                return mUUID;
            }
        } else {
            return mUUID;
        }
    }

    private String getUUIDFromFile(Context context) {
        try {
            SharedPreferences sharedObj = context.getSharedPreferences(cCONFIG_UUID_TABLE, Context.MODE_PRIVATE);
            // A missing key yields "", which callers treat as no stored id and replace with a new
            // random UUID.
            return sharedObj.getString(cCONFIG_UUID_KEY, cEmptyString);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private void writeUUIDToFile(Context context, String uuid) {
        try {
            SharedPreferences sharedObj = context.getSharedPreferences(cCONFIG_UUID_TABLE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedObj.edit();
            editor.putString(cCONFIG_UUID_KEY, uuid);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only null and "" count as empty, so a stored " " would be kept as the id.
     */
    public boolean isNullOrEmpty(String str) {
        if(str == null || str.isEmpty())
        {
            return true;
        }
        return false;
    }
}
