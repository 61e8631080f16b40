/*
 * Keeps one identifier per app install and builds signed tracking URLs for login, role creation,
 * account binding and recharge events. getUUID returns the in-memory id if set, otherwise the one
 * stored in SharedPreferences, otherwise a new random UUID that it then stores; the listener
 * variant follows the same steps and passes the result to the listener. Each static builder puts
 * its event fields into a key-sorted TreeMap and joins them as key=value pairs with "&". It
 * appends the data-center secret key from PelneraPlatformConfig and hashes that with
 * SUtils.getRequestMD5Sign. The hash is added as "sign" to the tracking endpoint, and an empty or
 * null hash makes the builder return null.
 */
package com.pelnera.gameplatform.core.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.pelnera.gameplatform.api.PelneraGamePlatformApi;
import com.pelnera.gameplatform.core.config.PelneraPlatformConfig;

import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Holds the cached identifier as instance state, while the URL builders are static and read only
 * the shared API and config singletons.
 */
public class DataCenterService {

    private static DataCenterService instance;
    /**
     * Creates the single instance on first call; later calls return the same object, so mUUID is
     * shared by every caller.
     */
    public static DataCenterService getInstance() {
        if (instance == null) {
            instance = new DataCenterService();
        }
        return instance;
    }

    /**
     * In-memory copy of the identifier, null until the first getUUID call fills it from storage or
     * generation.
     */
    private String mUUID = null;
    private String cCONFIG_UUID_TABLE = "UUIDTABLE";
    private String cCONFIG_UUID_KEY = "UUID";
    /**
     * Default passed to getString, returned when no identifier has been stored yet.
     */
    private String cEmptyString = "";

    /**
     * 用户UUID (获取现有的或者新产生一个)
     */
    public String getUUID(Context context) {
        // Lookup order is memory, then SharedPreferences, then a new random UUID, so a stored id
        // survives process restarts and is reused.
        if (SUtils.isNullOrEmpty(mUUID)) {
            mUUID = getUUIDFromFile(context);
            if (SUtils.isNullOrEmpty(mUUID)) {
                mUUID = UUID.randomUUID().toString();
                // The new id is kept in mUUID before the write, so later calls in this process
                // return it without reading storage again.
                writeUUIDToFile(context, mUUID);
                return mUUID;
            }
            return mUUID;
        } else {
            return mUUID;
        }
    }

    /**
     * 用户UUID (获取现有的或者新产生一个)，通过回调返回
     */
    public void getUUID(Context context, IGetUUIDListener listener) {
        // The listener is called once, on the calling thread, before this method returns; it must
        // not be null because it is called on every path.
        if (SUtils.isNullOrEmpty(mUUID)) {
            mUUID = getUUIDFromFile(context);
            if (SUtils.isNullOrEmpty(mUUID)) {
                mUUID = UUID.randomUUID().toString();
                writeUUIDToFile(context, mUUID);
                listener.OnSuccess(mUUID);
            } else {
                listener.OnSuccess(mUUID);
            }
        } else {
            listener.OnSuccess(mUUID);
        }
    }

    /***
     * 从文件中取guid
     */
    private String getUUIDFromFile(Context context) {
        // MODE_PRIVATE keeps the preferences file readable only by this app.
        SharedPreferences mSharedPreferences = context.getSharedPreferences(cCONFIG_UUID_TABLE,
                Context.MODE_PRIVATE);

        return mSharedPreferences.getString(cCONFIG_UUID_KEY, cEmptyString);
    }

    /**
     * 将UUID写入文件
     */
    private void writeUUIDToFile(Context context, String uuid) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(cCONFIG_UUID_TABLE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(cCONFIG_UUID_KEY, uuid);
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // reporting no success or failure.
        editor.apply();
    }

    /// <summary>
    /// 生成登陆的Params
    /// </summary>
    public static String getGameCenterLoginParams(
            String openID,
            String udid)
    {
        // Keys are kept in ascending String order so the signed string is the same for the same
        // fields, e.g. channel_id, game_channel_id, open_id, os, pos_id, sdk_version, time, type,
        // udid.
        Map<String, Object> map = new TreeMap<String, Object>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 升序排序
                return obj1.compareTo(obj2);
            }
        });

        map.put("type", "login");
        map.put("pos_id", 1);
        // An empty or null openID falls back to the open id cached by the platform API.
        map.put("open_id", SUtils.isNullOrEmpty(openID) ? PelneraGamePlatformApi.getInstance().getCacheOpenId() : openID);
        map.put("os", "1");
        // The timestamp makes each generated URL and its sign differ between calls.
        map.put("time", SUtils.getCurrentTimeStamp());
        map.put("udid", udid);
        map.put("sdk_version", PelneraGamePlatformApi.getInstance().version());
        map.put("game_channel_id", PelneraGamePlatformApi.getInstance().game_channel_id);
        map.put("channel_id", PelneraGamePlatformApi.getInstance().platform_channel_id);

        StringBuilder args = new StringBuilder();

        // Values go in raw through StringBuilder.append(Object), so a null value appears as the
        // text "null" and nothing is URL-encoded here.
        for (Map.Entry<String, Object> item : map.entrySet()) {
            args.append(item.getKey());
            args.append("=");
            args.append(item.getValue());
            args.append("&");
        }

        // The map always holds nine entries, so this only drops the trailing "&" left by the loop.
        args.deleteCharAt(args.length() - 1);

        // The secret key is concatenated directly after the last pair with no separator; it is
        // part of the hashed string but not of the returned URL.
        String sign = SUtils.getRequestMD5Sign(args.toString() + PelneraPlatformConfig.getInstance().getCOM_PELNERA_UC_DATA_CENTER_SECRET_KEY());

        if (SUtils.isNullOrEmpty(sign))
            return null;

        // The result has the form endpoint?pairs&sign=hash.
        return PelneraPlatformConfig.getInstance().getCOM_PELNERA_UC_HTTP_TRACKING_DATA() + "?" + args.toString() + "&sign=" + sign;
    }

    /// <summary>
    /// 生成登陆的Params
    /// </summary>
    public static String getUserLoginParamsPlatform(
            String openID,
            String udid,

            String uid,
            String zoneid,
            String name,
            String level)
    {
        // Same sorted layout as the login builder, with uid, zoneid, name and level placed by key
        // order among the other thirteen fields.
        Map<String, Object> map = new TreeMap<String, Object>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 升序排序
                return obj1.compareTo(obj2);
            }
        });

        map.put("type", "login");
        map.put("pos_id", 1);
        map.put("open_id", SUtils.isNullOrEmpty(openID) ? PelneraGamePlatformApi.getInstance().getCacheOpenId() : openID);
        map.put("os", "1");
        map.put("time", SUtils.getCurrentTimeStamp());
        map.put("udid", udid);

        map.put("uid", uid);
        map.put("zoneid", zoneid);
        map.put("name", name);
        map.put("level", level);

        map.put("sdk_version", PelneraGamePlatformApi.getInstance().version());
        map.put("game_channel_id", PelneraGamePlatformApi.getInstance().game_channel_id);
        map.put("channel_id", PelneraGamePlatformApi.getInstance().platform_channel_id);

        StringBuilder args = new StringBuilder();
        // The role fields may hold any text: the plain values are signed, the query carries them
        // URL-encoded.
        StringBuilder query = new StringBuilder();

        for (Map.Entry<String, Object> item : map.entrySet()) {
            args.append(item.getKey());
            args.append("=");
            args.append(item.getValue());
            args.append("&");
            // Each query pair ends with "&" just like args, but query is never trimmed.
            query.append(item.getKey()).append("=").append(Uri.encode(String.valueOf(item.getValue()))).append("&");
        }

        // Only args is trimmed, because the hash is computed over it without a trailing "&".
        args.deleteCharAt(args.length() - 1);

        String sign = SUtils.getRequestMD5Sign(args.toString() + PelneraPlatformConfig.getInstance().getCOM_PELNERA_UC_DATA_CENTER_SECRET_KEY());

        if (SUtils.isNullOrEmpty(sign))
            return null;

        // query still ends with "&", so "sign=" follows it directly; e.g. name "A B" is signed as
        // name=A B but sent as name=A%20B.
        return PelneraPlatformConfig.getInstance().getCOM_PELNERA_UC_HTTP_TRACKING_DATA() + "?" + query + "sign=" + sign;
    }

    /// <summary>
    /// 生成创建角色的Params
    /// </summary>
    public static String getCreateRoleParams(
            String openID,
            String udid)
    {
        Map<String, Object> map = new TreeMap<String, Object>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 升序排序
                return obj1.compareTo(obj2);
            }
        });

        // Same nine fields as the login builder, with the type set to "register".
        map.put("type", "register");
        map.put("pos_id", 1);
        map.put("open_id", SUtils.isNullOrEmpty(openID) ? PelneraGamePlatformApi.getInstance().getCacheOpenId() : openID);
        map.put("os", "1");
        map.put("time", SUtils.getCurrentTimeStamp());
        map.put("udid", udid);
        map.put("sdk_version", PelneraGamePlatformApi.getInstance().version());
        map.put("game_channel_id", PelneraGamePlatformApi.getInstance().game_channel_id);
        map.put("channel_id", PelneraGamePlatformApi.getInstance().platform_channel_id);

        StringBuilder args = new StringBuilder();

        for (Map.Entry<String, Object> item : map.entrySet()) {
            args.append(item.getKey());
            args.append("=");
            args.append(item.getValue());
            args.append("&");
        }

        args.deleteCharAt(args.length() - 1);

        String sign = SUtils.getRequestMD5Sign(args.toString() + PelneraPlatformConfig.getInstance().getCOM_PELNERA_UC_DATA_CENTER_SECRET_KEY());

        if (SUtils.isNullOrEmpty(sign))
            return null;

        return PelneraPlatformConfig.getInstance().getCOM_PELNERA_UC_HTTP_TRACKING_DATA() + "?" + args.toString() + "&sign=" + sign;
    }

    /// <summary>
    /// 生成绑定PP账号的Params
    /// </summary>
    public static String getBindPPGameParams(String openID,String udid)
    {
        Map<String, Object> map = new TreeMap<String, Object>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 升序排序
                return obj1.compareTo(obj2);
            }
        });

        // Same nine fields as the login builder, with the type set to "bind".
        map.put("type", "bind");
        map.put("pos_id", 1);
        map.put("open_id", SUtils.isNullOrEmpty(openID) ? PelneraGamePlatformApi.getInstance().getCacheOpenId() : openID);
        map.put("os", "1");
        map.put("time", SUtils.getCurrentTimeStamp());
        map.put("udid", udid);
        map.put("sdk_version", PelneraGamePlatformApi.getInstance().version());
        map.put("game_channel_id", PelneraGamePlatformApi.getInstance().game_channel_id);
        map.put("channel_id", PelneraGamePlatformApi.getInstance().platform_channel_id);

        StringBuilder args = new StringBuilder();

        for (Map.Entry<String, Object> item : map.entrySet()) {
            args.append(item.getKey());
            args.append("=");
            args.append(item.getValue());
            args.append("&");
        }

        args.deleteCharAt(args.length() - 1);

        String sign = SUtils.getRequestMD5Sign(args.toString() + PelneraPlatformConfig.getInstance().getCOM_PELNERA_UC_DATA_CENTER_SECRET_KEY());

        if (SUtils.isNullOrEmpty(sign))
            return null;

        return PelneraPlatformConfig.getInstance().getCOM_PELNERA_UC_HTTP_TRACKING_DATA() + "?" + args.toString() + "&sign=" + sign;
    }

    /// <summary>
    /// 生成支付的Params
    /// </summary>
    public static String getPurchaseParams(String openID, String amount,String monetary_unit,String udid)
    {
        // Eleven fields; amount and monetary_unit are passed as given and sort in at the front,
        // e.g. amount, channel_id, game_channel_id, monetary_unit, open_id.
        Map<String, Object> map = new TreeMap<String, Object>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 升序排序
                return obj1.compareTo(obj2);
            }
        });

        map.put("type", "recharge");
        map.put("pos_id", 1);
        map.put("open_id", SUtils.isNullOrEmpty(openID) ? PelneraGamePlatformApi.getInstance().getCacheOpenId() : openID);
        map.put("amount", amount);
        map.put("monetary_unit", monetary_unit);
        map.put("os", "1");
        map.put("time", SUtils.getCurrentTimeStamp());
        map.put("udid", udid);
        map.put("sdk_version", PelneraGamePlatformApi.getInstance().version());
        map.put("game_channel_id", PelneraGamePlatformApi.getInstance().game_channel_id);
        map.put("channel_id", PelneraGamePlatformApi.getInstance().platform_channel_id);

        StringBuilder args = new StringBuilder();

        for (Map.Entry<String, Object> item : map.entrySet()) {
            args.append(item.getKey());
            args.append("=");
            args.append(item.getValue());
            args.append("&");
        }

        // Trims the trailing "&" so the hashed string matches the query placed in the URL.
        args.deleteCharAt(args.length() - 1);

        String sign = SUtils.getRequestMD5Sign(args.toString() + PelneraPlatformConfig.getInstance().getCOM_PELNERA_UC_DATA_CENTER_SECRET_KEY());

        if (SUtils.isNullOrEmpty(sign))
            return null;

        return PelneraPlatformConfig.getInstance().getCOM_PELNERA_UC_HTTP_TRACKING_DATA() + "?" + args.toString() + "&sign=" + sign;
    }

    /**
     * Callback used by getUUID(Context, IGetUUIDListener); OnSuccess receives the cached, stored
     * or newly generated id.
     */
    public interface IGetUUIDListener {
        void OnSuccess(String uuid);
    }
}
