/*
 * Tests the repository ItemViewProvider against a local WeatherApiServer on a free port, covering
 * weather lookups, feedback and a stopped server. Each call runs on the main dispatcher while the
 * test pumps the main looper until it ends, so any toast it shows can be read back.
 */
package weather.repository.remote.remote.repository.weather

import android.os.Looper
import com.gm.weather.enjoy.bean.FeedbackBean
import com.gm.weather.enjoy.bean.base.ResultData
import com.gm.weather.enjoy.bean.weather.Weather
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import weatherapi.WeatherApiServer

@RunWith(RobolectricTestRunner::class)
class ItemViewProviderTest {
    private val server = WeatherApiServer(0).start()
    private val repository = ItemViewProvider()

    @Before
    fun pointAtServer() {
        // YXRetrofitClient(2) takes its base URL from this property, so it must be set before the
        // repository makes a call.
        System.setProperty("yx.api.url.2", "http://localhost:${server.port}/")
    }

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    /** Runs the call on the main thread, as the app's screens do, idling the main looper until it ends. */
    private fun <T> onMain(call: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.Main).async { call() }
        // Idling runs main-thread work such as resuming the coroutine; the sleep gives network
        // threads time before the next check.
        while (!result.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // The Deferred is already complete, so await returns the result, or rethrows, at once.
        return runBlocking { result.await() }
    }

    @Test
    fun weatherForKnownAndUnknownCity() {
        val known = onMain { repository.getWeatherInfo(mapOf("token" to "test"), mapOf("city" to "北京")) }
        assertEquals(ResultData.Success(Weather("北京", 3, "晴")), known)
        val unknown = onMain { repository.getWeatherInfo(mapOf("token" to "test"), mapOf("city" to "东京")) }
        // An unknown city gives Error, and the server's message is what gets toasted.
        assertTrue(unknown is ResultData.Error)
        assertEquals("unknown city: 东京", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun feedbackAcceptedOrRefused() {
        val accepted = onMain { repository.feedback(FeedbackBean("预报很准", "me@example.com")) }
        // #1 because each test builds a new server with an empty feedback list.
        assertEquals(ResultData.Success("feedback #1 from me@example.com received"), accepted)
        assertEquals(listOf(FeedbackBean("预报很准", "me@example.com")), server.feedbacks)
        val refused = onMain { repository.feedback(FeedbackBean("", "me@example.com")) } as ResultData.Error
        // endsWith checks only the server's reason, allowing any prefix added to the message on
        // the way.
        assertTrue(refused.exception.message!!.endsWith("feedback content is empty"))
    }

    @Test
    fun noServerGivesError() {
        // With the server stopped the connection fails; the call must return Error instead of
        // throwing.
        server.stop()
        val result = onMain { repository.getWeatherInfo(emptyMap(), mapOf("city" to "北京")) }
        assertTrue(result is ResultData.Error)
    }
}
