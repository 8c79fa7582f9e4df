/*
 * Declares two singletons, one per repository; each constructor argument is resolved by get() from
 * the same container.
 */
@file:JvmName("AuthKoinContextKt")

package com.bradavo.auth.di

import com.bradavo.auth.repo.AuthRepository
import com.bradavo.auth.repo.UserRepository
import org.koin.dsl.module

val authModule = module {
    single(){ UserRepository(get()) }
    single(){ AuthRepository(get()) }
}
