/*
 * Declares a scorer that turns detected target info and an OpenCV point into an int, plus a
 * disposal hook.
 */
package com.sellatec.screens.home.training.colorDetector.gameviews;

import com.sellatec.screens.home.training.colorDetector.detectionmodule.targetfetcher.TargetInfo;

import org.opencv.core.Point;

public interface ITargetEvaluator {

    public void disposeEvalution();

    public int evaluateTarget(TargetInfo targetInfo, Point center);

}
