package com.bradavo.home.compose

/** Forwards the issue click to the given callback. */
private class ScanSatelliteIssueClickForwarder(
    private val onIssueClick: () -> Unit,
) : () -> Unit {
    /**
     * Delegates each call unchanged; any result of the callback is discarded as Unit.
     */
    override fun invoke() = onIssueClick()
}
