package com.sellatec.screens.home.training.colorDetector.detectionmodule.targetfetcher;

import org.opencv.core.Point;

public class TargetInfo {
    // center coordinate of target
    public Point center;
    //Hit point and score will be calculated from this radius
    public double radius;

    public TargetInfo(Point center, double r) {
        this.center = center;
        //check if center is NaN
        if (Double.isNaN(center.x) || Double.isNaN(center.y)) {
            // A NaN center is overwritten in place on the Point the caller passed in, which is
            // also the stored center, and becomes (150, 150).
            center.x = 150.0;
            center.y = 150.0;
        }
        //check if radius is not positive or NaN
        if (r <= 0 || Double.isNaN(r)) {
            // A zero, negative or NaN radius falls back to 0.25. setRadius does no such check.
            radius = 0.25;
        } else {
            radius = r;
        }

    }

    public void setCenter(Point center) {
        this.center = center;
    }

    public Point getCenter() {
        return center;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    @Override
    public String toString() {
        return "<TargetInfo x=" + center.x + " y=" + center.y + " r=" + radius + "/>";
    }
}
