/*
 * Checks that ConfigFrameworkService.initConfig fills a Config's @ConfigFromResources fields from
 * string resources of the same name. A marked field with no matching string keeps its value, and
 * unmarked fields are left alone. Afterwards init and then afterInit run, each once. The test
 * initialises FrameworkServiceManage with the application before calling initConfig.
 */
package com.zalbevia.android.framework.cofig;

import static org.junit.Assert.assertEquals;

import com.zalbevia.android.framework.annotation.ConfigFromResources;
import com.zalbevia.android.framework.service.FrameworkServiceManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigFrameworkServiceTest {

    static class TestConfig extends Config {
        @ConfigFromResources
        String COM_PELNERA_PLATFORM_HTTP_LOGIN_VERFY = "";
        @ConfigFromResources
        String NO_SUCH_STRING = "kept";
        /**
         * Named like a resource but unmarked, so it must keep "unmarked".
         */
        String COM_PELNERA_PLATFORM_HTTP_PAY_DOMAIN = "unmarked";
        /**
         * Records the callbacks in order; "init afterInit" means init ran first and each ran once.
         */
        String steps = "";

        @Override
        public void init() {
            steps += "init ";
        }

        @Override
        public void afterInit() {
            steps += "afterInit";
        }
    }

    @Test
    public void markedFieldsComeFromStringsThenInitRuns() {
        FrameworkServiceManage.init(RuntimeEnvironment.getApplication());
        TestConfig config = new TestConfig();
        new ConfigFrameworkService().initConfig(config);
        // A marked field whose name matches a string resource takes that string's text.
        assertEquals("uc/login/verify", config.COM_PELNERA_PLATFORM_HTTP_LOGIN_VERFY);
        assertEquals("kept", config.NO_SUCH_STRING);
        assertEquals("unmarked", config.COM_PELNERA_PLATFORM_HTTP_PAY_DOMAIN);
        assertEquals("init afterInit", config.steps);
    }
}
