/*
 * Plays a one-round, five-shot game until its first shot is saved, then presses back, confirms the
 * leave dialog and checks that the app heads to the home screen. A record of another session,
 * inserted before the game starts, is the control: after leaving it must be the only record left,
 * so only the quit session's shots are dropped. The test also checks that the screen wake lock is
 * held while playing and released once the game is paused.
 */
package com.sellatec.screens.home.training.colorDetector;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.PowerManager;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.sellatec.AppFlow;
import com.sellatec.R;
import com.sellatec.application.SellatecApp;
import com.sellatec.database.dao.RecordsDao;
import com.sellatec.database.entity.Records;
import com.sellatec.screens.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Leaving a game that runs asks first, then drops that session's shots and goes home. */
@RunWith(RobolectricTestRunner.class)
public class GameLeaveTest {

    @Test
    public void leavingMidGameRemovesThatSessionsShotsAndGoesHome() throws Exception {
        AppFlow.freshInstall();
        GameFrames.signIn("guest-1", true);
        // Frames with the target at (176, 144), radius 100, and one dot at 0.06 of the radius,
        // which scores ring 10.
        GameFrames.use(176, 144, 100, 90, GameFrames.at(176, 144, 100, 0.06, 0));
        RecordsDao records = SellatecApp.getDatabaseInstance().recordsDao();
        // Session 42 plays the part of an earlier game whose shot must survive the leave.
        Records earlier = new Records();
        earlier.setSessionId(42);
        earlier.setScore(7);
        records.insert(earlier);
        GamePlayingActivity game = GameFrames.play(GameFrames.intent(2, "0.0", 5, 1, 0));
        // Two rows means the earlier record plus this game's first shot, and the label must also
        // read 1/5 before the test leaves.
        GameFrames.await(15000, () -> records.getAll().size() == 2 && GameFrames.text(game, R.id.tvShotsTaken).equals("1/5"));
        assertEquals("1/5", GameFrames.text(game, R.id.tvShotsTaken));
        PowerManager.WakeLock screenOn = ShadowPowerManager.getLatestWakeLock();
        assertTrue(screenOn.isHeld());
        // a cleared overlay keeps its frozen-frame bitmap for the next freeze to draw into
        game.clearOverlay();
        assertNotNull(((ImageView) game.findViewById(R.id.freeze_overlay)).getDrawable());

        game.onBackPressed();
        // Runs the work the back press posted, so the confirmation dialog exists before it is
        // read.
        ShadowLooper.idleMainLooper();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.leave_game), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The home screen may start after the click returns, so the test polls until an activity
        // start is queued.
        GameFrames.await(5000, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Stops the camera feed so no more frames reach the game during the checks.
        game.getCameraView().disableView();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Leaving sends the home intent without a fragment extra.
        assertNull(home.getStringExtra("fragment"));
        assertTrue(game.isFinishing());
        // The pause is driven by hand, and the wake lock must be released by the time it returns.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(game);
        assertFalse(screenOn.isHeld());
        assertEquals(1, records.getAll().size());
        assertEquals(42, records.getAll().get(0).getSessionId());
    }
}
