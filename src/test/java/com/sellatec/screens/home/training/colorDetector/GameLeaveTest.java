package com.sellatec.screens.home.training.colorDetector;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.sellatec.AppFlow;
import com.sellatec.R;
import com.sellatec.application.SellatecApp;
import com.sellatec.database.dao.RecordsDao;
import com.sellatec.database.entity.Records;
import com.sellatec.database.firebase.model.Users;
import com.sellatec.screens.home.HomeActivity;
import com.sellatec.utils.PrefKeep;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F6: leaving a game that runs asks first, then drops that session's shots and goes home. */
@RunWith(RobolectricTestRunner.class)
public class GameLeaveTest {

    @Before
    public void setUp() throws Exception {
        AppFlow.freshInstall();
        Users guest = new Users();
        guest.setName("Dana");
        guest.setId("guest-1");
        PrefKeep.getInstance().setUserData(guest);
        PrefKeep.getInstance().setGuestUer(true);
        GameFrames.use(176, 144, 100, 90, GameFrames.at(176, 144, 100, 0.06, 0));
    }

    @Test
    public void leavingMidGameRemovesThatSessionsShotsAndGoesHome() throws Exception {
        RecordsDao records = SellatecApp.getDatabaseInstance().recordsDao();
        Records earlier = new Records();
        earlier.setSessionId(42);
        earlier.setScore(7);
        records.insert(earlier);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ActivityController<GameStartActivity> controller = Robolectric.buildActivity(GameStartActivity.class,
                GameFrames.intent(2, "0.0", 5, 1, 0)).setup();
        GamePlayingActivity game = controller.get();
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        game.findViewById(R.id.playButton).performClick();
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        GameFrames.untilText(game, R.id.tvShotsTaken, "1/5", 15000);
        long end = System.currentTimeMillis() + 5000;
        while (records.getAll().size() < 2 && System.currentTimeMillis() < end) Thread.sleep(10);
        assertEquals(2, records.getAll().size());

        game.onBackPressed();
        ShadowLooper.idleMainLooper();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.leave_game), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent home = null;
        end = System.currentTimeMillis() + 5000;
        while (home == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(10);
        }

        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertNull(home.getStringExtra("fragment"));
        assertTrue(game.isFinishing());
        assertEquals(1, records.getAll().size());
        assertEquals(42, records.getAll().get(0).getSessionId());
        controller.pause();
    }
}
