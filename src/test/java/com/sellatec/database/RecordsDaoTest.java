/*
 * Tests the Records DAO against the app's database instance. Each test inserts shot rows through
 * the shot helper, then checks the DAO's results: coordinate lookup by session, the distinct
 * sessions, counts, score total and average within an updatedAt range, and deletion by id.
 */
package com.sellatec.database;

import com.sellatec.application.SellatecApp;
import com.sellatec.database.dao.RecordsDao;
import com.sellatec.database.entity.Records;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** The Records queries that the game, the history and the migration read. */
@RunWith(RobolectricTestRunner.class)
public class RecordsDaoTest {
    private RecordsDao dao;

    @Before
    public void setUp() {
        dao = SellatecApp.getDatabaseInstance().recordsDao();
    }

    /**
     * Sets only session, score, updatedAt and coordinates; every other Records field keeps its
     * default.
     */
    private void shot(long session, int score, long updatedAt, float x, float y) {
        Records r = new Records();
        r.setSessionId(session);
        r.setScore(score);
        r.setUpdatedAt(updatedAt);
        r.setXpoint(x);
        r.setYpoint(y);
        dao.insert(r);
    }

    @Test
    public void shotsOfASessionComeBackWithTheirPlaces() {
        shot(7, 10, 0, 12.5f, 30f);
        shot(7, 8, 0, 40f, 41f);
        shot(8, 4, 0, 1f, 2f);
        assertEquals(2, dao.getXYCoordinates(7).size());
        // The test expects a session's rows in insertion order, so index 1 is the 40f shot.
        assertEquals(40f, dao.getXYCoordinates(7).get(1).getXpoint(), 0f);
        assertEquals(3, dao.getAll().size());
    }

    @Test
    public void sessionsAndTotalsCountOnlyTheRange() {
        // The range 0..100 leaves out the 500 row, so sessions are 1 and 2, the count is 3, the
        // total is 10+6+8=24 and the average is 24/3=8.
        shot(1, 10, 10, 0, 0);
        shot(1, 6, 20, 0, 0);
        shot(2, 8, 30, 0, 0);
        shot(3, 9, 500, 0, 0);
        assertEquals(Arrays.asList(1L, 2L), dao.getAllSessionsListFromBeggining(0, 100));
        assertEquals(2, dao.getAllSessions(0, 100));
        assertEquals(3, dao.getAllCount(0, 100));
        assertEquals(24, dao.getTotalScoreForWhole(0, 100));
        assertEquals(8, dao.getAverageRangeForWhole(0, 100));
    }

    @Test
    public void emptyRangeGivesZerosAndNoSessions() {
        // With no rows, the sums come back as 0.
        assertEquals(Collections.emptyList(), dao.getAllSessionsListFromBeggining(0, 100));
        assertEquals(0, dao.getTotalScoreForWhole(0, 100));
        assertEquals(0, dao.getAverageRangeForWhole(0, 100));
    }

    @Test
    public void deleteRemovesOneRow() {
        shot(5, 9, 0, 0, 0);
        // The helper returns no id, so it is read back from the only row.
        long id = dao.getAll().get(0).getId();
        dao.delete(id);
        assertEquals(0, dao.getAll().size());
    }
}
