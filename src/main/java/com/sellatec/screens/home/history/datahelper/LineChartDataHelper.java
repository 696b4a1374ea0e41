/*
 * Loads average scores from the records database and draws them as one filled line on a LineChart,
 * with a caption naming the bucket size. Each fetch call stores a chart type and date window, then
 * starts an AsyncTask. Its background step splits the window into fixed-length buckets (or hour
 * slots for a single day), averages each bucket's scores within the current score range, and
 * appends one label per bucket to a shared list. On the main thread the averages become entries
 * indexed 0..n-1, and the x-axis formatter maps each index back to its label. Changing the score
 * range re-runs the last chart type.
 */
package com.sellatec.screens.home.history.datahelper;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatec.R;
import com.sellatec.application.SellatecApp;
import com.sellatec.database.dao.RecordsDao;
import com.sellatec.utils.AppConstant;
import com.sellatec.utils.DateUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helper class to process data and fill LineChart
 */

public class LineChartDataHelper {

    private final LineChart lineChart;
    private final Context mContext;
    /**
     * Score bounds passed to every DAO query; dataRangeFrom replaces them and fetches again.
     */
    private int rangeStart = AppConstant.START_RANGE;
    private int rangeEnd = AppConstant.END_RANGE;
    /**
     * Last requested type, reused by dataRangeFrom.
     */
    private LINE_CHART_TYPE chartType;
    /**
     * For bucketed types dateStart is the later bound and dateEnd the earlier. fetchFrom counts up
     * from dateEnd to dateStart, so if dateStart is not after dateEnd the list is empty.
     */
    private long dateStart;
    private long dateEnd;
    private TextView chartTypeTextView;
    /**
     * Bucket labels filled on the worker thread by prepareXaxisData and read back in
     * onPostExecute. Each bucketed query clears the list before filling it.
     */
    private ArrayList<String> xAxisVals = new ArrayList<String>();

    /**
     * Both views must exist inside mainLayout. The type stays SINGLE_DAY until a fetch sets
     * another.
     */
    public LineChartDataHelper(Context context, LinearLayout mainLayout) {
        mContext = context;
        lineChart = mainLayout.findViewById(R.id.lineChart);
        chartTypeTextView = mainLayout.findViewById(R.id.chart_type_text);
        chartType = LINE_CHART_TYPE.SINGLE_DAY;
    }

    /**
     * The first date becomes fetchFrom's upper bound, so for bucketed types it must be later than
     * the second or the chart gets no points.
     */
    public void fetchDateFrom(Date dateStart, Date dateEnd, LINE_CHART_TYPE type) {
        chartType = type;
        this.dateStart = dateStart.getTime();
        this.dateEnd = dateEnd.getTime();
        getDataFromTo(type);
    }

    public void fetchDataFor(Date date, LINE_CHART_TYPE type) {
        chartType = type;
        // Floors to the start of the epoch day in UTC. Example: 129600000 ms (1.5 days) gives day
        // 1, so 86400000; dateStart becomes 172800000 and dateEnd 86400000, covering that one day
        // with the later bound first, as elsewhere.
        long startDate = (int) (date.getTime() / (1000 * 60 * 60 * 24)) * (1000 * 60 * 60 * 24L);
        dateStart = startDate + (1000 * 60 * 60 * 24L);
        dateEnd = startDate;

        getDataFromTo(type);
    }

    /**
     * Formats a time as day-month-year in the device's default time zone.
     */
    private String getDate(long milliSeconds) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(milliSeconds);
        return DateFormat.format("dd-MM-yyyy", cal).toString();
    }

    /**
     * Runs the query for type with the stored dates; LIFETIME builds its own one-year window
     * instead.
     */
    public void fetchWholeData(Date dateEnd, LINE_CHART_TYPE type) {
        chartType = type;
        getDataFromTo(type);
    }

    /**
     * Fetches again with the last chart type and dates, so the chart redraws under the new score
     * filter.
     */
    public void dataRangeFrom(int rangeStart, int rangeEnd) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        getDataFromTo(chartType);
    }

    /**
     * Shows placeholder text while there is no data, hides the legend and left axis, and turns off
     * touch so the chart is display only.
     */
    public void setupInitialSettingForLineChart() {

        lineChart.setNoDataText("No Session available");
        Legend l = lineChart.getLegend();
        l.setEnabled(false);//to disable legend shown at the bottom of graph.
        l.setForm(Legend.LegendForm.LINE);
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setEnabled(false);
        lineChart.setTouchEnabled(false);
        lineChart.getXAxis().setDrawLabels(true);


    }

    public void setVisibility(int visibility) {
        lineChart.setVisibility(visibility);
    }

    /**
     * Each average becomes an entry whose x is its list index, so point i lines up with label i in
     * the formatter.
     */
    public void setYAxisValues(List<Integer> pPosition, ArrayList<String> xAxisLabels) {
        setVisibility(View.VISIBLE);
        final ArrayList<Entry> getYaxisValues = new ArrayList<>();
        for (int i = 0; i < pPosition.size(); i++) {
            getYaxisValues.add(new Entry(i, pPosition.get(i)));
        }
        setDataForLineChart(getYaxisValues, xAxisLabels);
    }

    /**
     * Passes no labels, so every x-axis label is empty.
     */
    public void setYAxisValues(List<Integer> pPosition) {

        final ArrayList<Entry> getYaxisValues = new ArrayList<>();
        for (int i = 0; i < pPosition.size(); i++) {
            getYaxisValues.add(new Entry(i, pPosition.get(i)));
        }
        setDataForLineChart(getYaxisValues, null);
    }

    /**
     * Replaces the chart's data with a single data set and installs a formatter that maps x values
     * back to labels.
     */
    public void setDataForLineChart(ArrayList<Entry> graphXValList, final ArrayList<String> xAxis) {


        LineDataSet setLineChart = getLineDataSet(graphXValList);
        ArrayList<ILineDataSet> percentageChartData = new ArrayList<>();
        percentageChartData.add(setLineChart);
        LineData lineData = new LineData(percentageChartData);


        final List<String> labels = xAxis;
        XAxis xaxis = lineChart.getXAxis();
        xaxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xaxis.setMultiLineLabel(true);
        // Granularity 1 keeps ticks on whole indices, so each tick maps to one label.
        xaxis.setGranularity(1f);
        xaxis.setLabelCount(6);             // this is setting how many X axis labels are to be shown.
        xaxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // A null list, negative value or index past the end yields a blank label.
                // Fractional values truncate, so 2.0 gives labels.get(2).
                if (labels != null && value >= 0 && value < labels.size()) {
                    return labels.get((int) value);
                } else {
                    return "";
                }
            }

        });


        lineChart.setData(lineData);

        // Notify before invalidate so the chart recomputes its ranges from the new data before
        // redrawing.
        lineChart.notifyDataSetChanged();
        lineChart.invalidate();
    }


    /**
     * The later fill alpha of 50 out of 255 overrides the earlier 0, giving a translucent fill
     * under a 1.5-width line with no point circles.
     */
    private LineDataSet getLineDataSet(ArrayList<Entry> graphXValList) {
        LineDataSet setLineChart;

        setLineChart = new LineDataSet(graphXValList, "");
        setLineChart.setFillAlpha(0);
        setLineChart.disableDashedLine();
        int colorRes = mContext.getResources().getColor(R.color.history_line_chart_graph_color);
        setLineChart.setColor(colorRes);
        setLineChart.setFillColor(colorRes);
        setLineChart.setFillAlpha(50);
        setLineChart.setDrawCircles(false);
        setLineChart.setLineWidth(1.5f);
        setLineChart.setCircleRadius(3f);
        setLineChart.setDrawCircleHole(false);
        setLineChart.setDrawFilled(true);
        setLineChart.setValueTextSize(5f);
        setLineChart.setValueTextColor(Color.WHITE);
        return setLineChart;
    }

    /**
     * getDataFromDB runs on a worker thread and reads the date, range and label fields as they are
     * at that moment. The label lookup and chart update run in onPostExecute on the main thread.
     */
    private void getDataFromTo(final LINE_CHART_TYPE type) {
        new AsyncTask<String, String, List<Integer>>() {

            @Override
            protected List<Integer> doInBackground(String... params) {
                return getDataFromDB(type);
            }

            @Override
            protected void onPostExecute(List<Integer> getYaxisValues) {
                super.onPostExecute(getYaxisValues);
                // Null comes only from CUSTOM, which leaves the chart unchanged.
                if (getYaxisValues != null) {
                    // A copy, so the next fetch clearing xAxisVals leaves these labels alone.
                    setYAxisValues(getYaxisValues, new ArrayList<>(getXLabelsForChart(type)));
                }
            }
        }.execute();
    }

    private void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Field initialisers run before the constructor body, so the database instance must already
     * exist when this helper is built.
     */
    private final RecordsDao recordsDao = SellatecApp.getDatabaseInstance().recordsDao();


    /**
     * Picks the bucket length per type. Bucketed cases clear the labels first because fetchFrom
     * only appends. SINGLE_DAY uses fixed labels, so it leaves the list alone.
     */
    private List<Integer> getDataFromDB(LINE_CHART_TYPE type) {
        List<Integer> getYaxisValues = null;
        switch (type) {
            case SINGLE_DAY:
                getYaxisValues = getDataForSingleDate(dateStart, dateEnd);
                break;
            case LIFETIME:
                xAxisVals.clear();

                // The window runs from a year before today up to today in 61-day buckets. A
                // 365-day span gives 6 buckets, since 5 cover only 305 days.
                getYaxisValues = fetchFrom(DateUtils.getTodaysDate().getTime(), DateUtils.lastYearTime().getTime(), 61);
                break;
            case CUSTOM:
                break;
            case WEEKLY:
                xAxisVals.clear();
                getYaxisValues = fetchFrom(dateStart, dateEnd, AppConstant.ONE_DAY_INTERVAL);
                break;
            case TWO_WEEK:
                xAxisVals.clear();

                getYaxisValues = fetchFrom(dateStart, dateEnd, AppConstant.TWO_DAYS_INTERVAL);
                break;
            case MONTH:
                xAxisVals.clear();

                getYaxisValues = fetchFrom(dateStart, dateEnd, AppConstant.SEVEN_DAYS_INTERVAL);
                break;
            case LAST_THREE_MONTHS:
                xAxisVals.clear();

                getYaxisValues = fetchFrom(dateStart, dateEnd, AppConstant.FIFTEEN_DAYS_INTERVAL);
                break;
            case LAST_SIX_MONTHS:
                xAxisVals.clear();

                getYaxisValues = fetchFrom(dateStart, dateEnd, AppConstant.THIRTY_DAYS_INTERVAL);
                break;


        }
        return getYaxisValues;
    }

    /**
     * Steps forward from `to` in blocks of `days` until reaching `from`, adding one average and
     * one label per block. The last block may run past `from`. Example: a 14-day span with days 2
     * gives 7 buckets. Integer division means a sum of 17 over 3 scores gives 5, and an empty
     * bucket gives 0.
     */
    private List<Integer> fetchFrom(long from, long to, int days) {
        List<Integer> workingList = new ArrayList<>();
        int sumOfScore = 0;
        int countOfScore = 0;
        long mills = (days * 24 * 60 * 60 * 1000L);
        while (to < from) {
            long endpoint = to + mills;
            prepareXaxisData(to, endpoint);
            sumOfScore = recordsDao.getSumOfScoreFrom(endpoint, to, rangeStart, rangeEnd);
            countOfScore = recordsDao.getCountOfScoreFrom(endpoint, to, rangeStart, rangeEnd);
            int averageScore = 0;
            if (countOfScore > 0) {
                averageScore = sumOfScore / countOfScore;
            }
            workingList.add(averageScore);
            to = endpoint;
        }
        return workingList;
    }

    /**
     * Labels each bucket with its end date, capped at today so a final partial bucket never shows
     * a future date.
     */
    private void prepareXaxisData(long startdate, long endpoint) {
        System.out.println("start Date " + startdate + " , enddate " + endpoint);
        String titleStartDate = DateUtils.getDateStringFrom(startdate);
        String titleEndDate = DateUtils.getDateStringFrom(endpoint);
        if (endpoint > DateUtils.getTodaysDate().getTime()) {
            titleEndDate = DateUtils.getDateStringFrom(DateUtils.getTodaysDate().getTime());
        }
        xAxisVals.add(titleEndDate);

    }

    /**
     * Queries six slots. starthour begins at 1 and then takes each multiple of 4, giving the pairs
     * 1-4, 4-8, 8-12, 12-16, 16-20 and 20-24. Each slot gets an integer average, or 0 when it has
     * no scores.
     */
    private List<Integer> getDataForSingleDate(long dateStart, long dateEnd) {
        List<Integer> workingList = new ArrayList<>();
        int sumOfScore = 0;
        int countOfScore = 0;
        int starthour = 1;
        for (int i = 1; i <= 24; i++) {
            if (i % 4 == 0) {
                recordsDao.getListOfScoreForParticularHour(dateStart, dateEnd, rangeStart, rangeEnd, starthour, i);
                sumOfScore = recordsDao.getSumOfScoreForParticularHour(dateStart, dateEnd, rangeStart, rangeEnd, starthour, i);
                countOfScore = recordsDao.getCountOfScoreForParticularHour(dateStart, dateEnd, rangeStart, rangeEnd, starthour, i);
                int averageScore = 0;
                if (countOfScore > 0) {
                    averageScore = sumOfScore / countOfScore;
                }
                workingList.add(averageScore);
                starthour = i;
            }
        }
        return workingList;
    }

    /**
     * Sets the caption for the bucket size and returns the labels. It runs on the main thread from
     * onPostExecute, so it may touch the TextView. Bucketed types return the shared list, which
     * the caller copies.
     */
    private List<String> getXLabelsForChart(LINE_CHART_TYPE type) {
        chartTypeTextView.setVisibility(View.VISIBLE);
        switch (type) {
            case SINGLE_DAY:
                chartTypeTextView.setText(mContext.getResources().getString(R.string.line_chart_hourly));
                return Arrays.asList(mContext.getResources().getStringArray(R.array.single_day_array));
            case LIFETIME:
                chartTypeTextView.setText(mContext.getResources().getString(R.string.line_chart_two_Monthly));
                return xAxisVals;
            case WEEKLY:
                chartTypeTextView.setText(mContext.getResources().getString(R.string.line_chart_days));
                return xAxisVals;
            case TWO_WEEK:
                chartTypeTextView.setText(mContext.getResources().getString(R.string.line_chart_days));
                return xAxisVals;
            case MONTH:
                chartTypeTextView.setText(mContext.getResources().getString(R.string.line_chart_weekly));
                return xAxisVals;
            case LAST_THREE_MONTHS:
                chartTypeTextView.setText(mContext.getResources().getString(R.string.line_chart_two_weekly));
                return xAxisVals;
            case LAST_SIX_MONTHS:
                chartTypeTextView.setText(mContext.getResources().getString(R.string.line_chart_Monthly));
                return xAxisVals;
        }

        // Reached only for CUSTOM, whose null data already skips this call.
        return Arrays.asList(mContext.getResources().getStringArray(R.array.single_day_array));
    }

    /**
     * CUSTOM has no query, so choosing it never updates the chart.
     */
    public enum LINE_CHART_TYPE {
        SINGLE_DAY, WEEKLY, TWO_WEEK, MONTH, LAST_THREE_MONTHS, LAST_SIX_MONTHS, LIFETIME, CUSTOM
    }

}
