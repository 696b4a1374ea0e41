/*
 * Tests the session list opened from the history tab, both for a guest whose rounds live in the
 * local Room database and for a signed-in user whose rounds live in Firebase. Rounds that share a
 * session id are grouped into one row, labelled with the date and time of the newest round and a
 * round count, with the newest session first. It also covers paging with load more, deleting a row
 * from the matching store, the date and distance filters, the filter dialog's callback and the
 * day-grouped adapter used on its own.
 */
package com.sellatec.screens.sessionhistory;

import com.sellatec.AppFlow;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.sellatec.R;
import com.sellatec.application.SellatecApp;
import com.sellatec.database.firebase.model.UserSessionDetail;
import com.sellatec.model.Dates;
import com.sellatec.screens.home.history.dialogFragment.FilterDialogFragment;
import com.sellatec.screens.sessionhistory.adapter.SessionHistoryAdapter;
import com.sellatec.screens.sessionhistory.adapter.SessionHistoryInnerAdapter;
import com.sellatec.screens.sessionhistory.adapter.SingleSessionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static com.sellatec.screens.home.history.HistoryData.daysAgo;
import static com.sellatec.screens.home.history.HistoryData.openSessionList;
import static com.sellatec.screens.home.history.HistoryData.pickDate;
import static com.sellatec.screens.home.history.HistoryData.pickDistance;
import static com.sellatec.screens.home.history.HistoryData.saveLocal;
import static com.sellatec.screens.home.history.HistoryData.saveOnline;
import static com.sellatec.screens.home.history.HistoryData.session;
import static com.sellatec.screens.home.history.HistoryData.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The session list from the history tab's "view all sessions". */
@RunWith(RobolectricTestRunner.class)
public class SessionListTest {

    /** The text of each row, laid out again. */
    private static List<String> rows(RecyclerView list) {
        // Rows exist as child views only after layout. Measuring and laying out into a 1000 by
        // 20000 box makes every row of these small lists a child, so getChildCount counts them
        // all.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tvDate)).getText().toString());
        }
        return out;
    }

    private static void deleteRow(RecyclerView list, int row) {
        list.getChildAt(row).findViewById(R.id.tvDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void guestListGroupsBySessionAndDeletesFromRoom() {
        signIn(true);
        long a = daysAgo(2), c = daysAgo(1);
        // Round a is two days back in session s1. Rounds b and c form session s2, with b one
        // minute before c, which is one day back.
        saveLocal(session("a", "s1", a, 20, 2, 0, 0, 0, 0, 0, 0, 0, 1),
                session("b", "s2", c - 60_000, 20, 2, 0, 0, 0, 0, 0, 0, 1, 0),
                session("c", "s2", c, 20, 2, 0, 0, 0, 0, 0, 1, 0, 0));

        RecyclerView list = openSessionList();

        List<String> shown = rows(list);
        assertEquals(2, shown.size());
        // the newest session first: the date and time of its newest round, and its round count
        SimpleDateFormat time = new SimpleDateFormat("hh:mm:ss");
        assertTrue(shown.get(0), shown.get(0).startsWith(new SimpleDateFormat("MMM dd").format(c)));
        // The s2 row shows the time of c, its newest round, with a count of 2. The s1 row shows
        // the time of a with a count of 1.
        assertTrue(shown.get(0), shown.get(0).endsWith(" - " + time.format(c) + " (2)"));
        assertTrue(shown.get(1), shown.get(1).endsWith(" - " + time.format(a) + " (1)"));
        // the list's day key: a round a year ago on today's day of the month keeps its date
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        UserSessionDetail old = new UserSessionDetail();
        old.setCreatedAt(yearAgo.getTimeInMillis());
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(yearAgo.getTime()), old.getFormattedDate());

        // Deleting the s2 row removes both of its rounds, b and c, from Room, which leaves only a.
        deleteRow(list, 0);

        assertEquals(1, rows(list).size());
        List<String> left = new ArrayList<>();
        for (UserSessionDetail d : SellatecApp.getDatabaseInstance().userSessionDetailDao().getAll()) left.add(d.getId());
        assertEquals(Collections.singletonList("a"), left);
    }

    @Test
    public void userListLoadsMoreAndDeletesFromFirebase() {
        signIn(false);
        DatabaseReference db = FirebaseDatabase.getInstance().getReference();
        long first = daysAgo(3);
        // Creates eighteen sessions, s0 to s17, with one round each, one hour apart starting three
        // days back. Each also gets an id under UserSession, so the test can check that a delete
        // removes that node.
        for (int i = 0; i < 18; i++) {
            saveOnline(session("d" + i, "s" + i, first + i * 3_600_000L, 20, 2, 0, 0, 0, 0, 0, 0, 0, 1));
            db.child("UserSession/u1/s" + i + "/id").setValue("s" + i);
        }
        RecyclerView list = openSessionList();
        // The first page holds 15 of the 18 rows.
        assertEquals(15, rows(list).size());

        // The load-more control sits outside the list, so it is looked up from the screen's root
        // view.
        View loadMore = ((View) list.getParent()).getRootView().findViewById(R.id.tvLoadMore);
        loadMore.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(18, rows(list).size());
        loadMore.performClick();
        ShadowLooper.idleMainLooper();
        // With all 18 rows shown, another load more only toasts that nothing is left.
        assertEquals("No more data", ShadowToast.getTextOfLatestToast());

        // Row 0 is the newest session, s17, with its round d17.
        deleteRow(list, 0);

        // the list reloads its newest page, which now starts with s16
        String time16 = new SimpleDateFormat("hh:mm:ss").format(first + 16 * 3_600_000L);
        assertTrue(rows(list).get(0).endsWith(" - " + time16 + " (1)"));
        // Both the round and its session node are gone, while the entries for s16 stay.
        assertNull(value("UserSessionDetail/u1/d17"));
        assertNull(value("UserSession/u1/s17"));
        assertEquals("s16", value("UserSession/u1/s16/id"));
        assertEquals("d16", value("UserSessionDetail/u1/d16/id"));
    }

    @Test
    public void dateAndDistanceFiltersPickTheListedSessions() {
        signIn(true);
        saveLocal(session("a", "s1", daysAgo(40), 20, 2, 0, 0, 0, 0, 0, 0, 0, 1),
                session("b", "s2", daysAgo(38), 40, 2, 0, 0, 0, 0, 0, 0, 0, 1),
                session("feet", "s3", daysAgo(37), 20, 1, 0, 0, 0, 0, 0, 0, 0, 1),
                session("c", "s4", daysAgo(1), 20, 2, 0, 0, 0, 0, 0, 0, 0, 1));
        RecyclerView list = openSessionList();
        View screen = ((View) list.getParent()).getRootView();
        // Before any date is picked, only c, a day old, is listed.
        assertEquals(1, rows(list).size());

        pickDate(screen.findViewById(R.id.tvFromDate), daysAgo(45));
        pickDate(screen.findViewById(R.id.tvToDate), daysAgo(30));
        List<String> shown = rows(list);
        // From 45 to 30 days back, two rows show and the first is dated 38 days back, so feet, at
        // 37 days, is not one of them.
        assertEquals(2, shown.size());
        assertTrue(shown.get(0).startsWith(new SimpleDateFormat("MMM dd").format(daysAgo(38))));

        pickDistance(screen.findViewById(R.id.tvDistance), 1);
        shown = rows(list);
        // After pickDistance with 1, only the row dated 40 days back, which is a's, is left.
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).startsWith(new SimpleDateFormat("MMM dd").format(daysAgo(40))));
    }

    @Test
    public void userDeletesAGroupedRowOfTheChosenDatesAndTheListKeepsThem() {
        signIn(false);
        // Rounds a and b share session s1, a minute apart and 40 days back, while c sits alone in
        // s2 a day back.
        saveOnline(session("a", "s1", daysAgo(40) - 60_000, 20, 2, 0, 0, 0, 0, 0, 0, 0, 1),
                session("b", "s1", daysAgo(40), 20, 2, 0, 0, 0, 0, 0, 0, 1, 0),
                session("c", "s2", daysAgo(1), 20, 2, 0, 0, 0, 0, 0, 0, 0, 1));
        DatabaseReference db = FirebaseDatabase.getInstance().getReference();
        db.child("UserSession/u1/s1/id").setValue("s1");
        db.child("UserSession/u1/s2/id").setValue("s2");
        RecyclerView list = openSessionList();
        View screen = ((View) list.getParent()).getRootView();
        pickDate(screen.findViewById(R.id.tvFromDate), daysAgo(45));
        pickDate(screen.findViewById(R.id.tvToDate), daysAgo(30));
        // The first row in the picked range is s1, which groups a and b.
        assertTrue(rows(list).get(0).endsWith(" (2)"));

        deleteRow(list, 0);

        // Deleting the grouped row removes both of its rounds and the s1 node, but leaves s2.
        assertNull(value("UserSessionDetail/u1/a"));
        assertNull(value("UserSessionDetail/u1/b"));
        assertNull(value("UserSession/u1/s1"));
        assertEquals("s2", value("UserSession/u1/s2/id"));
        // a new session of the last month stays out of the chosen dates
        saveOnline(session("d", "s3", daysAgo(0.5), 20, 2, 0, 0, 0, 0, 0, 0, 0, 1));
        // Round d is half a day old and outside the picked dates, so with s1 deleted the list
        // stays empty.
        assertEquals(0, rows(list).size());
    }

    @Test
    public void filterDialogHandsOnTheChosenDates() {
        signIn(true);
        AppCompatActivity home = (AppCompatActivity) AppFlow.start();
        FilterDialogFragment filter = new FilterDialogFragment();
        List<String> range = new ArrayList<>();
        // The listener keeps only the from and to strings it is handed.
        filter.setListener((all, none, from, to, time, shot) -> range.addAll(Arrays.asList(from, to)));
        filter.show(home.getSupportFragmentManager(), null);
        ShadowLooper.idleMainLooper();
        View dialog = filter.requireView();
        for (int id : new int[]{R.id.cbTimeBased, R.id.cbShotBased, R.id.cbDateBased}) dialog.findViewById(id).performClick();
        ((TextView) dialog.findViewById(R.id.etFrom)).setText("01/03/2024");
        ((TextView) dialog.findViewById(R.id.etTo)).setText("15/03/2024");
        dialog.findViewById(R.id.btn_okay).performClick();
        // Okay passes on the typed strings exactly as entered, in day/month/year form.
        assertEquals(Arrays.asList("01/03/2024", "15/03/2024"), range);
    }

    /** The day list that no screen hosts: one row open at a time, and only the latest range and distance. */
    @Test
    public void dayListKeepsOneRowOpenAndTheLatestQuery() {
        signIn(false);
        saveOnline(session("a", "s1", daysAgo(2), 20, 2, 0, 0, 0, 0, 0, 0, 0, 1),
                session("b", "s2", daysAgo(10), 20, 2, 0, 0, 0, 0, 0, 0, 0, 1));
        Activity home = AppFlow.start();
        // The listener does nothing, because only the adapter's own expand state and queries are
        // checked.
        SessionHistoryAdapter days = new SessionHistoryAdapter(home, new SingleSessionListener() {
            public void onDeleteClicked(UserSessionDetailHolder s, int n, SessionHistoryInnerAdapter a, int i) { }
            public void onViewClicked(UserSessionDetailHolder s) { }
        });
        RecyclerView list = new RecyclerView(home);
        list.setLayoutManager(new LinearLayoutManager(home));
        list.setAdapter(days);
        ArrayList<Dates> dates = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            dates.add(new Dates());
            // Builds three day rows for one, two and three days back, each holding the toString
            // form of a Date.
            dates.get(i - 1).setDates(new Date(daysAgo(i)).toString());
        }
        days.updateList(dates);
        list.measure(0, 0);
        // Lays the list out again so the rows exist as children before they are clicked.
        list.layout(0, 0, 1000, 20000);
        list.getChildAt(0).findViewById(R.id.tvName).performClick();
        days.notifyItemChanged(2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        list.getChildAt(1).findViewById(R.id.tvName).performClick();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        // Opening row 1 closes row 0, so only one inner list is visible at a time.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rvHistory).getVisibility());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rvHistory).getVisibility());

        SessionHistoryAdapter.ViewHolder row = (SessionHistoryAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        days.setDate(day(5) + " 00:00", day(0) + " 23:59", row);
        // The first range, from 5 days back to today, would match a. The second, from 15 to 8 days
        // back, holds only b, and b is what the list shows.
        days.setDate(day(15) + " 00:00", day(8) + " 23:59", row);
        ShadowLooper.idleMainLooper();
        // Round c, three days back, falls outside the 15-to-8 range, so the live list still holds
        // just b.
        saveOnline(session("c", "s3", daysAgo(3), 20, 2, 0, 0, 0, 0, 0, 0, 0, 1));
        assertEquals("b", days.getListData().getValue().get(0).getId());
        assertEquals(1, days.getListData().getValue().size());
        // Setting the distance to "40" and repeating the same range leaves b out, so the list ends
        // empty.
        days.distanceCount("40");
        days.setDate(day(15) + " 00:00", day(8) + " 23:59", row);
        ShadowLooper.idleMainLooper();
        assertEquals(0, days.getListData().getValue().size());
    }

    private static String day(int daysAgo) {
        // Formats the day a given number of days back as dd/MM/yyyy, the form setDate takes ahead
        // of its time part.
        return new SimpleDateFormat("dd/MM/yyyy").format(daysAgo(daysAgo));
    }

    private static Object value(String path) {
        // Reads a Firebase path through AppFlow; a null value means nothing is stored there.
        return AppFlow.read(path).getValue();
    }
}
