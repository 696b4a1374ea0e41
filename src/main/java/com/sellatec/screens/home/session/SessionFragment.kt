/*
 * Collects the settings for a training session (distance, a time or shot slot, environment, number
 * of sessions and the break between them), checks them when the calibrate button is tapped, and
 * hands them to the presenter as a UserSession parcelable inside a Bundle. onLayoutCreated binds
 * the views and builds the presenter, then wires the listeners and fills three spinners from lists
 * the presenter holds, so the presenter must exist before any adapter is built. The radio groups
 * update shared fields (sessionType, selectedEnvironment, noOfSession and breakBetweenSession) and
 * the PrefKeep shot-based flag, which the calibrate handler reads when it checks and parses the
 * spinners. passBundleValue builds the bundle from those fields, either after the checks pass or
 * after permission request 11 is granted. backToTrainFragment is the view callback that swaps in
 * the session details screen.
 */
package com.sellatec.screens.home.session

import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.sellatec.R
import com.sellatec.base.BaseActivity
import com.sellatec.base.BaseFragment
import com.sellatec.base.FragmentFactory
import com.sellatec.database.firebase.model.UserSession
import com.sellatec.screens.home.HomeActivity
import com.sellatec.screens.sessionhistory.adapter.DistanceFilterListener
import com.sellatec.utils.EScreenType
import com.sellatec.utils.PrefKeep

/**
 * Implements SessionContract.View so that the presenter set up in createPresenter can call back
 * into it, for example through backToTrainFragment.
 */
class SessionFragment : BaseFragment(), SessionContract.View {
    private lateinit var tvDistanceError: TextView
    private lateinit var radioEnv: RadioGroup
    private lateinit var radioSession: RadioGroup
    private lateinit var radioSessionType: RadioGroup
    private lateinit var etDistance: EditText
    /**
     * Null until createPresenter runs. The spinner setup methods read its lists with !!, so they
     * must run after it.
     */
    private var presenter: SessionPresenter? = null
    private var spBreakSessions: Spinner? = null
    private var slotSpinner: Spinner? = null
    private lateinit var btCalibrate: Button
    private var spSessions: Spinner? = null
    /**
     * Sent as shootingEnvironment. Only the radioEnv listener changes it, and only to "Indoor" or
     * "Outdoor".
     */
    private var selectedEnvironment = "Indoor"
    /**
     * 1 means time-based and 2 means shot-based. The radioSessionType listener keeps it in step
     * with the PrefKeep shot-based flag.
     */
    private var sessionType = 1
    /**
     * Set only in the calibrate handler, and only when sessionType is 2.
     */
    private var noOfShots: Int? = null
    /**
     * Starts at 1 and goes back to 1 when sessions are turned off, so the bundle carries one
     * session unless the sessions spinner is enabled.
     */
    var noOfSession: Int? = 1
    /**
     * The break in seconds, parsed from the break spinner. It is null whenever sessions are turned
     * off.
     */
    var breakBetweenSession: Double? = null
    /**
     * Holds the tag returned by the distance dialog, not the text shown. A blank value blocks
     * calibration, and the value goes into the bundle as "UserDistance".
     */
    var selectedDistanceValue: String = ""

    override fun getLayoutId(): Int = R.layout.session_fragment

    override fun createPresenter() {
        // SessionRouter receives this fragment, and setIView registers this fragment as the view
        // the presenter reports to.
        presenter = SessionPresenter(requireContext(), SessionRouter(this))
        presenter?.setIView(this)

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 11 is handled here. Results for any other code are passed to super and
        // nothing more.
        if (requestCode == 11) {
            // Both of the first two results must be granted. With fewer than two results, or with
            // either one denied, only a toast is shown and no bundle is sent.
            if (grantResults.size > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                passBundleValue()
            } else {
                Toast.makeText(activity, "Permission required!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onLayoutCreated(view: View?) {
        slotSpinner = view?.findViewById(R.id.spSlots)
        // The !! throws if view or the button is missing. Past it, Kotlin treats view as non-null,
        // which is why the lookups that follow use view. without ?..
        btCalibrate = view?.findViewById<Button>(R.id.btCalibrate)!!
        spSessions = view.findViewById(R.id.spSessions)
        spBreakSessions = view.findViewById(R.id.spBreakSessions)
        etDistance = view.findViewById(R.id.etDistance)
        radioSessionType = view.findViewById(R.id.radioSessionType)
        radioEnv = view.findViewById(R.id.radioEnv)
        radioSession = view.findViewById(R.id.radioSession)
        tvDistanceError = view.findViewById(R.id.tvDistanceError)

        // Starts in time-based mode to match sessionType 1. The calibrate checks read this flag,
        // not sessionType, to choose the slot error text.
        PrefKeep.getInstance().setShotBased(false)

        // Must come before the adapter setup below, because those methods read the presenter's
        // lists.
        createPresenter()

        listener()
        setBreakSpinnerAdapter()
        setSessionSpinnerAdapter()
        // true loads slotTimeList to match the time-based default. The radioSessionType listener
        // swaps in slotList.
        setSlotSpinnerAdapter(true)


        // Both spinners start disabled, so the calibrate checks skip them until the radioSession
        // listener enables them.
        spBreakSessions?.isEnabled = false
        spSessions?.isEnabled = false
        // When the stored unit matches the yard string (ignoring case), the error text and hint
        // switch to the yard versions. Otherwise the layout's own texts stay.
        if (PrefKeep.getInstance().getDistanceUnit()
                .equals(resources.getString(R.string.yard_), true)
        ) {
            tvDistanceError.setText(resources.getString(R.string.distance_error_yard))
            etDistance.setHint(resources.getString(R.string.distance_yard))
        }
        // listener() has already registered the radioSession listener, so if this changes the
        // checked button it runs through that listener, which enables both spinners.
        view.findViewById<RadioButton>(R.id.radioEnable).isChecked =
            true // default break managed programatically
    }

    private fun setBreakSpinnerAdapter() {

        // Position 0 is a prompt row. It cannot be picked from the drop-down and is drawn in black
        // while real rows are white. A selection still at 0 is what the calibrate checks treat as
        // "not chosen".
        val adapter = object : ArrayAdapter<String>(
            requireContext(),
            R.layout.spinner_textview_new,
            presenter?.breakList!!
        ) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }

            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                val view = super.getDropDownView(position, convertView, parent)
                val tv = view as TextView
                if (position == 0) {
                    tv.setTextColor(Color.BLACK)
                } else {
                    tv.setTextColor(Color.WHITE)
                }
                return view
            }
        }

        adapter.setDropDownViewResource(R.layout.spinner_text)
        // Setting a new adapter and then selecting 0 resets any earlier choice to the prompt row.
        // The radioSession listener relies on this to clear the break when sessions are turned
        // off.
        spBreakSessions?.adapter = adapter

        spBreakSessions?.setSelection(0)
        spBreakSessions?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Any selection hides the error that the calibrate checks may have shown for this
                // spinner.
                requireView().findViewById<TextView>(R.id.tvSpBreakSessionError).visibility =
                    View.GONE
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {}
        }
    }

    private fun setSessionSpinnerAdapter() {
        // Follows the same prompt-row rules as the break adapter, over presenter.noOfSessions.
        val adapter = object : ArrayAdapter<String>(
            requireContext(),
            R.layout.spinner_textview_new,
            presenter?.noOfSessions!!
        ) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }

            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                val view = super.getDropDownView(position, convertView, parent)
                val tv = view as TextView
                if (position == 0) {
                    tv.setTextColor(Color.BLACK)
                } else {
                    tv.setTextColor(Color.WHITE)
                }
                return view
            }

        }
        adapter.setDropDownViewResource(R.layout.spinner_text)
        // As with the break spinner, rebuilding this adapter puts the selection back on the prompt
        // row.
        spSessions?.adapter = adapter
        spSessions?.setSelection(0)
        spSessions?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                requireView().findViewById<TextView>(R.id.tvSpSessionsError).visibility = View.GONE
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {}
        }

    }

    /**
     * isTime chooses slotTimeList for time-based sessions and slotList for shot-based ones.
     * Rebuilding also resets the choice to the prompt row, so switching type needs a fresh pick.
     */
    private fun setSlotSpinnerAdapter(isTime: Boolean) {
        val adapter =
            object : ArrayAdapter<String>(
                requireContext(),
                R.layout.spinner_textview_new,
                if (isTime) presenter?.slotTimeList!! else presenter?.slotList!!
            ) {
                override fun isEnabled(position: Int): Boolean {
                    return position != 0
                }

                override fun getDropDownView(
                    position: Int,
                    convertView: View?,
                    parent: ViewGroup
                ): View {
                    val view = super.getDropDownView(position, convertView, parent)
                    val tv = view as TextView
                    if (position == 0) {
                        tv.setTextColor(Color.BLACK)
                    } else {
                        tv.setTextColor(Color.WHITE)
                    }
                    return view
                }
            }
        adapter.setDropDownViewResource(R.layout.spinner_text)
        slotSpinner?.adapter = adapter
        slotSpinner?.setSelection(0)
        slotSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Clears the slot error whatever text it was given, time or shots.
                requireView().findViewById<TextView>(R.id.tvSpSlotsError).visibility = View.GONE
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {}
        }
    }

    private fun listener() {
        // The distance comes from the dialog, not from typing. The shown text and the stored tag
        // can differ, and picking a value clears the distance error.
        etDistance.setOnClickListener {
            showDistanceFilterDialog(object : DistanceFilterListener {
                override fun onDistanceItemClicked(value: CharSequence, tag: String) {
                    etDistance.setText(value)
                    selectedDistanceValue = tag
                    requireView().findViewById<TextView>(R.id.tvDistanceError).visibility = View.GONE
                }

            })
        }
        // The checks run in order and stop at the first failure, showing only that error:
        // distance, then slot (time or shots text, chosen by the PrefKeep flag), then sessions and
        // break, but only while their spinners are enabled. Example: with distance and slot
        // chosen, sessions enabled and the sessions spinner still at 0, only the sessions error
        // appears and nothing is sent.
        btCalibrate.setOnClickListener {
            if (selectedDistanceValue.trim().isEmpty()) {
                requireView().findViewById<TextView>(R.id.tvDistanceError).visibility = View.VISIBLE
            } else if (!PrefKeep.getInstance().isShotBased() && requireView().findViewById<Spinner>(R.id.spSlots).selectedItemPosition == 0) {
                requireView().findViewById<TextView>(R.id.tvSpSlotsError).text =
                    resources.getString(R.string.choose_time)
                requireView().findViewById<TextView>(R.id.tvSpSlotsError).visibility = View.VISIBLE
            } else if (PrefKeep.getInstance().isShotBased() && requireView().findViewById<Spinner>(R.id.spSlots).selectedItemPosition == 0) {
                requireView().findViewById<TextView>(R.id.tvSpSlotsError).text =
                    resources.getString(R.string.choose_shots)
                requireView().findViewById<TextView>(R.id.tvSpSlotsError).visibility = View.VISIBLE

            } else if (spSessions!!.isEnabled && spSessions?.selectedItemPosition == 0) {
                requireView().findViewById<TextView>(R.id.tvSpSessionsError).text =
                    resources.getString(R.string.choose_no_sessions)
                requireView().findViewById<TextView>(R.id.tvSpSessionsError).visibility =
                    View.VISIBLE
            } else if (spBreakSessions!!.isEnabled && spBreakSessions?.selectedItemPosition == 0) {
                requireView().findViewById<TextView>(R.id.tvSpBreakSessionError).text =
                    resources.getString(R.string.choose_break_between_sessions)
                requireView().findViewById<TextView>(R.id.tvSpBreakSessionError).visibility =
                    View.VISIBLE
            } else {
                // In shot mode the slot text is parsed here as an Int shot count. In time mode the
                // slot is read only later, in passBundleValue.
                if (sessionType == 2) {
                    noOfShots =
                        requireView().findViewById<Spinner>(R.id.spSlots).selectedItem.toString()
                            .toInt()
                    requireView().findViewById<TextView>(R.id.tvSpSlotsError).visibility = View.GONE
                }
                if (spSessions!!.isEnabled) {
                    // When disabled, noOfSession stays 1, as turning sessions off sets it.
                    noOfSession = spSessions?.selectedItem.toString().trim().toInt()
                }
                if (spBreakSessions!!.isEnabled) {
                    // "30 Seconds" gives "30" and then 30.0, and "No Break" gives 0.0. Both
                    // replaces ignore case. When disabled, the field stays null, as turning
                    // sessions off sets it.
                    breakBetweenSession =
                        spBreakSessions?.selectedItem.toString().replace("Seconds", "", true)
                            .replace("No Break", "0", true).trim().toDouble()

                }

                // Reached only when every check has passed, so the collected fields are sent.
                passBundleValue()
            }
        }

        // Keeps sessionType, the PrefKeep flag and the slot list in step. Each switch also drops
        // the current slot choice, because setSlotSpinnerAdapter reselects position 0.
        radioSessionType.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.radioTime) {
                // Time-based
                PrefKeep.getInstance().setShotBased(false)
                sessionType = 1
                setSlotSpinnerAdapter(true)
            } else {
                // Shot-based
                PrefKeep.getInstance().setShotBased(true)

                sessionType = 2
                setSlotSpinnerAdapter(false)
            }
        }
        // Any checked id other than radioIndoor counts as "Outdoor".
        radioEnv.setOnCheckedChangeListener { _, checkedId ->
            selectedEnvironment = if (checkedId == R.id.radioIndoor) "Indoor" else "Outdoor"
        }
        // Enabling turns both spinners on and hides spSessionsView and spBreakSessionsView.
        // Disabling rebuilds both adapters back to the prompt row, turns the spinners off, shows
        // those views, hides their errors and resets the two fields.
        radioSession.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.radioEnable) {
                spBreakSessions?.isEnabled = true
                spSessions?.isEnabled = true
                requireView().findViewById<View>(R.id.spSessionsView).visibility = View.GONE
                requireView().findViewById<View>(R.id.spBreakSessionsView).visibility = View.GONE
            } else {
                setSessionSpinnerAdapter()
                setBreakSpinnerAdapter()
                spBreakSessions?.isEnabled = false
                spSessions?.isEnabled = false
                requireView().findViewById<View>(R.id.spSessionsView).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.spBreakSessionsView).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvSpBreakSessionError).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tvSpSessionsError).visibility = View.GONE
                noOfSession = 1
                breakBetweenSession = null
            }
        }
    }

    private fun startTimer() {
        btCalibrate.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.consStart).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.consParent).isEnabled = false
        spSessions?.isEnabled = false
        spBreakSessions?.isEnabled = false
        etDistance.isEnabled = false
        (activity as HomeActivity).showBottomNavigation(false)
        object : CountDownTimer(4000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                requireView().findViewById<TextView>(R.id.tvTimer)
                    .text = (millisUntilFinished / 1000).toString()
            }
            override fun onFinish() {
                (activity as HomeActivity).showBottomNavigation(true)
                val spinner = requireView().findViewById<Spinner>(R.id.spSlots)
                val timeValue = spinner.selectedItem.toString().toDouble()
                val bundle = Bundle()

                bundle.putParcelable(
                    "User_Session", UserSession(
                        noOfSession = noOfSession,
                        sessionType = sessionType,
                        distance = etDistance.text.toString().trim(),
                        breakBetweenSession = breakBetweenSession,
                        timeElapsed = timeValue.toString(),
                        noOfShots = noOfShots,
                        shootingEnvironment = selectedEnvironment
                    )
                )
                presenter?.callToStartButton(bundle)
            }
        }.start()
    }

    /**
     * Builds the UserSession from the shared fields and the slot spinner, adds the distance tag
     * under "UserDistance", and hands the bundle to the presenter.
     */
    private fun passBundleValue() {
        val spinner = requireView().findViewById<Spinner>(R.id.spSlots)
        // The selected slot text is parsed as a Double and stored as its string form, so a slot of
        // "30" becomes "30.0" in timeElapsed. This happens in both time and shot modes.
        val timeValue = spinner.selectedItem.toString().toDouble()
        val bundle = Bundle()

        // The key "User_Session" and the field set must match whatever reads the bundle through
        // the presenter.
        bundle.putParcelable(
            "User_Session", UserSession(
                noOfSession = noOfSession,
                sessionType = sessionType,
                distance = etDistance.text.toString().trim(),
                breakBetweenSession = breakBetweenSession,
                timeElapsed = timeValue.toString(),
                noOfShots = noOfShots,
                shootingEnvironment = selectedEnvironment
            )
        )
        bundle.putString("UserDistance", selectedDistanceValue)


        // presenter is null only before createPresenter runs, and in that case nothing is sent.
        presenter?.callToStartButton(bundle)
    }

    /*
    * Interface callbacks
    * */

    override fun backToTrainFragment() {
        // Waits 1000 ms on the main thread, then replaces the frame with the session details
        // screen under this fragment's tag. The activity is looked up only when the delay ends,
        // and nothing is replaced once this fragment has left it.
        Handler(Looper.getMainLooper()).postDelayed({
            val fragment = FragmentFactory.getInstance().getFragment(EScreenType.SESSION_DETAILS_SCREEN)
            (activity as? BaseActivity)?.replaceFragment(R.id.frame, fragment, tag)
        }, 1000)
    }
}
