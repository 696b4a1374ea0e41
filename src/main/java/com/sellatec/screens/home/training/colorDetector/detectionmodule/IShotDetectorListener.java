package com.sellatec.screens.home.training.colorDetector.detectionmodule;

import org.opencv.core.Mat;
import org.opencv.core.Point;

/**
 * Receives the shots that a ShotDetector accepts.
 */
public interface IShotDetectorListener {

    /**
     * Called on the camera frame thread.
     *
     * @param frame
     *         The RGBA camera frame the shot was seen in
     * @param dotCoordinates
     *         The laser dot in frame coordinates
     */
    void onLaserStrike(Mat frame, Point dotCoordinates);
}
