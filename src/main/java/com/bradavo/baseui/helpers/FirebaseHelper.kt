/*
 * Gets and clears the Firebase Cloud Messaging token, caching it in the application's persistent
 * store under "key.fcm.token". getToken returns the cached value when it is non-empty. Otherwise
 * it suspends on the Firebase token task, stores the result and returns it. deleteToken asks
 * Firebase to delete the token only when one is cached, then clears the cache without waiting.
 */
package com.bradavo.baseui.helpers

import android.content.Context
import com.bradavo.calixapp.IBradavoApplication
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Log tag for every logD call in this file.
 */
const val TAG = "FireBaseHelper"

class FirebaseHelper {

    companion object {
        /**
         * Get Firebase Token
         */
        suspend fun getToken(context: Context?): String {
            // The cast throws if context is null or does not implement IBradavoApplication, so
            // callers must pass the application context.
            val icApp = context as IBradavoApplication
            val persistent = icApp.persistentData
            var token = persistent.getStringPersist("key.fcm.token")
            // An empty value means nothing is cached. A failed fetch returns "" without storing
            // it, so the next call asks Firebase again.
            if (token.isEmpty()) {
                // The listeners run asynchronously, so the call suspends until the task completes
                // and then returns the token it produced.
                token = suspendCancellableCoroutine { cont ->
                    FirebaseMessaging.getInstance().token.addOnSuccessListener {
                        // Blocks the listener's thread until the token is written to persistent
                        // storage.
                        runBlocking {
                            persistent.putStringPersist("key.fcm.token", it)
                        }
                        token = it
                        icApp.logger.logD(TAG, "Get Token Succeeded")
                    }
                        .addOnCanceledListener {
                            icApp.logger.logD(TAG, "Get Token Cancelled")
                        }
                        .addOnFailureListener {
                            icApp.logger.logD(TAG, "Get Token Failed")
                        }
                        .addOnCompleteListener {
                            icApp.logger.logD(TAG, "Get Token Completed")
                            // Only the complete listener resumes, so success, failure and
                            // cancellation all end the suspension. Any unsuccessful task, or a
                            // null result, yields "".
                            cont.resume(if (it.isSuccessful) it.result ?: "" else "")
                        }
                }
            }
            return token
        }

        /**
         * Delete Firebase Token
         */
        suspend fun deleteToken(context: Context?) {
            val icApp = context as IBradavoApplication
            val persistent = icApp.persistentData

            // DELETE FIREBASE TOKEN
            val token = persistent.getStringPersist("key.fcm.token")
            // The deletion task is not awaited, so the cache below is cleared before Firebase
            // reports the outcome.
            if (token.isNotEmpty()) {
                FirebaseMessaging.getInstance().deleteToken()
                    .addOnSuccessListener {
                        icApp.logger.logD(TAG, "Delete Token Succeeded")
                    }
                    .addOnCanceledListener {
                        icApp.logger.logD(TAG, "Delete Token Cancelled")
                    }
                    .addOnFailureListener {
                        icApp.logger.logD(TAG, "Delete Token Failed")
                    }
                    .addOnCompleteListener {
                        icApp.logger.logD(TAG, "Delete Token Completed")
                    }
            }
            // REMOVE FCM TOKEN from Persist data
            persistent.putStringPersist("key.fcm.token", "")

        }
    }
}
