package com.talrario.gamehalltv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The checks the pay pages make before they ask for a code, and the texts they show. */
public class UtilitiesTest {

    @Test
    public void onlyChinaMobileNumbersAndWellFormedCodesPass() {
        assertTrue(Utilities.isChinaMobilePhoneNum("13912345678"));
        assertTrue(Utilities.isChinaMobilePhoneNum("18712345678"));
        assertFalse(Utilities.isChinaMobilePhoneNum("13012345678"));
        assertFalse(Utilities.isChinaMobilePhoneNum("1391234567"));
        assertFalse(Utilities.isChinaMobilePhoneNum(null));
        assertTrue(Utilities.isMatch6Num("012345"));
        assertFalse(Utilities.isMatch4Num("12a4"));
        assertTrue(Utilities.isMatch4("a1B2"));
        assertTrue(Utilities.isHeNanPhoneNum("HN13912345678"));
    }

    @Test
    public void pricesPhoneNumbersAndCountdownsAreFormatted() {
        assertEquals("19.9", Utilities.getDoubleStr(1990 / 100.0));
        assertEquals("15", Utilities.getDoubleStr(1500 / 100.0));
        assertEquals("139****5678", Utilities.formatTelNum("13912345678"));
        assertEquals("59秒后重发", Utilities.format("{0}秒后重发", new String[] {"59"}));
    }
}
