package com.sellatec.screens.home.history;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.google.firebase.database.FirebaseDatabase;
import com.sellatec.AppFlow;
import com.sellatec.R;
import com.sellatec.application.SellatecApp;
import com.sellatec.database.firebase.model.ShotPercentage;
import com.sellatec.database.firebase.model.UserSessionDetail;
import com.sellatec.utils.PrefKeep;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Sessions of our own for the history screens, and the steps a user takes on them. */
public final class HistoryData {
    private static final long DAY = 86_400_000L;

    private HistoryData() {
    }

    /** A stored user "Dana" (id u1), past the intro screens, so the app starts on Home. */
    public static void signIn(boolean guest) {
        AppFlow.freshInstall();
        PrefKeep prefs = AppFlow.introSeen();
        prefs.setMigrated(true);
        prefs.setGuestUer(guest);
        AppFlow.signedIn("u1", "Dana");
    }

    /** counts: shots scoring 0, 4, 5, ... 10; the score and shot count follow from them. */
    public static UserSessionDetail session(String id, String sessionId, long createdAt, int distance,
            int unit, int... counts) {
        ShotPercentage p = new ShotPercentage(counts[0], counts[1], counts[2], counts[3], counts[4],
                counts[5], counts[6], counts[7]);
        int score = 0, shots = counts[0];
        for (int i = 1; i < 8; i++) {
            score += (i + 3) * counts[i];
            shots += counts[i];
        }
        return new UserSessionDetail(id, sessionId, "00:45", "", (double) (score / shots), score, createdAt, "u1",
                shots, 1, distance, unit, p);
    }

    public static void saveLocal(UserSessionDetail... details) {
        for (UserSessionDetail d : details) SellatecApp.getDatabaseInstance().userSessionDetailDao().insert(d);
    }

    public static void saveOnline(UserSessionDetail... details) {
        for (UserSessionDetail d : details) {
            FirebaseDatabase.getInstance().getReference("UserSessionDetail/u1/" + d.getId()).setValue(d);
        }
        ShadowLooper.idleMainLooper();
    }

    /** From the launcher to Home, then a tap on the history tab. */
    public static Activity openHistoryTab() {
        Activity home = AppFlow.start();
        home.findViewById(R.id.img_history).performClick();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** The history tab's "view all sessions", its list laid out tall enough to show every row. */
    public static RecyclerView openSessionList() {
        Activity home = openHistoryTab();
        home.findViewById(R.id.btLogin).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = home.findViewById(R.id.rvHistory);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        return list;
    }

    /** Runs the main looper while background work (database, image loading) finishes. */
    public static void settle() throws InterruptedException {
        // at least 3 s, and on a busy machine until the background tasks have run (at most 30 s)
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 30 || i < 300 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The stream handed on by the share chooser that the app started last. */
    public static Uri sharedStream() {
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static long daysAgo(double days) {
        return System.currentTimeMillis() - (long) (days * DAY);
    }

    /** Taps a date field and picks the day of time in the picker it opens. */
    public static void pickDate(View field, long time) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the distance field, checks radio child (0 all, 1 "0 - 20", 2 "21 - 40" ...), applies. */
    public static void pickDistance(View field, int child) {
        field.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.radioDistance)).getChildAt(child).performClick();
        dialog.findViewById(R.id.btApply).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Score label and value of each pie slice, e.g. "8=37.5". */
    public static List<String> slices(com.github.mikephil.charting.charts.PieChart chart) {
        List<String> out = new ArrayList<>();
        for (PieEntry e : chart.getData().getDataSet().getEntries()) {
            out.add(e.getLabel().trim() + "=" + Math.round(e.getY() * 100) / 100.0);
        }
        return out;
    }

    public static List<Float> points(com.github.mikephil.charting.charts.LineChart chart) {
        List<Float> out = new ArrayList<>();
        for (Entry e : chart.getData().getDataSets().get(0).getEntries()) out.add(e.getY());
        return out;
    }

    public static String png(File file) throws IOException {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }
}
