/*
 * Pins StringUtil's text formats: shortened large numbers, dot-grouped thousands, clock times and
 * single time fields taken from milliseconds.
 */
package com.zalsabex.support.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void largeNumbersShrinkToUnitsWithTwoDecimals() {
        assertEquals("0", StringUtil.reducedDecimal(0L));
        assertEquals("999", StringUtil.reducedDecimal(999L));
        // 1000 shows as 1.0K and 2500000000 as 2.5B: trailing zeros are dropped down to one
        // decimal but not below it.
        assertEquals("1.0K", StringUtil.reducedDecimal(1000L));
        // 54321 / 1000 = 54.321 and 1234567 / 1000000 = 1.234567, and both keep two decimals.
        assertEquals("54.32K", StringUtil.reducedDecimal(54321L));
        assertEquals("1.23M", StringUtil.reducedDecimal(1234567L));
        assertEquals("2.5B", StringUtil.reducedDecimal(2500000000L));
        assertEquals("1.000.000", StringUtil.dotFormat(1000000));
    }

    @Test
    public void timesSplitIntoHoursMinutesAndSeconds() {
        assertEquals("01:01:05", StringUtil.clockFormat(3665000));
        // 90061000 ms is 25 h 1 min 1 s; the hours go past 24 instead of rolling into days.
        assertEquals("25:01:01", StringUtil.clockFormat(90061000));
        assertEquals("1", StringUtil.timePeriod(3665000, "hour"));
        // 3665000 ms is 1 h 1 min 5 s. Each call returns one field, MIN in capitals included, and
        // an unknown unit such as day gives "-".
        assertEquals("1", StringUtil.timePeriod(3665000, "MIN"));
        assertEquals("5", StringUtil.timePeriod(3665000, "sec"));
        assertEquals("-", StringUtil.timePeriod(3665000, "day"));
    }
}
