/*
 * Room type converter that stores a ShotPercentage as one JSON text column through Gson and
 * rebuilds it on read, so the two methods must stay exact inverses.
 */
package com.sellatec.database.converter

import androidx.room.TypeConverter
import com.sellatec.database.firebase.model.ShotPercentage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ShotPercentageTypeConverter {
    @TypeConverter
    fun toShotPercentage(json: String): ShotPercentage {
        val type = object : TypeToken<ShotPercentage>() {}.type
        return Gson().fromJson(json, type)
    }

    @TypeConverter
    fun toJson(shotPercentage: ShotPercentage): String {
        return Gson().toJson(shotPercentage)
    }
}
