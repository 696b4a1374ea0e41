/*
 * Declares the five Room entities as the tables of one database file, at schema version 1. Room's
 * implementation, SellatecDatabase_Impl, creates and checks these tables. The type converters
 * named at this level apply to every entity and DAO of the database. SellatecApp builds the single
 * instance, and screens reach the tables only through the DAO accessors below.
 */
package com.sellatec.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.sellatec.database.converter.ShotPercentageTypeConverter;
import com.sellatec.database.converter.TemplateConverter;
import com.sellatec.database.dao.RecordsDao;
import com.sellatec.database.dao.SessionImageDataDao;
import com.sellatec.database.dao.UserSessionDao;
import com.sellatec.database.dao.UserSessionDetailDao;
import com.sellatec.database.dao.UserTemplatesDao;
import com.sellatec.database.entity.Records;
import com.sellatec.database.entity.SessionImageData;
import com.sellatec.database.firebase.model.UserSession;
import com.sellatec.database.firebase.model.UserSessionDetail;
import com.sellatec.database.firebase.model.UserTemplates;

/**
 * The app's local Room database. Room builds SellatecDatabase_Impl, which is checked in beside
 * this class like the DAO implementations.
 */
@Database(entities = {UserSession.class, UserSessionDetail.class, SessionImageData.class,
        UserTemplates.class, Records.class}, version = 1, exportSchema = false)
@TypeConverters({ShotPercentageTypeConverter.class, TemplateConverter.class})
public abstract class SellatecDatabase extends RoomDatabase {

    // Each accessor is answered by SellatecDatabase_Impl, which builds the DAO on the first call
    // and returns that same object afterwards. Callers can fetch a DAO every time they need it.
    public abstract RecordsDao recordsDao();

    public abstract UserSessionDao userSessionDao();

    public abstract UserSessionDetailDao userSessionDetailDao();

    public abstract SessionImageDataDao sessionImageDataDao();

    public abstract UserTemplatesDao userTemplatesDao();
}
