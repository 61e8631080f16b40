/*
 * Robolectric tests for the privacy page activity opened through the bridge. The view number
 * string chooses one of four pages, each with its own title and a URL under BASE. The back button
 * either reloads that page or closes the activity.
 */
package com.pelnera.gameplatform.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelnera.girlsfrontline.UserCenterBridge;
import com.pelnera.sunbornplatformsdk.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PelneraPrivacyActivityTest {
    private static final String BASE = "https://cdn.example/website/sources/";

    /** Opens a page as Unity's scripts do; checks the number, title and URL shown. */
    private static Activity open(String viewNumber, int number, int title, String page) {
        // A bare activity serves as the host the bridge starts from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserCenterBridge.showPelneraGameSDKPrivacy(host, viewNumber);
        // Robolectric records the started intent instead of launching it, so the test builds the
        // activity from that intent itself.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PelneraPrivacyActivity.class.getName(), started.getComponent().getClassName());
        // viewNumber is the failure message, so a failing case names its input.
        assertEquals(viewNumber, number, started.getIntExtra("SHOW_VIEW_NUMBER", -1));
        Activity shown = Robolectric.buildActivity(PelneraPrivacyActivity.class, started).setup().get();
        TextView text = shown.findViewById(R.id.pelnera_gamesdk_privacy_activity_title);
        assertEquals(shown.getString(title), text.getText().toString());
        assertEquals(BASE + page, shadowOf(web(shown)).getLastLoadedUrl());
        return shown;
    }

    private static WebView web(Activity a) {
        return a.findViewById(R.id.pelnera_gamesdk_privacy_activity_window_webview);
    }

    @Test
    public void bridgeOpensCollectedInfoList() {
        open("2", 2, R.string.pelnera_gamesdk_string_collectinfo_title, "gf1_collectlist.html");
    }

    @Test
    public void viewNumberIsClampedAndUnreadableFallsBackToPrivacy() {
        // Out-of-range numbers are clamped: "7" becomes 3 and "-2" becomes 0. Text that is not a
        // number, and null, both give 1.
        open("7", 3, R.string.pelnera_gamesdk_string_thirdsdk_title, "gf1_sharelist.html");
        open("-2", 0, R.string.pelnera_gamesdk_string_agreement_title, "gf1_agreement.html");
        open("abc", 1, R.string.pelnera_gamesdk_string_privacy_title, "gf1_privacy.html");
        open(null, 1, R.string.pelnera_gamesdk_string_privacy_title, "gf1_privacy.html");
    }

    @Test
    public void backReloadsBasePageWhenAwayAndFinishesOnIt() {
        Activity shown = open("0", 0, R.string.pelnera_gamesdk_string_agreement_title, "gf1_agreement.html");
        WebView web = web(shown);
        web.loadUrl("https://elsewhere.example/a.html");
        // The test reports the finished page to the activity's client itself, so the activity
        // treats the other page as current.
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        // Back while on another page reloads the base page and keeps the activity open.
        shown.findViewById(R.id.pelnera_gamesdk_privacy_activity_title_back).performClick();
        assertEquals(BASE + "gf1_agreement.html", shadowOf(web).getLastLoadedUrl());
        assertFalse(shown.isFinishing());

        // Once the base page is reported as current, back finishes the activity.
        shadowOf(web).getWebViewClient().onPageFinished(web, BASE + "gf1_agreement.html");
        shown.findViewById(R.id.pelnera_gamesdk_privacy_activity_title_back).performClick();
        assertTrue(shown.isFinishing());
    }
}
