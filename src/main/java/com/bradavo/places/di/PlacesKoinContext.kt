/*
 * Holds one standalone Koin application built from placesModule, kept separate from any global
 * Koin context.
 */
package com.bradavo.places.di

import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication

object PlacesKoinContext {
    val koinApp: KoinApplication = koinApplication {
        modules(placesModule)
    }

    val koin: Koin = koinApp.koin
}
