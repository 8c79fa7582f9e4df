package com.bradavo.foundation

import android.app.Application
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IConfiguration
import com.bradavo.calixapp.ILogger
import com.bradavo.calixapp.IPersistentData
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.config.Configurations
import com.bradavo.logger.Logger
import com.bradavo.storage.PersistentData
import com.bradavo.storage.RuntimeState

/**
 * The foundation's own objects behind IBradavoApplication, without the app's start-up (servers,
 * Firebase, libraries), for the foundation's rule tests.
 */
class FoundationTestApp : Application(), IBradavoApplication {
    override val configuration: IConfiguration by lazy { Configurations(this) }
    override val persistentData: IPersistentData by lazy { PersistentData(this) }
    override val logger: ILogger by lazy { Logger(this) }
    override val runtimeState: IRuntimeState by lazy { RuntimeState(this) }
}
