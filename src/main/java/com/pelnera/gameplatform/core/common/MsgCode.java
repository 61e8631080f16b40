/*
 * Maps a server message code to an Android string resource id. On its first use it scans this
 * class's own fields by reflection, keeping the int value of those marked with @ResID under their
 * field names. codeToResID looks up "MSG_" followed by the code in that map and returns MSG_0 when
 * there is no entry. The scan runs again on any call made while the map is still empty.
 */
package com.pelnera.gameplatform.core.common;

import com.zalbevia.android.framework.annotation.ResID;
import com.zalbevia.android.framework.tools.Logger;
import com.pelnera.sunbornplatformsdk.uc.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;

public class MsgCode {
    private static String TAG = MsgCode.class.getSimpleName();
    /**
     * Cache from field name to resource id, filled lazily by getMsgCodeHashMap.
     */
    private static HashMap<String, Integer> mMsgCodeHashMap = new HashMap<>();
    // Lazily collects all @ResID-annotated fields of this class by name
    private static HashMap<String, Integer> getMsgCodeHashMap() {
        if (mMsgCodeHashMap.size() ==0) {
            Class<MsgCode> codeClass = null;
            try {
                // Loads this same class by its name to get the Class object whose fields are
                // scanned.
                codeClass = (Class<MsgCode>) Class.forName(MsgCode.class.getName());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return mMsgCodeHashMap;
            }

            Field[] fields = codeClass.getDeclaredFields();

            for (Field attr : fields) {
                // Needed so private static fields such as MSG_0 can be read.
                attr.setAccessible(true);
                ResID resID = attr.getAnnotation(ResID.class);
                if (resID != null) {
                    try {
                        // The fields are static, so getInt ignores its object argument; a field
                        // that is not an int throws, and the exception is caught and printed
                        // below.
                        mMsgCodeHashMap.put(attr.getName(), attr.getInt(codeClass));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return mMsgCodeHashMap;
    }

    /**
     * Message keys held as plain strings, not resource ids, so the reflective scan does not pick
     * them up as ints.
     */
    public static String COMMON_NETWORK_CONNECT_ERROR = "common_network_connect_failed";
    public static String COMMON_NETWORK_DATA_CANT_ANALYSIS_ERROR = "common_network_data_cant_analysis";

    public static int MSG_NULL_ERROR_CODE = 0x00;
    /**
     * Fallback resource returned by codeToResID whenever a code has no entry.
     */
    private static int MSG_0 = R.string.pelnera_error_msg_unkonw_error;

    public static int MSG_pelnera_error_phone_or_zone = R.string.pelnera_error_msg_unkonw_error;

    /**
     * Example: code "0" is looked up as "MSG_0"; a code with no matching entry logs "No Hit" and
     * returns MSG_0.
     */
    public static int codeToResID(String code) {
        if (getMsgCodeHashMap().containsKey("MSG_" + code)) {
            Logger.debug(TAG, String.format(Locale.ENGLISH, "Hit: %s. Dic Size:%d", code, getMsgCodeHashMap().size()));
            return getMsgCodeHashMap().get("MSG_" + code);
        } else {
            Logger.debug(TAG, String.format(Locale.ENGLISH, "No Hit: %s. Dic Size:%d", code, getMsgCodeHashMap().size()));
            return MSG_0;
        }
    }
}
