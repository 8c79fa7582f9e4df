/*
 * Acts as a (String) -> Unit callback bound to one AddNetworkViewModel, so the selected start time
 * reaches the view model as text.
 */
package com.bradavo.networkui.activities

import com.bradavo.networkui.viewmodels.AddNetworkViewModel
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

// This adds the Start Time  to the view model
@Suppress("IllegalIdentifier", "FunctionName")
private class AddNetworkActivityAddNetworkPage6 internal constructor(receiver: AddNetworkViewModel) :
    FunctionReferenceImpl(
        1,
        receiver,
        AddNetworkViewModel::class.java,
        "onStartTimeSelected",
        "onStartTimeSelected(Ljava/lang/String;)V",
        0
    ),
    Function1<String, Unit> {
    /**
     * Passes the string through unchanged; the receiver is the view model from the constructor, so
     * the cast holds.
     */
    override fun invoke(p1: String) {
        (this.receiver as AddNetworkViewModel).onStartTimeSelected(p1)
    }
}
