/*
 * Collects a name, phone number and country code, or just a name in guest mode chosen by the
 * isGuest intent extra, and hands them to a SignUpPresenter. onCreate binds the views, builds the
 * presenter through createPresenter, registers the listeners and then adjusts the layout for guest
 * mode. The sign-up button checks the fields in a fixed order and shows a toast for the first one
 * that fails. Only when every check passes does it store the phone and code in PrefKeep and ask
 * the presenter whether the phone is already registered. The presenter's listener is removed in
 * onStop.
 */
package com.sellatec.screens.signup

import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellatec.R
import com.sellatec.application.SellatecApp
import com.sellatec.base.BaseActivity
import com.sellatec.utils.AppUtils
import com.sellatec.utils.CustomTextWatcherJava
import com.sellatec.utils.PrefKeep
import com.sellatec.utils.PrefixSuffixEditText

class SignUpActivity : BaseActivity(), SignUpContract.View {

    private lateinit var btSignUp: Button
    private lateinit var tvLogin: TextView
    private lateinit var etName: EditText
    private lateinit var consParent: ConstraintLayout
    private lateinit var etPhone : PrefixSuffixEditText
    private lateinit var etCode : EditText
    private lateinit var tvGuestVerification : TextView
    private lateinit var tvVerification : TextView
    private lateinit var signUpPresenter : SignUpPresenter
    /**
     * Read from the intent extra in onCreate, after the listeners are registered; the click
     * lambdas read it at click time, so they still see the final value.
     */
    private var isGuest = false


    private val recordsDao = SellatecApp.getDatabaseInstance().recordsDao()
    var dates: List<Long> = recordsDao.getAllSessionsListFromBeggining(0, 100 )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup)

        btSignUp = findViewById<Button>(R.id.btSignUp)
        tvLogin = findViewById<TextView>(R.id.tvLogin)
        etPhone = findViewById<PrefixSuffixEditText>(R.id.etPhoneSignUp)
        etCode = findViewById<EditText>(R.id.etCode)
        etName = findViewById<EditText>(R.id.etName)
        tvGuestVerification = findViewById<TextView>(R.id.tvGuestVerification)
        tvVerification = findViewById<TextView>(R.id.tvVerification)
        consParent = findViewById<ConstraintLayout>(R.id.consParent)
        // The presenter must exist before clickListeners runs, because its lambdas call
        // signUpPresenter.
        createPresenter()
        clickListeners()
        if(intent != null){
            val type = intent.extras
            // A missing extra or missing key leaves isGuest false, so the full phone sign-up form
            // is shown.
            if(type != null && type.containsKey("isGuest")){
                isGuest = type.getBoolean("isGuest")
            }
        }

        if(isGuest){
            etPhone.visibility = View.GONE
            etCode.visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tvMobile).visibility = View.GONE
            tvGuestVerification.visibility = View.VISIBLE
            tvVerification.visibility = View.GONE
            val content = SpannableString(resources.getString(R.string.label_sign_up_underline))
            // The underline covers the whole string, from index 0 to its length.
            content.setSpan(UnderlineSpan(), 0, content.length, 0)
            tvLogin.text = content
            btSignUp.text = resources.getString(R.string.continue_as_guest)
            // In guest mode the name is the only visible input, so the keyboard offers Done.
            etName.imeOptions = EditorInfo.IME_ACTION_DONE
        }
    }

    private fun clickListeners() {
        etPhone.addTextChangedListener(CustomTextWatcherJava())
        btSignUp.setOnClickListener {
            if(isGuest){
                // Guest sign-up needs only a nonblank trimmed name and skips the network check
                // that the phone path runs first.
                if(etName.text.toString().trim().isNotEmpty()){
                    showProgressBar()
                    signUpPresenter.writeGuestUser(etName.text.toString().trim())
                } else{
                    Toast.makeText(this,resources.getString(R.string.please_enter_name),Toast.LENGTH_SHORT).show()
                }
            } else {
                if (!AppUtils.isNetworkAvailable(applicationContext)) {
                    Toast.makeText(
                        applicationContext,
                        resources.getString(R.string.no_internet),
                        Toast.LENGTH_LONG
                    ).show()
                    return@setOnClickListener
                }

                // The checks run in order and only the first failing one shows a toast; when all
                // three fields are blank, one combined message is shown instead.
                if (etName.text.toString().trim().isEmpty() && etPhone.text.toString()
                        .trim().isEmpty() && etCode.text.toString().trim().isEmpty()
                ) {
                    Toast.makeText(this, resources.getString(R.string.provide_information), Toast.LENGTH_SHORT)
                        .show()
                } else if (etName.text.toString().trim().isEmpty()) {
                    Toast.makeText(this, resources.getString(R.string.Pleaseenteryourname), Toast.LENGTH_SHORT).show()
                } else if (etPhone.text.toString().trim().isEmpty()) {
                    Toast.makeText(
                        this,
                        resources.getString(R.string.Please_enter_your_phone_numbe),
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (etCode.text.toString().trim().isEmpty()) {
                    Toast.makeText(
                        this,
                        resources.getString(R.string.Please_enter_your_country_code),
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (etPhone.text.toString().trim().length < 12) {
                    Toast.makeText(this, resources.getString(R.string.provide_valid_phone_number), Toast.LENGTH_SHORT)
                        .show()
                } else if (etCode.text.toString().trim().length > 1 &&
                    etCode.text.toString().trim().contains("+", true)
                ) {
                    val fullName = etName.text.toString().trim()
                    val mobileNumber = etPhone.text.toString().trim()
                    val countryCode = etCode.text.toString().trim()

                    if (validateData(fullName, mobileNumber, countryCode))
                    {
                        showProgressBar()
                        // Dashes are stripped, so PrefKeep and the presenter get the number
                        // without them, e.g. '555-123-4567' becomes '5551234567'.
                        val phone =
                            etPhone.text.toString().replace("-", "").trim()
                        PrefKeep.getInstance()
                            .setPhoneNumber(phone)
                        PrefKeep.getInstance()
                            .setCountryCode(etCode.text.toString().trim())
                        signUpPresenter.checkAlreadyRegistered(
                            phone,
                            etName.text.toString().trim(),
                            etCode.text.toString().trim()
                        )
                    } else {
                        Toast.makeText(
                            this,
                            resources.getString(R.string.provide_information),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    Toast.makeText(this, resources.getString(R.string.valid_country_code), Toast.LENGTH_SHORT).show()
                }
            }


        }

        tvLogin.setOnClickListener {
            // In guest mode this link leads to the sign-up page rather than to the login page.
            if(isGuest){
                signUpPresenter.navigateToSignUpPage()
            }else{
                signUpPresenter.navigateToLoginPage()
            }
        }

        consParent.setOnClickListener {
            // Tapping the background layout dismisses the soft keyboard.
            hideKeyboard(it)
        }
    }

    override fun createPresenter() {
        signUpPresenter = SignUpPresenter(this, SignUpRouter(this))
        signUpPresenter.initialize()
    }

    /**
     * Requires a nonempty name, a phone of at least 10 trimmed characters and a code of at least
     * 2; the click handler's earlier checks already demand at least 12 phone characters and a code
     * containing a plus.
     */
    private fun validateData(fullName: String, mobileNumber: String, countryCode: String): Boolean {
        if (fullName.isNotEmpty() &&
            mobileNumber.isNotEmpty() && mobileNumber.trim().length > 9 &&
            countryCode.isNotEmpty() && countryCode.trim().length > 1
        ) {
            return true
        }
        return false
    }

    override fun onStop() {
        // Detaches the presenter's listener each time the activity leaves the screen.
        super.onStop()
        signUpPresenter.removeFBListener()
    }


}
