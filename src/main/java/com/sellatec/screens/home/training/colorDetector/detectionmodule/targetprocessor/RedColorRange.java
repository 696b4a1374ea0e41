/*
 * Pipeline stage that turns an HSV frame into a binary mask of red pixels. It writes into a
 * single-channel 8-bit working Mat. Each frame it also caches the calibration minimums and
 * re-reads them only when they change.
 */
package com.sellatec.screens.home.training.colorDetector.detectionmodule.targetprocessor;

import com.sellatec.screens.home.training.colorDetector.detectionmodule.cali.CalibrateSettings;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;

/**
 * Chooses red color from HSV colorspace
 */
public class RedColorRange extends ImageProcessing {
    private final CalibrateSettings settings;
    private int minHue;
    private int minSat;
    private int minValue;
    private Scalar minimums;
    private Scalar maximums;

    public RedColorRange(CalibrateSettings settings) {
        this.settings = settings;
    }

    @Override
    protected void initialize(int width, int height) {
    }

    @Override
    protected Mat startWorking(Mat orig) {
        return new Mat(orig.size(), CvType.CV_8U);
    }

    @Override
    protected void onRelease() {
    }

    @Override
    protected void onExecuteMat(Mat orig, Mat output) {
        //region color filtering
        if (minimums == null || settings.getMinHue() != minHue || settings.getMinSat() != minSat || settings.getMinValue() != minValue) {
            // The fields are compared against the settings on every frame, so the Scalar is
            // rebuilt only after a calibration change.
            minHue = settings.getMinHue();
            minSat = settings.getMinSat();
            minValue = settings.getMinValue();

            minimums = new Scalar(minHue, minSat, minValue);
        }

        if (maximums == null) {
            maximums = new Scalar(180.0, 255, 255);
        }

        Mat r1 = new Mat();
        Mat r2 = new Mat();

        // OpenCV's 8-bit hue runs 0–179, and red wraps around 0, so two bands are needed. For
        // example, hue 170 with saturation 200 falls in r1, and hue 5 falls in r2.
        Core.inRange(orig, new Scalar(150, 75, 75), new Scalar(179, 255, 255), r1);
        Core.inRange(orig, new Scalar(0, 75, 75), new Scalar(15, 255, 255), r2);
        // Output is 255 wherever either band matched and 0 elsewhere.
        Core.bitwise_or(r1, r2, output);
        // The temporaries are allocated on every frame, and releasing them here frees their native
        // memory.
        r1.release();
        r2.release();

        //endregion
    }
}
