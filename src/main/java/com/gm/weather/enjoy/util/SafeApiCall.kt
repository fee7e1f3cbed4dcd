package com.gm.weather.enjoy.util

import com.gm.weather.enjoy.bean.base.ResultData
import java.io.IOException

/**
 * Returns the call's result, or an Error when it throws (no server, a reply that can't be read).
 */
suspend fun <T> safeApiCall(call: suspend () -> ResultData<T>): ResultData<T> {
    return try {
        call()
    } catch (e: Exception) {
        ResultData.Error(IOException(e.message, e))
    }
}
