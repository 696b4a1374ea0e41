/*
 * Shows a RecyclerView of date rows, each labelled "Today" or with a date in one of several suffix
 * formats, and with a nested list that expands and collapses when tapped. Only one row is tracked
 * as expanded, through expandedPosition. Tapping a row schedules a rebind of the previously
 * expanded row, which onBindViewHolder then draws collapsed, and any value posted to isExpand
 * collapses every row. setDate turns a date range into epoch strings and loads sessions either
 * from the local DAO for guest users or from a live Firebase query for everyone else. Both paths
 * filter by the distance set through distanceCount, group sessions by formattedDate into
 * parentList and publish the flat list through listData; empty results post to isExpand and show a
 * toast instead.
 */
package com.sellatec.screens.sessionhistory.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.sellatec.R
import com.sellatec.application.SellatecApp
import com.sellatec.database.firebase.model.UserSessionDetail
import com.sellatec.model.Dates
import com.sellatec.screens.home.HomeActivity
import com.sellatec.utils.DateTimeUtils
import com.sellatec.utils.DateUtils
import com.sellatec.utils.PrefKeep
import com.sellatec.utils.Util
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase

import timber.log.Timber

/**
 * context must be a HomeActivity, because each holder's first bind casts it to one to observe
 * isExpand.
 */
class SessionHistoryAdapter(
    private val context: Context,
    private val listener: SingleSessionListener
) : RecyclerView.Adapter<SessionHistoryAdapter.ViewHolder>() {

    /**
     * updateList appends to this list and never clears it, so passing the same dates twice shows
     * them twice.
     */
    var dates: ArrayList<Dates> = ArrayList()
    /**
     * fromDate and toDate hold the range as the decimal text of DateUtils.getDateInLong, and are
     * set by setDate.
     */
    var fromDate: String? = null
    var toDate: String? = null
    /**
     * Every observer ignores the posted value, so posting true or false both collapse each bound
     * row.
     */
    var isExpand = MutableLiveData<Boolean>()
    /**
     * -1 means no row is recorded as expanded. Every bind of another row draws that row collapsed.
     */
    var expandedPosition = -1
    /**
     * Reset to false when a load finds no sessions; no code here sets it to true.
     */
    var isMaxData = false
    private var currentExpandedPosition = -1
    var last_node: String = ""
    var last_key: String = ""
    var ITEM_LOAD_COUNT: Int = 15
    /**
     * Assigned only in the expand callback of collapseOperation and read by getHistory, so a row
     * must have been expanded before a non-guest setDate call.
     */
    private lateinit var databaseReference: DatabaseReference
    /**
     * Holds the query that listListener is attached to, so that the next range can detach it.
     */
    private var historyQuery: Query? = null
    private var userSessionList: MutableList<UserSessionDetail> = ArrayList()
    /**
     * Sessions grouped per formattedDate, rebuilt from scratch on each load.
     */
    private val parentList: MutableList<SessionHistory> = ArrayList()
    private var sessionHistoryInnerAdapter: SessionHistoryInnerAdapter? = null
    /**
     * "all" keeps every session. This is changed only by distanceCount and read again on each
     * load.
     */
    private var distance = "all"
    /**
     * Results are assigned through value, and LiveData.setValue needs the main thread, so loads
     * must publish from there.
     */
    var listData = MutableLiveData<List<UserSessionDetail>>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.inflate_history_list, parent, false)
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        val dates = dates[position]
        val nameTextView = viewHolder.nameTextView

        // Re-parses the row's string from date_FORMAT_FROM_LIST into date_FORMAT; the !! makes a
        // failed parse throw.
        val date = DateTimeUtils.setDate(
            dates.dates!!, DateTimeUtils.date_FORMAT_FROM_LIST,
            DateTimeUtils.date_FORMAT
        )
        // The suffix branches read cs[0] and cs[1], so the formatted date needs at least two
        // characters.
        val cs = date!!.toCharArray()
        var displayDate: String

        val currentDate = DateUtils.getCurrentTimeStampLong()
        // Matches only when timeStampDisplayDate renders today in exactly the same text as
        // date_FORMAT.
        if (date == DateUtils.timeStampDisplayDate(currentDate)) {
            displayDate = "Today"
            nameTextView.text = displayDate
        } else if (cs[0] == '0' && cs[1] == '1') {
            displayDate =
                DateTimeUtils.setDate(
                    dates.dates!!,
                    DateTimeUtils.date_FORMAT_FROM_LIST,
                    DateTimeUtils.DATE_DISPLAY_ST
                )!!
            nameTextView.text = displayDate
        } else if (cs[0] == '0' && cs[1] == '2') {
            displayDate =
                DateTimeUtils.setDate(
                    dates.dates!!,
                    DateTimeUtils.date_FORMAT_FROM_LIST,
                    DateTimeUtils.DATE_DISPLAY_ND
                )!!
            nameTextView.text = displayDate
        } else if (cs[0] == '0' && cs[1] == '3') {
            displayDate =
                DateTimeUtils.setDate(
                    dates.dates!!,
                    DateTimeUtils.date_FORMAT_FROM_LIST,
                    DateTimeUtils.DATE_DISPLAY_RD
                )!!
            nameTextView.text = displayDate
        } else if (cs[0] == '2' && cs[1] == '1') {
            displayDate =
                DateTimeUtils.setDate(
                    dates.dates!!,
                    DateTimeUtils.date_FORMAT_FROM_LIST,
                    DateTimeUtils.DATE_DISPLAY_ST
                )!!
            nameTextView.text = displayDate
        } else if (cs[0] == '2' && cs[1] == '2') {
            displayDate =
                DateTimeUtils.setDate(
                    dates.dates!!,
                    DateTimeUtils.date_FORMAT_FROM_LIST,
                    DateTimeUtils.DATE_DISPLAY_ND
                )!!
            nameTextView.text = displayDate
        } else if (cs[0] == '2' && cs[1] == '3') {
            displayDate =
                DateTimeUtils.setDate(
                    dates.dates!!,
                    DateTimeUtils.date_FORMAT_FROM_LIST,
                    DateTimeUtils.DATE_DISPLAY_RD
                )!!
            nameTextView.text = displayDate
        } else if (cs[0] == '3' && cs[1] == '1') {
            displayDate =
                DateTimeUtils.setDate(
                    dates.dates!!,
                    DateTimeUtils.date_FORMAT_FROM_LIST,
                    DateTimeUtils.DATE_DISPLAY_ST
                )!!
            nameTextView.text = displayDate
        } else {
            displayDate =
                DateTimeUtils.setDate(
                    dates.dates!!,
                    DateTimeUtils.date_FORMAT_FROM_LIST,
                    DateTimeUtils.DATE_DISPLAY_TH
                )!!
            nameTextView.text = displayDate
        }

        // A rebind caused by notifyItemChanged in collapseOperation lands here. It draws the old
        // row collapsed and keeps the recorded position of the expanded one.
        if (expandedPosition != position) {
            viewHolder.rvHistory.visibility =
                View.GONE
            viewHolder.ivCollapse.setImageResource(R.drawable.ic_collapse_down)
        }
        //Listeners
        viewHolder.ivCollapse.setOnClickListener {

            // The lambda captures this bind's position and date; a holder rebound to another row
            // gets a new listener.
            collapseOperation(position, viewHolder, date)
        }

        viewHolder.nameTextView.setOnClickListener {
            collapseOperation(position, viewHolder, date)
        }

        // The observer ignores the posted value. Any value set on isExpand collapses every row
        // bound so far. Each holder observes once, on its first bind.
        if (!viewHolder.observing) isExpand.observe(context as HomeActivity, Observer {

            viewHolder.rvHistory.visibility =
                View.GONE
            viewHolder.ivCollapse.setImageResource(R.drawable.ic_collapse_down)

        })
        viewHolder.observing = true
    }

    /**
     * notifyItemChanged only schedules a rebind. By the time the old row binds, expandedPosition
     * already holds the new position, so the old row is drawn collapsed.
     */
    private fun collapseOperation(position: Int, viewHolder: ViewHolder, date: String?) {
        //Handled recyclerView expand or collapse
        if (expandedPosition != -1) {
            notifyItemChanged(expandedPosition)
        }
        expandedPosition = position

        // The list's visibility decides the direction: a GONE list expands and anything else
        // collapses. Visibility and icon change only inside the callbacks given to Util.expand and
        // Util.collapse.
        if (viewHolder.rvHistory.visibility == View.GONE) {
            Util.expand(viewHolder.rvHistory, object : Util.ExpandCollapse {
                override fun callback() {
                    Log.e("DistanceRYR", "" + distance)
                    // This is the only place databaseReference is initialised.
                    databaseReference = Firebase.database.reference

                    viewHolder.rvHistory.visibility = View.VISIBLE
                    viewHolder.ivCollapse.setImageResource(
                        R.drawable.ic_collapse_up
                    )
                    if (date != null && date.isNotEmpty()) {
                    }
                }
            })
        } else {
            Util.collapse(viewHolder.rvHistory, object : Util.ExpandCollapse {
                override fun callback() {
                    viewHolder.rvHistory.visibility = View.GONE
                    viewHolder.ivCollapse.setImageResource(R.drawable.ic_collapse_down)
                }
            })
        }
    }

    override fun getItemCount(): Int {
        return dates.size
    }

    /**
     * Appends rather than replaces, then redraws every row.
     */
    fun updateList(dates: ArrayList<Dates>) {
        this.dates.addAll(dates)
        notifyDataSetChanged()
    }

    fun setDate(fromDateString: String, toDateString: String, viewHolder: ViewHolder) {
        fromDate = DateUtils.getDateInLong(fromDateString).toString()
        toDate = DateUtils.getDateInLong(toDateString).toString()
        if (PrefKeep.getInstance().isGuestUser) {
            getLocalHistory(fromDate!!, toDate!!)
        } else {
            getHistory(fromDate!!, toDate!!, viewHolder)
        }
    }

    private fun getLocalHistory(fromDate: String, toDate: String) {
        val userSessionDetailDao = SellatecApp.getDatabaseInstance().userSessionDetailDao()
        // The unit argument is "1" when distanceUnit is "Feet" and "2" for anything else. Unlike
        // in listListener, an empty distance here counts as "all".
        userSessionList = if (distance.isNotEmpty() && distance != "all") {
            userSessionDetailDao.getAllWithDateAndDistance(
                fromDate.toLong(),
                toDate.toLong(),
                distance,
                if (PrefKeep.getInstance().distanceUnit == "Feet") "1" else "2"
            )!!.toMutableList()
        } else {
            userSessionDetailDao.getAllWithDateDistanceUnit(
                fromDate.toLong(),
                toDate.toLong(),
                if (PrefKeep.getInstance().distanceUnit == "Feet") "1" else "2"
            )!!.toMutableList()
        }

        parentList.clear()

        if (userSessionList.isNotEmpty()) {
            // Sessions grouped by their formatted date
            val list = userSessionList.groupBy { it.formattedDate }
            // groupBy keeps keys in first-appearance order and the reversal flips it. For example,
            // sessions dated A, A, B group to [A, B], which becomes [B, A].
            list.forEach {
                parentList.add(SessionHistory(false, it.key, it.value.toMutableList()))
            }

            parentList.reverse()
            Timber.e("postSnapshot$parentList")

            if (userSessionList != null && userSessionList.isNotEmpty()) {
                listData.value = userSessionList
            } else {
                isExpand.value = true
                Toast.makeText(context, "No data", Toast.LENGTH_SHORT).show()
            }

        } else {
            // On an empty result, every row collapses, an empty list is published so observers
            // clear, and isMaxData is reset.
            isExpand.value = true
            userSessionList.clear()
            listData.value = userSessionList
            Toast.makeText(context, "No data", Toast.LENGTH_SHORT).show()
            isMaxData = false
        }
    }

    /**
     * Does nothing when the stored user id is null.
     */
    fun getHistory(fromDate: String, toDate: String, viewHolder: ViewHolder) {
        val id = PrefKeep.getInstance().userData.id
        id?.let {
            Timber.d("===>$fromDate, $toDate, userId : $it, distance : $distance")
            Log.e("userId", "" + it)
            // The previous range's listener must not overwrite this range's results.
            historyQuery?.removeEventListener(listListener)
            // startAt and endAt on createdAt are inclusive numeric bounds, so sessions stamped
            // exactly at fromDate or toDate are included.
            historyQuery = databaseReference
                .child("UserSessionDetail")
                .child(it).orderByChild("createdAt")
                .startAt(fromDate.toDouble())
                .endAt(toDate.toDouble())
            // addValueEventListener fires again on every change inside the range, so listListener
            // keeps rerunning until the next getHistory detaches it.
            historyQuery?.addValueEventListener(listListener)

        }
    }

    /**
     * Each callback rebuilds userSessionList and parentList from the whole snapshot using the
     * current distance, so a distanceCount change takes effect on the next change event.
     */
    private val listListener: ValueEventListener = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            if (dataSnapshot.hasChildren()) {
                userSessionList = ArrayList()
                parentList.clear()

                for (postSnapshot in dataSnapshot.children) {
                    val item =
                        postSnapshot.getValue(UserSessionDetail::class.java)
                    if (item != null) {
                        // The comparison is textual: a session is kept when
                        // item.distance.toString() equals distance, or when distance is "all". An
                        // empty distance keeps nothing.
                        if (item.distance.toString() == distance) {
                            userSessionList.add(item)
                        } else if (distance == "all") {
                            userSessionList.add(item)
                        }
                    }
                }
                val list = userSessionList.groupBy { it.formattedDate }
                list.forEach {
                    parentList.add(SessionHistory(false, it.key, it.value.toMutableList()))
                }
                parentList.reverse()
                Timber.e("postSnapshot$parentList")

                if (userSessionList != null && userSessionList.isNotEmpty()) {
                    // Children arrive in ascending createdAt order, so reversing puts the newest
                    // session first; the local path does not reverse.
                    userSessionList.reverse()
                    listData.value = userSessionList
                } else {
                    // Reached when children existed but none passed the distance filter.
                    isExpand.value = true
                    listData.value = userSessionList
                    Toast.makeText(context, "No Data", Toast.LENGTH_SHORT).show()
                }

            } else {
                isExpand.value = true
                userSessionList.clear()
                userSessionList.reverse()
                listData.value = userSessionList

                Toast.makeText(context, "No Data", Toast.LENGTH_SHORT).show()
                isMaxData = false
            }
        }

        // Errors are dropped and listData keeps its last value.
        override fun onCancelled(databaseError: DatabaseError) {}
    }

    /**
     * observing records that this holder already observes isExpand. Holders are reused, so without
     * this flag each rebind would add another observer.
     */
    inner class ViewHolder(listItemView: View) : RecyclerView.ViewHolder(listItemView) {

        val nameTextView: TextView = itemView.findViewById(R.id.tvName)
        val rvHistory: RecyclerView = itemView.findViewById(R.id.rvHistory)
        val ivCollapse: ImageView = itemView.findViewById(R.id.ivCollapse)
        val progressBar: ProgressBar = itemView.findViewById(R.id.pgBar)
        var observing = false
    }

    /**
     * Only stores the filter; the next setDate call, or the next Firebase change event, applies
     * it.
     */
    fun distanceCount(distance: String) {
        this.distance = distance
    }

    /**
     * Any value collapses all observing rows, including false.
     */
    fun isFilterClicked(isFilter: Boolean) {
        isExpand.value = isFilter
    }
}
