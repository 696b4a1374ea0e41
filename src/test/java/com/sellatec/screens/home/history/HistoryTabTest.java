/*
 * Robolectric tests check the history tab's four metric texts, its line chart points and its pie
 * slices. Sessions come from HistoryData.session, which derives the score and shot count from
 * per-score counts. A guest's sessions go to Room through saveLocal. A signed-in user's sessions
 * go to Firebase under UserSessionDetail/u1 through saveOnline. Each test then opens the tab,
 * optionally changes the date or distance filter, and compares the recomputed figures.
 */
package com.sellatec.screens.home.history;

import android.app.Activity;

import com.github.mikephil.charting.charts.LineChart;
import com.google.firebase.database.FirebaseDatabase;
import com.sellatec.R;
import com.sellatec.database.firebase.model.UserSessionDetail;
import com.sellatec.screens.home.history.datahelper.LineChartDataHelper;
import com.sellatec.screens.home.history.datahelper.PieChartDataHelper;
import com.sellatec.utils.DateUtils;
import com.sellatec.utils.PrefKeep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import static com.sellatec.screens.home.history.HistoryData.daysAgo;
import static com.sellatec.screens.home.history.HistoryData.openHistoryTab;
import static com.sellatec.screens.home.history.HistoryData.pickDate;
import static com.sellatec.screens.home.history.HistoryData.pickDistance;
import static com.sellatec.screens.home.history.HistoryData.points;
import static com.sellatec.screens.home.history.HistoryData.saveLocal;
import static com.sellatec.screens.home.history.HistoryData.saveOnline;
import static com.sellatec.screens.home.history.HistoryData.session;
import static com.sellatec.screens.home.history.HistoryData.signIn;
import static com.sellatec.screens.home.history.HistoryData.slices;
import static com.sellatec.screens.home.history.HistoryData.text;
import static org.junit.Assert.assertEquals;

/** The history tab's metrics and charts, and its date and distance filters. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTabTest {

    private static void assertMetrics(Activity home, String score, String range, String shots, String sessions) {
        // All four texts are compared as one list, so a failure reports every metric at once.
        assertEquals(Arrays.asList(score, range, shots, sessions), Arrays.asList(text(home, R.id.tvAverageScore),
                text(home, R.id.tvAverageRange), text(home, R.id.tvTotalShots), text(home, R.id.tvTotalSessions)));
    }

    @Test
    public void guestTabShowsTheLastMonthOfRoomSessions() throws InterruptedException {
        signIn(true);
        // Both sessions fall inside the default range of one month; "old", at 40 days, falls
        // outside it.
        long a = daysAgo(2), b = daysAgo(1);
        // a: a miss, two 8s, a 9 and a 10 (35 / 5 = 7); b: an 8 and two 9s (26 / 3 = 8); one too old
        saveLocal(session("a", "s1", a, 20, 2, 1, 0, 0, 0, 0, 2, 1, 1),
                session("b", "s2", b, 40, 2, 0, 0, 0, 0, 0, 1, 2, 0),
                session("old", "s0", daysAgo(40), 20, 2, 0, 0, 0, 0, 0, 0, 0, 5));

        Activity home = openHistoryTab();

        SimpleDateFormat shown = new SimpleDateFormat("dd/MM/yyyy");
        assertEquals(shown.format(daysAgo(0)), text(home, R.id.tvToDate));
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.MONTH, -1);
        assertEquals(shown.format(monthAgo.getTime()), text(home, R.id.tvFromDate));
        // per-session averages 7 and 8; the range average is divided by 3 in yards
        assertMetrics(home, "7.5", "2.5", "8", "2");
        LineChart line = home.findViewById(R.id.lineChart);
        assertEquals(Arrays.asList(7f, 8f), points(line));
        // X index 1 is the second, newer session b, labelled with its day as dd-MMM.
        assertEquals(new SimpleDateFormat("dd-MMM").format(b), line.getXAxis().formatLabel(1));
        // share of all 8 shots, the miss included
        assertEquals(Arrays.asList("8=37.5", "9=37.5", "10=12.5"), slices(home.findViewById(R.id.pieChart)));

        // the chart helpers' own period fetches: day labels and their unit; a pie without statistics views
        long weekAgo = daysAgo(7);
        new PieChartDataHelper(home, home.findViewById(R.id.pieChart), null);
        new LineChartDataHelper(home, home.findViewById(R.id.lineChartLayout))
                .fetchDateFrom(new Date(), new Date(weekAgo), LineChartDataHelper.LINE_CHART_TYPE.WEEKLY);
        // The helper's fetch runs off the main thread. This polls for up to 300 × 100 ms until
        // chart_type_text is filled in.
        for (int i = 0; i < 300 && text(home, R.id.chart_type_text).isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // The first label is the day after the from-date: weekAgo plus one day.
        assertEquals(DateUtils.getDateStringFrom(weekAgo + 86_400_000L), line.getXAxis().formatLabel(0));
        assertEquals("Days", text(home, R.id.chart_type_text));
    }

    @Test
    public void guestSessionWithoutAScoreDrawsZero() {
        signIn(true);
        // Session a holds two 9s; clearing its score makes its chart point 0. The average is (0 +
        // 10) / 2 = 5.0 and the shot count is 2 + 2 = 4.
        UserSessionDetail unscored = session("a", "s1", daysAgo(2), 20, 2, 0, 0, 0, 0, 0, 0, 2, 0);
        unscored.setScore(null);
        saveLocal(unscored, session("b", "s2", daysAgo(1), 20, 2, 0, 0, 0, 0, 0, 0, 0, 2));

        Activity home = openHistoryTab();

        assertMetrics(home, "5.0", "3.17", "4", "2");
        assertEquals(Arrays.asList(0f, 10f), points(home.findViewById(R.id.lineChart)));
    }

    @Test
    public void userTabReadsTheUsersFirebaseSessions() {
        signIn(false);
        // a: two 9s and three 10s give 48 / 5 = 9. b: a 4, a 5 and two 6s give 21 / 4 = 5. The
        // score average is 7.0 over 9 shots. Slices follow a's scores, then b's; for example the
        // 10s are 3 / 9 = 33.33.
        saveOnline(session("a", "s1", daysAgo(3), 20, 2, 0, 0, 0, 0, 0, 0, 2, 3),
                session("b", "s2", daysAgo(1), 20, 2, 0, 1, 1, 2, 0, 0, 0, 0));
        // This session is stored under user u2, so it must not appear in u1's figures.
        FirebaseDatabase.getInstance().getReference("UserSessionDetail/u2/c")
                .setValue(session("c", "s3", daysAgo(1), 20, 2, 0, 0, 0, 0, 0, 0, 0, 9));

        Activity home = openHistoryTab();

        assertMetrics(home, "7.0", "2.33", "9", "2");
        assertEquals(Arrays.asList(9f, 5f), points(home.findViewById(R.id.lineChart)));
        assertEquals(Arrays.asList("9=22.22", "10=33.33", "4=11.11", "5=11.11", "6=22.22"),
                slices(home.findViewById(R.id.pieChart)));
    }

    @Test
    public void dateAndDistanceFiltersRecomputeTheTab() {
        signIn(false);
        saveOnline(session("a", "s1", daysAgo(40), 20, 2, 0, 0, 0, 0, 0, 0, 0, 2),
                session("b", "s2", daysAgo(35), 40, 2, 0, 0, 0, 0, 0, 2, 0, 0),
                session("feet", "s3", daysAgo(38), 60, 1, 0, 4, 0, 0, 0, 0, 0, 0),
                session("c", "s4", daysAgo(2), 20, 2, 0, 0, 0, 0, 1, 0, 0, 0));
        Activity home = openHistoryTab();
        // Only c (a single 7) lies in the last month at first.
        assertMetrics(home, "7.0", "2.33", "1", "1");

        pickDate(home.findViewById(R.id.tvFromDate), daysAgo(45));
        // Picking a from-date clears the to-date.
        assertEquals("", text(home, R.id.tvToDate));
        pickDate(home.findViewById(R.id.tvToDate), daysAgo(30));

        // A picked to-date is shown as d/M/yyyy, not the default dd/MM/yyyy.
        assertEquals(new SimpleDateFormat("d/M/yyyy").format(daysAgo(30)), text(home, R.id.tvToDate));
        // a (10) and b (8) in yards; the session in feet stays out
        assertMetrics(home, "9.0", "3.0", "4", "2");
        assertEquals(Arrays.asList(10f, 8f), points(home.findViewById(R.id.lineChart)));

        // Child 1 is "0 - 20". It keeps only a, at distance 20, and drops b, at 40.
        pickDistance(home.findViewById(R.id.tvDistance), 1);

        assertEquals("0 - 20", text(home, R.id.tvDistance));
        assertMetrics(home, "10.0", "3.33", "2", "1");
        assertEquals(Arrays.asList("10=100.0"), slices(home.findViewById(R.id.pieChart)));
    }

    @Test
    public void feetKeepsOnlySessionsInFeetAndTheRangeUndivided() {
        signIn(true);
        // With the unit set to Feet, only f (unit 1, two 9s) is counted, giving 9.0 from 2 shots
        // in 1 session.
        PrefKeep.getInstance().setDistanceUnit("Feet");
        saveLocal(session("f", "s1", daysAgo(2), 20, 1, 0, 0, 0, 0, 0, 0, 2, 0),
                session("y", "s2", daysAgo(1), 20, 2, 0, 0, 0, 0, 0, 0, 0, 1));

        Activity home = openHistoryTab();

        assertMetrics(home, "9.0", "9.0", "2", "1");
    }
}
