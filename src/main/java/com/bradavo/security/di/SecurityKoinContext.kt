/*
 * Builds a standalone Koin application, kept apart from any global Koin, that holds the security
 * module and exposes its Koin instance for lookups.
 */
package com.bradavo.security.di

import com.bradavo.security.repo.SecurityRepository
import org.koin.core.Koin
import org.koin.dsl.koinApplication
import org.koin.dsl.module

object SecurityKoinContext {
    // Component Koin context
    val koinApp = koinApplication {
        modules(securityModule)
    }
    val koin: Koin = koinApp.koin
}

val securityModule = module {
    // A single shared repository; its constructor argument is resolved from this same context on
    // first request, so that type must be registered beforehand.
    single { SecurityRepository(get()) }
}
