/*
 * Holds three mutable global boolean flags, all false until a caller sets them.
 */
package com.sellatec.utils.common

object ConstantUtil {
    var isFormRegister = false
    var isFromDelete = false
    var isMoreSession = false
}
