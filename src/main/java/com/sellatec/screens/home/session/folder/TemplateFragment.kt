/*
 * Shows one saved session template as a card inside a folder screen, and passes user actions on
 * that card to two callback interfaces. The host builds the fragment with a UserSession and
 * callbacks, then calls init or setData after the view exists, because those methods write into
 * the binding. setData normalises the session's distance text in place before filling the labels.
 * The options popup, built in onViewCreated, sends delete and duplicate to the folder callback,
 * and edit and rename to the template callback.
 */
package com.sellatec.screens.home.session.folder

import android.os.Build
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.fragment.app.Fragment
import com.sellatec.R
import com.sellatec.database.firebase.model.UserSession
import com.sellatec.databinding.FragmentTemplateFolderElementBinding
import com.sellatec.screens.home.session.ITemplateMain
import java.text.SimpleDateFormat
import java.util.Date

/**
 * When the fragment is created through the empty constructor, userSession, iTemplate and iFolder
 * stay null until assigned. Every callback call is then skipped, and getSession throws.
 */
class TemplateFragment(): Fragment(), PopupMenu.OnMenuItemClickListener {

    lateinit var binding: FragmentTemplateFolderElementBinding
    lateinit var inflater: LayoutInflater
    var userSession: UserSession? = null
    lateinit var popupMenu: PopupMenu
    var iTemplate: ITemplateMain? = null
    var iFolder: IFolderFragment? = null

    constructor(userSession: UserSession?, iTemplate: ITemplateMain?, iFolder: IFolderFragment?):this() {
        this.userSession = userSession
        this.iTemplate = iTemplate
        this.iFolder = iFolder
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTemplateFolderElementBinding.inflate(inflater, container, false)
        // The layout gets this fragment as a binding variable, so expressions in the layout can
        // call methods on it.
        binding.lifecycleOwner = requireActivity()
        binding.fragment = this
        this.inflater = inflater
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // popupMenu is lateinit and is only assigned here, so calling showOptionMenu before the
        // view is created throws.
        popupMenu = PopupMenu(ContextThemeWrapper(requireContext(), R.style.PopupMenu), binding.imgTemplateOptions)
        popupMenu.setOnMenuItemClickListener(this)
        popupMenu.inflate(R.menu.template_options_menu)

        // setForceShowIcon is only available from API 29
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            try {
               popupMenu.setForceShowIcon(true)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * This reads binding, so it is only valid after onCreateView has run.
     */
    fun init() {
        userSession?.let {
            setData(it)
        }
    }

    /**
     * The passed object is changed as well as stored. Old distance forms map to one label each:
     * "40", "21 - 40" and "21 to 40 Yards" all become "21 to 40 Yards". Null, or any unlisted
     * value, becomes "0 to 100 Yards".
     */
    fun setData(newUserSession: UserSession) {
        this.userSession = newUserSession

        // Setting new distance format
        if(newUserSession.distance == null)
            newUserSession.distance = "0 to 100 Yards"
        else if(newUserSession.distance == "20" || newUserSession.distance == "0 - 20" || newUserSession.distance == "0 to 20 Yards")
            newUserSession.distance = "0 to 20 Yards"
        else if(newUserSession.distance == "40" || newUserSession.distance == "21 - 40" || newUserSession.distance == "21 to 40 Yards")
            newUserSession.distance = "21 to 40 Yards"
        else if(newUserSession.distance == "60" || newUserSession.distance == "41 - 60" || newUserSession.distance == "41 to 60 Yards")
            newUserSession.distance = "41 to 60 Yards"
        else if(newUserSession.distance == "80" || newUserSession.distance == "61 - 80" || newUserSession.distance == "61 to 80 Yards")
            newUserSession.distance = "61 to 80 Yards"
        else if(newUserSession.distance == "100" || newUserSession.distance == "81 - 100" || newUserSession.distance == "81 to 100 Yards")
            newUserSession.distance = "81 to 100 Yards"
        else
            newUserSession.distance = "0 to 100 Yards"

        binding.tvTemplateName.text = this.userSession?.name
        binding.tvRangeCatagory.text = this.userSession?.distance
        binding.tvDayNightMode.text = this.userSession?.shootingEnvironment

        // lastRun goes into Date(long) as milliseconds since the epoch and is printed as
        // month/day/year.
        if(newUserSession.lastRun != null)
            binding.tvLastPerformDate.text = "Last Performed: ${SimpleDateFormat("MM/dd/yyyy").format(Date(this.userSession?.lastRun!!))}"
        else
            binding.tvLastPerformDate.text = "Last Performed: Never"

        // Only sessionType 1 shows elapsed time. A null or any other value shows the shot count.
        if(newUserSession.sessionType == null || newUserSession.sessionType != 1) {
            binding.tvNumShots.text = resources.getString(R.string.detail_num_shots, this.userSession?.noOfShots)
        } else {
            binding.tvNumShots.text = resources.getString(R.string.detail_session_time, this.userSession!!.timeElapsed)
        }

        // A null multiSession is shown the same way as true, with session count and break; only an
        // explicit false reads "Single Session".
        if(newUserSession.multiSession != null) {
            if (newUserSession.multiSession!!)
                binding.tvMultiSession.text = resources.getString(R.string.detail_multi_session, this.userSession?.noOfSession, this.userSession?.breakBetweenSession)
            else
                binding.tvMultiSession.text = "Single Session"
        } else {
            binding.tvMultiSession.text = resources.getString(R.string.detail_multi_session, this.userSession?.noOfSession, this.userSession?.breakBetweenSession)
        }
    }

    fun showDetailWindow() {
        iTemplate?.showTemplateDetailPopup(this)
    }

    fun showOptionMenu() {
        popupMenu.show()
    }

    /**
     * Any non-null item counts as handled, even when its id matches no branch. A null item returns
     * false.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        var isHandled = false

        item?.let {
            isHandled = true
            when(it.itemId) {
                R.id.miDeleteTemplate -> {
                    iFolder?.deleteTemplate(this)
                }
                R.id.miDuplicateTemplate -> {
                    iFolder?.duplicateTemplate(this)
                }
                R.id.miEditTemplate -> {
                    iTemplate?.editTemplate(this)
                }
                R.id.miRenameTemplate -> {
                    iTemplate?.showTemplateRenamePopup(this)
                }
            }
        }

        return isHandled
    }

    /**
     * Throws NullPointerException when no session has been set.
     */
    fun getSession(): UserSession{
        return userSession!!
    }

    /**
     * Changes only the in-memory session name and the label; nothing here saves it.
     */
    fun renameTemplate(newName: String) {
        userSession?.name = newName
        binding.tvTemplateName.text = userSession?.name
    }
}
