/*
 * Acts as a singleton facade between a game and a pluggable third-party account SDK: most calls,
 * including the activity lifecycle callbacks, go to the registered SunbronUserCenterListener when
 * one is set, and otherwise return false or do nothing. Login verification and order creation go
 * to the server through two lazily created actions that share one HTTP callback. That callback
 * shows a loading dialog while a request runs, stores the verified user, and on order success
 * hands the filled PayInfoModel to the listener's doPay. Results reach the game through the
 * PelneraSDKCallback set with SetUserCenterCallback. onCreate must run before login, pay or
 * dialogs, and a SharedPreferences flag records privacy-policy consent.
 */
package com.pelnera.gameplatform.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;

import com.zalbevia.android.framework.action.BaseAction;
import com.zalbevia.android.framework.action.callback.BaseActionResultCallBack;
import com.zalbevia.android.framework.service.FrameworkServiceManage;
import com.zalbevia.android.framework.tools.Logger;
import com.pelnera.common.tool.MacUtil;
import com.pelnera.common.tool.TrackUtil;
import com.pelnera.gameplatform.activity.UserPrivacyActivity;
import com.pelnera.gameplatform.core.action.PelneraCreateOrderAction;
import com.pelnera.gameplatform.core.action.PelneraLoginVerfyAction;
import com.pelnera.gameplatform.core.common.DialogFactory;
import com.pelnera.gameplatform.core.common.SLog;
import com.pelnera.gameplatform.core.common.SUtils;
import com.pelnera.gameplatform.core.config.PelneraPlatformConfig;
import com.pelnera.gameplatform.core.listener.PelneraSDKCallback;
import com.pelnera.gameplatform.core.listener.SunbronUserCenterListener;
import com.pelnera.gameplatform.core.module.PayInfoModel;
import com.pelnera.gameplatform.core.module.PelneraUser;
import com.pelnera.gameplatform.core.view.LoadingDialog;
import com.pelnera.gameplatform.core.view.MsgDialog;

import java.util.HashMap;

/**
 * Callers use the instance from getInstance. The constructor is public, but the activity, listener
 * and game callback are static and so shared by every instance, while the dialogs, user, payInfo
 * and actions belong to each instance.
 */
public class PelneraGamePlatformApi {
    public static String TAG = "PelneraGamePlatform";
    /**
     * Empty until onCreate reads it.
     */
    public String platform_channel_id = "";
    public String game_channel_id = "";
    /**
     * Set by onCreate and used for dialogs, the UUID, the privacy screen and finishing the app on
     * refusal.
     */
    private  static Activity mActivity = null;
    /**
     * Created when the class loads, so the null check in getInstance normally creates nothing.
     */
    private static PelneraGamePlatformApi sInstance = new PelneraGamePlatformApi();

    public static PelneraGamePlatformApi getInstance () {
        if (sInstance == null) {
            sInstance = new PelneraGamePlatformApi();
        }

        return sInstance;
    }
	/**
	 *  第三方SDK，必须实现这个接口，请协乐的SDK和此接口的实现类
	 */
    private static SunbronUserCenterListener mThirdpartySDKListener = null;
    /**
     * Every forwarding method checks this for null, so until it is set they return false or do
     * nothing.
     */
    public void SetThirdSDKListener(SunbronUserCenterListener value){
        mThirdpartySDKListener =  value;
    }

    /**
     * 用于返回UserCenter的回调，
     */
    private static PelneraSDKCallback mUserCenterCallback = null;
    public void SetUserCenterCallback(PelneraSDKCallback value){
        mUserCenterCallback =  value;
    }

    public PelneraGamePlatformApi() {
    }

    /**
     * runOnUiThread runs the block at once on the UI thread and otherwise posts it, so the dialogs
     * and httpCallBack exist only after that block has run; showMsgDialog and the action submits
     * depend on them.
     */
    public void onCreate(Activity activity) {
        mActivity = activity;

        if (mThirdpartySDKListener != null) {
            mThirdpartySDKListener.onCreate(activity);
        }

        FrameworkServiceManage.init(mActivity.getApplicationContext());

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoadingDialog = (LoadingDialog) DialogFactory.create(mActivity,
                        DialogFactory.DialogType.LOADING);
                mMsgDialog = (MsgDialog) DialogFactory.create(mActivity,
                        DialogFactory.DialogType.MSG);

                httpCallBack = new MyHttpCallBack();
            }
        });
        //本包的SDK中所需要的变量
        game_channel_id = SUtils.getMataData(mActivity,"game_channelid");
        platform_channel_id = SUtils.getMataData(mActivity,"platform_channel_id");
    }



	/**
	 * 执行登录操作
     * LoginResponseDirect()用于返回登录结果
	 */
    public boolean doLogin(String strExt){
        // Returns false when no listener is set, so the game can tell the call was not handled.
        if (mThirdpartySDKListener != null) {
            return mThirdpartySDKListener.doLogin(strExt);
        }
        return false;
    }
	/**
	 * 执行注销操作
     * LogoutResponse()用于返回注销结果
	 */
	public boolean doSwitchAccount(){
        if (mThirdpartySDKListener != null) {
            return mThirdpartySDKListener.doSwitchAccount();
        }
        return false;
    }
    /**
     * 退出游戏
     */
	public void doExit() {
    }

    /**
     * 用于向SDK提交游戏用户的角色信息，游戏在角色登陆、角色升级、角色切换、角色创建时，都需要调用此接口，提交角色信息
     */
    public static void submitRoleInfo(String strExt) {
        if (mThirdpartySDKListener != null) {
            mThirdpartySDKListener.submitRoleInfo(strExt);
        }
    }

    /**
     * 用户实名登记信息
     */
    public void doPlatformRealName(){

    }

    /**
     * 发起支付：先向服务器创建订单，成功后交由第三方SDK支付
     */
    public boolean doPay(double money,
						 String productId,
						 String productName,
						 String zoneId,
						 String charId,
						 String accountId,
						 String mark,
                         String orderSdk,
						 int payType) {

        // A zero amount or an empty mark, which carries the role id, rejects the payment before
        // any order request is made.
        if (money == 0 || SUtils.isNullOrEmpty(mark)) {
            return false;
        }

        // Kept in a field so the shared callback can finish the order later; a second doPay before
        // the first reply overwrites it, and that reply then pays the newer order.
        payInfo = new PayInfoModel(money,productId,productName,zoneId,charId,accountId,mark,orderSdk,payType);

        HashMap<String, Object> data = payInfo.getHashMap();

        // Needs a verified login, because user is only assigned when the login verification action
        // succeeds.
        data.put("openid", user.openid);
        data.put("channel_uid", user.channel_openid);

        doCreaterOrder(data);

        // True only means the order request was submitted; the payment outcome arrives through
        // PayResponse.
        return true;
    }

    /**
     * 执行游戏中心操作，有的项目没有，可不做实现
     */
    public static boolean open_user_center(int fromWhere) {
        // The listener's method takes no argument, so fromWhere does not reach it.
        if (mThirdpartySDKListener != null) {
            return mThirdpartySDKListener.open_user_center();
        }

        return false;
    }

    /**
     * 显示浮标
     */
    public static boolean showToolBar() {
        if (mThirdpartySDKListener != null) {
            return mThirdpartySDKListener.showToolBar();
        }
        return false;
    }

    /**
     * 隐藏浮标
     */
    public static boolean hideToolBar() {
        if (mThirdpartySDKListener != null) {
            return mThirdpartySDKListener.hideToolBar();
        }
        return false;
    }

    /**
     * 关闭界面,在有地方需要用时,提供的SDK关闭自身界面的接口
     */
    public boolean close() {
        if (mThirdpartySDKListener != null) {
            return mThirdpartySDKListener.close();
        }

        return false;
    }

    public static String version() {
        return "1.0";
    }
	
    /**
     * 用于处理set中的特定信息，如认证中心，支付中心等，这些信息会设置到SunbornPlatformConfig里
     */
    public void setPelneraSDKInfo(String key, String value) {

        // Keys other than the two cases are ignored, and a null key makes the string switch throw
        // NullPointerException.
        switch (key) {
            case "PassportUrl":
                PelneraPlatformConfig.getInstance().setHttpPassportDOMAINUrl(value);
                break;
            case "PayCenterUrl" :
                PelneraPlatformConfig.getInstance().setHttpPayDOMAINUrl(value);
                break;
        }
    }

    public void setDebug(int logLevel){
        // The same level is applied to both loggers so their output stays consistent.
        Logger.setLogLevel(logLevel);
        SLog.setLogLevel(logLevel);
    }

    /**
     * 获取本机IP
     * @return 本机IP地址
     */
    public String getIP() {
        return MacUtil.getLocalIpAddress();
    }

    /**
     * 获取设备UUID
     * @return 返回UUID，未初始化时返回空串
     */
    public String getUUID() {
        if (mActivity == null) {
            return "";
        }

        return TrackUtil.getInstance().getUUID(mActivity);
    }

    // -----------------------------------------------------
    // PelneraSDK Response 处理
    // -----------------------------------------------------
    private String cacheOpenId = ""; //记住登录成功时返回的openid
    public void setCacheOpenId(String value){
        cacheOpenId = value;
    }
    public String getCacheOpenId(){
        return cacheOpenId;
    }
    public final static int LOGIN_SUCCESS = 0;
    public final static int LOGIN_FAIL = -1;
    public final static int LOGIN_CANCEL = -2;

    private MyHttpCallBack httpCallBack;
    private PelneraLoginVerfyAction verfyAction;
    private PelneraCreateOrderAction createOrderAction;
    private LoadingDialog mLoadingDialog;
    private MsgDialog mMsgDialog;

    /**
     * One action is created on the first call and reused; the callback is attached again before
     * each submit, so httpCallBack receives the begin, result and finish events.
     */
    public void doLoginVerify(HashMap<String , Object> datas) {
        if (verfyAction == null) {
            verfyAction = new PelneraLoginVerfyAction();
        }

        verfyAction.setBaseActionResultCallBack(httpCallBack);
        verfyAction.submit(datas);
    }

    /**
     * Reuses one order action in the same way as doLoginVerify; the result ends in the listener's
     * doPay or in PayResponse.
     */
    public void doCreaterOrder(HashMap<String , Object> datas) {
        if (createOrderAction == null) {
            createOrderAction = new PelneraCreateOrderAction();
        }

        createOrderAction.setBaseActionResultCallBack(httpCallBack);
        createOrderAction.submit(datas);
    }


    /**
     * 登录失败
     * @param msg 描述
     */
    public void doLoginFailed(int result, String msg, String openId, String accessToken, String extenVal) {
        SLog.e("doLoginFailed:"+result +" -- "+msg +" -- "+openId + " -- "+accessToken+ " -- "+extenVal);
        // Cleared before the game is told, so getCacheOpenId returns "" once a failure is
        // reported.
        setCacheOpenId("");

        if (mUserCenterCallback != null) {
            mUserCenterCallback.onLogin(result, msg, openId,  accessToken, extenVal);
        }
    }

    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAIL = -1;
    public static final int PAY_CANCEL = -2;
    /**
     * Filled from the login verification reply; doPay reads openid and channel_openid from it.
     */
    protected PelneraUser user;
    protected PayInfoModel payInfo;
    /**
     * 直接返回登录结果
     *
     */
    public void LoginResponseDirect(int result, String msg, String openId, String accessToken, String extenVal) {
        SLog.d(result +" -- "+msg +" -- "+extenVal);

        if (!SUtils.isNullOrEmpty(openId)) {
            setCacheOpenId(openId);
        }

        if (mUserCenterCallback != null) {
            mUserCenterCallback.onLogin(result, msg, openId,  accessToken, extenVal);
        }
    }

    /**
     * 用于返回注销结果
     */
    public void LogoutResponse(){
        if (mUserCenterCallback != null) {
            mUserCenterCallback.onLogout();
        }
    }
    /**
     * 用于充值返回结果
     */
    public void PayResponse(int result, String msg, double money, String orderID){
        if (mUserCenterCallback != null) {
            mUserCenterCallback.onPay(result,msg,money,orderID);
        }
    }

    /**
     * Both actions share this one instance, and each handler tells them apart with instanceof.
     */
    private class MyHttpCallBack implements BaseActionResultCallBack {
        public final void onBegin(BaseAction action) {
            SLog.e("onBegin");
            onActionBegin();
        }

        public final void onSuccess(BaseAction action) {
            if (action instanceof PelneraLoginVerfyAction) {
                PelneraLoginVerfyAction loginVerfyAction = (PelneraLoginVerfyAction) action;
                // Stored on the shared instance, which is the one whose doPay reads the user.
                getInstance().user = loginVerfyAction.user;
                // Without a user the game is told the login failed, as on an error.
                if (getInstance().user == null) {
                    onError(action);
                    return;
                }

                if (mThirdpartySDKListener != null) {
                    // The listener gets the channel openid and an empty second argument before the
                    // game sees the result.
                    mThirdpartySDKListener.afterSDKLogin(user.channel_openid, "");
                }

                // The result code and fields come from the server's reply as they are, not from
                // LOGIN_SUCCESS.
                LoginResponseDirect(user.result, user.msg,  user.openid, user.accessToken, user.extenVal);
            } else if (action instanceof PelneraCreateOrderAction) {
                if (mThirdpartySDKListener != null && payInfo != null) {
                    PelneraCreateOrderAction orderAction = (PelneraCreateOrderAction) action;
                    // The server's order id and signature are copied into payInfo before the
                    // listener pays, so the SDK payment carries them.
                    payInfo.sdk_order_id = orderAction.getOrderBean().payplat_order_id;
                    payInfo.channel_sign = orderAction.getOrderBean().order_sign;

                    mThirdpartySDKListener.doPay(payInfo);
                } else {
                    // With no payInfo the reported amount is 0; with no listener it is the order's
                    // amount.
                    PayResponse(PAY_FAIL, "", payInfo != null ? payInfo.money : 0,"");
                }
            }
        }

        public final void onError(BaseAction action) {
            SLog.e("onError");

            if (action instanceof PelneraLoginVerfyAction) {
                PelneraLoginVerfyAction loginVerfyAction = (PelneraLoginVerfyAction) action;
                // The user sees the error text, and the game gets the same text with LOGIN_FAIL.
                showMsgDialog(loginVerfyAction.getErrorMsg());

                LoginResponseDirect(LOGIN_FAIL, loginVerfyAction.getErrorMsg(), "", "", "");
            } else if (action instanceof PelneraCreateOrderAction) {
                PelneraCreateOrderAction createOrderAction = (PelneraCreateOrderAction) action;
                showMsgDialog(createOrderAction.getErrorMsg());

                // The order's amount comes back with PAY_FAIL and an empty order id.
                PayResponse(PAY_FAIL, "", payInfo.money,"");
            }
        }

        /**
         * Cancellation reports nothing to the game.
         */
        public final void onCancel(BaseAction action) {
        }

        public final void onFinish(BaseAction action) {
            SLog.e("onFinish");
            // Hides the loading dialog shown by onBegin.
            onActionEnd();
        }
    }

    //记录用户首次点击同意隐私政策等按钮
    private String cCONFIG_Agreement_TABLE = "UserAgreementPrivacy";
    /**
     * Any non-empty stored value counts as consent; writeUserAgreement stores "agree".
     */
    private String cCONFIG_Agreement_KEY = "isAgree";
    /**
     * Returns "" when nothing is stored or reading throws, and openUserPrivacy then shows the
     * privacy screen again.
     */
    private String getUserAgreement(Context context) {
        String agreement = "";
        try {
            SharedPreferences sharedPref = context.getSharedPreferences(cCONFIG_Agreement_TABLE, Context.MODE_PRIVATE);
            agreement = sharedPref.getString(cCONFIG_Agreement_KEY, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return agreement;
    }

    /**
     * apply writes in the background and exceptions are only printed, so a failed write just means
     * the screen is shown again later.
     */
    private void writeUserAgreement(Context context, String value) {
        try {
            SharedPreferences sharedPref = context.getSharedPreferences(cCONFIG_Agreement_TABLE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(cCONFIG_Agreement_KEY, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final int REQUEST_AGREENMENT = 321654;

    /**
     * The screen opens only while no consent is stored; its result must reach onActivityResult
     * through the host activity.
     */
    public void openUserPrivacy(){
        if (mActivity != null && SUtils.isNullOrEmpty(getUserAgreement(mActivity))) {
                Intent intent = new Intent(mActivity, UserPrivacyActivity.class);
                mActivity.startActivityForResult(intent, REQUEST_AGREENMENT);
        }
    }



    /**
     * Needs the UI block of onCreate to have run, since mMsgDialog is only created there.
     */
    public void showMsgDialog(String msg) {
        mMsgDialog.setMsg(msg);
        mMsgDialog.show();
    }

    /**
     * Skipped when already visible, so two overlapping actions share one dialog and the first
     * onFinish hides it; a finishing activity gets no dialog.
     */
    private void onActionBegin() {
        if (mLoadingDialog != null && (!mLoadingDialog.isShowing())
                && !mActivity.isFinishing()) {
            mLoadingDialog.show();
        }
    }

    private void onActionEnd() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()
                && !mActivity.isFinishing()) {
            mLoadingDialog.dismiss();
        }
    }
    // -----------------------------------------------------------------------------------------------------------------
    // SDK生命周期的回调
    // -----------------------------------------------------------------------------------------------------------------

    public void onCreateApplication(Application application) {
        // The only lifecycle forward that logs when no listener is set.
        if (mThirdpartySDKListener != null) {
            mThirdpartySDKListener.onCreateApplication(application);
        } else {
            Log.e(TAG,  "mThirdpartySDKListener not set");
        }
    }

    /**
     *  本方法在Application的 attachBaseContext 方法调用时调用
     * @param base  attachBaseContext方法里的 Context参数
     */
    public void attachBaseContextAppication(Context base) {

        if (mThirdpartySDKListener != null) {
            mThirdpartySDKListener.attachBaseContextAppication(base);
        }
    }

    public void onStart(Activity activity) {
        if (mThirdpartySDKListener != null) {
            mThirdpartySDKListener.onStart(mActivity);
        }
    }

    public void onResume(Activity activity) {
        if (mThirdpartySDKListener != null) {
            mThirdpartySDKListener.onResume(activity);
        }
    }

    public void onPause(Activity activity){
        if (mThirdpartySDKListener != null) {
            mThirdpartySDKListener.onPause(activity);
        }
    }

    public void onStop(Activity activity){
        if (mThirdpartySDKListener != null) {
            mThirdpartySDKListener.onStop(activity);
        }
    }

    public void onDestroy(Activity activity){
        // The login action is released before the listener sees the destroy.
        if (verfyAction != null) {
            verfyAction.release();
        }

        if (mThirdpartySDKListener != null) {
            mThirdpartySDKListener.onDestroy(activity);
        }
    }

    public void onRestart(Activity activity){
        if (mThirdpartySDKListener != null) {
            mThirdpartySDKListener.onRestart(activity);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // When the code matches REQUEST_AGREENMENT the result is handled here and not forwarded: a
        // missing AgreementResultKey extra reads as false, so it counts as refusal just like an
        // explicit false.
        if (resultCode  == REQUEST_AGREENMENT) {
            if (data != null && !data.getBooleanExtra("AgreementResultKey",false)) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.finish();
                }
                // On refusal the process is killed, so the game cannot run without consent.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            } else if (data != null && data.getBooleanExtra("AgreementResultKey",false)) {
                // Stored so openUserPrivacy does not open the screen again; null data stores
                // nothing.
                writeUserAgreement(mActivity,"agree");
            }
        } else if (mThirdpartySDKListener != null) {
            mThirdpartySDKListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent){
        if (mThirdpartySDKListener != null) {
            mThirdpartySDKListener.onNewIntent(intent);
        }
    }

    public void onBackPressed()
    {
        if (mThirdpartySDKListener != null) {
            mThirdpartySDKListener.onBackPressed();
        }
    }

    public void onConfigurationChanged(Configuration newConfig)
    {
        if (mThirdpartySDKListener != null) {
            // Passed on unchanged; nothing in this class reacts to the change itself.
            mThirdpartySDKListener.onConfigurationChanged(newConfig);
        }
    }

}
