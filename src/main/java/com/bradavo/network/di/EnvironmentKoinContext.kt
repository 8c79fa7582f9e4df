/*
 * Holds a standalone Koin application built from environmentsModule, separate from any global Koin
 * context, and exposes its Koin.
 */
package com.bradavo.network.di

import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication

internal object EnvironmentKoinContext {
    val koinApp: KoinApplication = koinApplication() {
        modules(
            environmentsModule
        )
    }

    val koin = koinApp.koin
}
