/*
 * Holds a user's template folders under a randomly generated id.
 */
package com.sellatec.database.firebase.model

import java.util.UUID

data class UserTemplates(
    var id: String = UUID.randomUUID().toString(),
    var folders: ArrayList<TemplateFolder> = arrayListOf()
)
