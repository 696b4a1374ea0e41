package com.sellatec.screens.sessionhistory;

import com.sellatec.AppFlow;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.sellatec.R;
import com.sellatec.application.SellatecApp;
import com.sellatec.database.firebase.model.UserSessionDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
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

/** G3: the session list from the history tab's "view all sessions". */
@RunWith(RobolectricTestRunner.class)
public class SessionListTest {

    /** The text of each row, laid out again. */
    private static List<String> rows(RecyclerView list) {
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
        saveLocal(session("a", "s1", a, 20, 2, 0, 0, 0, 0, 0, 0, 0, 1),
                session("b", "s2", c - 60_000, 20, 2, 0, 0, 0, 0, 0, 0, 1, 0),
                session("c", "s2", c, 20, 2, 0, 0, 0, 0, 0, 1, 0, 0));

        RecyclerView list = openSessionList();

        List<String> shown = rows(list);
        assertEquals(2, shown.size());
        // the newest session first: the date and time of its newest round, and its round count
        SimpleDateFormat time = new SimpleDateFormat("hh:mm:ss");
        assertTrue(shown.get(0), shown.get(0).startsWith(new SimpleDateFormat("MMM dd").format(c)));
        assertTrue(shown.get(0), shown.get(0).endsWith(" - " + time.format(c) + " (2)"));
        assertTrue(shown.get(1), shown.get(1).endsWith(" - " + time.format(a) + " (1)"));
        // the list's day key: a round a year ago on today's day of the month keeps its date
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        UserSessionDetail old = new UserSessionDetail();
        old.setCreatedAt(yearAgo.getTimeInMillis());
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(yearAgo.getTime()), old.getFormattedDate());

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
        for (int i = 0; i < 18; i++) {
            saveOnline(session("d" + i, "s" + i, first + i * 3_600_000L, 20, 2, 0, 0, 0, 0, 0, 0, 0, 1));
            db.child("UserSession/u1/s" + i + "/id").setValue("s" + i);
        }
        RecyclerView list = openSessionList();
        assertEquals(15, rows(list).size());

        View loadMore = ((View) list.getParent()).getRootView().findViewById(R.id.tvLoadMore);
        loadMore.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(18, rows(list).size());
        loadMore.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("No more data", ShadowToast.getTextOfLatestToast());

        deleteRow(list, 0);

        // the list reloads its newest page, which now starts with s16
        String time16 = new SimpleDateFormat("hh:mm:ss").format(first + 16 * 3_600_000L);
        assertTrue(rows(list).get(0).endsWith(" - " + time16 + " (1)"));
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
        assertEquals(1, rows(list).size());

        pickDate(screen.findViewById(R.id.tvFromDate), daysAgo(45));
        pickDate(screen.findViewById(R.id.tvToDate), daysAgo(30));
        List<String> shown = rows(list);
        assertEquals(2, shown.size());
        assertTrue(shown.get(0).startsWith(new SimpleDateFormat("MMM dd").format(daysAgo(38))));

        pickDistance(screen.findViewById(R.id.tvDistance), 1);
        shown = rows(list);
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).startsWith(new SimpleDateFormat("MMM dd").format(daysAgo(40))));
    }

    private static Object value(String path) {
        return AppFlow.read(path).getValue();
    }
}
