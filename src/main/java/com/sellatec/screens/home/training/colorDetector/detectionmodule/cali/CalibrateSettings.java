package com.sellatec.screens.home.training.colorDetector.detectionmodule.cali;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import org.opencv.core.Point;

/**
 * Calibration of the game, kept as JSON in the default SharedPreferences (as PrefKeep keeps its
 * values). The game's screens and detectors share one instance per application, so a change made
 * by one of them (distance spinner, zoom bar, target drag) is seen by the others and saved with
 * them.
 */
public class CalibrateSettings {

    private static final String PREF_KEY = "calibrateSettings";

    private static CalibrateSettings shared;
    private static Context sharedContext;

    /** Milliseconds after a shot during which a dot is not another shot. */
    private long shotCooldown = 500L;
    private boolean flashScore = true;
    /** Camera zoom in percent. */
    private int zoom = 0;
    /** Index into GamePlayingActivity's aspect ratios; 0 is 11/9, the shape of 352x288 frames. */
    private int aspectSetting = 0;
    /** Subtracted from every shot, in frame coordinates. */
    private Point ballisticOffset = new Point(0, 0);
    /** Position chosen in the setup screen's distance spinner, which starts at 1. */
    private int distance = 1;
    /** Target in frame coordinates: the centre of a 352x288 frame. */
    private Point targetCenter = new Point(176, 144);
    private double targetRadius = 100;
    /** Lower HSV bounds of the laser's red (OpenCV hue 0..179). */
    private int minHue = 150;
    private int minSat = 75;
    private int minValue = 75;

    /**
     * Returns the settings, read from the preferences on first use (defaults when none are saved).
     */
    public static synchronized CalibrateSettings setInitialCalibrateSetting(Context context) {
        Context app = context.getApplicationContext();
        if (shared == null || sharedContext != app) {
            String json = PreferenceManager.getDefaultSharedPreferences(app).getString(PREF_KEY, null);
            CalibrateSettings settings = json == null ? null : new Gson().fromJson(json, CalibrateSettings.class);
            shared = settings == null ? new CalibrateSettings() : settings;
            sharedContext = app;
        }
        return shared;
    }

    public static void saveCalibrateSetting(Context context, CalibrateSettings settings) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        prefs.edit().putString(PREF_KEY, new Gson().toJson(settings)).apply();
    }

    public long getShotCooldown() {
        return shotCooldown;
    }

    public boolean shouldFlashScore() {
        return flashScore;
    }

    public int getZoom() {
        return zoom;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public int getAspectSetting() {
        return aspectSetting;
    }

    public void setAspectSetting(int aspectSetting) {
        this.aspectSetting = aspectSetting;
    }

    public Point getBallisticOffset() {
        return ballisticOffset;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public Point getTargetCenter() {
        return targetCenter;
    }

    public void setTargetCenter(Point targetCenter) {
        this.targetCenter = targetCenter;
    }

    public double getTargetRadius() {
        return targetRadius;
    }

    public void setTargetRadius(double targetRadius) {
        this.targetRadius = targetRadius;
    }

    public int getMinHue() {
        return minHue;
    }

    public int getMinSat() {
        return minSat;
    }

    public int getMinValue() {
        return minValue;
    }
}
