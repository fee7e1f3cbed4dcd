/*
 * One city's weather, read by Gson from a weather reply's data.
 */
package com.gm.weather.enjoy.bean.weather

data class Weather(val city: String, val temperature: Int, val condition: String)
