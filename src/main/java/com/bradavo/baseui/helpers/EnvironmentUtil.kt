/*
 * Resolves which backend environment configuration to use from values the application has
 * persisted. A stored location other than USA wins and selects "prod_ca". Otherwise the saved
 * mode, or the configured default env when none is saved, picks stage, dev, dev_func or prod. A
 * stored last map base URL overrides that pick, and the environment is then derived from the URL.
 * The application must implement IBradavoApplication or the cast fails.
 */
package com.bradavo.baseui.helpers

import android.annotation.SuppressLint
import android.app.Application
import com.bradavo.calixapp.IBradavoApplication
import com.bradavo.network.di.EnvironmentsLib
import com.bradavo.network.model.EnvironmentConfigVariablesModel

@SuppressLint("StaticFieldLeak")

/**
 * used to get current environment
 * */
object EnvironmentUtil {
    suspend fun getApigeeBaseURL(application: Application?): EnvironmentConfigVariablesModel {
        val environmentsRepository = EnvironmentsLib.getEnvironmentsRepository()
        // An empty value means no location was stored.
        val locationCommandIQ =
            (application as IBradavoApplication).persistentData.getStringPersist("LOCATION_COMMAND_IQ")
        val lastMapBaseUrl =
            application.persistentData.getStringPersist("https://dev.rgw.bradavo.ai/map/v1/mobile/")
        // The environment picked in Settings ("Development", "Devfunc", "Stage", "Prod"), else the default.
        val appDefaultEnv = application.persistentData.getStringPersist("MODE").replace("Development", "Dev")
            .ifEmpty { (application as IBradavoApplication).configuration.getStringConfig("key.app.default.env") }
        application.logger.logD(
            "Env",
            "$locationCommandIQ $lastMapBaseUrl $appDefaultEnv"
        )
        // For example, location "ca" gives prod_ca whatever the mode, while "" or "usa" falls
        // through to the mode checks, since the comparison ignores case.
        return if (locationCommandIQ.isNotEmpty() && !locationCommandIQ.equals(
                "USA",
                true
            )
        ) {
            environmentsRepository.getEnvironment("prod_ca")
        } else {
            // Mode names match case-insensitively, and any unrecognised value, including an empty
            // configured default, ends in the prod branch.
            if (appDefaultEnv.equals("Stage", true)) {
                if (lastMapBaseUrl.isEmpty()) {
                    environmentsRepository.getEnvironment("stage")
                } else {
                    // In every branch but prod_ca, a non-empty stored map base URL takes
                    // precedence over the named environment.
                    environmentsRepository.getEnvironmentFromMapBaseUrl(lastMapBaseUrl)
                }
            } else if (appDefaultEnv.equals("Dev", true)) {
                if (lastMapBaseUrl.isEmpty()) {
                    environmentsRepository.getEnvironment("dev")
                } else {
                    environmentsRepository.getEnvironmentFromMapBaseUrl(lastMapBaseUrl)
                }
            } else if (appDefaultEnv.equals("Devfunc", true)) {
                if (lastMapBaseUrl.isEmpty()) {
                    environmentsRepository.getEnvironment("dev_func")
                } else {
                    environmentsRepository.getEnvironmentFromMapBaseUrl(lastMapBaseUrl)
                }
            } else {
                if (lastMapBaseUrl.isEmpty()) {
                    environmentsRepository.getEnvironment("prod")
                } else environmentsRepository.getEnvironmentFromMapBaseUrl(
                    lastMapBaseUrl
                )
            }
        }
    }
}
