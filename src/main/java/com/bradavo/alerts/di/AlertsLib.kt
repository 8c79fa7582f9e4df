/*
 * Serves as the library's entry point: init registers the host Application in the private Koin
 * context, and getAlertsRepository resolves the shared repository from it. Calls must follow that
 * order, because getAlertsRepository throws IllegalStateException until init has run.
 */
package com.bradavo.alerts.di

import android.app.Application
import com.bradavo.alerts.repo.AlertsRepository
import org.koin.core.annotation.KoinInternalApi
import org.koin.dsl.module

object AlertsLib {

    private var initialized: Boolean = false

    fun init(application: Application) {
        val koinModule = module {
            single<Application> { application }
        }

        AlertsKoinContext.koinApp.koin.loadModules(listOf(koinModule))

        initialized = true
    }

    @OptIn(KoinInternalApi::class)
    fun getAlertsRepository(): AlertsRepository {
        if (!initialized) throw IllegalStateException("Not Initialized")
        return AlertsKoinContext.koin.scopeRegistry.rootScope.get<AlertsRepository>()
    }
}
