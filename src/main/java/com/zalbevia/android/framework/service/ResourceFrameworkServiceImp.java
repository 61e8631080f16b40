/*
 * Wraps the app's Resources so callers can look up resource ids by name and read strings, string
 * arrays and integers. init must run first to capture the Resources and package name. Until then,
 * and for id 0 or a missing resource, each getter logs and returns 0, an empty string or an empty
 * array instead of throwing.
 */
package com.zalbevia.android.framework.service;

import android.content.Context;
import android.content.res.Resources;

import com.zalbevia.android.framework.tools.Logger;

public class ResourceFrameworkServiceImp implements FrameworkService {
    private String packName = "";
    private static String TAG = ResourceFrameworkServiceImp.class.getSimpleName();

    private Resources mResources;

    /**
     * The stored package name limits getIdentifier to this app's own resources.
     */
    public void init(Context context) {
        mResources = context.getResources();
        packName = context.getPackageName();
    }

    /**
     * Resources.getIdentifier returns 0 when no resource matches, which gives the same result as
     * the uninitialised case.
     */
    public int getIdentifier(String name, String defType) {
        if (mResources == null) {
            Logger.error(TAG, "Please init first");
            return 0;
        }
        return mResources.getIdentifier(name, defType, packName);
    }

    public String getString(int resId) {
        // An id of 0 is the "not found" result of getIdentifier. It returns before the init check,
        // so no error is logged.
        if (resId == 0) {
            return "";
        }
        if (mResources == null) {
            Logger.error(TAG, "Please init first");
            return "";
        }
        try {
            return mResources.getString(resId);
        } catch (Resources.NotFoundException e) {
            Logger.error("NotFound:ResID=" + resId + ",So return \"\"");
        }
        return "";
    }

    public String[] getStringArray(int resId) {
        if (resId == 0) {
            return new String[0];
        }
        if (mResources == null) {
            Logger.error(TAG, "Please init first");
            return new String[0];
        }
        try {
            return mResources.getStringArray(resId);
        } catch (Resources.NotFoundException e) {
            Logger.error("NotFound:ResID=" + resId + ",So return []");
            return new String[0];
        }
    }

    public int getInt(int resId) {
        if (resId == 0) {
            return 0;
        }
        if (mResources == null) {
            Logger.error(TAG, "Please init first");
            return 0;
        }
        try {
            return mResources.getInteger(resId);
        } catch (Resources.NotFoundException e) {
            Logger.error("NotFound:ResID=" + resId + ",So return 0");
            return 0;
        }
    }
}
