package com.gm.weather.enjoy.util

import android.view.View
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

object YXRxUtils {
    interface OnEvent {
        fun onEventClick()
    }

    /**
     * Calls onEventClick for a click on the view; repeat clicks within a second of it are ignored.
     */
    fun doubleClick(view: View, onEvent: OnEvent) {
        Observable.create<View> { emitter -> view.setOnClickListener { emitter.onNext(it) } }
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { onEvent.onEventClick() }
    }
}
