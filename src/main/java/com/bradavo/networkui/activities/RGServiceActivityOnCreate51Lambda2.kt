package com.bradavo.networkui.activities

/**
 * A placeholder negative action that is overwritten before use.
 */
internal object RGServiceActivityOnCreate51Lambda2 : Function0<Unit> {
    override fun invoke() {}
}
