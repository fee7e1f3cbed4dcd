package com.gm.weather.enjoy.util

import android.content.Context
import android.widget.Toast

object ToastUtils {
    /** The application context, set when the app starts. */
    lateinit var context: Context

    fun showLong(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }
}
