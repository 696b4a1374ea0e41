package com.sellatec.screens.home.training.colorDetector.detectionmodule;

/**
 * Finds the laser dot in camera frames and hands each frame's result to a ShotDetector.
 */
public interface IDotDetector {

    void setShotDetector(ShotDetector shotDetector);

    /**
     * The listener to add to the CameraCvListenerClass so that this detector gets the frames.
     */
    CameraCvListenerClass.CameraViewListener getCameraViewListener();
}
