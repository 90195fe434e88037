package app.media

import org.threeten.bp.Instant
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

interface TimeStampConversion {
    companion object {
        /**
         * Parse ISO standard timestamp string to long value
         */
        fun parseTimeStamp(timeStamp: String): Long {
            // Throws on text that is not a valid ISO-8601 instant.
            return Instant.parse(timeStamp).toEpochMilli()
        }

        /**
         * Parse represented timestamp long value to hour:minute
         */
        fun formatHourMinute(timeMillis: Long): String {
            // Uses the device's default zone at call time, so the output changes if the zone
            // changes.
            return org.threeten.bp.LocalDateTime.ofInstant(Instant.ofEpochMilli(timeMillis), ZoneId.systemDefault()).toLocalTime()
                .format(DateTimeFormatter.ofPattern("HH:mm"))
                .toString()
        }

        /**
         * Format a long timestamp value with the given [format] pattern
         */
        fun formatTimeStamp(timeMillis: Long, format: String = "d LLL HH:mm"): String {
            // The offset is taken from the default zone's rules at that instant, so
            // daylight-saving changes are respected; the default pattern gives e.g. "5 Mar 14:07".
            return Instant.ofEpochMilli(timeMillis)
                .let { it.atOffset(ZoneId.systemDefault().rules.getOffset(it)) }
                .let {
                    return formatDateTime(it, format)
                }
        }

        /**
         * Format an [OffsetDateTime] with the given [pattern]
         */
        private fun formatDateTime(offsetDateTime: OffsetDateTime, pattern: String): String =
            offsetDateTime.format(DateTimeFormatter.ofPattern(pattern))
    }
}
