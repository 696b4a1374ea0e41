/*
 * Shows one template folder as a header with its name and template count, plus a vertical
 * container of rows, each row a LinearLayout holding up to two TemplateFragment children, at most
 * six in all. onCreateView and onViewCreated set the binding, inflater, container and options
 * popup, and init must run after them to build rows and attach fragments for the folder's saved
 * templates. Later adds, duplicates and deletes keep the templates list, the rows list and the
 * views in step, shifting views between rows so they stay packed two per row. getTemplateFolder
 * writes the sessions back into the folder in display order.
 */
package com.sellatec.screens.home.session.folder

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.sellatec.R
import com.sellatec.database.firebase.model.TemplateFolder
import com.sellatec.database.firebase.model.UserSession
import com.sellatec.databinding.FragmentFolderHeaderBinding
import com.sellatec.screens.home.session.ITemplateMain

class FolderFragment(var folder: TemplateFolder?, var folderNumber: Int, var iTemplate: ITemplateMain?): Fragment(), PopupMenu.OnMenuItemClickListener, IFolderFragment {

    /**
     * Lets the framework recreate the fragment without arguments; folder and iTemplate are then
     * null and numTemplates ends up zero.
     */
    constructor() : this(null, 0, null)

    lateinit var binding: FragmentFolderHeaderBinding
    private val folderID = 10000
    private val rowID = 1000
    /**
     * Suffix for the next row ID; it only grows, so rows created after deletions still get IDs not
     * used before in this folder.
     */
    private var rowUID = 0
    private val maxTemplates = 6
    lateinit var popupMenu: PopupMenu
    /**
     * Template count read from the folder when the view is created; only init uses it, and later
     * changes go by templates.size instead.
     */
    private var numTemplates = 0
    private var rows: ArrayList<LinearLayout> = arrayListOf()
    private var templates: ArrayList<TemplateFragment> = arrayListOf()
    lateinit var templateContainer: LinearLayout
    private lateinit var inflater: LayoutInflater

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFolderHeaderBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = requireActivity()
        binding.fragment = this
        this.inflater = inflater
        numTemplates = folder?.templates?.size ?: 0
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        templateContainer = view.findViewById(R.id.llTemplateContainer)
        // Gives each folder's container its own ID, e.g. folder 2 gets 10002.
        templateContainer.id = folderID + folderNumber

        val contextThemeWrapper: Context = ContextThemeWrapper(requireContext(), R.style.PopupMenu)
        popupMenu = PopupMenu(contextThemeWrapper, binding.imgFolderOptions)
        popupMenu.setOnMenuItemClickListener(this)

        popupMenu.inflate(R.menu.folder_options_menu)

        // setForceShowIcon exists from API 29, the first level above P.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            try {
                popupMenu.setForceShowIcon(true)
            } catch (ignored: Exception) {
            }
        }
    }

    fun init() {
        binding.tvFolderName.text = "${folder?.name} (${numTemplates})"

        //create Containers
        var index = 0
        // One row per two templates: five templates create rows at indexes 0, 2 and 4, so three
        // rows.
        if (numTemplates != 0) {
            while (index < numTemplates) {
                if (index % 2 == 0) {
                    val linearLayout = inflater.inflate(R.layout.fragment_folder_row, null) as LinearLayout
                    // Rows are numbered as addTemplate numbers them: folder 2, third row gives
                    // 10000 + 200 + 1000 + 2 = 11202.
                    linearLayout.id = folderID + (folderNumber * 100) + rowID + rowUID
                    rowUID += 1
                    rows.add(linearLayout)
                    templateContainer.addView(linearLayout)
                }
                index +=1
            }

            //Create TemplateFragments
            index = 0
            val f = parentFragmentManager.beginTransaction()
            // Fills each row with two fragments in folder order; with an odd count the last row
            // takes one and the break below ends the loop.
            for (layout in rows) {
                templates.add(
                    TemplateFragment(
                        folder?.templates!![index],
                        iTemplate,
                        this
                    )
                )
                f.add(layout.id, templates.last())
                index += 1

                if (index == numTemplates) {
                    break
                }

                templates.add(
                    TemplateFragment(
                        folder?.templates!![index],
                        iTemplate,
                        this
                    )
                )
                f.add(layout.id, templates.last())
                index += 1
            }
            // Defers each template's init until the transaction has run and the fragments have
            // been added.
            f.runOnCommit {
                for (template in templates) {
                    template.init()
                }
            }
            f.commitAllowingStateLoss()
        }
    }

    fun showFolderOptions() {
        popupMenu.show()
    }

    fun isFolderFull(): Boolean {
        return templates.size >= maxTemplates
    }

    override fun onMenuItemClick(mi: MenuItem?): Boolean {
        // A non-null item is always reported as handled, even for IDs not listed below.
        mi?.let {

            when (mi.itemId) {
                R.id.miRenameFolder -> {
                    iTemplate?.showFolderRenamePopup(this)
                }
                R.id.miDeleteFolder -> {
                    iTemplate?.deleteFolder(this)
                }
                R.id.miAddTemplate -> {
                    addTemplate(null)
                }
            }
            return true
        }
        return false
    }

    private fun CreateDefaultSession(): UserSession {
        return UserSession(
            createdAt = System.currentTimeMillis(),
            shootingEnvironment = "Indoor",
            timeElapsed = "1.0",
            name = "Template Name",
        )
    }

    fun addTemplate(userSession: UserSession?) {
        if (isFolderFull()) {
            Toast.makeText(requireContext(), "Unable to add a template, folder full", Toast.LENGTH_SHORT).show()
            return
        }

        val sessionData: UserSession = userSession ?: CreateDefaultSession()

        //create new container if needed
        if (templates.isEmpty() || templates.size % 2 == 0) {//empty or new container
            val linearLayout = inflater.inflate(R.layout.fragment_folder_row, null) as LinearLayout
            linearLayout.id = folderID + (folderNumber * 100) + rowID + rowUID
            rowUID += 1
            rows.add(linearLayout)
            templateContainer.addView(linearLayout)
        }

        //add template to end
        val f = parentFragmentManager.beginTransaction()
        templates.add(TemplateFragment(sessionData, iTemplate, this))
        f.add(rows.last().id, templates.last())
        f.runOnCommit {
            templates.last().init()
        }
        f.commitAllowingStateLoss()
        binding.tvFolderName.text = "${folder?.name} (${templates.size})"
    }

    fun renameFolder(name: String?) {
        name?.let {
            folder?.name = it
            binding.tvFolderName.text = "${folder?.name} (${templates.size})"
        }
    }

    override fun deleteTemplate(template: TemplateFragment) {
        var index = templates.indexOf(template)
        val size = (templates.size - 1)

        parentFragmentManager.beginTransaction().remove(template).commitAllowingStateLoss()
        templates.remove(template)

        // Shifts later views back one slot: when a position is odd, its row has lost its second
        // view, so the first view of the next row moves up. Deleting the second of five templates
        // moves the third into row 0 and the fifth into row 1, leaving row 2 empty.
        while (index < size) {
            val i = index / 2
            val ii = index % 2
            index += 1
            val j = index / 2
            val jj = index % 2

            if (ii != 0) {
                val v = (rows[j].getChildAt(jj))
                rows[j].removeViewAt(jj)
                rows[i].addView(v)
            }
        }

        //remove the last container if it is no longer used
        if (templates.size == 0) {
            templateContainer.removeAllViews()
            rows.clear()
        } else if (templates.size % 2 == 0) {
            templateContainer.removeViewAt(rows.size-1)
            rows.removeAt(rows.size-1)
        }
        binding.tvFolderName.text = "${folder?.name} (${templates.size})"
    }

    override fun duplicateTemplate(template: TemplateFragment) {
        if (isFolderFull()) {
            Toast.makeText(requireContext(), "Unable to duplicate, folder full", Toast.LENGTH_SHORT).show()
        } else {
            // A template with no session is duplicated as a default session, since addTemplate
            // falls back on one for null.
            addTemplate(template.userSession?.copy())
        }
    }

    /**
     * Requires a non-null folder and a non-null session in every template, otherwise the !!
     * operators throw; the folder's list is replaced by the sessions in display order.
     */
    fun getTemplateFolder(): TemplateFolder {
        var sessions =  arrayListOf<UserSession>()
        for (template in templates) {
            sessions.add(template.userSession!!)
        }
        folder?.templates = sessions

        return folder!!
    }
}
