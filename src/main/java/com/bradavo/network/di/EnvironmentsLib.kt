/*
 * Gives callers access to the environments context. init must run first, because it adds the
 * Application to that context; after that, getEnvironmentsRepository returns the context's
 * singleton.
 */
package com.bradavo.network.di

import android.app.Application
import com.bradavo.network.environments.EnvironmentsRepository
import org.koin.dsl.module

object EnvironmentsLib {

    private var initialized = false

    fun init(application: Application) {
        val module = module {
            single<Application> { application }
        }
        EnvironmentKoinContext.koinApp.koin.loadModules(listOf(module))
        initialized = true
    }

    fun getEnvironmentsRepository(): EnvironmentsRepository {
        // A call made before init fails here with a clear message instead of inside Koin.
        if (!initialized)
            throw IllegalStateException("Not Initialized")

        return EnvironmentKoinContext.koin.get()
    }

}
