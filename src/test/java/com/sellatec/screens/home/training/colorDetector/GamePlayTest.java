package com.sellatec.screens.home.training.colorDetector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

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
import com.sellatec.database.firebase.model.Users;
import com.sellatec.screens.home.session.SessionRouter;
import com.sellatec.utils.GameStateMachine.GameState;
import com.sellatec.utils.PrefKeep;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F4: a game played with camera frames of a red dot on a target, scored by ring. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
    private GamePlayingActivity game;

    @Before
    public void setUp() {
        AppFlow.freshInstall();
        PrefKeep prefs = PrefKeep.getInstance();
        prefs.setonBoardingComplete(true);
        prefs.setNewFeaturesComplete(true);
        prefs.setFirstTimeLaunch(false);
        Users guest = new Users();
        guest.setName("Dana");
        guest.setId("guest-1");
        prefs.setUserData(guest);
        prefs.setGuestUer(true);
    }

    @After
    public void stopCamera() {
        if (game != null) game.getCameraView().disableView();
    }

    private GamePlayingActivity open(Intent intent) {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        game = Robolectric.buildActivity(GameStartActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        return game;
    }

    private void play() {
        game.findViewById(R.id.playButton).performClick();
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    @Test
    public void gameFromStartScoresEachDotByItsRingAndSavesTheSession() throws Exception {
        // one dot in each of the rings 10, 8, 6 and 4, and one off the target
        GameFrames.use(176, 144, 100, 20, GameFrames.at(176, 144, 100, 0.06, 0),
                GameFrames.at(176, 144, 100, 0.25, 90), GameFrames.at(176, 144, 100, 0.49, 180),
                GameFrames.at(176, 144, 100, 0.87, 270), new double[]{20, 20});

        Activity home = AppFlow.start();
        home.findViewById(R.id.btnStart).performClick();
        Activity warning = AppFlow.next();
        ((CheckBox) warning.findViewById(R.id.cbAction)).setChecked(true);
        warning.findViewById(R.id.btn_okay).performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        // the session screen hands a shot-based session of 5 shots to the game
        BaseFragment sessionScreen = (BaseFragment) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentById(R.id.frame);
        Bundle session = GameFrames.intent(2, "0.0", 5, 1, 0).getBundleExtra("User_Session");
        new SessionRouter(sessionScreen).navigateToGameStart(0, session);
        game = (GamePlayingActivity) AppFlow.next();
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);

        game.findViewById(R.id.playButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, game.findViewById(R.id.playConsTimer).getVisibility());
        assertEquals(GameState.SETUP, game.getGameState());
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertEquals(GameState.PLAYING, game.getGameState());
        GameFrames.until(game, GameState.OVER, 30000);

        assertEquals("28", text(R.id.tvTotalScore));
        assertEquals("5/5", text(R.id.tvShotsTaken));
        assertEquals("5", text(R.id.tvAverage));
        List<Integer> scores = new ArrayList<>();
        SellatecDatabase db = SellatecApp.getDatabaseInstance();
        for (Records shot : db.recordsDao().getAll()) scores.add(shot.getScore());
        scores.sort(null);
        assertEquals(Arrays.asList(0, 4, 6, 8, 10), scores);

        UserSessionDetail detail = db.userSessionDetailDao().getAll().get(0);
        assertEquals(28, (int) detail.getScore());
        assertEquals(5, (int) detail.getNoOfShots());
        assertEquals(40, (int) detail.getDistance());
        ShotPercentage rings = detail.getShotPercentage();
        assertEquals(Arrays.asList(1, 1, 1, 1, 1), Arrays.asList(rings.getZero(), rings.getFour(),
                rings.getSix(), rings.getEight(), rings.getTen()));
        assertEquals(detail.getUserSessionID(), db.userSessionDao().getAll().get(0).getId());
        assertTrue(new File(detail.getImageURL()).length() > 0);
        assertEquals("/1", text(R.id.tvTotalSlide));
    }
}
