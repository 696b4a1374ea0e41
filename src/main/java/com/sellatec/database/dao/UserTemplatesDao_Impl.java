/*
 * Persists UserTemplates, whose folder list is held in one text column. TemplateConverter turns
 * the list into a string on every write and back into a list on read. Insert, delete and update
 * each run in their own transaction on one RoomDatabase. getAll returns only the first stored row,
 * or null when the table is empty.
 */
package com.sellatec.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sellatec.database.converter.TemplateConverter;
import com.sellatec.database.firebase.model.TemplateFolder;
import com.sellatec.database.firebase.model.UserTemplates;

import java.util.ArrayList;

public final class UserTemplatesDao_Impl implements UserTemplatesDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<UserTemplates> __insertionAdapterOfUserTemplates;

    private final EntityDeletionOrUpdateAdapter<UserTemplates> __deletionAdapterOfUserTemplates;

    private final EntityDeletionOrUpdateAdapter<UserTemplates> __updateAdapterOfUserTemplates;

    /**
     * One converter instance is shared by the insert and update adapters and by getAll, so every
     * path serializes folders in the same format.
     */
    private final TemplateConverter __templateConverter = new TemplateConverter();

    public UserTemplatesDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserTemplates = new EntityInsertionAdapter<UserTemplates>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE overwrites any existing row with the same id.
                return "INSERT OR REPLACE INTO `UserTemplates` (`id`,`folders`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserTemplates value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                // The folder list is flattened into a single string; a null result is stored as
                // SQL NULL.
                final String _tmp =__templateConverter.fromTemplateFolderList(value.getFolders());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
            }
        };
        this.__deletionAdapterOfUserTemplates = new EntityDeletionOrUpdateAdapter<UserTemplates>(__db) {
            @Override
            public String createQuery() {
                // Only the id is used to find the row to delete.
                return "DELETE FROM `UserTemplates` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserTemplates value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };

        this.__updateAdapterOfUserTemplates = new EntityDeletionOrUpdateAdapter<UserTemplates>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT aborts the statement on a constraint conflict; when no row has
                // the given id, nothing changes.
                return "UPDATE OR ABORT `UserTemplates` SET `id` = ?,`folders` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserTemplates value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                final String _tmp = __templateConverter.fromTemplateFolderList(value.getFolders());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                // The id is bound twice: position 1 sets it and position 3 selects the row by it,
                // so an update keeps the row's key unchanged.
                if (value.getId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getId());
                }
            }
        };
    }

    @Override
    public void insert(final UserTemplates templates) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfUserTemplates.insert(templates);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final UserTemplates templates) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds the id and runs the delete statement inside this transaction.
            __deletionAdapterOfUserTemplates.handle(templates);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(UserTemplates template) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The update is committed only if handle returns normally; otherwise endTransaction
            // rolls it back.
            __updateAdapterOfUserTemplates.handle(template);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public UserTemplates getAll() {
        final String _sql = "SELECT * FROM UserTemplates";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFolders = CursorUtil.getColumnIndexOrThrow(_cursor, "folders");
            final UserTemplates _result;
            // Only the first row is read; an empty table returns null rather than an empty object.
            if(_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final ArrayList<TemplateFolder> _tmpFolders;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfFolders);
                // The stored string goes back through the same converter that wrote it, turning it
                // back into the folder list.
                _tmpFolders = this.__templateConverter.toTemplateFolderList(_tmp);
                _result = new UserTemplates(_tmpId,_tmpFolders);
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
