package com.bradavo.priorities.di

import org.koin.dsl.koinApplication

/**
 * PRIORITIES KOIN CONTEXT
 *
 * - Isolated koinApplication that holds the library's modules.
 */
object PrioritiesKoinContext {
    /**
     * Built with koinApplication rather than startKoin, so the host app's global Koin is never
     * touched.
     */
    val koinApp = koinApplication {
        modules(prioritiesModule)
    }

    val koin = koinApp.koin
}
