package com.bradavo.home.compose

/** Forwards the mesh placement guide click to the given callback. */
private class ScanSatelliteMeshPlacementGuideForwarder(
    private val onMeshPlacementGuideClicked: () -> Unit,
) : () -> Unit {
    /**
     * Delegates each call unchanged; the wrapper holds the callback and adds nothing.
     */
    override fun invoke() = onMeshPlacementGuideClicked()
}
