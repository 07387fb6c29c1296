package com.zalsabex.support.common;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formatting helpers for compact counts, German digit grouping and times built from milliseconds.
 */
public class StringUtil {

    private static final String[] NUMBER_SUFFIX = {"K", "M", "B", "T", "Q", "S"};

    /** A large number into K, M, B, T, Q, S units */
    public static String reducedDecimal(Long number) {
        // Floor of log10 is the digit count minus one. 0 is special-cased because log10(0) is
        // -Infinity. number must not be null, since it is unboxed here.
        int index = number != 0 ? (int) Math.log10(number) : 0;
        // Lowers the exponent to a multiple of 3 so it matches a unit. For 54321 the exponent is
        // 4, lowered to 3.
        if (index >= 3) {
            while (index % 3 != 0) {
                index --;
            }
        }

        // Divisor of the unit, e.g. 1000 for K
        double pow = Math.pow(10, index);

        String result = "";
        if(index >= 3) {
            // Keeps two decimals: 1234567 / 1e6 * 100 = 123.46, rounded to 123, printed as 1.23M.
            double div = Math.round(number/pow * 100);
            // A value that rounds up to 1000 of a unit, such as 999999, moves to the next unit.
            if (div >= 100000 && index / 3 < NUMBER_SUFFIX.length) {
                index += 3;
                div = Math.round(number / Math.pow(10, index) * 100);
            }
            result = (div/100)+ NUMBER_SUFFIX[(index/3)-1];
        } else {
            // under 1000
            result = "" + number;
        }
        return result;
    }

    /** Number formatting of four digits or more into units in accordance with Germany
     * - 1,000,000원 ==> 1.000.000원
     */
    public static String dotFormat(long number) {
        return NumberFormat.getNumberInstance(Locale.GERMAN).format(number);
    }

    /** Convert millisecond numbers to time format (00:00:00) */
    public static String clockFormat(long milliSecond) {
        // Hours do not wrap at 24: 90061000 ms gives 25:01:01.
        long second = milliSecond / 1000;
        int hour = (int)(second / 3600);
        int min = (int)((second % 3600) / 60);
        int sec = (int)((second % 3600) % 60);

        return "" + (hour < 10 ? "0" : "") + hour
                + ":" + (min < 10 ? "0" : "") + min
                + ":" + (sec < 10 ? "0" : "") + sec;
    }

    /** Extracts and converts time from millisecond numbers */
    public static String timePeriod(long milliSecond, String type) {
        // type is matched ignoring case. Any value other than hour, min or sec gives "-".
        long second = milliSecond / 1000;

        int hour = (int)(second / 3600);
        if(type.equalsIgnoreCase("hour")) return String.valueOf(hour);	// Return only hours

        int min = (int)((second % 3600) / 60);
        if(type.equalsIgnoreCase("min")) return String.valueOf(min);	// Return only minutes

        int sec = (int)((second % 3600) % 60);
        if(type.equalsIgnoreCase("sec")) return String.valueOf(sec);	// Return only seconds

        return "-";
    }

}
