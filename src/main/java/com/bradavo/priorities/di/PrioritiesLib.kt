package com.bradavo.priorities.di

import android.app.Application
import com.bradavo.priorities.repo.PrioritiesRepository
import org.koin.core.annotation.KoinInternalApi
import org.koin.dsl.module

/**
 * PRIORITIES LIB
 *
 * - Priorities Lib is the entry point for the Priorities SDK.
 */
object PrioritiesLib {

    private var initialized = false

    /**
     * INITIALIZE
     *
     * - Initialize the Priorities SDK with the Application.
     * - Registers [application] as a singleton in the KoinContext.
     */
    fun init(
        application: Application,
    ) {
        val applicationModule = module {
            single<Application> { application }
        }
        // Adds the Application binding to the library's isolated Koin, not the host app's.
        PrioritiesKoinContext.koinApp.koin.loadModules(listOf(applicationModule))
        // Set only after the module is loaded, so the check in getPrioritiesRepository never
        // passes early.
        initialized = true
    }

    /**
     * GET PRIORITIES REPOSITORY
     *
     * - Get the PrioritiesRepository from the KoinContext.
     * - Verifies [initialized] is true or throws [IllegalStateException]
     */
    @OptIn(KoinInternalApi::class)
    fun getPrioritiesRepository(): PrioritiesRepository {
        check(initialized) { "Not Initialized" }
        // Declared as single, so every call returns the same repository instance.
        return PrioritiesKoinContext.koin.scopeRegistry.rootScope.get()
    }

    // The ViewModels read the repository as a property.
    val prioritiesRepository: PrioritiesRepository
        @JvmName("prioritiesRepository") get() = getPrioritiesRepository()
}
