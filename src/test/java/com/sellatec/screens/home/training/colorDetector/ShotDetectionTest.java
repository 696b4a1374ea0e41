/*
 * Two checks of shot detection without the game screen. The first walks a point straight down from
 * the target's center and checks the ring score on each side of each edge. The second feeds a
 * DotDetector white frames, some with a small red dot, and counts the shots that
 * BasicShotDetection reports. It uses real-time sleeps to step across the detector's ramp-up and
 * cooldown.
 */
package com.sellatec.screens.home.training.colorDetector;

import com.sellatec.screens.home.training.colorDetector.detectionmodule.basedetector.DotDetector;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.cali.CalibrateSettings;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.debugdetection.BasicShotDetection;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.targetfetcher.TargetInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The ring scores, and the shot detection's ramp-up and cooldown on frames of a laser dot. */
@RunWith(RobolectricTestRunner.class)
public class ShotDetectionTest {

    @Test
    public void ringEdgesScoreForTheInnerRingAndBeyondTheTargetIsZero() {
        GameITargetEvaluator rings = new GameITargetEvaluator();
        TargetInfo target = new TargetInfo(new Point(100, 100), 100);
        // Paired with the scores below, each edge belongs to the inner ring: 12 scores 10 and 12.1
        // scores 9, and at radius 100 the edge 100 still scores 4 while 100.1 is off the target.
        double[] distances = {0, 12, 12.1, 20.5, 30.5, 41.5, 57, 75, 100, 100.1, 180};
        int[] scores = {10, 10, 9, 9, 8, 7, 6, 5, 4, 0, 0};
        for (int i = 0; i < distances.length; i++) {
            assertEquals("at " + distances[i], scores[i],
                    rings.evaluateTarget(target, new Point(100, 100 + distances[i])));
        }
    }

    @Test
    public void dotsCountAfterRampUpAndOnlyOncePerCooldown() throws Exception {
        // Loads OpenCV's native code, which is needed before any Mat is made.
        assertTrue(OpenCVLoader.initDebug());
        List<Point> shots = new ArrayList<>();
        BasicShotDetection detection = new BasicShotDetection(300, 300);
        // Collects the dot position of each reported shot.
        detection.setListener((frame, dot) -> shots.add(dot));
        DotDetector dots = new DotDetector(CalibrateSettings.setInitialCalibrateSetting(RuntimeEnvironment.getApplication()));
        dots.setShotDetector(detection);
        // A white frame of 288 rows by 352 columns, with a filled red dot of radius 3 at x 200, y
        // 100.
        Mat dot = new Mat(288, 352, CvType.CV_8UC4, new Scalar(255, 255, 255, 255));
        Imgproc.circle(dot, new Point(200, 100), 3, new Scalar(255, 0, 0, 255), -1);
        Mat blank = new Mat(288, 352, CvType.CV_8UC4, new Scalar(255, 255, 255, 255));

        // Width 352 and height 288, matching the frames.
        dots.onCameraViewStarted(352, 288);
        frame(dots, dot);
        // The first sighting starts the ramp-up, so there is no shot yet.
        assertEquals(0, shots.size());
        Thread.sleep(350);
        frame(dots, dot);
        // 350 ms later the same dot counts as one shot, at the dot's center.
        assertEquals(1, shots.size());
        assertEquals(200, shots.get(0).x, 1);
        assertEquals(100, shots.get(0).y, 1);
        // a dot held in view keeps the cooldown going
        Thread.sleep(200);
        frame(dots, dot);
        Thread.sleep(200);
        frame(dots, dot);
        frame(dots, blank);
        // Two more frames with the dot over 400 ms, then a blank frame, still make only one shot.
        assertEquals(1, shots.size());
        Thread.sleep(350);
        frame(dots, blank);
        frame(dots, dot);
        // After 350 ms without the dot, a new dot is a second shot.
        assertEquals(2, shots.size());
    }

    /**
     * Wraps a Mat as a camera frame; gray() returns null, so only the RGBA image is supplied, and
     * the same Mat is passed as the second argument.
     */
    private static void frame(DotDetector dots, Mat rgba) {
        dots.onCameraFrame(new CameraBridgeViewBase.CvCameraViewFrame() {
            @Override
            public Mat rgba() {
                return rgba;
            }

            @Override
            public Mat gray() {
                return null;
            }
        }, rgba);
    }
}
