/*
 * Named group of UserSession templates that TemplateConverter stores as JSON. A new folder gets a
 * random UUID as folderId and a default name unless these are given. Equality and hashing use id,
 * name and the template list together, so two folders with the same id but different contents are
 * unequal.
 */
package com.sellatec.database.firebase.model

import java.util.ArrayList
import java.util.UUID

data class TemplateFolder(
    var folderId: String = UUID.randomUUID().toString(),
    var name: String = "My Folder",
    var templates: ArrayList<UserSession> = arrayListOf(),
    ) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is TemplateFolder) return false

        if(this.folderId == other.folderId
            && this.name == other.name
            && this.templates == other.templates
        ) return true

        return false
    }

    /**
     * The result depends on each template's hashCode, so changing a folder's templates after
     * adding it to a hashed collection breaks lookups.
     */
    override fun hashCode(): Int {
        var result = folderId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + templates.hashCode()

        return result
    }

    override fun toString(): String {
        return "TemplateFolder(folderId=$folderId, name=$name, templates=$templates)"
    }

}
