package com.sellatec;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sellatec.database.firebase.model.Users;
import com.sellatec.screens.splash.SplashActivity;
import com.sellatec.utils.PrefKeep;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user does: from the launcher, following each screen that the app opens.
 */
public final class AppFlow {
    private AppFlow() {
    }

    /**
     * Forgets what the last test left in static fields (the preferences keeper, the Firebase
     * stand-ins' data), so the app starts as on a fresh install.
     */
    public static void freshInstall() {
        try {
            Field keeper = PrefKeep.class.getDeclaredField("keeper");
            keeper.setAccessible(true);
            keeper.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        PrefKeep.setContext(RuntimeEnvironment.getApplication());
        FirebaseDatabase.getInstance().getReference().removeValue();
        FirebaseAuth.getInstance().signOut();
        ShadowLooper.idleMainLooper();
    }

    /** The first-run screens are seen: the splash goes on to the intro, or home with a user. */
    public static PrefKeep introSeen() {
        PrefKeep prefs = PrefKeep.getInstance();
        prefs.setonBoardingComplete(true);
        prefs.setNewFeaturesComplete(true);
        prefs.setFirstTimeLaunch(false);
        return prefs;
    }

    /** Keeps a signed-in user with that id and name, as the sign-in leaves it. */
    public static Users signedIn(String id, String name) {
        Users user = new Users();
        user.setName(name);
        user.setId(id);
        PrefKeep.getInstance().setUserData(user);
        return user;
    }

    /** What the Firebase database holds at the path now. */
    public static DataSnapshot read(String path) {
        DataSnapshot[] out = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                out[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        ShadowLooper.idleMainLooper();
        return out[0];
    }

    /** Starts the launcher activity, lets the splash run out and opens the screen it chose. */
    public static Activity start() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        return next();
    }

    /** Opens the last activity that the app started, or returns null when it started none. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) return null;
        Activity activity = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
