package com.sellatec.screens.home.history.launch

import android.util.Log
import android.view.View
import com.sellatec.application.SellatecApp
import com.sellatec.database.dao.UserSessionDetailDao
import com.sellatec.database.firebase.model.ShotPercentage
import com.sellatec.database.firebase.model.UserSessionDetail
import com.sellatec.model.LineChartInfo
import com.sellatec.model.ShootingMetricsInfo
import com.sellatec.screens.home.history.datahelper.LineChartDataHelper
import com.sellatec.screens.home.history.datahelper.PieChartDataHelper
import com.sellatec.screens.home.history.datahelper.PieDataModelClass
import com.sellatec.utils.DateUtils
import com.sellatec.utils.PrefKeep
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import timber.log.Timber

/**
 * Presenter for the history screen: it loads the user's sessions in a date range, either from
 * Firebase Realtime Database or, for guest users, from the local DAO. It reduces them into
 * shooting metrics, line-chart points and pie-chart slices, then pushes the results to the view
 * and its chart helpers. All accumulators are instance state, reset by clearAll at the start of
 * every load.
 */
class DefaultHistoryPresenter(val view: DefaultHistoryContract.View) : DefaultHistoryContract.Presenter {

    /**
     * Running totals for the current load. Replaced with a fresh instance by clearAll, so every
     * sum starts from zero.
     */
    private var shootingMetricsInfo: ShootingMetricsInfo? = null
    private var lineChartDataHelper: LineChartDataHelper? = null
    private var pieChartDataHelper: PieChartDataHelper? = null

    /**
     * Y values (per-session average score) and X labels (date without year) for the line chart.
     * Filled in the same order as lineScoreMap, so index i of both lists describes the same
     * session.
     */
    private var lineChartYPoints: MutableList<Int?> = ArrayList()
    private var lineChartXPoints: ArrayList<String> = ArrayList()
    /**
     * One entry per shot score from 4 to 10 that appeared in any loaded session. Each entry first
     * holds a summed count, then a percentage of total shots once updatePieChart runs.
     */
    private var pieChartList: ArrayList<PieDataModelClass> = ArrayList()

    private var fromDate: String? = null
    private var toDate: String? = null
    /**
     * "all" means no specific distance is selected. Any other value is compared as text against
     * each session's distance.
     */
    private var distance: String = "all"

    /**
     * -1 until initLineChartPref sets it to 1 for a "Feet" unit preference or 2 otherwise. setDate
     * may later overwrite it with the caller's value.
     */
    private var distanceFilter = -1
    /**
     * Assigned only in initLineChartPref, so getDistanceType throws an uninitialized-property
     * exception if called before initialize.
     */
    private lateinit var distanceType: String
    /**
     * One LineChartInfo per accepted session. Its size becomes totalSession.
     */
    private var lineScoreMap: MutableList<LineChartInfo> = ArrayList()

    override fun initialize() {
        initLineChartPref()
    }

    /**
     * Both dates are parsed into epoch-millisecond strings before querying. The guest flag chooses
     * between the synchronous local query and the asynchronous Firebase query.
     */
    override fun setDate(distance: String, frmDate: String, tDate: String, dFilter: Int) {
        Log.e("FromDate", "" + frmDate)
        Log.e("ToDate", "" + tDate)
        fromDate = DateUtils.getDateInLong(frmDate).toString() + ""
        toDate = DateUtils.getDateInLong(tDate).toString() + ""
        this.distance = distance
        this.distanceFilter = dFilter
        if (PrefKeep.getInstance().isGuestUser()) {
            getLocalHistory(fromDate!!, toDate!!)
        } else {
            getHistory(fromDate!!, toDate!!)
        }
    }

    override fun getDistanceType(): String {
        return distanceType
    }

    override fun getDistanceFilter(): Int {
        return distanceFilter
    }

    /**
     * Fetches the chart helpers from the view first, because the history loaders below write into
     * them. It also sets the default range to last month's timestamp through now.
     */
    private fun initLineChartPref() {

        pieChartDataHelper = view.getPieChartDataHelper()
        lineChartDataHelper = view.getLineChartHelper()
        lineChartDataHelper?.setupInitialSettingForLineChart()
        fromDate = DateUtils.getLastMonthTImeStamp()
        toDate = System.currentTimeMillis().toString() + ""
        view.setFromAndToDate(DateUtils.timeStampDisplayDate(fromDate!!.toLong())!!,DateUtils.timeStampDisplayDate(toDate!!.toLong())!!)
        distanceType = PrefKeep.getInstance().getDistanceUnit()
        // Maps the stored unit preference to the numeric distance type used when filtering
        // sessions: "Feet" gives 1, anything else gives 2.
        distanceFilter = if (distanceType == "Feet") {
            1
        } else {
            2
        }

        val fromDisplayDate = DateUtils.timeStampDisplayDate(fromDate!!.toLong())!!
        val toDisplayDate = DateUtils.timeStampDisplayDate(toDate!!.toLong())!!

        // Guests are queried with the raw timestamps. Signed-in users get the range widened to
        // whole days by the 00:00 and 23:59 suffixes below.
        if (PrefKeep.getInstance().isGuestUser()) {
            getLocalHistory(fromDate!!, toDate!!)
        } else {
            if (fromDisplayDate.isNotEmpty() && toDisplayDate.isNotEmpty()) {
                val fromNewDate: String = fromDisplayDate + " 00:00"
                val toNewDate: String = toDisplayDate + " 23:59"
               getHistory(
                    DateUtils.getDateInLong(fromNewDate).toString(),
                    DateUtils.getDateInLong(toNewDate).toString()
                )
            }
        }
    }

    /**
     * Clears the previous results synchronously. Everything else happens in the single-value
     * callback, so the view updates only after Firebase answers.
     */
    private fun getHistory(startAt: String, endAt: String) {
        clearAll()
        val userData = PrefKeep.getInstance().userData
        val userName = userData?.name
        if (userName != null) {
            view.setUserName(userName)
        }
        // userData is dereferenced with !! here, so a missing stored user throws rather than
        // returning quietly.
        if (userData!!.id == null) {
            Timber.d("===> user Id null ")
            return
        }
        Timber.d("===>$startAt, $endAt, userId : ${userData.id}, distance : $distance")
        val db = Firebase.database.reference
        // Sessions are stored under UserSessionDetail/<userId> and range-filtered on createdAt.
        // The bounds are passed as doubles because the query's numeric overloads take Double.
        db.child("UserSessionDetail").child(userData.id!!).orderByChild("createdAt")
            .startAt(startAt.toDouble())
            .endAt(endAt.toDouble())
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (dataSnapshot.exists()) {
                        try {
                            for (postSnapshot in dataSnapshot.children) {
                                val userSessionDetail =
                                    postSnapshot.getValue(UserSessionDetail::class.java)
                                Timber.d("=====>${userSessionDetail?.toMap()}")
                                val eachDistance = userSessionDetail?.distance.toString()
                                // With "all", a session is kept only if its distanceType equals
                                // distanceFilter. Otherwise its distance, converted to text, must
                                // equal the selected distance exactly. A null session converts to
                                // "null" and so matches neither branch.
                                if (distance == "all" && userSessionDetail != null && userSessionDetail.distanceType == distanceFilter) {
                                    updateHistoryData(userSessionDetail)
                                } else if (eachDistance == distance) {
                                    updateHistoryData(userSessionDetail)
                                }
                            }
                            // Computed only after the loop, once every accepted session has been
                            // added to lineScoreMap.
                            shootingMetricsInfo?.totalSession = lineScoreMap.size

                            shootingMetricsInfo?.let {
                                view.setShootMetrics(
                                    it
                                )
                            }

                            // score and date are always set by updateHistoryData, so the !! here
                            // relies on that.
                            for (value in lineScoreMap) {
                                lineChartYPoints.add(value.score!!)
                                lineChartXPoints.add(DateUtils.getDateWithOutYear(value.date!!))
                            }

                            lineChartDataHelper?.setYAxisValues(
                                lineChartYPoints,
                                lineChartXPoints
                            )

                            // Runs after all sessions are summed, because it divides each pie
                            // value by the final totalShots.
                            updatePieChart()
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    } else {
                        Timber.d("===> No Data")
                        //nodata
                        lineChartDataHelper?.setVisibility(View.VISIBLE)
                        pieChartDataHelper?.setVisibility(View.VISIBLE)
                        lineScoreMap.clear()
                        lineChartYPoints.clear()
                        lineChartXPoints.clear()
                        lineChartDataHelper?.setYAxisValues(
                            lineChartYPoints,
                            lineChartXPoints
                        )
                        pieChartDataHelper?.clearAll()
                        shootingMetricsInfo?.let {
                            view.setShootMetrics(
                                it
                            )
                        }
                    }
                }

                // Only logs the error; the view keeps whatever clearAll and earlier calls left.
                override fun onCancelled(databaseError: DatabaseError) {
                    Timber.d("===?${databaseError.message}")
                }
            })
    }


    /**
     * Runs on the calling thread against the local database. The DAO results are forced non-null
     * with !!.
     */
    private fun getLocalHistory(startAt: String, endAt: String) {
        clearAll()
        val userSessionDetailList: List<UserSessionDetail?>
        val userDao: UserSessionDetailDao = SellatecApp.getDatabaseInstance().userSessionDetailDao()
        // Three query shapes: all distances restricted to the unit filter; a specific distance
        // when distanceFilter is still -1; and a specific distance with the filter applied.
        if (distance == "all") {
            userSessionDetailList =
                userDao.getAllWithDateDistanceUnit(startAt.toLong(), endAt.toLong(),distanceFilter.toString())!!
        } else {
            if (distance.isNotEmpty() && distanceFilter == -1) {
                userSessionDetailList = userDao.getAllWithDateAndDistance(startAt.toLong(), endAt.toLong(), distance,distanceFilter.toString())!!
            } else {
                userSessionDetailList =
                       userDao.getAllWithDateAndDistanceWithFilter(startAt.toLong(), endAt.toLong(), distance,distanceFilter.toString())!!
            }
        }

        if (userSessionDetailList.isNotEmpty()) {
            for (userSessionDetail in userSessionDetailList) {
                updateHistoryData(userSessionDetail)
            }
            shootingMetricsInfo?.totalSession = lineScoreMap.size
            shootingMetricsInfo?.let {
                view.setShootMetrics(
                    it
                )
            }

            for (value in lineScoreMap) {
                lineChartYPoints.add(value.score!!)
                lineChartXPoints.add(DateUtils.getDateWithOutYear(value.date!!))
            }

            lineChartDataHelper?.setYAxisValues(
                lineChartYPoints,
                lineChartXPoints
            )

            updatePieChart()

        } else {
            Timber.d("===> getLocalHistory : No Data")
            //nodata
            lineChartDataHelper?.setVisibility(View.INVISIBLE)
            pieChartDataHelper?.setVisibility(View.INVISIBLE)
            shootingMetricsInfo?.let { view.setShootMetrics(it) }
        }
    }

    /**
     * clear All variables
     */
    private fun clearAll() {
        shootingMetricsInfo = ShootingMetricsInfo()
        lineScoreMap.clear()
        lineChartYPoints.clear()
        lineChartXPoints.clear()
        pieChartList.clear()
    }

    /**
     * update history data
     *
     * @param userSessionDetail
     */
    private fun updateHistoryData(userSessionDetail: UserSessionDetail?) {

        if (userSessionDetail?.score != null) {
            // A zero score is skipped, which also avoids dividing by noOfShots when nothing was
            // scored.
            if (userSessionDetail.score != 0) {
                shootingMetricsInfo?.avgScore = shootingMetricsInfo?.avgScore!!+(userSessionDetail.score!! / userSessionDetail.noOfShots!!)
            }
        }
        if (userSessionDetail?.averageRating != null) {
            // Ratings are summed here; no division by the session count happens in this presenter.
            shootingMetricsInfo?.avgRating = shootingMetricsInfo!!.avgRating+userSessionDetail.averageRating!!
        }
        if (userSessionDetail?.noOfShots != null) {
            shootingMetricsInfo?.let {
                it.totalShots =
                    it.totalShots + userSessionDetail.noOfShots!!
            }
        }

        /* line graph score array*/
        val averageScore: Int = if (userSessionDetail?.score != null && userSessionDetail.score != 0) {
            userSessionDetail?.score!! / userSessionDetail.noOfShots!!
        } else {
            0
        }
        
       // Throws if the session or its createdAt is null.
       lineScoreMap.add(LineChartInfo(userSessionDetail?.userSessionID,averageScore,userSessionDetail!!.createdAt!!))

        // Creates a zero entry for a score only when none exists yet and this session has a
        // non-zero value for that score. This keeps at most one entry per score across all
        // sessions. Example: the first session with six 8s adds an entry (0f, 8); later sessions
        // reuse it.
        for (i in 4..10) {
            val filteredList = pieChartList.filter { e -> e.shotScore == i }
            if (filteredList.isEmpty() && userSessionDetail.shotPercentage != null) {
                if (userSessionDetail.shotPercentage?.four != 0 && i == 4) {
                    pieChartList.add(PieDataModelClass(0f, i))
                } else if (userSessionDetail.shotPercentage?.five != 0 && i == 5) {
                    pieChartList.add(PieDataModelClass(0f, i))
                } else if (userSessionDetail.shotPercentage?.six != 0 && i == 6) {
                    pieChartList.add(PieDataModelClass(0f, i))
                } else if (userSessionDetail.shotPercentage?.seven != 0 && i == 7) {
                    pieChartList.add(PieDataModelClass(0f, i))
                } else if (userSessionDetail.shotPercentage?.eight != 0 && i == 8) {
                    pieChartList.add(PieDataModelClass(0f, i))
                } else if (userSessionDetail.shotPercentage?.nine != 0 && i == 9) {
                    pieChartList.add(PieDataModelClass(0f, i))
                } else if (userSessionDetail.shotPercentage?.ten != 0 && i == 10) {
                    pieChartList.add(PieDataModelClass(0f, i))
                }
            }
        }
        // Runs after the entries are created, so this session's own counts are added to the
        // entries it just created.
        userSessionDetail.shotPercentage?.let { updateScorePercentage(it) }
    }

    /**
     * Converts the summed counts to percentages of all shots. Example: 12 eights out of 40 total
     * shots gives 12 * 100 / 40 = 30. When totalShots is 0, the values are left as raw sums.
     */
    private fun updatePieChart() {

        var hideView = true
        for (pdmc in pieChartList) {        //update value in %
            if (shootingMetricsInfo?.totalShots!=0){
                pdmc.piePercentage = pdmc.piePercentage * 100 / shootingMetricsInfo?.totalShots!!
            }
            // hideView stays true only if every slice truncates to 0, including when the list is
            // empty.
            if (pdmc.piePercentage.toInt() > 0) {
                hideView = false
            }
        }
        if (!hideView) {
            pieChartDataHelper?.setDataForPieChart(pieChartList)
        } else {
            pieChartDataHelper?.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Adds one session's per-score values to the matching entries. Entries outside 4 to 10 never
     * exist, so the when needs no else.
     */
    private fun updateScorePercentage(shotPercentage: ShotPercentage) {
        for (pdmc in pieChartList) {
            when (pdmc.shotScore) {
                4 -> pdmc.piePercentage = pdmc.piePercentage+(shotPercentage.four)
                5 -> pdmc.piePercentage = pdmc.piePercentage+shotPercentage.five
                6 -> pdmc.piePercentage = pdmc.piePercentage+shotPercentage.six
                7 -> pdmc.piePercentage = pdmc.piePercentage+shotPercentage.seven
                8 -> pdmc.piePercentage = pdmc.piePercentage+shotPercentage.eight
                9 -> pdmc.piePercentage = pdmc.piePercentage+shotPercentage.nine
                10 -> pdmc.piePercentage = pdmc.piePercentage+shotPercentage.ten
            }
        }
    }

}
