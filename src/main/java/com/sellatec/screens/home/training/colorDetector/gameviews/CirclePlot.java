/*
 * Draws shot markers onto a transparent overlay bitmap shown in the camera overlay ImageView. It
 * also records each live shot and saves it to the records table on a background task.
 * addBulletOnTarget maps OpenCV coordinates to the screen, draws the marker, and posts the bitmap
 * to the UI thread. For live shots it also stores the point and inserts a record. onResume and
 * onPause must alternate to create and free the SoundPool. After dispose, drawing throws.
 */
package com.sellatec.screens.home.training.colorDetector.gameviews;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.sellatec.R;
import com.sellatec.application.SellatecApp;
import com.sellatec.database.dao.RecordsDao;
import com.sellatec.database.entity.Records;
import com.sellatec.utils.AppUtils;
import com.sellatec.utils.DateUtils;
import com.sellatec.utils.ISpaceCalculator;

import java.util.ArrayList;

import org.opencv.core.Point;

/**
 * Manages storing and displaying shots on top of camera feed.
 */
public class CirclePlot {
    /**
     * A marker's half-size is this fraction of the canvas width; a 1080-wide canvas gives 36, so
     * the marker is 72x72.
     */
    private static final float SIZE = 1 / 30f;
    /**
     * The DAO is fetched when the class is loaded, so the app database must exist before
     * CirclePlot is first used.
     */
    static final RecordsDao recordsDao = SellatecApp.getDatabaseInstance().recordsDao();
    private final Bitmap bulletBitmap;
    private SoundPool sound_pool;
    private int shotSound;
    private Activity activity;

    /**
     * Only live (non-replay) shots are added here, in firing order.
     */
    public ArrayList<Point> arr_points = new ArrayList<>();
    private ISpaceCalculator gameSpace;
    private boolean disposed;

    public Bitmap overlayBitmap;
    private Canvas overlayCanvas;
    private ImageView overlayView;
    Records record;
    MediaPlayer gunSound;


    /**
     * Creates a new CirclePlot with given ISpaceCalculator.
     *
     * @param activity
     *         The activity
     * @param gameSpace
     *         ISpaceCalculator instance.
     */
    public CirclePlot(Activity activity, ISpaceCalculator gameSpace) {
        this.activity = activity;
        this.gameSpace = gameSpace;
        bulletBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.shot);
        overlayView = (ImageView) activity.findViewById(R.id.camera_overlay);
    }

    /**
     * Adds a new bullet on target at given OpenCV coordinates.
     *
     * @param location
     *         Location in OpenCV coordinates.
     *
     * @throws IllegalStateException
     *         If object has been disposed.
     */
    public void addBulletOnTarget(final Point location, boolean isSound, long sessionId, long createDate, int distance, int score, boolean isReplay) {
        if (disposed) {
            throw new IllegalStateException();
        }

        if (overlayBitmap == null) {
            // The overlay is created lazily at the view's current size. The view must already be
            // laid out, because a zero width or height makes createBitmap throw.
            overlayBitmap = Bitmap.createBitmap(overlayView.getWidth(), overlayView.getHeight(), Bitmap.Config.ARGB_4444);
            overlayCanvas = new Canvas(overlayBitmap);
            overlayCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }

        // Live shots are recorded. Once there is more than one, the canvas is wiped first, so only
        // the latest marker stays visible.
        if (!isReplay) {
            arr_points.add(location);

            if (arr_points.size() > 1) {
                overlayCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                draw(overlayCanvas, gameSpace.openCVtoScreen(location), sessionId, createDate, distance, score, isReplay);
                activity.runOnUiThread(new ViewCirclePlot());
            } else {

                draw(overlayCanvas, gameSpace.openCVtoScreen(location), sessionId, createDate, distance, score, isReplay);
                activity.runOnUiThread(new ViewCirclePlot());
            }

        } else {

            // A replay draws without clearing or recording, so replayed markers accumulate on the
            // overlay.
            draw(overlayCanvas, gameSpace.openCVtoScreen(location), sessionId, createDate, distance, score, isReplay);
            activity.runOnUiThread(new ViewCirclePlot());
        }

        if (isSound) {
            // Each shot creates its own player, which releases itself when playback completes.
            gunSound = MediaPlayer.create(activity, R.raw.gun);
            gunSound.start();
            gunSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        }
    }

    /**
     * Skips empty scores. The score and AppUtils.getCurrentTime() must be plain integer strings,
     * or parseInt throws NumberFormatException.
     */
    private void insertDataToDB(Point location, long sessionId, long createDate, int distance, String score) {
        if (TextUtils.isEmpty(score))
            return;

        record = new Records();
        record.setCreateDate(createDate);
        record.setYear(DateUtils.getTodaysDate().getYear());
        record.setDistance(distance);
        record.setScore(Integer.parseInt(score));
        record.setSessionId(sessionId);
        record.setHour(Integer.parseInt(AppUtils.getCurrentTime()));
        // These are screen coordinates, because draw passes the point after openCVtoScreen.
        record.setXpoint((float) location.x);
        record.setYpoint((float) location.y);
        // The record is handed to the background insert, so a later shot cannot replace it first.
        new SaveTask().execute(record);
    }

    /**
     * Runs the DAO insert off the calling thread.
     */
    class SaveTask extends AsyncTask<Records, Void, Void> {
        @Override
        protected Void doInBackground(Records... params) {
            recordsDao.insert(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Inteded to be called when activity's onResume is called.
     */
    public void onResume() {
        // A second onResume without an onPause in between throws.
        if (sound_pool != null) {
            throw new IllegalStateException();
        }

        // The pool allows up to 16 simultaneous streams on the music stream.
        sound_pool = new SoundPool(16, AudioManager.STREAM_MUSIC, 1);
        shotSound = sound_pool.load(activity, R.raw.gun, 1);
    }

    /**
     * Intended to be called when activity's onPause is called.
     */
    public void onPause() {
        try {
            // Calling onPause without a prior onResume raises an exception here that is caught and
            // only printed.
            if (sound_pool == null) {
                throw new IllegalStateException();
            }
            sound_pool.unload(shotSound);
            sound_pool.release();
            sound_pool = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Permanently disposes of the bitmap(s) used by this object.
     *
     * @throws IllegalStateException
     *         If called more than once.
     */
    public void dispose() {
        // dispose may be called only once; afterwards addBulletOnTarget and draw throw.
        if (disposed) {
            throw new IllegalStateException();
        }
        bulletBitmap.recycle();
        if (overlayBitmap != null) {
            overlayBitmap.recycle();
        }
        disposed = true;
    }

    /**
     * Clears the the shot overlay.
     */
    public void clear() {
        // Only the bitmap is wiped; arr_points keeps its entries.
        if (overlayBitmap != null) {
            overlayCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            activity.runOnUiThread(new ViewCirclePlotClear());
        }
    }

    /**
     * Draws a bullet on top of UI thread bitmap.
     *
     * @param location
     *         Location on screen
     */
    private void draw(Canvas canvas, Point location, long sessionId, long createDate, int distance, int score, boolean isReplay) {
        if (disposed) {
            throw new IllegalStateException();
        }

        Bitmap bulletBmp = bulletBitmap;
        int size = Math.round(canvas.getWidth() * SIZE);

        // The whole bullet bitmap is scaled into a square of side 2*size centred on the location.
        canvas.drawBitmap(bulletBmp, new Rect(0, 0, bulletBmp.getWidth(), bulletBmp.getHeight()),
                new Rect((int) location.x - size,
                        (int) location.y - size,
                        (int) location.x + size,
                        (int) location.y + size),
                null);


        // Replays are drawn but never persisted.
        if (!isReplay)
            insertDataToDB(location, sessionId, createDate, distance, String.valueOf(score));
    }

    /**
     * Plays the pre-loaded shot sound.
     */
    private void playSound() {
        if (disposed) {
            throw new IllegalStateException();
        }

        sound_pool.play(shotSound, 1, 1, 0, 0, 1);
    }

    class ViewCirclePlotClear implements Runnable {
        @Override
        public void run() {
            overlayView.setImageBitmap(overlayBitmap);
        }
    }

    class ViewCirclePlot implements Runnable {
        @Override
        public void run() {
            overlayView.setImageBitmap(overlayBitmap);
        }
    }

    /**
     * Returns the live list itself, so later shots show up in it.
     */
    public ArrayList<Point> getHitPoints() {
        return arr_points;
    }
}
