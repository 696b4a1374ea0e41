/*
 * Room DAO for locally stored UserSession rows: read them all, delete by exact createdAt or by
 * entity, and insert with replacement.
 */
package com.sellatec.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.sellatec.database.firebase.model.UserSession

@Dao
interface UserSessionDao {

    @Query("SELECT * from userSession")
    fun getAll(): List<UserSession>

    /**
     * Removes every session whose createdAt equals the given value exactly.
     */
    @Query("DELETE from userSession where createdAt == :date")
    fun delete(date: Long)

    /**
     * Room finds the row to remove by the entity's primary key, not by its other fields.
     */
    @Delete
    fun delete(userSession: UserSession)

    /**
     * An insert whose primary key already exists replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(userSession: UserSession)

}
