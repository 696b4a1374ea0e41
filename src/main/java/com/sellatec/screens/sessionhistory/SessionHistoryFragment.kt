/*
 * Shows the user's sessions for a chosen date range and distance. Registered users load them from
 * Firebase Realtime Database, and guest users load them from a local DAO. Every load ends by
 * posting a list to mContacts, whose observer groups the entries by userSessionID and hands the
 * groups to SessionHistoryInnerAdapter. Date picks and the distance dialog go through filterData
 * and setDate, which detach the earlier queries before fetching again; load-more pages backwards
 * from the oldest shown createdAt. Firebase results arrive through the one shared listListener,
 * which stays attached to each query until releaseQueries runs, including in onDestroyView.
 */
package com.sellatec.screens.sessionhistory

import android.app.DatePickerDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.DatePicker
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellatec.R
import com.sellatec.application.SellatecApp
import com.sellatec.base.BaseActivity
import com.sellatec.base.BaseFragment
import com.sellatec.database.firebase.model.UserSessionDetail
import com.sellatec.model.Dates
import com.sellatec.screens.home.history.dialogFragment.HistoryFilter
import com.sellatec.screens.home.sessionhistory.SessionHistoryRouter
import com.sellatec.screens.sessionhistory.adapter.DistanceFilterListener
import com.sellatec.screens.sessionhistory.adapter.SessionHistory
import com.sellatec.screens.sessionhistory.adapter.SessionHistoryInnerAdapter
import com.sellatec.screens.sessionhistory.adapter.SingleSessionListener
import com.sellatec.utils.DateTimeUtils
import com.sellatec.utils.DateUtils
import com.sellatec.utils.IDIalogClick
import com.sellatec.utils.PrefKeep
import com.sellatec.utils.common.ConstantUtil
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import timber.log.Timber

/**
 * Implements the presenter's View plus the HistoryFilter and DistanceFilterListener hooks; the
 * filter and onDistanceItemClicked bodies are empty, so filtering happens only through this
 * fragment's own date labels and distance dialog.
 */
class SessionHistoryFragment : BaseFragment(), SessionHistoryContract.View,HistoryFilter,DistanceFilterListener{

    var rvHistory: RecyclerView? = null
    lateinit var layoutManager: LinearLayoutManager
    private lateinit var  tvLoadMore: TextView
    private lateinit var tvName: TextView
    internal lateinit var tvDistance: TextView
    private lateinit var tvFromDate: TextView
    private lateinit var tvToDate: TextView
    private lateinit var progressBar: ProgressBar

    internal lateinit var sessionHistoryPresenter: SessionHistoryPresenter
    private var sessionHistoryAdapter: SessionHistoryInnerAdapter? = null
    /**
     * Tells the shared date listener which label the picked day belongs to: true after tapping the
     * from-date label, false after tapping the to-date label.
     */
    private var isFromDate = false
    var isMaxData = false
    /**
     * Passed to the adapter's updateList with every new list; setDate turns it on and a load-more
     * tap turns it off, and getDates clears listOfDates1 only while it is on.
     */
    var isFromFilter = false
    /**
     * Makes listListener drop the session whose createdAt equals lastListFromDate; it stays true
     * until a load-more round comes back without matching sessions.
     */
    var isFromLoadMore = false
    /**
     * The createdAt of the last, and so oldest, session in the most recent Firebase result;
     * load-more uses it as the upper end of the next range. Only listListener assigns it, so the
     * guest path leaves it as it is.
     */
    var lastListFromDate: Long? = null
    /**
     * Holds the toDate string of the last getHistory call, and getDates overwrites it with a
     * reformatted day.
     */
    var lastListToDate: String? = null
    /**
     * Millisecond strings of the range from the last setDate call.
     */
    var fromDate: String? = null
    var toDate: String? = null

    private lateinit var userSessionList: MutableList<UserSessionDetail>
    /**
     * Receives listOfDates1 at the end of getDates.
     */
    var listOfDates: MutableLiveData<ArrayList<Dates>> = MutableLiveData()
    var listOfDates1: ArrayList<Dates> = ArrayList()
    private val parentList: MutableList<SessionHistory> = mutableListOf()
    /**
     * Single channel to the list: every fetch path posts here, and the observer in onLayoutCreated
     * turns the value into adapter rows.
     */
    private val mContacts = MutableLiveData<List<UserSessionDetail>>()
    /**
     * Root reference, reassigned in enterLayout and setDate; being lateinit, it must be assigned
     * before getHistory runs.
     */
    private lateinit var databaseReference: DatabaseReference
    // The queries whose listeners feed the shown list; released on a new filter and at destroy.
    private val liveQueries: MutableList<Query> = mutableListOf()
    private lateinit var radioDistance : RadioGroup
    /**
     * Either "all" or the tag string of a radio button from the distance dialog; listListener
     * compares it with each session's distance as a string, and getLocalHistory passes it to the
     * DAO.
     */
    private var distance = "all"
    /**
     * Set by setDate: -1 when the filter came from a date pick, 1 or 2 when it came from the
     * distance dialog's unit check. Only getLocalHistory reads it, to choose the DAO query.
     */
    private var distanceFilter = -1
    override fun getLayoutId(): Int {
        return R.layout.fragment_session_history
    }

    override fun onLayoutCreated(view: View?) {
        rvHistory = view?.findViewById<RecyclerView>(R.id.rvHistory)
        tvLoadMore = view?.findViewById(R.id.tvLoadMore)!!
        tvName = view!!.findViewById(R.id.tvName)
        tvFromDate = view.findViewById(R.id.tvFromDate)
        tvToDate = view.findViewById(R.id.tvToDate)
        tvDistance = view.findViewById(R.id.tvDistance)
        progressBar = view.findViewById(R.id.pgBar)
        // The labels start at one month back through today, matching the range enterLayout loads
        // first.
        var lastMonthTimeStamp = DateUtils.getLastMonthTImeStampLong()
        tvFromDate.text = DateUtils.timeStampDisplayDate(lastMonthTimeStamp)
        var currentTimeStamp = DateUtils.getCurrentTimeStampLong()
        tvToDate.text = DateUtils.timeStampDisplayDate(currentTimeStamp)
        // createPresenter must run before the adapter is built, because the adapter takes the
        // presenter's singleClickListener; enterLayout also starts the first fetch here, before
        // the observer below exists.
        createPresenter()
        clickListeners()
        enterLayout()
        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        sessionHistoryAdapter = SessionHistoryInnerAdapter(sessionHistoryPresenter.singleClickListener)
        rvHistory?.adapter = sessionHistoryAdapter
        rvHistory?.layoutManager = layoutManager
        rvHistory?.itemAnimator = DefaultItemAnimator()

        // LiveData hands its latest value to an observer once it is active, so a list the guest
        // path posts inside enterLayout still reaches the adapter.
        mContacts.observe(this, Observer {
            if (it != null) {
                // groupBy keeps keys in first-seen order, so groups follow the posted list's
                // order; for example sessions with IDs A, B, A give two holders, A with two
                // entries and B with one.
                val groupedSessions = (it).groupBy({ it.userSessionID!! }, { it })
                val userSessionDetailHolderList = mutableListOf<UserSessionDetailHolder>()
                groupedSessions.keys.forEach {
                    userSessionDetailHolderList.add(
                        UserSessionDetailHolder(
                            it,
                            groupedSessions[it]?.toMutableList() as ArrayList<UserSessionDetail>
                        )
                    )
                }
                if (sessionHistoryAdapter != null) {
                    sessionHistoryAdapter?.updateList(
                        userSessionDetailHolderList,
                        isFromFilter
                    )
                }
            }
        })
        }
        private fun clickListeners() {
        // Load-more asks for sessions from the start of the shown from-date up to
        // lastListFromDate. If the oldest shown createdAt is 5000, the range ends at 5000, so that
        // session comes back again and listListener drops it because isFromLoadMore is set.
        // Nothing happens while the from-date label is empty or lastListFromDate is null.
        tvLoadMore.setOnClickListener(View.OnClickListener {
            isFromFilter = false
            val sDate = tvFromDate.text.toString()
            if (sDate.isNotEmpty() && lastListFromDate != null) {
                isFromLoadMore = true
                // Same " 00:00" suffix that filterData adds, so the range begins at the start of
                // the from-date.
                val date = "$sDate 00:00"
                if (PrefKeep.getInstance().isGuestUser){
                getLocalHistory(DateUtils.getDateInLong(date).toString(), lastListFromDate.toString())
                }else{
                    // The new query joins the ones already attached, which stay attached, since
                    // releaseQueries is not called on this path.
                    getHistory(DateUtils.getDateInLong(date).toString(), lastListFromDate.toString())
                }


            }
        })
        // The from-date picker opens on the shown from-date, reformatted with the DATE_DD, DATE_MM
        // and DATE_YYYY patterns. It gets -1 as its lower argument and the current time as its
        // upper one.
        tvFromDate.setOnClickListener(View.OnClickListener {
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
            val year = DateTimeUtils.setDate(
                date,
                DateTimeUtils.date_FORMAT,
                DateTimeUtils.DATE_YYYY
            )
            // initiating the date picker dialog
            showDatePicker(dateListener(), -1, Calendar.getInstance().timeInMillis,day,month,year)
        })

        // The to-date picker also opens on the from-date label's day, and its range runs from the
        // parsed from-date to DateUtils.next30Days of it.
        tvToDate.setOnClickListener(View.OnClickListener {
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
            val year = DateTimeUtils.setDate(
                date,
                DateTimeUtils.date_FORMAT,
                DateTimeUtils.DATE_YYYY
            )
            // Checked after the three setDate calls, so an empty from-date still goes through the
            // reformatting before the toast appears.
            if (date.isEmpty()) {
                Toast.makeText(
                    context,
                    resources.getString(R.string.select_from_date),
                    Toast.LENGTH_LONG
                ).show()

            } else {
                var inputPattern = "dd/MM/yyyy"
                // The dd/MM/yyyy pattern also accepts the unpadded day and month that dateListener
                // writes, and gives milliseconds at local midnight.
                var fDate = SimpleDateFormat(inputPattern).parse(date)?.time

                if (fDate != null) {

                    var maxDate = DateUtils.next30Days(fDate)
                    // initiating the date picker dialog
                    showDatePicker(dateListener(), fDate, maxDate,day,month,year)
                }
            }
           })
           tvDistance.setOnClickListener(View.OnClickListener {
            showDistanceDialog()
        })

    }
    /**
     * The dialog cannot be cancelled by back or outside taps; only Apply closes it. Radio children
     * are checked by index: "all" is child 0 and "20" through "100" are children 1 to 5. Any other
     * distance leaves none checked.
     */
    private fun showDistanceDialog(){
        activity?.let {
            val dialog = Dialog(it)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.custom_distance_layout)
            val tvTitle: TextView = dialog.findViewById(R.id.tvDistanceTitle)
            if (distance != null) {
                tvTitle.text =
                    resources.getString(R.string.select_distance_range) + " (" + sessionHistoryPresenter.distanceType + ")"
            }
            radioDistance = dialog.findViewById(R.id.radioDistance)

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

            var btApply: Button = dialog.findViewById(R.id.btApply)

            // Each change copies the checked button's label and tag onto tvDistance. filterData
            // later reads the tag as the distance, so the tag is the value sent to the queries,
            // while the label is only for display.
            radioDistance.setOnCheckedChangeListener { group, checkedId ->
                // find which radio button is selected
                val cb: RadioButton = group.findViewById(checkedId)
                tvDistance.text = cb.text
                tvDistance.tag = cb.tag
                tvTitle.text = resources.getString(R.string.select_distance_range) + " (" + sessionHistoryPresenter.distanceType + ")"

            }
            btApply.setOnClickListener {
                //apply distance logic
                dialog.dismiss()
                // The value is 1 when the presenter's distanceType equals the feet string, else 2;
                // it reaches setDate as distanceFilter, which only changes the guest DAO query.
                val unitFilter = if (sessionHistoryPresenter.distanceType == resources.getString(R.string.feet)) 1 else 2
                filterData(unitFilter)
            }
            val window = dialog.window
            window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            // Transparent background and no dimming, so only the inflated layout's own drawing
            // shows.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.run {
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
            dialog.show()
        }
    }
    /**
     * Fills the name label from saved user data when present, then creates the presenter with a
     * router bound to this fragment and runs its enterLayout and initialize in that order.
     */
    override fun createPresenter() {
        if (!PrefKeep.getInstance().userData.name.isNullOrEmpty()){
            tvName.text = PrefKeep.getInstance().userData.name
        }
        sessionHistoryPresenter = SessionHistoryPresenter(SessionHistoryRouter(this),this)
        sessionHistoryPresenter.enterLayout()
        sessionHistoryPresenter.initialize()
    }

    /**
     * Only redraws the current adapter; mList and the listener are not read here, because rows
     * arrive through mContacts.
     */
    override fun loadAdapter(mList: List<SessionHistory>, singleClickListener: SingleSessionListener) {


        if (sessionHistoryAdapter != null && sessionHistoryAdapter != null) {
            sessionHistoryAdapter?.notifyDataSetChanged()
        }

    }

    /**
     * Requires the hosting activity to be a BaseActivity; the presenter's removeSessionDetailData
     * runs only after the user confirms the alert.
     */
    override fun onDelete(
        userSession: UserSessionDetailHolder,
        noOFSession: Int,
        adapter: SessionHistoryInnerAdapter,
        position:Int,
    ) {
        (activity as BaseActivity).showDeleteAlert(object : IDIalogClick {

            override fun okClick() {
                sessionHistoryPresenter.removeSessionDetailData(
                    userSession, noOFSession, adapter, position
                )

            }
        })
    }
    override fun onDistanceItemClicked(value: CharSequence, tag: String) {

    }
    // Listener for Date Picker dialog
    private fun dateListener(): DatePickerDialog.OnDateSetListener {
        // Each call returns a new listener, which reads isFromDate when a day is picked, not when
        // the listener is created.
        return object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(
                view: DatePicker,
                year: Int,
                month: Int,
                dayOfMonth: Int
            ) {
                // DatePicker months are zero-based, hence +1. The result is not zero-padded, so
                // day 5 in the third month gives "5/3/" followed by the year.
                val sdate = "$dayOfMonth/${month +1}/$year"
                if (!isFromDate) {
                    val fDate: String = tvFromDate.text.toString()
                    // When DateUtils.isValidaDate rejects the pair, the to-date label keeps its
                    // old text, and filterData(-1) reloads the old range after the toast.
                    if (DateUtils.isValidaDate(fDate.trim(), sdate)) {
                        tvToDate.text = sdate
                        filterData(-1)
                    } else {
                        Toast.makeText(
                            context,
                            resources.getString(R.string.please_select_valid_date),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        filterData(-1)
                    }
                } else {
                    // A new from-date clears the to-date label, so filterData does nothing until a
                    // to-date is picked too; the to-date picker then starts from this new
                    // from-date.
                    tvFromDate.text = sdate
                    tvToDate.text = ""
                    filterData(-1)

                }
            }
        }
    }
    /**
     * Builds a range covering whole days, "00:00" on the from-date through "23:59" on the to-date,
     * and does nothing when either label is empty. A tag on tvDistance, set by the distance
     * dialog, first replaces the stored distance; the distanceFilter argument shadows the field
     * and is passed to setDate.
     */
    internal fun filterData(distanceFilter:Int){
        val fromDate = tvFromDate.text.toString()
        val toDate = tvToDate.text.toString()
        if (fromDate.isNotEmpty() && toDate.isNotEmpty()) {
            val createdDateFrom = "$fromDate 00:00"
            val createdDateTo = "$toDate 23:59"

            if (tvDistance.tag != null) {
                distance = tvDistance.tag.toString()
            }
            setDate(
                distance, createdDateFrom, createdDateTo,distanceFilter
            )
        }
    }

   /**
    * First load when the view is created: from one month back up to the current time, in
    * milliseconds, from the local DAO for guests and from Firebase otherwise.
    */
   fun enterLayout() {
       // own database instance
       databaseReference = Firebase.database.reference
       if (PrefKeep.getInstance().isGuestUser) {
           getLocalHistory(DateUtils.getLastMonthTImeStamp(), System.currentTimeMillis().toString())
       }else{
           getHistory(DateUtils.getLastMonthTImeStamp(), System.currentTimeMillis().toString())
       }

    }

    fun getHistory(fromDate: String, toDate: String) {
        val userId = PrefKeep.getInstance().userData.id
        if (userId != null){
            lastListToDate = toDate
            Timber.d("===>"+fromDate+", "+toDate+", userId : "+userId+", distance : "+distance)
                val query = databaseReference.child("UserSessionDetail").child(userId).orderByChild("createdAt")
                    .startAt(fromDate.toDouble())
                    .endAt(toDate.toDouble()).limitToLast(15)
                liveQueries.add(query)
                query.addValueEventListener(listListener)

        }
    }

     /**
      * Runs a fresh filtered load: stores the range in milliseconds and the distance flag, sets
      * isFromFilter for the adapter, detaches listListener from all earlier queries, then fetches
      * through the guest or Firebase path. The distance parameter is not read; both paths use the
      * field of the same name, which filterData has already updated.
      */
     fun setDate(distance: String, fromDateString: String, toDateString: String,dFilter: Int) {
        fromDate = DateUtils.getDateInLong(fromDateString).toString()
        toDate = DateUtils.getDateInLong(toDateString).toString()
        distanceFilter = dFilter
        isFromFilter = true
        // The previous filter's queries must not overwrite the new result.
        releaseQueries()
        // own database instance
        databaseReference = Firebase.database.reference
        if (PrefKeep.getInstance().isGuestUser){
            getLocalHistory(DateUtils.getDateInLong(fromDateString).toString(), DateUtils.getDateInLong(toDateString).toString())
        }else{
            getHistory(DateUtils.getDateInLong(fromDateString).toString(), DateUtils.getDateInLong(toDateString).toString())
        }

    }
    /**
     * Since one listener object is shared, removing it from each recorded query stops every
     * earlier range from posting to mContacts; clearing the list means later calls only see new
     * queries.
     */
    private fun releaseQueries() {
        liveQueries.forEach { it.removeEventListener(listListener) }
        liveQueries.clear()
    }

    /**
     * Detaching here keeps database updates from reaching mContacts or showing toasts after the
     * view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        releaseQueries()
    }

    /**
     * Attached with addValueEventListener, so it runs again whenever the queried range changes in
     * the database, not only once per query, until releaseQueries removes it.
     */
    private val listListener: ValueEventListener = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            if (dataSnapshot.hasChildren()){
                userSessionList = arrayListOf()
                parentList.clear()
                // Unit code 1 stands for the stored "Feet" preference and 2 for anything else;
                // only sessions whose distanceType equals it are kept.
                var unitType = if (PrefKeep.getInstance().distanceUnit == "Feet"){1}else{2}
                for (postSnapshot in dataSnapshot.children) {
                    var userSession = postSnapshot.getValue(UserSessionDetail::class.java)
                    // A session passes when its distance, as a string, equals the chosen distance,
                    // or when the distance is "all". A null session fails the unit check in both
                    // branches, so it never reaches the !! below.
                    if (userSession != null && userSession.distance.toString() == distance && userSession?.distanceType == unitType) {
                        if (isFromLoadMore) {
                            if (lastListFromDate != userSession?.createdAt) {
                                userSessionList.add(userSession)
                            }
                        } else {
                            userSessionList.add(userSession)
                        }
                    }else if (distance == "all" && userSession?.distanceType == unitType){
                        if (isFromLoadMore) {
                            if (lastListFromDate != userSession?.createdAt) {
                                userSessionList.add(userSession!!)
                            }
                        } else {
                            userSessionList.add(userSession!!)
                        }
                    }
                }

                // Groups kept sessions by formattedDate into parentList, then reverses the group
                // order; here the list is only logged.
                val session = (userSessionList).groupBy { it.formattedDate }
                session.entries.forEach {
                    parentList.add(SessionHistory(false, it.key, it.value.toMutableList()))
                }
                parentList.reverse()
                Timber.e("postSnapshot"+parentList.toString())
                // The query yields ascending createdAt, so reversing shows the newest first and
                // leaves the oldest last. For createdAt 100, 200 and 300 the list becomes 300,
                // 200, 100, and lastListFromDate becomes 100.
                userSessionList.reverse()

                if (userSessionList.size > 0) {
                    lastListFromDate = userSessionList[userSessionList.size - 1].createdAt
                }

                // An empty filtered result still posts the empty list. The toast depends on the
                // round: "No more data" ends load-more mode, and "No sessions available" is held
                // back while ConstantUtil.isFromDelete is set.
                if (userSessionList.size == 0) {
                    if (isFromLoadMore) {
                        Toast.makeText(context, "No more data", Toast.LENGTH_SHORT).show()
                        isFromLoadMore = false
                    } else if (!ConstantUtil.isFromDelete) {
                        Toast.makeText(context, "No sessions available", Toast.LENGTH_SHORT).show()
                    }
                    mContacts.value = userSessionList

                } else {
                    mContacts.value = userSessionList

                }
            }else{
                // A range with no entries at all clears the list the same way; the toast is
                // skipped once the fragment has no context.
                userSessionList = arrayListOf()
                userSessionList.clear()
                mContacts.value = userSessionList
                if (context!=null){
                    Toast.makeText(context, "No sessions available", Toast.LENGTH_SHORT).show()
                }
            }
        }

        override fun onCancelled(error: DatabaseError) {
        }
    }

     /**
      * Lists each calendar day from the first date through the second inclusive, both parsed as
      * dd/MM/yyyy, newest first, and appends at most the first 15 to listOfDates1. Unless
      * isFromFilter is set, the new days are added after any earlier ones.
      */
     fun getDates(dateString1: String, dateString2: String) {
        val dates = ArrayList<Date>()
        if (isFromFilter){
            listOfDates1.clear()
        }
        val df1: DateFormat = SimpleDateFormat("dd/MM/yyyy")

        var date1: Date? = null
        var date2: Date? = null

        try {
            date1 = df1.parse(dateString1)
            date2 = df1.parse(dateString2)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        val cal1 = Calendar.getInstance()
        cal1.time = date1

        val cal2 = Calendar.getInstance()
        cal2.time = date2
        while (!cal1.after(cal2)) {
            dates.add(cal1.time)
            cal1.add(Calendar.DATE, 1)
        }
        dates.reverse()
        // lastListToDate follows each added day, reformatted. When a 16th day exists, it is set to
        // that day instead and the loop stops. For a 20-day range, days 0 to 14 are added and
        // lastListToDate is day 15; for a 10-day range it ends as day 9, the oldest.
        for (i in 0 until dates.size){
            var datesItem = Dates()
            if (i <= 15){
                if (i == 15){
                    lastListToDate = DateTimeUtils.setDate(dates[i].toString(),DateTimeUtils.date_FORMAT_FROM_LIST,DateTimeUtils.date_FORMAT)
                    break
                }else if (i <= 14) {
                    datesItem.dates = dates[i].toString()
                    listOfDates1.add(datesItem)
                    lastListToDate = DateTimeUtils.setDate(dates[i].toString(),DateTimeUtils.date_FORMAT_FROM_LIST,DateTimeUtils.date_FORMAT)
                }
            }

        }

        listOfDates.value = listOfDates1
    }

    /**
     * Guest path, running synchronously on the calling thread. It picks one of three DAO queries,
     * passes the unit code as a string, and posts the rows reversed from the DAO's order. For
     * "all" only date and unit count. A named distance with distanceFilter -1 uses the plain
     * distance query, and after a distance-dialog apply (1 or 2) the WithFilter query. An empty
     * result posts an empty list and shows a toast. Unlike the Firebase path, it never sets
     * lastListFromDate or adds to liveQueries.
     */
    fun  getLocalHistory(startAt: String, endAt: String){
        userSessionList = arrayListOf()
        val userSessionDao = SellatecApp.getDatabaseInstance().userSessionDetailDao()

        var unitType = if (PrefKeep.getInstance().distanceUnit == "Feet"){1}else{2}
        val list = if (distance == "all"){
            userSessionDao.getAllWithDateDistanceUnit(startAt.toLong(), endAt.toLong(), unitType.toString())!!
        }else if (distance.isNotEmpty() && distanceFilter == -1){
            userSessionDao.getAllWithDateAndDistance(startAt.toLong(), endAt.toLong(), distance, unitType.toString())!!
        }else{
            userSessionDao.getAllWithDateAndDistanceWithFilter(startAt.toLong(), endAt.toLong(), distance, unitType.toString())!!
        }
        if (list.isNotEmpty()){
            list.forEach { userSession ->
                userSessionList.add(userSession)
            }
            userSessionList.reverse()
            mContacts.value = userSessionList
        }else{
            Timber.d("===> getLocalHistory : No Data")
            userSessionList = arrayListOf()
            userSessionList.clear()
            mContacts.value = userSessionList
            Toast.makeText(context, "No sessions available", Toast.LENGTH_SHORT).show()
        }

    }

    override fun filter(
        isAllSelected: Boolean,
        isAllNotSelected: Boolean,
        fromDate: String?,
        toDate: String?,
        isTimeSelected: Boolean?,
        isShotSelected: Boolean?
    ) {

    }


}
