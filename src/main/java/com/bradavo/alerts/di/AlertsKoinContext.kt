/*
 * Builds a private Koin application, kept apart from any global Koin context, whose module
 * supplies one shared AlertsRepository created on first request.
 */
package com.bradavo.alerts.di

import com.bradavo.alerts.repo.AlertsRepository
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication
import org.koin.dsl.module

val alertsModule = module {
    // get() resolves the constructor argument from this same context, so whatever it needs must be
    // loaded before the repository is first fetched.
    single { AlertsRepository (get()) }
}

internal object AlertsKoinContext {
    val koinApp = koinApplication {
        modules(alertsModule)
    }

    val koin = koinApp.koin
}
