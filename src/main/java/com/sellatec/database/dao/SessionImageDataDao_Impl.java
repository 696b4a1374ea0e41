/*
 * Stores and reads SessionImageData rows through one RoomDatabase. The constructor builds an
 * insertion adapter and a shared delete statement once, and each call reuses them. Writes run
 * inside a transaction that commits only if the statement finishes. Reads map at most the first
 * cursor row into a SessionImageData, or return null when there is none.
 */
package com.sellatec.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sellatec.database.entity.SessionImageData;

public final class SessionImageDataDao_Impl implements SessionImageDataDao {
    /**
     * Every adapter, statement and query in this class runs against this one database.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<SessionImageData> __insertionAdapterOfSessionImageData;

    /**
     * A shared statement is compiled once and handed out by acquire; each acquire must be paired
     * with release so the next caller can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    public SessionImageDataDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSessionImageData = new EntityInsertionAdapter<SessionImageData>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE overwrites any existing row with the same primary key; the column
                // order fixes the bind indexes 1 to 5 used below.
                return "INSERT OR REPLACE INTO `SessionImageData` (`id`,`userId`,`userSessionID`,`imageURL`,`timeStamp`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SessionImageData value) {
                // Each nullable String goes through bindNull rather than bindString, so a missing
                // value is stored as SQL NULL.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUserId());
                }
                if (value.getUserSessionID() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUserSessionID());
                }
                if (value.getImageURL() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getImageURL());
                }
                // timeStamp is a primitive long, so it needs no null branch.
                stmt.bindLong(5, value.getTimeStamp());
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM SessionImageData WHERE id = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final SessionImageData sessionImageData) {
        // Refuses to run this blocking call inside a coroutine-held suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfSessionImageData.insert(sessionImageData);
            // Marking success before endTransaction commits; if insert throws, endTransaction runs
            // without it and the insert is rolled back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final String id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        // A null id binds NULL, and "id = NULL" matches no row in SQL, so nothing is deleted.
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released in finally so the shared statement is returned even when the delete throws.
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public SessionImageData getAll() {
        final String _sql = "SELECT * FROM SessionImageData";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name and throw if a column is absent, which keeps
            // the mapping independent of column order.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfUserSessionID = CursorUtil.getColumnIndexOrThrow(_cursor, "userSessionID");
            final int _cursorIndexOfImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "imageURL");
            final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
            final SessionImageData _result;
            // Only the first row is read; any further rows are ignored, and an empty table yields
            // null.
            if(_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                final String _tmpUserSessionID;
                _tmpUserSessionID = _cursor.getString(_cursorIndexOfUserSessionID);
                final String _tmpImageURL;
                _tmpImageURL = _cursor.getString(_cursorIndexOfImageURL);
                final long _tmpTimeStamp;
                _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                _result = new SessionImageData(_tmpId,_tmpUserId,_tmpUserSessionID,_tmpImageURL,_tmpTimeStamp);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query happen in finally on every path,
            // including exceptions.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public SessionImageData getLatestOne() {
        // SQLite column names are case-insensitive, so timestamp here refers to the timeStamp
        // column; DESC with LIMIT 1 picks the newest row.
        final String _sql = "SELECT * FROM SessionImageData ORDER BY timestamp DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfUserSessionID = CursorUtil.getColumnIndexOrThrow(_cursor, "userSessionID");
            final int _cursorIndexOfImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "imageURL");
            final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
            final SessionImageData _result;
            // The row is mapped the same way as in getAll, but this first row is the one with the
            // largest timeStamp.
            if(_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                final String _tmpUserSessionID;
                _tmpUserSessionID = _cursor.getString(_cursorIndexOfUserSessionID);
                final String _tmpImageURL;
                _tmpImageURL = _cursor.getString(_cursorIndexOfImageURL);
                final long _tmpTimeStamp;
                _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                _result = new SessionImageData(_tmpId,_tmpUserId,_tmpUserSessionID,_tmpImageURL,_tmpTimeStamp);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
