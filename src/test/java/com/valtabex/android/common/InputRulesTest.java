/*
 * Checks the app's validators and its date and number formatters by fixed inputs and exact
 * expected outputs, including null, empty and malformed values.
 */
package com.valtabex.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valtabex.android.common.utils.Arith;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The input and formatting rules of common/ExtendsKt.kt that the forms and lists rely on. */
@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

    /**
     * Builds a local date with months counted from 1; clear() drops the current milliseconds, so
     * the formatted seconds are exact.
     */
    private static Date at(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTime();
    }

    @Test
    public void phoneIdCardNameAndPasswordRules() {
        assertTrue(ExtendsKtKt.isMobileNO("13812345678"));
        assertTrue(ExtendsKtKt.isMobileNOExt("19912345678"));
        // A 12 prefix is refused, and the next two checks show that a mobile number needs exactly
        // 11 digits, not 10 or 12.
        assertFalse(ExtendsKtKt.isMobileNO("12812345678"));
        assertFalse(ExtendsKtKt.isMobileNO("1381234567"));
        assertFalse(ExtendsKtKt.isMobileNO("138123456789"));
        assertFalse(ExtendsKtKt.isMobileNO(""));

        assertTrue(ExtendsKtKt.isIDNumber("11010519491231002X"));
        assertTrue(ExtendsKtKt.isIDNumber("11010519491231002x"));
        assertTrue(ExtendsKtKt.isIDNumber("440301199003071230"));
        // Only the last digit differs from the valid number above, so the check digit is verified;
        // a month of 13 fails as well.
        assertFalse(ExtendsKtKt.isIDNumber("440301199003071231"));
        assertFalse(ExtendsKtKt.isIDNumber("440301199013071230"));
        assertTrue(ExtendsKtKt.isIDNumber("110105491231002"));
        assertFalse(ExtendsKtKt.isIDNumberExt(null));

        assertTrue(ExtendsKtKt.isChineseStr("张三丰"));
        // Names must be Chinese characters only: a digit, Latin letters or a space make them fail.
        assertFalse(ExtendsKtKt.isChineseStr("张3"));
        assertFalse(ExtendsKtKt.isChineseStr("Li 四"));

        assertFalse(ExtendsKtKt.isSpecialChar("abc123"));
        assertTrue(ExtendsKtKt.isSpecialChar("abc@123"));
        // A space and a full-width exclamation mark both count as special characters.
        assertTrue(ExtendsKtKt.isSpecialChar("abc 123"));
        assertTrue(ExtendsKtKt.isSpecialChar("密码！"));
    }

    @Test
    public void dateAndMoneyFormats() {
        Date friday = at(2026, 12, 18, 9, 30, 5);
        // The weekday appears in Chinese, in brackets, between the date and the minute-precision
        // time.
        assertEquals("2026-12-18 (周五) 09:30", ExtendsKtKt.getFormatDate(friday));
        assertEquals("2026-12-20 (周日) 18:05", ExtendsKtKt.getFormatDateExt(at(2026, 12, 20, 18, 5, 0)));
        assertEquals("", ExtendsKtKt.getFormatDate(null));
        assertEquals("2026-12-18 09:30:05", ExtendsKtKt.getDateOfSecond(friday));
        assertEquals("2026-12-18 09:30", ExtendsKtKt.getDateOfMinute(friday));
        assertEquals("12-18 09:30", ExtendsKtKt.formatDayTime(friday));
        // True when the first time is earlier; equal times, or a first value without a time, give
        // false.
        assertTrue(ExtendsKtKt.compareTwoTime("2026-12-18 09:30", "2026-12-18 10:00"));
        assertFalse(ExtendsKtKt.compareTwoTime("2026-12-18 10:00", "2026-12-18 10:00"));
        assertFalse(ExtendsKtKt.compareTwoTime("2026-12-18", "2026-12-18 10:00"));

        // A delta of 0 demands exact results: 2.675 must become 2.68, although the double nearest
        // 2.675 lies just below it.
        assertEquals(2.68, ExtendsKtKt.doubleScale2(2.675), 0);
        assertEquals("1.23", ExtendsKtKt.doubleScale2Ext(Arith.INSTANCE.div(1234.0, 1000.0, 2)));
        assertEquals("12.5", ExtendsKtKt.subZeroAndDot("12.500"));
        // Trailing zeros are dropped, and the dot goes with them when nothing follows it.
        assertEquals("12", ExtendsKtKt.subZeroAndDot("12.0"));
        assertEquals("100", ExtendsKtKt.subZeroAndDot("100"));
        // 1536 bytes shows as 1.5 KB, while exactly 1024 stays in bytes, so KB starts above 1024.
        assertEquals("1.5 KB", ExtendsKtKt.byteToMB(1536));
        assertEquals("1024 B", ExtendsKtKt.byteToMB(1024));
        // Plain double addition gives 0.30000000000000004 here; Arith must return exactly 0.3.
        assertEquals(0.3, Arith.INSTANCE.add(0.1, 0.2), 0);
        assertEquals(0.7, Arith.INSTANCE.sub(1.0, 0.3), 0);
        assertEquals(2.982, Arith.INSTANCE.sub(3.0, Arith.INSTANCE.mul(3.0, 0.006)), 0);
    }
}
