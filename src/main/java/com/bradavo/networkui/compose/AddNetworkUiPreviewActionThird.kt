/*
 * Singleton no-argument callback object that returns Unit without doing any work.
 */
package com.bradavo.networkui.compose

object AddNetworkUiPreviewActionThird: () -> Unit {
    override fun invoke() {}
}
