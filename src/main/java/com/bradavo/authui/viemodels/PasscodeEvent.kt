package com.bradavo.authui.viemodels

/**
 * Events the passcode screen sends: a submit or a new first name.
 */
sealed class PasscodeEvent {
    object Submit : PasscodeEvent()

    data class FirstNameChanged(
        val name: String,
    ) : PasscodeEvent()
}
