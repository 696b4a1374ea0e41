/*
 * Validates the new-session form and, if it passes, copies the form values into the fragment's
 * editSession and hands that to the template fragment. Checks run in a fixed order: distance,
 * slots, sessions, then break. Only the first failing check shows its error, and nothing is saved.
 * Parsed spinner values are stored on the fragment before being copied into the session, so values
 * from an earlier save stay in place when a spinner is disabled.
 */
package com.sellatec.screens.home.session

import android.view.View
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView

import com.sellatec.R
import com.sellatec.utils.PrefKeep

class SessionSaveClickListener(val listener: TemplateDetailClickListener) : View.OnClickListener {
    override fun onClick(view: View?) {
        var distance = listener.fragment.selectedDistanceValue
        // A distance counts as missing when the stored tag is blank, such as "  ", even if the
        // text field shows something.
        if (distance.trim().isEmpty())
            listener.fragment.newSessionView.findViewById<TextView>(R.id.tvDistanceError).visibility =
                View.VISIBLE
        else {

            // Position 0 of spSlots is treated as no choice. The error text depends on the
            // shot-based preference: choose_time when it is off, choose_shots when it is on.
            if (!PrefKeep.getInstance().isShotBased && (listener.fragment.newSessionView.findViewById<Spinner>(
                    R.id.spSlots
                ).selectedItemPosition == 0)
            ) {
                listener.fragment.newSessionView.findViewById<TextView>(R.id.tvSpSlotsError).text =
                    listener.fragment.resources.getString(R.string.choose_time)
                listener.fragment.newSessionView.findViewById<TextView>(R.id.tvSpSlotsError).visibility =
                    View.VISIBLE
            } else if (PrefKeep.getInstance().isShotBased && (listener.fragment.newSessionView.findViewById<Spinner>(
                    R.id.spSlots
                ).selectedItemPosition == 0)
            ) {
                listener.fragment.newSessionView.findViewById<TextView>(R.id.tvSpSlotsError).text =
                    listener.fragment.resources.getString(R.string.choose_shots)
                listener.fragment.newSessionView.findViewById<TextView>(R.id.tvSpSlotsError).visibility =
                    View.VISIBLE
            } else if (listener.fragment.spSessions?.isEnabled!! && (listener.fragment.newSessionView.findViewById<Spinner?>(
                    R.id.spSessions
                )?.selectedItemPosition == 0)
            ) {
                listener.fragment.newSessionView.findViewById<TextView>(R.id.tvSpSessionsError).text =
                    listener.fragment.resources.getString(R.string.choose_no_sessions)
                listener.fragment.newSessionView.findViewById<TextView>(R.id.tvSpSessionsError).visibility =
                    View.VISIBLE
            } else if (listener.fragment.spBreakSessions?.isEnabled!! && (listener.fragment.newSessionView.findViewById<Spinner?>(
                    R.id.spBreakSessions
                )?.selectedItemPosition == 0)
            ) {
                listener.fragment.newSessionView.findViewById<TextView>(R.id.tvSpBreakSessionError).text =
                    listener.fragment.resources.getString(R.string.choose_break_between_sessions)
                listener.fragment.newSessionView.findViewById<TextView>(R.id.tvSpBreakSessionError).visibility =
                    View.VISIBLE
            } else {
                // For session type 2 the slot spinner's item is read as a whole shot count, so
                // "10" gives 10.
                if (listener.fragment.sessionType == 2) {
                    listener.fragment.noOfShots =
                        listener.fragment.newSessionView.findViewById<Spinner>(R.id.spSlots).selectedItem.toString()
                            .toInt()
                    listener.fragment.newSessionView.findViewById<TextView>(R.id.tvSpSlotsError).visibility =
                        View.GONE
                }
                if (listener.fragment.spSessions?.isEnabled!!) {
                    listener.fragment.noOfSession = listener.fragment.spSessions?.selectedItem.toString().trim().toInt()
                }
                if (listener.fragment.spBreakSessions?.isEnabled!!) {
                    // The label is parsed ignoring case: "30 Seconds" becomes "30", then 30.0, and
                    // "No Break" becomes "0", then 0.0.
                    listener.fragment.breakBetweenSession = (
                        listener.fragment.spBreakSessions?.selectedItem.toString().replace(
                            "Seconds",
                            "", true
                        ).replace("No Break", "0", true).trim().toDouble()
                    )
                }
                val session = listener.fragment.editSession
                // The name is overwritten only when the first radio option is checked; otherwise
                // the session keeps its existing name.
                if ((listener.fragment.radioSaveSession.getChildAt(0) as RadioButton).isChecked) {
                    session.name = listener.fragment.etTemplateName.text.toString().trim()
                }
                // The slot value is always parsed as a Double, so an item "30" is stored in
                // timeElapsed as "30.0".
                var spSlotValue =
                    listener.fragment.newSessionView.findViewById<Spinner>(R.id.spSlots).selectedItem.toString()
                        .toDouble()

                session.sessionType = listener.fragment.sessionType
                // The saved distance is the field's trimmed display text, not the selected tag.
                session.distance = listener.fragment.etDistance.text.toString().trim()
                session.shootingEnvironment = listener.fragment.selectedEnvironment

                session.timeElapsed = "$spSlotValue"
                session.noOfShots = listener.fragment.noOfShots
                session.noOfSession = listener.fragment.noOfSession
                session.breakBetweenSession = listener.fragment.breakBetweenSession
                session.multiSession = listener.fragment.multiSession
                // The popup is dismissed only after the session has been passed on.
                listener.templateFragment.setData(session)
                listener.fragment.sessionPopup.dismiss()
            }
        }

    }
}
