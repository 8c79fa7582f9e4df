/*
 * Provides a callback that ignores every invocation and returns without side effects.
 */
package com.bradavo.home.compose

internal object DashBoardUiEmptyAction3 : (() -> Unit) {
    override fun invoke() { }
}
