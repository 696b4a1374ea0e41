/*
 * Shows a profile form for name, country code and phone, checks the fields locally, then passes
 * them to CreateProfilePresenter, which can call back into navigateToOTAPage. Setup runs in a
 * fixed order. onAttach builds the back-press callback. onLayoutCreated registers it with the host
 * activity, creates and initializes the presenter, binds the views and only then attaches the
 * create-button listener. The back callback moves up the navigation graph and is removed in
 * onStop. The host activity is cast to BaseActivity throughout, so the fragment expects that host.
 */
package com.sellatec.screens.home.setting.createprofile

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController

import com.sellatec.R
import com.sellatec.base.BaseActivity
import com.sellatec.base.BaseFragment
import com.sellatec.screens.login.LoginActivity
import com.sellatec.utils.AppUtils
import com.sellatec.utils.CustomTextWatcherJava
import com.sellatec.utils.PrefKeep

class CreateProfileFragment : BaseFragment(), CreateProfileContract.View {
    /**
     * Set in createPresenter; because it is lateinit, any use before onLayoutCreated throws.
     */
    private lateinit var createProfilePresenter: CreateProfilePresenter
    private lateinit var etName: EditText
    private lateinit var etCode: EditText
    private lateinit var etPhone: EditText
    private lateinit var btnCreate: Button
    private lateinit var tvLogin: TextView
    private lateinit var ivBack: ImageView
    private lateinit var tvTittle: TextView
    /**
     * Built in onAttach and registered in onLayoutCreated, so onAttach must run first or the
     * lateinit access throws.
     */
    lateinit var onBackPressedCallback: OnBackPressedCallback

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        // The callback is enabled from creation, so while registered it takes back presses and
        // pops one navigation destination instead of leaving the activity.
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().navigateUp()
            }
        }
    }

    override fun onLayoutCreated(view: View) {
        (activity as BaseActivity).onBackPressedDispatcher.addCallback(onBackPressedCallback)
        // The presenter exists and is initialized before the views are bound, so no click can
        // reach it first.
        createPresenter()
        initViews(view)
        clickListener()
    }

    private fun initViews(view: View) {
        etName = view.findViewById(R.id.etName)
        etCode = view.findViewById(R.id.etCode)
        etPhone = view.findViewById(R.id.etPhoneSignUp)
        btnCreate = view.findViewById(R.id.btnCreate)
        tvTittle = view.findViewById(R.id.tvTittle)
        ivBack = view.findViewById(R.id.iv_back)
        tvLogin = view.findViewById(R.id.tvLogin)

        tvTittle.text = resources.getString(R.string.label_create_profile)
        // Prefills the name from stored user data when there is any; the other fields start empty.
        PrefKeep.getInstance().userData?.let {
            etName.setText(it.name)
        }

        etPhone.addTextChangedListener(CustomTextWatcherJava())


        ivBack.visibility = View.VISIBLE
        // Goes through the activity's back dispatching, so the registered callback also handles
        // this button.
        ivBack.setOnClickListener {
            activity?.onBackPressed()
        }

        tvLogin.setOnClickListener {

            // Opens LoginActivity with is_guest_to_login set to true.
            val bundle = Bundle()
            bundle.putBoolean("is_guest_to_login",true)
            (activity as BaseActivity).launchActivity(LoginActivity::class.java,bundle)
        }
    }

    override fun createPresenter() {
        createProfilePresenter = CreateProfilePresenter(activity as BaseActivity, this)
        createProfilePresenter.initialize()
    }

    private fun clickListener() {
        btnCreate.setOnClickListener {
            // Connectivity is checked first, so with no network no field is validated.
            if (!AppUtils.isNetworkAvailable(activity)) {
                Toast.makeText(
                    activity,
                    activity?.resources?.getString(R.string.no_internet),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                // Only the first failing check shows its message, in the order name, phone, code.
                when {
                    etName.text.toString().trim().isEmpty() -> {
                        Toast.makeText(
                            context,
                            resources.getString(R.string.Pleaseenteryourname),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    etPhone.text.toString().trim().isEmpty() -> Toast.makeText(
                        context,
                        resources.getString(R.string.Please_enter_your_phone_numbe),
                        Toast.LENGTH_SHORT
                    ).show()

                    // The length counts every character after trimming, dashes included; for
                    // example 555-123-4567 has 12 characters and passes, while 5551234567 has 10
                    // and fails.
                    etPhone.text.toString().trim().length < 12 -> {
                        Toast.makeText(
                            context,
                            resources.getString(R.string.provide_valid_phone_number),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    etCode.text.toString().trim().isEmpty() -> Toast.makeText(
                        context,
                        resources.getString(R.string.Please_enter_your_country_code),
                        Toast.LENGTH_SHORT
                    ).show()

                    // A country code needs more than one character and a '+'
                    etCode.text.toString().trim().length <= 1 || !etCode.text.toString().trim().contains("+", true)-> Toast.makeText(
                        context,
                        resources.getString(R.string.valid_country_code),
                        Toast.LENGTH_SHORT
                    ).show()

                    else -> {
                        // Reached only after every check above has passed; the progress bar is
                        // shown before the presenter call.
                        if (validateData(
                                etName.text.toString().trim(), etPhone.text.toString().trim(), etCode.text.toString().trim()
                            )
                        ) {
                            (activity as BaseActivity).showProgressBar()
                            // Dashes are removed from the phone before sending, so 555-123-4567
                            // becomes 5551234567, while the name and code are only trimmed.
                            createProfilePresenter.checkAlreadyRegistered(
                                etPhone.text.toString().replace("-", "").trim(), etName.text.toString().trim(),
                                etCode.text.toString().trim()
                            )
                        } else
                            Toast.makeText(
                                context,
                                resources.getString(R.string.provide_information),
                                Toast.LENGTH_SHORT
                            ).show()
                    }
                }
            }
        }
    }

    override fun navigateToOTAPage(bundle: Bundle) {
        // Called through the view contract and passes the given bundle to the actionOTA
        // destination.
        findNavController().navigate(R.id.actionOTA, bundle)
    }

    private fun validateData(name: String, mobileNumber: String, code: String): Boolean {
        // Every condition must hold: phone longer than 9 characters and code longer than 1, both
        // after trimming; any empty input fails at once.
        return name.isNotEmpty() && mobileNumber.isNotEmpty() && mobileNumber.trim().length > 9 && code.isNotEmpty() && code.trim().length > 1
    }

    override fun onStop() {
        super.onStop()
        // The check guards the lateinit access; removing the callback unregisters it, so back
        // presses reach other handlers.
        if (this::onBackPressedCallback.isInitialized) {
            onBackPressedCallback.remove()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_create_profile

}
