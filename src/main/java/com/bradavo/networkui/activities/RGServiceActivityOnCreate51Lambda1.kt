package com.bradavo.networkui.activities

/**
 * A placeholder positive action that is overwritten before use.
 */
internal object RGServiceActivityOnCreate51Lambda1 : Function0<Unit> {
    override fun invoke() {}
}
