/*
 * Morphology stage that writes into a working Mat of the input's size and type. It owns its kernel
 * and releases it in onRelease.
 */
package com.sellatec.screens.home.training.colorDetector.detectionmodule.targetprocessor;

import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class Dilation extends ImageProcessing {

    private Mat kernel;

    /**
     * @param kernel
     *         Morphology kernel to use. May be null, in which case it is created automatically.
     */
    public Dilation(Mat kernel) {
        this.kernel = kernel;
    }

    public Dilation() {
        this(null);
    }

    @Override
    protected void initialize(int width, int height) {
    }

    @Override
    protected Mat startWorking(Mat orig) {
        // The working Mat matches the input, which is a single-channel mask when this stage
        // follows RedColorRange.
        return new Mat(orig.size(), orig.type());
    }

    @Override
    protected void onRelease() {
        if (kernel != null) {
            kernel.release();
        }
    }

    @Override
    protected void onExecuteMat(final Mat hsv, final Mat output) {
        if (kernel == null) {
            // The kernel is built on first execution: a 5x5 rectangle anchored at its centre
            // (2,2).
            kernel = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(5, 5), new Point(2, 2));
        }

        Imgproc.erode(hsv, output, kernel);
        Imgproc.dilate(hsv, output, kernel);
    }
}
