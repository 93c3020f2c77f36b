package com.taltarex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates as text in the patterns the screens and the server use (English month names). */
public final class DateUtils {

    private DateUtils() {
    }

    /** The date that the text gives in that pattern, or null when it does not match. */
    public static Date parseDate(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatDate(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /** The text re-written from one pattern to another; text that does not match comes back as is. */
    public static String convertDate(String fromPattern, String text, String toPattern) {
        Date date = parseDate(fromPattern, text);
        return date == null ? text : formatDate(toPattern, date);
    }
}
