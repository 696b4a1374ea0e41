package com.sellatec.screens.home.training.colorDetector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.sellatec.R;
import com.sellatec.database.firebase.model.UserSession;
import com.sellatec.database.firebase.model.Users;
import com.sellatec.utils.PrefKeep;

import org.robolectric.Robolectric;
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
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertTrue;

/**
 * Camera frames for the game tests (352x288, the game's frame size): a paper target with its
 * rings, and a red laser dot at given places. Each dot is one frame, followed by enough frames
 * without a dot for the shot cooldown to pass; the camera stand-in plays them in a loop.
 */
public final class GameFrames {
    private GameFrames() {
    }

    /** A place at the given fraction of the radius from the centre, in the direction of deg. */
    static double[] at(double cx, double cy, double r, double fraction, double deg) {
        double a = Math.toRadians(deg);
        return new double[]{cx + fraction * r * Math.cos(a), cy + fraction * r * Math.sin(a)};
    }

    /** Writes the frames into a new folder and points the camera stand-in (camera.frames.dir) at it. */
    static void use(double cx, double cy, double r, int gap, double[]... dots) throws IOException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        File dir = Files.createTempDirectory("frames").toFile();
        int n = 0;
        for (double[] dot : dots) {
            for (int i = 0; i <= gap; i++) {
                BufferedImage image = new BufferedImage(352, 288, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, 352, 288);
                g.setColor(Color.BLACK);
                g.setStroke(new BasicStroke(2));
                for (double ring : new double[]{0.12, 0.205, 0.305, 0.415, 0.57, 0.75, 1}) {
                    int rr = (int) Math.round(ring * r);
                    g.drawOval((int) Math.round(cx) - rr, (int) Math.round(cy) - rr, 2 * rr, 2 * rr);
                }
                if (i == 0 && dot != null) {
                    g.setColor(Color.RED);
                    g.fillOval((int) Math.round(dot[0]) - 3, (int) Math.round(dot[1]) - 3, 7, 7);
                }
                ImageIO.write(image, "png", new File(dir, String.format("f%03d.png", n++)));
            }
        }
        System.setProperty("camera.frames.dir", dir.getPath());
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

    static void signIn(String id, boolean guest) {
        Users user = new Users();
        user.setName("Dana");
        user.setId(id);
        PrefKeep.getInstance().setUserData(user);
        PrefKeep.getInstance().setGuestUer(guest);
    }

    /** Opens the game and lets its setup settle (the countdown is offered 1.5 s after opening). */
    static GamePlayingActivity open(Intent intent) {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        GamePlayingActivity game = Robolectric.buildActivity(GameStartActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        return game;
    }

    /** Opens the game, presses play and lets the 3 s countdown run. */
    static GamePlayingActivity play(Intent intent) {
        GamePlayingActivity game = open(intent);
        game.findViewById(R.id.playButton).performClick();
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        return game;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper (at real pace, while the camera thread plays) until done, at most ms. */
    public static void await(long ms, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
