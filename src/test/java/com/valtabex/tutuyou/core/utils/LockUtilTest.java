package com.valtabex.tutuyou.core.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The check code of a lock frame: the negated byte sum, one byte, with 0x10 in place of anything above 240. */
public class LockUtilTest {
    @Test
    public void checkCodeIsOneByteAndOnlyThatByteAbove240IsReplaced() {
        assertEquals("E2", LockUtil.getCheckCode("FFFF1010"));
        // 0xFB is above 240
        assertEquals("10", LockUtil.getCheckCode("05"));
        // 0x80 is not, though the sum of the signed bytes is -384
        assertEquals("80", LockUtil.getCheckCode("808080"));
    }
}
