package com.sellatec.screens.home.training.colorDetector.detectionmodule.targetprocessor;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Converts RGB Mat to HSV colorspace
 */
public class RGB2HSVConversion extends ImageProcessing {
    @Override
    protected void initialize(int width, int height) {
        //we work in RGB color space, so no special initializations
    }

    @Override
    protected Mat startWorking(Mat orig) {
        // Three 8-bit channels, matching OpenCV's 8-bit HSV output, where hue spans 0 to 179.
        return new Mat(orig.size(), CvType.CV_8UC3);
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onExecuteMat(Mat orig, Mat output) {
        // Expects RGB channel order. Input in BGR order gives shifted hues.
        Imgproc.cvtColor(orig, output, Imgproc.COLOR_RGB2HSV);
    }

}
