// Stand-in for Login with Amazon (com.amazon.identity, not served by any registry): a plain
// sign-in with only the members the app calls. See api/authorization/AuthorizationManager.kt.
package com.amazon.identity.auth.device

class AuthError(message: String = "") : Exception(message)
