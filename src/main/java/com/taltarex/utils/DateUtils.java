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

    public static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    public static String formatDate(String pattern, Date date) {
        return format(pattern, date);
    }

    public static String formatDate(String pattern, long millis) {
        return format(pattern, new Date(millis));
    }

    public static String formatMillis(String pattern, long millis) {
        return formatDate(pattern, millis);
    }

    public static String getCurrentDate(String pattern) {
        return format(pattern, new Date());
    }

    /** The date that text shows in the pattern, or null when it does not fit the pattern. */
    public static Date parseDate(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseDateTime(String pattern, String text) {
        return parseDate(pattern, text);
    }

    /** Text in one pattern rewritten in another; text that does not fit comes back unchanged. */
    public static String convert(String fromPattern, String text, String toPattern) {
        Date date = parseDate(fromPattern, text);
        return date == null ? text : format(toPattern, date);
    }

    public static String convertDate(String fromPattern, String text, String toPattern) {
        return convert(fromPattern, text, toPattern);
    }

    public static String convertDateTime(String fromPattern, String text, String toPattern) {
        return convert(fromPattern, text, toPattern);
    }

    public static String changeDateFormat(String fromPattern, String text, String toPattern) {
        return convert(fromPattern, text, toPattern);
    }
}
