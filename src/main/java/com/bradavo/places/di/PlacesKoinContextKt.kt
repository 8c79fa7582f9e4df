/*
 * Declares the Koin module that provides a single shared PlacesRepository, built from an injected
 * dependency.
 */
@file:JvmName("PlacesKoinContextKt")

package com.bradavo.places.di

import com.bradavo.places.repo.PlacesRepository
import org.koin.core.module.Module
import org.koin.dsl.module

val placesModule: Module = module {
    single { PlacesRepository(get()) }
}
