/*
 * Checks that message codes fall back to the unknown-error string.
 */
package com.pelnera.gameplatform.core.common;

import static org.junit.Assert.assertEquals;

import com.digitalsky.girlsfrontline.cn.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MsgCodeTest {
    @Test
    public void codesWithoutOwnMessageShowUnknownError() {
        // Code "0" has no message of its own, and neither does an unlisted code; both give the
        // unknown-error string.
        assertEquals(R.string.pelnera_error_msg_unkonw_error, MsgCode.codeToResID("0"));
        assertEquals(R.string.pelnera_error_msg_unkonw_error, MsgCode.codeToResID("no_such_code"));
    }
}
