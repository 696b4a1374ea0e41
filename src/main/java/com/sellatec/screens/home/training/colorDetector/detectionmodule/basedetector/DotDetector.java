package com.sellatec.screens.home.training.colorDetector.detectionmodule.basedetector;

import com.sellatec.screens.home.training.colorDetector.detectionmodule.CameraCvListenerClass;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.IDotDetector;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.ShotDetector;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.cali.CalibrateSettings;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.targetprocessor.ProcessingSequence;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.targetprocessor.series.DotDetectionSeries;

import org.opencv.android.CameraBridgeViewBase;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the laser dot in each camera frame: runs the DotDetectionSeries (scale down, HSV, red mask,
 * dilation), takes the largest red blob, and gives its centre, in frame coordinates, to the
 * ShotDetector together with the frame (null when no dot is seen).
 */
public class DotDetector implements IDotDetector, CameraCvListenerClass.CameraViewListener {

    private final DotDetectionSeries series;
    private ShotDetector shotDetector;

    public DotDetector(CalibrateSettings settings) {
        series = new DotDetectionSeries(settings);
    }

    @Override
    public void setShotDetector(ShotDetector shotDetector) {
        this.shotDetector = shotDetector;
    }

    @Override
    public CameraCvListenerClass.CameraViewListener getCameraViewListener() {
        return this;
    }

    @Override
    public void onCameraViewStarted(int width, int height) {
        // Frames keep this size until the camera stops, so the sequence is sized once here.
        series.getSequence().initializeHeightWidth(width, height);
        if (shotDetector != null) {
            shotDetector.onStart(this, new Size(width, height));
        }
    }

    @Override
    public void onCameraViewStopped() {
        // The sequence is kept for the next start: a released Dilation would keep its freed kernel.
        if (shotDetector != null) {
            shotDetector.onStopped();
        }
    }

    @Override
    public void onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame, Mat outputFrame) {
        Mat frame = inputFrame.rgba();
        ProcessingSequence sequence = series.getSequence();
        Point dot = findDot(sequence.executeMat(frame));
        if (dot != null) {
            // Back from the scaled-down mask to frame coordinates.
            double scale = series.getScale().getScale();
            dot = new Point(dot.x / scale, dot.y / scale);
        }
        if (shotDetector != null) {
            shotDetector.onFrame(frame, dot);
        }
    }

    /**
     * Centre of the largest blob of the mask, or null when the mask is empty.
     */
    private Point findDot(Mat mask) {
        List<MatOfPoint> contours = new ArrayList<>();
        Mat hierarchy = new Mat();
        Imgproc.findContours(mask, contours, hierarchy, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);
        hierarchy.release();

        MatOfPoint largest = null;
        double largestArea = -1;
        for (MatOfPoint contour : contours) {
            double area = Imgproc.contourArea(contour);
            if (area > largestArea) {
                largestArea = area;
                largest = contour;
            }
        }
        Point centre = null;
        if (largest != null) {
            Rect box = Imgproc.boundingRect(largest);
            centre = new Point(box.x + box.width / 2.0, box.y + box.height / 2.0);
        }
        for (MatOfPoint contour : contours) {
            contour.release();
        }
        return centre;
    }
}
