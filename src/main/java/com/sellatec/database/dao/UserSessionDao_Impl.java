/*
 * Persists UserSession objects in the UserSession table through one RoomDatabase. The constructor
 * prepares an insert adapter, a delete-by-id adapter and a shared delete-by-createdAt statement
 * once, and the methods reuse them. Each write runs in its own transaction. getAll reads every row
 * back, keeping SQL NULL as Java null for each boxed field and turning 0/1 integers back into
 * Booleans.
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

import com.sellatec.database.firebase.model.UserSession;

import java.util.ArrayList;
import java.util.List;

public final class UserSessionDao_Impl implements UserSessionDao {
    private final RoomDatabase __db;

    /**
     * Binds all fourteen UserSession columns in the order of its INSERT statement.
     */
    private final EntityInsertionAdapter<UserSession> __insertionAdapterOfUserSession;

    /**
     * Deletes by primary key id only; the other fields of the passed object are ignored.
     */
    private final EntityDeletionOrUpdateAdapter<UserSession> __deletionAdapterOfUserSession;

    /**
     * Deletes by createdAt instead of id, through a statement compiled once and reused.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    public UserSessionDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserSession = new EntityInsertionAdapter<UserSession>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE overwrites an existing row with the same id; placeholder positions 1
                // to 14 must match the bind calls below.
                return "INSERT OR REPLACE INTO `UserSession` (`id`,`userID`,`createdAt`,`noOfSession`,`sessionType`,`breakBetweenSession`,`noOfShots`,`timeElapsed`,`distance`,`deleteSession`,`shootingEnvironment`,`multiSession`,`name`,`lastRun`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserSession value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getUserID() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUserID());
                }
                // Numeric fields are boxed (Long, Integer, Double), so each one is checked for
                // null before binding a value.
                if (value.getCreatedAt() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getCreatedAt());
                }
                if (value.getNoOfSession() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getNoOfSession());
                }
                if (value.getSessionType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getSessionType());
                }
                if (value.getBreakBetweenSession() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindDouble(6, value.getBreakBetweenSession());
                }
                if (value.getNoOfShots() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getNoOfShots());
                }
                if (value.getTimeElapsed() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getTimeElapsed());
                }
                if (value.getDistance() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getDistance());
                }
                // SQLite has no boolean type, so deleteSession is stored as 1 for true, 0 for
                // false, or NULL when unset.
                final Integer _tmp;
                if (value.getDeleteSession() == null) {
                    _tmp = null;
                } else {
                    _tmp = value.getDeleteSession() ? 1 : 0;
                }
                if (_tmp == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, _tmp);
                }
                if (value.getShootingEnvironment() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getShootingEnvironment());
                }
                // multiSession uses the same 1/0/NULL encoding as deleteSession.
                final Integer _tmp_1;
                if (value.getMultiSession() == null) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = value.getMultiSession() ? 1 : 0;
                }
                if (_tmp_1 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, _tmp_1);
                }
                if (value.getName() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getName());
                }
                if (value.getLastRun() == null) {
                    stmt.bindNull(14);
                } else {
                    // lastRun is bound as a long at the last position, 14.
                    stmt.bindLong(14, value.getLastRun());
                }
            }
        };
        this.__deletionAdapterOfUserSession = new EntityDeletionOrUpdateAdapter<UserSession>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `UserSession` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserSession value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Every session sharing the given createdAt value is removed, so two sessions
                // created at the same millisecond would both go.
                final String _query = "DELETE FROM UserSession WHERE createdAt = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final UserSession userSession) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfUserSession.insert(userSession);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final UserSession userSession) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds the entity's id into the delete statement and executes it; a null id
            // matches no row.
            __deletionAdapterOfUserSession.handle(userSession);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final long value) {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally, so it is
        // always returned to the shared pool.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, value);
        __db.beginTransaction();
        try {
            // The change is committed only when setTransactionSuccessful has been reached;
            // otherwise endTransaction rolls it back.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public List<UserSession> getAll() {
        final String _sql = "SELECT * FROM UserSession";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are resolved by column name once, before the loop, and throw if a column is
            // absent.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "userID");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfNoOfSession = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfSession");
            final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
            final int _cursorIndexOfBreakBetweenSession = CursorUtil.getColumnIndexOrThrow(_cursor, "breakBetweenSession");
            final int _cursorIndexOfNoOfShots = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfShots");
            final int _cursorIndexOfTimeElapsed = CursorUtil.getColumnIndexOrThrow(_cursor, "timeElapsed");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfDeleteSession = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteSession");
            final int _cursorIndexOfShootingEnvironment = CursorUtil.getColumnIndexOrThrow(_cursor, "shootingEnvironment");
            final int _cursorIndexOfMultiSession = CursorUtil.getColumnIndexOrThrow(_cursor, "multiSession");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfLastRun = CursorUtil.getColumnIndexOrThrow(_cursor, "lastRun");
            // Sizing the list to the cursor's row count avoids growing it during the loop; an
            // empty table gives an empty list, not null.
            final List<UserSession> _result = new ArrayList<UserSession>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row, including
            // the first.
            while(_cursor.moveToNext()) {
                final UserSession _item;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpUserID;
                _tmpUserID = _cursor.getString(_cursorIndexOfUserID);
                final Long _tmpCreatedAt;
                // isNull is checked first because getLong would return a number for NULL, which
                // would lose the difference between unset and 0.
                if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                    _tmpCreatedAt = null;
                } else {
                    _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                }
                final Integer _tmpNoOfSession;
                if (_cursor.isNull(_cursorIndexOfNoOfSession)) {
                    _tmpNoOfSession = null;
                } else {
                    _tmpNoOfSession = _cursor.getInt(_cursorIndexOfNoOfSession);
                }
                final Integer _tmpSessionType;
                if (_cursor.isNull(_cursorIndexOfSessionType)) {
                    _tmpSessionType = null;
                } else {
                    _tmpSessionType = _cursor.getInt(_cursorIndexOfSessionType);
                }
                final Double _tmpBreakBetweenSession;
                if (_cursor.isNull(_cursorIndexOfBreakBetweenSession)) {
                    _tmpBreakBetweenSession = null;
                } else {
                    _tmpBreakBetweenSession = _cursor.getDouble(_cursorIndexOfBreakBetweenSession);
                }
                final Integer _tmpNoOfShots;
                if (_cursor.isNull(_cursorIndexOfNoOfShots)) {
                    _tmpNoOfShots = null;
                } else {
                    _tmpNoOfShots = _cursor.getInt(_cursorIndexOfNoOfShots);
                }
                final String _tmpTimeElapsed;
                // String columns need no null check; a NULL column is read as a null String.
                _tmpTimeElapsed = _cursor.getString(_cursorIndexOfTimeElapsed);
                final String _tmpDistance;
                _tmpDistance = _cursor.getString(_cursorIndexOfDistance);
                final Boolean _tmpDeleteSession;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfDeleteSession)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfDeleteSession);
                }
                if(_tmp == null) {
                    _tmpDeleteSession = null;
                } else {
                    // Any nonzero stored value reads as true, e.g. 1 or 2 give true and only 0
                    // gives false.
                    _tmpDeleteSession = _tmp != 0;
                }
                final String _tmpShootingEnvironment;
                _tmpShootingEnvironment = _cursor.getString(_cursorIndexOfShootingEnvironment);
                final Boolean _tmpMultiSession;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfMultiSession)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfMultiSession);
                }
                if(_tmp_1 == null) {
                    _tmpMultiSession = null;
                } else {
                    _tmpMultiSession = _tmp_1 != 0;
                }
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final Long _tmpLastRun;
                if (_cursor.isNull(_cursorIndexOfLastRun)) {
                    _tmpLastRun = null;
                } else {
                    _tmpLastRun = _cursor.getLong(_cursorIndexOfLastRun);
                }
                // The constructor arguments follow the same field order as the INSERT column list.
                _item = new UserSession(_tmpId,_tmpUserID,_tmpCreatedAt,_tmpNoOfSession,_tmpSessionType,_tmpBreakBetweenSession,_tmpNoOfShots,_tmpTimeElapsed,_tmpDistance,_tmpDeleteSession,_tmpShootingEnvironment,_tmpMultiSession,_tmpName,_tmpLastRun);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Cursor and query are released in finally even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
