/*
 * Drives the first launch screen: the agreement box, its three document links opening in an
 * in-page WebView, the refuse notice, and the confirm button. Confirming records the accepted
 * version in the "UserAgreementPrivacy" preferences and starts GameActivity. Helpers build a fresh
 * activity per launch, test a view's visibility and read those preferences. A later launch within
 * one test sees what an earlier launch stored.
 */
package com.pelnera.girlsfrontline;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.digitalsky.girlsfrontline.cn.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
    private static final String BASE = "https://cdn.gamestudio.example/website/sources/";

    private static Activity launch() {
        // setup() takes the activity through create, start, resume and visible, so whether the box
        // shows is already decided when this returns.
        return Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    private static boolean shown(Activity a, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserAgreementPrivacy", 0);
    }

    private static void assertStartsGame(Activity a) {
        // Both must hold: the game activity was the one started, and this screen is finishing
        // itself.
        assertEquals(GameActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void confirmStoresVersionStartsGameAndLaterLaunchSkipsBox() {
        Activity first = launch();
        assertTrue(shown(first, R.id.firsty_activity_info_box));
        first.findViewById(R.id.firsty_activity_info_privacy_bt_ye).performClick();
        // The stored value is the accepted agreement version; a different stored value brings the
        // box back, as the next test shows.
        assertEquals("2.090", prefs().getString("isAgree", null));
        assertStartsGame(first);

        Activity again = launch();
        // The second launch finds the version already stored, keeps the box hidden and goes
        // straight to the game.
        assertFalse(shown(again, R.id.firsty_activity_info_box));
        assertStartsGame(again);
    }

    @Test
    public void storedOtherVersionShowsBoxAgain() {
        // commit() writes synchronously, so the activity built next reads the older version.
        prefs().edit().putString("isAgree", "2.089").commit();
        Activity first = launch();
        assertTrue(shown(first, R.id.firsty_activity_info_box));
        // Nothing was started: while the box shows, the screen waits for a choice.
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void linksOpenTheirPageAndBackOnItReturnsToInfo() {
        Activity a = launch();
        WebView web = a.findViewById(R.id.firsty_activity_window_webview);
        TextView title = a.findViewById(R.id.firsty_activity_webview_title);
        // Each row holds the link's view id, the title the page header must show, and the file
        // name appended to BASE.
        Object[][] links = {
                {R.id.firsty_activity_info_agreement_text, a.getString(R.string.pelnera_common_agreement), "gf1_agreement.html"},
                {R.id.firsty_activity_info_privacy_text, a.getString(R.string.pelnera_common_privacy), "gf1_privacy.html"},
                {R.id.firsty_activity_info_thirdsdk_text, "第三方信息共享清单", "gf1_sharelist.html"}};
        for (Object[] link : links) {
            a.findViewById((Integer) link[0]).performClick();
            assertTrue(shown(a, R.id.firsty_activity_web_layout));
            assertEquals(link[1], title.getText().toString());
            assertEquals(BASE + link[2], shadowOf(web).getLastLoadedUrl());
            // The WebView's client is told the page finished, as a real load would tell it, before
            // back is pressed.
            shadowOf(web).getWebViewClient().onPageFinished(web, BASE + link[2]);
            // Back on the document's own page returns to the info layout and hides the web layout.
            a.findViewById(R.id.firsty_activity_webview_title_back).performClick();
            assertTrue(shown(a, R.id.firsty_activity_info_layout));
            assertFalse(shown(a, R.id.firsty_activity_web_layout));
        }
    }

    @Test
    public void backAwayFromDocumentReopensIt() {
        Activity a = launch();
        WebView web = a.findViewById(R.id.firsty_activity_window_webview);
        a.findViewById(R.id.firsty_activity_info_privacy_text).performClick();
        // The WebView navigates away from the document, and its client is told that page finished.
        web.loadUrl("https://elsewhere.example/a.html");
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        a.findViewById(R.id.firsty_activity_webview_title_back).performClick();
        // Back from a foreign page reloads the document instead of leaving, so the web layout
        // stays and the info layout stays hidden.
        assertEquals(BASE + "gf1_privacy.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(shown(a, R.id.firsty_activity_web_layout));
        assertFalse(shown(a, R.id.firsty_activity_info_layout));
    }

    @Test
    public void refuseShowsNoticeAndRereadReturnsToInfo() {
        Activity a = launch();
        // Refusing swaps the info layout for the notice, and rereading swaps them back; neither
        // step starts the game.
        a.findViewById(R.id.firsty_activity_info_privacy_bt_no).performClick();
        assertTrue(shown(a, R.id.firsty_activity_notice_layout));
        assertFalse(shown(a, R.id.firsty_activity_info_layout));
        a.findViewById(R.id.firsty_activity_notice_bt_reread).performClick();
        assertTrue(shown(a, R.id.firsty_activity_info_layout));
        assertFalse(shown(a, R.id.firsty_activity_notice_layout));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
