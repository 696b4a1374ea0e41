/*
 * Loads lists of session ids from RecordsDao for the previous-history screen and hands them to
 * AdapterPreviousHistory on the main thread. The lists are filtered by a distance range plus
 * either a date window or all time. Each public fetch method stores the chart type and spinner
 * position and then starts a background query, and dataRangeFrom reruns the query with the stored
 * type and window. Several fields are static, so the current range, the spinner positions, the
 * last windowed session list and the coordinate list are shared by all instances. getXYCoordinates
 * reads records for the value passed to setDate.
 */
package com.sellatec.screens.home.history.datahelper;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sellatec.application.SellatecApp;
import com.sellatec.database.dao.RecordsDao;
import com.sellatec.database.entity.Records;
import com.sellatec.screens.home.history.AdapterPreviousHistory;
import com.sellatec.utils.AppConstant;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Helper class that fetches the previous history sessions
 * and hands them to the previous history adapter
 */
public class PreviousHistoryDataHelper {

    /**
     * Shared by every instance and obtained from the application's database when the class loads.
     */
    static final RecordsDao recordsDao = SellatecApp.getDatabaseInstance().recordsDao();
    /**
     * Refilled only by the date-window fetch, so getSessionlist reflects the last windowed query
     * rather than a lifetime one.
     */
    private static List<Long> sessionlist = new ArrayList<>();
    private static List<Records> list_records = new ArrayList<>();
    /**
     * Public statics that mirror the last chosen range and spinner positions so other code can
     * read the current selection.
     */
    public static int range_start, range_end,spinner_range_position,spinner_date_position;
    private AdapterPreviousHistory mAdapterPreviousHistory;
    private CHART_TYPE mChartType;
    private int rangeStart = AppConstant.START_RANGE;
    private int rangeEnd = AppConstant.END_RANGE;
    private long dateStart, dateEnd;
    private long date = 0;
    public PreviousHistoryDataHelper(AdapterPreviousHistory mAdapterPreviousHistory) {
        this.mAdapterPreviousHistory = mAdapterPreviousHistory;
    }

    /**
     * Applies a new range filter and reloads the history
     */
    public void dataRangeFrom(int rangeStart, int rangeEnd, int spinner_range_position) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.range_start = rangeStart;
        this.range_end = rangeEnd;
        this.spinner_range_position = spinner_range_position;
        if (mChartType == CHART_TYPE.LIFETIME) {
            fetchWholePreviousHistory();
        } else {
            fetchPreviousHistoryFrom(dateStart, dateEnd);
        }
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void fetchDataFor(Date date, int spinner_date_position, CHART_TYPE mChartType) {
        this.mChartType = mChartType;
        this.spinner_date_position = spinner_date_position;
        // Same day rounding as PieChartDataHelper: rounded down to a multiple of the day constant,
        // with dateStart one step later than dateEnd.
        dateEnd = (((int) (date.getTime() / AppConstant.SECONDS_IN_DAY_MILLIS)) * AppConstant.SECONDS_IN_DAY_MILLIS);
        dateStart = dateEnd + AppConstant.SECONDS_IN_DAY_MILLIS;
        fetchPreviousHistoryFrom(dateStart, dateEnd);
    }

    public void fetchDateFrom(Date dateStart, Date dateEnd, int spinner_date_position, CHART_TYPE mChartType) {
        this.mChartType = mChartType;
        this.spinner_date_position = spinner_date_position;
        this.dateStart = dateStart.getTime();
        this.dateEnd = dateEnd.getTime();
        fetchPreviousHistoryFrom(dateStart.getTime(), dateEnd.getTime());
    }

    public void fetchWholeData(int spinner_date_position, CHART_TYPE mChartType) {
        this.mChartType = mChartType;
        this.spinner_date_position =spinner_date_position;
        fetchWholePreviousHistory();
    }

    private void fetchPreviousHistoryFrom(long dateStart, long dateEnd) {
        new AsyncTask<String, String, List<Long>>() {
            @Override
            protected List<Long> doInBackground(String... params) {
                return recordsDao.getAllSessionsListFrom(dateStart, dateEnd, rangeStart, rangeEnd);

            }

            @Override
            protected void onPostExecute(List<Long> sessionlist) {
                super.onPostExecute(sessionlist);
                mAdapterPreviousHistory.setSessionsList(sessionlist);
                // Clears before copying, so the static list matches the latest result even when
                // that result is empty.
                PreviousHistoryDataHelper.sessionlist.clear();
                if (sessionlist.size() != 0) {
                    PreviousHistoryDataHelper.sessionlist.addAll(sessionlist);
                }
            }
        }.execute();

    }

    private void fetchWholePreviousHistory() {
        new AsyncTask<String, String, List<Long>>() {
            @Override
            protected List<Long> doInBackground(String... params) {
                return recordsDao.getAllSessionsListFromBeggining(rangeStart, rangeEnd);
            }

            @Override
            protected void onPostExecute(List<Long> sessionlist) {
                super.onPostExecute(sessionlist);
                // Unlike the windowed fetch, this leaves the static sessionlist as it was.
                mAdapterPreviousHistory.setSessionsList(sessionlist);

            }
        }.execute();
    }

    /**
     * Returns the static list at once while the query runs in the background. At return it still
     * holds the previous result, and it is cleared and refilled in place once onPostExecute runs.
     */
    public List<Records> getXYCoordinates(Context context) {

        new AsyncTask<String, String, List<Records>>() {
            @Override
            protected List<Records> doInBackground(String... params) {

                return recordsDao.getXYCoordinates(date);

            }

            @Override
            protected void onPostExecute(List<Records> records) {
                super.onPostExecute(records);
                list_records.clear();
                list_records.addAll(records);

                for (int i = 0; i < records.size(); i++) {
                Log.e("list","x " +records.get(i).getXpoint()+"y "+records.get(i).getYpoint());
                }
            }
        }.execute();

        return list_records;
    }

    /**
     * Returns how many sessions the last date-window fetch found, not the list itself.
     */
    public int getSessionlist() {
        return sessionlist.size();
    }

    /**
     * Only LIFETIME is checked here, in dataRangeFrom; the other values are stored as given.
     */
    public enum CHART_TYPE {
        SINGLE_DAY, WEEKLY, TWO_WEEK, MONTH, LAST_THREE_MONTHS, LAST_SIX_MONTHS, LIFETIME, CUSTOM
    }

}
