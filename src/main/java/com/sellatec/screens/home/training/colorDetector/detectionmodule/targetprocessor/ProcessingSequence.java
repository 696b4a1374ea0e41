package com.sellatec.screens.home.training.colorDetector.detectionmodule.targetprocessor;

import org.opencv.core.Mat;

/**
 * Chains multiple single-Mat ImageProcessing operations together.
 */
public class ProcessingSequence {

    private final ImageProcessing[] processors;
    private int outputIndex;

    /**
     * Creates a new sequence with given ImageProcessing objects.
     *
     * @throws IllegalArgumentException
     *         If provided array is empty.
     */
    public ProcessingSequence(ImageProcessing... processors) {
        if (processors.length == 0) {
            throw new IllegalArgumentException();
        }

        // The varargs array is stored as is, without a copy.
        this.processors = processors;
        // By default the last processor's output is returned.
        outputIndex = processors.length - 1;
    }

    public void initializeHeightWidth(int width, int height) {
        for (ImageProcessing processor : processors) {
            processor.initializeHeightWidth(width, height);
        }
    }

    public int getProcessorCount() {
        return processors.length;
    }

    /**
     * Returns the output of the current output processor.
     */
    public Mat executeMat(Mat orig) {
        Mat mat = orig;
        // Processors after outputIndex are skipped, so a lower index returns an intermediate stage
        // and saves the later work. Each stage's working Mat is the next stage's input.
        for (int i = 0; i <= outputIndex; ++i) {
            mat = processors[i].executeMat(mat);
        }

        return mat;
    }

    /**
     * Releases all allocated resources of contained processing objects.
     */
    public void release() {
        for (ImageProcessing processor : processors) {
            processor.release();
        }
    }

    public int getOutputIndex() {
        return outputIndex;
    }

    /**
     * Sets the output index, this will affect the Mat returned by executeMat().
     */
    public void setOutputIndex(int index) {
        // Valid range is 0 to getProcessorCount() - 1.
        if (index < 0 || index >= processors.length) {
            throw new IndexOutOfBoundsException();
        }
        outputIndex = index;
    }
}
