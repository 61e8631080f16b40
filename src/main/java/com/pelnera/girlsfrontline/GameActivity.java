/*
 * Runs the game's Unity activity and connects it to a game-platform SDK singleton. Before the
 * SDK's onCreate, it installs a channel listener and a user-center callback. That callback turns
 * login, payment and logout events into "|@|"-joined strings sent to the Unity object
 * PelneRaUserCenter through UnitySendMessage. Every lifecycle override calls super first and then
 * forwards the same event to the SDK, while permission results go to a separate permission-request
 * manager.
 */
package com.pelnera.girlsfrontline;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zalbevia.framework.support.PermissionRequestManage;
import com.pelnera.gameplatform.api.PelneraGamePlatformApi;
import com.pelnera.gameplatform.channel.PelneraGameChannelApi;
import com.pelnera.gameplatform.core.common.SLog;
import com.pelnera.gameplatform.core.listener.PelneraSDKCallback;
import com.unity3d.player.UnityPlayer;

public class GameActivity extends UnityPlayerActivity
{
    private static final String TAG = GameActivity.class.getSimpleName();

    // set your activity callbacks
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // must setup call back listener
        PelneraGamePlatformApi.getInstance().SetThirdSDKListener(new PelneraGameChannelApi());

        PelneraGamePlatformApi.getInstance().SetUserCenterCallback(new PelneraSDKCallback() {
            @Override
            public void onLogin(int result_type, String msg, String openid, String accessToken, String extenVal) {
                // Fields are joined with "|@|"; e.g. result_type 0 gives
                // "0|@|msg|@|openid|@|accessToken|@|extenVal". Only the result type is logged.
                String result = Integer.toString(result_type) + "|@|" + msg + "|@|" + openid + "|@|" + accessToken + "|@|" + extenVal;
                SLog.d("onLogin->> " + result_type);
                UnityPlayer.UnitySendMessage("PelneRaUserCenter", "OnLogin", result);

                // This is sent after every login with a fixed payload, whatever result_type is.
                UnityPlayer.UnitySendMessage("PelneRaUserCenter", "OnReceiveUserData", 0 + "|@|" + 1 + "|@|" + 19);
            }

            @Override
            public void onPay(int result_type, String msg, double price, String orderid) {
                // Price comes second here, before msg and orderid, unlike the parameter order.
                String result = Integer.toString(result_type) + "|@|" + Double.toString(price) + "|@|" + msg + "|@|" + orderid;
                // Unlike onLogin, the whole joined string, order id included, is written to the
                // log.
                SLog.d("onPay params->> " + result);
                UnityPlayer.UnitySendMessage("PelneRaUserCenter", "OnPaymented", result);
            }

            @Override
            public void onLogout() {
                SLog.d("onLogout params->> ");
                // Logout carries no data, so the message argument is an empty string.
                UnityPlayer.UnitySendMessage("PelneRaUserCenter", "OnLoginOuted", "");
            }
        });

        // This is called only after both listeners above have been set.
        PelneraGamePlatformApi.getInstance().onCreate(this);

        // The debug setting is applied after the SDK's onCreate has run.
        PelneraGamePlatformApi.getInstance().setDebug(0xF);
    }

    // add permission result
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After super, the manager receives the same request code, names and results unchanged.
        PermissionRequestManage.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    // must add the all activity life cycle
    @Override
    protected void onStart() {
        super.onStart();
        // Each forwarder passes this activity to the SDK after the framework's own handling.
        PelneraGamePlatformApi.getInstance().onStart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        PelneraGamePlatformApi.getInstance().onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PelneraGamePlatformApi.getInstance().onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        PelneraGamePlatformApi.getInstance().onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PelneraGamePlatformApi.getInstance().onDestroy(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        PelneraGamePlatformApi.getInstance().onRestart(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the new intent is handed to the SDK, not the activity.
        PelneraGamePlatformApi.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request and result codes and the returned data reach the SDK unchanged, after super
        // has handled them.
        PelneraGamePlatformApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
