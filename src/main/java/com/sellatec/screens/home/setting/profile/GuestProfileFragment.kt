/*
 * Shows the stored user's name and lets a guest either edit it or go on to registration. The
 * button's current text doubles as its mode. While it reads "save changes", a tap checks the typed
 * name and hands it to GuestProfilePresenter; otherwise the tap navigates to the create-profile
 * screen. The edit link switches the text field in, and back cancels an edit before leaving. After
 * each save, updateNameUI resets the screen from PrefKeep's user data.
 */
package com.sellatec.screens.home.setting.profile

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import com.sellatec.R
import com.sellatec.base.BaseActivity
import com.sellatec.base.BaseFragment
import com.sellatec.utils.PrefKeep
import com.sellatec.utils.common.ConstantUtil

class GuestProfileFragment : BaseFragment(), GuestProfileContract.View {

    private lateinit var etName: EditText
    private lateinit var tvTittle: TextView
    private lateinit var tvEditName: TextView
    private lateinit var ivBack: ImageView
    private lateinit var guestProfilePresenter: GuestProfilePresenter
    private lateinit var btnRegister: Button
    private lateinit var tvDisplayName: TextView
    private lateinit var clMainContainer: ConstraintLayout

    override fun getLayoutId(): Int {
        return R.layout.fragment_guest_profile
    }

    /**
     * Views are bound before the presenter exists; nothing in initView uses the presenter, and
     * clicks that need it can only arrive after this returns.
     */
    override fun onLayoutCreated(view: View?) {
        initView(view)
        createPresenter()
    }

    override fun createPresenter() {
        guestProfilePresenter = GuestProfilePresenter(activity as BaseActivity, this)
    }


    private fun initView(view: View?) {
        // The !! throws at once if the layout view is null, and the calls below rely on that smart
        // cast.
        tvDisplayName = view?.findViewById<TextView>(R.id.tvDisplayName)!!
        etName = view.findViewById(R.id.etName)
        btnRegister = view.findViewById(R.id.btnRegister)
        tvTittle = view.findViewById(R.id.tvTittle)
        tvEditName = view.findViewById(R.id.tvEditName)
        tvTittle.text = resources.getString(R.string.user_profile_label)
        ivBack = view.findViewById(R.id.iv_back)
        clMainContainer = view.findViewById(R.id.clMainContainer)

        ivBack.setOnClickListener {
            // A visible text field means edit mode, so back first cancels the edit and leaves the
            // screen only when nothing is being edited.
            if (etName.visibility == View.VISIBLE) {
                etName.visibility = View.GONE
                tvDisplayName.visibility = View.VISIBLE

                btnRegister.text = resources.getString(R.string.register_label)
            } else {
                activity?.onBackPressed()
            }
        }

        clickListener()

        updateNameUI()

        clMainContainer.setOnClickListener {
            (activity as BaseActivity).hideKeyboard(it)
        }
    }

    private fun clickListener() {
        btnRegister.setOnClickListener {
            // The mode is read by comparing the label with the localized string, so changing
            // either string resource changes which branch runs.
            if (btnRegister.text.trim() == resources.getString(R.string.save_changes)) {
                if (etName.text.toString().trim().isEmpty()) {
                    (activity as BaseActivity).showAlertDialog(
                        resources.getString(R.string.alert_message),
                        resources.getString(R.string.provide_information),
                        false
                    )
                } else {
                    val name = PrefKeep.getInstance().userData?.name
                    // A null stored name makes equals return false, so the update goes ahead; the
                    // match is case-sensitive, so a change in case alone counts as a new name.
                    if (name.equals(etName.text.toString().trim())) {
                        (activity as BaseActivity).showAlertDialog(
                            resources.getString(R.string.alert_message),
                            resources.getString(R.string.trying_to_update_same_name),
                            false
                        )
                    } else {
                        guestProfilePresenter.updateName(etName.text.toString().trim())
                    }
                }
            } else {
                findNavController().navigate(R.id.actionCreateProfile)

                if ((btnRegister.text.trim() == resources.getString(R.string.register_label))) {
                    ConstantUtil.isFormRegister = true
                }
            }
        }

        tvEditName.setOnClickListener {
            btnRegister.text = resources.getString(R.string.save_changes)
            etName.visibility = View.VISIBLE
            tvDisplayName.visibility = View.GONE
            etName.isEnabled = true
        }
    }

    override fun updateNameUI() {
        // INVISIBLE keeps the field's space in the layout, unlike the GONE used by the back and
        // edit toggles; editing stays disabled until the edit link re-enables it.
        etName.visibility = View.INVISIBLE
        tvDisplayName.visibility = View.VISIBLE
        etName.isEnabled = false

        btnRegister.text = resources.getString(R.string.register_label)
        // With no stored user, both name views keep whatever text they already had.
        PrefKeep.getInstance().userData?.let {
            etName.setText(it.name)
            tvDisplayName.text = it.name
        }

    }

}
