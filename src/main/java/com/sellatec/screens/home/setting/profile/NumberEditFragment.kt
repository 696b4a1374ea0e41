/*
 * Lets the user enter a new phone number and country code, checks them, and passes them to
 * NumberEditPresenter to start Firebase phone verification. onLayoutCreated binds the views and
 * loads the saved user from PrefKeep before it creates the presenter. The presenter's callbacks
 * end the flow: they hide the progress bar and call navigateToOTAPage, or show an error dialog.
 * The saved number kept in phoneNumber lets validation reject a request to change to the same
 * number.
 */
package com.sellatec.screens.home.setting.profile

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController

import com.sellatec.R
import com.sellatec.base.BaseActivity
import com.sellatec.base.BaseFragment
import com.sellatec.utils.AppUtils
import com.sellatec.utils.CustomTextWatcherJava
import com.sellatec.utils.PrefKeep
import com.sellatec.utils.common.ConstantUtil

/**
 * This fragment lets the user change the phone number of the profile.
 *
 */
class NumberEditFragment : BaseFragment(), NumberEditContract.View {

    /*  ====== Variables for Number Edit Fragment ======    */
    private lateinit var tvTittle: TextView
    private lateinit var ivBack: ImageView
    private lateinit var etPhone: EditText
    private lateinit var btnChange: Button
    private lateinit var etCountryCode: EditText
    private lateinit var numberEditPresenter: NumberEditPresenter
    /**
     * Saved user's number, used only for the same-number check; stays null when PrefKeep holds no
     * user.
     */
    private var phoneNumber: String? = null

    /*  ===============================================================    */
    override fun onLayoutCreated(view: View?) {
        initView(view)
        createPresenter()
    }

    /**
     * Method to create NumberEditPresenter
     */
    override fun createPresenter() {
        numberEditPresenter = NumberEditPresenter((activity as BaseActivity), this)
        // Builds the callbacks and the Users object that startPhoneNumberVerification relies on,
        // so it must run before the Change button can start a verification.
        numberEditPresenter.onCallBackInit()
    }

    /**
     * Initializing required views, variables and binding listeners
     */
    private fun initView(view: View?) {
        // The !! throws if view is null, which is why the later lines can call view.findViewById
        // without ?.
        tvTittle = view?.findViewById(R.id.tvTittle)!!
        tvTittle.text = resources.getString(R.string.edit_profile)
        btnChange = view.findViewById(R.id.btnChange)
        etCountryCode = view.findViewById(R.id.etCountryCode)
        etPhone = view.findViewById(R.id.etPhone)
        etPhone.addTextChangedListener(CustomTextWatcherJava())
        ivBack = view.findViewById(R.id.iv_back)

        // Dashes are stripped before validating, so "98765-43210" is checked as "9876543210",
        // which is 10 characters long and passes the length check.
        btnChange.setOnClickListener {
            ConstantUtil.isFormRegister = false
            validation(
                etPhone.text.toString().trim().replace("-", ""),
                etCountryCode.text.toString().trim()
            )
        }
        ivBack.setOnClickListener {
            // popBackStack with inclusive false returns to fragmentUserProfile and keeps that
            // screen on the stack.
            val controller = Navigation.findNavController(view)
            controller.popBackStack(R.id.fragmentUserProfile, false)
        }
        val user = PrefKeep.getInstance().userData
        user?.let {
            etPhone.setText(it.phoneNumber)
            etCountryCode.setText(it.countryCode)
            this.phoneNumber = it.phoneNumber
        }
    }

    /**
     * Validates the entered phone number and country code and starts the verification
     *
     * @params phone
     * @params countryCode
     */
    private fun validation(phone: String, countryCode: String) {

        // The checks run in order (network, empty fields, phone length, country code length, same
        // number); the first one that fails shows its message and nothing is sent.
        if (!AppUtils.isNetworkAvailable(activity)) {
            val errorMessage: String? = activity?.resources?.getString(R.string.no_internet)
            Toast.makeText(
                activity,
                errorMessage,
                Toast.LENGTH_LONG
            ).show()
        } else if ((phone.trim().isEmpty()) || (countryCode.trim().isEmpty())) {
            (activity as BaseActivity).showAlertDialog(
                resources.getString(R.string.alert_message),
                resources.getString(R.string.provide_information), false
            )
        } else {
            // Only a lower bound is checked: "98765" fails, and any string of 10 or more
            // characters passes, whether or not it is all digits.
            if (phone.trim().length < 10) {
                (activity as BaseActivity).showAlertDialog(
                    resources.getString(R.string.alert_message),
                    resources.getString(R.string.provide_valid_phone_number), false
                )
            } else {
                // The country code needs at least two characters, so "+1" passes and "1" is
                // rejected.
                if (countryCode.trim().length <= 1) {
                    (activity as BaseActivity).showAlertDialog(
                        resources.getString(R.string.alert_message),
                        resources.getString(R.string.valid_country_code), false
                    )
                } else {
                    // Compared with the dash-stripped number, as the saved one has no dashes. A
                    // null phoneNumber (no saved user) never matches.
                    if (this.phoneNumber.equals(phone)) {
                        (activity as BaseActivity).showAlertDialog(
                            resources.getString(R.string.alert_message),
                            resources.getString(R.string.trying_to_update_same_number), false
                        )
                    } else {
                        (activity as BaseActivity).showProgressBar()
                        // Each presenter callback (completed, failed, code sent) hides the
                        // progress bar shown just above.
                        numberEditPresenter.startPhoneNumberVerification(countryCode, phone)
                    }
                }
            }
        }
    }


    /**
     * This method will navigate to the OTA page
     *
     */
    override fun navigateToOTAPage(bundle: Bundle) {
        // Called by the presenter; the bundle holds "UserData" and, after instant verification,
        // also "credential".
        findNavController().navigate(R.id.actionOTAEdit, bundle)
    }


    /**
     * Returns the layout id of the fragment
     *
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_mobile_edit
    }

}
