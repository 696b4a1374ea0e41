/*
 * Stores, changes, removes and loads UserSessionDetail records in a SQLite table through Room,
 * mapping each of the thirteen fields to a column of the same name. The constructor builds three
 * statement adapters (insert-or-replace, delete by id, update by id) and one shared delete
 * statement; the write methods then run them, each inside its own transaction. The read methods
 * bind a createdAt range and optional distance filters into a pooled query, walk the cursor and
 * rebuild each entity through its thirteen-argument constructor. The shotPercentage field passes
 * through one ShotPercentageTypeConverter in both directions. Every method checks that it is not
 * being called inside a suspending transaction before it touches the database.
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

import com.sellatec.database.converter.ShotPercentageTypeConverter;
import com.sellatec.database.firebase.model.ShotPercentage;
import com.sellatec.database.firebase.model.UserSessionDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements UserSessionDetailDao against one RoomDatabase. The instance holds no row data, only
 * the database handle, the converter and the statement helpers built in the constructor, so one
 * instance can serve any number of calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserSessionDetailDao_Impl implements UserSessionDetailDao {
  // This one converter instance serialises shotPercentage on every write and parses it on every
  // read. Its toJson and toShotPercentage must round-trip, or stored rows will come back changed.
  private final ShotPercentageTypeConverter shotPercentageTypeConverter = new ShotPercentageTypeConverter();

  // Handle used for every transaction and query here; the three adapters and the shared statement
  // are built against this same database in the constructor.
  private final RoomDatabase __db;

  // Supplies the SQL and the bind logic that insert uses for one entity.
  private final EntityInsertionAdapter<UserSessionDetail> __insertionAdapterOfUserSessionDetail;

  // Removes the row whose id equals the passed entity's id.
  private final EntityDeletionOrUpdateAdapter<UserSessionDetail> __deletionAdapterOfUserSessionDetail;

  // Rewrites all thirteen columns of the row whose id equals the passed entity's id.
  private final EntityDeletionOrUpdateAdapter<UserSessionDetail> __updateAdapterOfUserSessionDetail;

  // Reusable DELETE-by-id statement for delete(String); every acquire must be matched by a
  // release.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Only defines statements; no SQL is run while the object is being constructed.
  public UserSessionDetailDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserSessionDetail = new EntityInsertionAdapter<UserSessionDetail>(__db) {
      @Override
      public String createQuery() {
        // Columns and placeholders are positional: placeholder n receives whatever bind writes at
        // index n, so the column list here and the bind calls below must keep the same order. On a
        // uniqueness or primary-key conflict, SQLite's OR REPLACE deletes the conflicting row and
        // inserts this one instead of failing.
        return "INSERT OR REPLACE INTO `UserSessionDetail` (`id`,`userSessionID`,`timeElapsed`,`imageURL`,`averageRating`,`score`,`createdAt`,`userId`,`noOfShots`,`sessionType`,`distance`,`distanceType`,`shotPercentage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserSessionDetail value) {
        // Indexes are 1-based. Each nullable reference field is checked first because bindString
        // rejects null, so NULL has to be written through bindNull.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getUserSessionID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserSessionID());
        }
        if (value.getTimeElapsed() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTimeElapsed());
        }
        if (value.getImageURL() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageURL());
        }
        if (value.getAverageRating() == null) {
          stmt.bindNull(5);
        } else {
          // The Double is unboxed only after the null check, so a null averageRating is stored as
          // NULL and cannot throw here.
          stmt.bindDouble(5, value.getAverageRating());
        }
        if (value.getScore() == null) {
          stmt.bindNull(6);
        } else {
          // Integer and Long values are widened to long for bindLong; SQLite stores them as
          // integers.
          stmt.bindLong(6, value.getScore());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getCreatedAt());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserId());
        }
        if (value.getNoOfShots() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getNoOfShots());
        }
        if (value.getSessionType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getSessionType());
        }
        // distance and distanceType have no null check and go straight to bindLong, so these two
        // columns always receive a number from this adapter.
        stmt.bindLong(11, value.getDistance());
        stmt.bindLong(12, value.getDistanceType());
        // shotPercentage is stored as one text column. A null from the converter is written as
        // NULL, and on read that NULL is handed back to toShotPercentage.
        final String _tmp = shotPercentageTypeConverter.toJson(value.getShotPercentage());
        if (_tmp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp);
        }
      }
    };
    this.__deletionAdapterOfUserSessionDetail = new EntityDeletionOrUpdateAdapter<UserSessionDetail>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row. The other fields of the passed object are ignored, so an
        // object with the right id but stale data still removes the row.
        return "DELETE FROM `UserSessionDetail` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserSessionDetail value) {
        // A null id binds NULL, and id = NULL is never true in SQL, so such an object deletes
        // nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfUserSessionDetail = new EntityDeletionOrUpdateAdapter<UserSessionDetail>(__db) {
      @Override
      public String createQuery() {
        // Fourteen placeholders: the first thirteen set columns in the insert order and the last
        // selects the row. OR ABORT makes a constraint violation fail this statement with an error
        // instead of replacing other rows. If no row has that id, nothing changes and no error is
        // raised.
        return "UPDATE OR ABORT `UserSessionDetail` SET `id` = ?,`userSessionID` = ?,`timeElapsed` = ?,`imageURL` = ?,`averageRating` = ?,`score` = ?,`createdAt` = ?,`userId` = ?,`noOfShots` = ?,`sessionType` = ?,`distance` = ?,`distanceType` = ?,`shotPercentage` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserSessionDetail value) {
        // Indexes 1 to 13 mirror the insertion adapter's bind exactly; a change to a column must
        // be made in both places.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getUserSessionID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserSessionID());
        }
        if (value.getTimeElapsed() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTimeElapsed());
        }
        if (value.getImageURL() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageURL());
        }
        if (value.getAverageRating() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getAverageRating());
        }
        if (value.getScore() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getScore());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getCreatedAt());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserId());
        }
        if (value.getNoOfShots() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getNoOfShots());
        }
        if (value.getSessionType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getSessionType());
        }
        // As in the insert adapter, these two are bound without a null check.
        stmt.bindLong(11, value.getDistance());
        stmt.bindLong(12, value.getDistanceType());
        final String _tmp = shotPercentageTypeConverter.toJson(value.getShotPercentage());
        if (_tmp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp);
        }
        // Index 14 is the WHERE key and reads the same getId as index 1, so the id column is set
        // to the value it already has; this update can never move a row to a different id.
        if (value.getId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getId());
        }
      }
    };
    // One shared statement is reused across calls instead of being compiled each time
    // delete(String) runs.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches the id column. The string passed to delete(String) is compared with id, not with
        // the userSessionID column.
        final String _query = "DELETE FROM UserSessionDetail WHERE id = ?";
        return _query;
      }
    };
  }

  // Writes one entity in its own transaction; with OR REPLACE, inserting an entity whose key
  // already exists replaces that row.
  @Override
  public void insert(final UserSessionDetail userSessionDetail) {
    // Room's check that this blocking call is not made while a suspending transaction is in
    // progress; it throws instead of going on.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserSessionDetail.insert(userSessionDetail);
      // Success is marked only after the write returns. If insert throws, this line is skipped and
      // endTransaction rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      // In finally, so the transaction is closed whether the write succeeded or threw.
      __db.endTransaction();
    }
  }

  // Deletes by the entity's id, inside its own transaction.
  @Override
  public void delete(final UserSessionDetail userSessionDetail) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle reports how many rows were removed, and that count is discarded here, so deleting a
      // row that does not exist is not an error.
      __deletionAdapterOfUserSessionDetail.handle(userSessionDetail);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites the stored row that has the same id, inside its own transaction.
  @Override
  public void update(final UserSessionDetail userSessionDetail) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The changed-row count is discarded as well; updating an entity whose id is not stored
      // returns normally and inserts nothing.
      __updateAdapterOfUserSessionDetail.handle(userSessionDetail);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String userSessionId) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared statement. The matching release in finally hands it back so the next call
    // can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // A null argument binds NULL, which matches no row, so delete(null) removes nothing.
    if (userSessionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userSessionId);
    }
    // Binding happens before the transaction starts; only the execution itself is inside it.
    __db.beginTransaction();
    try {
      // The number of removed rows is discarded. Zero, one or several matching rows all return
      // normally.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and inside finally, so the statement is returned even if
      // execution throws.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<UserSessionDetail> getAll() {
    final String _sql = "SELECT * FROM UserSessionDetail";
    // Borrows a pooled query object for zero arguments; release in finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal. The cursor stays open until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop rather than per row.
      // getColumnIndexOrThrow throws if a column is missing from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserSessionID = CursorUtil.getColumnIndexOrThrow(_cursor, "userSessionID");
      final int _cursorIndexOfTimeElapsed = CursorUtil.getColumnIndexOrThrow(_cursor, "timeElapsed");
      final int _cursorIndexOfImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "imageURL");
      final int _cursorIndexOfAverageRating = CursorUtil.getColumnIndexOrThrow(_cursor, "averageRating");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfNoOfShots = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfShots");
      final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfDistanceType = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceType");
      final int _cursorIndexOfShotPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "shotPercentage");
      // getCount sizes the list up front, so adding every row needs no regrowth.
      final List<UserSessionDetail> _result = new ArrayList<UserSessionDetail>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserSessionDetail _item;
        final String _tmpId;
        // getString returns null for a NULL cell, so text columns need no separate isNull check.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpUserSessionID;
        _tmpUserSessionID = _cursor.getString(_cursorIndexOfUserSessionID);
        final String _tmpTimeElapsed;
        _tmpTimeElapsed = _cursor.getString(_cursorIndexOfTimeElapsed);
        final String _tmpImageURL;
        _tmpImageURL = _cursor.getString(_cursorIndexOfImageURL);
        final Double _tmpAverageRating;
        // Numeric cells are checked with isNull first because getDouble and getInt give 0 for
        // NULL; without the check a missing rating would come back as 0.0 instead of null.
        if (_cursor.isNull(_cursorIndexOfAverageRating)) {
          _tmpAverageRating = null;
        } else {
          _tmpAverageRating = _cursor.getDouble(_cursorIndexOfAverageRating);
        }
        final Integer _tmpScore;
        if (_cursor.isNull(_cursorIndexOfScore)) {
          _tmpScore = null;
        } else {
          _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        }
        final Long _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final Integer _tmpNoOfShots;
        if (_cursor.isNull(_cursorIndexOfNoOfShots)) {
          _tmpNoOfShots = null;
        } else {
          _tmpNoOfShots = _cursor.getInt(_cursorIndexOfNoOfShots);
        }
        final Integer _tmpSessionType;
        if (_cursor.isNull(_cursorIndexOfSessionType)) {
          _tmpSessionType = null;
        } else {
          _tmpSessionType = _cursor.getInt(_cursorIndexOfSessionType);
        }
        final int _tmpDistance;
        // distance and distanceType are read straight into int with no isNull check, so a NULL
        // cell in either column would come back as 0.
        _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
        final int _tmpDistanceType;
        _tmpDistanceType = _cursor.getInt(_cursorIndexOfDistanceType);
        final ShotPercentage _tmpShotPercentage;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfShotPercentage);
        _tmpShotPercentage = shotPercentageTypeConverter.toShotPercentage(_tmp);
        // Arguments follow the column order of the insert statement. The call is positional, so
        // swapping two fields of the same type, such as id and userSessionID, would still compile
        // but mix the values.
        _item = new UserSessionDetail(_tmpId,_tmpUserSessionID,_tmpTimeElapsed,_tmpImageURL,_tmpAverageRating,_tmpScore,_tmpCreatedAt,_tmpUserId,_tmpNoOfShots,_tmpSessionType,_tmpDistance,_tmpDistanceType,_tmpShotPercentage);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both run even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns rows whose createdAt lies in the closed range from startDate to endDate. For startDate =
  // 100 and endDate = 200, rows at 100, 150 and 200 match, and 99 and 201 do not.
  @Override
  public List<UserSessionDetail> getAllWithDate(Long startDate, Long endDate) {
    // BETWEEN is inclusive at both ends. If startDate is greater than endDate, no row matches. A
    // null bound makes the comparison NULL, so nothing matches, and rows whose createdAt is NULL are
    // never returned.
    final String _sql = "SELECT * FROM UserSessionDetail where createdAt BETWEEN ? AND ?";
    // Two arguments are reserved here, and the bound values stay in this pooled object until
    // release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (startDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, startDate);
    }
    // _argIndex is set explicitly for each placeholder, so its value must follow the order of the
    // question marks in _sql.
    _argIndex = 2;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, endDate);
    }
    __db.assertNotSuspendingTransaction();
    // Same cursor handling as getAll: no in-memory copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserSessionID = CursorUtil.getColumnIndexOrThrow(_cursor, "userSessionID");
      final int _cursorIndexOfTimeElapsed = CursorUtil.getColumnIndexOrThrow(_cursor, "timeElapsed");
      final int _cursorIndexOfImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "imageURL");
      final int _cursorIndexOfAverageRating = CursorUtil.getColumnIndexOrThrow(_cursor, "averageRating");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfNoOfShots = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfShots");
      final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfDistanceType = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceType");
      final int _cursorIndexOfShotPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "shotPercentage");
      final List<UserSessionDetail> _result = new ArrayList<UserSessionDetail>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserSessionDetail _item;
        final String _tmpId;
        // Row mapping from here on is the same as in getAll; a change to the column set has to be
        // repeated in every reader.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpUserSessionID;
        _tmpUserSessionID = _cursor.getString(_cursorIndexOfUserSessionID);
        final String _tmpTimeElapsed;
        _tmpTimeElapsed = _cursor.getString(_cursorIndexOfTimeElapsed);
        final String _tmpImageURL;
        _tmpImageURL = _cursor.getString(_cursorIndexOfImageURL);
        final Double _tmpAverageRating;
        if (_cursor.isNull(_cursorIndexOfAverageRating)) {
          _tmpAverageRating = null;
        } else {
          _tmpAverageRating = _cursor.getDouble(_cursorIndexOfAverageRating);
        }
        final Integer _tmpScore;
        if (_cursor.isNull(_cursorIndexOfScore)) {
          _tmpScore = null;
        } else {
          _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        }
        final Long _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final Integer _tmpNoOfShots;
        if (_cursor.isNull(_cursorIndexOfNoOfShots)) {
          _tmpNoOfShots = null;
        } else {
          _tmpNoOfShots = _cursor.getInt(_cursorIndexOfNoOfShots);
        }
        final Integer _tmpSessionType;
        if (_cursor.isNull(_cursorIndexOfSessionType)) {
          _tmpSessionType = null;
        } else {
          _tmpSessionType = _cursor.getInt(_cursorIndexOfSessionType);
        }
        final int _tmpDistance;
        _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
        final int _tmpDistanceType;
        _tmpDistanceType = _cursor.getInt(_cursorIndexOfDistanceType);
        final ShotPercentage _tmpShotPercentage;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfShotPercentage);
        // The stored text, or null for a NULL cell, is turned back into a ShotPercentage by the
        // same converter that wrote it.
        _tmpShotPercentage = shotPercentageTypeConverter.toShotPercentage(_tmp);
        _item = new UserSessionDetail(_tmpId,_tmpUserSessionID,_tmpTimeElapsed,_tmpImageURL,_tmpAverageRating,_tmpScore,_tmpCreatedAt,_tmpUserId,_tmpNoOfShots,_tmpSessionType,_tmpDistance,_tmpDistanceType,_tmpShotPercentage);
        _result.add(_item);
      }
      // Rows outside the range are never read, so an empty range yields an empty list.
      return _result;
    } finally {
      // Runs on both normal return and exception, so neither the cursor nor the pooled query is
      // left behind.
      _cursor.close();
      _statement.release();
    }
  }

  // Combines the inclusive createdAt range with an exact match on distanceType. For startDate 100,
  // endDate 200 and a given distanceType, a row created at 150 is returned only if its
  // distanceType compares equal to the bound value; rows at 99 or 201 are never returned.
  @Override
  public List<UserSessionDetail> getAllWithDateDistanceUnit(Long startDate, Long endDate, String distanceType) {
    // distanceType is bound as text while the same column is read back with getInt. Whether text
    // such as "1" equals a stored integer 1 depends on the column's declared type affinity in
    // SQLite.
    final String _sql = "SELECT * FROM UserSessionDetail where createdAt BETWEEN ? AND ? AND distanceType =?";
    // Three arguments, in the order startDate, endDate, distanceType.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (startDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, startDate);
    }
    _argIndex = 2;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, endDate);
    }
    _argIndex = 3;
    // A null distanceType binds NULL, and distanceType = NULL is never true, so the whole query
    // returns an empty list.
    if (distanceType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, distanceType);
    }
    __db.assertNotSuspendingTransaction();
    // Query, mapping and cleanup from here follow the same steps as getAll.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserSessionID = CursorUtil.getColumnIndexOrThrow(_cursor, "userSessionID");
      final int _cursorIndexOfTimeElapsed = CursorUtil.getColumnIndexOrThrow(_cursor, "timeElapsed");
      final int _cursorIndexOfImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "imageURL");
      final int _cursorIndexOfAverageRating = CursorUtil.getColumnIndexOrThrow(_cursor, "averageRating");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfNoOfShots = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfShots");
      final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfDistanceType = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceType");
      final int _cursorIndexOfShotPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "shotPercentage");
      final List<UserSessionDetail> _result = new ArrayList<UserSessionDetail>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserSessionDetail _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpUserSessionID;
        _tmpUserSessionID = _cursor.getString(_cursorIndexOfUserSessionID);
        final String _tmpTimeElapsed;
        _tmpTimeElapsed = _cursor.getString(_cursorIndexOfTimeElapsed);
        final String _tmpImageURL;
        _tmpImageURL = _cursor.getString(_cursorIndexOfImageURL);
        final Double _tmpAverageRating;
        if (_cursor.isNull(_cursorIndexOfAverageRating)) {
          _tmpAverageRating = null;
        } else {
          _tmpAverageRating = _cursor.getDouble(_cursorIndexOfAverageRating);
        }
        final Integer _tmpScore;
        if (_cursor.isNull(_cursorIndexOfScore)) {
          _tmpScore = null;
        } else {
          _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        }
        final Long _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final Integer _tmpNoOfShots;
        if (_cursor.isNull(_cursorIndexOfNoOfShots)) {
          _tmpNoOfShots = null;
        } else {
          _tmpNoOfShots = _cursor.getInt(_cursorIndexOfNoOfShots);
        }
        final Integer _tmpSessionType;
        if (_cursor.isNull(_cursorIndexOfSessionType)) {
          _tmpSessionType = null;
        } else {
          _tmpSessionType = _cursor.getInt(_cursorIndexOfSessionType);
        }
        final int _tmpDistance;
        _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
        final int _tmpDistanceType;
        // The column compared as text in the WHERE clause is read back here as an int.
        _tmpDistanceType = _cursor.getInt(_cursorIndexOfDistanceType);
        final ShotPercentage _tmpShotPercentage;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfShotPercentage);
        _tmpShotPercentage = shotPercentageTypeConverter.toShotPercentage(_tmp);
        // Built in the same positional order as in the other readers.
        _item = new UserSessionDetail(_tmpId,_tmpUserSessionID,_tmpTimeElapsed,_tmpImageURL,_tmpAverageRating,_tmpScore,_tmpCreatedAt,_tmpUserId,_tmpNoOfShots,_tmpSessionType,_tmpDistance,_tmpDistanceType,_tmpShotPercentage);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Adds an exact distance match to the previous filter, so all four conditions must hold. For
  // 100, 200 and a given distance and distanceType, a row at 150 whose distance differs from the
  // bound value is left out.
  @Override
  public List<UserSessionDetail> getAllWithDateAndDistance(Long startDate, Long endDate, String distance,
      String distanceType) {
    // Both distance and distanceType are bound as text but read back with getInt, so the same
    // type-affinity rule as in getAllWithDateDistanceUnit decides equality.
    final String _sql = "SELECT * FROM UserSessionDetail where createdAt BETWEEN ? AND ? AND distance =? AND distanceType =?";
    // Four arguments, in the order startDate, endDate, distance, distanceType.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (startDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, startDate);
    }
    _argIndex = 2;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, endDate);
    }
    _argIndex = 3;
    // A null distance binds NULL and makes the distance test never true, so the result is empty
    // whatever the other arguments are.
    if (distance == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, distance);
    }
    _argIndex = 4;
    if (distanceType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, distanceType);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is read to the end and then closed; the returned list does not depend on the
    // cursor after this method returns.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserSessionID = CursorUtil.getColumnIndexOrThrow(_cursor, "userSessionID");
      final int _cursorIndexOfTimeElapsed = CursorUtil.getColumnIndexOrThrow(_cursor, "timeElapsed");
      final int _cursorIndexOfImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "imageURL");
      final int _cursorIndexOfAverageRating = CursorUtil.getColumnIndexOrThrow(_cursor, "averageRating");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfNoOfShots = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfShots");
      final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfDistanceType = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceType");
      final int _cursorIndexOfShotPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "shotPercentage");
      final List<UserSessionDetail> _result = new ArrayList<UserSessionDetail>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserSessionDetail _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpUserSessionID;
        _tmpUserSessionID = _cursor.getString(_cursorIndexOfUserSessionID);
        final String _tmpTimeElapsed;
        _tmpTimeElapsed = _cursor.getString(_cursorIndexOfTimeElapsed);
        final String _tmpImageURL;
        _tmpImageURL = _cursor.getString(_cursorIndexOfImageURL);
        final Double _tmpAverageRating;
        if (_cursor.isNull(_cursorIndexOfAverageRating)) {
          _tmpAverageRating = null;
        } else {
          _tmpAverageRating = _cursor.getDouble(_cursorIndexOfAverageRating);
        }
        final Integer _tmpScore;
        if (_cursor.isNull(_cursorIndexOfScore)) {
          _tmpScore = null;
        } else {
          _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        }
        final Long _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final Integer _tmpNoOfShots;
        if (_cursor.isNull(_cursorIndexOfNoOfShots)) {
          _tmpNoOfShots = null;
        } else {
          _tmpNoOfShots = _cursor.getInt(_cursorIndexOfNoOfShots);
        }
        final Integer _tmpSessionType;
        if (_cursor.isNull(_cursorIndexOfSessionType)) {
          _tmpSessionType = null;
        } else {
          _tmpSessionType = _cursor.getInt(_cursorIndexOfSessionType);
        }
        final int _tmpDistance;
        // Read as an int, although the filter above passed distance as a String.
        _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
        final int _tmpDistanceType;
        _tmpDistanceType = _cursor.getInt(_cursorIndexOfDistanceType);
        final ShotPercentage _tmpShotPercentage;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfShotPercentage);
        _tmpShotPercentage = shotPercentageTypeConverter.toShotPercentage(_tmp);
        _item = new UserSessionDetail(_tmpId,_tmpUserSessionID,_tmpTimeElapsed,_tmpImageURL,_tmpAverageRating,_tmpScore,_tmpCreatedAt,_tmpUserId,_tmpNoOfShots,_tmpSessionType,_tmpDistance,_tmpDistanceType,_tmpShotPercentage);
        _result.add(_item);
      }
      // Empty when no row satisfies all four conditions, never null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the same SQL as getAllWithDateAndDistance, so the two methods return the same rows for the
  // same arguments.
  @Override
  public List<UserSessionDetail> getAllWithDateAndDistanceWithFilter(Long startDate, Long endDate,
      String distance, String distanceType) {
    // distance and distanceType are again bound as text against columns read back with getInt,
    // under the same affinity rule as in the other filtered readers.
    final String _sql = "SELECT * FROM UserSessionDetail where createdAt BETWEEN ? AND ? AND distance =? AND distanceType =?";
    // Placeholder order is startDate, endDate, distance, distanceType. Swapping startDate and endDate
    // would invert the range, and then no row would match.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (startDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, startDate);
    }
    _argIndex = 2;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, endDate);
    }
    _argIndex = 3;
    // A null distance or distanceType matches no row, so the result is then an empty list.
    if (distance == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, distance);
    }
    _argIndex = 4;
    if (distanceType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, distanceType);
    }
    __db.assertNotSuspendingTransaction();
    // Cursor handling matches the other readers; the finally block below closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserSessionID = CursorUtil.getColumnIndexOrThrow(_cursor, "userSessionID");
      final int _cursorIndexOfTimeElapsed = CursorUtil.getColumnIndexOrThrow(_cursor, "timeElapsed");
      final int _cursorIndexOfImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "imageURL");
      final int _cursorIndexOfAverageRating = CursorUtil.getColumnIndexOrThrow(_cursor, "averageRating");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfNoOfShots = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfShots");
      final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfDistanceType = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceType");
      final int _cursorIndexOfShotPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "shotPercentage");
      final List<UserSessionDetail> _result = new ArrayList<UserSessionDetail>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserSessionDetail _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpUserSessionID;
        _tmpUserSessionID = _cursor.getString(_cursorIndexOfUserSessionID);
        final String _tmpTimeElapsed;
        _tmpTimeElapsed = _cursor.getString(_cursorIndexOfTimeElapsed);
        final String _tmpImageURL;
        _tmpImageURL = _cursor.getString(_cursorIndexOfImageURL);
        final Double _tmpAverageRating;
        if (_cursor.isNull(_cursorIndexOfAverageRating)) {
          _tmpAverageRating = null;
        } else {
          _tmpAverageRating = _cursor.getDouble(_cursorIndexOfAverageRating);
        }
        final Integer _tmpScore;
        if (_cursor.isNull(_cursorIndexOfScore)) {
          _tmpScore = null;
        } else {
          _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        }
        final Long _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final Integer _tmpNoOfShots;
        if (_cursor.isNull(_cursorIndexOfNoOfShots)) {
          _tmpNoOfShots = null;
        } else {
          _tmpNoOfShots = _cursor.getInt(_cursorIndexOfNoOfShots);
        }
        final Integer _tmpSessionType;
        if (_cursor.isNull(_cursorIndexOfSessionType)) {
          _tmpSessionType = null;
        } else {
          _tmpSessionType = _cursor.getInt(_cursorIndexOfSessionType);
        }
        final int _tmpDistance;
        // As in the other readers, NULL in distance or distanceType would be read as 0.
        _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
        final int _tmpDistanceType;
        _tmpDistanceType = _cursor.getInt(_cursorIndexOfDistanceType);
        final ShotPercentage _tmpShotPercentage;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfShotPercentage);
        // As in the other readers, a NULL shotPercentage column reaches toShotPercentage as null.
        _tmpShotPercentage = shotPercentageTypeConverter.toShotPercentage(_tmp);
        // Built in the same positional order as every other reader, so all five read methods
        // produce entities shaped the same way.
        _item = new UserSessionDetail(_tmpId,_tmpUserSessionID,_tmpTimeElapsed,_tmpImageURL,_tmpAverageRating,_tmpScore,_tmpCreatedAt,_tmpUserId,_tmpNoOfShots,_tmpSessionType,_tmpDistance,_tmpDistanceType,_tmpShotPercentage);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup order matches the other readers: cursor first, then the pooled query.
      _cursor.close();
      _statement.release();
    }
  }
}
