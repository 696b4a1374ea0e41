/*
 * Callbacks a host implements so folder and template fragments can ask for deletion, editing,
 * renaming and detail popups; each receives the fragment that asked.
 */
package com.sellatec.screens.home.session

import com.sellatec.screens.home.session.folder.FolderFragment
import com.sellatec.screens.home.session.folder.TemplateFragment

interface ITemplateMain {
    fun deleteFolder(folderFragment: FolderFragment)
    fun editTemplate(templateFragment: TemplateFragment)
    fun showFolderRenamePopup(folder: FolderFragment)
    fun showTemplateRenamePopup(template: TemplateFragment)
    fun showTemplateDetailPopup(templateFragment: TemplateFragment)
}
