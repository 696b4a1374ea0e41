/*
 * Turns detected laser dots into shot events, gated by two timers. onStart sets the end of a
 * ramp-up window, and dots seen before it are ignored outright. After that, onFrame reports a
 * strike only once the cooldown has expired. Every dot seen outside the ramp-up window restarts
 * the cooldown.
 */
package com.sellatec.screens.home.training.colorDetector.detectionmodule.debugdetection;

import com.sellatec.screens.home.training.colorDetector.detectionmodule.IDotDetector;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.ShotDetector;

import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Size;

/**
 * Basic shot detection with a ramp-up time after start and a cooldown between shots.
 */
public class BasicShotDetection extends ShotDetector {

    private long cooldownEnd;
    private long cooldownPeriod;
    private long rampUpEnd;
    private long rampUpTime;

    public BasicShotDetection(long rampUpTime, long cooldownPeriod) {
        this.rampUpTime = rampUpTime;
        this.cooldownPeriod = cooldownPeriod;
    }

    @Override
    public void onFrame(Mat frame, Point dotCoordinates) {
        if (dotCoordinates != null) {
            long time = System.currentTimeMillis();
            if (time < rampUpEnd) {
                return;
            }
            if (time >= cooldownEnd) {
                if (listener != null) {
                    listener.onLaserStrike(frame, dotCoordinates);
                }
            }
            // This runs for suppressed dots too, so a dot that stays visible yields one strike.
            // With a cooldown of 500 ms, a hit at 1000 fires and sets the end to 1500; a dot at
            // 1400 doesn't fire and pushes the end to 1900.
            cooldownEnd = time + cooldownPeriod;
        }
    }

    @Override
    public void onStart(IDotDetector sender, Size screenSize) {
        rampUpEnd = System.currentTimeMillis() + rampUpTime;
    }

    @Override
    public void onStopped() {
        // Nothing to do here
    }
}
