/*
 * Feedback sent by Gson as the feedback request's JSON body.
 */
package com.gm.weather.enjoy.bean

data class FeedbackBean(val content: String, val contact: String)
