// Stand-in for Tencent's MMKV key-value store: its native library can't load under Robolectric, so
// this keeps the same values in the app's SharedPreferences. Only the members the app calls.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val preferences: SharedPreferences) {
    fun encode(key: String, value: Int): Boolean = preferences.edit().putInt(key, value).commit()

    fun encode(key: String, value: Long): Boolean = preferences.edit().putLong(key, value).commit()

    fun decodeInt(key: String): Int = preferences.getInt(key, 0)

    fun decodeLong(key: String): Long = preferences.getLong(key, 0L)

    companion object {
        private lateinit var context: Context

        @JvmStatic
        fun initialize(context: Context): String {
            this.context = context.applicationContext
            return context.filesDir.path + "/mmkv"
        }

        @JvmStatic
        fun defaultMMKV(): MMKV = MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE))
    }
}
