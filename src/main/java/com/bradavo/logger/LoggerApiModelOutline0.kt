/*
 * Gathers small wrappers, each of which calls a single platform constructor or method with the
 * arguments it is given and returns the result unchanged. Callers reach these APIs through one
 * function instead of calling them directly. The noOp functions do nothing and return Unit.
 */
package com.bradavo.logger

import android.app.NotificationChannel
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.fingerprint.FingerprintManager
import android.security.keystore.KeyGenParameterSpec
import com.bradavo.authui.activities.LandingPageActivity
import com.bradavo.authui.activities.PassCodeActivity
import dalvik.system.DelegateLastClassLoader
import java.util.Comparator
import java.util.PriorityQueue
import javax.crypto.Cipher

internal object LoggerApiModelOutline0 {
    fun newNotificationChannel(
        channelId: String,
        name: CharSequence,
        importance: Int,
    ): NotificationChannel = NotificationChannel(channelId, name, importance)

    fun newCryptoObject(cipher: Cipher): FingerprintManager.CryptoObject = FingerprintManager.CryptoObject(cipher)

    fun newKeyGenParameterSpecBuilder(
        keystoreAlias: String,
        purposes: Int,
    ): KeyGenParameterSpec.Builder = KeyGenParameterSpec.Builder(keystoreAlias, purposes)

    /**
     * A class loader of this type looks in the given path before asking the parent, apart from
     * platform classes.
     */
    fun newDelegateLastClassLoader(pathString: String, parent: ClassLoader?): DelegateLastClassLoader =
        DelegateLastClassLoader(pathString, parent)

    fun getSystemService(x: PassCodeActivity, serviceClass: Class<*>): Any? = x.getSystemService(serviceClass)

    fun noOp0(): Unit = Unit

    /**
     * With a null comparator the queue falls back to natural ordering, so its elements must then
     * be Comparable.
     */
    fun newPriorityQueue(comparator: Comparator<in Any>?): PriorityQueue<Any> = PriorityQueue(comparator)

    fun setOutConfig(x: BitmapFactory.Options, value: Bitmap.Config?) {
        x.outConfig = value
    }

    fun shouldShowRationale(x: LandingPageActivity, permission: String): Boolean =
        x.shouldShowRequestPermissionRationale(permission)

    fun noOp1(): Unit = Unit

    fun noOp2(): Unit = Unit
}
