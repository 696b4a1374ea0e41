/*
 * Shows one row per UserSessionDetailHolder, labelled with the first session's date with an
 * ordinal suffix, that session's display time and the holder's session count, plus view and delete
 * actions. Clicks on those actions go to the SingleSessionListener given at construction, and the
 * delete callback also receives this adapter and the row index. Data arrives through updateList,
 * which either appends or replaces rows depending on its filter argument and the shared
 * ConstantUtil.isFromDelete flag.
 */
package com.sellatec.screens.sessionhistory.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sellatec.R
import com.sellatec.database.firebase.model.UserSessionDetail
import com.sellatec.screens.sessionhistory.UserSessionDetailHolder
import com.sellatec.utils.DateTimeUtils
import com.sellatec.utils.common.ConstantUtil

class SessionHistoryInnerAdapter(private val listener: SingleSessionListener) : RecyclerView.Adapter<SessionHistoryInnerAdapter.ViewHolder>() {
    /**
     * Backing rows for the adapter; updateList changes this list in place and the list property
     * exposes it.
     */
    var mContacts: MutableList<UserSessionDetailHolder> = mutableListOf()

    /**
     * Looks up the row's date, view, delete and icon views once when the row is inflated, so each
     * bind reuses them.
     */
    inner class ViewHolder(listItemView: View) : RecyclerView.ViewHolder(listItemView) {
        val nameTextView: TextView = itemView.findViewById<View>(R.id.tvDate) as TextView
        val viewText: TextView = itemView.findViewById<View>(R.id.tvView) as TextView
        val deleteText: TextView = itemView.findViewById<View>(R.id.tvDelete) as TextView
        val ivIcon: ImageView = itemView.findViewById<View>(R.id.ivIcon) as ImageView

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        // Inflated with attachToRoot set to false because RecyclerView attaches the row to the
        // parent itself.
        val contactView = inflater.inflate(R.layout.inflate_history_inner_item, parent, false)
        return ViewHolder(contactView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Get the data model based on position
        val contact = mContacts[position]

        // Only the holder's first session supplies the date and time, so userSessions must not be
        // empty.
        val mHistoryData: UserSessionDetail = contact.userSessions[0]
        val textView = viewHolder.nameTextView
        // Reformats displayDate from the "MMMM dd,yyyy" pattern into date_FORMAT; the branches
        // below read the first two characters of the result as the day, so it needs at least two
        // characters.
        val date = DateTimeUtils.setDate(mHistoryData.displayDate, "MMMM dd,yyyy", DateTimeUtils.date_FORMAT,)
        val charDate = date.toCharArray()
        // Pick the ordinal suffix (st/nd/rd/th) from the two day digits
        if (charDate[0] == '0' && charDate[1] == '1') {
            // For day 21, '2' followed by '1' selects DATE_DISPLAY_ST; each label is then followed
            // by the display time and the session count in parentheses.
            textView.text = DateTimeUtils.setDate(date, DateTimeUtils.date_FORMAT, DateTimeUtils.DATE_DISPLAY_ST,)+" - "+mHistoryData.displayTime + " (" + (contact.userSessions.size) + ")"

        } else if (charDate[0] == '0' && charDate[1] == '2') {
            textView.text = DateTimeUtils.setDate(date, DateTimeUtils.date_FORMAT, DateTimeUtils.DATE_DISPLAY_ND,)+" - "+mHistoryData.displayTime  + " (" + (contact.userSessions.size) + ")"

        }else if (charDate[0] == '0' && charDate[1] == '3') {
            textView.text = DateTimeUtils.setDate(date, DateTimeUtils.date_FORMAT, DateTimeUtils.DATE_DISPLAY_RD,)+ " - "+ mHistoryData.displayTime   + " (" + (contact.userSessions.size) + ")"

        } else if (charDate[0] == '2' && charDate[1] == '1') {
            textView.text = DateTimeUtils.setDate(date, DateTimeUtils.date_FORMAT, DateTimeUtils.DATE_DISPLAY_ST,)+ " - "+mHistoryData.displayTime   + " (" + (contact.userSessions.size) + ")"

        } else if (charDate[0] == '2' && charDate[1] == '2') {
            textView.text = DateTimeUtils.setDate(date, DateTimeUtils.date_FORMAT, DateTimeUtils.DATE_DISPLAY_ND,)+ " - "+mHistoryData.displayTime   + " (" + (contact.userSessions.size) + ")"

        }else if (charDate[0] == '2' && charDate[1] == '3') {
            textView.text = DateTimeUtils.setDate(date, DateTimeUtils.date_FORMAT, DateTimeUtils.DATE_DISPLAY_RD,)+ " - "+ mHistoryData.displayTime   + " (" + (contact.userSessions.size) + ")"

        } else if (charDate[0] == '3' && charDate[1] == '1') {
            textView.text = DateTimeUtils.setDate(date, DateTimeUtils.date_FORMAT, DateTimeUtils.DATE_DISPLAY_ST,)+ " - "+mHistoryData.displayTime   + " (" + (contact.userSessions.size) + ")"

        } else {
            // Days 11, 12 and 13 start with '1', match no branch above and get the TH suffix, as
            // do all other days.
            textView.text = DateTimeUtils.setDate(date, DateTimeUtils.date_FORMAT, DateTimeUtils.DATE_DISPLAY_TH,)+ " - "+mHistoryData.displayTime   + " (" + (contact.userSessions.size) + ")"
        }
        val tvView = viewHolder.viewText
        tvView.text = viewHolder.itemView.resources.getString(R.string.view_label)
        val tvDelete = viewHolder.deleteText
        tvDelete.text = viewHolder.itemView.resources.getString(R.string.delete_label)


        // Listeners are set again on every bind so that a recycled row reports the holder it now
        // shows.
        viewHolder.viewText.setOnClickListener{
            listener.onViewClicked(userSession = contact)
        }

        viewHolder.deleteText.setOnClickListener{
                // noOFSession is the row count left once this row is removed, and index is the
                // position at bind time; the listener gets this adapter so it can change the rows
                // itself.
                listener.onDeleteClicked(userSession = contact, noOFSession = mContacts.size-1, adapter = this@SessionHistoryInnerAdapter, index = position)
        }

    }

    // Return the total count of items
    override fun getItemCount(): Int {
        return mContacts.size
    }


    /**
     * Returns the same mutable list as mContacts, not a copy, so edits made through it show only
     * after a notify call.
     */
    val list: MutableList<UserSessionDetailHolder>
        get() = mContacts

    /**
     * Appends listData only when the call is not from a filter and no delete is pending; otherwise
     * it replaces all rows.
     */
    fun updateList(listData : List<UserSessionDetailHolder>,isFromFilter:Boolean){
        if(!isFromFilter && !ConstantUtil.isFromDelete){
            mContacts.addAll(listData)
            notifyDataSetChanged()
        }else{
            // Clears the shared delete flag so that the next non-filter update appends again; for
            // example, after a delete sets the flag, reloading 5 holders replaces the old rows
            // with those 5 instead of adding to them.
            ConstantUtil.isFromDelete = false
            mContacts.clear()
            mContacts.addAll(listData)
            notifyDataSetChanged()
        }
    }

}
