/*
 * Finds a circular target in each camera frame and pushes its center and radius to the TargetView
 * while enabled. The constructor registers the detector with the camera listener and with the
 * setup view; setEnabled adds or removes that registration and passes the flag to the setup view.
 * Each frame is converted to a binary mask and cropped to the band between its sparsest rows and
 * columns. It is then pasted into a 600x600 black canvas, its gaps are closed, and the enclosing
 * circle of the largest outer contour is mapped back to frame coordinates. The last result stays
 * in fields, so a frame with no contour reports the previous one.
 */
package com.sellatec.screens.home.training.colorDetector.targetdetection;

import com.sellatec.screens.home.training.colorDetector.detectionmodule.CameraCvListenerClass;
import com.sellatec.screens.home.training.colorDetector.detectionmodule.targetfetcher.TargetInfo;
import com.sellatec.screens.home.training.colorDetector.gameviews.GameSetupView;
import com.sellatec.screens.home.training.colorDetector.gameviews.TargetView;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.CameraBridgeViewBase;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class AutoTargetDetector implements CameraCvListenerClass.CameraViewListener {
    private CameraCvListenerClass cameraCvListenerClass;
    private GameSetupView gameSetupView;
    private TargetView targetView;
    private boolean enabled;
    /**
     * The last detected center and radius, starting at (0,0) and 0. They are returned unchanged
     * when a frame yields no contour.
     */
    private Point adjusted_center = new Point();
    private int adjusted_radius = 0;

    public AutoTargetDetector(CameraCvListenerClass cameraCvListenerClass, GameSetupView gameSetupView) {
        // Detection is on and receiving frames as soon as the detector is constructed.
        this.enabled = true;
        this.cameraCvListenerClass = cameraCvListenerClass;
        this.gameSetupView = gameSetupView;
        this.cameraCvListenerClass.add(this);
        gameSetupView.setAutoTargetDetector(this);
    }

    /**
     * Registration is toggled so that a disabled detector stops receiving frames, not just
     * ignoring them.
     */
    public void setEnabled(boolean enabled) {
        if (enabled) {
            this.cameraCvListenerClass.add(this);
        } else {
            this.cameraCvListenerClass.remove(this);
        }

        gameSetupView.setAutoTargetEnabled(enabled);

        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setTargetView(TargetView targetView){
        this.targetView = targetView;
    }

    // Finds the emptiest column in the left half and in the right half
    private int[] CropSides(Mat m) {
        int[] ret = new int[2];
        int m_LeftestIndex = 0;
        // 9999 is a sentinel that the first count scanned replaces. Strict < keeps the outermost
        // column on ties. With 10 columns the left loop scans 0..4 and the right loop scans 9..5,
        // so the middle column of an odd width is never scanned.
        int m_Leftest = 9999;
        int m_RightestIndex = m.cols() - 1;
        int m_Rightest = 9999;
        int consider = m.cols() / 2;

        for (int m_i = 0; m_i < consider; ++m_i) {
            Mat line = m.col(m_i);
            int nonZeroCount = Core.countNonZero(line);
            line.release();
            if (nonZeroCount < m_Leftest) {
                m_Leftest = nonZeroCount;
                m_LeftestIndex = m_i;
            }
        }

        for (int m_i = 0; m_i < consider; ++m_i) {
            Mat line = m.col(m.cols() - 1 - m_i);
            int nonZeroCount = Core.countNonZero(line);
            line.release();
            if (nonZeroCount < m_Rightest) {
                m_Rightest = nonZeroCount;
                m_RightestIndex = m.cols() - 1 - m_i;
            }
        }

        ret[0] = m_LeftestIndex;
        ret[1] = m_RightestIndex;
        return ret;
    }

    // Finds the emptiest row in the top half and in the bottom half
    private int[] CropTops(Mat m) {
        int[] ret = new int[2];
        int m_LeftestIndex = 0;
        // Same scheme as CropSides applied to rows. Ties keep the row nearest the top or bottom
        // edge.
        int m_Leftest = 9999;
        int m_RightestIndex = m.rows() - 1;
        int m_Rightest = 9999;
        int consider = m.rows() / 2;

        for (int m_i = 0; m_i < consider; ++m_i) {
            Mat line = m.row(m_i);
            int nonZeroCount = Core.countNonZero(line);
            line.release();
            if (nonZeroCount < m_Leftest) {
                m_Leftest = nonZeroCount;
                m_LeftestIndex = m_i;
            }
        }

        for (int m_i = 0; m_i < consider; ++m_i) {
            Mat line = m.row(m.rows() - 1 - m_i);
            int nonZeroCount = Core.countNonZero(line);
            line.release();
            if (nonZeroCount < m_Rightest) {
                m_Rightest = nonZeroCount;
                m_RightestIndex = m.rows() - 1 - m_i;
            }
        }

        ret[0] = m_LeftestIndex;
        ret[1] = m_RightestIndex;

        return ret;
    }

    private TargetInfo autoCalibration(Mat input_mat) {
        Mat gray = new Mat();
        Mat matClone = new Mat();
        Mat temp;

        Imgproc.cvtColor(input_mat, gray, Imgproc.COLOR_RGB2GRAY);

        Imgproc.GaussianBlur(gray, matClone, new Size(9, 9), 0);
        // The inverse threshold sets a pixel to 255 when it is darker than its 11x11
        // Gaussian-weighted neighbourhood by more than 9, and to 0 otherwise. Dark markings
        // therefore become the foreground that countNonZero and findContours count.
        Imgproc.adaptiveThreshold(matClone, matClone, 255, Imgproc.ADAPTIVE_THRESH_GAUSSIAN_C, Imgproc.THRESH_BINARY_INV, 11, 9);

        int m_offset_x = 0;
        int m_offset_y = 0;

        // Landscape frames are cropped by rows first and then by columns, portrait frames the
        // other way round. The offsets record the crop origin for mapping the result back.
        if (input_mat.cols() > input_mat.rows()) {
            int m_indices[] = CropTops(matClone);
            m_offset_y = m_indices[0];
            // Example: with 480 rows and CropTops returning (30, 450), the band is rows 30..449
            // (height 420) and m_offset_y is 30.
            Mat s_image = new Mat(matClone, new Rect(0, m_indices[0], matClone.cols() - 1, m_indices[1] - m_indices[0]));
            int[] i_indices = CropSides(s_image);
            temp = new Mat(s_image, new Rect(i_indices[0], 0, i_indices[1] - i_indices[0], s_image.rows() - 1));
            m_offset_x = i_indices[0];
            s_image.release();
        } else {
            int m_indices[] = CropSides(matClone);
            m_offset_x = m_indices[0];
            Mat s_image = new Mat(matClone, new Rect(m_indices[0], 0, m_indices[1] - m_indices[0], matClone.rows() - 1));
            int[] i_indices = CropTops(s_image);
            temp = new Mat(s_image, new Rect(0, i_indices[0], s_image.cols() - 1, i_indices[1] - i_indices[0]));
            m_offset_y = i_indices[0];
            s_image.release();
        }

        double maxArea = 0;
        int maxAreaIdx = 0;
        List<MatOfPoint> contours = new ArrayList<MatOfPoint>();
        // The crop must be at most 600 in each dimension, or the submat below falls outside the
        // canvas.
        Mat borderPic = new Mat(600, 600, CvType.CV_8U, Scalar.all(0));

        // Centers the crop on the canvas. A width of 400 gives x_offset (600 - 400) / 2 = 100.
        int x_offset = (borderPic.cols() - temp.cols()) / 2;
        int y_offset = (borderPic.rows() - temp.rows()) / 2;

        Mat region = borderPic.submat(new Rect(x_offset, y_offset, temp.cols(), temp.rows()));
        temp.copyTo(region);
        region.release();
        temp.release();

        // Dilating and then eroding with the same 71x71 rectangle is a closing. It merges
        // foreground separated by gaps smaller than the element into solid regions.
        Mat element = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(71, 71));
        Imgproc.dilate(borderPic, borderPic, element);
        Imgproc.erode(borderPic, borderPic, element);

        Mat hierarchy = new Mat();
        // RETR_EXTERNAL keeps only outer outlines, so the inner rings of a filled target add no
        // contours.
        Imgproc.findContours(borderPic, contours, hierarchy, Imgproc.RETR_EXTERNAL,
                Imgproc.CHAIN_APPROX_SIMPLE);

        if (contours.size() > 0) {
            // Keeps the largest contour by area. Strict > keeps the first one on ties, and index 0
            // wins if every area is zero.
            for (int idx = 0; idx < contours.size(); idx++) {
                temp = contours.get(idx);
                double contourArea = Imgproc.contourArea(temp);
                if (contourArea > maxArea) {
                    maxArea = contourArea;
                    maxAreaIdx = idx;
                }
            }

            float[] r = new float[1];
            Point center = new Point();
            MatOfPoint2f newMat = new MatOfPoint2f(contours.get(maxAreaIdx).toArray());
            Imgproc.minEnclosingCircle(newMat, center, r);

            // Maps back to frame coordinates by undoing the canvas paste and adding the crop
            // origin. Example: center x 300, x_offset 100 and m_offset_x 20 give 220.
            adjusted_center = new Point(center.x - x_offset + m_offset_x, center.y - y_offset + m_offset_y);
            // The radius shrinks by 2% and is truncated: 150.7 * 0.98 = 147.686 becomes 147.
            adjusted_radius = (int) (r[0] * 0.98);
            newMat.release();
        }
        // The frame's native matrices are freed here, as the garbage collector does not see them.
        for (MatOfPoint contour : contours) {
            contour.release();
        }
        for (Mat mat : new Mat[]{gray, matClone, borderPic, element, hierarchy}) {
            mat.release();
        }
        // Always returns a new non-null TargetInfo, holding the previous values when no contour
        // was found.
        return new TargetInfo(adjusted_center, adjusted_radius);
    }

    /**
     * Requires setTargetView to have been called first, otherwise targetView is null.
     */
    public void hideTarget() {
        this.targetView.hideTarget();
    }

    @Override
    public void onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame, Mat output_mat) {
        // Runs the full detection on every frame while enabled, using the processed output_mat
        // rather than inputFrame.
        if (enabled) {
            TargetInfo targetInfo = this.autoCalibration(output_mat);
            if (targetInfo != null && targetView != null) {
                targetView.setAutoTargetInfo(targetInfo);
            }
        }
    }

    /**
     * No setup or teardown is needed when the camera view starts or stops.
     */
    @Override
    public void onCameraViewStarted(int width, int height) {

    }

    @Override
    public void onCameraViewStopped() {

    }
}
