package com.sellatec.screens.home.training.colorDetector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.sellatec.database.firebase.model.UserSession;
import com.sellatec.utils.GameStateMachine.GameState;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;

/**
 * Camera frames for the game tests (352x288, the game's frame size): a paper target with its
 * rings, and a red laser dot at given places. Each dot is one frame, followed by enough frames
 * without a dot for the shot cooldown to pass; the camera stand-in plays them in a loop.
 */
final class GameFrames {
    static final double[] RINGS = {0.120, 0.205, 0.305, 0.415, 0.570, 0.750, 1.000};

    private GameFrames() {
    }

    /** A place at the given fraction of the radius from the centre, in the direction of deg. */
    static double[] at(double cx, double cy, double r, double fraction, double deg) {
        double a = Math.toRadians(deg);
        return new double[]{cx + fraction * r * Math.cos(a), cy + fraction * r * Math.sin(a)};
    }

    /** Writes the frames into a new folder and points the camera stand-in (camera.frames.dir) at it. */
    static File use(double cx, double cy, double r, int gap, double[]... dots) throws IOException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        File dir = Files.createTempDirectory("frames").toFile();
        int n = 0;
        for (double[] dot : dots) {
            write(new File(dir, String.format("f%03d.png", n++)), cx, cy, r, dot);
            for (int i = 0; i < gap; i++) {
                write(new File(dir, String.format("f%03d.png", n++)), cx, cy, r, null);
            }
        }
        System.setProperty("camera.frames.dir", dir.getPath());
        return dir;
    }

    private static void write(File file, double cx, double cy, double r, double[] dot) throws IOException {
        BufferedImage image = new BufferedImage(352, 288, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 352, 288);
        g.setColor(Color.BLACK);
        g.setStroke(new BasicStroke(2));
        for (double ring : RINGS) {
            int rr = (int) Math.round(ring * r);
            g.drawOval((int) Math.round(cx) - rr, (int) Math.round(cy) - rr, 2 * rr, 2 * rr);
        }
        if (dot != null) {
            g.setColor(Color.RED);
            g.fillOval((int) Math.round(dot[0]) - 3, (int) Math.round(dot[1]) - 3, 7, 7);
        }
        g.dispose();
        ImageIO.write(image, "png", file);
    }

    /** The game's intent as the session screen's router builds it. */
    static Intent intent(int sessionType, String time, int shots, int sessions, double breakSeconds) {
        UserSession session = new UserSession();
        session.setSessionType(sessionType);
        session.setTimeElapsed(time);
        session.setNoOfShots(shots);
        session.setNoOfSession(sessions);
        session.setBreakBetweenSession(breakSeconds);
        session.setDistance("40");
        Bundle bundle = new Bundle();
        bundle.putParcelable("User_Session", session);
        bundle.putString("UserDistance", "21 - 40");
        return new Intent(RuntimeEnvironment.getApplication(), GameStartActivity.class)
                .putExtra("User_Session", bundle);
    }

    /** Runs the main looper (at real pace) while the camera thread plays, until the state is reached. */
    static void until(GamePlayingActivity game, GameState state, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (game.getGameState() != state && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(state, game.getGameState());
    }

    /** Runs the main looper until the view shows the text. */
    static void untilText(Activity activity, int id, String text, long timeoutMs) throws InterruptedException {
        TextView view = activity.findViewById(id);
        long end = System.currentTimeMillis() + timeoutMs;
        while (!text.contentEquals(view.getText()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(text, view.getText().toString());
    }
}
