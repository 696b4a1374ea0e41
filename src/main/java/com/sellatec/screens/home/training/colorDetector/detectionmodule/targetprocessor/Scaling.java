package com.sellatec.screens.home.training.colorDetector.detectionmodule.targetprocessor;

import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Scaling filter. Doesn't ever upscale an image.
 */
public class Scaling extends ImageProcessing {

    private final int targetWidth;

    private double scale;
    private Size scaledSize;

    /**
     * Creates a new scaling filter with given width target. Aspect ratio is always conserved.
     */
    public Scaling(int targetWidth) {
        this.targetWidth = targetWidth;
    }

    @Override
    protected Mat startWorking(Mat orig) {
        // scaledSize is null until initializeHeightWidth has run, so this must come after it.
        return new Mat(scaledSize, orig.type());
    }

    @Override
    protected void initialize(int width, int height) {
        // Capped at 1.0, so frames narrower than targetWidth keep their size. Example: 1280x720
        // with a target of 360 gives scale 0.28125 and a size of 360x203.
        scale = Math.min(1.0, targetWidth / (double) width);
        scaledSize = new Size(Math.round(width * scale), Math.round(height * scale));
    }

    @Override
    protected void onExecuteMat(Mat orig, Mat output) {
        // Always resizes to the size fixed at initialization, whatever size the incoming frame
        // has.
        Imgproc.resize(orig, output, scaledSize);
    }

    @Override
    protected void onRelease() {
    }

    //region Properties

    public double getScale() {
        return scale;
    }

    public Size getScaledSize() {
        return scaledSize;
    }

    //endregion
}
