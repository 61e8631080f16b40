/*
 * Checks how PayInfoModel cuts its money amount and splits its mark into ids.
 */
package com.pelnera.gameplatform.core.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PayInfoModelTest {

    private static PayInfoModel model(double money, String mark) {
        return new PayInfoModel(money, "gem_60", "60 gems", "zone1", "c1", "a1", mark, "", 2);
    }

    @Test
    public void moneyIsCutToTwoDecimals() {
        // Digits past the second decimal are cut, not rounded: -1.239 gives -1.23, where rounding
        // would give -1.24.
        assertEquals(12.34, model(12.349, "o-r").money, 0);
        assertEquals(-1.23, model(-1.239, "o-r").money, 0);
        assertEquals("12.34", model(12.349, "o-r").getHashMap().get("money"));
    }

    @Test
    public void onlyAnOrderRoleMarkFillsTheIds() {
        // A mark of exactly two parts joined by "-" fills the order and role ids. Three parts or
        // one part leave them null.
        PayInfoModel model = model(6, "o1-r1");
        assertEquals("o1", model.getHashMap().get("transit_order_id"));
        assertEquals("r1", model.getHashMap().get("user_id"));
        assertNull(model(6, "o1-r1-x").game_order_id);
        assertNull(model(6, "o1").game_role_id);
    }
}
