package com.zalbevia.framework;

/**
 * 自定义资源
 */
public final class R {

    private R() {
    }

    /**
     * String
     */
    public static final class string {

        public static final int app_name = 0x7f0c002b;

        private string () {
        }
    }
}
