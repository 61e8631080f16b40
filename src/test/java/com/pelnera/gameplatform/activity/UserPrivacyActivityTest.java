/*
 * Robolectric tests for the privacy consent activity. Agreeing is returned to the game and stored,
 * so consent is not asked for again. Refusing shows a notice that can go back to reading or exit
 * with a refusal. The agreement link shows a web page with a back button.
 */
package com.pelnera.gameplatform.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelnera.gameplatform.api.PelneraGamePlatformApi;
import com.pelnera.girlsfrontline.GameActivity;
import com.pelnera.girlsfrontline.GameHost;
import com.pelnera.pelnera.privacy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UserPrivacyActivityTest {
    /**
     * Set by open(), so shown() can look up views in it.
     */
    private Activity privacy;

    private Activity open() {
        return privacy = Robolectric.buildActivity(UserPrivacyActivity.class).setup().get();
    }

    private boolean shown(int id) {
        // 0 is View.VISIBLE; gone or invisible views count as hidden.
        return privacy.findViewById(id).getVisibility() == 0;
    }

    @Test
    public void confirmIsStoredByGameAndNotAskedAgain() throws Exception {
        ActivityController<GameActivity> controller = GameHost.startGame();
        GameActivity game = controller.get();
        PelneraGamePlatformApi.getInstance().openUserPrivacy();
        // openUserPrivacy starts the activity for a result, which Robolectric records instead of
        // running.
        ShadowActivity.IntentForResult asked = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(UserPrivacyActivity.class.getName(), asked.intent.getComponent().getClassName());

        Activity dialog = Robolectric.buildActivity(UserPrivacyActivity.class, asked.intent).setup().get();
        dialog.findViewById(R.id.uc_privacy_info_privacy_bt_ye).performClick();
        assertTrue(dialog.isFinishing());
        int code = shadowOf(dialog).getResultCode();
        Intent result = shadowOf(dialog).getResultIntent();
        // Agreement and refusal use the same result code; only the extra tells them apart.
        assertEquals(321654, code);
        assertTrue(result.getBooleanExtra("AgreementResultKey", false));

        // Hands the result back to the game, which stores "agree" under "isAgree" in the private
        // preferences "UserAgreementPrivacy" (mode 0).
        shadowOf(game).receiveResult(asked.intent, code, result);
        assertEquals("agree", game.getSharedPreferences("UserAgreementPrivacy", 0).getString("isAgree", null));
        PelneraGamePlatformApi.getInstance().openUserPrivacy();
        // With agreement stored, a second request starts nothing.
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        // Takes the game through pause, stop and destroy to end the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void refuseShowsNoticeWhichRereadsOrExitsRefusing() {
        open().findViewById(R.id.uc_privacy_info_privacy_bt_no).performClick();
        assertTrue(shown(R.id.uc_privacy_notice_layout));
        assertFalse(shown(R.id.uc_privacy_info_layout));
        // Reread returns to the info layout without finishing the activity.
        privacy.findViewById(R.id.uc_privacy_notice_bt_reread).performClick();
        assertTrue(shown(R.id.uc_privacy_info_layout));
        assertFalse(shown(R.id.uc_privacy_notice_layout));
        assertFalse(privacy.isFinishing());

        privacy.findViewById(R.id.uc_privacy_info_privacy_bt_no).performClick();
        privacy.findViewById(R.id.uc_privacy_notice_bt_exit).performClick();
        assertTrue(privacy.isFinishing());
        assertEquals(321654, shadowOf(privacy).getResultCode());
        // The default of true means this passes only when the extra is present and set to false.
        assertFalse(shadowOf(privacy).getResultIntent().getBooleanExtra("AgreementResultKey", true));
    }

    @Test
    public void agreementLinkShowsPageAndBackReturnsToInfo() {
        WebView web = open().findViewById(R.id.privicy_window_webview);
        // The agreement link switches to the web layout, shows the back button and sets the title.
        privacy.findViewById(R.id.uc_privacy_info_agreement_text).performClick();
        assertTrue(shown(R.id.uc_privacy_web_layout));
        assertTrue(shown(R.id.uc_privacy_title_back));
        assertFalse(shown(R.id.uc_privacy_info_layout));
        assertEquals(privacy.getString(R.string.pelnera_common_agreement), ((TextView) privacy.findViewById(R.id.uc_privacy_title)).getText().toString());
        assertEquals("https://cdn.example/website/sources/up.txt", shadowOf(web).getLastLoadedUrl());
        // Back from the web page restores the info layout and hides the back button again.
        privacy.findViewById(R.id.uc_privacy_title_back).performClick();
        assertTrue(shown(R.id.uc_privacy_info_layout));
        assertFalse(shown(R.id.uc_privacy_web_layout));
        assertFalse(shown(R.id.uc_privacy_title_back));
    }
}
