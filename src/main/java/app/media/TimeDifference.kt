package app.media

import java.util.Calendar
import java.util.Date

interface TimeDifference {
    companion object {
        /**
         * Checks if given displayed timestamp is from a day other than current day
         */
        fun isDifferentDay(timeMillis: Long): Boolean {
            val currentCalendar = Calendar.getInstance()
            val previousCalendar = Calendar.getInstance()
            previousCalendar.time = Date(timeMillis)
            return previousCalendar.get(Calendar.YEAR) < currentCalendar.get(Calendar.YEAR) ||
                    previousCalendar.get(Calendar.DAY_OF_YEAR) < currentCalendar.get(Calendar.DAY_OF_YEAR)
        }
    }
}
