/*
 * Registers a security provider under the name "AndroidKeyStore" whose AES KeyGenerator and
 * KeyStore both work on one in-memory map from alias to key. Keys reach the map by one path:
 * KeyGenerator.init with a KeyGenParameterSpec records the spec's alias, and generateKey then
 * makes a random AES key and files it under that alias. The KeyStore side only reads, lists and
 * deletes what the generator put there. install() must run before either service is requested by
 * this provider's name. Keys stay in the map for as long as this object lives.
 */
package com.bradavo.authui

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * TEST STAND-IN for the device's "AndroidKeyStore" provider, which Robolectric does not have:
 * AES keys made by KeyGenerator with a KeyGenParameterSpec are kept in memory under their alias.
 */
object FakeAndroidKeyStore : Provider("AndroidKeyStore", "1.0", "test stand-in") {
    /**
     * Belongs to the object rather than to any instance, so a key made through any Generator is
     * visible through every Store; generating again for an alias replaces the earlier key.
     */
    private val stored = HashMap<String, SecretKey>()

    init {
        // The security framework builds these services by reflection from the class names, so both
        // classes are nested (not inner) and keep their no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", Generator::class.java.name)
    }

    /**
     * Checks by provider name, so repeated calls add it only once; if a provider of that name is
     * already registered, this one is not added.
     */
    fun install() {
        if (Security.getProvider(name) == null) Security.addProvider(this)
    }

    class Generator : KeyGeneratorSpi() {
        private var alias = ""
        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(keysize: Int, random: SecureRandom?) {}
        /**
         * Throws for null or for any spec that is not a KeyGenParameterSpec; the spec's key size
         * and purposes are not read.
         */
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            alias = (params as KeyGenParameterSpec).keystoreAlias
        }
        /**
         * Always 16 random bytes, a 128-bit key, whatever key size was requested; the key is
         * stored as a side effect of being returned.
         */
        override fun engineGenerateKey(): SecretKey =
            SecretKeySpec(ByteArray(16).also { SecureRandom().nextBytes(it) }, "AES").also { stored[alias] = it }
    }

    class Store : KeyStoreSpi() {
        /**
         * The password is ignored, and an unknown alias gives null.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = stored[alias]
        override fun engineContainsAlias(alias: String) = alias in stored
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(stored.keys)
        override fun engineSize() = stored.size
        override fun engineIsKeyEntry(alias: String) = alias in stored
        override fun engineDeleteEntry(alias: String) { stored.remove(alias) }
        /**
         * A no-op, so the usual load(null) before use neither fails nor clears the keys.
         */
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = null
        /**
         * Keys cannot be imported; the Generator is the only way into the map.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
    }
}
