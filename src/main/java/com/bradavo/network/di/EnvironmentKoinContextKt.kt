/*
 * Registers one EnvironmentsRepository singleton, built on first request with its argument
 * resolved from the same context.
 */
@file:JvmName("EnvironmentKoinContextKt")

package com.bradavo.network.di

import com.bradavo.network.environments.EnvironmentsRepository
import org.koin.dsl.module

val environmentsModule = module {
    single { EnvironmentsRepository(get()) }
}
