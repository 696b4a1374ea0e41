/*
 * Builds the SQLite open helper behind SellatecDatabase. When the file is first made, it creates
 * the five entity tables and room_master_table. On each open it hands the connection to the
 * invalidation tracker and to any registered callbacks. onValidateSchema describes the same
 * columns as the CREATE statements, so a column change must be made in both and in the entity, or
 * the check fails. clearAllTables empties the same five tables that the tracker watches. Each DAO
 * accessor builds its DAO once under this object's lock and then returns the cached one.
 */
package com.sellatec.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.sellatec.database.dao.RecordsDao;
import com.sellatec.database.dao.RecordsDao_Impl;
import com.sellatec.database.dao.SessionImageDataDao;
import com.sellatec.database.dao.SessionImageDataDao_Impl;
import com.sellatec.database.dao.UserSessionDao;
import com.sellatec.database.dao.UserSessionDao_Impl;
import com.sellatec.database.dao.UserSessionDetailDao;
import com.sellatec.database.dao.UserSessionDetailDao_Impl;
import com.sellatec.database.dao.UserTemplatesDao;
import com.sellatec.database.dao.UserTemplatesDao_Impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The tables hold exactly the columns that the DAO implementations bind and read. The session
 * images live in the table SessionImageData, the name that SessionImageDataDao_Impl runs against.
 * SQLite table names ignore case, so userTemplates also serves the UserTemplates statements.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SellatecDatabase_Impl extends SellatecDatabase {
    // volatile lets the lock-free first read in each accessor see a DAO fully built by another
    // thread under the lock.
    private volatile RecordsDao _recordsDao;

    private volatile UserSessionDao _userSessionDao;

    private volatile UserSessionDetailDao _userSessionDetailDao;

    private volatile SessionImageDataDao _sessionImageDataDao;

    private volatile UserTemplatesDao _userTemplatesDao;

    // The schema version passed to the delegate is 1, the same as the @Database version; the two
    // must stay equal.
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // RoomOpenHelper drives this delegate. On a new file it calls createAllTables, then
        // validates and stores the identity hash. On later opens it compares the stored hash with
        // IDENTITY_HASH or LEGACY_HASH.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Only id is NOT NULL; every other UserSession column accepts null. Here distance
                // is TEXT, unlike the INTEGER distance in the other tables.
                db.execSQL("CREATE TABLE IF NOT EXISTS `UserSession` (`id` TEXT NOT NULL, `userID` TEXT, `createdAt` INTEGER, `noOfSession` INTEGER, `sessionType` INTEGER, `breakBetweenSession` REAL, `noOfShots` INTEGER, `timeElapsed` TEXT, `distance` TEXT, `deleteSession` INTEGER, `shootingEnvironment` TEXT, `multiSession` INTEGER, `name` TEXT, `lastRun` INTEGER, PRIMARY KEY(`id`))");
                // distance and distanceType are NOT NULL, so inserting a row without them fails.
                // shotPercentage is kept as TEXT.
                db.execSQL("CREATE TABLE IF NOT EXISTS `UserSessionDetail` (`id` TEXT NOT NULL, `userSessionID` TEXT, `timeElapsed` TEXT, `imageURL` TEXT, `averageRating` REAL, `score` INTEGER, `createdAt` INTEGER, `userId` TEXT, `noOfShots` INTEGER, `sessionType` INTEGER, `distance` INTEGER NOT NULL, `distanceType` INTEGER NOT NULL, `shotPercentage` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `SessionImageData` (`id` TEXT NOT NULL, `userId` TEXT NOT NULL, `userSessionID` TEXT NOT NULL, `imageURL` TEXT NOT NULL, `timeStamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // The table name is lower case here and in every other statement and check in this
                // class.
                db.execSQL("CREATE TABLE IF NOT EXISTS `userTemplates` (`id` TEXT NOT NULL, `folders` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // AUTOINCREMENT makes SQLite hand out ever larger ids and never reuse the id of a
                // deleted row. All Records columns are NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Records` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `sessionId` INTEGER NOT NULL, `score` INTEGER NOT NULL, `distance` INTEGER NOT NULL, `xpoint` REAL NOT NULL, `ypoint` REAL NOT NULL, `createDate` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `hour` INTEGER NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `week` INTEGER NOT NULL, `weekDay` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed row id 42 together with INSERT OR REPLACE keeps exactly one hash row,
                // overwritten rather than duplicated.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            // Drops only the entity tables; room_master_table stays and is written again by
            // createAllTables.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `UserSession`");
                db.execSQL("DROP TABLE IF EXISTS `UserSessionDetail`");
                db.execSQL("DROP TABLE IF EXISTS `SessionImageData`");
                db.execSQL("DROP TABLE IF EXISTS `userTemplates`");
                db.execSQL("DROP TABLE IF EXISTS `Records`");
                // Read once into a local so the loop works on one list even if the field is
                // reassigned.
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            // Runs once, after the tables of a new file exist. SellatecApp's builder adds no
            // callbacks, so there is nothing to notify in that setup.
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase must be set before the tracker starts, because the tracker runs its
                // setup statements on this connection.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes triggers that keep full-text tables in sync. None of these tables is a
                // full-text table, so no such trigger is expected.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Left empty, as no full-text triggers need to be recreated after a migration.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            // Checks the tables in a fixed order and returns the first mismatch. Only when all
            // five match is the result valid, and an invalid result stops the database from
            // opening.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columnsUserSession = new HashMap<String, TableInfo.Column>(14);
                // The Column arguments are name, type, NOT NULL, position in the primary key (0
                // for none), default, and origin. For example, id here is TEXT, NOT NULL and the
                // first key column.
                _columnsUserSession.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserSession.put("userID", new TableInfo.Column("userID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserSession.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserSession.put("noOfSession", new TableInfo.Column("noOfSession", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserSession.put("sessionType", new TableInfo.Column("sessionType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserSession.put("breakBetweenSession", new TableInfo.Column("breakBetweenSession", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserSession.put("noOfShots", new TableInfo.Column("noOfShots", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserSession.put("timeElapsed", new TableInfo.Column("timeElapsed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserSession.put("distance", new TableInfo.Column("distance", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserSession.put("deleteSession", new TableInfo.Column("deleteSession", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserSession.put("shootingEnvironment", new TableInfo.Column("shootingEnvironment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserSession.put("multiSession", new TableInfo.Column("multiSession", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserSession.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserSession.put("lastRun", new TableInfo.Column("lastRun", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                RoomOpenHelper.ValidationResult _result = __validate(db, "UserSession", _columnsUserSession, "com.sellatec.database.firebase.model.UserSession");
                if (_result != null) {
                    return _result;
                }
                final HashMap<String, TableInfo.Column> _columnsUserSessionDetail = new HashMap<String, TableInfo.Column>(13);
                _columnsUserSessionDetail.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserSessionDetail.put("userSessionID", new TableInfo.Column("userSessionID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserSessionDetail.put("timeElapsed", new TableInfo.Column("timeElapsed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserSessionDetail.put("imageURL", new TableInfo.Column("imageURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserSessionDetail.put("averageRating", new TableInfo.Column("averageRating", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserSessionDetail.put("score", new TableInfo.Column("score", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserSessionDetail.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserSessionDetail.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserSessionDetail.put("noOfShots", new TableInfo.Column("noOfShots", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserSessionDetail.put("sessionType", new TableInfo.Column("sessionType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // notNull true here mirrors the NOT NULL on distance in the CREATE statement. A
                // mismatch in either place fails validation.
                _columnsUserSessionDetail.put("distance", new TableInfo.Column("distance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserSessionDetail.put("distanceType", new TableInfo.Column("distanceType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserSessionDetail.put("shotPercentage", new TableInfo.Column("shotPercentage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _result = __validate(db, "UserSessionDetail", _columnsUserSessionDetail, "com.sellatec.database.firebase.model.UserSessionDetail");
                if (_result != null) {
                    return _result;
                }
                // All five SessionImageData columns are NOT NULL, both here and in the CREATE
                // statement.
                final HashMap<String, TableInfo.Column> _columnsSessionImageData = new HashMap<String, TableInfo.Column>(5);
                _columnsSessionImageData.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessionImageData.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessionImageData.put("userSessionID", new TableInfo.Column("userSessionID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessionImageData.put("imageURL", new TableInfo.Column("imageURL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSessionImageData.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _result = __validate(db, "SessionImageData", _columnsSessionImageData, "com.sellatec.database.entity.SessionImageData");
                if (_result != null) {
                    return _result;
                }
                final HashMap<String, TableInfo.Column> _columnsUserTemplates = new HashMap<String, TableInfo.Column>(2);
                _columnsUserTemplates.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserTemplates.put("folders", new TableInfo.Column("folders", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The lower-case table name is read back exactly as it was created.
                _result = __validate(db, "userTemplates", _columnsUserTemplates, "com.sellatec.database.firebase.model.UserTemplates");
                if (_result != null) {
                    return _result;
                }
                final HashMap<String, TableInfo.Column> _columnsRecords = new HashMap<String, TableInfo.Column>(15);
                // AUTOINCREMENT is not part of the column description, so only type, nullability
                // and key position are compared for id.
                _columnsRecords.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecords.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecords.put("sessionId", new TableInfo.Column("sessionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecords.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecords.put("distance", new TableInfo.Column("distance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecords.put("xpoint", new TableInfo.Column("xpoint", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecords.put("ypoint", new TableInfo.Column("ypoint", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecords.put("createDate", new TableInfo.Column("createDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecords.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecords.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecords.put("hour", new TableInfo.Column("hour", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecords.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecords.put("month", new TableInfo.Column("month", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecords.put("week", new TableInfo.Column("week", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecords.put("weekDay", new TableInfo.Column("weekDay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _result = __validate(db, "Records", _columnsRecords, "com.sellatec.database.entity.Records");
                if (_result != null) {
                    return _result;
                }
                // Reached only after all five tables passed.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, LEGACY_HASH);
        // config.name is the file name given to the builder, "sellatec.db" in SellatecApp.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        // The factory comes from the builder configuration; this method only supplies the name and
        // the callback.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    // Written into room_master_table on creation and compared on every later open. A stored value
    // that matches neither this nor LEGACY_HASH stops the open.
    private static final String IDENTITY_HASH = "9506ba3524e2dbd93298b0dbc523aea3";

    // Accepted on open in place of IDENTITY_HASH.
    private static final String LEGACY_HASH = "e90c34118509541536f52636db36aa20";

    /**
     * Compares the table found on disk with the expected columns. Returns null when they match,
     * otherwise the failed result with both descriptions.
     */
    private static RoomOpenHelper.ValidationResult __validate(SupportSQLiteDatabase db, String table,
            HashMap<String, TableInfo.Column> columns, String entity) {
        // The expected table has no foreign keys and no indices, so an index found on disk also
        // counts as a difference.
        final TableInfo _info = new TableInfo(table, columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // Reads the table as it exists in the file. A missing table comes back with no columns and
        // so fails the comparison.
        final TableInfo _existing = TableInfo.read(db, table);
        if (!_info.equals(_existing)) {
            // The message names the table and the entity class, then prints the expected and found
            // descriptions for comparison.
            return new RoomOpenHelper.ValidationResult(false, table + "(" + entity + ").\n"
                    + " Expected:\n" + _info + "\n"
                    + " Found:\n" + _existing);
        }
        return null;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Empty maps, since there are no full-text shadow tables and no views to track.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // These names must be the same as the created tables, lower-case userTemplates included,
        // or changes to that table go unobserved.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UserSession", "UserSessionDetail", "SessionImageData", "userTemplates", "Records");
    }

    /**
     * Empties every table in one transaction. Like Room's, it refuses the main thread unless the
     * database was built with allowMainThreadQueries.
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        // The writable connection is taken before the transaction so the cleanup in finally can
        // use it.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // If any DELETE throws, endTransaction runs without setTransactionSuccessful, so every
            // table keeps its rows.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `UserSession`");
            _db.execSQL("DELETE FROM `UserSessionDetail`");
            _db.execSQL("DELETE FROM `SessionImageData`");
            _db.execSQL("DELETE FROM `userTemplates`");
            _db.execSQL("DELETE FROM `Records`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs even after a failure; it moves logged pages into the main file so VACUUM can
            // shrink it. The returned cursor is closed at once.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Empty lists mean no DAO needs a converter instance handed to the builder.
        _typeConvertersMap.put(RecordsDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(UserSessionDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(UserSessionDetailDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(SessionImageDataDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(UserTemplatesDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty, as no automatic migrations are declared.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No automatic migrations exist, so moving away from version 1 would need a migration
        // supplied to the builder.
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    @Override
    public RecordsDao recordsDao() {
        // Fast path without the lock once the DAO exists.
        if (_recordsDao != null) {
            return _recordsDao;
        } else {
            synchronized (this) {
                // Checked again under the lock, so two threads racing on the first call still
                // build only one DAO.
                if (_recordsDao == null) {
                    // The DAO keeps this database and runs its statements through the open helper
                    // built above.
                    _recordsDao = new RecordsDao_Impl(this);
                }
                return _recordsDao;
            }
        }
    }

    @Override
    public UserSessionDao userSessionDao() {
        // Same double-checked creation as recordsDao, on this object's lock.
        if (_userSessionDao != null) {
            return _userSessionDao;
        } else {
            synchronized (this) {
                if (_userSessionDao == null) {
                    _userSessionDao = new UserSessionDao_Impl(this);
                }
                return _userSessionDao;
            }
        }
    }

    @Override
    public UserSessionDetailDao userSessionDetailDao() {
        // Same lock as the other accessors, so first calls to different DAOs wait for one another
        // briefly.
        if (_userSessionDetailDao != null) {
            return _userSessionDetailDao;
        } else {
            synchronized (this) {
                if (_userSessionDetailDao == null) {
                    _userSessionDetailDao = new UserSessionDetailDao_Impl(this);
                }
                return _userSessionDetailDao;
            }
        }
    }

    @Override
    public SessionImageDataDao sessionImageDataDao() {
        // Returns the cached DAO once one has been built.
        if (_sessionImageDataDao != null) {
            return _sessionImageDataDao;
        } else {
            synchronized (this) {
                if (_sessionImageDataDao == null) {
                    _sessionImageDataDao = new SessionImageDataDao_Impl(this);
                }
                return _sessionImageDataDao;
            }
        }
    }

    @Override
    public UserTemplatesDao userTemplatesDao() {
        if (_userTemplatesDao != null) {
            return _userTemplatesDao;
        } else {
            // Once userTemplatesDao has built its DAO, later calls return it without taking the
            // lock.
            synchronized (this) {
                if (_userTemplatesDao == null) {
                    _userTemplatesDao = new UserTemplatesDao_Impl(this);
                }
                return _userTemplatesDao;
            }
        }
    }
}
