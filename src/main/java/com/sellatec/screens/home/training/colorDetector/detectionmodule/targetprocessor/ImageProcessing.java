package com.sellatec.screens.home.training.colorDetector.detectionmodule.targetprocessor;

import org.opencv.core.Mat;

/**
 * Base class for single-Mat processing operations.
 */
public abstract class ImageProcessing {

    protected int width;
    protected int height;
    /**
     * Allocated by startWorking on the first executeMat(Mat) call and reused for every later
     * frame. release() clears it, so the next call allocates it again.
     */
    protected Mat working;

    /**
     * Releases all resources allocated by this processing.
     */
    public final void release() {
        if (working != null) {
            working.release();
            working = null;
        }

        // Subclass cleanup runs after the shared working Mat has been freed.
        onRelease();
    }

    /**
     * Initializes this operation, these width and height parameters are known to be constant.
     *
     * @param width
     *         Width of input Mat
     * @param height
     *         Height of input Mat
     */
    public final void initializeHeightWidth(int width, int height) {
        this.width = width;
        this.height = height;
        // The fields are set before the subclass hook runs, so initialize can read width and
        // height.
        initialize(width, height);
    }

    /**
     * Executes the processing. The input mat is assumed to be immutable and
     * a working Mat will be allocated on first use for this operation.
     *
     * @param orig
     *         Original Mat to work
     *
     * @return The working Mat.
     */
    public final Mat executeMat(Mat orig) {
        if (working == null) {
            working = startWorking(orig);
        }
        onExecuteMat(orig, working);

        return working;
    }

    /**
     * Executes the processing. The input mat is assumed to be immutable and
     * the output Mat will be used for the result.
     *
     * @param orig
     *         Original Mat to work on
     * @param output
     *         Output mat
     *
     * @return The output Mat.
     */
    public final Mat executeMat(Mat orig, Mat output) {
        // This overload never allocates or touches the working Mat. The caller owns output.
        onExecuteMat(orig, output);

        return output;
    }

    //region abstract methods


    /**
     * Callback to release allocated resources.
     */
    protected abstract void onRelease();

    protected abstract void initialize(int width, int height);

    protected abstract Mat startWorking(Mat orig);

    protected abstract void onExecuteMat(Mat orig, Mat output);

    //endregion
}
