/*
 * Robolectric tests open the session-view dialog through "View" on the first row of the session
 * list. They check its page text, pie, image and paging arrows, then its save and share buttons.
 * The guest test stores two rounds of one session in Room with local image files. The user test
 * stores one Firebase session whose image URL comes from Firebase Storage. That test sets the
 * firebase.storage.dir property to a temporary folder before writing the image and asking for its
 * download URL. Its share goes through DownloadManager, whose completion the test writes and
 * broadcasts itself.
 */
package com.sellatec.screens.home.history.dialogFragment;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.firebase.storage.FirebaseStorage;
import com.sellatec.R;
import com.sellatec.database.firebase.model.UserSessionDetail;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.sellatec.screens.home.history.HistoryData.daysAgo;
import static com.sellatec.screens.home.history.HistoryData.openSessionList;
import static com.sellatec.screens.home.history.HistoryData.png;
import static com.sellatec.screens.home.history.HistoryData.saveLocal;
import static com.sellatec.screens.home.history.HistoryData.saveOnline;
import static com.sellatec.screens.home.history.HistoryData.session;
import static com.sellatec.screens.home.history.HistoryData.settle;
import static com.sellatec.screens.home.history.HistoryData.sharedStream;
import static com.sellatec.screens.home.history.HistoryData.signIn;
import static com.sellatec.screens.home.history.HistoryData.slices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A session's view, opened from the session list. */
@RunWith(RobolectricTestRunner.class)
public class SessionViewTest {
    /**
     * JUnit creates and deletes the folder around each test.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /**
     * JUnit builds a new instance for each test, so this always holds the current test's
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** FileProvider keeps the folders of the first test's application in a static cache. */
    @Before
    public void forgetProviderFolders() throws ReflectiveOperationException {
        // sCache is a private static map, so it is reached by reflection. Without clearing it,
        // FileProvider would resolve content URIs against the previous test's folders and the
        // expected share URIs would not match.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** "View" on the first row of the session list, once its image has loaded. */
    private static Dialog openFirstSession() throws InterruptedException {
        // Child 0 exists only because openSessionList lays the list out tall enough to hold every
        // row.
        openSessionList().getChildAt(0).findViewById(R.id.tvView).performClick();
        // Waits for the round's image to load before the dialog is read.
        settle();
        return ShadowDialog.getLatestDialog();
    }

    private static List<String> details(Dialog view) {
        // The two slide texts are joined, so the counter reads "1/2".
        return Arrays.asList(text(view, R.id.tvCurrentSlide) + text(view, R.id.tvTotalSlide), text(view, R.id.tvDate),
                text(view, R.id.tvTypeSession), text(view, R.id.tvSingleAverageScore),
                text(view, R.id.tvSingleTotalShots), text(view, R.id.tvSingleSessionTime),
                text(view, R.id.tvSingleAverageRange));
    }

    private static String text(Dialog view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void click(Dialog view, int id) {
        view.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private ContentValues lastGalleryInsert() {
        // The shadow records every insert. The last one is the gallery row written by the latest
        // save.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        return inserts.get(inserts.size() - 1).getContentValues();
    }

    @Test
    public void guestPagesThroughRoundsAndSavesAndSharesTheImage() throws Exception {
        signIn(true);
        // Both rounds share session id s1, so they page inside one dialog; a is a minute older.
        long first = daysAgo(1) - 60_000, second = daysAgo(1);
        // a: three 9s give 27 / 3 = 9 at distance 40. It keeps the type session() gives it and
        // shows as "Time based session".
        UserSessionDetail a = session("a", "s1", first, 40, 2, 0, 0, 0, 0, 0, 0, 3, 0);
        a.setImageURL(png(new File(app.getFilesDir(), "Sellatec/day/111.jpg")));
        // b: a miss, a 6 and two 7s give 20 / 4 = 5 at distance 60. Type 2 shows as "Shots based
        // session".
        UserSessionDetail b = session("b", "s1", second, 60, 2, 1, 0, 0, 1, 2, 0, 0, 0);
        b.setSessionType(2);
        b.setImageURL(png(new File(app.getFilesDir(), "Sellatec/day/222.jpg")));
        saveLocal(a, b);

        Dialog view = openFirstSession();

        List<String> shown = details(view);
        // The newer round b opens first. Only the date's "MMMM dd" prefix is checked, so the full
        // text is reused in the next assertion.
        assertTrue(shown.get(1), shown.get(1).startsWith(new SimpleDateFormat("MMMM dd").format(second)));
        assertEquals(Arrays.asList("1/2", shown.get(1), "Shots based session", "5.0", "4", "00:45", "60"), shown);
        // a miss, a 6 and two 7s out of 4 shots
        assertEquals(Arrays.asList("6=25.0", "7=50.0"), slices(view.findViewById(R.id.singlePieChart)));
        assertNotNull(((ImageView) view.findViewById(R.id.imgSession)).getDrawable());
        // The left arrow is hidden on the first page and the right one on the last.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.ivLeft).getVisibility());

        click(view, R.id.ivRight);
        assertEquals(Arrays.asList("2/2", details(view).get(1), "Time based session", "9.0", "3", "00:45", "40"),
                details(view));
        assertEquals(Arrays.asList("9=100.0"), slices(view.findViewById(R.id.singlePieChart)));
        assertEquals(View.INVISIBLE, view.findViewById(R.id.ivRight).getVisibility());

        // The save acts on the page shown, round a. It copies 111.jpg to the external Sellatec
        // folder and names the gallery row after the round's id "a".
        click(view, R.id.imgDownload);
        File copy = new File(app.getExternalFilesDir("Sellatec"), "111.jpg");
        assertEquals(new File(a.getImageURL()).length(), copy.length());
        assertEquals("a", lastGalleryInsert().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));

        click(view, R.id.imgShare);
        // The shared URI uses the provider's external_files root over that copy.
        assertEquals(Uri.parse("content://com.sellatec.provider/external_files/Sellatec/111.jpg"), sharedStream());
    }

    @Test
    public void userSavesAndSharesTheImageFromStorage() throws Exception {
        // The property is set before FirebaseStorage.getInstance, and before the image and URL are
        // made.
        System.setProperty("firebase.storage.dir", storage.getRoot().getPath());
        File image = new File(png(storage.newFile("d1.jpg")));
        // getResult is read at once, so the task has to be complete when it returns here.
        String url = FirebaseStorage.getInstance().getReference().child("d1.jpg").getDownloadUrl().getResult().toString();
        signIn(false);
        // One 8 and one 9 give 17 / 2 = 8 and an even pie split.
        UserSessionDetail d = session("d1", "s1", daysAgo(1), 20, 2, 0, 0, 0, 0, 0, 1, 1, 0);
        d.setImageURL(url);
        saveOnline(d);

        Dialog view = openFirstSession();

        assertNotNull(((ImageView) view.findViewById(R.id.imgSession)).getDrawable());
        assertEquals(Arrays.asList("8=50.0", "9=50.0"), slices(view.findViewById(R.id.singlePieChart)));
        click(view, R.id.imgDownload);
        // Saving fetches the image from Storage in the background.
        settle();
        assertEquals("d1", lastGalleryInsert().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));

        click(view, R.id.imgShare);
        settle();
        // the device's download service fetches the image into the requested file and reports it
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals(Uri.parse(url), shadowOf(request).getUri());
        File target = new File(shadowOf(request).getDestination().getPath());
        Files.copy(image.toPath(), target.toPath());
        // Download id 0 matches request 0, so the app takes this broadcast as its own download
        // finishing.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        ShadowLooper.idleMainLooper();

        // For a user's session the image sits under a folder named by the session id, s1.
        assertEquals(Uri.parse("content://com.sellatec.provider/external_files/Sellatec/s1/d1.jpg"), sharedStream());

        // once the image is gone from Storage, saving it says so
        assertTrue(image.delete());
        // Deleting the image is asserted, so this save really meets a missing Storage object.
        click(view, R.id.imgDownload);
        settle();
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
    }
}
