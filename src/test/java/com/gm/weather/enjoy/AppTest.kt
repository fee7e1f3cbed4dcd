/*
 * Checks the app's wiring under Robolectric: launching YXMainActivity runs the real YXApplication
 * and shows the drink-water screen in its empty state, and the Koin graph it starts hands out
 * shared instances.
 */
package com.gm.weather.enjoy

import android.view.View
import android.widget.TextView
import app.di.core.common.services.Cache
import app.di.core.common.services.Mapper
import app.di.core.common.services.Repository
import app.di.core.common.services.RepositoryImpl
import app.di.core.common.services.Service
import app.di.core.common.services.ServiceImpl
import app.di.core.common.services.primary.PrimaryService
import com.gm.weather.enjoy.ui.YXMainActivity
import com.gm.weather.enjoy.vm.FeedbackViewModel
import com.gm.weather.enjoy.vm.MainViewModel
import com.gm.weather.enjoy.vm.SplashViewModel
import com.gm.weather.enjoy.vm.WeatherViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import weather.repository.remote.remote.repository.weather.ItemViewProvider

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * Robolectric builds a new YXApplication for each test, whose onCreate starts Koin again, so
     * it must be stopped here.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun launcherShowsDrinkWaterScreen() {
        val activity = Robolectric.buildActivity(YXMainActivity::class.java).setup().get()
        assertTrue(activity.application is YXApplication)
        // With nothing stored yet, all three counters read 0 and the button is clickable with its
        // idle label.
        for (id in listOf(R.id.tv_sign_num, R.id.tv_water_num, R.id.tv_current_water)) {
            assertEquals("0", activity.findViewById<TextView>(id).text.toString())
        }
        assertEquals("喝水打卡", activity.findViewById<TextView>(R.id.tv_add_btn).text.toString())
        assertTrue(activity.findViewById<View>(R.id.ll_water_btn).isClickable)
    }

    @Test
    fun koinGivesViewModelsAndServices() {
        // No activity is needed: Robolectric already ran YXApplication.onCreate, so Koin is
        // running.
        val koin = GlobalContext.get()
        // assertSame fails for a factory binding, so ItemViewProvider must be one single shared by
        // every ViewModel.
        val repository = koin.get<ItemViewProvider>()
        assertSame(repository, koin.get<SplashViewModel>().repository)
        assertSame(repository, koin.get<MainViewModel>().repository)
        assertSame(repository, koin.get<WeatherViewModel>().repository)
        assertSame(repository, koin.get<FeedbackViewModel>().repository)
        val services = koin.get<Repository>() as RepositoryImpl
        assertSame(koin.get<Cache>(), services.cache)
        assertSame(koin.get<Service>(), services.service)
        assertNotNull(koin.get<PrimaryService>())
        assertNotNull(koin.get<Mapper>())
        // ServiceImpl is expected to be reachable only as Service, so asking for the concrete
        // class finds nothing.
        assertNull(koin.getOrNull<ServiceImpl>())
    }
}
