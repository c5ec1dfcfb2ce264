package com.bellalio.motofits.Utils;

import com.bellalio.motofits.Retrofit.RetrofitClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shared constants and the date and time forms shown for the server's "yyyy-MM-dd" dates and
 * "HH:mm:ss" times. A value that does not parse is shown as it came.
 */
public class AppConstant {

    /** Images named by the server are paths under this address. */
    public static final String IMAGE_PATH = RetrofitClient.SERVER_URL + "images/";

    /**
     * Dots, underscores and hyphens are allowed before the @. The domain needs at least one dot
     * and a final label of two or more letters, so "ravi@" and "a@b" fail.
     */
    public static final String EMAIL_PATTERN = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]{2,}";

    /** "2024-03-05" gives "05-03-2024". */
    public static String parseDateToddMMyyyy(String date) {
        return reformat(date, "yyyy-MM-dd", "dd-MM-yyyy");
    }

    /** "21:05:00" gives "09:05 PM". */
    public static String formatTime(String time) {
        return reformat(time, "HH:mm:ss", "hh:mm a");
    }

    /** Shows a "yyyy-MM-dd" date in the given pattern, e.g. "d MMM y" gives "5 Mar 2024". */
    public static String parseCustomDate(String date, String pattern) {
        return reformat(date, "yyyy-MM-dd", pattern);
    }

    /** "2024-03-05" gives "05 Mar 2024". */
    public static String formatDate(String date) {
        return reformat(date, "yyyy-MM-dd", "dd MMM yyyy");
    }

    /**
     * A new formatter is built on each call, because SimpleDateFormat instances keep state and are
     * not thread-safe. Locale.ENGLISH keeps month names and AM/PM in English on any device. A null
     * value is caught and returned as null.
     */
    private static String reformat(String value, String from, String to) {
        try {
            return new SimpleDateFormat(to, Locale.ENGLISH).format(new SimpleDateFormat(from, Locale.ENGLISH).parse(value));
        } catch (ParseException | NullPointerException e) {
            return value;
        }
    }
}
