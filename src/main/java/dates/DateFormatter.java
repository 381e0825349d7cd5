/*
 * Turns two ISO-8601 instants into a shopper-facing delivery window string. Both are parsed with
 * one offset-aware pattern and each is written as a day label. The two labels are compared to
 * choose the one-day layout or the range layout, and hours follow the device's 12 or 24 hour
 * setting.
 */
package dates;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes delivery dates for the shopper.
 */
public final class DateFormatter {
    private DateFormatter() {}

    /**
     * A delivery window from two ISO-8601 date-times: "Wed 1 May" for one day, "Wed 1 May -
     * Fri 3 May" for several, each with its hours ("Wed 1 May, 09:00 - 13:00") when withTimes is
     * set; times follow the device's 12 or 24 hour setting.
     */
    public static String formatWindow(Context context, String start, String end, boolean withTimes, Locale locale) throws ParseException {
        // XXX accepts "Z" or an offset such as "+01:00"; any other shape makes parse throw
        // ParseException, which is passed to the caller.
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", locale);
        SimpleDateFormat day = new SimpleDateFormat("EEE d MMM", locale);
        // The 12-hour pattern gives "9:00 AM" in an English locale where the 24-hour one gives
        // "09:00".
        SimpleDateFormat time = new SimpleDateFormat(android.text.format.DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm a", locale);
        Date from = parser.parse(start);
        Date to = parser.parse(end);
        String fromDay = day.format(from);
        String toDay = day.format(to);
        // One day means both instants give the same day label in the device's time zone, whatever
        // offsets the inputs carried.
        if (fromDay.equals(toDay)) {
            return withTimes ? fromDay + ", " + time.format(from) + " - " + time.format(to) : fromDay;
        }
        return withTimes ? fromDay + " " + time.format(from) + " - " + toDay + " " + time.format(to) : fromDay + " - " + toDay;
    }
}
