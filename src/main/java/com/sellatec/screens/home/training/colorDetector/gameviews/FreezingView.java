package com.sellatec.screens.home.training.colorDetector.gameviews;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import com.sellatec.R;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.CameraCvListenerClass;
import com.sellatec.utils.GameStateMachine;

import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.Utils;
import org.opencv.core.Mat;

/**
 * Captures a camera frame and shows it as a still overlay on top of the live camera feed.
 */
public class FreezingView implements CameraCvListenerClass.CameraViewListener {
    private final Activity activity;
    private final GameStateMachine gameStateMachine;
    private final CameraBridgeViewBase cameraView;
    private boolean disposed;
    private Bitmap freezeBitmap;
    private Canvas freezeCanvas;
    private ImageView freezeView;
    private Bitmap freezeFrameBitmap;
    private boolean isFreezing;
    private Runnable freeze;

    /**
     * Creates a new freezing view.
     *
     * @param activity
     *         The Activity to get resources from.
     * @param gameStateMachine
     *         The game state machine for animation handling.
     * @param cameraView
     *         The camera view to display camera images from.
     */
    public FreezingView(Activity activity, GameStateMachine gameStateMachine, CameraBridgeViewBase cameraView) {
        this.activity = activity;
        this.gameStateMachine = gameStateMachine;
        this.cameraView = cameraView;


        freezeView = (ImageView) activity.findViewById(R.id.freeze_overlay);
    }

    /**
     * Clears the the shot overlay.
     */
    public void clear() {
        if (disposed) {
            throw new IllegalStateException();
        }
        if (freezeBitmap != null) {
            // The cleared bitmap stays on the overlay, so a later freeze drawn into it is shown.
            freezeCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            activity.runOnUiThread(new FreezeOverlayRun());
        } else {
            // Runs on the calling thread, so clear must be called on the UI thread.
            freezeView.setImageResource(0);
        }
    }

    public void dispose() {
        if (disposed) {
            // A second call throws. Only freezeBitmap is recycled here.
            throw new IllegalStateException();
        }
        if (freezeBitmap != null) {
            freezeBitmap.recycle();
            freezeBitmap = null;
        }
        disposed = true;
    }

    public void show() {
        if (freezeView != null) {
            freezeView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (freezeView != null) {
            freezeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows freezeView-frame animation.
     */
    public void freezeShot(final Mat img, final long length) {
        // Creates the overlays necessary for freezeView-frames.
        if (freezeBitmap == null) {
            // Sized to the overlay view on first use, so the view must already be laid out.
            freezeBitmap = Bitmap.createBitmap(freezeView.getWidth(), freezeView.getHeight(), Bitmap.Config.RGB_565);
            freezeCanvas = new Canvas(freezeBitmap);
        }
        if (freezeFrameBitmap == null) {
            // Sized once to the camera frame. matToBitmap needs the Mat and the bitmap to match in
            // size, so frames must keep this size.
            freezeFrameBitmap = Bitmap.createBitmap(cameraView.getFrameWidth(), cameraView.getFrameHeight(), Bitmap.Config.RGB_565);
        }

        Utils.matToBitmap(img, freezeFrameBitmap);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The frame is drawn into freezeBitmap on the UI thread. With length 0, the bitmap
                // is updated but the overlay is not shown here.
                freezeCanvas.drawBitmap(freezeFrameBitmap, cameraView.getRenderMatrix(), null);

                if (length > 0) {
                    freezeView.setVisibility(View.VISIBLE);
                    freezeView.setImageBitmap(freezeBitmap);
                    freezeView.clearAnimation();
                    // No view property is set on the animator. Only its end callback is used, to
                    // hide the overlay after length milliseconds.
                    freezeView.animate().setDuration(length).setListener(new FreezeOverlayAnim()).start();
                }
            }

            class FreezeOverlayAnim implements Animator.AnimatorListener {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Only hide the freezeView overlay while the game is playing.
                    if (gameStateMachine.getGameState() == GameStateMachine.GameState.PLAYING) {
                        freezeView.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            }
        });
    }

    @Override
    public void onCameraViewStarted(int width, int height) {

    }

    @Override
    public void onCameraViewStopped() {

    }

    @Override
    public void onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame, Mat outputFrame) {
        // Read into a local and cleared before running, so one pending freeze is consumed by
        // exactly one frame.
        Runnable freezeNext = freeze;
        if (freezeNext != null) {
            // Prevent running multiple times in quick succession
            freeze = null;
            // freezeShot posts its drawing to the UI thread before freezeNext posts rn. rn
            // therefore runs after the frozen frame is on freezeBitmap.
            freezeShot(inputFrame.rgba(), 0);
            freezeNext.run();
        }
    }

    /**
     * This only schedules the freeze. The capture happens on the next camera frame. Calls are
     * ignored while a freeze is pending or its runnable has not yet run.
     */
    public void freeze(final Runnable rn) {
        if (!isFreezing) {
            isFreezing = true; // Block all further freezes until this one has finished.
            freeze = new Runnable() {
                @Override
                public void run() {
                    activity.runOnUiThread(new FreezeRun());
                }

                class FreezeRun implements Runnable {
                    @Override
                    public void run() {
                        rn.run();
                        isFreezing = false; // Must be the last operation, so no new freeze starts before rn has run
                    }
                }
            };
        }
    }

    class FreezeOverlayRun implements Runnable {
        @Override
        public void run() {
            freezeView.setImageBitmap(freezeBitmap);
        }
    }

}
