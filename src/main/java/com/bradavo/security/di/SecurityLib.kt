/*
 * Gives callers the security repository from the private Koin context. init must run first, since
 * it registers the Application into that context.
 */
package com.bradavo.security.di

import android.app.Application
import com.bradavo.security.repo.SecurityRepository
import org.koin.core.annotation.KoinInternalApi
import org.koin.dsl.module

 object SecurityLib {

    private var initialized = false

    fun init(application: Application) {

        val applicationModule = module {
            single<Application> { application }
        }

        // Adds the Application definition to the already-built context so the repository's
        // dependency can be resolved.
        SecurityKoinContext.koinApp.koin.loadModules(listOf(applicationModule))
        initialized = true
    }

    @OptIn(KoinInternalApi::class)
    fun getSecurityRepository(): SecurityRepository {

        // The flag is set only after the module loads, so an early call fails with a clear error.
        if (!initialized) {
            throw IllegalStateException("Not Initialized")
        }

        // Component Koin context
        return SecurityKoinContext.koin.scopeRegistry.rootScope.get<SecurityRepository>()
    }
}
