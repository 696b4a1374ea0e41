// Stand-in for OpenCV's Android CameraBridgeViewBase (the camera preview view). There is no camera
// here: enableView plays the image files (PNG/JPG, sorted by name) of the folder named by the
// system property "camera.frames.dir" as RGBA frames, in a loop, one every 33 ms on a background
// thread, as a camera would deliver them. As the real view waits for its surface, frames start
// only once the view has been laid out with a size. Like a phone held upright, the view shows the
// (landscape) frames turned a quarter turn clockwise.
package org.opencv.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

public class CameraBridgeViewBase extends View {

    private static final String FRAMES_DIR_PROPERTY = "camera.frames.dir";
    private static final String TAG = "CameraBridgeViewBase";
    private static final long FRAME_INTERVAL_MS = 33;
    /** Magnification at zoom 1.0; zoom 0.0 shows the whole image. */
    private static final float MAX_ZOOM = 4f;

    private volatile CvCameraViewListener2 listener;
    private int maxFrameWidth;
    private int maxFrameHeight;
    private volatile int frameWidth;
    private volatile int frameHeight;
    private volatile float zoom;
    private volatile boolean preview;
    private volatile Thread worker;
    /** enableView was called before the view had a size: start once it has one. */
    private boolean waitingForSize;
    private Bitmap previewBitmap;

    public CameraBridgeViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface CvCameraViewFrame {
        Mat rgba();

        Mat gray();
    }

    public interface CvCameraViewListener2 {
        void onCameraViewStarted(int width, int height);

        void onCameraViewStopped();

        Mat onCameraFrame(CvCameraViewFrame inputFrame);
    }

    public void setCvCameraViewListener(CvCameraViewListener2 listener) {
        this.listener = listener;
    }

    /** Frames larger than this are scaled down to fit, keeping their aspect ratio. */
    public void setMaxFrameSize(int maxWidth, int maxHeight) {
        maxFrameWidth = maxWidth;
        maxFrameHeight = maxHeight;
    }

    public void showPreview(boolean show) {
        preview = show;
    }

    /** @param zoom 0 (none) to 1 (MAX_ZOOM); frames show the central part of each image. */
    public void setZoom(float zoom) {
        this.zoom = Math.max(0f, Math.min(1f, zoom));
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    /** Scale from frame pixels to view pixels: the turned frame is fitted into the view, centred. */
    public float getDrawScaleX() {
        if (frameWidth == 0 || frameHeight == 0 || getWidth() == 0 || getHeight() == 0) {
            return 1f;
        }
        return Math.min(getWidth() / (float) frameHeight, getHeight() / (float) frameWidth);
    }

    /**
     * A new matrix (callers may change it) mapping frame coordinates to view coordinates: frame
     * (x, y) is shown at ((frameHeight - y) * scale, x * scale), centred in the view.
     */
    public Matrix getRenderMatrix() {
        Matrix matrix = new Matrix();
        float scale = getDrawScaleX();
        matrix.setRotate(90);
        matrix.postTranslate(frameHeight, 0);
        matrix.postScale(scale, scale);
        if (frameWidth > 0 && getWidth() > 0 && getHeight() > 0) {
            matrix.postTranslate((getWidth() - frameHeight * scale) / 2f, (getHeight() - frameWidth * scale) / 2f);
        }
        return matrix;
    }

    /**
     * Starts the frames: onCameraViewStarted(width, height) on this thread, then onCameraFrame on
     * the frame thread. Does nothing when already running or when there is no image to play.
     */
    public synchronized void enableView() {
        if (worker != null) {
            return;
        }
        if (getWidth() == 0 || getHeight() == 0) {
            waitingForSize = true;
            return;
        }
        waitingForSize = false;
        String dir = System.getProperty(FRAMES_DIR_PROPERTY);
        File[] files = dir == null ? null : new File(dir).listFiles((d, name) ->
                name.toLowerCase(Locale.ROOT).matches(".*\\.(png|jpe?g)"));
        if (files == null || files.length == 0 || !OpenCVLoader.initDebug()) {
            Log.w(TAG, "No camera frames: set " + FRAMES_DIR_PROPERTY + " to a folder of PNG/JPG images");
            return;
        }
        Arrays.sort(files);
        Mat first = Imgcodecs.imread(files[0].getPath());
        if (first.empty()) {
            Log.w(TAG, "Unreadable camera frame " + files[0]);
            return;
        }
        double scale = 1.0;
        if (maxFrameWidth > 0 && maxFrameHeight > 0) {
            scale = Math.min(1.0, Math.min(maxFrameWidth / (double) first.cols(), maxFrameHeight / (double) first.rows()));
        }
        frameWidth = (int) Math.round(first.cols() * scale);
        frameHeight = (int) Math.round(first.rows() * scale);
        first.release();

        CvCameraViewListener2 l = listener;
        if (l != null) {
            l.onCameraViewStarted(frameWidth, frameHeight);
        }
        Thread thread = new Thread(() -> play(files), "camera-frames");
        worker = thread;
        thread.start();
    }

    /** Stops the frames, waits for the frame thread to end, then calls onCameraViewStopped. */
    public void disableView() {
        Thread thread;
        synchronized (this) {
            waitingForSize = false;
            thread = worker;
            worker = null;
        }
        if (thread == null) {
            return;
        }
        if (thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        CvCameraViewListener2 l = listener;
        if (l != null) {
            l.onCameraViewStopped();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (waitingForSize && w > 0 && h > 0) {
            // After the whole layout pass, as a camera's surface comes, so the overlays have sizes too.
            post(this::enableView);
        }
    }

    private void play(File[] files) {
        Thread self = Thread.currentThread();
        Size size = new Size(frameWidth, frameHeight);
        Mat scaled = new Mat();
        Frame frame = new Frame();
        for (int i = 0; worker == self; i = (i + 1) % files.length) {
            long start = System.currentTimeMillis();
            Mat image = Imgcodecs.imread(files[i].getPath());
            if (!image.empty()) {
                double magnify = 1 + (MAX_ZOOM - 1) * zoom;
                int w = (int) (image.cols() / magnify);
                int h = (int) (image.rows() / magnify);
                Mat visible = image.submat(new Rect((image.cols() - w) / 2, (image.rows() - h) / 2, w, h));
                Imgproc.resize(visible, scaled, size);
                Imgproc.cvtColor(scaled, frame.rgba, Imgproc.COLOR_BGR2RGBA);
                frame.grayDone = false;
                visible.release();

                CvCameraViewListener2 l = listener;
                Mat output = l == null ? null : l.onCameraFrame(frame);
                if (preview && output != null && !output.empty()) {
                    drawPreview(output);
                }
            }
            image.release();
            long left = FRAME_INTERVAL_MS - (System.currentTimeMillis() - start);
            if (left > 0) {
                try {
                    Thread.sleep(left);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        scaled.release();
        frame.rgba.release();
        frame.gray.release();
    }

    private void drawPreview(Mat output) {
        synchronized (this) {
            if (previewBitmap == null || previewBitmap.getWidth() != output.cols() || previewBitmap.getHeight() != output.rows()) {
                previewBitmap = Bitmap.createBitmap(output.cols(), output.rows(), Bitmap.Config.ARGB_8888);
            }
            Utils.matToBitmap(output, previewBitmap);
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (this) {
            if (preview && previewBitmap != null) {
                canvas.drawBitmap(previewBitmap, getRenderMatrix(), null);
            }
        }
    }

    private static class Frame implements CvCameraViewFrame {
        final Mat rgba = new Mat();
        final Mat gray = new Mat();
        boolean grayDone;

        @Override
        public Mat rgba() {
            return rgba;
        }

        @Override
        public Mat gray() {
            if (!grayDone) {
                Imgproc.cvtColor(rgba, gray, Imgproc.COLOR_RGBA2GRAY);
                grayDone = true;
            }
            return gray;
        }
    }
}
