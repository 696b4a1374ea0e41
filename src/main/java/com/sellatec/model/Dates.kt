/*
 * A Serializable holder for one nullable string of dates.
 */
package com.sellatec.model

import java.io.Serializable

class Dates:Serializable {
    var dates:String?=null
}
