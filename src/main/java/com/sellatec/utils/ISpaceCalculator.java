/*
 * Maps an OpenCV Point into image coordinates or screen coordinates.
 */
package com.sellatec.utils;

import org.opencv.core.Point;

public interface ISpaceCalculator {
    Point openCVtoImage(Point p);

    Point openCVtoScreen(Point p);
}
