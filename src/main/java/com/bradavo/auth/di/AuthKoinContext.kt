/*
 * Builds a separate Koin application holding authModule, apart from any global Koin instance.
 */
package com.bradavo.auth.di

import org.koin.dsl.koinApplication

object AuthKoinContext {
    val koinApp = koinApplication {
        modules(authModule)
    }
    val koin = koinApp.koin
}
