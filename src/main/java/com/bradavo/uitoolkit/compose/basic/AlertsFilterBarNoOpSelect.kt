/*
 * A shared callback that takes a filter string, ignores it and does nothing.
 */
package com.bradavo.uitoolkit.compose.basic

object AlertsFilterBarNoOpSelect : ((String) -> Unit) {
    override fun invoke(filterValue: String) {
    }

}
