/*
 * Plain Room entity whose fields map one to one, by name, to the columns of the Records table;
 * RecordsDao_Impl writes them through the getters and rebuilds rows through the setters.
 */
package com.sellatec.database.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One shot of a session: its score, distance and the hit point on the target. The id is
 * generated on insert, so a new Records keeps id 0 until it is stored.
 */
@Entity(tableName = "Records")
public class Records {

    /**
     * Inserts bind this value through nullif, so 0 becomes NULL and SQLite picks the id; a
     * non-zero id replaces any row that already has it.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    private long userId;

    /**
     * deleteSession removes all rows sharing this value, and several queries match it with <= to
     * include earlier sessions too.
     */
    private long sessionId;

    /**
     * Several queries count or sum only rows whose score equals 10.
     */
    private int score;

    private int distance;

    /**
     * Stored as a REAL through bindDouble and read back with getFloat, so only float precision
     * survives a round trip.
     */
    private float xpoint;

    private float ypoint;

    private long createDate;

    /**
     * The RecordsDao range queries filter on this column with strict bounds.
     */
    private long updatedAt;

    /**
     * The ParticularHour queries compare this column, using <=, with their hour argument.
     */
    private long timeStamp;

    private int hour;

    private int year;

    private int month;

    private int week;

    private int weekDay;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public float getXpoint() {
        return xpoint;
    }

    public void setXpoint(float xpoint) {
        this.xpoint = xpoint;
    }

    public float getYpoint() {
        return ypoint;
    }

    public void setYpoint(float ypoint) {
        this.ypoint = ypoint;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
    }
}
