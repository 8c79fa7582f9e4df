/*
 * Declares in-memory state by string key, each typed value readable once or as a StateFlow, plus
 * an untyped Any store. The default methods put named keys on top of that Any store, writing
 * through putAnyState and reading through getAnyState, so they share its contents and its
 * missing-key result.
 */
package com.bradavo.calixapp

import kotlinx.coroutines.flow.StateFlow

interface IRuntimeState{
    fun getBoolState(key: String):Boolean
    fun getBoolStateAsFlow(key: String):StateFlow<Boolean>

    fun getStringState(key: String):String
    fun getStringStateAsFlow(key: String):StateFlow<String>

    fun getIntState(key: String):Int
    fun getIntStateAsFlow(key: String):StateFlow<Int>

    fun getDoubleState(key: String):Double
    fun getDoubleStateAsFlow(key: String):StateFlow<Double>

    fun getAnyState(key: String):Any

    fun putBoolState(key: String, value:Boolean)
    fun putStringState(key: String, value:String)
    fun putIntState(key: String, value:Int)
    fun putDoubleState(key: String, value:Double)
    fun putAnyState(key: String, value:Any)

    /**
     * Named forms some screens use, kept in the Any map. "ParentControlProfileArray" holds the
     * list set by setParentControlProfileArray, the key those screens read back.
     */
    fun setState(key: String, value: Any) = putAnyState(key, value)
    /**
     * A key counts as present unless getAnyState returns Unit, so this depends on the
     * implementation returning Unit for absent keys.
     */
    fun hasState(key: String) = getAnyState(key) != Unit
    fun setCurrentProfile(profile: Any) = putAnyState("CurrentProfile", profile)
    /**
     * Builds one map from the pairs, and on duplicate keys the last one wins: ("a" to 1, "a" to 2)
     * stores {a=2}.
     */
    fun setParentControlState(vararg states: Pair<String, Any?>) = putAnyState("ParentControlState", mapOf(*states))
    @Suppress("UNCHECKED_CAST")
    fun getParentControlState() = getAnyState("ParentControlState") as? Map<String, Any?> ?: emptyMap()
    fun hasParentControlState() = hasState("ParentControlState")
    fun setParentControlProfile(profiles: Pair<String, Any?>) = putAnyState("ParentControlProfile", mapOf(profiles))
    /**
     * Only controls.second is stored, and the pair's first element is dropped.
     */
    fun setParentControlProfileArray(controls: Pair<String, Any>) = putAnyState("ParentControlProfileArray", controls.second)
    @Suppress("UNCHECKED_CAST")
    fun getPersonaControlState() = getAnyState("PersonaControlState") as? Map<String, Any?> ?: emptyMap()
    fun hasPersonaControlState() = hasState("PersonaControlState")
}
