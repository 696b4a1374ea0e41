/*
 * Tests the template detail popup that opens when a template tile is tapped. The first test reads
 * a stored template's fields from the detail view, edits it through the prefilled form, checks the
 * grid update, starts a game from the detail's Calibrate and then leaves for the history tab. The
 * second adds a default template from a folder menu and plays its one-minute round in
 * GameStartActivity until it ends and a session record is written. Permissions are granted in
 * setUp, so Calibrate starts the game with no request.
 */
package com.sellatec.screens.home.session;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sellatec.R;
import com.sellatec.database.firebase.model.UserSession;
import com.sellatec.AppFlow;
import com.sellatec.screens.home.history.launch.DefaultHistoryFragment;
import com.sellatec.screens.home.training.colorDetector.GameFrames;
import com.sellatec.screens.home.training.colorDetector.GamePlayingActivity;
import com.sellatec.screens.home.training.colorDetector.GameStartActivity;
import com.sellatec.utils.GameStateMachine.GameState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static com.sellatec.screens.home.session.SessionScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The template detail popup, its Edit and its Calibrate. */
@RunWith(RobolectricTestRunner.class)
public class TemplateDetailTest {

    @Before
    public void setUp() {
        signIn();
        // Granted up front so getNextStartedActivity returns the game intent directly, with no
        // permission intent before it.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void openDetail(View grid) {
        ((View) all(grid, R.id.tvTemplateName).get(0).getParent().getParent()).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void detailShowsTemplateEditSavesAndCalibrateStartsGame() {
        UserSession sprint = template("Sprint");
        sprint.setDistance("61 to 80 Yards");
        sprint.setShootingEnvironment("Outdoor");
        sprint.setSessionType(2);
        sprint.setNoOfShots(30);
        sprint.setMultiSession(true);
        sprint.setNoOfSession(3);
        sprint.setBreakBetweenSession(20.0);
        remoteFolders(folder("Range", sprint));
        Activity home = open();
        View grid = home.findViewById(R.id.llTemplateGrid);

        openDetail(grid);
        View detail = popup();
        assertEquals("Sprint", text(detail, R.id.tvHeaderTitle));
        assertEquals("61 to 80 Yards", text(detail, R.id.tvDetailRangeCatagory));
        assertEquals("Outdoor", text(detail, R.id.tvDetailDayNightMode));
        // The detail view formats values: a shot count as "30 shots" and three sessions with a
        // 20.0 break as "3 sessions, 20.0 s break".
        assertEquals("30 shots", text(detail, R.id.tvDetailNumShots));
        assertEquals("3 sessions, 20.0 s break", text(detail, R.id.tvDetailMultiSession));
        assertEquals("Last Performed: Never", text(detail, R.id.tvDetailLastPerformDate));

        detail.findViewById(R.id.btnHeaderTextButton).performClick();
        View form = popup();
        assertEquals("Template: Sprint", text(form, R.id.tvTittle));
        // The stored category "61 to 80 Yards" shows in the form as "61 - 80".
        assertEquals("61 - 80", text(form, R.id.etDistance));
        // Position 3 holds 30 shots; position 4, chosen below, gives 40.
        assertEquals(3, ((Spinner) form.findViewById(R.id.spSlots)).getSelectedItemPosition());
        assertEquals("3", ((Spinner) form.findViewById(R.id.spSessions)).getSelectedItem());
        assertEquals("20 Seconds", ((Spinner) form.findViewById(R.id.spBreakSessions)).getSelectedItem());
        ((TextView) form.findViewById(R.id.etTemplateName)).setText("Sprint 2");
        ((Spinner) form.findViewById(R.id.spSlots)).setSelection(4);
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.btCalibrate).performClick();
        // Saving an edit closes the form instead of starting a game.
        assertFalse(popupShowing());
        assertEquals(Arrays.asList("Sprint 2"), texts(grid, R.id.tvTemplateName));
        assertEquals(Arrays.asList("40 shots"), texts(grid, R.id.tvNumShots));

        openDetail(grid);
        popup().findViewById(R.id.btnDetailCalibrate).performClick();
        ShadowLooper.idleMainLooper();
        Intent game = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameStartActivity.class.getName(), game.getComponent().getClassName());
        // The distance sent to the game is the range's upper bound: "61 to 80 Yards" gives "80".
        assertEquals("80", game.getBundleExtra("User_Session").getString("UserDistance"));
        UserSession session = sessionOf(game);
        assertEquals("Sprint 2", session.getName());
        assertEquals(40, (int) session.getNoOfShots());
        assertEquals(3, (int) session.getNoOfSession());
        assertEquals("Outdoor", session.getShootingEnvironment());

        openDetail(grid);
        // Editing the name and shot count left the distance category as stored.
        assertEquals("61 to 80 Yards", text(popup(), R.id.tvDetailRangeCatagory));
        popup().findViewById(R.id.imgCloseWindow).performClick();
        // Leaving for the history tab within the second before the screen would be replaced.
        home.findViewById(R.id.img_history).performClick();
        // Idling exactly one second before checking proves the history tab replaced the session
        // screen in R.id.frame.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(DefaultHistoryFragment.class, ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.frame).getClass());
    }

    @Test
    public void addedTemplatePlaysAOneMinuteRound() throws Exception {
        // Every media source reports a duration of 100 ms and no preparation delay, so sound
        // playback during the round does not hold it up.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        remoteFolders(folder("Range"));
        Activity home = open();
        View grid = home.findViewById(R.id.llTemplateGrid);
        // A template added from a folder menu defaults to a timed one-minute run, shown as "1.0
        // min".
        menu(all(grid, R.id.imgFolderOptions).get(0), R.id.miAddTemplate);
        assertEquals(Arrays.asList("1.0 min"), texts(grid, R.id.tvNumShots));

        openDetail(grid);
        assertEquals("1.0 min", text(popup(), R.id.tvDetailNumShots));
        popup().findViewById(R.id.btnDetailCalibrate).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The activity is built from the started intent; assigning it to GamePlayingActivity
        // compiles only because GameStartActivity is that type.
        GamePlayingActivity game = Robolectric.buildActivity(GameStartActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        game.findViewById(R.id.playButton).performClick();
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertEquals(GameState.PLAYING, game.getGameState());
        // The state is still PLAYING after 59 more seconds, so the round does not end early.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertEquals(GameState.PLAYING, game.getGameState());
        // Two more seconds pass the one-minute mark; the await call gets a 15000 bound and a
        // condition that holds once the state is OVER.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        GameFrames.await(15000, () -> game.getGameState() == GameState.OVER);
        // The camera view is disabled once the round is over.
        game.getCameraView().disableView();
        // Exactly one session record is stored under the user's id.
        assertEquals(1, AppFlow.read("UserSessionDetail/u1").getChildrenCount());
    }
}
