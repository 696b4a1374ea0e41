/*
 * Seeds old per-shot Records for two sessions, each with a round image in a folder per day, and
 * checks that the migration screen turns them into sessions and details. For a guest the rows land
 * in Room with local images. Once the same install is marked as a signed-in user, the next start
 * reopens the migration screen, which uploads sessions, details and images to Firebase and
 * Storage. The second test signs up with a phone number while offline and shows the refresh
 * retrying until both the network and storage work, after which the Records are gone. A storage
 * failure is staged by pointing firebase.storage.dir at a plain file.
 */
package com.sellatec.screens.migration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.auth.PhoneAuthProvider;
import com.sellatec.AppFlow;
import com.sellatec.R;
import com.sellatec.application.SellatecApp;
import com.sellatec.database.entity.Records;
import com.sellatec.database.firebase.model.UserSessionDetail;
import com.sellatec.database.firebase.model.Users;
import com.sellatec.screens.home.HomeActivity;
import com.sellatec.utils.AppUtils;
import com.sellatec.utils.DateUtils;
import com.sellatec.utils.PrefKeep;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Old Records sessions become UserSession/UserSessionDetail rows (guest: Room; user: Firebase + Storage). */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {
    /**
     * The temporary storage root; uploads land in its outputs folder.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    // Two old sessions of two earlier days.
    private final long[] sessions = {1_700_000_000_000L, 1_700_200_000_000L};

    @Before
    public void setUp() {
        System.setProperty("firebase.storage.dir", storage.getRoot().getPath());
        AppFlow.freshInstall();
        AppFlow.introSeen();
        // Shots and round images of two old sessions, where the game wrote them: a folder per day.
        for (long session : sessions) {
            // The day folder under the app's files/Sellatec, named from the session's timestamp by
            // DateUtils.
            File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Sellatec/" + DateUtils.timeStamptoDate(session));
            // Three shots per session scoring 8, 9 and 10, giving a score of 27 with one shot in
            // ring 10.
            for (int score = 8; score <= 10; score++) {
                Records shot = new Records();
                shot.setSessionId(session);
                shot.setScore(score);
                shot.setDistance(35);
                shot.setUpdatedAt(50);
                SellatecApp.getDatabaseInstance().recordsDao().insert(shot);
            }
            // A 4x4 bitmap named after the session is that session's round image.
            AppUtils.store(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), session + ".jpg", dir.getPath());
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * True sets a connected Wi-Fi network as the active one; false leaves no active network.
     */
    private static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> firebase(String path) {
        return (Map<String, Object>) AppFlow.read(path).getValue();
    }

    /**
     * The shared end check: Done at 100 percent, and the start button leads home.
     */
    private static void assertDone(Activity migration) {
        assertEquals("Done", text(migration, R.id.tvDisplayOne));
        assertEquals(100, ((ProgressBar) migration.findViewById(R.id.progressBarHorizontal)).getProgress());
        migration.findViewById(R.id.btStartSession).performClick();
        assertEquals(HomeActivity.class, AppFlow.next().getClass());
    }

    /** Guest sign-up with old sessions -> Room rows; once signed in, the splash uploads them. */
    @Test
    public void guestSessionsGoToRoomThenToFirebaseOnceSignedIn() throws Exception {
        Activity intro = AppFlow.start();
        intro.findViewById(R.id.tvGuest).performClick();
        Activity signUp = AppFlow.next();
        ((EditText) signUp.findViewById(R.id.etName)).setText("Gus");
        signUp.findViewById(R.id.btSignUp).performClick();
        Activity migration = AppFlow.next();
        assertEquals(MigrationActivity.class, migration.getClass());
        // One second of virtual time lets the migration run on the main looper.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(2, SellatecApp.getDatabaseInstance().userSessionDao().getAll().size());
        List<UserSessionDetail> details = SellatecApp.getDatabaseInstance().userSessionDetailDao().getAll();
        assertEquals(2, details.size());
        for (UserSessionDetail detail : details) {
            assertEquals(27, (int) detail.getScore());
            assertEquals(3, (int) detail.getNoOfShots());
            assertEquals(40, detail.getDistance());
            assertEquals(1, detail.getShotPercentage().getTen());
            assertTrue(new File(detail.getImageURL()).isFile());
            // The image path ends in the session id that the detail points at.
            assertTrue(detail.getImageURL().endsWith("/" + detail.getUserSessionID() + ".jpg"));
        }
        assertDone(migration);

        // The guest signs in: Login leaves these flags and the new user behind.
        PrefKeep prefs = PrefKeep.getInstance();
        Users user = prefs.getUserData();
        user.setId("u7");
        prefs.setUserData(user);
        prefs.setGuestUer(false);
        prefs.setMigrated(true);
        prefs.setGuestMigration(true);
        // Storage is down at first: the image upload stops and offers the refresh.
        System.setProperty("firebase.storage.dir", storage.newFile("down").getPath());
        // With these flags set, a new start reopens the migration screen, whose failed upload
        // leaves the refresh showing.
        migration = AppFlow.start();
        assertEquals(MigrationActivity.class, migration.getClass());
        assertTrue(migration.findViewById(R.id.ivRefresh).isShown());
        // Storage works again, so the refresh can finish the upload.
        System.setProperty("firebase.storage.dir", storage.getRoot().getPath());
        migration.findViewById(R.id.ivRefresh).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, firebase("UserSession/u7").size());
        Map<String, Object> uploaded = firebase("UserSessionDetail/u7");
        assertEquals(2, uploaded.size());
        for (Object detail : uploaded.values()) {
            String url = (String) ((Map<?, ?>) detail).get("imageURL");
            assertTrue(url, url.startsWith("http://127.0.0.1:"));
        }
        for (long session : sessions) {
            // The uploaded images are named after the old session timestamps.
            assertTrue(new File(storage.getRoot(), "outputs/" + session + ".jpg").isFile());
        }
        assertDone(migration);
        // Once migration is done, the app starts on home.
        assertEquals(HomeActivity.class, AppFlow.start().getClass());
    }

    /** A new user signs up and loses the connection: the refresh retries; Records go to Firebase and Storage and are removed. */
    @Test
    public void signedUpUserSessionsUploadOnRefreshOnceOnline() throws Exception {
        Activity intro = AppFlow.start();
        intro.findViewById(R.id.btn_start).performClick();
        Activity signUp = AppFlow.next();
        ((EditText) signUp.findViewById(R.id.etName)).setText("Sam");
        ((EditText) signUp.findViewById(R.id.etCode)).setText("+1");
        ((EditText) signUp.findViewById(R.id.etPhoneSignUp)).setText("5551234567");
        signUp.findViewById(R.id.btSignUp).performClick();
        ShadowLooper.idleMainLooper();
        Activity otp = AppFlow.next();
        ((EditText) otp.findViewById(R.id.etCode)).setText(PhoneAuthProvider.lastCodeFor("+15551234567"));
        // The network drops after the code is typed, so the migration screen opens but finds no
        // connection.
        online(false);
        otp.findViewById(R.id.btValidate).performClick();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MigrationActivity.class.getName(), opened.getComponent().getClassName());
        // The started intent is launched through a controller, so the test can pause, stop and
        // destroy this screen later.
        ActivityController<MigrationActivity> screen = Robolectric.buildActivity(MigrationActivity.class, opened).setup();
        Activity migration = screen.get();
        ShadowLooper.idleMainLooper();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertTrue(migration.findViewById(R.id.ivRefresh).isShown());
        // Nothing has been uploaded yet, so the progress reads 0 %.
        assertEquals("0 %", text(migration, R.id.tvDisplayOne));

        online(true);
        // Storage is down: the upload fails and the refresh stays offered.
        System.setProperty("firebase.storage.dir", storage.newFile("down").getPath());
        // The network is back but storage is still failing, so this refresh fails too.
        migration.findViewById(R.id.ivRefresh).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(migration.findViewById(R.id.ivRefresh).isShown());
        System.setProperty("firebase.storage.dir", storage.getRoot().getPath());
        migration.findViewById(R.id.ivRefresh).performClick();
        ShadowLooper.idleMainLooper();
        // The new user's id is read from preferences, where sign-up left it.
        String id = PrefKeep.getInstance().getUserData().getId();
        Map<String, Object> sessionsUp = firebase("UserSession/" + id);
        assertEquals(2, sessionsUp.size());
        // Sessions are keyed by their old timestamp, and the shot count comes back from Firebase
        // as a Long.
        assertEquals(3L, ((Map<?, ?>) sessionsUp.get(String.valueOf(sessions[0]))).get("noOfShots"));
        Map<String, Object> details = firebase("UserSessionDetail/" + id);
        assertEquals(2, details.size());
        for (Object detail : details.values()) {
            Map<?, ?> d = (Map<?, ?>) detail;
            assertEquals(27L, d.get("score"));
            assertTrue(((String) d.get("imageURL")).endsWith("/outputs/" + d.get("userSessionID") + ".jpg"));
        }
        for (long session : sessions) {
            assertTrue(new File(storage.getRoot(), "outputs/" + session + ".jpg").isFile());
        }
        // The uploaded Records are removed from Room.
        assertTrue(SellatecApp.getDatabaseInstance().recordsDao().getAll().isEmpty());
        assertDone(migration);
        // Once the screen is gone, its progress tick is no longer queued.
        screen.pause().stop().destroy();
        // After destroy, the screen's handler, read by reflection, holds no message with what 0.
        Field ticks = MigrationActivity.class.getDeclaredField("handler");
        ticks.setAccessible(true);
        assertFalse(((Handler) ticks.get(migration)).hasMessages(0));
        // The migrated flag stays set, so the next start goes straight home.
        assertTrue(PrefKeep.getInstance().isMigrated());
        assertEquals(HomeActivity.class, AppFlow.start().getClass());
    }
}
