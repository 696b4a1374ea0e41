/*
 * Shows the login screen, checks the typed phone number and country code, and hands a valid pair
 * to LoginPresenter. onCreate binds the views and builds the presenter before it reads the
 * is_guest_to_login extra, which may call presenter.setGuest. The tag on tvLogin, "0" or "1",
 * records the chosen mode and decides what tapping that text does. A login tap first needs a
 * network connection and then runs validation. On success the cleaned values go to PrefKeep and
 * then to checkAlreadyRegistered.
 */
package com.sellatec.screens.login

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.sellatec.R
import com.sellatec.application.SellatecApp
import com.sellatec.base.BaseActivity
import com.sellatec.database.dao.RecordsDao
import com.sellatec.screens.signup.SignUpActivity
import com.sellatec.utils.AppUtils
import com.sellatec.utils.CustomTextWatcherJava
import com.sellatec.utils.PrefKeep

@Suppress("DEPRECATION", "UNREACHABLE_CODE")
class LoginActivity : BaseActivity(), LoginContract.View {
    private lateinit var presenter: LoginPresenter
    private lateinit var etPhone: EditText
    private lateinit var etCountryCode: EditText
    private lateinit var btLogin: Button
    private lateinit var tvLogin: TextView
    /**
     * Taken from the app-wide database when the activity object is constructed; it is declared
     * above dates because property initializers run top to bottom.
     */
    private val recordsDao: RecordsDao = SellatecApp.getDatabaseInstance().recordsDao()

    var dates : List<Long> = recordsDao.getAllSessionsListFromBeggining(0, 100)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        btLogin = findViewById(R.id.btLogin)
        etPhone = findViewById(R.id.etPhone)
        etCountryCode = findViewById(R.id.etCountryCode)
        tvLogin = findViewById(R.id.tvLogin)

        // presenter is lateinit, so createPresenter must run before the extras block below calls
        // presenter.setGuest.
        createPresenter()
        clickListener()


        var extras = intent.extras
        // Guest mode applies only when the key is present and true; a missing key or false both
        // give the sign-up label and tag "0".
        if(extras != null && extras.containsKey("is_guest_to_login")){
            val isGuestToLogin = extras.getBoolean("is_guest_to_login", false)
            if(isGuestToLogin){
                tvLogin.text = resources.getString(R.string.label_continue_guest)
                tvLogin.tag = "1"
                presenter.setGuest(isGuestToLogin)
                PrefKeep.getInstance().setGuestSignUp(false)

            }else{
                tvLogin.text = Html.fromHtml("Don't have an account? <u>Sign Up</u>")
                tvLogin.tag = "0"
            }
        }else{
            tvLogin.text = Html.fromHtml("Don't have an account? <u>Sign Up</u>")
            tvLogin.tag = "0"
        }
    }

    private
    fun clickListener(){
        etPhone.addTextChangedListener(CustomTextWatcherJava())

        btLogin.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (!AppUtils.isNetworkAvailable(this@LoginActivity)){
                    Toast.makeText(
                        this@LoginActivity, resources.getString(
                            R.string.no_internet
                        ), Toast.LENGTH_LONG
                    ).show()
                }else{
                    validation(etPhone.text.toString().trim(), etCountryCode.text.toString())
                }
            }

        })


        tvLogin.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Tag "0" opens SignUpActivity and closes this screen, tag "1" goes back to the
                // previous screen, and any other tag does nothing.
                if(tvLogin.tag.toString() == "0"){
                    launchActivity(SignUpActivity::class.java)
                    finish()
                }else if(tvLogin.tag.toString() == "1"){
                    onBackPressed()
                }
            }

        })
    }
    override fun createPresenter() {
        presenter = LoginPresenter(this)
        presenter.onCallBackInit()
    }

    /**
     * Checks run in order and only the first failing one shows its alert: both empty, number
     * empty, code empty, number shorter than 12 characters, then a code of one character or
     * without a plus sign. For example "555-123-4567" is 12 characters and passes, "+1" passes,
     * and "+" or "91" fails the code check.
     */
    private fun validation(number: String, code: String) {
        when {
            number.trim().isEmpty() && code.trim().isEmpty() -> {
                showAlertDialog(
                    resources.getString(R.string.alert_message),
                    resources.getString(R.string.Please_enter_your_country_code_and_phone_number), false
                )
            }
            number.trim().isEmpty() -> {
                showAlertDialog(
                    resources.getString(R.string.alert_message),
                    resources.getString(R.string.Please_enter_your_phone_numbe), false
                )
            }
            code.trim().isEmpty() -> {
                showAlertDialog(
                    resources.getString(R.string.alert_message),
                    resources.getString(R.string.Please_enter_your_country_code), false
                )
            }
            number.trim().length < 12 -> {
                showAlertDialog(
                    resources.getString(R.string.alert_message),
                    resources.getString(R.string.provide_valid_phone_number), false
                )
            }
            code.trim().length <= 1 || !code.trim().contains("+", true) -> {
                showAlertDialog(
                    resources.getString(R.string.alert_message),
                    resources.getString(R.string.valid_country_code), false
                )
            }else -> {
                // The EditTexts are read again here and dashes are stripped, so "555-123-4567" is
                // saved and sent as "5551234567", although the length check above counted the
                // dashes.
                showProgressBar()
                PrefKeep.getInstance().setPhoneNumber(
                    etPhone.text.toString().replace("-","").trim())
                PrefKeep.getInstance().setCountryCode(etCountryCode.text.toString().trim())
                presenter.checkAlreadyRegistered(
                    etPhone.text.toString().replace("-","").trim(),
                    etCountryCode.text.toString().trim())
            }
        }
    }





}
