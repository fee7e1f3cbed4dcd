/*
 * Ends the pull-to-refresh on the given SmartRefreshLayout by calling finishRefresh when run.
 */
package com.gm.weather.enjoy.ui.home

import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 在下拉刷新回调中投递的任务
 */
class YXHomeCityWeatherRefreshRunnable(private val refreshLayout: SmartRefreshLayout) : Runnable{
    override fun run() {
        refreshLayout.finishRefresh()
    }
}
