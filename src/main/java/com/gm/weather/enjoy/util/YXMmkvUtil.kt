/*
 * Int and Long access to default MMKV; unset keys read 0. Overload follows static type: 7 stores
 * Int.
 */
package com.gm.weather.enjoy.util

import com.tencent.mmkv.MMKV

object YXMmkvUtil {
    fun getLong(key: String): Long = MMKV.defaultMMKV().decodeLong(key)

    fun getInt(key: String): Int = MMKV.defaultMMKV().decodeInt(key)

    fun set(key: String, value: Long) {
        MMKV.defaultMMKV().encode(key, value)
    }

    fun set(key: String, value: Int) {
        MMKV.defaultMMKV().encode(key, value)
    }
}
