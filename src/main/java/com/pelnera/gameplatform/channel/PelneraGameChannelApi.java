/*
 * Adapts the UC game SDK to the SunbronUserCenterListener contract: platform calls become SDK
 * calls, and SDK events come back as PelneraGamePlatformApi callbacks. onCreate must run first,
 * because it stores the Activity in the static mContext that every later SDK call and UI-thread
 * hop uses. It then starts SDK initialisation and registers the event receiver. Login, logout, pay
 * and exit requests return at once, and their outcomes arrive later through the receiver's
 * handlers. doPay passes payment state to those handlers through mMoney, mMark and the two uc_
 * flags, and afterSDKLogin must have set mAccountId before any payment is sent.
 */
package com.pelnera.gameplatform.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Process;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.pelnera.gameplatform.api.PelneraGamePlatformApi;
import com.pelnera.gameplatform.core.common.SLog;
import com.pelnera.gameplatform.core.common.SUtils;
import com.pelnera.gameplatform.core.config.PelneraPlatformConfig;
import com.pelnera.gameplatform.core.listener.SunbronUserCenterListener;
import com.pelnera.gameplatform.core.module.PayInfoModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

public class PelneraGameChannelApi implements SunbronUserCenterListener {

    /**
     * 登录返回信息前
     * 默认返回登录失败的值为-1
     */
    public static final int LOGIN_FAIL = -1;

    /**
     * 登录成功
     */
    public static final int LOGIN_QQ_SUCCESS = 1;
    /**
     * Result codes reported to the platform layer; only LOGIN_FAIL, PAY_SUCCESS and PAY_FAIL are
     * actually passed out by the code here.
     */
    public static final int LOGIN_WX_SUCCESS = 2;
    public static final int LOGIN_QQ_NOT_INSTALL_OR_VERSION_TOO_LOW = 3;
    //微信未安装返回码
    public static final int LOGIN_WX_NOT_INSTALL_OR_VERSION_TOO_LOW = 4;

    /**
     * 未登录时返回的请求登录的码
     */
    public static final int LOGIN_NEED = 5;
    public static final int LOGIN_CANCEL = -2;

    /**
     * 支付成功
     * 默认支付返回0
     */
    public static final int PAY_SUCCESS = 0;


    public static final int PAY_CANCEL = -2;

    /**
     * 服务器交互的token无效,-5
     */
    public static final int PAY_LocalTokenInvalid = -5;


    /**
     * 支付返回的错误码
     * 默认支付返回-1
     */
    public static final int PAY_FAIL = -1;

    /**
     * Static, so the one Activity given to onCreate is shared by every instance and by the
     * receiver's handlers; most methods dereference it without a null check.
     */
    private static Activity mContext;

    // UC 分配的 cpId
    private int cpid = 0;
    // UC 分配的 gameId
    private int gameid = 0;

    private String sign_key = "YOUR_UC_APP_KEY";

    private int serverId =0;
    private boolean debugmode = false;
    private String mAccountId = "";
    private double mMoney = 0;
    private String mMark = "";

    private String mChannelKey = "UC";

    /**
     * Per-payment flags, cleared by doPay and set by the order-created and pay-exit handlers.
     */
    public boolean uc_create_order_succ=false;
    public boolean uc_payment_end=false;


    private SDKEventReceiver receiver = new SDKEventReceiver() {

        @Subscribe(event = 1)
        private void onInitSucc() {
        }

        @Subscribe(event = 2)
        private void onInitFailed(String data) {
            SLog.e("初始化失败:" + data);
        }

        // The session id from the SDK is passed on as "openid" for server-side login verification,
        // instead of being treated as a finished login.
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("openid", sid);
            PelneraGamePlatformApi.getInstance().doLoginVerify(params);
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String data) {
            PelneraGamePlatformApi.getInstance().doLoginFailed(LOGIN_FAIL, "faild", "", "", "");
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            PelneraGamePlatformApi.getInstance().LogoutResponse();
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
        }

        // Finishes the stored Activity, sends the user to the home screen and then kills this
        // process, so nothing after this handler runs.
        @Subscribe(event = 15)
        private void onExit(String data) {
            mContext.finish();
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(i);
            Process.killProcess(Process.myPid());
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String data) {
        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            SLog.d("ucsdk ON_CREATE_ORDER_SUCC");
            uc_create_order_succ=true;
        }

        // The end flag is set just before the check, so the result depends only on whether the
        // order-created handler fired after the last doPay. Example: created then exit gives
        // PAY_SUCCESS, and exit alone gives PAY_FAIL. Both use the amount and mark that doPay
        // stored.
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            SLog.d("ucsdk ON_PAY_USER_EXIT");
            uc_payment_end=true;

            if(uc_create_order_succ&&uc_payment_end){
                PelneraGamePlatformApi.getInstance().PayResponse(PAY_SUCCESS, "", mMoney, mMark);
            }else{
                PelneraGamePlatformApi.getInstance().PayResponse(PAY_FAIL, "", mMoney, mMark);
            }
        }

        // An account-switch request is reported to the platform as a logout.
        @Subscribe(event = 23)
        private void onAccountSwitchRequest(String data) {
            PelneraGamePlatformApi.getInstance().LogoutResponse();
        }
    };

    /**
     * Initialisation is queued on the UI thread, while the receiver is registered right away on
     * the calling thread.
     */
    @Override
    public void onCreate(Activity bactivity) {
        mContext = bactivity;
        ucSdkInit();
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
    }

    /**
     * Builds init parameters from gameid, with landscape orientation, pay history on and in-SDK
     * account switching off.
     */
    private void ucSdkInit() {

        ParamInfo gameParamInfo = new ParamInfo();

        gameParamInfo.setGameId(gameid);

        gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);

        //横竖屏设置：横屏

        gameParamInfo.setEnablePayHistory(true);

        //开启充值历史记录

        gameParamInfo.setEnableUserChange(false);

        //不开启切换账号功能

        SDKParams sdkParams = new SDKParams();

        sdkParams.put("gameParams", gameParamInfo);

        // Tells the SDK that the game has already requested runtime permissions itself.
        sdkParams.put("game_had_request_permission",true);

        mContext.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                // A missing-Activity failure during init is only printed; no init-failure callback
                // is sent from here.
                try {
                    UCGameSdk.defaultSdk().initSdk(mContext, sdkParams);
                } catch (AliLackActivityException e) {
                    e.printStackTrace();
                }

            }

        });

    }

    /**
     * Returns true as soon as the request is queued; success or failure arrives later through the
     * receiver or the catch blocks below.
     */
    @Override
    public boolean doLogin(String params) {

        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    UCGameSdk.defaultSdk().login(mContext, null);
                } catch (AliLackActivityException e) {
                    e.printStackTrace();
                    PelneraGamePlatformApi.getInstance().doLoginFailed(LOGIN_FAIL, e.getMessage(), "", "","");

                } catch (AliNotInitException e) {
                    e.printStackTrace();
                    PelneraGamePlatformApi.getInstance().doLoginFailed(LOGIN_FAIL, e.getMessage(), "", "","");
                }
            }
        });

        return true;
    }

    /**
     * The channel account id kept here is required by doPay, which refuses to pay while it is
     * empty.
     */
    @Override
    public void afterSDKLogin(String channel_openid, String openid) {
        mAccountId = channel_openid;
    }

    @Override
    public void attachBaseContextAppication(Context bactivity) {
    }

    @Override
    public void onCreateApplication(Application bapplication) {

    }


    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onStart(Activity bactivity) {

    }

    @Override
    public void onResume(Activity bactivity) {

    }

    @Override
    public void onPause(Activity bactivity) {

    }

    @Override
    public void onStop(Activity bactivity) {

    }

    @Override
    public void onRestart(Activity bactivity) {

    }

    /**
     * Calls logout on the calling thread; both SDK exceptions are swallowed, and true is returned
     * whatever happens.
     */
    @Override
    public boolean doSwitchAccount() {
        try {
            UCGameSdk.defaultSdk().logout(mContext, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
        return true;
    }


    @Override
    public boolean doPay(final PayInfoModel aPayInfo) {
        // Clears the previous payment's flags so a late event from an earlier order cannot mark
        // this one as created.
        uc_create_order_succ=false;
        uc_payment_end=false;
        mMoney = aPayInfo.money;
        mMark = aPayInfo.mark;
        // Without an account id from afterSDKLogin, the payment fails at once and the SDK is never
        // called.
        if (!TextUtils.isEmpty(mAccountId)) {

            final Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("callbackInfo", aPayInfo.sdk_order_id);
            paramMap.put("notifyUrl", PelneraPlatformConfig.getInstance().getCOM_PELNERA_PLATFORM_HTTP_PAY_CALL_BACK());
            // Double-to-String concatenation, so money 6.0 is sent as "6.0" and 0.5 as "0.5".
            paramMap.put("amount", "" + aPayInfo.money);
            paramMap.put("cpOrderId", aPayInfo.sdk_order_id);
            paramMap.put("accountId", mAccountId);
            paramMap.put("signType", "MD5");
            // The signature comes precomputed in the PayInfoModel; this class does not sign the
            // map itself.
            paramMap.put("sign", aPayInfo.channel_sign);


            mContext.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    SLog.d("ucsdk.pay exe");
                    SDKParams params = new SDKParams();
                    params.putAll(paramMap);

                    try {

                        UCGameSdk.defaultSdk().pay(mContext, params);

                    } catch (Exception e) {
                        SLog.d("ucsdk.pay 调用异常");
                        // Any exception from the SDK pay call becomes an immediate PAY_FAIL
                        // carrying the exception message.
                        PelneraGamePlatformApi.getInstance().PayResponse(PAY_FAIL, "ErrorCode:" + PAY_FAIL + "ErrorMessage:" + e.getMessage(), aPayInfo.money, aPayInfo.mark);
                    }

                    SLog.d("ucsdk.pay end");

                }

            });
        } else {
            // Reports zero money and an empty mark, not the values just stored in mMoney and
            // mMark.
            PelneraGamePlatformApi.getInstance().PayResponse(PAY_FAIL, "creater order fail", 0, "");
        }
        return true;
    }

    /**
     * Builds an MD5 signature input: keys sorted by TreeMap, sign, signType and null values
     * skipped, each pair joined as key=value with no separator, then mChannelID appended. Every
     * '&' is removed, including any inside values. Example: {amount=6, accountId=a} with id K
     * hashes "accountId=aamount=6K", returned in lowercase.
     */
    private static String sign(Map<String, String> params, String mChannelID) {

        TreeMap<String, String> remapParams = new TreeMap<String, String>(params);
        StringBuilder sb = new StringBuilder(1024);
        Set<Map.Entry<String, String>> set = remapParams.entrySet();
        for (Map.Entry<String, String> entry : set) {
            if (!"sign".equals(entry.getKey())
                    && !"signType".equals(entry.getKey())
                    && entry.getValue() != null) {
                sb.append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        sb.append(mChannelID);
        String key = sb.toString().replaceAll("&", "");
        return SUtils.getMD5(key).toLowerCase();// 32位小写
    }

    /**
     * Parses the role JSON on the UI thread; a missing required key or a non-numeric level or time
     * throws, and the catch only logs it.
     */
    @Override
    public void submitRoleInfo(final String aGameInfo) {
        SLog.d("ucsdk.submit_extend_data gameInfo:" + aGameInfo);

        mContext.runOnUiThread(new Runnable() {

            public void run() {
                try {
                    JSONObject gameInfo = new JSONObject(aGameInfo);
                    String roleId = gameInfo.getString("role_id");
                    String roleName = gameInfo.getString("role_name");
                    String roleLevel = gameInfo.getString("role_Level");
                    String zoneId = gameInfo.getString("server_id");
                    String zoneName = gameInfo.getString("server_name");
                    // roleCTime and role_Level are read as strings and parsed into longs, so "12"
                    // works and 12.5 fails.
                    long roleCTime = Long.valueOf(gameInfo.getString("roleCTime"));

                    SDKParams dataParams = new SDKParams();
                    dataParams.put("roleId", roleId);
                    dataParams.put("roleName", roleName);
                    dataParams.put("roleLevel", Long.valueOf(roleLevel));
                    dataParams.put("zoneId", zoneId);
                    dataParams.put("zoneName", zoneName);
                    dataParams.put("roleCTime", roleCTime);
                    // optString yields an empty string when type is absent, so only createRole,
                    // enterGame or LevelUp (in any case) are sent to the SDK.
                    String type=gameInfo.optString("type");
                    if("createRole".equalsIgnoreCase(type)||"enterGame".equalsIgnoreCase(type)||"LevelUp".equalsIgnoreCase(type)){
                        UCGameSdk.defaultSdk().submitRoleData(mContext, dataParams);
                        SLog.d("ucsdk.submit_extend_data complete --------");
                    }
                } catch (Exception e) {
                    SLog.d("ucsdk.submit_extend_data 调用异常");
                }
            }

        });
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Unregisters the receiver and drops the reference, so no further SDK events reach the
     * handlers.
     */
    @Override
    public void onDestroy(Activity bactivity) {
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
        receiver = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * Returns false: no user center is opened.
     */
    @Override
    public boolean open_user_center() {

        return false;
    }

    /**
     * Returns false only when onCreate never supplied an Activity; otherwise it queues the SDK
     * exit request, and the exit handler performs the shutdown.
     */
    @Override
    public boolean close() {
        if (mContext == null) {
            return false;
        }
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    UCGameSdk.defaultSdk().exit(mContext, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return true;
    }

    @Override
    public boolean showToolBar() {
        return false;
    }

    @Override
    public boolean hideToolBar() {
        return false;
    }
}
