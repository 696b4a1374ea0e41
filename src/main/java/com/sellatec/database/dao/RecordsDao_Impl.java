/*
 * Writes, deletes and reads rows of the Records table through Room, implementing RecordsDao.
 * Writes reuse adapters and shared statements that the constructor builds once, and each write
 * runs inside its own transaction. Reads build a pooled RoomSQLiteQuery and bind it, mostly
 * through three helpers that differ only in how many arguments they bind. Each query then goes to
 * one of three readers, which return a single number, a list of longs or a list of Records. Each
 * reader closes its cursor and releases the query in finally, so a query object cannot be used
 * again after it has been read.
 */
package com.sellatec.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sellatec.database.entity.Records;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the RecordsDao queries as written in its @Query SQL, each named parameter bound in the
 * order its placeholder appears. Parameters that the SQL never names (end in the ParticularHour
 * queries) are not bound. Single-value reads return 0 when the query yields no row or NULL, e.g.
 * SUM over no rows.
 */
public final class RecordsDao_Impl implements RecordsDao {
    /**
     * The database that every adapter, shared statement and query here runs against; its
     * beginTransaction and endTransaction calls wrap each write.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Records> __insertionAdapterOfRecords;

    private final EntityDeletionOrUpdateAdapter<Records> __deletionAdapterOfRecords;

    private final EntityDeletionOrUpdateAdapter<Records> __updateAdapterOfRecords;

    private final SharedSQLiteStatement __preparedStmtOfDelete;

    private final SharedSQLiteStatement __preparedStmtOfDeleteSession;

    public RecordsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR REPLACE means a Records whose non-zero id already exists replaces that whole
        // row instead of failing; inserting id 5 twice leaves one row holding the second values.
        this.__insertionAdapterOfRecords = new EntityInsertionAdapter<Records>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an unset id of 0 into NULL, so SQLite assigns the next row id.
                return "INSERT OR REPLACE INTO `Records` (`id`,`userId`,`sessionId`,`score`,`distance`,`xpoint`,`ypoint`,`createDate`,`updatedAt`,`timeStamp`,`hour`,`year`,`month`,`week`,`weekDay`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Records value) {
                __bindRecords(stmt, value);
            }
        };
        // Deletes by primary key only; every other field of the passed Records is ignored, so a
        // Records carrying just the right id is enough.
        this.__deletionAdapterOfRecords = new EntityDeletionOrUpdateAdapter<Records>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Records` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Records value) {
                stmt.bindLong(1, value.getId());
            }
        };
        // UPDATE OR ABORT matches on id; a Records whose id has no row changes nothing and raises
        // no error. Its SET also rewrites id with the same value.
        this.__updateAdapterOfRecords = new EntityDeletionOrUpdateAdapter<Records>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `Records` SET `id` = ?,`userId` = ?,`sessionId` = ?,`score` = ?,`distance` = ?,`xpoint` = ?,`ypoint` = ?,`createDate` = ?,`updatedAt` = ?,`timeStamp` = ?,`hour` = ?,`year` = ?,`month` = ?,`week` = ?,`weekDay` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Records value) {
                __bindRecords(stmt, value);
                // Placeholder 16 is the WHERE id; placeholders 1 to 15 are shared with the insert
                // through __bindRecords, so the column lists of the two SQL strings must stay in
                // the same order.
                stmt.bindLong(16, value.getId());
            }
        };
        // A shared statement is compiled once and handed out by acquire; each caller must release
        // it after use so the next call can reuse it.
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Records WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteSession = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Records WHERE sessionId = ?";
                return _query;
            }
        };
    }

    /**
     * Binds placeholders 1 to 15 in the column order of the insert and update statements.
     */
    private static void __bindRecords(SupportSQLiteStatement stmt, Records value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUserId());
        stmt.bindLong(3, value.getSessionId());
        stmt.bindLong(4, value.getScore());
        stmt.bindLong(5, value.getDistance());
        stmt.bindDouble(6, value.getXpoint());
        stmt.bindDouble(7, value.getYpoint());
        stmt.bindLong(8, value.getCreateDate());
        stmt.bindLong(9, value.getUpdatedAt());
        stmt.bindLong(10, value.getTimeStamp());
        stmt.bindLong(11, value.getHour());
        stmt.bindLong(12, value.getYear());
        stmt.bindLong(13, value.getMonth());
        stmt.bindLong(14, value.getWeek());
        stmt.bindLong(15, value.getWeekDay());
    }

    @Override
    public void insert(final Records records) {
        // Room's check that this blocking call is not made from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfRecords.insert(records);
            // The transaction is marked successful only after the adapter returns; if the adapter
            // throws, endTransaction in finally rolls the insert back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final Records records) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of rows changed, and that number is not passed on, so
            // callers see no difference between updating a missing id and a real one.
            __updateAdapterOfRecords.handle(records);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final Records records) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfRecords.handle(records);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final long id) {
        __db.assertNotSuspendingTransaction();
        // The id is bound before the transaction begins. The statement is released in finally
        // after endTransaction, so it goes back for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public void deleteSession(final long sessionId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSession.acquire();
        int _argIndex = 1;
        // Removes every row of this session in one statement; a session with no rows leaves the
        // table unchanged.
        _stmt.bindLong(_argIndex, sessionId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteSession.release(_stmt);
        }
    }

    @Override
    public List<Records> getAll() {
        final String _sql = "SELECT * FROM Records";
        // Acquired with zero arguments because the SQL has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __queryRecords(_statement);
    }

    @Override
    public int getParticularScoreCountFor(final long userId, final long sessionId, final int score,
            final int start, final int end) {
        // Strict bounds on both sides: with start 100 and end 200, a row at updatedAt 150 counts,
        // while rows at 100 or 200 do not.
        final String _sql = "SELECT COUNT(*) FROM Records WHERE userId =? AND sessionId =? AND score =?  AND updatedAt > ? and updatedAt < ?";
        // The count passed to acquire is the number of placeholders and must match the five binds
        // below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        _statement.bindLong(1, userId);
        _statement.bindLong(2, sessionId);
        _statement.bindLong(3, score);
        // start and end are int and widen to long when bound, so the range can only span int
        // values.
        _statement.bindLong(4, start);
        _statement.bindLong(5, end);
        // COUNT(*) always yields a number, so an unmatched filter gives a real 0 here rather than
        // a NULL turned into 0.
        return (int) __queryLong(_statement);
    }

    @Override
    public int getTotalRecordsFor(final long userId, final long sessionId, final int start, final int end) {
        final String _sql = "SELECT COUNT(*) FROM Records WHERE userId =? AND sessionId =? AND updatedAt > ? and updatedAt < ?";
        return (int) __queryLong(__userSessionRange(_sql, userId, sessionId, start, end));
    }

    @Override
    public int getAllSessionsFor(final long userId, final long sessionId, final int start, final int end) {
        // sessionId = ? fixes the session, so this distinct count is 1 when any row of it falls in
        // the range and 0 otherwise.
        final String _sql = "SELECT COUNT(DISTINCT sessionId) FROM Records WHERE userId =? AND sessionId =? AND updatedAt > ? and updatedAt < ?";
        return (int) __queryLong(__userSessionRange(_sql, userId, sessionId, start, end));
    }

    @Override
    public int getAllSessions(final int start, final int end) {
        // Counts the sessions of all users that have a row in the range; a session with many rows
        // in the range counts once.
        final String _sql = "SELECT COUNT(DISTINCT sessionId) FROM Records WHERE updatedAt > ? and updatedAt < ?";
        return (int) __queryLong(__range(_sql, start, end));
    }

    @Override
    public int getAllCount(final int start, final int end) {
        final String _sql = "SELECT COUNT(*) FROM Records WHERE updatedAt > ? and updatedAt < ?";
        return (int) __queryLong(__range(_sql, start, end));
    }

    @Override
    public List<Records> getXYCoordinates(final long sessionId) {
        // No time filter: every row of the session is returned, in whatever order SQLite yields
        // them.
        final String _sql = "SELECT * FROM Records WHERE sessionId =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, sessionId);
        return __queryRecords(_statement);
    }

    @Override
    public int getTotalScoreFor(final long userId, final long sessionId, final int start, final int end) {
        // A total beyond Integer.MAX_VALUE wraps when the long is narrowed to int.
        final String _sql = "SELECT SUM(score) FROM Records WHERE userId =? AND sessionId =? AND updatedAt > ? and updatedAt < ?";
        return (int) __queryLong(__userSessionRange(_sql, userId, sessionId, start, end));
    }

    @Override
    public int getTotalScoreForWhole(final int start, final int end) {
        final String _sql = "SELECT SUM(score) FROM Records WHERE updatedAt > ? and updatedAt < ?";
        return (int) __queryLong(__range(_sql, start, end));
    }

    /**
     * AVG is a real number; like Room's int mapping, the value is truncated, so 7.8 reads as 7.
     */
    @Override
    public int getAverageRangeFor(final long userId, final long sessionId, final int start, final int end) {
        final String _sql = "SELECT AVG(score) FROM Records WHERE userId =? AND sessionId =? AND updatedAt > ? and updatedAt < ?";
        return (int) __queryLong(__userSessionRange(_sql, userId, sessionId, start, end));
    }

    @Override
    public int getAverageRangeForWhole(final int start, final int end) {
        final String _sql = "SELECT AVG(score) FROM Records WHERE updatedAt > ? and updatedAt < ?";
        return (int) __queryLong(__range(_sql, start, end));
    }

    @Override
    public List<Long> getAllSessionsListFrom(final long userId, final long sessionId, final int start,
            final int end) {
        // sessionId <= ? keeps the given session and every lower-numbered one of this user; with
        // no ORDER BY, the list order is whatever SQLite returns.
        final String _sql = "SELECT DISTINCT sessionId from Records WHERE userId =? AND sessionId <=? and updatedAt > ? and updatedAt < ?";
        return __queryLongList(__userSessionRange(_sql, userId, sessionId, start, end));
    }

    @Override
    public List<Long> getAllSessionsListFromBeggining(final int start, final int end) {
        final String _sql = "SELECT DISTINCT sessionId from Records WHERE updatedAt > ? and updatedAt < ?";
        // Covers all users; each session appears once however many rows it has in the range.
        return __queryLongList(__range(_sql, start, end));
    }

    @Override
    public int getAllShotCountFor(final long userId, final long sessionId, final int start, final int end) {
        // Unlike getTotalRecordsFor, sessionId <= ? counts shots from all of the user's sessions
        // up to and including the given one.
        final String _sql = "SELECT COUNT(*) FROM Records WHERE userId =? AND sessionId <=? AND updatedAt > ? and updatedAt < ?";
        return (int) __queryLong(__userSessionRange(_sql, userId, sessionId, start, end));
    }

    @Override
    public int getCountOfScoreFrom(final long userId, final long sessionId, final int millis, final int start) {
        // Upper bound inclusive, lower exclusive: with start 100 and millis 200, a row at 200
        // counts and one at 100 does not. Only rows scoring exactly 10 are counted.
        final String _sql = "SELECT COUNT(*) FROM Records WHERE userId =? AND sessionId <= ? AND score = 10 AND updatedAt <= ? and updatedAt > ?";
        // millis goes to placeholder 3 and start to 4, matching the order of updatedAt <= ? and
        // updatedAt > ? in the SQL.
        return (int) __queryLong(__userSessionRange(_sql, userId, sessionId, millis, start));
    }

    @Override
    public int getSumOfScoreFrom(final long userId, final long sessionId, final int millis, final int start) {
        // Because only score = 10 rows match, the sum is ten times the matching count; three rows
        // give 30.
        final String _sql = "SELECT SUM(score) FROM Records WHERE userId =? AND sessionId <= ? AND score = 10 AND updatedAt <= ? and updatedAt > ?";
        return (int) __queryLong(__userSessionRange(_sql, userId, sessionId, millis, start));
    }

    @Override
    public int getCountOfScoreForParticularHour(final long userId, final long sessionId, final int millis,
            final int start, final int hour, final int end) {
        // Here sessionId = ? selects a single session, and the fifth placeholder compares
        // timeStamp with the hour argument.
        final String _sql = "SELECT COUNT(*) FROM Records WHERE userId =? AND sessionId = ? AND score = 10 AND updatedAt <= ? and updatedAt > ? and timeStamp <= ?";
        return (int) __queryLong(__particularHour(_sql, userId, sessionId, millis, start, hour));
    }

    @Override
    public List<Records> getListOfScoreForParticularHour(final long userId, final long sessionId,
            final int millis, final int start, final int hour, final int end) {
        final String _sql = "SELECT * FROM Records WHERE userId =? AND sessionId = ? AND score = 10 AND updatedAt <= ? and updatedAt > ? and timeStamp <= ?";
        return __queryRecords(__particularHour(_sql, userId, sessionId, millis, start, hour));
    }

    @Override
    public int getSumOfScoreForParticularHour(final long userId, final long sessionId, final int millis,
            final int start, final int hour, final int end) {
        final String _sql = "SELECT SUM(score) FROM Records WHERE userId =? AND sessionId = ? AND score = 10 AND updatedAt <= ? and updatedAt > ? and timeStamp <= ?";
        return (int) __queryLong(__particularHour(_sql, userId, sessionId, millis, start, hour));
    }

    /**
     * Only the first column, the count, is returned; the sum beside it is not read.
     */
    @Override
    public int getRecordsAndSumForParticularScore(final int score, final int millis, final int start) {
        final String _sql = "SELECT COUNT(*), SUM(score) FROM Records WHERE score = ? AND updatedAt <= ? and updatedAt > ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        _statement.bindLong(1, score);
        // millis binds the inclusive upper bound and start the exclusive lower one.
        _statement.bindLong(2, millis);
        _statement.bindLong(3, start);
        return (int) __queryLong(_statement);
    }

    @Override
    public long getInitialDateOfDatabase() {
        // MIN over an empty table yields one row holding NULL, which reads as 0; limit 1 changes
        // nothing, since the aggregate already returns a single row.
        final String _sql = "SELECT MIN (updatedAt) from Records limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __queryLong(_statement);
    }

    /**
     * Binds by position, not by name: callers must pass values in the order their placeholders
     * appear in the SQL.
     */
    private static RoomSQLiteQuery __range(final String _sql, final int first, final int second) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindLong(1, first);
        _statement.bindLong(2, second);
        return _statement;
    }

    /**
     * Fits SQL that names userId, then sessionId, then two further values; first and second fill
     * placeholders 3 and 4 in that order.
     */
    private static RoomSQLiteQuery __userSessionRange(final String _sql, final long userId,
            final long sessionId, final int first, final int second) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        _statement.bindLong(1, userId);
        _statement.bindLong(2, sessionId);
        _statement.bindLong(3, first);
        _statement.bindLong(4, second);
        return _statement;
    }

    /**
     * Five placeholders in SQL order: userId, sessionId, millis, start, then hour.
     */
    private static RoomSQLiteQuery __particularHour(final String _sql, final long userId,
            final long sessionId, final int millis, final int start, final int hour) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        _statement.bindLong(1, userId);
        _statement.bindLong(2, sessionId);
        _statement.bindLong(3, millis);
        _statement.bindLong(4, start);
        _statement.bindLong(5, hour);
        return _statement;
    }

    /**
     * Reads column 0 of the first row. No row, or a NULL there, gives 0.
     */
    private long __queryLong(final RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        // false skips copying the cursor, and null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final long _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            // Releasing returns the query to Room's pool, so it must not be touched afterwards.
            _statement.release();
        }
    }

    private List<Long> __queryLongList(final RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // getCount sizes the list up front, which makes the cursor count every row before the
            // loop starts.
            final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Long _item;
                // A NULL value becomes a null element rather than 0, unlike in __queryLong.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getLong(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    private List<Records> __queryRecords(final RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are looked up by name once, before the loop; a missing column throws
            // IllegalArgumentException, so any query passed here must select all fifteen columns.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfXpoint = CursorUtil.getColumnIndexOrThrow(_cursor, "xpoint");
            final int _cursorIndexOfYpoint = CursorUtil.getColumnIndexOrThrow(_cursor, "ypoint");
            final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
            final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
            final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
            final int _cursorIndexOfWeekDay = CursorUtil.getColumnIndexOrThrow(_cursor, "weekDay");
            final List<Records> _result = new ArrayList<Records>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Each row gets a fresh Records filled through its setters, so no two list
                // elements share an object.
                final Records _item = new Records();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
                _item.setSessionId(_cursor.getLong(_cursorIndexOfSessionId));
                _item.setScore(_cursor.getInt(_cursorIndexOfScore));
                _item.setDistance(_cursor.getInt(_cursorIndexOfDistance));
                _item.setXpoint(_cursor.getFloat(_cursorIndexOfXpoint));
                _item.setYpoint(_cursor.getFloat(_cursorIndexOfYpoint));
                _item.setCreateDate(_cursor.getLong(_cursorIndexOfCreateDate));
                _item.setUpdatedAt(_cursor.getLong(_cursorIndexOfUpdatedAt));
                _item.setTimeStamp(_cursor.getLong(_cursorIndexOfTimeStamp));
                _item.setHour(_cursor.getInt(_cursorIndexOfHour));
                _item.setYear(_cursor.getInt(_cursorIndexOfYear));
                _item.setMonth(_cursor.getInt(_cursorIndexOfMonth));
                _item.setWeek(_cursor.getInt(_cursorIndexOfWeek));
                _item.setWeekDay(_cursor.getInt(_cursorIndexOfWeekDay));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
