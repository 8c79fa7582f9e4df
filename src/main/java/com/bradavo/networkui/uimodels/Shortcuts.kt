/*
 * Holds a shortcut's name, icon and navigation target; only icon has no default.
 */
package com.bradavo.networkui.uimodels

data class Shortcuts(
    var name: String = "",
    var icon: Int,
    var navigateTo: String = ""
)
