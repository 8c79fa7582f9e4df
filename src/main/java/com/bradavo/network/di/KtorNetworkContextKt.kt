/*
 * Registers KtorClient and KtorApigeeClient as singletons, each built on first request from the
 * same context.
 */
@file:JvmName("KtorNetworkContextKt")

package com.bradavo.network.di

import com.bradavo.network.ktor.KtorApigeeClient
import com.bradavo.network.ktor.KtorClient
import org.koin.dsl.module

val ktorClientsModule = module {
    single { KtorClient(get()) }
    single { KtorApigeeClient(get()) }
}
