/*
 * Logs each permission result at debug level, through one lazily created shared instance.
 */
package com.zalbevia.framework.support;

import com.zalbevia.android.framework.tools.Logger;

/**
 * Receives the results of the host activity's permission requests.
 */
public class PermissionRequestManage {
    private static String TAG = PermissionRequestManage.class.getSimpleName();
    private static PermissionRequestManage instance;

    public static PermissionRequestManage getInstance() {
        if (instance == null) {
            instance = new PermissionRequestManage();
        }
        return instance;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is read at the same index, so it must be at least as long as permissions. A
        // result of 0 means granted and -1 means denied.
        for (int i = 0; i < permissions.length; i++) {
            Logger.debug(TAG, "request " + requestCode + ": " + permissions[i] + " = " + grantResults[i]);
        }
    }
}
