package com.gm.weather.enjoy.ui.home

import uc78aub05duc78aub05dub54cub54cub838ub54cub54c.ub838ub838ub54cub54cuc78aub838.uc78aub838ub838ub54c.uc78aub838ub838ub54c.uc78aub838ub838ub54c.ub54cub05dub838ub838uc78aub05dub54cub54c_2

/**
 * 在下拉刷新回调中投递的任务
 */
class YXHomeCityWeatherRefreshRunnable(private val refreshLayout: ub54cub05dub838ub838uc78aub05dub54cub54c_2) : Runnable{
    override fun run() {
        // Each run forwards to exactly one call on the held refresh layout.
        refreshLayout.잊렸렸때()
    }
}
