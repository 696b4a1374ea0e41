package com.sellatec.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.database.FirebaseDatabase;
import com.sellatec.AppFlow;
import com.sellatec.application.SellatecApp;
import com.sellatec.database.entity.SessionImageData;
import com.sellatec.database.firebase.model.UserSessionDetail;
import com.sellatec.database.firebase.model.Users;
import com.sellatec.screens.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Round images queued offline are uploaded once Home sees a connection. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundImageSyncTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /** Queues a round as the game does offline: the detail with its local image path, and a sessionImages row. */
    private static String queue(String id, long time) {
        // Each image goes under filesDir/Sellatec/ in a folder named by the date
        // DateUtils.todayDateNewFormat() gives.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Sellatec/" + DateUtils.todayDateNewFormat());
        // The path that store returns is used three times: as the detail's imageURL, as the row's
        // path, and as the value the later asserts compare against.
        String path = AppUtils.store(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), id + ".jpg", dir.getPath()).getPath();
        UserSessionDetail detail = new UserSessionDetail();
        detail.setId(id);
        detail.setUserId("u1");
        detail.setUserSessionID("s" + id);
        detail.setCreatedAt(time);
        detail.setScore(9);
        detail.setImageURL(path);
        FirebaseDatabase.getInstance().getReference("UserSessionDetail/u1/" + id).setValue(detail);
        SellatecApp.getDatabaseInstance().sessionImageDataDao().insert(new SessionImageData(id, "u1", "s" + id, path, time));
        return path;
    }

    private static Object imageUrl(String id) {
        // Reads the imageURL child of the stored detail through AppFlow.read: the local path while
        // the image is queued, an http URL once it is uploaded.
        return AppFlow.read("UserSessionDetail/u1/" + id + "/imageURL").getValue();
    }

    private static void connected(ConnectivityManager cm) {
        // Fires onAvailable on every callback registered with the connectivity shadow, then idles
        // the main looper so work those callbacks post runs before the asserts.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void queuedImagesUploadOnceConnected() throws Exception {
        System.setProperty("firebase.storage.dir", storage.getRoot().getPath());
        AppFlow.freshInstall();
        AppFlow.introSeen();
        Users user = AppFlow.signedIn("u1", "Dana");
        String first = queue("d1", 1000);
        String second = queue("d2", 2000);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so Home starts while offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        assertEquals(HomeActivity.class, AppFlow.start().getClass());
        ShadowLooper.idleMainLooper();
        assertEquals(first, imageUrl("d1"));
        // The row returned is d2, the round queued second with time 2000.
        assertEquals("d2", SellatecApp.getDatabaseInstance().sessionImageDataDao().getLatestOne().getId());

        // The active network is set to a connected Wi-Fi before any callback fires.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Storage is down at first: the images stay queued with their local paths.
        System.setProperty("firebase.storage.dir", storage.newFile("down").getPath());
        connected(cm);
        assertEquals(first, imageUrl("d1"));
        assertEquals(second, imageUrl("d2"));
        assertEquals("d2", SellatecApp.getDatabaseInstance().sessionImageDataDao().getLatestOne().getId());
        // The failed attempt does not leave the sync marked as started.
        assertEquals(false, BackgroundImageSync.INSTANCE.isStarted());

        System.setProperty("firebase.storage.dir", storage.getRoot().getPath());
        connected(cm);
        for (String id : new String[]{"d1", "d2"}) {
            String url = (String) imageUrl(id);
            // url also serves as the failure message, so a wrong value shows in the report.
            assertTrue(url, url.startsWith("http://127.0.0.1:") && url.endsWith("/outputs/" + id + ".jpg"));
            assertTrue(new File(storage.getRoot(), "outputs/" + id + ".jpg").isFile());
        }
        // No sessionImages row is left after both uploads.
        assertNull(SellatecApp.getDatabaseInstance().sessionImageDataDao().getLatestOne());
        assertEquals(false, BackgroundImageSync.INSTANCE.isStarted());
    }
}
