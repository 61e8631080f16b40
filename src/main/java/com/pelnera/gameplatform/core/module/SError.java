/*
 * Code-and-message record; the richer constructors pack several values into message, each one
 * joined by "|@|", with the code repeated first.
 */
package com.pelnera.gameplatform.core.module;

import java.util.HashMap;

public class SError extends SEntityBase {

    /**
     * Leaves code at 0 and message null.
     */
    public SError() {

    }

    public SError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Money comes before the order id, so SError(1, "T9", 6.0, "S2") gives "1|@|6.0|@|T9|@|S2";
     * null strings appear as "null".
     */
    public SError(int code, String third_order_id, double money, String sdk_order_id) {
        this.code = code;
        this.message = Integer.toString(code) + "|@|" + Double.toString(money) + "|@|" + third_order_id+ "|@|" + sdk_order_id;
    }

    public SError(int code, String openId, String msg, String extra, String version) {
        this.code = code;
        this.message = Integer.toString(code) + "|@|" + openId + "|@|" + msg + "|@|" + extra + "|@|" + version;
    }

    public int code;
    public String message;

    @Override
    public HashMap<String, String> getPropertys() {
        HashMap<String, String> propertys = new HashMap<String, String>();
        propertys.put("code", code + "");
        propertys.put("message", message);
        return propertys;
    }
}
