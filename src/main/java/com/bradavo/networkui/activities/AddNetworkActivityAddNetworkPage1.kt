/*
 * Acts as a (Boolean) -> Unit callback bound to one AddNetworkViewModel, so the isolation choice
 * reaches the view model without the caller holding it.
 */
package com.bradavo.networkui.activities

import com.bradavo.networkui.viewmodels.AddNetworkViewModel
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

// This adds isolation choice to the view model
@Suppress("IllegalIdentifier", "FunctionName")
private class AddNetworkActivityAddNetworkPage1 internal constructor(receiver: AddNetworkViewModel) :
    FunctionReferenceImpl(
        1,
        receiver,
        AddNetworkViewModel::class.java,
        "isolationStatusChanged",
        "isolationStatusChanged(Z)V",
        0
    ),
    Function1<Boolean, Unit> {
    /**
     * Passes the flag through unchanged; the receiver is the view model from the constructor, so
     * the cast holds.
     */
    override fun invoke(p1: Boolean) {
        (this.receiver as AddNetworkViewModel).isolationStatusChanged(p1)
    }
}
