/*
 * Forwards game-side calls for login, payment, account switching, the user centre, role info and
 * device IP/UUID to the PelneraGamePlatformApi singleton, mostly as static one-line delegations.
 * The methods that send DB-centre tracking reports read the cached openid first, then ask
 * DataCenterService for a UUID with a listener. The report is built and sent from that listener's
 * OnSuccess callback, not directly by the calling method. The privacy screen is opened through an
 * Intent carrying a page number clamped to 0–3.
 */
package com.pelnera.girlsfrontline;

import android.app.Activity;
import android.content.Intent;

import com.zalbevia.android.framework.tools.Logger;
import com.pelnera.gameplatform.activity.PelneraPrivacyActivity;
import com.pelnera.gameplatform.api.PelneraGamePlatformApi;
import com.pelnera.gameplatform.core.action.PelneRaTrackingDataAction;
import com.pelnera.gameplatform.core.common.DataCenterService;
import com.pelnera.gameplatform.core.common.SLog;

public class UserCenterBridge {

    private static  UserCenterBridge instance = null;
    /**
     * Creates the instance on the first call and returns that same object on later calls; the
     * static methods in this class do not use it.
     */
    public static UserCenterBridge getInstance() {
        if (instance == null) {
            instance = new UserCenterBridge();
        }
        return instance;
    }

    public static void init() {

    }

    void setIsOpenUserAgreement(boolean value) {

    }

    public static void setPelneraSDK(Activity activity, String key, String pelneraSDKInfo) {
        // Logs the key and value through SLog before handing both to the platform API unchanged.
        SLog.d(key + ":" + pelneraSDKInfo);
        PelneraGamePlatformApi.getInstance().setPelneraSDKInfo(key, pelneraSDKInfo);
    }

    public static void login(String version) {
        PelneraGamePlatformApi.getInstance().doLogin(version);
    }

    /**
     * Passes every argument to doPay in the same order and returns its boolean result as is.
     */
    public static boolean payment(double money, String productId, String productName, String zoneId, String charId, String accountId, String mark, String orderSdk, int payType) {
        return PelneraGamePlatformApi.getInstance().doPay(money, productId, productName, zoneId, charId, accountId, mark, orderSdk, payType);
    }

    public static void logOut() {
        // Uses the same doSwitchAccount call as switch_account, but discards its boolean result.
        PelneraGamePlatformApi.getInstance().doSwitchAccount();
    }


    public static String version() {
        return PelneraGamePlatformApi.version();
    }

    public static void openUserCenter(Activity activity, String info) {
        // Always passes 0 to open_user_center, whatever activity and info are given.
        PelneraGamePlatformApi.open_user_center(0);
    }

    public static void submitRoleInfo(String gameInfo) {
        PelneraGamePlatformApi.submitRoleInfo(gameInfo);
    }

    public static boolean switch_account() {
        return PelneraGamePlatformApi.getInstance().doSwitchAccount();
    }

    public void setUserModelOpenId(String openid) {

    }

    public static String getUserIP() {
        return PelneraGamePlatformApi.getInstance().getIP();
    }

    public static String getUserUDID() {
        return PelneraGamePlatformApi.getInstance().getUUID();
    }

    public static boolean close() {
        return PelneraGamePlatformApi.getInstance().close();
    }


    // 调用Logger.setLogLevel，用于设置log输出打印等级
    void setLogLevel(int logLevel) {
        Logger.setLogLevel(logLevel);
    }

    void init(Activity activity) {

    }

    void initThirdSDK(Activity activity) {

    }

    void release() {

    }

    void setLanguage(String lang) {

    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    void setFontName(String fontName) {

    }

    public static void trackMissionTo2_6(Activity activity) {

    }

    public static void trackUserLevelUpTo4(Activity activity) {

    }

    public static void trackUserLevelUpTo12(Activity activity) {

    }


    public static void pelneraTrackEvent(Activity activity,  String json) {

    }

    public static void trackClientActivate4DBCenter(Activity activity) {

    }

    public static void trackUserRegister(Activity activity) {

    }

    public static void trackUserPay(Activity activity, String value) {
    }

    public static void payWithProductID(Activity activity, String productId, String userId, String serverID, String orderNumber, String level) {

    }

    public static void trackUserSign4DBCenter(Activity activity) {

    }

    // value 以 "#" 分隔，前两段与 openid、UUID 一起作为支付信息上报
    public static void trackUserPay4DBCenter(Activity activity, String value) {
        // A null value returns at once, so no purchase report is made.
        if (value == null) {
            return;
        }
        // String.split drops trailing empty strings, so "a#" gives one part and is not reported.
        // "a#b#c" gives three parts: only "a" and "b" are reported, and "c" is dropped.
        String[] parts = value.split("#");
        if (parts.length > 1) {
            // The openid is read once, before the UUID request, so the callback reports the value
            // cached at call time.
            String openid = PelneraGamePlatformApi.getInstance().getCacheOpenId();
            DataCenterService.getInstance()
                    .getUUID(activity.getApplicationContext(), new DataCenterService.IGetUUIDListener() {
                @Override
                public void OnSuccess(String uuid) {
                    PelneRaTrackingDataAction action = new PelneRaTrackingDataAction();
                    // The first two split parts are passed in order, between the openid and the
                    // UUID obtained by the callback.
                    action.purchase(openid, parts[0], parts[1], uuid);
                }
            });
        }
    }

    // 以 openid 和 UUID 上报创建角色
    public static void trackCreateUserRole4DBCenter(Activity activity, String value) {
        String openid = PelneraGamePlatformApi.getInstance().getCacheOpenId();
        // The activity's application context is passed instead of the activity itself, so the UUID
        // lookup does not hold the activity.
        DataCenterService.getInstance()
                .getUUID(activity.getApplicationContext(), new DataCenterService.IGetUUIDListener() {
            @Override
            public void OnSuccess(String uuid) {
                new PelneRaTrackingDataAction().createRole(openid, uuid);
            }
        });
    }

    public static void trackUserLevel4DBCenter(Activity activity, String value) {

    }

    // 以 openid 和 UUID 上报用户登录
    public static void trackUserLogin4DBCenter(Activity activity) {
        String openid = PelneraGamePlatformApi.getInstance().getCacheOpenId();
        DataCenterService.getInstance()
                .getUUID(activity.getApplicationContext(), new DataCenterService.IGetUUIDListener() {
            @Override
            public void OnSuccess(String uuid) {
                // The openid captured before the request is paired here with the UUID delivered to
                // the callback.
                new PelneRaTrackingDataAction().userLogin(openid, uuid);
            }
        });
    }

    // 上报角色登录平台信息
    public static void trackLoginPlatform(Activity activity, String userId, String serverID, String userName, String userLevel) {
        String openid = PelneraGamePlatformApi.getInstance().getCacheOpenId();
        DataCenterService.getInstance()
                .getUUID(activity.getApplicationContext(), new DataCenterService.IGetUUIDListener() {
            @Override
            public void OnSuccess(String uuid) {
                // The role fields are passed through unchanged after the openid and the UUID.
                new PelneRaTrackingDataAction().userLoginPlatform(openid, uuid, userId, serverID, userName, userLevel);
            }
        });
    }

    // 页面编号限制在 0~3，解析失败时为 1
    public static void showPelneraGameSDKPrivacy(Activity activity, String viewNumber) {
        // The value 1 stays in place when parseInt throws, for example for null or "abc", because
        // the empty catch leaves number untouched.
        int number = 1;
        try {
            number = Integer.parseInt(viewNumber);
            // Clamps the parsed value into 0–3: "7" becomes 3, "-2" becomes 0 and "2" stays 2.
            if (number > 3) {
                number = 3;
            }
            if (number < 0) {
                number = 0;
            }
        } catch (Exception e) {}
        Intent intent = new Intent(activity, PelneraPrivacyActivity.class);
        // PelneraPrivacyActivity receives the clamped page number as an int extra under the
        // "SHOW_VIEW_NUMBER" key.
        intent.putExtra("SHOW_VIEW_NUMBER", number);
        // activity must be non-null, because it is used both to build the Intent and to start it.
        activity.startActivity(intent);
    }

    public static void openUserAgreementPrivacy() {

    }

    public static void setChildUserNotAllowLogin(String value, String value1) {

    }

    public static void setUserCurrentPlayTime(String value, String value1, String value2) {

    }

    public static void setUserCurrentPlayTimeEnd() {

    }

    public static void shareImageWithFacebook(Activity activity, String value, String value1, String value2) {

    }

    public static void shareImageWithTwitter(Activity activity, String value, String value1, String value2) {

    }

    public static void getItemsPriceInfo(Activity activity, String value) {

    }

}
