package com.sellatec.screens.home.training.colorDetector;

import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.sellatec.AppFlow;
import com.sellatec.R;
import com.sellatec.database.firebase.model.Users;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.cali.CalibrateSettings;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.targetfetcher.TargetInfo;
import com.sellatec.utils.PrefKeep;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.core.Point;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** F3: the setup before play: distance, zoom, the target found on the frames, moved and sized by touch. */
@RunWith(RobolectricTestRunner.class)
public class GameSetupTest {
    private GamePlayingActivity game;

    @Before
    public void setUp() throws Exception {
        AppFlow.freshInstall();
        Users user = new Users();
        user.setName("Dana");
        user.setId("u1");
        PrefKeep.getInstance().setUserData(user);
        // the target of the frames is not where the settings' default target (176, 144, r 100) is
        GameFrames.use(150, 130, 80, 0, (double[]) null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        game = Robolectric.buildActivity(GameStartActivity.class, GameFrames.intent(2, "0.0", 5, 1, 0)).setup().get();
    }

    @After
    public void stopCamera() {
        game.getCameraView().disableView();
    }

    private static MotionEvent touch(int action, double... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] places = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            places[i] = new MotionEvent.PointerCoords();
            places[i].x = (float) xy[2 * i];
            places[i].y = (float) xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, ids, places, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void setupFindsTheTargetOnFramesTakesTouchDistanceAndZoom() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (game.getTarget().radius > 90 && System.currentTimeMillis() < end) Thread.sleep(20);
        TargetInfo found = game.getTarget();
        assertEquals(150, found.center.x, 2);
        assertEquals(130, found.center.y, 2);
        assertEquals(80, found.radius, 3);

        // manual target: auto detection off, drag the target, then a second finger sizes it
        game.findViewById(R.id.cbAutoDetection).performClick();
        Thread.sleep(200);
        CameraBridgeViewBase camera = game.getCameraView();
        double scale = camera.getDrawScaleX();
        Point at = game.openCVtoScreen(found.center);
        camera.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, at.x, at.y));
        camera.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, at.x + 30, at.y + 12));
        // the view shows the frame turned clockwise: right on screen is up in the frame
        TargetInfo moved = game.getTarget();
        assertEquals(found.center.x + 12 / scale, moved.center.x, 0.5);
        assertEquals(found.center.y - 30 / scale, moved.center.y, 0.5);
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        camera.dispatchTouchEvent(touch(secondDown, at.x + 30, at.y + 12, at.x + 70, at.y + 12));
        camera.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, at.x + 30, at.y + 12, at.x + 70, at.y + 12));
        camera.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, at.x + 30, at.y + 12, at.x + 90, at.y + 12));
        camera.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, at.x + 30, at.y + 12));
        assertEquals(found.radius * 1.5, game.getTarget().radius, 0.01);
        assertEquals(moved.center.x, game.getTarget().center.x, 0.01);

        ((Spinner) game.findViewById(R.id.spinner)).setSelection(5);
        game.findViewById(R.id.img_seekbar_plus).performClick();
        game.findViewById(R.id.img_seekbar_plus).performClick();
        ShadowLooper.idleMainLooper();
        game.findViewById(R.id.playButton).performClick();
        assertEquals(2, ((SeekBar) game.findViewById(R.id.zoomBar)).getProgress());
        CalibrateSettings saved = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(game)
                .getString("calibrateSettings", null), CalibrateSettings.class);
        assertEquals(5, saved.getDistance());
        assertEquals(2, CalibrateSettings.setInitialCalibrateSetting(game).getZoom());
        assertEquals(game.getTarget().radius, saved.getTargetRadius(), 0.01);
    }
}
