/*
 * Entry point for the auth library. init adds the Application to the private Koin container, and
 * the getters then resolve repository singletons from it. Calling any getter before init throws
 * IllegalStateException.
 */
package com.bradavo.auth.di

import android.app.Application
import com.bradavo.auth.repo.AuthRepository
import com.bradavo.auth.repo.UserRepository
import org.koin.dsl.module

object AuthLib {
    private var initialized = false

    // Property forms other parts use.
    @get:JvmName("authRepository") val authRepository get() = getAuthRepository()
    /**
     * Each property read calls the getter, so these properties also throw before init.
     */
    @get:JvmName("userRepository") val userRepository get() = getUserRepository()

    fun init(application: Application) {
        val appliationContext = module{
            single{application}
        }

        // Makes the Application resolvable for definitions that ask for it through get().
        AuthKoinContext.koinApp.koin.loadModules(listOf(appliationContext))
        initialized = true
    }

    fun getAuthRepository() : AuthRepository{
        if(!initialized) throw java.lang.IllegalStateException("Not Initialized")
        return AuthKoinContext.koin.get()
    }

    fun getUserRepository() : UserRepository{
        if(!initialized) throw java.lang.IllegalStateException("Not Initialized")
        return AuthKoinContext.koin.get()
    }
}
