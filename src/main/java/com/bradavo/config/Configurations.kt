/*
 * Implements IConfiguration with an in-memory map plus Android resources. String-keyed reads and
 * every adder use the map, while Int-keyed reads go straight to the application's resources.
 * loadConfigs reads a raw JSON resource, parses it with Gson and seeds the map, so the ACTIVE_APP
 * and ACTIVE_FEATURES keys read as missing until it has run.
 */
package com.bradavo.config

import android.app.Application
import com.bradavo.calixapp.IConfiguration
import com.google.gson.Gson

internal class Configurations(private val application: Application): IConfiguration{

    private val runtimeConfigs = mutableMapOf<String, Any>()

    fun loadConfigs(resId:Int){
        val jsonStringBuilder = StringBuilder()
        application.resources.openRawResource(resId).bufferedReader().useLines { lines ->
            lines.forEach {
                jsonStringBuilder.append(it)
            }
        }
        Gson().fromJson(jsonStringBuilder.toString(), AppConfigs::class.java).apply {
            runtimeConfigs[ConfigConstants.ACTIVE_APP] = this
            // first throws NoSuchElementException when no config's appid equals activeApp, and by
            // then ACTIVE_APP is already stored.
            configs.first{
                it.appid == activeApp
            }.apply {
                // This stores the whole Config of the active app, features and appid together.
                runtimeConfigs[ConfigConstants.ACTIVE_FEATURES] = this
            }
        }
    }

    override fun getBoolConfig(id: String): Boolean =
        if(runtimeConfigs.containsKey(id)) runtimeConfigs[id] as Boolean else false

    override fun getBoolConfig(id: Int): Boolean = application.resources.getBoolean(id)

    override fun getStringConfig(id: String): String =
        if(runtimeConfigs.containsKey(id)) runtimeConfigs[id] as String else ""

    override fun getStringConfig(id: Int): String = application.resources.getString(id)

    override fun getIntConfig(id: String): Int =
        if(runtimeConfigs.containsKey(id)) runtimeConfigs[id] as Int else -1

    override fun getIntConfig(id: Int): Int = application.resources.getInteger(id)

    override fun getAnyConfig(id: String): Any =
        if(runtimeConfigs.containsKey(id)) runtimeConfigs[id] as Any else Unit

    override fun addIntConfig(id: String, value: Int) {
        runtimeConfigs[id] = value
    }

    override fun addStringConfig(id: String, value: String) {
        runtimeConfigs[id] = value
    }

    override fun addBoolConfig(id: String, value: Boolean) {
        runtimeConfigs[id] = value
    }

    override fun addAnyConfig(id: String, value: Any) {
        runtimeConfigs[id] = value
    }


}
