/*
 * Runs a daily drink-water check-in screen whose state lives in YXMmkvUtil under three keys:
 * "water" (the day-reset timestamp), "waterValue" (check-ins so far) and "waterTime" (time of the
 * last check-in). initData resets these when a new day starts, redraws progress through setWater,
 * and then either enables the button, resumes a cooldown, or shows the goal as reached. A tap goes
 * to toDrinkWater, which stores the new count, redraws, and starts a 60-second countdown through
 * countDownTime. The only RxJava timer lives in countdownDisposable; it is cancelled before each
 * new countdown and when the view is destroyed.
 */
package com.gm.weather.enjoy.ui.home

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.gm.weather.enjoy.R
import com.gm.weather.enjoy.ui.base.YXBaseFragment
import com.gm.weather.enjoy.util.YXDateUtils
import com.gm.weather.enjoy.util.YXMmkvUtil
import com.gm.weather.enjoy.util.YXRxUtils
import com.gm.weather.enjoy.util.YXStatusBarUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Eight check-ins of 300 ml each make up the daily goal, so the count runs from 0 to 8 and volumes
 * are count * 300.
 */
class YXDrinkWaterFragment : YXBaseFragment() {

    /**
     * Handle to the running countdown, if any; only one is kept, and cancelDispose releases it.
     */
    private var countdownDisposable: Disposable? = null

    override fun setLayoutResId(): Int {
        return R.layout.fragment_drink_water
    }

    /**
     * Restores the screen from stored values, so it must run after the view exists, since every
     * step goes through requireView().
     */
    override fun initData() {
        // When YXDateUtils.isNotDay returns true for now and the stored "water" time, all three
        // keys are reset, so the count and cooldown start again from zero.
        if (YXDateUtils.isNotDay(System.currentTimeMillis(), YXMmkvUtil.getLong("water"))) {
            YXMmkvUtil.set("water", System.currentTimeMillis())
            YXMmkvUtil.set("waterTime", 0L)
            YXMmkvUtil.set("waterValue", 0)
        }
        // Read after the possible reset, so a new day always shows count 0 with no cooldown.
        val waterTime = YXMmkvUtil.getLong("waterTime")
        val waterValue = YXMmkvUtil.getInt("waterValue")
        setWater(waterValue)
        // Below 8 the button is usable now or after a cooldown; at 8 or more it is locked for the
        // rest of the day.
        if (waterValue < 8) {
            // A waterTime of 0 means no check-in yet today. More than 60000 ms since the last one
            // means the cooldown is over, so the button is enabled at once.
            if (waterTime == 0L || System.currentTimeMillis() - waterTime > 60000) {
                requireView().findViewById<LinearLayout>(R.id.ll_water_btn).isClickable = true
                requireView().findViewById<LinearLayout>(R.id.ll_water_btn).setBackgroundResource(R.drawable.bg_water_btn)
                requireView().findViewById<ImageView>(R.id.iv_add).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_add_btn).text = "喝水打卡"
            } else {
                // Resumes the cooldown with the seconds left, using integer division. Example:
                // last check-in 25400 ms ago gives 60 - 25 = 35 seconds.
                countDownTime(60 - (System.currentTimeMillis() - waterTime) / 1000)
            }
        } else {
            // Goal reached: the button is made unclickable, gets the done background, the plus
            // icon is hidden and the label reads "今日喝水已达标".
            requireView().findViewById<LinearLayout>(R.id.ll_water_btn).isClickable = false
            requireView().findViewById<LinearLayout>(R.id.ll_water_btn).setBackgroundResource(R.drawable.bg_water_btn_done)
            requireView().findViewById<ImageView>(R.id.iv_add).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_add_btn).text = "今日喝水已达标"
        }
    }

    /**
     * Adds status-bar padding to the top bar, then wires the check-in button.
     */
    override fun initView() {
        YXStatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById<LinearLayout>(R.id.ll_water_top))
        // Each click event delivered through YXRxUtils.doubleClick leads to toDrinkWater.
        YXRxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.ll_water_btn), object : YXRxUtils.OnEvent {
            override fun onEventClick() {
                toDrinkWater()
            }
        })
    }

    /**
     * Records one check-in. The new count is saved before the UI changes, so a reload through
     * initData shows the same state.
     */
    private fun toDrinkWater() {
        // A missing key reads back as whatever getInt returns for it; after a day reset this is
        // the stored 0, so the first tap gives 1.
        var value = YXMmkvUtil.getInt("waterValue")
        value++
        YXMmkvUtil.set("waterValue", value)
        setWater(value)
        // Counts 1 to 7 start a cooldown; the tap that reaches 8 locks the button instead, and no
        // toast or timestamp is written for it.
        if (value < 8) {
            Toast.makeText(requireActivity(), "喝水+300ml~", Toast.LENGTH_SHORT).show()
            // The timestamp is what initData later uses to resume a cooldown that was interrupted,
            // so it is saved before the countdown starts.
            YXMmkvUtil.set("waterTime", System.currentTimeMillis())
            // Always a full 60 seconds from a fresh tap.
            countDownTime(60)
        } else {
            // Same locked state that initData shows once the count is 8 or more.
            requireView().findViewById<LinearLayout>(R.id.ll_water_btn).isClickable = false
            requireView().findViewById<LinearLayout>(R.id.ll_water_btn).setBackgroundResource(R.drawable.bg_water_btn_done)
            requireView().findViewById<ImageView>(R.id.iv_add).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_add_btn).text = "今日喝水已达标"
        }
    }

    /**
     * 显示今日喝水次数、喝水量及进度图标
     */
    private fun setWater(count: Int) {
        // The check-in count and both volume labels are redrawn from count alone. Example: count 3
        // shows 3 and 900.
        requireView().findViewById<TextView>(R.id.tv_sign_num).text = count.toString()
        requireView().findViewById<TextView>(R.id.tv_water_num).text = (count * 300).toString()
        requireView().findViewById<TextView>(R.id.tv_current_water).text = (count * 300).toString()
        // Icons before position count get ic_water_drunk, the icon at position count + 1 gets
        // ic_water_next, and the rest get ic_water_lock. Example: count 3 gives three drunk, the
        // fourth next, four locked. At 8 all are drunk.
        when (count) {
            1 -> {
                requireView().findViewById<ImageView>(R.id.iv_lock_one).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_two).setImageResource(R.mipmap.ic_water_next)
                requireView().findViewById<ImageView>(R.id.iv_lock_three).setImageResource(R.mipmap.ic_water_lock)
                requireView().findViewById<ImageView>(R.id.iv_lock_four).setImageResource(R.mipmap.ic_water_lock)
                requireView().findViewById<ImageView>(R.id.iv_lock_five).setImageResource(R.mipmap.ic_water_lock)
                requireView().findViewById<ImageView>(R.id.iv_lock_six).setImageResource(R.mipmap.ic_water_lock)
                requireView().findViewById<ImageView>(R.id.iv_lock_seven).setImageResource(R.mipmap.ic_water_lock)
                requireView().findViewById<ImageView>(R.id.iv_lock_eight).setImageResource(R.mipmap.ic_water_lock)
            }
            2 -> {
                requireView().findViewById<ImageView>(R.id.iv_lock_one).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_two).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_three).setImageResource(R.mipmap.ic_water_next)
                requireView().findViewById<ImageView>(R.id.iv_lock_four).setImageResource(R.mipmap.ic_water_lock)
                requireView().findViewById<ImageView>(R.id.iv_lock_five).setImageResource(R.mipmap.ic_water_lock)
                requireView().findViewById<ImageView>(R.id.iv_lock_six).setImageResource(R.mipmap.ic_water_lock)
                requireView().findViewById<ImageView>(R.id.iv_lock_seven).setImageResource(R.mipmap.ic_water_lock)
                requireView().findViewById<ImageView>(R.id.iv_lock_eight).setImageResource(R.mipmap.ic_water_lock)
            }
            3 -> {
                requireView().findViewById<ImageView>(R.id.iv_lock_one).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_two).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_three).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_four).setImageResource(R.mipmap.ic_water_next)
                requireView().findViewById<ImageView>(R.id.iv_lock_five).setImageResource(R.mipmap.ic_water_lock)
                requireView().findViewById<ImageView>(R.id.iv_lock_six).setImageResource(R.mipmap.ic_water_lock)
                requireView().findViewById<ImageView>(R.id.iv_lock_seven).setImageResource(R.mipmap.ic_water_lock)
                requireView().findViewById<ImageView>(R.id.iv_lock_eight).setImageResource(R.mipmap.ic_water_lock)
            }
            4 -> {
                requireView().findViewById<ImageView>(R.id.iv_lock_one).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_two).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_three).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_four).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_five).setImageResource(R.mipmap.ic_water_next)
                requireView().findViewById<ImageView>(R.id.iv_lock_six).setImageResource(R.mipmap.ic_water_lock)
                requireView().findViewById<ImageView>(R.id.iv_lock_seven).setImageResource(R.mipmap.ic_water_lock)
                requireView().findViewById<ImageView>(R.id.iv_lock_eight).setImageResource(R.mipmap.ic_water_lock)
            }
            5 -> {
                requireView().findViewById<ImageView>(R.id.iv_lock_one).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_two).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_three).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_four).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_five).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_six).setImageResource(R.mipmap.ic_water_next)
                requireView().findViewById<ImageView>(R.id.iv_lock_seven).setImageResource(R.mipmap.ic_water_lock)
                requireView().findViewById<ImageView>(R.id.iv_lock_eight).setImageResource(R.mipmap.ic_water_lock)
            }
            6 -> {
                requireView().findViewById<ImageView>(R.id.iv_lock_one).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_two).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_three).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_four).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_five).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_six).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_seven).setImageResource(R.mipmap.ic_water_next)
                requireView().findViewById<ImageView>(R.id.iv_lock_eight).setImageResource(R.mipmap.ic_water_lock)
            }
            7 -> {
                requireView().findViewById<ImageView>(R.id.iv_lock_one).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_two).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_three).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_four).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_five).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_six).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_seven).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_eight).setImageResource(R.mipmap.ic_water_next)
            }
            8 -> {
                requireView().findViewById<ImageView>(R.id.iv_lock_one).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_two).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_three).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_four).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_five).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_six).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_seven).setImageResource(R.mipmap.ic_water_drunk)
                requireView().findViewById<ImageView>(R.id.iv_lock_eight).setImageResource(R.mipmap.ic_water_drunk)
            }
            else -> {
                // Every count outside 1 to 8, 0 included, shows the first icon as next and all
                // others locked.
                requireView().findViewById<ImageView>(R.id.iv_lock_one).setImageResource(R.mipmap.ic_water_next)
                requireView().findViewById<ImageView>(R.id.iv_lock_two).setImageResource(R.mipmap.ic_water_lock)
                requireView().findViewById<ImageView>(R.id.iv_lock_three).setImageResource(R.mipmap.ic_water_lock)
                requireView().findViewById<ImageView>(R.id.iv_lock_four).setImageResource(R.mipmap.ic_water_lock)
                requireView().findViewById<ImageView>(R.id.iv_lock_five).setImageResource(R.mipmap.ic_water_lock)
                requireView().findViewById<ImageView>(R.id.iv_lock_six).setImageResource(R.mipmap.ic_water_lock)
                requireView().findViewById<ImageView>(R.id.iv_lock_seven).setImageResource(R.mipmap.ic_water_lock)
                requireView().findViewById<ImageView>(R.id.iv_lock_eight).setImageResource(R.mipmap.ic_water_lock)
            }
        }
    }

    /**
     * 倒计时
     */
    private fun countDownTime(time: Long) {
        // Stops any earlier timer first, so two countdowns never write to the button at once.
        cancelDispose()
        // Emits time + 1 values, 0 through time, one per second with the first at once, so the
        // label goes from the full value down to zero. Example: time 60 gives 61 ticks, from
        // "01:00" to "00:00". Ticks are moved to the main thread because they touch views.
        countdownDisposable = Observable.intervalRange(0, time + 1, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Seconds still to wait; each value is split into days, hours, minutes and
                // seconds. The day part is computed and subtracted but never shown.
                val remaining = time - it
                // Example: remaining 3725 gives day 0, hour 1, min 2, second 5, shown as
                // "01:02:05".
                val day = remaining / (24 * 60 * 60)
                val hour = (remaining - day * 24 * 60 * 60) / (60 * 60)
                val min = (remaining - day * 24 * 60 * 60 - hour * 60 * 60) / 60
                val second = remaining - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60
                // Values below 10 are zero-padded to two digits so the label keeps a fixed width.
                val strHour = if (hour < 10) "0${hour}" else "$hour"
                val strMin = if (min < 10) "0${min}" else "$min"
                val strSecond = if (second < 10) "0${second}" else "$second"
                setCountTime(strHour, strMin, strSecond)
            }
            .doOnComplete {
                // Runs after the tick that shows zero: the button becomes clickable again with the
                // plus icon and the "喝水打卡" label.
                requireView().findViewById<LinearLayout>(R.id.ll_water_btn).isClickable = true
                requireView().findViewById<LinearLayout>(R.id.ll_water_btn).setBackgroundResource(R.drawable.bg_water_btn)
                requireView().findViewById<ImageView>(R.id.iv_add).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_add_btn).text = "喝水打卡"
            }
            .subscribe()
    }

    /**
     * 释放定时器
     */
    fun cancelDispose() {
        // Safe to call with no timer or with one already finished; only a live subscription is
        // disposed.
        countdownDisposable?.apply {
            if (!isDisposed)
                dispose()
        }
    }

    /**
     * 设置喝水倒计时
     */
    private fun setCountTime(hour: String, min: String, second: String) {
        // Re-applied on every tick, so the button stays disabled and without its icon for the
        // whole countdown, even when started from initData.
        requireView().findViewById<LinearLayout>(R.id.ll_water_btn).isClickable = false
        requireView().findViewById<LinearLayout>(R.id.ll_water_btn).setBackgroundResource(R.drawable.bg_water_btn)
        requireView().findViewById<ImageView>(R.id.iv_add).visibility = View.GONE
        // The hour part is dropped when it is "00", so a 60-second cooldown shows as mm:ss.
        if (hour == "00") {
            requireView().findViewById<TextView>(R.id.tv_add_btn).text = "${min}:${second}"
        } else {
            requireView().findViewById<TextView>(R.id.tv_add_btn).text = "${hour}:${min}:${second}"
        }
    }

    /**
     * Only passes the change to the base class; hiding the fragment does not stop the countdown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onDestroyView() {
        // The timer is disposed before the view is destroyed, because its callbacks call
        // requireView().
        cancelDispose()
        super.onDestroyView()
    }
}
