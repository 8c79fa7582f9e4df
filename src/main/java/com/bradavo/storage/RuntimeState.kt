/*
 * Keeps in-memory values by key in five separate maps, one per type (Int, Boolean, String, Double
 * and Any), with each key holding a single MutableStateFlow. Readers can take the current value or
 * observe changes. Plain getters never create an entry and fall back to a fixed default. Puts and
 * flow getters create the flow on first use with getOrPut, so a flow taken before the first put is
 * the same one that later puts update. Nothing is saved beyond the object's life.
 */
package com.bradavo.storage

import android.app.Application
import com.bradavo.calixapp.IRuntimeState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class RuntimeState(application: Application) : IRuntimeState {

    /**
     * A key is separate in each map: putting "k" as an Int leaves getBoolState("k") at false.
     */
    private val intStates: MutableMap<String, MutableStateFlow<Int>> = mutableMapOf()
    private val boolStates: MutableMap<String, MutableStateFlow<Boolean>> = mutableMapOf()
    private val stringStates: MutableMap<String, MutableStateFlow<String>> = mutableMapOf()
    private val doubleStates: MutableMap<String, MutableStateFlow<Double>> = mutableMapOf()
    private val anyStates: MutableMap<String, MutableStateFlow<Any>> = mutableMapOf()

    /**
     * An absent key yields -1, so a stored -1 looks the same as no value: getIntState("x") is -1
     * until putIntState("x", 5), after which it is 5.
     */
    override fun getIntState(key: String) = intStates[key]?.value ?: -1

    override fun getBoolState(key: String) = boolStates[key]?.value ?: false

    override fun getStringState(key: String) = stringStates[key]?.value ?: ""

    override fun getDoubleState(key: String) = doubleStates[key]?.value ?: 0.0

    /**
     * The Any map falls back to Unit, so callers must check the type of the result before using
     * it.
     */
    override fun getAnyState(key: String) = anyStates[key]?.value ?: Unit

    /**
     * Each put sets the value of the key's one flow, so collectors of a flow obtained earlier see
     * this and later updates.
     */
    override fun putIntState(key: String, value: Int) {
        // On the first put the flow is created already holding the value, so the assignment
        // changes nothing; StateFlow also skips emitting when the new value equals the old one.
        intStates.getOrPut(key) { MutableStateFlow(value) }.value = value
    }

    override fun putBoolState(key: String, value: Boolean) {
        boolStates.getOrPut(key) { MutableStateFlow(value) }.value = value
    }

    override fun putStringState(key: String, value: String) {
        stringStates.getOrPut(key) { MutableStateFlow(value) }.value = value
    }

    override fun putDoubleState(key: String, value: Double) {
        doubleStates.getOrPut(key) { MutableStateFlow(value) }.value = value
    }

    override fun putAnyState(key: String, value: Any) {
        anyStates.getOrPut(key) { MutableStateFlow(value) }.value = value
    }

    /**
     * Before any put the flow holds the getter's default; there is no flow getter for the Any
     * map.
     */
    override fun getIntStateAsFlow(key: String): StateFlow<Int> = intStates.getOrPut(key) { MutableStateFlow(-1) }.asStateFlow()

    override fun getBoolStateAsFlow(key: String): StateFlow<Boolean> = boolStates.getOrPut(key) { MutableStateFlow(false) }.asStateFlow()

    override fun getStringStateAsFlow(key: String): StateFlow<String> = stringStates.getOrPut(key) { MutableStateFlow("") }.asStateFlow()

    override fun getDoubleStateAsFlow(key: String): StateFlow<Double> = doubleStates.getOrPut(key) { MutableStateFlow(0.0) }.asStateFlow()
}
