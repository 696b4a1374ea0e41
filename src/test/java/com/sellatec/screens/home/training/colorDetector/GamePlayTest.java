/*
 * Drives a whole game from the app's first screen: the warning screen, the session screen's
 * hand-off to the game, the countdown, five scored shots and the saved session. The frames carry
 * four dots in rings 10, 8, 6 and 4 and one off the target, so the expected total is 10 + 8 + 6 +
 * 4 + 0 = 28. The test checks the totals on screen, the per-shot Records in Room, and the
 * UserSessionDetail with its ring counts and screenshot file. It also checks that every media
 * player created for the sounds ends released.
 */
package com.sellatec.screens.home.training.colorDetector;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.sellatec.AppFlow;
import com.sellatec.R;
import com.sellatec.application.SellatecApp;
import com.sellatec.base.BaseFragment;
import com.sellatec.database.SellatecDatabase;
import com.sellatec.database.entity.Records;
import com.sellatec.database.firebase.model.ShotPercentage;
import com.sellatec.database.firebase.model.UserSessionDetail;
import com.sellatec.screens.home.session.SessionRouter;
import com.sellatec.utils.GameStateMachine.GameState;
import com.sellatec.utils.PrefKeep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static com.sellatec.screens.home.training.colorDetector.GameFrames.at;
import static com.sellatec.screens.home.training.colorDetector.GameFrames.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the app's start, a game played with camera frames of a red dot on a target. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
    @Test
    public void gameFromStartScoresEachDotByItsRingAndSavesTheSession() throws Exception {
        AppFlow.freshInstall();
        // Marking onboarding, new features and first launch as done lets the start land on the
        // home screen with its start button.
        PrefKeep.getInstance().setonBoardingComplete(true);
        PrefKeep.getInstance().setNewFeaturesComplete(true);
        PrefKeep.getInstance().setFirstTimeLaunch(false);
        GameFrames.signIn("guest-1", true);
        // one dot in each of the rings 10, 8, 6 and 4, and one off the target
        GameFrames.use(176, 144, 100, 20, at(176, 144, 100, 0.06, 0), at(176, 144, 100, 0.25, 90),
                at(176, 144, 100, 0.49, 180), at(176, 144, 100, 0.87, 270), new double[]{20, 20});

        // voice feedback and the gun-shot sound on: each clip's player is released once played
        PrefKeep.getInstance().setVoiceFeedbackStatus(true);
        PrefKeep.getInstance().setGunShotSoundStatus(true);
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        // Records every MediaPlayer created from here on, so the end can check each one's final
        // state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        Activity home = AppFlow.start();
        home.findViewById(R.id.btnStart).performClick();
        // Start opens the warning screen, whose box is ticked before okay is pressed.
        Activity warning = AppFlow.next();
        ((CheckBox) warning.findViewById(R.id.cbAction)).setChecked(true);
        warning.findViewById(R.id.btn_okay).performClick();
        // The warning's result reaches home as a new intent, handed over from the activity start
        // that the okay click queued.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        // the session screen hands a shot-based session of 5 shots to the game
        BaseFragment sessionScreen = (BaseFragment) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentById(R.id.frame);
        // The game is reached through the session screen's router, with the same User_Session
        // bundle that GameFrames.intent builds for direct launches.
        new SessionRouter(sessionScreen).navigateToGameStart(0,
                GameFrames.intent(2, "0.0", 5, 1, 0).getBundleExtra("User_Session"));
        GamePlayingActivity game = (GamePlayingActivity) AppFlow.next();
        // Lets 1.6 s of posted work on the game screen run before play is pressed.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);

        game.findViewById(R.id.playButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, game.findViewById(R.id.playConsTimer).getVisibility());
        assertEquals(GameState.SETUP, game.getGameState());
        // The countdown ends within these 3.1 s: the game is in SETUP before and PLAYING after.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertEquals(GameState.PLAYING, game.getGameState());
        GameFrames.await(30000, () -> game.getGameState() == GameState.OVER);

        assertEquals("28", text(game, R.id.tvTotalScore));
        assertEquals("5/5", text(game, R.id.tvShotsTaken));
        // 28 / 5 = 5.6 shows as 5, so the average keeps whole points only.
        assertEquals("5", text(game, R.id.tvAverage));
        List<Integer> scores = new ArrayList<>();
        SellatecDatabase db = SellatecApp.getDatabaseInstance();
        for (Records shot : db.recordsDao().getAll()) scores.add(shot.getScore());
        // Shots can be read back in any order, so the scores are sorted before the comparison; the
        // 0 is the dot off the target.
        scores.sort(null);
        assertEquals(Arrays.asList(0, 4, 6, 8, 10), scores);

        UserSessionDetail detail = db.userSessionDetailDao().getAll().get(0);
        assertEquals(28, (int) detail.getScore());
        assertEquals(5, (int) detail.getNoOfShots());
        assertEquals(40, (int) detail.getDistance());
        ShotPercentage rings = detail.getShotPercentage();
        // One shot in each ring, matching the five dots.
        assertEquals(Arrays.asList(1, 1, 1, 1, 1), Arrays.asList(rings.getZero(), rings.getFour(),
                rings.getSix(), rings.getEight(), rings.getTen()));
        // The detail points at the session row saved with it.
        assertEquals(detail.getUserSessionID(), db.userSessionDao().getAll().get(0).getId());
        game.getCameraView().disableView();
        // Signed in as guest-1, the screenshot is a local file with content rather than an upload.
        assertTrue(new File(detail.getImageURL()).length() > 0);
        assertEquals("/1", text(game, R.id.tvTotalSlide));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One more second lets the last clips finish; each player must then be in END, that is,
        // released.
        assertTrue(players.size() >= 9);
        for (ShadowMediaPlayer player : players) assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }
}
