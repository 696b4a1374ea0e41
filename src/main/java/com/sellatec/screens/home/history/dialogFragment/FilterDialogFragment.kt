/*
 * Shows a filter dialog with time, shot and date checkboxes and a from/to date pair, then reports
 * the choice to a HistoryFilter listener. The host must call setListener before the user presses
 * OK, because the listener field is lateinit. Views are bound in onViewCreated, and clickListener
 * then wires them up. Pressing OK runs validateDate, which on success calls filterData; that calls
 * the listener once and dismisses the dialog. Dates are entered only through a date picker and
 * kept as text in the two fields.
 */
package com.sellatec.screens.home.history.dialogFragment

import android.app.DatePickerDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.sellatec.R
import com.sellatec.utils.DateUtils
import java.util.Calendar

class FilterDialogFragment : DialogFragment() {

    lateinit var clearFilter: TextView
    lateinit var cbTimeBased: CheckBox
    lateinit var cbDateBased: CheckBox
    lateinit var tvFrom: TextView
    lateinit var tvTo: TextView
    lateinit var etFrom: EditText
    lateinit var etTo: EditText
    /**
     * Set through setListener; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var filterListener: HistoryFilter
    lateinit var cbShotBased: CheckBox
    lateinit var btnOkay: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.filter_layout, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window

        // Full width, with the height fitted to the content; the transparent background leaves
        // only the inflated layout's own drawing visible.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setListener(listener: HistoryFilter){
        this.filterListener = listener

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Views must be bound before clickListener runs, since every listener it installs reads
        // these lateinit fields.
        btnOkay = view.findViewById(R.id.btn_okay)

        clearFilter = view.findViewById(R.id.tvClear)
        cbTimeBased = view.findViewById(R.id.cbTimeBased)
        cbDateBased = view.findViewById(R.id.cbDateBased)
        tvFrom = view.findViewById(R.id.tvFrom)
        tvTo = view.findViewById(R.id.tvTo)
        etFrom = view.findViewById(R.id.etFrom)
        etTo = view.findViewById(R.id.etTo)
        cbShotBased = view.findViewById(R.id.cbShotBased)
        super.onViewCreated(view, savedInstanceState)
        clickListener()
    }

    private fun clickListener() {
        // Unchecking the date box fires its change listener below, which hides the date fields;
        // the dates already entered stay in the fields.
        clearFilter.setOnClickListener {
            cbTimeBased.isChecked = false
            cbShotBased.isChecked = false
            cbDateBased.isChecked = false
        }

        btnOkay.setOnClickListener {
            validateDate()

        }
        etFrom.setOnClickListener {
            showDatePickerDialog(true)
        }
        etTo.setOnClickListener {
            showDatePickerDialog(false)

        }
        cbDateBased.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                tvFrom.visibility = View.VISIBLE
                tvTo.visibility = View.VISIBLE
                etFrom.visibility = View.VISIBLE
                etTo.visibility = View.VISIBLE
            } else {
                tvFrom.visibility = View.GONE
                tvTo.visibility = View.GONE
                etFrom.visibility = View.GONE
                etTo.visibility = View.GONE
            }

        }
    }

    private fun validateDate() {
        // Checks run in order: from date present, to date present, then DateUtils.isValidaDate on
        // the pair. The first failure shows a toast and returns, leaving the dialog open. With the
        // date box unchecked, all three checks are skipped.
        if (cbDateBased.isChecked) {
            if (etFrom.text.toString().trim().isNotEmpty()){

            }else {
                Toast.makeText(context, resources.getString(R.string.please_select_from_date), Toast.LENGTH_SHORT).show()
                return
            }
        }
        if (cbDateBased.isChecked) {
            if (etTo.text.toString().trim().isNotEmpty()){

            }else {
                Toast.makeText(context, resources.getString(R.string.please_select_to_date), Toast.LENGTH_SHORT).show()
                return
            }
        }
        if (cbDateBased.isChecked) {
            val fromDate = etFrom.text.toString().trim()
            val toDate = etTo.text.toString().trim()

            if (DateUtils.isValidaDate(fromDate, toDate).not()) {
                Toast.makeText(context, resources.getString(R.string.please_select_valid_date), Toast.LENGTH_SHORT).show()
                return
            }
        }

        filterData()
    }

    private fun filterData() {
        // Exactly one listener call is made. All three boxes checked reports isAllSelected, and
        // none checked reports isAllNotSelected. Any mix passes the time and shot flags one by
        // one; for example, only time checked gives isTimeSelected true and isShotSelected false.
        // The date text is sent in every branch, even when the date box is unchecked.
        when{
            cbDateBased.isChecked && cbShotBased.isChecked && cbTimeBased.isChecked->{
                filterListener.filter(
                    isAllSelected = true ,
                    isAllNotSelected = false ,
                    fromDate = etFrom.text.toString().trim(),
                    toDate = etTo.text.toString().trim()
                ) }

            !cbDateBased.isChecked && !cbShotBased.isChecked && !cbTimeBased.isChecked->{
                filterListener.filter(
                    isAllSelected = false ,
                    isAllNotSelected = true ,
                    fromDate = etFrom.text.toString().trim(),
                    toDate = etTo.text.toString().trim()
                ) }

            else -> {
                filterListener.filter(
                    isAllSelected = false ,
                    isAllNotSelected = false ,
                    fromDate = etFrom.text.toString().trim(),
                    toDate = etTo.text.toString().trim() ,
                    isTimeSelected = cbTimeBased.isChecked ,
                    isShotSelected = cbShotBased.isChecked
                ) }

        }
        // Dismisses after the listener returns, so the listener handles the choice while the
        // dialog is still up.
        dialog?.dismiss()
    }

    private fun showDatePickerDialog(isFrom: Boolean) {
        // The picker opens on the current year, month and day.
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(
            requireContext(),
            { _, selectedYear, selectedMonth, selectedDay ->
                // DatePicker months are zero-based
                val displayMonth = selectedMonth + 1
                // Month and day are zero-padded to two digits, giving day/month/year. For example,
                // selectedDay 5 and selectedMonth 2 become displayMonth 3 and the text "05/03/"
                // followed by the year.
                var monthString = displayMonth.toString()

                var dayMonthString = selectedDay.toString()
                if (displayMonth < 10) {
                    monthString = "0$displayMonth"
                }
                if (selectedDay < 10){
                    dayMonthString = "0$dayMonthString"
                }
                // isFrom picks which field receives the text, so one picker serves both ends of
                // the range.
                if (isFrom) {
                    etFrom.setText("$dayMonthString/$monthString/$selectedYear")
                } else {
                    etTo.setText("$dayMonthString/$monthString/$selectedYear")
                }
            },
            year,
            month,
            day
        )
        val datePicker = datePickerDialog.datePicker

        // Future dates cannot be picked
        val pastCalendar = Calendar.getInstance()
        // The limit comes from a fresh Calendar read when the picker is built, so it is the moment
        // the dialog was created.
        datePicker.maxDate = pastCalendar.timeInMillis

        datePickerDialog.show()

    }

}
