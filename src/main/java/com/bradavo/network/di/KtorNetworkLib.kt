/*
 * Gives callers access to the Ktor client context. init adds the Application to that context and
 * marks it ready; after that, both getters return that context's singleton clients, and any getter
 * used before init throws IllegalStateException.
 */
package com.bradavo.network.di

import android.app.Application
import com.bradavo.network.ktor.KtorApigeeClient
import com.bradavo.network.ktor.KtorClient
import org.koin.dsl.module

object KtorNetworkLib {

    private var initialized = false

    // Property forms repositories use.
    @get:JvmName("ktorClient") val ktorClient get() = getKtorClient()
    /**
     * Like ktorClient, this property calls its getter on every read, so it also throws before
     * init. JvmName keeps the Java accessor name as ktorApigeeClient().
     */
    @get:JvmName("ktorApigeeClient") val ktorApigeeClient get() = getKtorApigeeClient()

    fun init(application: Application) {
        val module = module {
            single<Application> { application }
        }
        KtorNetworkContext.koinApp.koin.loadModules(listOf(module))
        initialized = true
    }

    fun getKtorClient(): KtorClient {
        if (!initialized)
            throw IllegalStateException("Not Initialized")

        return KtorNetworkContext.koin.get()
    }

    fun getKtorApigeeClient(): KtorApigeeClient {
        if (!initialized)
            throw IllegalStateException("Not Initialized")

        return KtorNetworkContext.koin.get()
    }
}
