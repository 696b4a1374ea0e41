/*
 * Lets a template ask its folder to delete or duplicate it.
 */
package com.sellatec.screens.home.session.folder

interface IFolderFragment {
    fun deleteTemplate(template: TemplateFragment)
    fun duplicateTemplate(template: TemplateFragment)
}
