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

    // Java-getter forms some callers use; JVM names differ from the property getters they
    // would otherwise clash with.
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("configurationOf") fun getConfiguration() = configuration
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("persistentDataOf") fun getPersistentData() = persistentData
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("loggerOf") fun getLogger() = logger
    @Suppress("INAPPLICABLE_JVM_NAME") @JvmName("runtimeStateOf") fun getRuntimeState() = runtimeState
}
