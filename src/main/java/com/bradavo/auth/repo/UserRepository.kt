package com.bradavo.auth.repo

/**
 * File name for the persisted user details. It is private, so only this file uses it.
 */
private const val USER_DETAILS_FILE = "user_details.pb"
