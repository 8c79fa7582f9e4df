/*
 * Acts as a (Boolean) -> Unit callback bound to one AddNetworkViewModel, so the smart QoS choice
 * reaches the view model without the caller holding it.
 */
package com.bradavo.networkui.activities

import com.bradavo.networkui.viewmodels.AddNetworkViewModel
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

// This adds the smart QoS choice to the view model
@Suppress("IllegalIdentifier", "FunctionName")
private class AddNetworkActivityAddNetworkPage2 internal constructor(receiver: AddNetworkViewModel) :
    FunctionReferenceImpl(
        1,
        receiver,
        AddNetworkViewModel::class.java,
        "smartQosStatusChanged",
        "smartQosStatusChanged(Z)V",
        0
    ),
    Function1<Boolean, Unit> {
    /**
     * Passes the flag through unchanged; the receiver is the view model from the constructor, so
     * the cast holds.
     */
    override fun invoke(p1: Boolean) {
        (this.receiver as AddNetworkViewModel).smartQosStatusChanged(p1)
    }
}
