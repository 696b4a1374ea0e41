/*
 * Shows a user's shooting session history as a line chart, a pie chart and summary figures,
 * filtered by a from/to date range and a distance range. The view reads and edits the filter
 * through text views: from-date, to-date, and the distance view's tag. Date picks and the distance
 * dialog's Apply button both end in filterData. filterData sends the filter to
 * DefaultHistoryPresenter only once both dates are set. The presenter is built after the views are
 * bound, and it gets chart helpers and pushes metrics, dates and the name back through the
 * contract methods.
 */
package com.sellatec.screens.home.history.launch

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import com.sellatec.R
import com.sellatec.base.BaseActivity
import com.sellatec.base.BaseFragment
import com.sellatec.base.FragmentFactory
import com.sellatec.model.ShootingMetricsInfo
import com.sellatec.screens.home.HomeActivity
import com.sellatec.screens.home.history.datahelper.LineChartDataHelper
import com.sellatec.screens.home.history.datahelper.PieChartDataHelper
import com.sellatec.utils.DateTimeUtils
import com.sellatec.utils.DateUtils
import com.sellatec.utils.EScreenType
import com.sellatec.utils.OnOneOffClickListener
import com.sellatec.utils.PrefKeep
import com.sellatec.utils.roundTo
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Acts as the passive view of DefaultHistoryContract. It keeps no history data itself, only widget
 * references, the date-picker mode flag and the distance tag stored on tvDistance.
 */
class DefaultHistoryFragment : BaseFragment(), DefaultHistoryContract.View {
    lateinit var defaultHistoryPresenter: DefaultHistoryPresenter
    private lateinit var lineChart: LineChart
    private lateinit var pieChart: PieChart
    lateinit var tvDistance: TextView
    private lateinit var tvFromDate: TextView
    private lateinit var tvToDate: TextView
    private lateinit var tvName: TextView
    private lateinit var btLogin: Button
    private lateinit var tvAverageScore: TextView
    private lateinit var tvAverageRange: TextView
    private lateinit var tvTotalShots: TextView
    private lateinit var tvTotalSessions: TextView
    private lateinit var tvTittle: TextView
    private lateinit var llLineContainer: LinearLayout
    private lateinit var ivBack: ImageView
    private lateinit var radioDistance: RadioGroup
    /**
     * Records which date field opened the picker, so the shared dateListener knows whether the
     * picked date is a from-date or a to-date. The click listeners set it, and it is read when the
     * picker reports a date.
     */
    private var isFromDate: Boolean = false

    /**
     * The user id is force-unwrapped, so a stored user without an id throws here before any view
     * is bound.
     */
    override fun onLayoutCreated(view: View) {
        val userData = PrefKeep.getInstance().userData
        // Keeps this user's "UserSessionDetail" node synced in the Firebase local cache, so
        // session data stays available for later reads.
        Firebase.database.reference.child("UserSessionDetail")
            .child(userData.id!!).keepSynced(true)
        // initView must come first, because createPresenter writes tvName and the presenter's
        // callbacks touch the bound views.
        initView(view)
        createPresenter()
    }

    /**
     * method for initialization of view
     */
    private fun initView(view: View) {
        tvDistance = view.findViewById(R.id.tvDistance)
        tvFromDate = view.findViewById(R.id.tvFromDate)
        tvToDate = view.findViewById(R.id.tvToDate)
        tvName = view.findViewById(R.id.tvName)
        lineChart = view.findViewById(R.id.lineChart)
        tvAverageScore = view.findViewById(R.id.tvAverageScore)
        tvAverageRange = view.findViewById(R.id.tvAverageRange)
        tvTotalShots = view.findViewById(R.id.tvTotalShots)
        tvTotalSessions = view.findViewById(R.id.tvTotalSessions)
        pieChart = view.findViewById(R.id.pieChart)
        // Adds 10 extra offset units on every side of the pie chart so slices and labels are not
        // clipped at the edges.
        pieChart.setExtraBottomOffset(10f)
        pieChart.setExtraLeftOffset(10f)
        pieChart.setExtraRightOffset(10f)
        pieChart.setExtraTopOffset(10f)
        btLogin = view.findViewById(R.id.btLogin)
        tvTittle = view.findViewById(R.id.tvTittle)
        llLineContainer = view.findViewById(R.id.lineChartLayout)
        ivBack = view.findViewById(R.id.iv_back)
        tvTittle.text = (resources.getString(R.string.session_history))

        pieChart.setNoDataText("No sessions available")
        // In MPAndroidChart, PAINT_INFO is the paint used for the no-data message, so this makes
        // that message white. The double-bang throws if the fragment has no activity at this
        // point.
        pieChart.getPaint(Chart.PAINT_INFO).color = activity?.resources?.getColor(R.color.white)!!

        lineChart.setNoDataText("No sessions available")
        lineChart.getPaint(Chart.PAINT_INFO).color =
            activity?.resources?.getColor(R.color.white)!!

        // OnOneOffClickListener is used here so the click reaches onOneClick. The click swaps the
        // list screen into R.id.frame and passes along this fragment's tag.
        btLogin.setOnClickListener(object : OnOneOffClickListener() {
            override fun onOneClick(v: View) {
                val fragment =
                    FragmentFactory.getInstance().getFragment(EScreenType.HISTORY_LIST_SCREEN)
                (activity as BaseActivity).replaceFragment(R.id.frame, fragment, tag)

            }
        })

        tvFromDate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isFromDate = true
                val date = tvFromDate.text.toString()
                val day = DateTimeUtils.setDate(
                    date,
                    DateTimeUtils.date_FORMAT,
                    DateTimeUtils.DATE_DD
                )
                val month = DateTimeUtils.setDate(
                    date,
                    DateTimeUtils.date_FORMAT,
                    DateTimeUtils.DATE_MM
                )
                val year =
                    DateTimeUtils.setDate(
                        date,
                        DateTimeUtils.date_FORMAT,
                        DateTimeUtils.DATE_YYYY
                    )
                showDatePicker(
                    dateListener(),
                    -1,
                    Calendar.getInstance().timeInMillis,
                    day,
                    month,
                    year
                )
            }
        })
        tvToDate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isFromDate = false
                val date = tvFromDate.text.toString()
                val day = DateTimeUtils.setDate(
                    date,
                    DateTimeUtils.date_FORMAT,
                    DateTimeUtils.DATE_DD
                )
                val month = DateTimeUtils.setDate(
                    date,
                    DateTimeUtils.date_FORMAT,
                    DateTimeUtils.DATE_MM
                )
                val year =
                    DateTimeUtils.setDate(
                        date,
                        DateTimeUtils.date_FORMAT,
                        DateTimeUtils.DATE_YYYY
                    )
                if (date.isEmpty()) {
                    Toast.makeText(
                        context,
                        resources.getString(R.string.select_from_date),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    val sdf = SimpleDateFormat("dd/MM/yyyy")
                    val mDate = sdf.parse(date)
                    if (mDate != null) {
                        val minDate = mDate.time
                        val maxDate = DateUtils.next30Days(minDate)
                        showDatePicker(
                            dateListener(),
                            minDate,
                            maxDate,
                            day,
                            month,
                            year
                        )
                    }
                }
            }
        })
        // Sets the flag so the picked date lands in tvFromDate. That step also clears tvToDate.
        tvFromDate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isFromDate = true
                showDatePicker(dateListener(), -1, Calendar.getInstance().timeInMillis)
            }
        })
        // A to-date can only be picked relative to a from-date. The from text is parsed to get the
        // picker's lower bound.
        tvToDate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isFromDate = false
                var date = tvFromDate.text.toString()
                // With no from-date there is nothing to bound the picker, so the user gets a toast
                // and no picker opens.
                if (date.isEmpty()) {
                    Toast.makeText(
                        context,
                        resources.getString(R.string.select_from_date),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    // The pattern matches the day/month/year text that dateListener writes.
                    // Lenient numeric parsing also accepts the unpadded day and month it produces.
                    val sdf = SimpleDateFormat("dd/MM/yyyy")
                    val mDate = sdf.parse(date)
                    if (mDate != null) {
                        val minDate = mDate.time
                        // The picker's upper bound comes from DateUtils.next30Days applied to the
                        // from-date's millisecond value.
                        val maxDate = DateUtils.next30Days(minDate)
                        showDatePicker(dateListener(), minDate, maxDate)
                    }
                }
            }
        })
        // The distance view's tag holds the current range value. The dialog uses it to pre-check
        // the matching radio button.
        tvDistance.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showDistanceDialog(tvDistance.tag.toString())
            }
        })

        // Navigation only happens when the host is a HomeActivity. Under any other activity the
        // back icon does nothing.
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (activity is HomeActivity) {
                    val homeActivity = activity as HomeActivity
                    homeActivity.navigateToTrainingScreen()
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.default_fragment_history
    }

    /**
     * method for creating the presenter
     */
    override fun createPresenter() {
        // The stored name is only copied when it is non-empty. Otherwise the layout's default text
        // stays.
        if (!PrefKeep.getInstance().userData.name.isNullOrEmpty()) {
            tvName.text = PrefKeep.getInstance().userData.name
        }
        // The presenter gets this view and is initialized only now, after every widget and
        // listener exists.
        defaultHistoryPresenter = DefaultHistoryPresenter(this)
        defaultHistoryPresenter.initialize()
    }

    /**
     * method for setting
     * chart data
     */
    override fun getLineChartHelper(): LineChartDataHelper {
        // Each call builds a fresh helper bound to the line-chart container. Nothing is cached in
        // this fragment.
        return LineChartDataHelper(activity as Context, llLineContainer)
    }

    override fun getPieChartDataHelper(): PieChartDataHelper {
        return PieChartDataHelper(
            activity as Context, pieChart
        )
    }

    /**
     * method for setting
     * metrics data
     */
    override fun setShootMetrics(shootingMetricsInfo: ShootingMetricsInfo?) {
        // With no metrics, all four figures show zero.
        if (shootingMetricsInfo == null) {
            tvAverageScore.text = 0.toString()
            tvAverageRange.text = 0.toString()
            tvTotalShots.text = 0.toString()
            tvTotalSessions.text = 0.toString()
        } else {
            // Averages are sums divided by the session count, so the division is skipped for zero
            // sessions. In that case the average texts keep whatever they showed before.
            if (shootingMetricsInfo.totalSession != 0) {
                val avgScore =
                    (shootingMetricsInfo.avgScore!! / shootingMetricsInfo.totalSession!!).roundTo(2)
                tvAverageScore.setText(avgScore.toString())
            }
            if (shootingMetricsInfo.totalSession != 0) {
                // When the presenter's distance filter is 1, the quotient is shown as is; any
                // other value divides it by 3 again. For example, avgRating 90 over 3 sessions
                // gives 30, or 10 in the second case.
                val avgRange = if (defaultHistoryPresenter.getDistanceFilter() == 1) {
                    shootingMetricsInfo.avgRating!! / shootingMetricsInfo.totalSession!!
                } else {
                    (shootingMetricsInfo.avgRating!! / shootingMetricsInfo.totalSession!!) / 3
                }
                tvAverageRange.setText(avgRange.roundTo(2).toString())
            }
            // The totals are shown as given, with no rounding. A null value would print as the
            // text "null".
            tvTotalShots.setText(shootingMetricsInfo.totalShots.toString())
            tvTotalSessions.setText(shootingMetricsInfo.totalSession.toString())
        }
    }

    /**
     * method
     * set from date and to date the text
     * fields
     */
    override fun setFromAndToDate(from: String, to: String) {
        tvFromDate.text = from
        tvToDate.text = to
    }

    /**
     * method for setting
     * user name
     */
    override fun setUserName(name: String) {
        tvName.text = name
    }

    /**
     * method for listening the changed of
     * date
     */
    private fun dateListener(): DatePickerDialog.OnDateSetListener {
        return object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(p0: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                var distanceFilter = 2
                // Builds the text without zero padding, and month is zero-based. For example,
                // dayOfMonth 5 with month 2 gives "5/3/" followed by the year.
                val selected = dayOfMonth.toString() + "/" + (month + 1) + "/" + year
                // A to-date is only accepted if DateUtils.isValidaDate passes for the current
                // from-date and the pick. On failure, tvToDate keeps its old value and only a
                // toast is shown.
                if (!isFromDate) {
                    val from = tvFromDate.text.toString()
                    if (!DateUtils.isValidaDate(from.trim(), selected)) {
                        Toast.makeText(
                            context,
                            resources.getString(R.string.please_select_valid_date),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        tvToDate.text = selected
                    }
                } else {
                    // A new from-date clears the to-date, so the filterData call below does
                    // nothing until a to-date is picked again.
                    tvFromDate.text = selected
                    tvToDate.text = ""
                }
                // The filter code is 1 when the presenter's distance type equals the feet string
                // resource, and 2 for anything else. The distance dialog's Apply button uses the
                // same rule.
                if (defaultHistoryPresenter.getDistanceType() == resources.getString(R.string.feet)) {
                    distanceFilter = 1
                }
                // Runs after every pick, valid or not. filterData itself checks whether both dates
                // are present.
                filterData(distanceFilter)

            }
        }
    }

    /**
     * method for getting from date to date day and distance range
     * and pass this data into presenter class to filter out the data
     */
    fun filterData(distanceFilter: Int) {
        val fromDate = tvFromDate.text.toString()
        val toDate = tvToDate.text.toString()
        // No request is sent until both date texts are non-empty.
        if (fromDate.isNotEmpty() && toDate.isNotEmpty()) {
            // The suffixes widen the range to the whole of each day, from the start of the
            // from-day to the last minute of the to-day.
            val realFrom = "$fromDate 00:00"
            val realTo = "$toDate 23:59"
            // An untagged distance view sends an empty distance string to the presenter.
            val distance = if (tvDistance.tag != null) tvDistance.tag.toString() else ""
            defaultHistoryPresenter.setDate(
                distance,
                realFrom, realTo, distanceFilter
            )
        }
    }

    /**
     * method for showing the distance picker
     */
    private fun showDistanceDialog(distance: String) {
        // Nothing opens when the fragment is detached, since the dialog needs the activity as its
        // context.
        if (activity != null) {
            val dialog = Dialog(activity as Context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // The dialog can't be dismissed with back or an outside touch. In this code only Apply
            // closes it.
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.custom_distance_layout)
            val tvTitle = dialog.findViewById<View>(R.id.tvDistanceTitle) as TextView
            if (distance != null) {
                tvTitle.text =
                    resources.getString(R.string.select_distance_range) + " (" + defaultHistoryPresenter.getDistanceType() + ")"
            }
            radioDistance = dialog.findViewById<View>(R.id.radioDistance) as RadioGroup

            // Maps the stored tag to the radio group's child index: "all" is 0, and "20" through
            // "100" are 1 to 5 in steps of 20. Any other tag leaves every button unchecked.
            when (distance) {
                "20" -> {
                    val rb = radioDistance.getChildAt(1) as RadioButton
                    rb.isChecked = true
                }
                "40" -> {
                    val rb = radioDistance.getChildAt(2) as RadioButton
                    rb.isChecked = true
                }
                "60" -> {
                    val rb = radioDistance.getChildAt(3) as RadioButton
                    rb.isChecked = true
                }
                "80" -> {
                    val rb = radioDistance.getChildAt(4) as RadioButton
                    rb.isChecked = true
                }
                "100" -> {
                    val rb = radioDistance.getChildAt(5) as RadioButton
                    rb.isChecked = true
                }
                "all" -> {
                    val rb = radioDistance.getChildAt(0) as RadioButton
                    rb.isChecked = true
                }
            }


            val btApply: Button = dialog.findViewById(R.id.btApply)
            // The listener is attached after the pre-check above, so restoring the current choice
            // does not fire it.
            radioDistance.setOnCheckedChangeListener { group, checkedId ->
                val rb = group.findViewById<View>(checkedId) as RadioButton
                // The chosen button's text and tag are copied onto tvDistance. filterData later
                // reads the tag as the distance value.
                tvDistance.text = rb.text
                tvDistance.tag = rb.tag
                tvTitle.text =
                    resources.getString(R.string.select_distance_range) + " (" + defaultHistoryPresenter.getDistanceType() + ")"
            }
            // Apply closes the dialog and reruns filterData with the radio choice already stored
            // on tvDistance. It changes nothing if a date is missing.
            btApply.setOnClickListener{
                dialog.dismiss()
                var distanceFilter = 2
                if (defaultHistoryPresenter.getDistanceType() == resources.getString(R.string.feet)) {
                    distanceFilter = 1
                }
                filterData(distanceFilter)
            }
            // The window is sized to full width and content height, with a transparent background
            // and no dimming behind the dialog.
            val window = dialog.window
            window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialog.show()
        }
    }

}
