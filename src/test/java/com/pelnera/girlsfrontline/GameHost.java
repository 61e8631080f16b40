/*
 * Gathers what the game-side tests share: one PlatformServer, started lazily on first use, and a
 * GameActivity whose passport, pay and tracking URLs point at that server. Helpers read the
 * messages sent to the game from the log tag "Unity". Each message is logged as
 * "PelneRaUserCenter.Method(text)", so messages() filters by that prefix and strips it and the
 * closing parenthesis. awaitMessage polls the main looper until the nth message appears.
 */
package com.pelnera.girlsfrontline;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelnera.gameplatform.core.config.PelneraPlatformConfig;
import com.pelnera.gameplatform.stub.PlatformServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the platform server stand-in, started once, and GameActivity pointed at
 * it as Unity's scripts point it.
 */
public class GameHost {
    /**
     * Static, so every test class in the JVM shares one server and its recorded requests; tests
     * count or filter requests before acting rather than expecting an empty log.
     */
    public static final PlatformServer server = new PlatformServer();
    private static String baseUrl;

    public static String baseUrl() throws Exception {
        // The first call starts the server and caches its base URL; later calls reuse it, and
        // nothing in this class stops it.
        if (baseUrl == null) {
            baseUrl = server.start();
        }
        return baseUrl;
    }

    public static ActivityController<GameActivity> startGame() throws Exception {
        // The activity is fully set up before the URLs are pointed at the server, so calls that
        // use these URLs must come after startGame returns.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        UserCenterBridge.setPelneraSDK(game.get(), "PassportUrl", baseUrl());
        UserCenterBridge.setPelneraSDK(game.get(), "PayCenterUrl", baseUrl());
        PelneraPlatformConfig.getInstance().setCOM_PELNERA_UC_HTTP_TRACKING_DATA(baseUrl() + "track");
        return game;
    }

    /**
     * Lets the main looper run until the condition holds, for at most ten seconds.
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of idle plus a 10 ms sleep bound the wait at about ten seconds plus
        // idle time; the sleep lets work on other threads, such as HTTP replies, finish between
        // idles.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is read once more, so the caller learns whether it finally held.
        return condition.getAsBoolean();
    }

    /**
     * The messages the game has been told, as "PelneRaUserCenter.Method(text)".
     */
    public static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * The texts of the messages told to the game through the given method, in order.
     */
    public static List<String> messages(String method) {
        String prefix = "PelneRaUserCenter." + method + "(";
        List<String> texts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith(prefix)) {
                // E.g. for "OnLogin" the prefix "PelneRaUserCenter.OnLogin(" is 26 characters, so
                // "PelneRaUserCenter.OnLogin(0|@|ok)" yields the text from index 26 up to the last
                // character, "0|@|ok".
                texts.add(item.msg.substring(prefix.length(), item.msg.length() - 1));
            }
        }
        return texts;
    }

    /**
     * Waits for the nth message (from 1) told through the given method and returns its text.
     */
    public static String awaitMessage(String method, int nth) throws InterruptedException {
        await(() -> messages(method).size() >= nth);
        List<String> texts = messages(method);
        // Returns null instead of throwing when the message never arrived, so the caller's
        // assertEquals shows the missing text.
        return texts.size() >= nth ? texts.get(nth - 1) : null;
    }
}
