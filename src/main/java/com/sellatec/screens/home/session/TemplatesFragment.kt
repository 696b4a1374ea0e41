/*
 * Shows the user's saved session templates as up to five folder fragments, and lets the user build
 * a session in a popup, start it, and optionally keep it as a template. Templates come from the
 * local database, or from a one-time Firebase read of UserTemplates/<user id> when no local row
 * exists; either path ends in initWhenReady, which adds one FolderFragment per stored folder. The
 * folder fragments then hold the live data, and onPause collects their folders and writes them to
 * both the local table and Firebase. One session popup serves both creating and editing, with
 * btCalibrate's click handler swapped between the two modes. Sessions are started through
 * passBundleValue, which hands a bundle to the presenter; the spinner adapters also read their
 * lists from that presenter, so createPresenter must run before initNewSessionWindow.
 */
package com.sellatec.screens.home.session

import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.sellatec.R
import com.sellatec.application.SellatecApp
import com.sellatec.base.BaseActivity
import com.sellatec.base.BaseFragment
import com.sellatec.base.FragmentFactory
import com.sellatec.database.dao.UserTemplatesDao
import com.sellatec.database.firebase.model.TemplateFolder
import com.sellatec.database.firebase.model.UserSession
import com.sellatec.database.firebase.model.UserTemplates
import com.sellatec.screens.home.session.folder.FolderFragment
import com.sellatec.screens.home.session.folder.TemplateFragment
import com.sellatec.utils.EScreenType
import com.sellatec.utils.PrefKeep
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

class TemplatesFragment : BaseFragment(), SessionContract.View, ITemplateMain,
    ValueEventListener {

    lateinit var sessionPopup: PopupWindow
    lateinit var newTemplateFolderPopup: PopupWindow
    private lateinit var templateDetailPopupView: View
    lateinit var templateDetailPopup: PopupWindow


    private lateinit var tvDistanceError: TextView
    lateinit var radioSaveSession: RadioGroup
    lateinit var newSessionView: View
    lateinit var newTemplatePopupView: View;
    lateinit var root:View;
    /**
     * Set from the slot spinner only when the session is shot-based; otherwise it keeps its last
     * value and is still copied into each new or edited session.
     */
    var noOfShots: Int? = null
    /**
     * Starts at 1, is read from spSessions while that spinner is enabled, and is put back to 1
     * when multi-session is turned off.
     */
    var noOfSession: Int? = 1
    /**
     * The session the popups work on: set by editTemplate and showTemplateDetailPopup, then
     * replaced by passBundleValue with the converted copy it sent, which the permission result
     * reuses.
     */
    lateinit var editSession: UserSession
    lateinit var etDistance: EditText
    lateinit var etTemplateName: EditText
    lateinit var btCalibrate: Button
    /**
     * Null until the multi-session radio first changes or a template is loaded for editing; after
     * that it is true or false.
     */
    var multiSession: Boolean? = null
    /**
     * Follows the environment radio; only "Indoor" and "Outdoor" are ever assigned here.
     */
    var selectedEnvironment: String = "Indoor"
    var sessionType: Int = 1 //1 = time, 2 = shots
    /**
     * Must be non-empty before either calibrate handler goes past its first check. It is set to a
     * range's upper bound when a stored distance is loaded for editing, and cleared by
     * setSessionWindowToDefaults.
     */
    var selectedDistanceValue: String = ""
    /**
     * Null stands for no break. While the break spinner is enabled it is parsed from the chosen
     * item, and it is reset to null when multi-session is turned off.
     */
    var breakBetweenSession: Double? = null

    private lateinit var inflater: LayoutInflater
    private var presenter: SessionPresenter? = null

    private lateinit var templateFolders: ArrayList<TemplateFolder>
    private lateinit var templateGrid: LinearLayout


    private lateinit var btNewSession: Button
    private lateinit var imgCreateFolder: ImageView


    /**
     * The folder fragments in display order. This list, not templateFolders, is what onPause saves
     * and what hasSpace and addEmptyFolder count.
     */
    private val folderList : ArrayList<FolderFragment> = ArrayList()

    /**
     * Number handed to the next FolderFragment. It is only ever incremented, so numbers are not
     * reused after a folder is deleted.
     */
    private var folderUID = 0
    /**
     * Folder cap checked by addEmptyFolder and hasSpace.
     */
    private val maxFolders = 5

    private lateinit var radioSessionType: RadioGroup
    private lateinit var radioEnv: RadioGroup
    private lateinit var radioSession: RadioGroup
    var spSessions: Spinner? = null
    var spBreakSessions: Spinner? = null
    private var slotSpinner: Spinner? = null
    private var tvTitle: TextView? = null

    /**
     * True when the local table had no row, so the templates come from Firebase and the first save
     * in onPause must insert rather than update.
     */
    private var noUserTemplate = false

    private val sellatecDatabase = SellatecApp.getDatabaseInstance()
    private val userTemplatesDao: UserTemplatesDao = sellatecDatabase.userTemplatesDao()
    private var userTemplates: UserTemplates? = null

    /**
     * Picks the calibrate button text in the save-template radio listener, giving "SAVE" while a
     * template is being edited.
     */
    private var editMode: Boolean = false


    /**
     * Loads templates and builds the folder-name and detail popups before the base class returns
     * the layout. The inflater is kept because initNewSessionWindow, run later from
     * onLayoutCreated, inflates the session popup with it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.inflater= inflater

        // With a local row, templateFolders is ready at once and onLayoutCreated builds the
        // folders; without one, the folders are built when the Firebase read answers.
        userTemplates = userTemplatesDao.getAll()
        if(userTemplates == null) {
            noUserTemplate = true
            loadFirebase()
        } else {
            // A stored row whose folders are null starts with an empty list.
            templateFolders = userTemplates!!.folders ?: ArrayList()
        }

        // Both popups are created focusable (last argument true) so their text fields can take
        // input; their contents stay inflated and are reused on every showing.
        templateDetailPopupView = inflater.inflate(R.layout.fragment_template_detail, null)
        templateDetailPopup = PopupWindow(templateDetailPopupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)


        newTemplatePopupView = inflater.inflate(R.layout.fragment_new_folder, null)
        newTemplateFolderPopup = PopupWindow(newTemplatePopupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        setupPopupWindowButtons()

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Order matters here: root must be set before the button and folder setup that look views up
     * through it, and createPresenter must come before initNewSessionWindow because the spinner
     * adapters read their item lists from the presenter.
     */
    override fun onLayoutCreated(containerView: View?) {
        root = containerView!!
        btNewSession = (containerView.findViewById(R.id.btNewSession)
            ?: throw NullPointerException())
        imgCreateFolder = containerView.findViewById(R.id.imgCreateFolder)


        templateGrid = containerView.findViewById(R.id.llTemplateGrid)

        // Without a local row, initWhenReady is left to onDataChange or onCancelled.
        if (!noUserTemplate)
            initWhenReady()

        createPresenter()

        setupNewSessionButton()

        initNewSessionWindow()

    }


    /*
      method to be called after userTemplate has been loaded
     */
    private fun initWhenReady() {
        setupAddFolderButton()

        // Each stored folder gets a fragment numbered by its position, all added in one
        // transaction. For example three stored folders get numbers 0, 1 and 2 and leave folderUID
        // at 3, so later folders continue from there.
        val length: Int = templateFolders.size
        val transaction = parentFragmentManager.beginTransaction()
        for (i in 0 until length) {
            val current: TemplateFolder = templateFolders[i]
            folderList.add(FolderFragment(current, i, this))
            transaction.add(R.id.llTemplateGrid, folderList.last())

            folderUID++
        }

        transaction.runOnCommit {
            for (i in folderList)
                i.init()
        }

        // init runs on every folder only once the transaction has committed and the fragments are
        // attached. commitAllowingStateLoss lets this also run when the Firebase answer arrives
        // after the state has been saved.
        transaction.commitAllowingStateLoss()
    }

    override fun onPause() {
        // The saved list is rebuilt from whatever each folder fragment now reports, in display
        // order, so a folder taken out of folderList is left out of the save.
        val list: ArrayList<TemplateFolder> = ArrayList<TemplateFolder>()
        for (i in folderList)
            list.add(i.getTemplateFolder())

        // When no local row existed at start, the data came from Firebase, so the first save is an
        // insert. After that it is an update. If the Firebase read has not returned yet,
        // userTemplates is still null and neither the local nor the Firebase write happens.
        if(noUserTemplate) {
            if(userTemplates != null) {
                userTemplates!!.folders = list
                userTemplatesDao.insert(userTemplates!!)
            }
        } else {
            if(userTemplates != null) {
                userTemplates!!.folders = list
                userTemplatesDao.update(userTemplates!!)
            }
            else
                throw NullPointerException()
        }


        // The whole UserTemplates object is then pushed to Firebase too, so the local row and the
        // remote node hold the same folders.
        if (userTemplates != null)
            updateFirebaseTemplates()

        super.onPause()
    }

    /**
     * Reads UserTemplates/<user id> once; since this fragment is the listener, the answer arrives
     * in onDataChange or onCancelled. A user without an id throws before any read is made.
     */
    private fun loadFirebase() {
        val user = PrefKeep.getInstance().userData
        val f = FirebaseDatabase.getInstance().reference.child("UserTemplates")
        f.child(user.id ?: throw NullPointerException()).addListenerForSingleValueEvent(this)
    }

    /**
     * A missing node gives an empty UserTemplates and missing folders an empty list, so a
     * first-time user still reaches initWhenReady with zero folders. userTemplates becomes
     * non-null here, which lets onPause insert it.
     */
    override fun onDataChange(snapshot: DataSnapshot) {
       userTemplates = snapshot.getValue(UserTemplates::class.java) ?: UserTemplates()
        templateFolders = userTemplates!!.folders ?: ArrayList()



        initWhenReady()
    }

    override fun onCancelled(error: DatabaseError) {
        // userTemplates stays null, so nothing is saved over the templates that could not be read.
        templateFolders = ArrayList()
        initWhenReady()
    }

    private fun updateFirebaseTemplates() {
        val user = PrefKeep.getInstance().userData
        val f = FirebaseDatabase.getInstance().reference

        // updateChildren treats the key as a path, so the object replaces whatever is stored at
        // UserTemplates/<user id> while sibling nodes of other users are left as they are.
        val dataToUpdate = HashMap<String, Any>()

        dataToUpdate["UserTemplates/" + user.id] = userTemplates!!

        f.updateChildren(dataToUpdate)
    }


    /**
     * Only the close buttons and the detail header text are fixed here. The header buttons' click
     * actions are attached each time a popup is opened, because each opener targets a different
     * folder or template.
     */
    private fun setupPopupWindowButtons() {
        newTemplatePopupView.findViewById<ImageView>(R.id.imgCloseWindow).setOnClickListener{
            newTemplateFolderPopup.dismiss()
        }

        templateDetailPopupView.findViewById<ImageView>(R.id.imgCloseWindow).setOnClickListener{
            templateDetailPopup.dismiss()
        }

        templateDetailPopupView.findViewById<Button>(R.id.btnHeaderTextButton).text = "Edit"
    }

    /**
     * listener() runs again on every open to put back the create-mode btCalibrate handler, which
     * editTemplate replaces with one that writes into a template.
     */
    private fun setupNewSessionButton() {
        root.findViewById<Button>(R.id.btNewSession).setOnClickListener{
            setSessionWindowToDefaults()
            listener()
            showNewSessionPopup()
        }
    }

    /**
     * This is hooked up only from initWhenReady, so folders can be added only after the templates
     * have loaded.
     */
    private fun setupAddFolderButton() {
        root.findViewById<ImageView>(R.id.imgCreateFolder).setOnClickListener(AddFolderClickListener(this))

    }



    /**
     * Adds an empty folder with a fresh random id unless five folders already exist, in which case
     * only a toast is shown. The folder goes into templateFolders and folderList before commit,
     * and its init runs once the transaction commits.
     */
    fun addEmptyFolder(name: String) {
        if(folderList.size < maxFolders) {
            val transaction = parentFragmentManager.beginTransaction()

            // An empty name falls back to "My Templates"; any other text is kept as typed.
            val current = if(name=="") "My Templates" else name

            templateFolders.add(
                    TemplateFolder(
                        UUID.randomUUID().toString(),
                        current,
                        ArrayList<UserSession>()
                        )
                )


            folderList.add(FolderFragment(templateFolders.last(), folderUID, this))
            folderUID++

            transaction.add(R.id.llTemplateGrid, folderList.last())

            transaction.runOnCommit{
                folderList.last().init()
            }

            transaction.commit()
        } else Toast.makeText(requireContext(), "At maximum number of folders",Toast.LENGTH_SHORT ).show()
    }

    private fun addFolderWithTemplate(name: String, data: UserSession) {

            // Works like addEmptyFolder but has no folder cap of its own; it is reached only from
            // addTemplateToFirstAvailable, after hasSpace has passed. The name rule is the same,
            // so "" becomes "My Templates".
            val transaction = parentFragmentManager.beginTransaction()

            val current = if(name=="") "My Templates" else name

            templateFolders.add(
                TemplateFolder(
                    UUID.randomUUID().toString(),
                    current,
                    ArrayList<UserSession>()
                )
            )

            folderList.add(FolderFragment(templateFolders.last(), folderUID, this))
            folderUID++

            transaction.add(R.id.llTemplateGrid, folderList.last())


        // The template is added after init, so the folder is set up before it receives the
        // session.
        transaction.runOnCommit {
            folderList.last().init()
            folderList.last().addTemplate(data)
        }


        transaction.commitAllowingStateLoss()
    }


    /**
     * Loads the template into the session popup and swaps btCalibrate's handler for one that
     * writes the form back into that template instead of starting a session. Its checks match the
     * create handler in listener(): a distance must be chosen, the slot spinner must be off its
     * hint row, and each enabled multi-session spinner must be off its hint row. The first failing
     * check shows its error and stops the handler.
     */
    override fun editTemplate(templateFragment: TemplateFragment) {
        editSession = templateFragment.getSession()
        setNewSessionWindow(editSession)
        btCalibrate.setOnClickListener {



            if (selectedDistanceValue.trim().isEmpty()) {
                newSessionView.findViewById<TextView>(R.id.tvDistanceError).visibility = View.VISIBLE
            } else {
                // The time-based and shot-based branches block on the same hint row; the
                // preference only decides which error text is shown.
                if (!PrefKeep.getInstance().isShotBased) { //Time Based
                    if (newSessionView.findViewById<Spinner>(R.id.spSlots).selectedItemPosition == 0) { //slot
                        newSessionView.findViewById<TextView>(R.id.tvSpSlotsError)
                            .text = resources.getString(R.string.choose_time)
                        newSessionView.findViewById<TextView>(R.id.tvSpSlotsError).visibility =
                            View.VISIBLE
                        return@setOnClickListener

                    }
                }
                if (PrefKeep.getInstance().isShotBased) { //Shot Based
                    if (newSessionView.findViewById<Spinner>(R.id.spSlots).selectedItemPosition == 0) { //slot
                        newSessionView.findViewById<TextView>(R.id.tvSpSlotsError).text =
                            resources.getString(R.string.choose_shots)
                        newSessionView.findViewById<TextView>(R.id.tvSpSlotsError).visibility =
                            View.VISIBLE
                        return@setOnClickListener
                    }
                }

                if (spSessions!!.isEnabled) {
                    if (newSessionView.findViewById<Spinner>(R.id.spSessions) != null && newSessionView.findViewById<Spinner>(R.id.spSessions).selectedItemPosition == 0) {
                        newSessionView.findViewById<TextView>(R.id.tvSpSessionsError)
                            .text = resources.getString(R.string.choose_no_sessions)
                        newSessionView.findViewById<TextView>(R.id.tvSpSessionsError).visibility =
                            View.VISIBLE
                        return@setOnClickListener
                    }
                }

                if (spBreakSessions!!.isEnabled) {
                    if (newSessionView.findViewById<Spinner>(R.id.spBreakSessions) != null && newSessionView.findViewById<Spinner>(R.id.spBreakSessions).selectedItemPosition == 0) {
                        newSessionView.findViewById<TextView>(R.id.tvSpBreakSessionError).text =
                            resources.getString(R.string.choose_break_between_sessions)
                        newSessionView.findViewById<TextView>(R.id.tvSpBreakSessionError).visibility =
                            View.VISIBLE
                        return@setOnClickListener
                    }
                }

                // The shot count is parsed only for shot-based sessions, so the chosen slot item
                // must then be whole-number text.
                if (sessionType == 2) {
                    noOfShots =
                        newSessionView.findViewById<Spinner>(R.id.spSlots).selectedItem.toString()
                            .toInt()
                    newSessionView.findViewById<TextView>(R.id.tvSpSlotsError).visibility = View.GONE
                }

                if (spSessions!!.isEnabled)
                    noOfSession = spSessions!!.selectedItem.toString().trim().toInt()

                if (spBreakSessions!!.isEnabled)
                    // An item such as "30 Seconds" loses "Seconds" (case ignored) and is trimmed
                    // to 30.0, while "No Break" becomes "0" and so 0.0.
                    breakBetweenSession = spBreakSessions!!.selectedItem.toString()
                        .replace("Seconds", "", true).replace(
                            "No Break", "0", true
                        ).trim().toDouble()


                // The form is written into the session object that getSession returned and is then
                // handed back through setData below.
                val session = editSession


                // The name is taken only when the save-template radio's first child is checked;
                // otherwise the session keeps its old name.
                if ((radioSaveSession.getChildAt(0) as RadioButton).isChecked)
                    session.name = etTemplateName.text.toString().trim()


                // timeElapsed is parsed from the slot spinner in both modes, so a shot-based
                // session also stores its shot count here; an item of "30" is stored as "30.0".
                val timeElapsed: Double =
                    newSessionView.findViewById<Spinner>(R.id.spSlots).selectedItem.toString()
                        .toDouble()

                session.sessionType = sessionType
                session.distance = etDistance.text.toString().trim()
                session.shootingEnvironment = selectedEnvironment
                session.timeElapsed = timeElapsed.toString()
                session.noOfShots = noOfShots
                session.noOfSession = noOfSession
                session.breakBetweenSession = breakBetweenSession
                session.multiSession = multiSession

                // The edited session goes back to its template fragment and the popup closes
                // without starting anything.
                templateFragment.setData(session)

                sessionPopup.dismiss()

            }
        }

        sessionPopup.showAtLocation(root, Gravity.CENTER, 0, 0)
    }

    /**
     * Removes the fragment from the screen and from folderList. Because onPause saves only what
     * folderList holds, the folder drops out of both stores at the next save, while
     * templateFolders keeps its entry.
     */
    override fun deleteFolder(folderFragment: FolderFragment) {
        val index=folderList.indexOf(folderFragment)

        val transaction = parentFragmentManager.beginTransaction()
        transaction.remove(folderFragment).commitAllowingStateLoss()
        folderList.removeAt(index)

    }

    /**
     * Fills the detail popup for one template and wires its header and calibrate buttons to that
     * template.
     */
    override fun showTemplateDetailPopup(templateFragment: TemplateFragment) {
        editSession = templateFragment.getSession()
        templateDetailPopupView.findViewById<TextView>(R.id.tvHeaderTitle).text = editSession.name

        templateDetailPopupView.findViewById<Button>(R.id.btnHeaderTextButton).setOnClickListener(TemplateDetailHeaderClickListener(this, templateFragment))

        // Calibrate stamps the current time as lastRun on editSession before passing it on, so the
        // start time travels in the bundle.
        templateDetailPopupView.findViewById<Button>(R.id.btnDetailCalibrate).setOnClickListener {
            templateDetailPopup.dismiss()
            editSession.lastRun = System.currentTimeMillis()
            passBundleValue(editSession)
        }

        setDetailPopupDetails(editSession)

        templateDetailPopup.showAtLocation(root, Gravity.CENTER, 0, 0)
    }

    /**
     * Writes each stored field of the session into its label in the detail popup.
     */
    private fun setDetailPopupDetails(userSession: UserSession) {
        templateDetailPopupView.findViewById<TextView>(R.id.tvDetailRangeCatagory).text =  userSession.distance
        templateDetailPopupView.findViewById<TextView>(R.id.tvDetailDayNightMode).text = userSession.shootingEnvironment
        templateDetailPopupView.findViewById<TextView>(R.id.tvDetailMultiSession).text = resources.getString(R.string.detail_multi_session, userSession.noOfSession, userSession.breakBetweenSession)



        // lastRun is epoch milliseconds, shown as month/day/year in the device's default time
        // zone; a session that has never run shows "Never".
        if (userSession.lastRun != null) {
            templateDetailPopupView.findViewById<TextView>(R.id.tvDetailLastPerformDate).text =
                "Last Performed: " + SimpleDateFormat("MM/dd/yyyy").format(
                    Date(userSession.lastRun!!)
                )
        } else {
            templateDetailPopupView.findViewById<TextView>(R.id.tvDetailLastPerformDate).text =
                "Last Performed: Never"
        }

        // sessionType 1 means time-based and shows the elapsed time; null or any other value is
        // shown as a shot count.
        if (userSession.sessionType != null && userSession.sessionType == 1) {
            templateDetailPopupView.findViewById<TextView>(R.id.tvDetailNumShots).text =
                resources.getString(R.string.detail_session_time, userSession.timeElapsed)
        } else {
            templateDetailPopupView.findViewById<TextView>(R.id.tvDetailNumShots).text =
                resources.getString(R.string.detail_num_shots, userSession.noOfShots)
        }

        // A null multiSession is shown like a multi-session template, with its session count and
        // break.
        if (userSession.multiSession != null) {
            if (!userSession.multiSession!!) {
                templateDetailPopupView.findViewById<TextView>(R.id.tvDetailMultiSession).text =
                    "Single Session"
            } else {
                templateDetailPopupView.findViewById<TextView>(R.id.tvDetailMultiSession).text =
                    resources.getString(R.string.detail_multi_session, userSession.noOfSession, userSession.breakBetweenSession)
            }
        } else {
            templateDetailPopupView.findViewById<TextView>(R.id.tvDetailMultiSession).text =
                resources.getString(R.string.detail_multi_session, userSession.noOfSession, userSession.breakBetweenSession)
        }
    }


    /**
     * Reuses the new-folder popup, retitling it and pointing its header button at this folder. The
     * text is passed on as typed, with no length limit.
     */
    override fun showFolderRenamePopup(folder: FolderFragment) {
        newTemplatePopupView.findViewById<TextView>(R.id.tvHeaderTitle).text = "Edit Folder Name"
        newTemplatePopupView.findViewById<TextView>(R.id.tvFolderNameLabel).text = "Folder Name"


        newTemplatePopupView.findViewById<Button>(R.id.btnHeaderTextButton).setOnClickListener{
            folder.renameFolder(newTemplatePopupView.findViewById<EditText>(R.id.etFolderName).text.toString())
            newTemplateFolderPopup.dismiss()
        }

        showAddTemplateFolderPopup()
    }

    /**
     * Reuses the same popup for a template name; the label is set back to "Folder Name" after
     * saving because the popup is shared with folder naming.
     */
    override fun showTemplateRenamePopup(template: TemplateFragment) {
        newTemplatePopupView.findViewById<TextView>(R.id.tvHeaderTitle).text = "Edit Template Name"
        newTemplatePopupView.findViewById<TextView>(R.id.tvFolderNameLabel).text = "Template Name"


        newTemplatePopupView.findViewById<Button>(R.id.btnHeaderTextButton).setOnClickListener{
            var n: String = newTemplatePopupView.findViewById<EditText>(R.id.etFolderName).text.toString()
            // Names longer than 26 characters keep only their first 26, so a 30-character name
            // loses its last four characters.
            if (n.length > 26)
                n = n.substring(0, 26)
            template.renameTemplate(n)
            newTemplateFolderPopup.dismiss()
            newTemplatePopupView.findViewById<TextView>(R.id.tvFolderNameLabel).text = "Folder Name"
        }

        showAddTemplateFolderPopup()
    }


    /**
     * The name field is cleared before each showing so text from the previous use does not carry
     * over.
     */
    fun showAddTemplateFolderPopup() {
        val t = newTemplatePopupView.findViewById<EditText>(R.id.etFolderName)
        t.setText("")
        newTemplateFolderPopup.showAtLocation(root, Gravity.CENTER, 0, 0)
        t.requestFocus()
    }

    private fun showNewSessionPopup() {
        sessionPopup.showAtLocation(root, Gravity.CENTER, 0, 0)
    }

    /**
     * SessionRouter gets this fragment and the presenter gets it as its view. The spinner setups
     * dereference presenter with !!, so they fail if this has not run first.
     */
    override fun createPresenter() {
        presenter = SessionPresenter(requireContext(), SessionRouter(this))
        presenter?.setIView(this)
    }

    /**
     * Builds the full-screen session popup once, caches its widgets, and installs the listeners
     * and spinner adapters. The save-template radio starts on its second child, which leaves the
     * template name disabled.
     */
    private fun initNewSessionWindow() {
        val height: Int = requireContext().resources.displayMetrics.heightPixels;
        val resolution:Float= requireContext().resources.displayMetrics.density;
        newSessionView =  inflater.inflate(R.layout.session_fragment, null)

        sessionPopup= PopupWindow(newSessionView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true)

        newSessionView.fitsSystemWindows=true

        slotSpinner = newSessionView.findViewById(R.id.spSlots)

        btCalibrate = newSessionView.findViewById(R.id.btCalibrate)
        spSessions = newSessionView.findViewById(R.id.spSessions)
        spBreakSessions = newSessionView.findViewById(R.id.spBreakSessions)
        etDistance = newSessionView.findViewById(R.id.etDistance)
        radioSessionType = newSessionView.findViewById(R.id.radioSessionType)
        radioEnv = newSessionView.findViewById(R.id.radioEnv)
        radioSession = newSessionView.findViewById(R.id.radioSession)
        radioSaveSession = newSessionView.findViewById(R.id.radioTemplateSave)
        tvDistanceError = newSessionView.findViewById(R.id.tvDistanceError)
        etTemplateName = newSessionView.findViewById(R.id.etTemplateName)

        (radioSaveSession.getChildAt(1) as RadioButton).isChecked = true
        (radioSaveSession.getChildAt(0) as RadioButton).isChecked = false

        newSessionView.findViewById<View>(R.id.etTemplateNameView).visibility=View.VISIBLE

        listener()
        setBreakSpinnerAdapter()
        setSessionSpinnerAdapter()
        setSlotSpinnerAdapter(true)
        // The multi-session spinners start disabled, so the calibrate checks skip them until the
        // multi-session radio enables them.
        spBreakSessions?.isEnabled = false
        spSessions?.isEnabled = false

        // When the stored unit matches the yard string (case ignored), the distance hint and its
        // error text switch to their yard forms.
        if (PrefKeep.getInstance().getDistanceUnit().equals(resources.getString(R.string.yard_), ignoreCase = true)) {
            tvDistanceError.text = resources.getString(R.string.distance_error_yard)
            etDistance.hint = resources.getString(R.string.distance_yard)
        }

        newSessionView.findViewById<RadioButton>(R.id.radioEnable).isChecked = true
    }

    /**
     * Resets every input for a new session and leaves edit mode. Radios are set by child index,
     * and a change of checked button fires the radio listeners from listener(), which bring
     * sessionType, selectedEnvironment and the multi-session fields into line.
     */
    private fun setSessionWindowToDefaults() {
        editMode = false
        newSessionView.findViewById<TextView>(R.id.tvTittle)
            .text = resources.getString(R.string.label_session_details)

        etDistance.setText("")
        selectedDistanceValue = ""
        (radioEnv.getChildAt(0) as RadioButton).isChecked = true
        (radioEnv.getChildAt(1) as RadioButton).isChecked = false
        (radioSessionType.getChildAt(0) as RadioButton).isChecked = true
        (radioSessionType.getChildAt(1) as RadioButton).isChecked = false
        // Position 0 in each spinner is the hint row, so selecting it marks the field as not yet
        // chosen.
        newSessionView.findViewById<Spinner>(R.id.spSlots).setSelection(0)
        (radioSession.getChildAt(0) as RadioButton).isChecked = true
        (radioSession.getChildAt(1) as RadioButton).isChecked = false
        spSessions?.setSelection(0)
        spBreakSessions?.setSelection(0)
        (radioSaveSession.getChildAt(1) as RadioButton).isChecked = true
        (radioSaveSession.getChildAt(0) as RadioButton).isChecked = false
        etTemplateName.setText("")
        etTemplateName.isEnabled = false
        etTemplateName.isClickable = false
        etTemplateName.isFocusable = true
        newSessionView.findViewById<View>(R.id.etTemplateNameView).visibility=View.VISIBLE
    }

    /**
     * Fills the session popup from a stored template and enters edit mode. Each known distance
     * label shows as a "low - high" range and sets selectedDistanceValue to the upper bound; for
     * example "41 to 60 Yards" shows "41 - 60" with value "60". Any other label shows "0 - 100"
     * and leaves selectedDistanceValue as it was.
     */
    fun setNewSessionWindow(userSession: UserSession) {
        editMode = true
        newSessionView.findViewById<TextView>(R.id.tvTittle)
            .text = resources.getString(R.string.detail_template_title,userSession.name)
        newSessionView.findViewById<TextView>(R.id.tvTemplateName)
            .text = resources.getString(R.string.session_edit_5)
        when (userSession.distance) {
            "21 to 40 Yards" -> {
                etDistance.setText("21 - 40")
                selectedDistanceValue = "40"
            }

            "0 to 20 Yards" -> {
                etDistance.setText("0 - 20")
                selectedDistanceValue = "20"
            }

            "61 to 80 Yards" -> {
                etDistance.setText("61 - 80")
                selectedDistanceValue = "80"
            }

            "81 to 100 Yards" -> {
                etDistance.setText("81 - 100")
                selectedDistanceValue = "100"
            }

            "41 to 60 Yards" -> {
                etDistance.setText("41 - 60")
                selectedDistanceValue = "60"
            }

            else -> {
               etDistance.setText("0 - 100")
            }
        }


        // Any environment other than "Indoor", null included, checks the second environment radio.
        if (userSession.shootingEnvironment == "Indoor") {
            (radioEnv.getChildAt(0) as RadioButton).isChecked = true
            (radioEnv.getChildAt(1) as RadioButton).isChecked = false

        } else {
            (radioEnv.getChildAt(1) as RadioButton).isChecked = true
            (radioEnv.getChildAt(0) as RadioButton).isChecked = false
        }
        // The type radio is set before the slot selection: when the type changes, its listener
        // installs the matching slot adapter at position 0, which would undo a selection made
        // earlier.
        if (userSession.sessionType == null || userSession.sessionType!=1) {
            (radioSessionType.getChildAt(1) as RadioButton).isChecked = true
            (radioSessionType.getChildAt(0) as RadioButton).isChecked = false

            // Shot counts map to positions by tens, so 30 shots selects position 3.
            if (userSession.noOfShots!= null) {
                newSessionView.findViewById<Spinner>(R.id.spSlots)
                    .setSelection(userSession.noOfShots!! / 10)
            }
            else
                newSessionView.findViewById<Spinner>(R.id.spSlots).setSelection(0)
        } else {
            (radioSessionType.getChildAt(0) as RadioButton).isChecked = true
            (radioSessionType.getChildAt(1) as RadioButton).isChecked = false

            // Times are stored as decimal text and the whole part is the position, so "5.0"
            // selects position 5.
            if (userSession.timeElapsed != null) {
                newSessionView.findViewById<Spinner>(R.id.spSlots)
                    .setSelection(userSession.timeElapsed!!.split(".")[0].toInt())
            }
            else
                newSessionView.findViewById<Spinner>(R.id.spSlots).setSelection(0)
        }

        if (userSession.multiSession == true) {
            multiSession = true
            (radioSession.getChildAt(0) as RadioButton).isChecked = true
            (radioSession.getChildAt(1) as RadioButton).isChecked = false
            // A session count selects the position one below it, so 3 sessions selects position 2.
            if (userSession.noOfSession != null) {
                spSessions?.setSelection(userSession.noOfSession!!-1)
            }
            // A break selects its seconds divided by ten, plus one, so 30.0 selects position 4 and
            // 0.0 selects position 1.
            if (userSession.breakBetweenSession != null) {
                spBreakSessions?.setSelection((userSession.breakBetweenSession!! / 10).toInt() + 1)
            }

        } else {
            multiSession = false
            (radioSession.getChildAt(1) as RadioButton).isChecked = true
            (radioSession.getChildAt(0) as RadioButton).isChecked = false
            spSessions?.setSelection(0)
            spBreakSessions?.setSelection(0)
        }



        (radioSaveSession.getChildAt(0) as RadioButton).isChecked = true
        (radioSaveSession.getChildAt(1) as RadioButton).isChecked = false
        // The name field is enabled and etTemplateNameView hidden, matching the save-yes branch of
        // the radio listener, so the name can be changed while editing.
        etTemplateName.setText(userSession.name)
        etTemplateName.isEnabled = true
        newSessionView.findViewById<View>(R.id.etTemplateNameView).visibility=View.GONE
    }


    /**
     * All three spinner adapters share one shape: position 0 is a hint row that cannot be picked
     * from the dropdown and is drawn black, while real items are drawn white. Picking an item
     * hides that spinner's error text, and a null list from the presenter throws.
     */
    private fun setBreakSpinnerAdapter() {
        val breakAdapter: ArrayAdapter<String?> =
            object :
                ArrayAdapter<String?>(requireContext(), R.layout.spinner_textview_new, presenter!!.breakList ?: throw  NullPointerException()) {
                override fun getDropDownView(
                    position: Int,
                    convertView: View?,
                    parent: ViewGroup
                ): View {
                    val view: View = super.getDropDownView(position, convertView, parent)
                    val tv: TextView = view as TextView
                    if (position == 0) {
                        tv.setTextColor(Color.BLACK)
                    } else  //dropdown textview color
                    {
                        tv.setTextColor(Color.WHITE)
                    }
                    return view
                }

                // With row 0 disabled in the dropdown, the hint is reached only through
                // setSelection(0), which is how the resets mark a field as unset.
                override fun isEnabled(position: Int): Boolean {
                    return position != 0
                }
            }
        breakAdapter.setDropDownViewResource(R.layout.spinner_text)
        spBreakSessions?.adapter = breakAdapter
        spBreakSessions?.setSelection(0)
        spBreakSessions?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                newSessionView.findViewById<TextView>(R.id.tvSpBreakSessionError).visibility = View.GONE
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Same shape as the break adapter, over the presenter's session counts; it is rebuilt when
     * multi-session is turned off so the spinner returns to its hint row.
     */
    private fun setSessionSpinnerAdapter() {
        val sessionAdapter: ArrayAdapter<String?> =
            object :
                ArrayAdapter<String?>(requireContext(), R.layout.spinner_textview_new, presenter!!.noOfSessions ?: throw NullPointerException()) {
                override fun getDropDownView(
                    position: Int,
                    convertView: View?,
                    parent: ViewGroup
                ): View {
                    val view: View = super.getDropDownView(position, convertView, parent)
                    val tv: TextView = view as TextView
                    if (position == 0) {
                        tv.setTextColor(Color.BLACK)
                    } else  //dropdown textview color
                    {
                        tv.setTextColor(Color.WHITE)
                    }
                    return view
                }

                override fun isEnabled(position: Int): Boolean {
                    return position != 0
                }
            }
        sessionAdapter.setDropDownViewResource(R.layout.spinner_text)
        spSessions?.adapter = sessionAdapter
        spSessions?.setSelection(0) //default spinner will be "Number of Sesssions" and later on user has to select Number of sessions out of from the given range
        spSessions?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                newSessionView.findViewById<TextView>(R.id.tvSpSessionsError).visibility = View.GONE
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * isTime picks between the presenter's time list and shot list. Setting a new adapter puts the
     * spinner back to position 0, so any earlier slot choice is cleared.
     */
    private fun setSlotSpinnerAdapter(isTime: Boolean) {
        val slotAdapter: ArrayAdapter<String?> =
            object : ArrayAdapter<String?>(requireContext(), R.layout.spinner_textview_new, (if (isTime) presenter!!.slotTimeList else presenter!!.slotList) ?: throw NullPointerException()) {
                override fun getDropDownView(
                    position: Int,
                    convertView: View?,
                    parent: ViewGroup
                ): View {
                    val view: View = super.getDropDownView(position, convertView, parent)
                    val tv: TextView = view as TextView
                    if (position == 0) {
                        tv.setTextColor(Color.BLACK)
                    } else  //dropdown textview color
                    {
                        tv.setTextColor(Color.WHITE)
                    }
                    return view
                }

                override fun isEnabled(position: Int): Boolean {
                    return position != 0
                }
            }
        slotAdapter.setDropDownViewResource(R.layout.spinner_text)
        slotSpinner?.adapter = slotAdapter
        slotSpinner?.setSelection(0)
        slotSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                newSessionView.findViewById<TextView>(R.id.tvSpSlotsError).visibility = View.GONE
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Installs the create-mode handlers on the session popup. The calibrate handler checks the
     * form as editTemplate does, builds a new UserSession, saves it as a template when the name
     * field is enabled, and then starts it through passBundleValue whether or not it was saved.
     */
    private fun listener() {

        etDistance.setOnClickListener(EtDistanceClickListener(this))
        btCalibrate.setOnClickListener {
            //------------------validation-------------------------
            if (selectedDistanceValue.trim().isEmpty()) {
                newSessionView.findViewById<TextView>(R.id.tvDistanceError).visibility = View.VISIBLE
            } else {
                if (!PrefKeep.getInstance().isShotBased) { //Time Based
                    if (newSessionView.findViewById<Spinner>(R.id.spSlots).selectedItemPosition == 0) { //slot
                        newSessionView.findViewById<TextView>(R.id.tvSpSlotsError)
                            .text = resources.getString(R.string.choose_time)
                        newSessionView.findViewById<TextView>(R.id.tvSpSlotsError).visibility =
                            View.VISIBLE
                        return@setOnClickListener
                    }
                }
                if (PrefKeep.getInstance().isShotBased) { //Shot Based
                    if (newSessionView.findViewById<Spinner>(R.id.spSlots).selectedItemPosition == 0) { //slot
                        newSessionView.findViewById<TextView>(R.id.tvSpSlotsError).text =
                            resources.getString(R.string.choose_shots)
                        newSessionView.findViewById<TextView>(R.id.tvSpSlotsError).visibility =
                            View.VISIBLE
                        return@setOnClickListener
                    }
                }

                if (spSessions!!.isEnabled) {
                    if (newSessionView.findViewById<Spinner>(R.id.spSessions) != null && newSessionView.findViewById<Spinner>(R.id.spSessions).selectedItemPosition == 0) {
                        newSessionView.findViewById<TextView>(R.id.tvSpSessionsError)
                            .text = resources.getString(R.string.choose_no_sessions)
                        newSessionView.findViewById<TextView>(R.id.tvSpSessionsError).visibility =
                            View.VISIBLE
                        return@setOnClickListener
                    }
                }

                if (spBreakSessions!!.isEnabled) {
                    if (newSessionView.findViewById<Spinner>(R.id.spBreakSessions) != null && newSessionView.findViewById<Spinner>(R.id.spBreakSessions).selectedItemPosition == 0) {
                        newSessionView.findViewById<TextView>(R.id.tvSpBreakSessionError).text =
                            resources.getString(R.string.choose_break_between_sessions)
                        newSessionView.findViewById<TextView>(R.id.tvSpBreakSessionError).visibility =
                            View.VISIBLE
                        return@setOnClickListener
                    }
                }


                if (sessionType == 2) {
                    noOfShots =
                        newSessionView.findViewById<Spinner>(R.id.spSlots).selectedItem.toString()
                            .toInt()
                    newSessionView.findViewById<TextView>(R.id.tvSpSlotsError).visibility = View.GONE
                }


                if (spSessions!!.isEnabled)
                    noOfSession = spSessions!!.selectedItem.toString().trim().toInt()

                if (spBreakSessions!!.isEnabled)
                    breakBetweenSession = spBreakSessions!!.selectedItem.toString()
                        .replace("Seconds", "", true).replace(
                            "No Break", "0", true
                        ).trim().toDouble()





                val timeElapsed: Double =
                    newSessionView.findViewById<Spinner>(R.id.spSlots).selectedItem.toString()
                        .toDouble()

                // An empty name becomes "Template Name".
                var tempName = etTemplateName.text.toString()
                if(tempName == "")
                    tempName="Template Name"
                // lastRun is stamped now, since creating a session here also starts it.
                val sesh = UserSession(
                    timeElapsed = timeElapsed.toString(),
                    sessionType = sessionType,
                    noOfShots = noOfShots,
                    noOfSession = noOfSession,
                    breakBetweenSession = breakBetweenSession,
                    distance = etDistance.text.toString().trim(),
                    shootingEnvironment = selectedEnvironment,
                    lastRun = System.currentTimeMillis(),
                    multiSession = multiSession,
                    name = tempName

                )
                // The name field's enabled state carries the save-template choice: the radio
                // listener enables it only for radioTemplateYes. With no room in any folder, a
                // toast reports it and the session still starts.
                if(etTemplateName.isEnabled)
                    if (hasSpace())
                        addTemplateToFirstAvailable(sesh)
                    else Toast.makeText(requireContext(),
                        "Template not saved, no room in any folders",
                        Toast.LENGTH_SHORT
                    ).show()

                sessionPopup.dismiss()
                passBundleValue(sesh)
            }
        }

        // The session type also writes PrefKeep.isShotBased, which the calibrate checks read to
        // pick the slot error text, and swaps the slot adapter to match.
        radioSessionType.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.radioTime) {
                PrefKeep.getInstance().isShotBased = false
                sessionType = 1
                setSlotSpinnerAdapter(true)
            } else {
                PrefKeep.getInstance().isShotBased = true
                sessionType = 2
                setSlotSpinnerAdapter(false)
            }
        }

        radioEnv.setOnCheckedChangeListener { group, checkedId ->
            selectedEnvironment = if (checkedId == R.id.radioIndoor) {
                "Indoor"
            } else "Outdoor"
        }

        // Turning multi-session on enables both spinners and hides spSessionsView and
        // spBreakSessionsView. Turning it off rebuilds both adapters at their hint rows, disables
        // them, clears their errors, and resets to one session with no break.
        radioSession.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.radioEnable) {
                spBreakSessions?.isEnabled = true
                spSessions?.isEnabled = true
                newSessionView.findViewById<View>(R.id.spSessionsView).visibility =
                    View.GONE
                newSessionView.findViewById<View>(R.id.spBreakSessionsView).visibility =
                    View.GONE
                multiSession = true
            } else {
                setSessionSpinnerAdapter()
                setBreakSpinnerAdapter()
                spBreakSessions?.isEnabled = false
                spSessions?.isEnabled = false
                newSessionView.findViewById<View>(R.id.spSessionsView).visibility =
                    View.VISIBLE
                newSessionView.findViewById<View>(R.id.spBreakSessionsView).visibility =
                    View.VISIBLE
                newSessionView.findViewById<TextView>(R.id.tvSpBreakSessionError).visibility =
                    View.GONE
                newSessionView.findViewById<TextView>(R.id.tvSpSessionsError).visibility =
                    View.GONE
                multiSession = false
                noOfSession = 1
                breakBetweenSession = null
            }
        }


        // The button text says what a press will do: calibrate only, save and calibrate, or, in
        // edit mode, just save.
        radioSaveSession.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.radioTemplateYes) {
                if(editMode)
                    btCalibrate.text = "SAVE"
                else btCalibrate.text = "SAVE & CALIBRATE"
                etTemplateName.isEnabled = true
                etTemplateName.isClickable = true

                newSessionView.findViewById<View>(R.id.etTemplateNameView).visibility=View.GONE
            } else { //No
                if(editMode)
                    btCalibrate.text = "SAVE"
                else btCalibrate.text = "CALIBRATE"
                etTemplateName.isEnabled = false
                etTemplateName.isClickable = false

                newSessionView.findViewById<View>(R.id.etTemplateNameView).visibility=View.VISIBLE
            }

        }
    }

    /**
     * There is room while fewer than five folders exist, since a new folder can then be made, or
     * when any folder reports that it is not full.
     */
    private fun hasSpace(): Boolean {
        if (folderList.size < maxFolders)
            return true

        for(f in folderList) {
            if(!f.isFolderFull())
                return true
        }

        return false
    }

    /**
     * Fills the first folder in display order that is not full; with no folders, or every folder
     * full, a new unnamed folder is made to hold it. For folders [full, open, open] the template
     * goes into the second one.
     */
    private fun addTemplateToFirstAvailable(session:UserSession) {
        if(folderList.size<=0) {
            addFolderWithTemplate("", session)
            return
        }

        var added = false
        for (folder in folderList) {
            if (!folder.isFolderFull()) {
                folder.addTemplate(session)
                added = true
                break
            }
        }

        if(!added)
            addFolderWithTemplate("", session)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 11 continues only when at least two results came back and the first two are
        // both granted. Anything else shows a toast and does not start.
        if (requestCode == 11) if (grantResults.size > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) passBundleValue(
            editSession
        ) else Toast.makeText(
            activity, "Permission required!", Toast.LENGTH_SHORT
        ).show()
    }

    private fun passBundleValue(session: UserSession) {
        val bundle = Bundle()
        // Both distance forms, "21 - 40" from the edit field and "21 to 40 Yards" from stored
        // templates, are reduced to the range's upper bound, e.g. "40". Any other text is passed
        // on unchanged. Only a copy is changed, so a template keeps its own distance.
        val data = session.copy()
        when (data.distance) {
            "0 - 20" -> data.distance = "20"
            "21 - 40" -> data.distance = "40"
            "21 to 40 Yards"-> data.distance = "40"
            "41 - 60" -> data.distance = "60"
            "61 - 80" -> data.distance = "80"
            "81 - 100" -> data.distance = "100"
            "0 to 20 Yards" -> data.distance = "20"
            "41 to 60 Yards" -> data.distance = "60"
            "61 to 80 Yards" -> data.distance = "80"
            "81 to 100 Yards" -> data.distance = "100"
        }

        // The converted copy becomes editSession so that the code-11 permission result can send it
        // again; its distance is already a bare number, which the when above leaves unchanged.
        editSession = data

        // The session goes under "User_Session" and its converted distance separately under
        // "UserDistance", both in the one bundle given to the presenter.
        bundle.putParcelable("User_Session", data)
        bundle.putString("UserDistance", data.distance)


        presenter?.callToStartButton(bundle)
    }

    override fun backToTrainFragment() {
        // The session details screen replaces this one after a one-second delay, unless this one
        // has left its activity by then.
        Handler(Looper.getMainLooper()).postDelayed( {
            // The new screen comes from FragmentFactory and reuses this fragment's tag; if the
            // activity is not a BaseActivity, nothing is replaced.
            val fragment = FragmentFactory.getInstance()
                .getFragment(EScreenType.SESSION_DETAILS_SCREEN)
            (activity as? BaseActivity)?.replaceFragment(
                R.id.frame,
                fragment,
                tag
            )}, 1000)
    }

    /**
     * Layout for this screen, holding llTemplateGrid, btNewSession and imgCreateFolder, which
     * onLayoutCreated looks up.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_template_main
    }

}
