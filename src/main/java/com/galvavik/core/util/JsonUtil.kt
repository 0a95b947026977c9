package com.galvavik.core.util

import com.google.gson.Gson

/** JSON to objects and back for the push client (Gson). */
object JsonUtil {
    private val gson = Gson()

    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T = gson.fromJson(json, type)

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)
}
