/*
 * Checks that the platform's setDebug mask controls both loggers, each of which writes under its
 * own tag.
 */
package com.pelnera.gameplatform.core.common;

import static org.junit.Assert.assertEquals;

import com.pelnera.gameplatform.api.PelneraGamePlatformApi;
import com.zalbevia.android.framework.tools.Logger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LogLevelTest {
    @After
    public void reset() {
        SLog.setLogLevel(SLog.ERROR);
        Logger.setLogLevel(Logger.ERROR);
    }

    @Test
    public void setDebugMasksBothLoggers() {
        // The value is a bit mask: DEBUG | ERROR lets debug messages through and blocks info
        // messages.
        PelneraGamePlatformApi.getInstance().setDebug(SLog.DEBUG | SLog.ERROR);
        SLog.d("shown");
        SLog.i("hidden");
        Logger.debug("shown");
        Logger.info("hidden");
        assertEquals(List.of("shown"), messages("PelneraGamePlatform"));
        assertEquals(List.of("shown"), messages("JsonBodyRequest"));
    }

    private static List<String> messages(String tag) {
        // ShadowLog keeps every Log call, so the list holds exactly the messages that passed the
        // mask.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
