/*
 * Converts server date strings to epoch milliseconds with the ThreeTen backport, and formats
 * milliseconds for display with the platform DateFormat.
 */
package com.application.xeropan.utils;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeParseException;

import java.text.DateFormat;
import java.util.Date;

/**
 * Parses the server's date strings and formats times for display.
 */
public class TimeUtils {

    /**
     * Epoch millis of an ISO 8601 date-time; one without an offset is read in the device's time
     * zone.
     */
    public static long getEpochMillisFromIso8601(String dateTime) {
        try {
            // Strings that carry an offset or Z parse here; any other string throws and falls back
            // to the local reading below.
            return OffsetDateTime.parse(dateTime).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            // If this parse fails too, its DateTimeParseException reaches the caller.
            return LocalDateTime.parse(dateTime, DateTimeFormatter.ISO_LOCAL_DATE_TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        }
    }

    /**
     * Epoch millis of an RFC 3339 date-time, which always carries its offset.
     */
    public static long getEpochMillisFromRfc3339(String dateTime) {
        // There is no fallback here: a string without an offset throws DateTimeParseException.
        return OffsetDateTime.parse(dateTime).toInstant().toEpochMilli();
    }

    /**
     * The date and time in the device's locale and time zone.
     */
    public static String makeTimeStamp(long epochMillis) {
        // Reads the default locale and time zone on each call, so the output follows the current
        // device settings.
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(epochMillis));
    }
}
