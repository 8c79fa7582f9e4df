/*
 * File-private callback object taking no arguments; invoking it has no effect.
 */
package com.bradavo.networkui.activities

private object MyNetworkActivityErrorDialogPositiveClick : Function0<Unit> {
    override fun invoke() {}
}
