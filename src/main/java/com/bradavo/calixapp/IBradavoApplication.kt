package com.bradavo.calixapp

/**
 * Single access point to the app's configuration, persisted data, logger and in-memory runtime
 * state.
 */
interface IBradavoApplication{
    val configuration: IConfiguration
    val persistentData: IPersistentData
    val logger: ILogger
    val runtimeState: IRuntimeState
}
