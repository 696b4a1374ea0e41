/*
 * Declares the Room queries for the Records table: plain insert, update and delete, and aggregate
 * counts, sums and averages over a window of updatedAt values. Most windows exclude both ends
 * (start < updatedAt < end). The score-10 and hour queries instead include their upper bound
 * millis (start < updatedAt <= millis). Queries with a user and session filter either match one
 * session exactly or every session up to the given id.
 */
package com.sellatec.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.sellatec.database.entity.Records;

import java.util.List;

@Dao
public interface RecordsDao {

    @Query("SELECT * FROM Records")
    List<Records> getAll();

    /**
     * With REPLACE, inserting a row whose primary key already exists overwrites that row and does
     * not fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Records records);

    @Update
    void update(Records records);

    /**
     * Both bounds are strict: with start=100 and end=200, rows stamped exactly 100 or 200 are not
     * counted.
     */
    @Query("SELECT COUNT(*) FROM Records WHERE userId =:userId AND sessionId =:sessionId AND score =:score  AND updatedAt > :start and updatedAt < :end")
    int getParticularScoreCountFor(long userId,long sessionId, int score, int start, int end);

    @Query("SELECT COUNT(*) FROM Records WHERE userId =:userId AND sessionId =:sessionId AND updatedAt > :start and updatedAt < :end")
    int getTotalRecordsFor(long userId,long sessionId, int start, int end);

    /**
     * Because sessionId is fixed by equality, this distinct count can only be 0 or 1.
     */
    @Query("SELECT COUNT(DISTINCT sessionId) FROM Records WHERE userId =:userId AND sessionId =:sessionId AND updatedAt > :start and updatedAt < :end")
    int getAllSessionsFor(long userId,long sessionId, int start, int end);

    @Query("SELECT COUNT(DISTINCT sessionId) FROM Records WHERE updatedAt > :start and updatedAt < :end")
    int getAllSessions(int start, int end);

    @Query("SELECT COUNT(*) FROM Records WHERE updatedAt > :start and updatedAt < :end")
    int getAllCount(int start, int end);

    @Query("SELECT * FROM Records WHERE sessionId =:sessionId")
    List<Records> getXYCoordinates(long sessionId);

    /**
     * SQL SUM over no matching rows gives NULL, not 0.
     */
    @Query("SELECT SUM(score) FROM Records WHERE userId =:userId AND sessionId =:sessionId AND updatedAt > :start and updatedAt < :end")
    int getTotalScoreFor(long userId,long sessionId, int start, int end);

    @Query("SELECT SUM(score) FROM Records WHERE updatedAt > :start and updatedAt < :end")
    int getTotalScoreForWhole(int start, int end);

    @Query("SELECT AVG(score) FROM Records WHERE userId =:userId AND sessionId =:sessionId AND updatedAt > :start and updatedAt < :end")
    int getAverageRangeFor(long userId,long sessionId, int start, int end);

    @Query("SELECT AVG(score) FROM Records WHERE updatedAt > :start and updatedAt < :end")
    int getAverageRangeForWhole(int start, int end);

    /**
     * sessionId <= makes this include the given session and every lower-numbered one for the user.
     */
    @Query("SELECT DISTINCT sessionId from Records WHERE userId =:userId AND sessionId <=:sessionId and updatedAt > :start and updatedAt < :end")
    List<Long> getAllSessionsListFrom(long userId,long sessionId, int start, int end);

    @Query("SELECT DISTINCT sessionId from Records WHERE updatedAt > :start and updatedAt < :end")
    List<Long> getAllSessionsListFromBeggining(int start, int end);

    @Query("SELECT COUNT(*) FROM Records WHERE userId =:userId AND sessionId <=:sessionId AND updatedAt > :start and updatedAt < :end")
    int getAllShotCountFor(long userId,long sessionId, int start, int end);

    @Delete
    void delete(Records records);

    @Query("DELETE FROM Records WHERE id = :id")
    void delete(long id);

    /**
     * Removes every record belonging to the session, not just one row.
     */
    @Query("DELETE FROM Records WHERE sessionId = :sessionId")
    void deleteSession(long sessionId);

    /**
     * The score is fixed at 10 here, and the upper bound millis is inclusive, unlike the strict
     * end bound of the window queries above.
     */
    @Query("SELECT COUNT(*) FROM Records WHERE userId =:userId AND sessionId <= :sessionId AND score = 10 AND updatedAt <= :millis and updatedAt > :start")
    int getCountOfScoreFrom(long userId,long sessionId, int millis, int start);

    /**
     * Since only score-10 rows are summed, the result is ten times the count from
     * getCountOfScoreFrom with the same arguments, e.g. 3 rows give 30.
     */
    @Query("SELECT SUM(score) FROM Records WHERE userId =:userId AND sessionId <= :sessionId AND score = 10 AND updatedAt <= :millis and updatedAt > :start")
    int getSumOfScoreFrom(long userId,long sessionId, int millis, int start);

    /**
     * Adds timeStamp <= hour on top of the score-10 window and matches a single session by
     * equality.
     */
    @Query("SELECT COUNT(*) FROM Records WHERE userId =:userId AND sessionId = :sessionId AND score = 10 AND updatedAt <= :millis and updatedAt > :start and timeStamp <= :hour")
    int getCountOfScoreForParticularHour(long userId,long sessionId, int millis, int start, int hour, int end);

    @Query("SELECT * FROM Records WHERE userId =:userId AND sessionId = :sessionId AND score = 10 AND updatedAt <= :millis and updatedAt > :start and timeStamp <= :hour")
    List<Records> getListOfScoreForParticularHour(long userId,long sessionId, int millis, int start, int hour, int end);

    @Query("SELECT SUM(score) FROM Records WHERE userId =:userId AND sessionId = :sessionId AND score = 10 AND updatedAt <= :millis and updatedAt > :start and timeStamp <= :hour")
    int getSumOfScoreForParticularHour(long userId,long sessionId, int millis, int start, int hour, int end);

    @Query("SELECT COUNT(*), SUM(score) FROM Records WHERE score = :score AND updatedAt <= :millis and updatedAt > :start")
    int getRecordsAndSumForParticularScore(int score, int millis, int start);

    /**
     * MIN scans every row for the earliest updatedAt, so LIMIT 1 does not change the result; an
     * empty table gives SQL NULL.
     */
    @Query("SELECT MIN (updatedAt) from Records limit 1")
    long getInitialDateOfDatabase();

}
