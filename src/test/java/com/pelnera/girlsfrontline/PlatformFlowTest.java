/*
 * Exercises the calls that UserCenterBridge exposes: login with server verification, payment,
 * logout and account switch, role submission, close, and tracking. Each call is checked against
 * what PlatformServer recorded, what UCGameSdk captured, and the messages logged to the game.
 * Every test starts a fresh GameActivity through GameHost. The shared server keeps requests from
 * earlier tests, so request checks count or filter by prefix first. Message texts are fields
 * joined by "|@|".
 */
package com.pelnera.girlsfrontline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.digitalsky.girlsfrontline.cn.uc.R;
import com.pelnera.gameplatform.api.PelneraGamePlatformApi;
import com.pelnera.gameplatform.core.config.PelneraPlatformConfig;
import com.pelnera.gameplatform.core.view.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

/**
 * The jobs that Unity's scripts start through UserCenterBridge, from the call to the message the
 * game receives, through the UC SDK and platform server stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformFlowTest {
    private ActivityController<GameActivity> game;
    private String base;

    @Before
    public void startGame() throws Exception {
        game = GameHost.startGame();
        base = GameHost.baseUrl();
    }

    @After
    public void endGame() {
        // Puts back the pay answer that one test turns on, since defaultSdk() is read again by
        // every later test.
        UCGameSdk.defaultSdk().setPayAnswersPaid(false);
        game.pause().stop().destroy();
    }

    private String login() throws InterruptedException {
        UserCenterBridge.login("1.0");
        // Login is asynchronous: the bridge returns at once and the result arrives later as the
        // first OnLogin message.
        return GameHost.awaitMessage("OnLogin", 1);
    }

    private String msgDialogText() {
        // Reads the most recently shown dialog, so this must follow the step that raised the error
        // before any other dialog appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.textView_pelnera_platform_dialog_msg_msg)).getText().toString();
    }

    private List<String> requests(String prefix) {
        // Requests are recorded as strings of the form "METHOD /path...", so a prefix selects one
        // endpoint.
        return GameHost.server.getRequests().stream().filter(r -> r.startsWith(prefix)).toList();
    }

    @Test
    public void gameStartReadsChannelIdsAndConfig() {
        PelneraGamePlatformApi api = PelneraGamePlatformApi.getInstance();
        // Both channel ids are read when the game starts, before any bridge call.
        assertEquals("uc_game", api.game_channel_id);
        assertEquals("uc", api.platform_channel_id);
        PelneraPlatformConfig config = PelneraPlatformConfig.getInstance();
        assertEquals("placeholder-secret", config.getCOM_PELNERA_UC_DATA_CENTER_SECRET_KEY());
        assertEquals(base + "uc/login/verify", config.getCOM_PELNERA_PLATFORM_HTTP_LOGIN_VERFY());
        assertEquals(base + "uc/pay/create_order", config.getCOM_PELNERA_PLATFORM_HTTP_PAY_CREATE_ORDER());
        assertEquals(base + "uc/pay/notify", config.getCOM_PELNERA_PLATFORM_HTTP_PAY_CALL_BACK());

        // Only the "PayCenterUrl" key moves the pay URLs; an unknown key changes nothing, and the
        // login verify URL keeps the earlier base.
        UserCenterBridge.setPelneraSDK(game.get(), "PayCenterUrl", "https://pay.test/");
        UserCenterBridge.setPelneraSDK(game.get(), "Other", "https://other.test/");
        assertEquals("https://pay.test/uc/pay/create_order", config.getCOM_PELNERA_PLATFORM_HTTP_PAY_CREATE_ORDER());
        assertEquals(base + "uc/login/verify", config.getCOM_PELNERA_PLATFORM_HTTP_LOGIN_VERFY());
        // Restores the pay base on the shared config instance for the tests that follow.
        UserCenterBridge.setPelneraSDK(game.get(), "PayCenterUrl", base);
    }

    @Test
    public void loginIsVerifiedAndToldToTheGame() throws Exception {
        // The -1 limit keeps trailing empty fields, so login[3] exists even when it is empty; the
        // failure reply below has five fields, with the last three empty.
        String[] login = login().split("\\|@\\|", -1);
        assertEquals("0", login[0]);
        assertEquals("ok", login[1]);
        assertTrue(login[2].startsWith("p_sid_"));
        // The third field starts with "p_sid_" and is the value the platform API caches as the
        // open id.
        assertEquals(login[2], PelneraGamePlatformApi.getInstance().getCacheOpenId());
        // The device log, with debug on, holds no token; only the stand-in's "Unity" tag shows it.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> !"Unity".equals(l.tag) && l.msg.contains(login[3])));
        // A successful login is followed by an OnReceiveUserData message to the game.
        assertEquals("0|@|1|@|19", GameHost.awaitMessage("OnReceiveUserData", 1));
        // Takes the latest verify request, because verifies from earlier tests stay in the shared
        // server's log.
        String verify = requests("POST /uc/login/verify").get(requests("POST /uc/login/verify").size() - 1);
        // The server receives the open id without its first two characters: for "p_sid_x" it sees
        // "sid_x".
        assertTrue(verify.contains("\"openid\":\"" + login[2].substring(2) + "\""));
        assertTrue(verify.contains("\"game_channel_id\":\"uc_game\""));
        // Every loading dialog shown during login must be closed again by now.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof LoadingDialog && dialog.isShowing());
        }
    }

    @Test
    public void failedLoginVerifyShowsTheErrorAndTellsTheGame() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        // An empty openid makes verification fail: the game gets -1, the error text and empty
        // remaining fields, and the same text shows in a message dialog.
        params.put("openid", "");
        PelneraGamePlatformApi.getInstance().doLoginVerify(params);
        assertEquals("-1|@|openid_missing|@||@||@|", GameHost.awaitMessage("OnLogin", 1));
        assertEquals("openid_missing", msgDialogText());
    }

    @Test
    public void paymentCreatesAnOrderAndTheUnpaidChannelPayFails() throws Exception {
        String openid = login().split("\\|@\\|")[2];
        int orders = requests("POST /uc/pay/create_order").size();
        // "order1-r1" is split at the hyphen into transit_order_id "order1" and user_id "r1" in
        // the create-order request; true only means the request was accepted, and the outcome
        // arrives later.
        assertTrue(UserCenterBridge.payment(6.0, "gem_60", "60 gems", "zone1", "1700000000", "Kar", "order1-r1", "", 0));
        // By default the SDK's pay does not answer paid, so the game receives -1, the amount, an
        // empty field and the order string.
        assertEquals("-1|@|6.0|@||@|order1-r1", GameHost.awaitMessage("OnPaymented", 1));

        // orders was counted before paying, so index orders is this payment's request.
        String order = requests("POST /uc/pay/create_order").get(orders);
        assertTrue(order.contains("\"openid\":\"" + openid + "\""));
        assertTrue(order.contains("\"transit_order_id\":\"order1\""));
        assertTrue(order.contains("\"user_id\":\"r1\""));
        SDKParams pay = UCGameSdk.defaultSdk().getLastPayParams();
        // What reaches UCGameSdk: a callbackInfo starting "po_", the open id without its first two
        // characters as account id, the server's notify URL, and the amount as text.
        assertTrue(((String) pay.get("callbackInfo")).startsWith("po_"));
        assertEquals(openid.substring(2), pay.get("accountId"));
        assertEquals(base + "uc/pay/notify", pay.get("notifyUrl"));
        assertEquals("6.0", pay.get("amount"));

        // With the SDK now answering paid, the same call reports 0 in the second OnPaymented
        // message.
        UCGameSdk.defaultSdk().setPayAnswersPaid(true);
        UserCenterBridge.payment(6.0, "gem_60", "60 gems", "zone1", "1700000000", "Kar", "order2-r1", "", 0);
        assertEquals("0|@|6.0|@||@|order2-r1", GameHost.awaitMessage("OnPaymented", 2));
    }

    @Test
    public void paymentRefusedOrRejectedTellsTheGame() throws Exception {
        login();
        int orders = requests("POST /uc/pay/create_order").size();
        // A zero amount and an empty order string are both refused at once: payment returns false
        // and no create-order request is sent, as the unchanged count confirms.
        assertFalse(UserCenterBridge.payment(0, "gem_60", "60 gems", "zone1", "1700000000", "Kar", "order1-r1", "", 0));
        assertFalse(UserCenterBridge.payment(6.0, "gem_60", "60 gems", "zone1", "1700000000", "Kar", "", "", 0));
        assertEquals(orders, requests("POST /uc/pay/create_order").size());

        // A negative amount is accepted by the bridge but fails later: the game receives -1 with
        // an empty order field, and a dialog shows money_invalid.
        assertTrue(UserCenterBridge.payment(-6.0, "gem_60", "60 gems", "zone1", "1700000000", "Kar", "order1-r1", "", 0));
        assertEquals("-1|@|-6.0|@||@|", GameHost.awaitMessage("OnPaymented", 1));
        assertEquals("money_invalid", msgDialogText());
    }

    @Test
    public void logoutAndSwitchAccountTellTheGame() throws Exception {
        UserCenterBridge.logOut();
        // Logout tells the game OnLoginOuted with empty text; switch_account returns true having
        // already logged a second one, since the count is read without waiting.
        assertEquals("", GameHost.awaitMessage("OnLoginOuted", 1));
        assertTrue(UserCenterBridge.switch_account());
        assertEquals(2, GameHost.messages("OnLoginOuted").size());
    }

    @Test
    public void roleInfoOfTheThreeTypesIsSubmitted() {
        // Role fields shared by every call after its type key; role_Level and roleCTime are
        // strings here and reach the SDK as longs, as the checks below show.
        String role = "\"role_id\":\"r1\",\"role_name\":\"Kar\",\"role_Level\":\"12\",\"server_id\":\"s1\",\"server_name\":\"One\",\"roleCTime\":\"1700000000\"}";
        for (String type : new String[]{"createRole", "enterGame", "levelup"}) {
            SDKParams before = UCGameSdk.defaultSdk().getLastRoleData();
            UserCenterBridge.submitRoleInfo("{\"type\":\"" + type + "\"," + role);
            // Each accepted type must replace the SDK's last role data with a new object.
            assertNotSame(type, before, UCGameSdk.defaultSdk().getLastRoleData());
        }
        SDKParams data = UCGameSdk.defaultSdk().getLastRoleData();
        assertEquals("r1", data.get("roleId"));
        assertEquals(12L, data.get("roleLevel"));
        assertEquals(1700000000L, data.get("roleCTime"));
        // server_id is passed to the SDK as zoneId.
        assertEquals("s1", data.get("zoneId"));

        // A logout type, JSON without role fields, and text that is not JSON are all ignored: the
        // last role data stays the same object.
        UserCenterBridge.submitRoleInfo("{\"type\":\"logout\"," + role);
        UserCenterBridge.submitRoleInfo("{\"type\":\"enterGame\"}");
        UserCenterBridge.submitRoleInfo("not json");
        assertSame(data, UCGameSdk.defaultSdk().getLastRoleData());
    }

    @Test
    public void closeEndsTheGameAtTheHomeScreen() {
        // close returns true, finishes the activity and starts the home-screen intent.
        assertTrue(UserCenterBridge.close());
        assertTrue(game.get().isFinishing());
        Intent home = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void trackingSendsSignedRequests() throws Exception {
        String openid = login().split("\\|@\\|")[2];
        int before = requests("GET /track").size();
        // Five calls but four requests are expected: the "6#" pay call has no unit after the
        // separator and sends nothing, while the others send a login, register, pay and role
        // request.
        UserCenterBridge.trackUserLogin4DBCenter(game.get());
        UserCenterBridge.trackCreateUserRole4DBCenter(game.get(), "");
        UserCenterBridge.trackUserPay4DBCenter(game.get(), "6#CNY");
        UserCenterBridge.trackUserPay4DBCenter(game.get(), "6#");
        UserCenterBridge.trackLoginPlatform(game.get(), "r1", "s1", "Kar & Co", "12");
        assertTrue(GameHost.await(() -> requests("GET /track").size() >= before + 4));
        List<String> tracked = requests("GET /track").subList(before, before + 4);
        String udid = UserCenterBridge.getUserUDID();
        // Every request carries the open id and the UDID; the "&" after the open id stops a longer
        // id from matching.
        assertTrue(tracked.stream().allMatch(r -> r.contains("open_id=" + openid + "&") && r.contains("udid=" + udid)));
        assertTrue(tracked.stream().anyMatch(r -> r.contains("type=login") && !r.contains("uid=")));
        assertTrue(tracked.stream().anyMatch(r -> r.contains("type=register")));
        // amount=6 and monetary_unit=CNY come from splitting "6#CNY" at "#".
        assertTrue(tracked.stream().anyMatch(r -> r.startsWith("GET /track?amount=6&") && r.contains("monetary_unit=CNY")));
        // Values are percent-encoded, a space as %20 and "&" as %26, so "Kar & Co" cannot break
        // the query string.
        assertTrue(tracked.stream().anyMatch(r -> r.contains("level=12&name=Kar%20%26%20Co&") && r.contains("uid=r1&") && r.contains("zoneid=s1")));
        // Waiting 200 ms and counting again shows that no late fifth request arrives.
        Thread.sleep(200);
        assertEquals(before + 4, requests("GET /track").size());
    }
}
