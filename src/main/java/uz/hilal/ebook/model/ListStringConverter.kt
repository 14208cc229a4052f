/*
 * Room type converters that store a List<Item> column as Gson JSON text and read it back, using
 * one shared generic type token for both directions.
 */
package uz.hilal.ebook.model

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ListStringConverter {

    private val gson = Gson()
    private val type: Type = object : TypeToken<List<Item>>() {}.type

    @TypeConverter
    fun fromString(json: String?): List<Item> {
        // Null or blank column text yields an empty list and never reaches Gson.
        if (json == null || json.isBlank()) return emptyList()

        return gson.fromJson(json, type)
    }

    @TypeConverter
    fun fromList(list: List<Item>): String {
        return gson.toJson(list, type)
    }
}
