/*
 * Registers the host Application in the places Koin context and guards every repository lookup
 * behind that registration, so init must run before getPlacesRepository or the placesRepository
 * property is read.
 */
package com.bradavo.places.di

import android.app.Application
import com.bradavo.places.repo.PlacesRepository
import org.koin.dsl.module

object PlacesLib {

    /**
     * Set only by init and never reset.
     */
    private var initialized = false

    fun init(application: Application) {
        val mainModule = module {
            single { application }
        }
        PlacesKoinContext.koin.loadModules(listOf(mainModule))
        initialized = true
    }

    /** Property form of getPlacesRepository(), as the view models read it. */
    val placesRepository: PlacesRepository
        @JvmName("placesRepository") get() = getPlacesRepository()

    fun getPlacesRepository(): PlacesRepository {
        if (!initialized) {
            throw IllegalStateException("Not Initialized")
        }
        return PlacesKoinContext.koin.get()
    }
}
