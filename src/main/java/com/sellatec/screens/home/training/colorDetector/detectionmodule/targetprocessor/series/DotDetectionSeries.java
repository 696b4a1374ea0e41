/*
 * Assembles the dot-detection pipeline from four stages, run in order: downscale, RGB to HSV, red
 * mask, then morphology. The Scaling stage is kept as a field so callers can read its scale factor
 * and scaled size. initializeHeightWidth must be called on the sequence before executeMat, because
 * Scaling sizes its working Mat from values computed there.
 */
package com.sellatec.screens.home.training.colorDetector.detectionmodule.targetprocessor.series;

import com.sellatec.screens.home.training.colorDetector.detectionmodule.cali.CalibrateSettings;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.targetprocessor.Dilation;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.targetprocessor.ProcessingSequence;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.targetprocessor.RGB2HSVConversion;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.targetprocessor.RedColorRange;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.targetprocessor.Scaling;

/**
 * Image processing sequence for dot detection.
 */
public class DotDetectionSeries {

    /**
     * Only wider frames shrink. For example, 1280x720 gives a scale of 0.28125 and a size of
     * 360x203, while a 320-wide frame keeps its size.
     */
    private static final int TARGET_WIDTH = 360;
    private final CalibrateSettings settings;
    private final ProcessingSequence sequence;
    private final Scaling scale = new Scaling(TARGET_WIDTH);

    /**
     * Creates a new processing sequence with given calibration settings.
     */
    public DotDetectionSeries(final CalibrateSettings settings) {
        this.settings = settings;
        RGB2HSVConversion hsvConversion = new RGB2HSVConversion();
        RedColorRange redColorRange = new RedColorRange(settings);
        Dilation dilation = new Dilation();

        // The order matters: each stage expects the previous stage's format. The output index
        // defaults to the last stage, so executeMat returns the dilated mask.
        sequence = new ProcessingSequence(scale, hsvConversion, redColorRange, dilation);
    }

    public ProcessingSequence getSequence() {
        return sequence;
    }

    public Scaling getScale() {
        return scale;
    }
}
