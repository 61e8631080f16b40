/*
 * Checks the purchase tracking URL: its path, its parameters in alphabetical key order with the
 * cached open id, and an MD5 signature.
 */
package com.pelnera.gameplatform.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnera.gameplatform.api.PelneraGamePlatformApi;
import com.pelnera.girlsfrontline.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class DataCenterServiceTest {

    @Test
    public void trackingUrlHasItsKeysInOrderAndIsSignedWithTheSecret() throws Exception {
        // Starting and then destroying the game leaves the platform set up for the call.
        GameHost.startGame().destroy();
        PelneraGamePlatformApi.getInstance().setCacheOpenId("cached");
        String url = DataCenterService.getPurchaseParams("", "6", "CNY", "u1");

        // Splits a URL such as "B/track?a=1&b=2&sign=ff" into "B/track", "a=1&b=2" and "ff".
        String[] parts = url.split("\\?|&sign=");
        assertEquals(GameHost.baseUrl() + "track", parts[0]);
        String[] pairs = parts[1].split("&");
        StringBuilder keys = new StringBuilder();
        for (String pair : pairs) {
            keys.append(pair, 0, pair.indexOf('=')).append(' ');
        }
        assertEquals("amount channel_id game_channel_id monetary_unit open_id os pos_id sdk_version time type udid ", keys.toString());
        assertTrue(parts[1].contains("&open_id=cached&"));

        // The signature is the MD5 of the query before &sign=, with the secret string appended,
        // written as 32 lowercase hex digits. %032x keeps any leading zeros.
        byte[] digest = MessageDigest.getInstance("MD5").digest((parts[1] + "placeholder-secret").getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, digest)), parts[2]);
    }
}
