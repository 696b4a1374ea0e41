/*
 * Lets Room keep a whole list of TemplateFolder objects, with their nested templates, in one JSON
 * string column by serialising and parsing it through Gson.
 */
package com.sellatec.database.converter

import androidx.room.TypeConverter
import com.sellatec.database.firebase.model.TemplateFolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class TemplateConverter {
    @TypeConverter
    fun fromTemplateFolderList(value: ArrayList<TemplateFolder>): String {
        // The TypeToken keeps the element type that generic erasure drops, so Gson reads each
        // element back as a TemplateFolder and not as a generic map.
        return Gson().toJson(value, object : TypeToken<ArrayList<TemplateFolder?>?>() {}.type)
    }

    @TypeConverter
    fun toTemplateFolderList(value: String): ArrayList<TemplateFolder> {
        return Gson().fromJson<Any>(value, object : TypeToken<ArrayList<TemplateFolder?>?>() {}.type) as ArrayList<TemplateFolder>
    }
}
