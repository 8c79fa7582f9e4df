/*
 * Holds a standalone Koin application built from ktorClientsModule, separate from any global Koin
 * context, and exposes its Koin.
 */
package com.bradavo.network.di

import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication

internal object KtorNetworkContext {
    val koinApp: KoinApplication = koinApplication {
        modules(
            ktorClientsModule
        )
    }

    val koin = koinApp.koin
}
