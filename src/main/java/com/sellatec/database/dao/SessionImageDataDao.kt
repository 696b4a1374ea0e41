/*
 * Room DAO over the sessionImages table: rows are written with insert, removed by id, and read
 * back either through getAll or as the single newest row by timeStamp.
 */
package com.sellatec.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.sellatec.database.entity.SessionImageData

@Dao
interface SessionImageDataDao {
    @Query("SELECT * from sessionImages")
    fun getAll(): SessionImageData?

    @Query("SELECT * from sessionImages order by timeStamp desc limit 1")
    fun getLatestOne(): SessionImageData?

    @Query("DELETE from sessionImages where id == :id")
    fun delete(id: String)

    /**
     * Because id is the primary key, inserting a row whose id already exists overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(sessionImageData: SessionImageData)

}
