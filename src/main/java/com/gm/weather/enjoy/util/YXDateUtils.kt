package com.gm.weather.enjoy.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object YXDateUtils {
    /**
     * True when the two millisecond stamps fall on different calendar days in local time.
     */
    fun isNotDay(first: Long, second: Long): Boolean {
        val format = SimpleDateFormat("yyyyMMdd", Locale.US)
        return format.format(Date(first)) != format.format(Date(second))
    }
}
