package com.bradavo.storage

import android.app.Application
import com.bradavo.calixapp.IRuntimeState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds values only in memory, so they are lost when the process ends; the application parameter
 * is not kept. The maps are not synchronized, so access from several threads needs outside
 * coordination.
 */
class RuntimeState(application: Application) : IRuntimeState {

    private val intStates: MutableMap<String, MutableStateFlow<Int>> = mutableMapOf()
    private val boolStates: MutableMap<String, MutableStateFlow<Boolean>> = mutableMapOf()
    private val stringStates: MutableMap<String, MutableStateFlow<String>> = mutableMapOf()
    private val doubleStates: MutableMap<String, MutableStateFlow<Double>> = mutableMapOf()
    private val anyStates: MutableMap<String, MutableStateFlow<Any>> = mutableMapOf()

    /**
     * A missing key returns -1, which callers cannot tell apart from a stored -1; the other
     * getters likewise fall back to false, "", 0.0 and Unit.
     */
    override fun getIntState(key: String) = intStates[key]?.value ?: -1

    override fun getBoolState(key: String) = boolStates[key]?.value ?: false

    override fun getStringState(key: String) = stringStates[key]?.value ?: ""

    override fun getDoubleState(key: String) = doubleStates[key]?.value ?: 0.0

    override fun getAnyState(key: String) = anyStates[key]?.value ?: Unit

    /**
     * Each put replaces the flow rather than setting its value, so collectors of a flow obtained
     * earlier never see this or later updates.
     */
    override fun putIntState(key: String, value: Int) {
        intStates[key] = MutableStateFlow(value)
    }

    override fun putBoolState(key: String, value: Boolean) {
        boolStates[key] = MutableStateFlow(value)
    }

    override fun putStringState(key: String, value: String) {
        stringStates[key] = MutableStateFlow(value)
    }

    override fun putDoubleState(key: String, value: Double) {
        doubleStates[key] = MutableStateFlow(value)
    }

    override fun putAnyState(key: String, value: Any) {
        anyStates[key] = MutableStateFlow(value)
    }

    /**
     * Returns null until a value has been put for the key; there is no flow getter for the Any
     * map.
     */
    override fun getIntStateAsFlow(key: String): StateFlow<Int>? = intStates[key]?.asStateFlow()

    override fun getBoolStateAsFlow(key: String): StateFlow<Boolean>? = boolStates[key]?.asStateFlow()

    override fun getStringStateAsFlow(key: String): StateFlow<String>? = stringStates[key]?.asStateFlow()

    override fun getDoubleStateAsFlow(key: String): StateFlow<Double>? = doubleStates[key]?.asStateFlow()
}
