/*
 * Holds login form values; isNotEmpty checks login and pwd but ignores location.
 */
package com.bradavo.authui.uimodels

data class Credentials(
    var login: String = "",
    var pwd: String = "",
    var location: String = ""
) {
    fun isNotEmpty(): Boolean {
        return login.isNotEmpty() && pwd.isNotEmpty()
    }
}
