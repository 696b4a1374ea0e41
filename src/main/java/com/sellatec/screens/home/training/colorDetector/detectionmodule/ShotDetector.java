package com.sellatec.screens.home.training.colorDetector.detectionmodule;

import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Size;

/**
 * Decides which detected dots are shots and reports them to its listener.
 */
public abstract class ShotDetector {

    protected IShotDetectorListener listener;

    public void setListener(IShotDetectorListener listener) {
        this.listener = listener;
    }

    /**
     * Called for every camera frame.
     *
     * @param frame
     *         The RGBA camera frame
     * @param dotCoordinates
     *         The dot found in the frame, in frame coordinates, or null when there is none
     */
    public abstract void onFrame(Mat frame, Point dotCoordinates);

    /**
     * Called when the camera starts, with the frame size.
     */
    public abstract void onStart(IDotDetector sender, Size screenSize);

    public abstract void onStopped();
}
