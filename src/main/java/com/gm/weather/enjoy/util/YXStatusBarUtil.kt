package com.gm.weather.enjoy.util

import android.app.Activity
import android.view.View

object YXStatusBarUtil {
    /**
     * Adds the status bar's height to the view's top padding, so it sits below a translucent status bar.
     */
    fun setPaddingSmart(activity: Activity, view: View) {
        val resources = activity.resources
        val height = resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"))
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }
}
