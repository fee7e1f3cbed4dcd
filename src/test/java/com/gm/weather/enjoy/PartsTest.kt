/*
 * Checks single parts under Robolectric: the app.ui.item row provider, the coroutine service
 * loader and the SmartRefreshLayout refresh runnable. Each test idles the main looper by hand, so
 * posted work runs only when a test lets it.
 */
package com.gm.weather.enjoy

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import app.R
import app.ui.item.ItemViewProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.weather.enjoy.ui.home.YXHomeCityWeatherRefreshRunnable
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.CoroutineServiceLoader
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PartsTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun coinRowHandsBackItsFourSlots() {
        // This ItemViewProvider is app.ui.item's, not the repository class with the same simple
        // name.
        val provider = ItemViewProvider()
        val row = provider.createItemView(FrameLayout(RuntimeEnvironment.getApplication()))
        // The row carries the FrameLayout's layout params yet has no parent: it is inflated
        // against the parent without attaching, so the adapter can add it.
        assertTrue(row.layoutParams is FrameLayout.LayoutParams)
        assertNull(row.parent)
        val holder = BaseViewHolder(row)
        val slots = listOf(provider.firstView(holder), provider.secondView(holder), provider.thirdView(holder), provider.fourthView(holder))
        // Order matters: first to fourth slot map to tv_name, tv_coin, tv_symbol and tv_price, ids
        // from app.R.
        assertEquals(listOf(R.id.tv_name, R.id.tv_coin, R.id.tv_symbol, R.id.tv_price), slots.map(View::getId))
    }

    @OptIn(InternalCoroutinesApi::class)
    @Test
    fun coroutineLoaderGivesFreshMainDispatcherAndHandler() {
        val factory = CoroutineServiceLoader.loadMainDispatcherFactories().next()
        // Each load builds new instances rather than caching them, so two loads give different
        // objects.
        assertNotSame(factory, CoroutineServiceLoader.loadMainDispatcherFactories().next())
        var ranOn: Looper? = null
        // Dispatch posts to the main looper; nothing runs until it is idled, and then on that
        // looper.
        factory.createDispatcher(emptyList()).dispatch(EmptyCoroutineContext, Runnable { ranOn = Looper.myLooper() })
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(Looper.getMainLooper(), ranOn)
        val handler = CoroutineServiceLoader.loadExceptionHandlers().next()
        // Matched by simple class name only; a second load again yields a new handler instance.
        assertEquals("AndroidExceptionPreHandler", handler.javaClass.simpleName)
        assertNotSame(handler, CoroutineServiceLoader.loadExceptionHandlers().next())
    }

    @Test
    fun refreshRunnableEndsTheRefresh() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layout = SmartRefreshLayout(activity)
        layout.setRefreshHeader(RefreshHeaderWrapper(View(activity)))
        activity.setContentView(layout)
        layout.autoRefresh()
        // autoRefresh animates into the refreshing state; two seconds of looper time let it get
        // there before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(layout.isRefreshing)
        // Run directly, as a post would run it, it must end the refresh once its closing animation
        // plays out.
        YXHomeCityWeatherRefreshRunnable(layout).run()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(layout.isRefreshing)
    }
}
