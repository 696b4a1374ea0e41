/*
 * Room DAO for the userTemplates table, whose getAll reads back a single UserTemplates record that
 * is inserted, updated or deleted as a whole.
 */
package com.sellatec.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.sellatec.database.firebase.model.UserTemplates

@Dao
interface UserTemplatesDao {
    /**
     * Returns null when the table is empty.
     */
    @Query("SELECT * from userTemplates")
    fun getAll(): UserTemplates?

    @Delete
    fun delete(templates: UserTemplates)

    @Update
    fun update(templates: UserTemplates)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(templates: UserTemplates)

}
