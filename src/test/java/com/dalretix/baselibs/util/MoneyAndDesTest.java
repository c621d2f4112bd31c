package com.dalretix.baselibs.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/**
 * Amount formatting shown on every money field, and the DES text cipher.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyAndDesTest {

    @Test
    public void moneyFormats() {
        assertEquals("1,234,567.50", MoneyFormatter.format("1234567.5"));
        assertEquals("¥ 12.00", MoneyFormatter.formatWithPrefix("12", "¥"));
        assertEquals("¥ 1234.57", MoneyFormatter.formatYuan("1234.567"));
        assertEquals("0.00", MoneyFormatter.format(""));
        assertEquals("¥ 0.00", MoneyFormatter.formatWithPrefix(null, "¥"));
        assertEquals("¥ 1,000.00", MoneyFormatter.formatYuanSpanSmall("1000").toString());
        try {
            MoneyFormatter.formatWithPrefix("1", "RMB");
            throw new AssertionError("a prefix longer than one character is refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void desRoundTrip() {
        String plain = "13800000000|身份证";
        String cipher = DesUtils.encrypt(plain);
        assertNotEquals(plain, cipher);
        assertEquals(plain, DesUtils.decrypt(cipher));
        // Base64 text with no line breaks
        assertEquals(-1, cipher.indexOf('\n'));
        // a text that is not a cipher of this key gives null, not an exception
        assertNull(DesUtils.decrypt("bm90IGEgY2lwaGVy"));
    }
}
