/*
 * Shows the stored user's name and phone number and lets the user rename themselves in place.
 * onLayoutCreated binds the views, wires the click handlers and fills the screen from the cached
 * user, then builds the presenter. The single button has two roles, and the role is chosen by its
 * current label: in edit mode it checks the name and passes it to the presenter, otherwise it
 * opens the phone number editor. After a save, the presenter calls updateNameUI back to return the
 * screen to display mode.
 */
package com.sellatec.screens.home.setting.profile

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.sellatec.R
import com.sellatec.base.BaseActivity
import com.sellatec.base.BaseFragment
import com.sellatec.utils.PrefKeep

class ProfileFragment : BaseFragment(), ProfileContract.View {

    private lateinit var tvDisplayName: TextView
    private lateinit var tvDisplayNumber: TextView
    private lateinit var etName: EditText
    private lateinit var btnChange: Button
    private lateinit var tvTittle: TextView
    private lateinit var tvEditName: TextView
    private lateinit var ivBack: ImageView
    /**
     * Set only in createPresenter, which runs after initView, so the save branch of the button
     * depends on that order.
     */
    private lateinit var profilePresenter: ProfilePresenter

    override fun getLayoutId(): Int {
        return R.layout.fragment_profile
    }

    override fun onLayoutCreated(view: View?) {
        initView(view)
        createPresenter()
    }

    private fun clickListener() {
        // While editing, the button saves the name; otherwise it opens the phone number editor.
        btnChange.setOnClickListener {
            when {
                btnChange.text.trim() == resources.getString(R.string.save_changes) -> {
                    when {
                        // A blank or spaces-only entry such as "  " trims to empty, so it shows an
                        // alert and nothing is sent.
                        etName.text.toString().trim().isEmpty() -> {
                            (activity as BaseActivity).showAlertDialog(
                                resources.getString(R.string.alert_message),
                                resources.getString(R.string.provide_information),
                                false
                            )
                        }
                        // An exact, case-sensitive match with the cached name is rejected, so
                        // "Ann" to "ann" still counts as a change.
                        PrefKeep.getInstance().userData.name.equals(
                            etName.text.toString().trim()
                        ) -> {
                            (activity as BaseActivity).showAlertDialog(
                                resources.getString(R.string.alert_message),
                                resources.getString(R.string.trying_to_update_same_name),
                                false
                            )
                        }
                        else -> {
                            // The screen stays in edit mode here; it switches back only when the
                            // presenter's read callback calls updateNameUI.
                            profilePresenter.updateName(
                                etName.text.toString().trim()
                            )
                        }
                    }
                }
                else -> {
                    findNavController().navigate(R.id.actionMobileEdit)
                }
            }
        }

        // Switching the label to save_changes is what makes the next button tap save instead of
        // navigate.
        tvEditName.setOnClickListener {
            btnChange.text = resources.getString(R.string.save_changes)
            etName.visibility = View.VISIBLE
            tvDisplayName.visibility = View.GONE
            etName.isEnabled = true
        }
        ivBack.setOnClickListener {
            when {
                // Back in edit mode only leaves edit mode and does not save; the typed text stays
                // in etName until updateNameUI refills it.
                etName.visibility == View.VISIBLE -> {
                    etName.visibility = View.INVISIBLE
                    tvDisplayName.visibility = View.VISIBLE
                    btnChange.text = resources.getString(R.string.change_phone_number)
                }
                else -> {
                    this.activity?.onBackPressed()
                }
            }

        }
    }

    private fun initView(view: View?) {
        // The !! throws if no view was passed, and it lets the following lines use view without a
        // null check.
        tvDisplayName = view?.findViewById<TextView>(R.id.tvDisplayName)!!
        tvDisplayNumber = view.findViewById(R.id.tvDisplayNumber)
        etName = view.findViewById(R.id.etName)
        btnChange = view.findViewById(R.id.btnChange)
        tvTittle = view.findViewById(R.id.tvTittle)
        tvEditName = view.findViewById(R.id.tvEditName)
        ivBack = view.findViewById(R.id.iv_back)
        tvTittle.text = resources.getString(R.string.user_profile_label)
        clickListener()
        // Puts the screen into display mode with the cached user's values before any click can
        // happen.
        updateNameUI()
    }

    override fun createPresenter() {
        // The activity is cast to BaseActivity because the presenter uses it for the progress bar
        // and toasts.
        profilePresenter = ProfilePresenter(this, activity as BaseActivity)
        profilePresenter.initFirebaseDB()
    }

    /**
     * Runs both at setup and after a save. If there is no cached user, the name and number views
     * keep whatever text they already had.
     */
    override fun updateNameUI() {
        btnChange.text = resources.getString(R.string.change_phone_number)
        etName.visibility = View.INVISIBLE
        tvDisplayName.visibility = View.VISIBLE
        etName.isEnabled = false
        val user = PrefKeep.getInstance().userData
        user?.let {
            etName.setText(it.name)
            tvDisplayName.text = it.name
            tvDisplayNumber.text = it.codePhoneNumber
        }
    }
}
