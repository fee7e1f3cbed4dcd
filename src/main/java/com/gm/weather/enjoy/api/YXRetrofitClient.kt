package com.gm.weather.enjoy.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A client for the API host that type names (2: the weather API). The system property
 * yx.api.url.<type> sets the host's base URL; it defaults to this machine.
 */
class YXRetrofitClient(private val type: Int) {
    fun getService(): YXApiService {
        return Retrofit.Builder()
            .baseUrl(System.getProperty("yx.api.url.$type", "http://localhost:8080/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(YXApiService::class.java)
    }
}
