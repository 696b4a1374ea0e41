package com.sellatec.screens.home.training.colorDetector.detectionmodule;

import org.opencv.android.CameraBridgeViewBase;
import org.opencv.core.Mat;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Camera listener that hands every camera event to each added CameraViewListener, in the order
 * they were added. Listeners may be added and removed from any thread while frames run.
 */
public class CameraCvListenerClass implements CameraBridgeViewBase.CvCameraViewListener2 {

    private final CopyOnWriteArrayList<CameraViewListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Adds a listener; one already added is not added twice.
     */
    public void add(CameraViewListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void remove(CameraViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onCameraViewStarted(int width, int height) {
        for (CameraViewListener listener : listeners) {
            listener.onCameraViewStarted(width, height);
        }
    }

    @Override
    public void onCameraViewStopped() {
        for (CameraViewListener listener : listeners) {
            listener.onCameraViewStopped();
        }
    }

    /**
     * Every listener gets the frame and the frame's RGBA Mat, which is also the Mat returned for
     * display.
     */
    @Override
    public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame) {
        Mat output = inputFrame.rgba();
        for (CameraViewListener listener : listeners) {
            listener.onCameraFrame(inputFrame, output);
        }
        return output;
    }

    public interface CameraViewListener {
        void onCameraViewStarted(int width, int height);

        void onCameraViewStopped();

        void onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame, Mat outputFrame);
    }
}
