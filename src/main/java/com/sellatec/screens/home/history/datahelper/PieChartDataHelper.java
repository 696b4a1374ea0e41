/*
 * Builds a pie chart of how shots are spread over the scores 4 to 10, and works out average range,
 * average score, shot count and session count. The records come from RecordsDao and are filtered
 * by a distance range plus either a date window or all time. Each public fetch method stores the
 * chart type and window, then starts two background tasks. One turns per-score counts into
 * percentages and hands them to setDataForPieChart on the main thread; the other writes statistics
 * into the static pie_range and pie_score. dataRangeFrom reuses the stored chart type and window,
 * and setupInitialSetingForPieChart makes this object the tap listener that shows toasts.
 */
package com.sellatec.screens.home.history.datahelper;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatec.R;
import com.sellatec.application.SellatecApp;
import com.sellatec.database.dao.RecordsDao;
import com.sellatec.database.entity.Records;
import com.sellatec.utils.AppConstant;
import com.sellatec.utils.ColorUtils;
import com.sellatec.utils.DateUtils;
import com.sellatec.utils.PrefKeep;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * This is helper class for all type of Pie Chart
 * Creating and All data operation and pie chart handler defined under it
 */
public class PieChartDataHelper implements OnChartValueSelectedListener {
    private static final String TAG = "PieChartDataHelper";
    /**
     * One DAO for the whole class, taken from the application's database instance when the class
     * is loaded and shared by every helper instance.
     */
    private static final RecordsDao recordsDao = SellatecApp.getDatabaseInstance().recordsDao();

    /**
     * Captured once at construction; the single-day constructor and the dummy-data insert both use
     * this same instant.
     */
    private final Date todayDate;
    private final Context mContext;
    private final PieChart mChart;
    /**
     * Last chart type passed to a fetch method; dataRangeFrom checks it for LIFETIME to choose
     * between whole-history and date-window queries.
     */
    private PIE_CHART_TYPE mChartType;
    private TextView avgRange, avgScore, totalShots, totalSessions;
    private Toast myToast;

    /**
     * Static, so every helper instance shares these; background stats tasks write them and
     * onPostExecute reads them, and the task that finishes last sets the shown values.
     */
    public static float pie_range = 0.0f;
    public static float pie_score = 0.0f;
    static Random random = new Random();
    /**
     * Distance filter passed to every DAO query; starts at the AppConstant defaults and is
     * replaced by dataRangeFrom.
     */
    private int rangeStart = AppConstant.START_RANGE;
    private int rangeEnd = AppConstant.END_RANGE;

    /**
     * Epoch-millisecond bounds for the date-window queries, set by fetchDataForSingleDay or
     * fetchDateFrom.
     */
    private long dateStart, dateEnd;
    boolean isGamePlayed = false;
    private RelativeLayout noDataPieChart;

    /**
     * Only styles the chart (black background, no hole, no transparent circle) and loads nothing;
     * the caller runs setupInitialSetingForPieChart and a fetch method afterwards.
     */
    public PieChartDataHelper(Context mContext, PieChart mChart) {
        todayDate = DateUtils.getTodaysDate();
        this.mContext = mContext;
        this.mChart = mChart;
        this.mChart.setBackgroundColor(mContext.getResources().getColor(R.color.black));
        this.mChart.setHoleRadius(0f);
        this.mChart.setTransparentCircleRadius(0f);
        this.mChart.setCenterTextRadiusPercent(1.5f);
    }

    /**
     * Skips the styling done by the other constructor and starts loading today's data at once.
     */
    public PieChartDataHelper(Context mContext, PieChart mChart, RelativeLayout noDataPieChart) {
        //Constructor for single day
        todayDate = DateUtils.getTodaysDate();
        this.mContext = mContext;
        this.mChart = mChart;
        this.noDataPieChart = noDataPieChart;
        fetchDataForSingleDay(todayDate, PIE_CHART_TYPE.SINGLE_DAY);
    }

    /**
     * Random values feed only insertDummyDataInDB; nextInt(6) yields 0 to 5, so scores run from 4
     * to 9.
     */
    private static int getScore() {
        return random.nextInt(6) + 4;
    }

    /**
     * nextInt(149) yields 0 to 148, so distances run from 1 to 149.
     */
    private static int getrange() {
        return random.nextInt(149) + 1;
    }

    private static int getHour() {
        return random.nextInt(23) + 1;
    }

    private static int getDay() {
        return random.nextInt(6) + 0;
    }

    private static int getMonth() {
        return random.nextInt(11) + 0;
    }

    private static int getWeekOfYear() {
        return random.nextInt(51) + 0;
    }

    /**
     * Inserts 20 records on a background thread, all sharing one session id taken from the current
     * time and today's create date.
     */
    public void insertDummyDataInDB() {
        /**
         * inserting dummy data in database for Testing purpose
         */
        long sessionID = System.currentTimeMillis();
        new AsyncTask<String, String, RecordsDao>() {
            @Override
            protected RecordsDao doInBackground(String... params) {

                for (int i = 0; i < 20; i++) {
                    Records records = new Records();
                    records.setCreateDate(todayDate.getTime());
                    records.setMonth(getMonth());
                    records.setWeekDay(getDay());
                    records.setWeek(getWeekOfYear());
                    records.setHour(getHour());
                    // Date.getYear returns the calendar year minus 1900.
                    records.setYear(todayDate.getYear());
                    records.setDistance(getrange());
                    records.setScore(getScore());
                    records.setSessionId(sessionID);
                    // Integer multiplication happens before the double division; for i = 3, x is 9
                    // / 0.99 ≈ 9.09 and y is 21 / 0.75 = 28.0.
                    records.setXpoint((float) (i * 3 / 0.99));
                    records.setYpoint((float) (i * 7 / 0.75));
                    recordsDao.insert(records);
                }
                return recordsDao;
            }

            @Override
            protected void onPostExecute(RecordsDao recordsDao) {
                super.onPostExecute(recordsDao);

            }
        }.execute();
    }

    /**
     * Fetching Data on basis of range
     **/
    private void getWholeData() {
        // Scores are walked from 10 down to 4, so the list comes out highest score first, and a
        // score with no shots is left out. With 20 shots in range of which 5 scored 8, score 8
        // gets 5 / 20 * 100 = 25%. If count is 0, then 0 / 0f is NaN, which fails the > 0 test, so
        // the list comes back empty.
        new AsyncTask<String, String, ArrayList<PieDataModelClass>>() {
            @Override
            protected ArrayList<PieDataModelClass> doInBackground(String... params) {
                ArrayList<PieDataModelClass> list = new ArrayList<PieDataModelClass>();
                int count = recordsDao.getAllCount(rangeStart, rangeEnd);
                recordsDao.getAll();
                for (int i = 10; i >= 4; i--) {
                    PieDataModelClass pdmc = new PieDataModelClass();
                    float percentAge = (float) ((recordsDao.getRecordsAndSumForParticularScore(i, rangeStart, rangeEnd)) / (float) count) * 100;
                    if (percentAge > 0) {
                        pdmc.setShotScore(i);
                        pdmc.setPiePercentage(percentAge);
                        list.add(pdmc);
                    }
                }
                return list;
            }

            @Override
            protected void onPostExecute(ArrayList<PieDataModelClass> piedatamodel) {
                super.onPostExecute(piedatamodel);
                // onPostExecute runs on the main thread, which is where the chart view may be
                // updated.
                setDataForPieChart(piedatamodel);
            }
        }.execute();
    }

    /**
     * Same percentage walk as getWholeData, but both the total and the per-score counts are
     * limited to dateStart..dateEnd as well as the distance range.
     */
    private void getDataForDate() {


        new AsyncTask<String, String, ArrayList<PieDataModelClass>>() {
            @Override
            protected ArrayList<PieDataModelClass> doInBackground(String... params) {
                ArrayList<PieDataModelClass> list = new ArrayList<PieDataModelClass>();
                int count = recordsDao.getTotalRecordsFor(dateStart, dateEnd, rangeStart, rangeEnd);
                for (int i = 10; i >= 4; i--) {
                    PieDataModelClass pdmc = new PieDataModelClass();
                    float percentAge = (float) ((recordsDao.getParticularScoreCountFor(dateStart, dateEnd, i, rangeStart, rangeEnd)) / (float) count) * 100;
                    if (percentAge > 0) {
                        pdmc.setShotScore(i);
                        pdmc.setPiePercentage(percentAge);
                        list.add(pdmc);
                    }
                }
                return list;
            }

            @Override
            protected void onPostExecute(ArrayList<PieDataModelClass> piedatamodel) {
                super.onPostExecute(piedatamodel);
                setDataForPieChart(piedatamodel);
            }
        }.execute();
    }

    /**
     * Setup states.
     */

    private void getWholeStates() {
        // List layout is index 0 average range, 1 shot count, 2 integer average score, 3 session
        // count; the UI reads only indices 1 and 3 and takes the averages from the static fields.
        new AsyncTask<String, String, ArrayList<Integer>>() {
            @Override
            protected ArrayList<Integer> doInBackground(String... params) {
                ArrayList<Integer> list = new ArrayList<>();

                pie_range = recordsDao.getAverageRangeForWhole(rangeStart, rangeEnd);
                list.add(recordsDao.getAverageRangeFor(dateStart, dateEnd, rangeStart, rangeEnd));
                int allshotCount = recordsDao.getAllCount(rangeStart, rangeEnd);
                float count = recordsDao.getAllCount(rangeStart, rangeEnd);
                list.add(allshotCount);
                int totalScore = recordsDao.getTotalScoreForWhole(rangeStart, rangeEnd);
                int totalScore2 = recordsDao.getTotalScoreForWhole(rangeStart, rangeEnd);
                int totalAvg = 0;
                pie_score = 0f;
                // The zero-shot guard keeps both averages at 0 instead of dividing by zero. With a
                // total score of 57 over 8 shots, pie_score is 7.125 while totalAvg is truncated
                // to 7.
                if (allshotCount > 0) {
                    pie_score = totalScore2 / count;
                    totalAvg = totalScore / allshotCount;
                } else {
                    pie_score = 0;
                    totalAvg = 0;
                }

                list.add(totalAvg);
                list.add(recordsDao.getAllSessions(rangeStart, rangeEnd));
                return list;
            }

            @Override
            protected void onPostExecute(ArrayList<Integer> states) {
                super.onPostExecute(states);
                // No statistics views are bound to this helper, so there is nothing to show.
                if (avgRange == null) return;
                // "yard" shows pie_range unformatted; any other unit divides it by 3 and shows two
                // decimals, so 150 becomes "50.00".
                if (PrefKeep.getInstance().getDistanceUnit().equals("yard"))
                    avgRange.setText("" + pie_range);
                else {
                    float range=pie_range / 3;
                    avgRange.setText("" + String.format("%.2f",range));

                }
                avgScore.setText("" + String.format("%.2f", pie_score));
                totalShots.setText("" +String.valueOf(states.get(1)));
                totalSessions.setText("" + String.valueOf(states.get(3)));
            }
        }.execute();
    }

    private void getStatesFrom() {
        new AsyncTask<String, String, ArrayList<Integer>>() {
            @Override
            protected ArrayList<Integer> doInBackground(String... params) {
                ArrayList<Integer> list = new ArrayList<>();
                // Same list layout as getWholeStates, but the average range, shot count and average
                // score are limited to dateStart..dateEnd.
                pie_range = recordsDao.getAverageRangeFor(dateStart, dateEnd, rangeStart, rangeEnd);
                list.add(recordsDao.getAverageRangeFor(dateStart, dateEnd, rangeStart, rangeEnd));
                int allshotCount = recordsDao.getAllShotCountFor(dateStart, dateEnd, rangeStart, rangeEnd);
                float count = recordsDao.getAllShotCountFor(dateStart, dateEnd, rangeStart, rangeEnd);
                list.add(allshotCount);
                int totalScore = recordsDao.getTotalScoreFor(dateStart, dateEnd, rangeStart, rangeEnd);
                int totalScore2 = recordsDao.getTotalScoreFor(dateStart, dateEnd, rangeStart, rangeEnd);
                int totalAvg = 0;
                pie_score = 0f;
                // Same averaging as getWholeStates: a float score average for display and a
                // truncated integer average for the list.
                if (allshotCount > 0) {
                    pie_score = totalScore2 / count;
                    totalAvg = totalScore / allshotCount;
                } else {
                    pie_score = 0;
                    totalAvg = 0;
                }

                list.add(totalAvg);
                list.add(recordsDao.getAllSessionsFor(dateStart, dateEnd, rangeStart, rangeEnd));
                return list;
            }

            @Override
            protected void onPostExecute(ArrayList<Integer> states) {
                super.onPostExecute(states);
                // No statistics views are bound to this helper, so there is nothing to show.
                if (avgRange == null) return;
                if (PrefKeep.getInstance().getDistanceUnit().equals("yard"))
                    avgRange.setText("" + pie_range);
                else {
                    float range=pie_range / 3;
                    avgRange.setText("" + String.format("%.2f",range));

                }
                avgScore.setText("" + String.format("%.2f", pie_score));
                totalShots.setText("" + String.valueOf(states.get(1)));
                totalSessions.setText("" + String.valueOf(states.get(3)));
            }
        }.execute();
    }


    /**
     * Setup layout for statistics
     *
     * @param mainLL
     */
    public void setupDataForStatisticLayout(LinearLayout mainLL) {
    }

    /**
     * Function for pie chart createion
     */

    public void setupInitialSetingForPieChart() {
        // Values are drawn as percentages of the slice total, and tapped slices are reported to
        // onValueSelected through the listener registered at the end.
        mChart.setNoDataText("");
        mChart.getLegend().setEnabled(false);
        mChart.setRotationEnabled(false);
        mChart.setUsePercentValues(true);
        mChart.setHighlightPerTapEnabled(true);


        mChart.setEntryLabelColor(Color.WHITE);
        mChart.setEntryLabelTextSize(50f);
        mChart.setDrawEntryLabels(true);

        mChart.setEntryLabelTextSize(14f);
        mChart.setTransparentCircleAlpha(0);
        mChart.setHoleRadius(0f);
        mChart.setHoleColor(Color.TRANSPARENT);
        mChart.setOnChartValueSelectedListener(this);
    }

    public void setVisibility(int visibility) {
        mChart.setVisibility(visibility);
    }

    public void clearAll() {
        mChart.clear();
    }

    /**
     * Only LIFETIME changes behaviour in this class; the other values are stored and passed back
     * through dataRangeFrom.
     */
    public enum PIE_CHART_TYPE {
        SINGLE_DAY, WEEKLY, TWO_WEEK, MONTH, LAST_THREE_MONTHS, LAST_SIX_MONTHS, LIFETIME, CUSTOM
    }

    /**
     * Data Manipulation for Pie Chart
     *
     * @param pieDataModelClassArrayList
     */
    public void setDataForPieChart(ArrayList<PieDataModelClass> pieDataModelClassArrayList) {
        // Each slice takes its colour from ColorUtils.TOP_COLORS at the same index. The lists
        // built here hold at most seven items, one per score from 4 to 10, so that array needs at
        // least seven colours.
        setVisibility(View.VISIBLE);
        ArrayList<PieEntry> pieentries = new ArrayList<PieEntry>();
        ArrayList<Integer> colorsList = new ArrayList<>();
        for (int i = 0; i < pieDataModelClassArrayList.size(); i++) {
            // The entry value is the percentage, the label is a newline plus the score, and the
            // attached data is the score as text, which onValueSelected reads back.
            pieentries.add(new PieEntry(pieDataModelClassArrayList.get(i).getPiePercentage(), "\n" + pieDataModelClassArrayList.get(i).getShotScore(), pieDataModelClassArrayList.get(i).getShotScore() + ""));
            colorsList.add(ColorUtils.TOP_COLORS[i]);
        }

        PieDataSet dataset = new PieDataSet(pieentries, "");
        // Percent values sit outside the slices and are joined to them by white leader lines.
        dataset.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataset.setValueLineColor(Color.WHITE);
        dataset.setValueLinePart1Length(0.8f);
        dataset.setValueLinePart2Length(0.8f);
        dataset.setDrawIcons(false);
        dataset.setSliceSpace(0.2f);
        dataset.setIconsOffset(new MPPointF(0, 40));
        dataset.setSelectionShift(3f);
        dataset.setValueLinePart1OffsetPercentage(70f);
        dataset.setColors(colorsList);
        final PieData data = new PieData(dataset);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(9f);
        data.setValueTextColor(Color.WHITE);
        data.setDrawValues(true);
        mChart.getLegend().setEnabled(false);
        mChart.setData(data);
        // Clears any selection left over from earlier data before invalidate redraws the chart.
        mChart.highlightValues(null);
        mChart.invalidate();
    }

    /**
     * Only the distance bounds change; a non-lifetime view reruns with the previously stored
     * dateStart and dateEnd.
     */
    public void dataRangeFrom(int rangeStart, int rangeEnd) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        if (mChartType == PIE_CHART_TYPE.LIFETIME) {
            fetchWholeData(PIE_CHART_TYPE.LIFETIME);
        } else {
            getDataForDate();
            getStatesFrom();
        }
    }

    public void fetchDataForSingleDay(Date date, PIE_CHART_TYPE chartType) {
        this.mChartType = chartType;
        // The time is rounded down to a multiple of AppConstant.SECONDS_IN_DAY_MILLIS and then one
        // such step is added, so dateEnd holds the earlier bound and dateStart the later one.
        dateEnd = (((int) (date.getTime() / AppConstant.SECONDS_IN_DAY_MILLIS)) * AppConstant.SECONDS_IN_DAY_MILLIS);
        dateStart = dateEnd + AppConstant.SECONDS_IN_DAY_MILLIS;
        getDataForDate();
        getStatesFrom();
    }

    public void fetchDateFrom(Date dateStart, Date dateEnd, PIE_CHART_TYPE mChartType) {
        this.mChartType = mChartType;
        // Stores the caller's dates as given, with no rounding to day boundaries.
        this.dateStart = dateStart.getTime();
        this.dateEnd = dateEnd.getTime();
        getDataForDate();
        getStatesFrom();
    }

    public void fetchWholeData(PIE_CHART_TYPE mChartType) {
        this.mChartType = mChartType;
        getWholeData();
        getWholeStates();
    }

    /**
     * Handling On tap on any Point of Chart.....
     *
     * @param e
     * @param h
     */

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // The percentage is rounded to one decimal: 33.333 times 10 is 333.33, which rounds to 333
        // and divides back to 33.3.
        showToast("Score : " + (String) e.getData() + "\nPercentage : " + String.valueOf(Math.round(e.getY() * 10.0) / 10.0) + "%");

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Creates a fresh toast each time and cancels it after 400 ms through a Handler bound to the
     * calling thread's Looper, so this must be called on a thread that has one, such as the main
     * thread.
     */
    public void showToast(String msg) {
        if (myToast != null)
            myToast.cancel();
        final Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        toast.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 400);
    }

    public void cancelToast() {
        if (myToast != null)
            myToast.cancel();
    }

}
