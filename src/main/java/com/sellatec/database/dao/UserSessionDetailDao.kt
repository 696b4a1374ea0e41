/*
 * Room DAO for per-session detail rows: the query methods keep rows whose currentTime falls in a
 * time window, optionally narrow them by distance unit and minimum distance, and sort newest
 * first, while the rest insert, update and delete rows.
 */
package com.sellatec.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.sellatec.database.firebase.model.UserSessionDetail

@Dao
interface UserSessionDetailDao {

    @Query("SELECT * from userSessionDetail")
    fun getAll(): List<UserSessionDetail>
    /**
     * BETWEEN is inclusive at both ends, so a row at exactly startDate or endDate is returned; a
     * null bound makes the comparison NULL and no row matches.
     */
    @Query("SELECT * from userSessionDetail WHERE " +
            "currentTime BETWEEN :startDate AND :endDate Order By currentTime Desc")
    fun getAllWithDate(startDate: Long?, endDate: Long?): List<UserSessionDetail>
    @Query("SELECT * from userSessionDetail WHERE " +
            "currentTime BETWEEN :startDate AND :endDate  " +"and dynamicDistanceUnit==:distanceTypeData Order By currentTime Desc "
    )
    fun getAllWithDateDistanceUnit(startDate: Long?, endDate: Long?, distanceTypeData: String): List<UserSessionDetail>
    /**
     * Distance must lie from distanceData up to the fixed ceiling of 1000000 inclusive, and LIMIT
     * 4 keeps only the four most recent matches.
     */
    @Query("SELECT * from userSessionDetail WHERE " +
            "currentTime BETWEEN :startDate AND :endDate AND dynamicDistance BETWEEN :distanceData AND 1000000 AND dynamicDistanceUnit== :distanceTypeData "
            +"Order By currentTime Desc LIMIT 4")
    fun getAllWithDateAndDistance(startDate: Long?, endDate: Long?, distanceData: String?, distanceTypeData: String?):
            List<UserSessionDetail>
    /**
     * Same filters as getAllWithDateAndDistance but with no row limit, so every match in the
     * window is returned.
     */
    @Query("SELECT * from userSessionDetail WHERE " +
            "currentTime BETWEEN :startDate AND :endDate AND dynamicDistance BETWEEN :distanceData AND 1000000 AND dynamicDistanceUnit== :distanceTypeData "
            +"Order By currentTime Desc")
    fun getAllWithDateAndDistanceWithFilter(startDate: Long?, endDate: Long?, distanceData: String?, distanceTypeData: String?):
            List<UserSessionDetail>
    /**
     * Removes every row whose sessionId equals the given id.
     */
    @Query("DELETE from userSessionDetail where sessionId == :id")
    fun delete(id: String)

    @Delete
    fun delete(userSessionDetail: UserSessionDetail)

    /**
     * Room matches the row to update by primary key; if none matches, nothing is written.
     */
    @Update
    fun update(userSessionDetail: UserSessionDetail)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(userSessionDetail: UserSessionDetail)

}
