package app.core.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Inflates the layout with the parent's layout params, without attaching it.
 */
fun inflate(parent: ViewGroup, layoutId: Int): View {
    return LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
}
