package com.bradavo.smarthome

import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import com.bradavo.auth.di.AuthLib
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.calixapp.IConfiguration
import com.bradavo.calixapp.ILogger
import com.bradavo.calixapp.IPersistentData
import com.bradavo.calixapp.IRuntimeState
import com.bradavo.config.Configurations
import com.bradavo.logger.Logger
import com.bradavo.network.di.EnvironmentsLib
import com.bradavo.network.di.KtorNetworkLib
import com.bradavo.network.model.EnvironmentConfigVariablesModel
import com.bradavo.places.di.PlacesLib
import com.bradavo.priorities.di.PrioritiesLib
import com.bradavo.storage.PersistentData
import com.bradavo.storage.RuntimeState
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.gson.Gson

/**
 * The app object (manifest android:name). Before any screen it loads the config from
 * res/raw/app_config.json, adds the config values the code reads (its "settings" block: server
 * addresses, client id, build flags), creates the stores and the logger, and starts the libraries.
 */
class BradavoApplication : Application(), IBradavoApplication {

    override lateinit var configuration: IConfiguration
    override lateinit var persistentData: IPersistentData
    override lateinit var logger: ILogger
    override lateinit var runtimeState: IRuntimeState

    /** The parts of app_config.json that AppConfigs does not hold. */
    private class StartConfig(
        val settings: Map<String, Any>,
        val environments: List<EnvironmentConfigVariablesModel>,
        val firebase: Map<String, String>,
    )

    override fun onCreate() {
        super.onCreate()
        val configs = Configurations(this)
        configs.loadConfigs(R.raw.app_config)
        val start = resources.openRawResource(R.raw.app_config).bufferedReader().use {
            Gson().fromJson(it, StartConfig::class.java)
        }
        // Read by the logger and the HTTP clients when they are built, so added first.
        start.settings.forEach { (key, value) ->
            if (value is Boolean) configs.addBoolConfig(key, value) else configs.addStringConfig(key, value.toString())
        }
        configuration = configs
        persistentData = PersistentData(this).apply {
            loadData(PreferenceDataStoreFactory.create { preferencesDataStoreFile("bradavo_preferences") })
        }
        runtimeState = RuntimeState(this)
        logger = Logger(this)

        // Firebase Messaging on plain options: no google-services file and no Google servers
        // needed to start; FirebaseHelper then may get "" as token. One FirebaseApp per process.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(
                this,
                FirebaseOptions.Builder()
                    .setApplicationId(start.firebase.getValue("application_id"))
                    .setProjectId(start.firebase.getValue("project_id"))
                    .setApiKey(start.firebase.getValue("api_key"))
                    .setGcmSenderId(start.firebase.getValue("gcm_sender_id"))
                    .build()
            )
        }

        KtorNetworkLib.init(this)
        EnvironmentsLib.init(this)
        EnvironmentsLib.getEnvironmentsRepository().addEnvironments(start.environments)
        AuthLib.init(this)
        PlacesLib.init(this)
        PrioritiesLib.init(this)
        com.bradavo.alerts.di.AlertsLib.init(this)
        com.bradavo.security.di.SecurityLib.init(this)
    }
}
