/*
 * Turns touches on an OpenCV camera view into target-placement calls on a
 * TargetPositionTouchListener. The first finger moves the target center, and a second finger sets
 * the radius from its distance to that center. Lifting the first finger hides the target. The view
 * stored by add is static, and clearListener later detaches it. The camera-click listener set by
 * any instance is shared by all instances.
 */
package com.sellatec.screens.home.training.colorDetector.gameviews;

import android.view.MotionEvent;
import android.view.View;

import org.opencv.android.CameraBridgeViewBase;

public class TargetSensor {

    private static CameraBridgeViewBase cameraBridgeViewBase;

    public interface CameraClickedListener {
    	void setCameraClick(boolean isCameraClicked);
    	void startPlayButtonClick();
	}

    static CameraClickedListener cameraClickedListener;

	public void setCameraClickedListener(CameraClickedListener cameraClickedListener) {
		TargetSensor.cameraClickedListener = cameraClickedListener;
	}


	public static interface TargetPositionTouchListener {
        public void onChangingPosition(float x, float y);

        public void onChangingCircleRadius(float radius);

        public void onScalingEnded();

        public void hideTarget();
    }


    public static void add(final CameraBridgeViewBase view, final TargetPositionTouchListener listener) {
        cameraBridgeViewBase = view;
        view.setOnTouchListener(new View.OnTouchListener() {

            // Ids of the tracked fingers, or -1 when free. Only two fingers are followed, and a
            // third touch is refused.
            private int firstPointerId = -1;
            private int secondPointerId = -1;
            private float centerX;
            private float centerY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int pointerId = event.getPointerId(event.getActionIndex());
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // The first finger falls through into the move handling below, so its
                        // position is reported at once.
                        if (firstPointerId == -1) {
                            firstPointerId = pointerId;
                        } else if (secondPointerId == -1) {
                            secondPointerId = pointerId;
                            // Returns before the move loop, so the radius updates only once this
                            // finger moves.
                            listener.onScalingEnded();
                            return true;
                        } else {
                            return false;
                        }
                    case MotionEvent.ACTION_MOVE:
                        int pointerCount = event.getPointerCount();
                        for (int i = 0; i < pointerCount; i++) {
                            int id = event.getPointerId(i);
                            float x = event.getX(i);
                            float y = event.getY(i);
                            if (id == firstPointerId) {
                                listener.onChangingPosition(x, y);
                                centerX = x;
                                centerY = y;
                            } else if (id == secondPointerId) {
								// Marks the camera as clicked on each move of the second finger.
								cameraClickedListener.setCameraClick(true);
                                // The distance is at least 1, so the radius never reaches zero.
                                // Fingers 3 and 4 pixels apart on the two axes give 5, which
                                // becomes 2.5 at a draw scale of 2.
                                double distance = Math.max(1,
                                        Math.sqrt(Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2)));
                                listener.onChangingCircleRadius((float) (distance / view.getDrawScaleX()));
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A gesture taken by the system or a parent ends as when the first finger
                        // lifts.
                        pointerId = firstPointerId;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting the first finger frees both ids, so a later touch starts fresh.
                        // Lifting only the second keeps position tracking going.
                        if (pointerId == firstPointerId) {
                            firstPointerId = -1;
                            secondPointerId = -1;
                            listener.hideTarget();
                            return true;
                        } else if (pointerId == secondPointerId) {
                            secondPointerId = -1;
                            return true;
                        } else {
                            return false;
                        }
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * add must have run first, since this detaches the view stored there.
     */
    public static void clearListener() {
        cameraBridgeViewBase.setOnTouchListener(null);
    }
}
