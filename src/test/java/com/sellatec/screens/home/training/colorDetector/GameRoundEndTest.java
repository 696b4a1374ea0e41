/*
 * Covers how a round ends and what it leaves behind. Each test sets up frames, opens the game with
 * a session intent, and then either waits for the state machine to reach OVER or checks that it
 * has not. For the user u1 signed in by setUp, the session goes to Firebase, the screenshot is
 * uploaded into a temporary storage folder and no detail is left in Room. Separate tests cover
 * going offline, a timed round, a stop during the countdown, a failing screenshot download, and
 * two rounds with a break between them.
 */
package com.sellatec.screens.home.training.colorDetector;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.sellatec.AppFlow;
import com.sellatec.R;
import com.sellatec.application.SellatecApp;
import com.sellatec.database.entity.SessionImageData;
import com.sellatec.database.firebase.model.UserSessionDetail;
import com.sellatec.utils.GameStateMachine.GameState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.sellatec.screens.home.training.colorDetector.GameFrames.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ends of a round: saving the session, the end by time, breaks between rounds. */
@RunWith(RobolectricTestRunner.class)
public class GameRoundEndTest {
    /**
     * The game a test opened, kept so that stopCamera can stop its camera even when an assertion
     * has failed.
     */
    private GamePlayingActivity game;
    /**
     * The temporary folder that the firebase.storage.dir property points at; uploaded screenshots
     * appear under its outputs folder.
     */
    private File storage;

    @Before
    public void setUp() throws Exception {
        AppFlow.freshInstall();
        storage = Files.createTempDirectory("storage").toFile();
        System.setProperty("firebase.storage.dir", storage.getPath());
        GameFrames.signIn("u1", false);
    }

    @After
    public void stopCamera() {
        if (game != null) game.getCameraView().disableView();
    }

    /**
     * Reads u1's session details from Firebase, asserts there is exactly one, and maps it to
     * UserSessionDetail.
     */
    private static UserSessionDetail onlyDetail() {
        DataSnapshot details = AppFlow.read("UserSessionDetail/u1");
        assertEquals(1, details.getChildrenCount());
        return details.getChildren().iterator().next().getValue(UserSessionDetail.class);
    }

    @Test
    public void roundEndUploadsScreenshotAndSavesSessionThenShowsGameOver() throws Exception {
        // Dots at 0.16 and 0.36 of the radius are 16 and 36 px out at r 100, so they score rings 9
        // and 7, a total of 16 and an average of 8.
        GameFrames.use(176, 144, 100, 20, GameFrames.at(176, 144, 100, 0.16, 45),
                GameFrames.at(176, 144, 100, 0.36, 200));
        // A shot-based round of two shots, played once.
        game = GameFrames.play(GameFrames.intent(2, "0.0", 2, 1, 0));
        GameFrames.await(30000, () -> game.getGameState() == GameState.OVER);

        UserSessionDetail detail = onlyDetail();
        assertEquals(16, (int) detail.getScore());
        assertEquals(8.0, detail.getAverageRating(), 0);
        assertEquals(1, detail.getShotPercentage().getNine());
        assertEquals(1, detail.getShotPercentage().getSeven());
        String image = detail.getImageURL();
        assertTrue(image, image.startsWith("http://127.0.0.1:"));
        // The last path segment of the URL names the file the upload wrote under outputs.
        String name = image.substring(image.lastIndexOf('/') + 1);
        assertTrue(new File(storage, "outputs/" + name).length() > 0);
        assertTrue(new File(game.getFilesDir(), "Sellatec").exists());
        DataSnapshot session = AppFlow.read("UserSession/u1/" + detail.getUserSessionID());
        // Firebase returns whole numbers as Long, hence 2L for session type 2.
        assertEquals(2L, session.child("sessionType").getValue());
        assertEquals("u1", session.child("userID").getValue());
        // For u1 the detail lives in Firebase, and no detail row remains in Room.
        assertTrue(SellatecApp.getDatabaseInstance().userSessionDetailDao().getAll().isEmpty());
        assertEquals(View.VISIBLE, game.findViewById(R.id.gameViewpager).getVisibility());
        // The game-over pager has one slide for the one round.
        assertEquals("/1", text(game, R.id.tvTotalSlide));
    }

    @Test
    public void offlineRoundEndQueuesTheScreenshotForLaterUpload() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        GameFrames.use(176, 144, 100, 20, GameFrames.at(176, 144, 100, 0.16, 45));
        game = GameFrames.play(GameFrames.intent(2, "0.0", 1, 1, 0));
        GameFrames.await(30000, () -> game.getGameState() == GameState.OVER);

        UserSessionDetail detail = onlyDetail();
        SessionImageData queued = SellatecApp.getDatabaseInstance().sessionImageDataDao().getLatestOne();
        // Offline, the screenshot is queued in Room under the detail's id, and both point at the
        // same local file.
        assertEquals(detail.getId(), queued.getId());
        assertEquals(detail.getImageURL(), queued.getImageURL());
        assertTrue(new File(queued.getImageURL()).length() > 0);
    }

    @Test
    public void timedRoundEndsWhenItsTimeRunsOut() throws Exception {
        GameFrames.use(176, 144, 100, 60, GameFrames.at(176, 144, 100, 0.16, 45));
        // Type 1 with time "0.1" and no shot count is the timed round.
        game = GameFrames.play(GameFrames.intent(1, "0.1", 0, 1, 0));
        // Waits for the single dot to be scored, so the round is under way before virtual time is
        // advanced.
        GameFrames.await(15000, () -> text(game, R.id.tvShotsTaken).equals("1"));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(GameState.PLAYING, game.getGameState());
        // The two idles bracket the end of the round: still playing after 5 s, and over once 1.1 s
        // more has passed.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        GameFrames.await(15000, () -> game.getGameState() == GameState.OVER);
        // One shot in ring 9 is the round's whole score.
        assertEquals(9, (int) onlyDetail().getScore());
    }

    @Test
    public void stopDuringATimedRoundEndsItsCountdown() throws Exception {
        GameFrames.use(176, 144, 100, 0, (double[]) null);
        game = GameFrames.play(GameFrames.intent(1, "0.1", 0, 1, 0));
        // Stop puts the game back in SETUP, and 7 s of virtual time, longer than the timed round
        // above lasts, must not end it.
        game.findViewById(R.id.stopButton).performClick();
        assertEquals(GameState.SETUP, game.getGameState());
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals(GameState.SETUP, game.getGameState());
    }

    @Test
    public void downloadThatCannotBeWrittenSaysSoAndCanBeTriedAgain() throws Exception {
        GameFrames.use(176, 144, 100, 20, GameFrames.at(176, 144, 100, 0.16, 45));
        game = GameFrames.play(GameFrames.intent(2, "0.0", 1, 1, 0));
        GameFrames.await(30000, () -> game.getGameState() == GameState.OVER);
        // With write permission granted, the download really tries to write the screenshot.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a file where the app's picture folder goes: the screenshot cannot be written
        File folder = new File(Environment.getExternalStorageDirectory(), game.getString(R.string.app_name));
        Files.write(folder.toPath(), new byte[0]);
        // On the first pass the blocking file makes the save fail; deleting it lets the second
        // pass save.
        for (int message : new int[]{R.string.failed, R.string.screenshot_saved}) {
            // Lets 1.6 s of posted work run before each click, as before play in GamePlayTest.
            ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
            game.findViewById(R.id.img_download).performClick();
            GameFrames.await(5000, () -> {
                AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
                // ProgressDialog is a kind of AlertDialog, so it is skipped to wait for the result
                // message instead.
                return shown != null && shown.isShowing() && !(shown instanceof ProgressDialog);
            });
            AlertDialog told = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(game.getString(message), shadowOf(told).getMessage().toString());
            told.dismiss();
            folder.delete();
        }
    }

    @Test
    public void multiSessionPausesForTheBreakThenPlaysTheNextRound() throws Exception {
        // As a guest, both rounds' details are kept in Room, where the checks below read them.
        GameFrames.signIn("guest-1", true);
        GameFrames.use(176, 144, 100, 20, GameFrames.at(176, 144, 100, 0.06, 0));
        // Two rounds of one shot each, with a break of 5 between them.
        game = GameFrames.play(GameFrames.intent(2, "0.0", 1, 2, 5));
        // Polls until the break timer is running after round one.
        GameFrames.await(15000, () -> game.isTimerRunning);
        assertEquals(View.VISIBLE, game.findViewById(R.id.playConsTimer).getVisibility());
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertEquals(GameState.CONTINUE, game.getGameState());
        // Still in CONTINUE after 4.9 s and playing 0.2 s later, so the break ends at about 5 s.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(GameState.PLAYING, game.getGameState());
        assertEquals("Session 2/2", text(game, R.id.tvSession));
        // The total score starts again from 0 for the new round.
        assertEquals("0", text(game, R.id.tvTotalScore));
        GameFrames.await(30000, () -> game.getGameState() == GameState.OVER);

        List<UserSessionDetail> rounds = SellatecApp.getDatabaseInstance().userSessionDetailDao().getAll();
        assertEquals(2, rounds.size());
        // Both rounds belong to one session.
        assertEquals(rounds.get(0).getUserSessionID(), rounds.get(1).getUserSessionID());
        // Round two alone scores 10, from its single dot at 0.06 of the radius.
        assertEquals(10, (int) rounds.get(1).getScore());
        assertEquals("/2", text(game, R.id.tvTotalSlide));
    }
}
