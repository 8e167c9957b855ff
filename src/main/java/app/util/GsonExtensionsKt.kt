/*
 * Builds a Gson that maps camelCase fields to lower_case_with_underscores names and writes nulls,
 * and converts string lists to and from JSON arrays, logging syntax errors.
 */
package app.util

import logging.log
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

fun createGson(): Gson = GsonBuilder()
    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
    .serializeNulls()
    .create()

fun Gson.fromJsonStringList(string: String?): List<String> {
    return try {
        // Null input yields an empty list, as does malformed JSON once the exception is logged.
        val stringList = string?.let { jsonString ->
            this.fromJson<ArrayList<String>>(jsonString, TypeToken.get(ArrayList::class.java).type)
        }
        stringList ?: emptyList()
    } catch (ex: JsonSyntaxException) {
        ex.log()
        emptyList()
    }
}

fun Gson.toJsonStringList(stringArray: List<String>): String? {
    return try {
        // The raw ArrayList type means elements are written by their runtime type.
        this.toJson(stringArray, TypeToken.get(ArrayList::class.java).type)
    } catch (ex: JsonSyntaxException) {
        ex.log()
        null
    }
}
