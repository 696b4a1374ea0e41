/*
 * Robolectric tests of PointPlottingActivity. The screen shows one session's target image and
 * totals the Records rows whose sessionId equals the session's timestamp. The first test writes
 * the image where the screen looks for it, under Sellatec/<date>/<timestamp>.jpg in the files dir,
 * and inserts four shots plus one for another session. It opens the screen through an
 * AdapterPreviousHistory row, then checks the totals, saving twice, sharing and returning to
 * Home's history tab. The second test opens the screen straight from an intent for a session with
 * no shots and makes the first save fail.
 */
package com.sellatec.screens.home.history.viewPreviousSessionImages;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellatec.AppFlow;
import com.sellatec.R;
import com.sellatec.application.SellatecApp;
import com.sellatec.database.entity.Records;
import com.sellatec.screens.home.HomeActivity;
import com.sellatec.screens.home.history.AdapterPreviousHistory;
import com.sellatec.screens.home.history.datahelper.PreviousHistoryDataHelper;
import com.sellatec.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.sellatec.screens.home.history.HistoryData.png;
import static com.sellatec.screens.home.history.HistoryData.settle;
import static com.sellatec.screens.home.history.HistoryData.sharedStream;
import static com.sellatec.screens.home.history.HistoryData.signIn;
import static com.sellatec.screens.home.history.HistoryData.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One session's target image and the score of its Records shots. */
@RunWith(RobolectricTestRunner.class)
public class PointPlottingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the message of the newest dialog, which must be an AlertDialog.
     */
    private static String alert() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    private static void tap(Activity activity, int id) throws InterruptedException {
        // Advances the main looper by 2 s so delayed posts run before the tap. settle then waits
        // for the save's background work.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        activity.findViewById(id).performClick();
        settle();
    }

    @Test
    public void showsTheSessionsImageAndShotsAndSavesSharesAndSwitchesTabs() throws Exception {
        signIn(false);
        long session = System.currentTimeMillis() - 3_600_000L;
        // The folder name comes from DateUtils.timeStamptoDate(session), so the screen finds the
        // image under the same date.
        File image = new File(png(new File(app.getFilesDir(),
                "Sellatec/" + DateUtils.timeStamptoDate(session) + "/" + session + ".jpg")));
        // Worked numbers: 10 + 9 + 7 + 5 = 31 over 4 shots, a rating of 7.
        for (int score : new int[]{10, 9, 7, 5}) {
            Records shot = new Records();
            shot.setSessionId(session);
            shot.setScore(score);
            SellatecApp.getDatabaseInstance().recordsDao().insert(shot);
        }
        // This row's sessionId is one higher, so its 8 must not enter the total.
        Records otherSession = new Records();
        otherSession.setSessionId(session + 1);
        otherSession.setScore(8);
        SellatecApp.getDatabaseInstance().recordsDao().insert(otherSession);
        // The permission is granted so saving proceeds without a request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = AppFlow.start();
        assertEquals(HomeActivity.class, home.getClass());

        // No screen hosts the previous-history list; its row opens this screen with the session's id.
        RecyclerView list = new RecyclerView(home);
        list.setLayoutManager(new LinearLayoutManager(home));
        AdapterPreviousHistory rows = new AdapterPreviousHistory();
        // The assertion fails the test if the adapter reports that it found no data.
        rows.setNoDataFoundListener(found -> assertTrue(found));
        rows.setSessionsList(Collections.singletonList(session));
        list.setAdapter(rows);
        // Measuring and laying out creates the view holder for position 0, which is needed for the
        // click.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // The row click starts PointPlottingActivity; that intent is taken from the queue below.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rel).performClick();
        PreviousHistoryDataHelper helper = new PreviousHistoryDataHelper(rows);
        helper.setDate(session);
        List<Records> shots = helper.getXYCoordinates(home);
        // its first layout pass comes once the shots are read, as on a device
        ActivityController<PointPlottingActivity> controller = Robolectric.buildActivity(PointPlottingActivity.class,
                shadowOf(home).getNextStartedActivity()).create();
        settle();
        PointPlottingActivity screen = controller.start().resume().visible().get();
        settle();

        assertEquals(4, shots.size());
        assertEquals("31", text(screen, R.id.finalScore));
        assertEquals("4", text(screen, R.id.finalShots));
        assertEquals("7", text(screen, R.id.rating));
        assertNotNull(((ImageView) screen.findViewById(R.id.img_circle)).getDrawable());
        assertEquals(View.GONE, screen.findViewById(R.id.rel_no_image).getVisibility());

        tap(screen, R.id.img_download);
        assertEquals("The screenshot is saved to the gallery", alert());
        ShadowDialog.getLatestDialog().dismiss();
        // Saved screenshots are named by the session timestamp in SellaTec on external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "SellaTec/" + session + ".jpg").length() > 0);
        tap(screen, R.id.img_download);
        assertEquals("This screenshot is already saved", alert());
        // another tap while that alert shows opens no second one
        tap(screen, R.id.img_download);
        // Counts dialogs still showing, so exactly one alert must be up after the third tap.
        int showing = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) showing += dialog.isShowing() ? 1 : 0;
        assertEquals(1, showing);
        ShadowDialog.getLatestDialog().dismiss();

        tap(screen, R.id.img_share);
        // The shared file has the same length as the session image written above.
        assertEquals(image.length(), new File(sharedStream().getPath()).length());

        tap(screen, R.id.img_history);
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("history", back.getStringExtra("fragment"));
        // The history button starts Home with "fragment" set to "history" and finishes this
        // screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSessionWithoutShotsSavesItsScreenshotAndAFailedSaveSaysSo() throws Exception {
        signIn(false);
        long session = System.currentTimeMillis() - 3_600_000L;
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppFlow.start();
        PointPlottingActivity screen = Robolectric.buildActivity(PointPlottingActivity.class,
                new Intent(app, PointPlottingActivity.class).putExtra("position", session)).setup().get();
        settle();
        // a plain file where the screenshot folder should be, so nothing can be written there
        File folder = new File(Environment.getExternalStorageDirectory(), "SellaTec");
        // A file with the folder's name blocks the folder from being created. The assertion
        // ensures the file was actually made.
        assertTrue(folder.createNewFile());

        tap(screen, R.id.img_download);
        assertEquals("Something went wrong. Please try again.", alert());
        ShadowDialog.getLatestDialog().dismiss();

        // Once the blocking file is gone, the next save can create the folder and write the
        // screenshot.
        assertTrue(folder.delete());
        tap(screen, R.id.img_download);
        assertEquals("The screenshot is saved to the gallery", alert());
        assertTrue(new File(folder, session + ".jpg").length() > 0);
    }
}
