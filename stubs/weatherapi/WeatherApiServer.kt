// Stand-in for the weather API server, which can't be had here: a small HTTP server on this machine.
// POST /weather (form field city) replies with that city's Weather from stubs/weatherapi/cities.json;
// POST /feedback (a FeedbackBean as JSON) keeps the feedback and replies with its number.
// Start it by hand with: mvn -q compile exec:java -Dexec.mainClass=weatherapi.WeatherApiServerKt -Dexec.args=8080
package weatherapi

import com.gm.weather.enjoy.bean.FeedbackBean
import com.gm.weather.enjoy.bean.base.YXBaseResponse
import com.gm.weather.enjoy.bean.weather.Weather
import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

class WeatherApiServer(port: Int) {
    private val gson = Gson()
    private val cities = gson.fromJson(File("stubs/weatherapi/cities.json").readText(), Array<Weather>::class.java)
        .associateBy { it.city }
    private val server = HttpServer.create(InetSocketAddress("localhost", port), 0)
    val feedbacks = CopyOnWriteArrayList<FeedbackBean>()
    val port get() = server.address.port

    init {
        server.createContext("/weather") { exchange ->
            val city = read(exchange).split("&").map { it.split("=", limit = 2) }
                .firstOrNull { it[0] == "city" }?.let { URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") }
            val weather = cities[city]
            reply(exchange, if (weather != null) YXBaseResponse(200, "ok", weather) else YXBaseResponse(404, "unknown city: $city", null))
        }
        server.createContext("/feedback") { exchange ->
            val bean = gson.fromJson(read(exchange), FeedbackBean::class.java)
            if (bean?.content.isNullOrBlank()) {
                reply(exchange, YXBaseResponse(400, "feedback content is empty", null))
            } else {
                feedbacks.add(bean)
                reply(exchange, YXBaseResponse(200, "ok", "feedback #${feedbacks.size} from ${bean.contact} received"))
            }
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun read(exchange: HttpExchange) = String(exchange.requestBody.readBytes(), Charsets.UTF_8)

    private fun reply(exchange: HttpExchange, response: YXBaseResponse<*>) {
        val body = gson.toJson(response).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
}

fun main(args: Array<String>) {
    val server = WeatherApiServer(args.firstOrNull()?.toInt() ?: 8080).start()
    println("weather API stand-in listening on http://localhost:${server.port}/")
}
