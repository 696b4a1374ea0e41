package com.sellatec.application;

import android.app.Application;

import androidx.room.Room;

import com.sellatec.database.SellatecDatabase;
import com.sellatec.utils.PrefKeep;

import timber.log.Timber;

/**
 * Application named in the manifest. onCreate runs before any activity, so the preferences
 * context and the database are ready for the static initialisers that read them.
 */
public class SellatecApp extends Application {

    private static SellatecDatabase databaseInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        PrefKeep.setContext(this);
        // Queries run on the calling thread, the main thread included.
        databaseInstance = Room.databaseBuilder(this, SellatecDatabase.class, "sellatec.db")
                .allowMainThreadQueries()
                .build();
        // One tree per process, even when the application is created again (as in tests).
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
    }

    /**
     * Null until onCreate has run.
     */
    public static SellatecDatabase getDatabaseInstance() {
        return databaseInstance;
    }
}
