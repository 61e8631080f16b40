/*
 * Captures one purchase: the constructor truncates the amount and splits mark into a game order id
 * and a role id, and getHashMap turns selected fields into a string-keyed parameter map.
 */
package com.pelnera.gameplatform.core.module;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;

public class PayInfoModel implements Serializable {
    public String game_order_id, game_role_id;
    public double money;
    public String product_id, product_name, zone_id, char_id, account_id, mark, channel_sign, sdk_order_id;
    public String order_sdk;
    public int payType;

    public PayInfoModel(double money, String product_id, String product_name, String zoneid, String char_id, String account_id, String mark, String order_sdk, int type) {
        BigDecimal b = new BigDecimal(money + "");// 用字符串构造，避免BigDecimal(double)的精度误差
        // mark must not be null; split drops trailing empty pieces, so "A1-" yields a single
        // piece.
        String[] ma = mark.split("-");
        // ROUND_DOWN truncates toward zero, so 12.349 becomes 12.34 and -1.239 becomes -1.23.
        this.money = b.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();// 保留两位小数
        this.product_id = product_id;
        this.product_name = product_name;
        this.zone_id = zoneid;
        this.char_id = char_id;
        this.account_id = account_id;
        this.mark = mark;
        // Only exactly two pieces set the ids: "A1-R7" gives A1 and R7, and "-R7" gives "" and R7;
        // any other count leaves both null.
        if (ma.length == 2) {
            game_order_id = ma[0];
            game_role_id = ma[1];
        }

        this.order_sdk = order_sdk;
        this.payType = type;
    }

    /**
     * Null fields go in as null values, and money goes in as its double text, so 10 becomes
     * "10.0".
     */
    public HashMap<String, Object> getHashMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("zone_id", zone_id);
        map.put("mark",  mark);
        map.put("transit_order_id",  game_order_id);
        map.put("user_id",  game_role_id);
        map.put("third_product_id",  product_id);
        map.put("pay_type",  payType);
        map.put("monetary_unit",  "CNY");
        map.put("money",  money + "");
        map.put("subject",  product_name);

        return map;
    }
}
