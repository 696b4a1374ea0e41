/*
 * Opens the game with frames whose target lies at (150, 130) with radius 80, away from the
 * settings' default, and checks that detection moves the target there. It then turns auto
 * detection off and drives the camera view with hand-built touch events: a one-finger drag, a
 * two-finger resize, and a cancelled gesture. Next it pauses the AsyncTask executor to show that
 * two shots added back to back are both saved. Last, it sets the distance and zoom and reads back
 * the calibration that was saved as JSON in the default shared preferences.
 */
package com.sellatec.screens.home.training.colorDetector;

import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.sellatec.AppFlow;
import com.sellatec.R;
import com.sellatec.application.SellatecApp;
import com.sellatec.database.entity.Records;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.cali.CalibrateSettings;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.targetfetcher.TargetInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.core.Point;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The setup before play: distance, zoom, the target found on the frames, moved and sized by touch. */
@RunWith(RobolectricTestRunner.class)
public class GameSetupTest {
    /**
     * Builds a MotionEvent with one pointer per x, y pair, with ids 0, 1 and so on, at event time
     * 0 and unit precision; two pairs make a two-finger event.
     */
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
        AppFlow.freshInstall();
        GameFrames.signIn("u1", false);
        // the frames' target is not where the default target of the settings (176, 144, r 100) is
        GameFrames.use(150, 130, 80, 0, (double[]) null);
        GamePlayingActivity game = GameFrames.open(GameFrames.intent(2, "0.0", 5, 1, 0));
        // The default radius is 100, so a radius below 90 means the frames' target has been found.
        GameFrames.await(10000, () -> game.getTarget().radius < 90);
        TargetInfo found = game.getTarget();
        assertEquals(150, found.center.x, 2);
        assertEquals(130, found.center.y, 2);
        assertEquals(80, found.radius, 3);

        // manual target: auto detection off, drag the target, then a second finger sizes it
        game.findViewById(R.id.cbAutoDetection).performClick();
        // Gives the running frames a moment after the switch before the drag starts.
        Thread.sleep(200);
        CameraBridgeViewBase camera = game.getCameraView();
        // Screen pixels per frame pixel, used below to turn touch moves into frame moves.
        double scale = camera.getDrawScaleX();
        Point at = game.openCVtoScreen(found.center);
        camera.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, at.x, at.y));
        camera.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, at.x + 30, at.y + 12));
        Thread.sleep(300);
        // frames no longer move it; the view shows the frame turned clockwise (right is frame up)
        TargetInfo moved = game.getTarget();
        // A drag of (+30, +12) on screen becomes +12 / scale in frame x and -30 / scale in frame
        // y; at scale 2 that is +6 and -15.
        assertEquals(found.center.x + 12 / scale, moved.center.x, 0.5);
        assertEquals(found.center.y - 30 / scale, moved.center.y, 0.5);
        // A pointer-down for pointer index 1, packed into the action's index bits.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        camera.dispatchTouchEvent(touch(secondDown, at.x + 30, at.y + 12, at.x + 70, at.y + 12));
        camera.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, at.x + 30, at.y + 12, at.x + 70, at.y + 12));
        // The fingers start 40 px apart and end 60 px apart, so the radius grows by 60 / 40 = 1.5
        // and the center stays where it was.
        camera.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, at.x + 30, at.y + 12, at.x + 90, at.y + 12));
        camera.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, at.x + 30, at.y + 12));
        assertEquals(found.radius * 1.5, game.getTarget().radius, 0.01);
        assertEquals(moved.center.x, game.getTarget().center.x, 0.01);
        // a gesture cancelled by the system ends it: the next touch starts a drag of its own
        camera.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, at.x, at.y));
        camera.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, at.x, at.y));
        Point kept = game.getTarget().center;
        camera.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, at.x + 50, at.y));
        camera.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, at.x + 60, at.y));
        // After the cancel, the new down at +50 is where the drag starts, so moving to +60 shifts
        // frame y by -10 / scale.
        assertEquals(kept.y - 10 / scale, game.getTarget().center.y, 0.5);

        // two shots recorded before the background inserts run each keep their record
        PausedExecutorService background = new PausedExecutorService();
        // AsyncTasks now wait on the paused executor until runAll, so both inserts are pending at
        // the same time.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // The sixth argument is the score that is stored: 9 here, then 8.
        game.getCirclePlotInstance().addBulletOnTarget(kept, false, 7, 0, 40, 9, false);
        game.getCirclePlotInstance().addBulletOnTarget(kept, false, 7, 0, 40, 8, false);
        background.runAll();
        // Restores the default executor for the rest of the test.
        ShadowPausedAsyncTask.overrideExecutor(null);
        List<Integer> scores = new ArrayList<>();
        for (Records shot : SellatecApp.getDatabaseInstance().recordsDao().getAll()) scores.add(shot.getScore());
        // The rows come back in insert order, one per shot.
        assertEquals(List.of(9, 8), scores);

        ((Spinner) game.findViewById(R.id.spinner)).setSelection(5);
        game.findViewById(R.id.img_seekbar_plus).performClick();
        // Two plus clicks take the zoom to 2.
        game.findViewById(R.id.img_seekbar_plus).performClick();
        // Runs the posted work so the settings are saved before they are read.
        ShadowLooper.idleMainLooper();
        CalibrateSettings saved = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(game)
                .getString("calibrateSettings", null), CalibrateSettings.class);
        assertEquals(5, saved.getDistance());
        // Zoom is read back through the settings loader rather than from the raw JSON.
        assertEquals(2, CalibrateSettings.setInitialCalibrateSetting(game).getZoom());
        // The saved radius is the one set by hand above.
        assertEquals(game.getTarget().radius, saved.getTargetRadius(), 0.01);
        camera.disableView();
    }
}
