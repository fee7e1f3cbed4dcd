package com.gm.weather.enjoy.bean.base

/**
 * The API's reply: code 200 means success, otherwise message says why.
 */
data class YXBaseResponse<T>(val code: Int, val message: String, val data: T)
