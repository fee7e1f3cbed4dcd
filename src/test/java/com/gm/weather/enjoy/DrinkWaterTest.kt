/*
 * Robolectric tests exercise the main activity's water check-in feature. Each test seeds stored
 * keys through YXMmkvUtil, opens the activity, clicks the check-in button and then checks labels,
 * icons, toasts and stored values. setUp swaps RxJava's computation scheduler for a TestScheduler,
 * so advance moves virtual seconds and then drains the main looper, letting countdown ticks reach
 * the views. Each test must call open before reading views, because the helpers use the controller
 * it sets. tearDown resets the Rx hooks and stops Koin so the next test can start the app afresh.
 */
package com.gm.weather.enjoy

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.gm.weather.enjoy.ui.YXMainActivity
import com.gm.weather.enjoy.util.YXMmkvUtil
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DrinkWaterTest {
    /**
     * Virtual clock: no scheduled tick runs until advanceTimeBy moves it.
     */
    private val scheduler = TestScheduler()
    /**
     * Holds the last error RxJava sends to its global handler; the final test expects it to stay
     * null.
     */
    private var rxError: Throwable? = null
    private lateinit var screen: ActivityController<YXMainActivity>

    @Before
    fun setUp() {
        // Installed before open so that work scheduled by the activity uses the virtual clock.
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        RxJavaPlugins.setErrorHandler { rxError = it }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        stopKoin()
    }

    private fun open() {
        screen = Robolectric.buildActivity(YXMainActivity::class.java).setup()
        // Zero seconds still runs work already due and any main-thread work posted during startup.
        advance(0)
    }

    private fun advance(seconds: Long) {
        scheduler.advanceTimeBy(seconds, TimeUnit.SECONDS)
        // Idling runs the tasks the ticks posted to the main thread, so views are updated before
        // any assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun text(id: Int) = screen.get().findViewById<TextView>(id).text.toString()

    private fun view(id: Int) = screen.get().findViewById<View>(id)

    /**
     * createdFromResId is the resource id the drawable was loaded from, compared against R.mipmap
     * ids.
     */
    private fun icon(id: Int) = shadowOf(screen.get().findViewById<ImageView>(id).drawable).createdFromResId

    @Test
    fun checkInAddsGlassAndCountsDown() {
        open()
        view(R.id.ll_water_btn).performClick()
        // The second click comes while the lockout is running, and the expected 1 and 300 show
        // that only one glass is counted.
        view(R.id.ll_water_btn).performClick()
        advance(0)
        assertEquals(listOf("1", "300", "300"), listOf(text(R.id.tv_sign_num), text(R.id.tv_water_num), text(R.id.tv_current_water)))
        assertEquals(listOf(R.mipmap.ic_water_drunk, R.mipmap.ic_water_next, R.mipmap.ic_water_lock), listOf(icon(R.id.iv_lock_one), icon(R.id.iv_lock_two), icon(R.id.iv_lock_three)))
        assertEquals("喝水+300ml~", ShadowToast.getTextOfLatestToast())
        assertEquals(1, YXMmkvUtil.getInt("waterValue"))
        assertTrue(System.currentTimeMillis() - YXMmkvUtil.getLong("waterTime") < 5000)
        // The lockout lasts 60 seconds and shows as mm:ss: 01:00, then 00:59 after one second,
        // then the normal label at 60 seconds.
        assertEquals("01:00", text(R.id.tv_add_btn))
        assertFalse(view(R.id.ll_water_btn).isClickable)
        assertEquals(View.GONE, view(R.id.iv_add).visibility)
        advance(1)
        assertEquals("00:59", text(R.id.tv_add_btn))
        advance(59)
        assertEquals("喝水打卡", text(R.id.tv_add_btn))
        assertTrue(view(R.id.ll_water_btn).isClickable)
        assertEquals(View.VISIBLE, view(R.id.iv_add).visibility)
    }

    @Test
    fun eighthCheckInReachesDailyGoal() {
        // A same-day timestamp keeps the stored count of 7 from being reset when the activity
        // opens.
        YXMmkvUtil.set("water", System.currentTimeMillis())
        YXMmkvUtil.set("waterValue", 7)
        open()
        view(R.id.ll_water_btn).performClick()
        advance(60)
        // The eighth glass gives 8 × 300 = 2400 ml.
        assertEquals(listOf("8", "2400"), listOf(text(R.id.tv_sign_num), text(R.id.tv_water_num)))
        assertEquals("今日喝水已达标", text(R.id.tv_add_btn))
        assertFalse(view(R.id.ll_water_btn).isClickable)
    }

    @Test
    fun newDayResetsCountAndTime() {
        // Exactly 24 hours earlier, which falls on the previous day.
        val yesterday = System.currentTimeMillis() - 24 * 60 * 60 * 1000
        YXMmkvUtil.set("water", yesterday)
        YXMmkvUtil.set("waterTime", yesterday)
        YXMmkvUtil.set("waterValue", 8)
        open()
        assertEquals(0, YXMmkvUtil.getInt("waterValue"))
        assertEquals(0L, YXMmkvUtil.getLong("waterTime"))
        assertEquals("0", text(R.id.tv_sign_num))
        assertEquals("喝水打卡", text(R.id.tv_add_btn))
    }

    @Test
    fun reopeningResumesCountdownAndLeavingStopsIt() {
        YXMmkvUtil.set("water", System.currentTimeMillis())
        // The last check-in was 25.4 s ago, leaving about 34.6 s of 60, so the label reads 00:35
        // or 00:34.
        YXMmkvUtil.set("waterTime", System.currentTimeMillis() - 25_400)
        YXMmkvUtil.set("waterValue", 3)
        open()
        assertTrue(text(R.id.tv_add_btn) in setOf("00:35", "00:34"))
        assertFalse(view(R.id.ll_water_btn).isClickable)
        // Destroying the activity and then running past the countdown end checks that no error
        // reaches the Rx handler.
        screen.pause().stop().destroy()
        advance(60)
        assertNull(rxError)
    }
}
