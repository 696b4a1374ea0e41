// Stand-in for OpenCV's Android OpenCVLoader: loads the host OpenCV natives that
// org.bytedeco:opencv ships, in place of the Android library.
package org.opencv.android;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.opencv.opencv_java;

public class OpenCVLoader {

    /**
     * Loads the OpenCV natives (a no-op once loaded).
     *
     * @return false when they cannot be loaded.
     */
    public static boolean initDebug() {
        try {
            Loader.load(opencv_java.class);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
