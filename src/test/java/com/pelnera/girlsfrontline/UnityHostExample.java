/*
 * Runs the app from launch to close as the game would, printing results instead of asserting. It
 * finds the launcher through the package manager, confirms the agreement, and builds GameActivity
 * from the intent the launcher started. It then points the URLs at GameHost's server and calls the
 * bridge and SDKTools in turn. After each step report prints only the game messages logged since
 * the previous report. It ends by closing the game and stopping the shared server.
 */
package com.pelnera.girlsfrontline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.digitalsky.girlsfrontline.cn.uc.R;
import com.pelnera.gameplatform.activity.PelneraPrivacyActivity;
import com.pelnera.gameplatform.core.config.PelneraPlatformConfig;
import com.tortavio.micasdk.SDKTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the app under Robolectric, with this class doing Unity's part. It launches the
 * launcher, confirms the agreement, then calls UserCenterBridge and SDKTools as Unity's scripts
 * do, and prints what each call returned and every message that the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * Index of the first game message not yet printed; only report advances it.
     */
    private int printed = 0;

    @Test
    public void run() throws Exception {
        String base = GameHost.baseUrl();
        System.out.println("platform server stand-in at " + base);

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity the manifest names as launcher is the one built, whichever class that is.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity first = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("launched " + launcher.getSimpleName() + ", pressing confirm");
        first.findViewById(R.id.firsty_activity_info_privacy_bt_ye).performClick();
        Intent started = shadowOf(first).getNextStartedActivity();
        // The game is built from the intent the confirm button started, not from a bare intent.
        GameActivity game = Robolectric.buildActivity(GameActivity.class, started).setup().get();
        System.out.println("started " + started.getComponent().getShortClassName());

        // Same wiring as GameHost.startGame, done by hand because the game was built from the
        // launcher's intent.
        UserCenterBridge.setPelneraSDK(game, "PassportUrl", base);
        UserCenterBridge.setPelneraSDK(game, "PayCenterUrl", base);
        PelneraPlatformConfig.getInstance().setCOM_PELNERA_UC_HTTP_TRACKING_DATA(base + "track");

        UserCenterBridge.login("1.0");
        // Waiting for OnReceiveUserData lets login's messages reach the log before they are
        // reported.
        GameHost.awaitMessage("OnReceiveUserData", 1);
        report("login");

        UserCenterBridge.trackUserLogin4DBCenter(game);
        // Tracking sends nothing to the game, so the wait is on the server's first tracking
        // request instead.
        GameHost.await(() -> GameHost.server.getRequests().stream().anyMatch(r -> r.startsWith("GET /track")));
        report("trackUserLogin4DBCenter");

        UserCenterBridge.submitRoleInfo("{\"type\":\"enterGame\",\"role_id\":\"r1\",\"role_name\":\"Kar\",\"role_Level\":\"12\","
                + "\"server_id\":\"s1\",\"server_name\":\"One\",\"roleCTime\":\"1700000000\"}");
        report("submitRoleInfo");

        // payment returns whether it accepted the request; the outcome arrives later as
        // OnPaymented.
        boolean paying = UserCenterBridge.payment(6.0, "gem_60", "60 gems", "zone1", "1700000000", "Kar", "order1-r1", "", 0);
        System.out.println("payment returned " + paying);
        GameHost.awaitMessage("OnPaymented", 1);
        report("payment");

        System.out.println("getUserUDID returned " + UserCenterBridge.getUserUDID());
        System.out.println("getUserIP returned " + UserCenterBridge.getUserIP());
        System.out.println("version returned " + UserCenterBridge.version());

        UserCenterBridge.showPelneraGameSDKPrivacy(game, "2");
        // showPelneraGameSDKPrivacy only starts an activity; it is built here from that intent so
        // its title can be read.
        Activity page = Robolectric.buildActivity(PelneraPrivacyActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        System.out.println("showPelneraGameSDKPrivacy opened "
                + ((TextView) page.findViewById(R.id.pelnera_gamesdk_privacy_activity_title)).getText());

        UserCenterBridge.logOut();
        report("logOut");

        System.out.println("SDKTools.GetMetadata(game_channelid) returned " + SDKTools.GetMetadata(game, "game_channelid"));
        // GetBattery reports what this receiver last heard, so the receiver is registered first.
        SDKTools.registerBatteryChangedReceiver(game);
        System.out.println("SDKTools.GetBattery returned " + SDKTools.GetBattery());

        System.out.println("close returned " + UserCenterBridge.close());
        System.out.println("game finishing: " + game.isFinishing() + ", then " + shadowOf(game).getNextStartedActivity());
        // Stops the server shared through GameHost; a later baseUrl() call in the same JVM returns
        // the cached URL without starting it again.
        GameHost.server.stop();
    }

    private void report(String call) {
        System.out.println(call + ":");
        java.util.List<String> messages = GameHost.unityMessages();
        // The loop resumes from printed, so each message is printed once across all reports.
        for (; printed < messages.size(); printed++) {
            System.out.println("  game receives " + messages.get(printed));
        }
    }
}
