package com.taltarex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens show them and as the server sends them, in English month and day names.
 */
public final class DateUtils {

    private DateUtils() {
    }

    public static String formatDate(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    public static String formatDate(String pattern, long millis) {
        return formatDate(pattern, new Date(millis));
    }

    public static String getCurrentDate(String pattern) {
        return formatDate(pattern, new Date());
    }

    /** The date that text shows in the pattern, or null when it does not fit the pattern. */
    public static Date parseDate(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Text in one pattern rewritten in another; text that does not fit comes back unchanged. */
    public static String convertDate(String fromPattern, String text, String toPattern) {
        Date date = parseDate(fromPattern, text);
        return date == null ? text : formatDate(toPattern, date);
    }
}
