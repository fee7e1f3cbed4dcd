/*
 * Retrofit contract for feedback and weather posts, with each reply wrapped in YXBaseResponse.
 */
package com.gm.weather.enjoy.api

import com.gm.weather.enjoy.bean.FeedbackBean
import com.gm.weather.enjoy.bean.base.YXBaseResponse
import com.gm.weather.enjoy.bean.weather.Weather
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * Keeps the Map parameters' JVM generic types free of wildcards, which Retrofit reads.
 */
@JvmSuppressWildcards
interface YXApiService {
    @POST("feedback")
    suspend fun getFeedResult(@Body bean: FeedbackBean): YXBaseResponse<String>

    @FormUrlEncoded
    @POST("weather")
    suspend fun postWeatherInfo(@HeaderMap headers: Map<String, Any>, @FieldMap params: Map<String, Any>): YXBaseResponse<Weather>
}
