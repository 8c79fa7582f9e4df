/*
 * File-private Function0 object; calling invoke changes no state and returns Unit.
 */
package com.bradavo.networkui.activities

private object MyNetworkActivityMyNetworksPage15_1 : Function0<Unit> {
    override fun invoke() {}
}
