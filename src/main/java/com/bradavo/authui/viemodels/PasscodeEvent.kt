package com.bradavo.authui.viemodels

/**
 * Events the passcode screen sends: a submit or a new passcode.
 */
sealed class PasscodeEvent {
    object Submit : PasscodeEvent()

    data class PasscodeChanged(
        val passcode: String,
    ) : PasscodeEvent()
}
