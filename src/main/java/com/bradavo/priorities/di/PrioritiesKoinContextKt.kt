/*
 * Defines the Koin module holding one shared PrioritiesRepository, built from a dependency
 * resolved from the container.
 */
@file:JvmName("PrioritiesKoinContextKt")

package com.bradavo.priorities.di

import com.bradavo.priorities.repo.PrioritiesRepository
import org.koin.dsl.module

val prioritiesModule = module {
    single { PrioritiesRepository(get()) }
}
