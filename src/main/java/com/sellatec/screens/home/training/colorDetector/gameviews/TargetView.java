/*
 * Keeps a target marker over the camera preview, lets touch gestures move and resize it, and
 * writes every change into the calibration settings. Drag and pinch callbacks work relative to the
 * start of the gesture: the first callback of each gesture records a baseline, and later ones
 * apply the change since then. Every update goes through setTargetInfo, which stores the settings,
 * redraws an offscreen bitmap and posts it to the overlay ImageView on the UI thread. An optional
 * auto detector pushes positions through setAutoTargetInfo while it is enabled, and hideTarget
 * switches it off. After dispose, the touch callbacks, getTargetInfo and dispose throw
 * IllegalStateException.
 */
package com.sellatec.screens.home.training.colorDetector.gameviews;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.sellatec.R;
import com.sellatec.screens.home.training.colorDetector.GamePlayingActivity;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.cali.CalibrateSettings;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.targetfetcher.TargetInfo;
import com.sellatec.screens.home.training.colorDetector.targetdetection.AutoTargetDetector;
import com.sellatec.utils.ISpaceCalculator;

import org.opencv.core.Point;

public class TargetView implements TargetSensor.TargetPositionTouchListener {
    private final ISpaceCalculator gameSpace;
    private final CalibrateSettings settings;
    private final ImageView targetOverlayView;
    private boolean disposed;
    private GamePlayingActivity activity;
    private Bitmap targetOverlayBitmap;
    private Canvas targetOverlayCanvas;
    private Bitmap targetBitmap;
    /**
     * Drag baseline: the touch point and the target center at the start of the gesture, both in
     * image coordinates. Null means no drag is in progress.
     */
    private Point originalPoint;
    private Point originalTarget;
    /**
     * Pinch baseline: the finger radius and the target radius at the start of the gesture. Null
     * means no pinch is in progress.
     */
    private Float originalRadius;
    private Double originalTargetRadius;
    private TargetInfo targetInfo;
    /**
     * Only stored and read back through the two accessors below.
     */
    private boolean autoDetectionEnabled = true;
    private AutoTargetDetector autoTargetDetector;

    public TargetView(GamePlayingActivity activity, ISpaceCalculator gameSpace, CalibrateSettings settings, int targetResourceId, AutoTargetDetector autoTargetDetector) {
        this.activity = activity;
        this.gameSpace = gameSpace;
        this.settings = settings;
        this.targetBitmap = BitmapFactory.decodeResource(activity.getResources(), targetResourceId);
        this.targetOverlayView = (ImageView) activity.findViewById(R.id.target_overlay);
        // The initial target comes from the saved calibration, so the marker reopens where it was
        // last left.
        this.targetInfo = new TargetInfo(settings.getTargetCenter(), settings.getTargetRadius());
        this.autoTargetDetector = autoTargetDetector;
        if (this.autoTargetDetector != null) {
            // Gives the detector a back-reference so that its frame results can reach
            // setAutoTargetInfo.
            this.autoTargetDetector.setTargetView(this);
        }
    }

    public TargetView(GamePlayingActivity activity, ISpaceCalculator gameSpace, CalibrateSettings settings, int targetResourceId) {
        this(activity, gameSpace, settings, targetResourceId, null);
    }

    public void enableAutoTargetDetection(boolean enabled) {
        autoDetectionEnabled = enabled;
    }

    public boolean getAutoTargetDetectionEnabled() {
        return autoDetectionEnabled;
    }

    @Override
    public void hideTarget() {
        if (disposed) {
            throw new IllegalStateException();
        }

        if (autoTargetDetector != null) {
            autoTargetDetector.setEnabled(false);
        }

        // The canvas exists only after the first visible redraw. Before that there is nothing to
        // clear.
        if (targetOverlayCanvas != null) {
            targetOverlayCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            activity.runOnUiThread(new TargetOverlayBitMapRun());
        }

        // Dropping the baselines makes the next drag or pinch record a fresh start point.
        originalPoint = null;
        originalTarget = null;
        originalRadius = null;
        originalTargetRadius = null;
    }

    @Override
    public void onChangingPosition(float x, float y) {
        if (disposed) {
            throw new IllegalStateException();
        }

        Point currentPoint = gameSpace.openCVtoImage(new Point(x, y));
        // The image-space point for (0, camera view height) supplies the upper clamp for both
        // coordinates below.
        Point maxSize = gameSpace.openCVtoImage(new Point(0, activity.getCameraView().getHeight()));

        // The first callback of a drag only records the baseline and does not move the target.
        if (originalPoint == null) {
            originalPoint = new Point(currentPoint.x, currentPoint.y);
            originalTarget = new Point(this.targetInfo.center.x, this.targetInfo.center.y);
        } else {
            Point delta = new Point(
                    currentPoint.x - originalPoint.x,
                    currentPoint.y - originalPoint.y
            );

            // New center = baseline center + finger delta, clamped to [0, maxSize]. Example:
            // baseline center (100,80), baseline touch (50,50), current touch (70,40) gives a
            // delta of (20,-10) and a center of (120,70) if that lies within bounds.
            setTargetInfo(new TargetInfo(
                    new Point(
                            Math.min(maxSize.x, Math.max(0, originalTarget.x + delta.x)),
                            Math.min(maxSize.y, Math.max(0, originalTarget.y + delta.y))
                    ),
                    targetInfo.radius
            ));
        }
    }

    @Override
    public void onScalingEnded() {
        if (disposed) {
            throw new IllegalStateException();
        }

        // Clearing the pinch baseline makes the next pinch start from the radius the target has
        // now.
        originalRadius = null;
        originalTargetRadius = null;
    }

    @Override
    public void onChangingCircleRadius(float radius) {
        if (disposed) {
            throw new IllegalStateException();
        }

        if (originalRadius != null) {
            // Scales the baseline radius by the finger ratio. Example: a pinch that starts at 40
            // with a target radius of 60 and is now at 50 gives 60 * 50 / 40 = 75.
            setTargetInfo(new TargetInfo(targetInfo.center, originalTargetRadius * (radius / originalRadius)));
        } else {
            originalRadius = radius;
            originalTargetRadius = targetInfo.radius;
        }
    }

    public void dispose() {
        if (disposed) {
            throw new IllegalStateException();
        }

        // The flag is set before the bitmap is freed, so a second dispose throws.
        disposed = true;

        if (targetBitmap != null) {
            targetBitmap.recycle();
            targetBitmap = null;
        }
    }

    public TargetInfo getTargetInfo() {
        if (disposed) {
            throw new IllegalStateException();
        }

        return targetInfo;
    }

    public void setTargetInfo(TargetInfo targetInfo) {
        this.targetInfo = targetInfo;
        // The settings are updated even when the overlay is hidden and nothing is drawn.
        settings.setTargetCenter(targetInfo.center);
        settings.setTargetRadius(targetInfo.radius);

        if (targetOverlayView != null && targetOverlayView.getVisibility() == View.VISIBLE) {
            if(targetOverlayBitmap == null){
                // Created lazily at the view's size at the time of the first visible draw, so the
                // view must already be laid out.
                targetOverlayBitmap = Bitmap.createBitmap(targetOverlayView.getWidth(), targetOverlayView.getHeight(), Bitmap.Config.ARGB_4444);
                targetOverlayCanvas = new Canvas(targetOverlayBitmap);
            }

            Point screenCenter = gameSpace.openCVtoScreen(targetInfo.center);
            targetOverlayCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // Converts the image-space radius to screen pixels. Radius 50 at draw scale 2 gives
            // 100, so the bitmap fills the square (cx-100, cy-100) to (cx+100, cy+100).
            int cameraViewRadius = (int) (targetInfo.radius * activity.getCameraView().getDrawScaleX());

            targetOverlayCanvas.drawBitmap(
                    targetBitmap,
                    new Rect(0, 0, targetBitmap.getWidth(), targetBitmap.getHeight()),
                    new Rect(
                            (int) screenCenter.x - cameraViewRadius,
                            (int) screenCenter.y - cameraViewRadius,
                            (int) screenCenter.x + cameraViewRadius,
                            (int) screenCenter.y + cameraViewRadius
                    ),
                    null
            );

            // The view is updated on the UI thread because this method can also run from the
            // camera frame callback through setAutoTargetInfo.
            activity.runOnUiThread(new TargetOverlayRun());
        }
    }

    public void setAutoTargetInfo(TargetInfo targetInfo) {
        // Requires a detector from the five-argument constructor. Frame results are applied only
        // while that detector is enabled.
        if (autoTargetDetector.isEnabled()) {
            setTargetInfo(targetInfo);
        }
    }

    /**
     * No null check is needed here because this runnable is posted only from inside the non-null
     * branch of setTargetInfo.
     */
    class TargetOverlayRun implements Runnable {

        @Override
        public void run() {
            targetOverlayView.setImageBitmap(targetOverlayBitmap);
        }
    }

    class TargetOverlayBitMapRun implements Runnable {

        @Override
        public void run() {
            if (targetOverlayView != null) {
                targetOverlayView.setImageBitmap(targetOverlayBitmap);
            }
        }
    }
}
