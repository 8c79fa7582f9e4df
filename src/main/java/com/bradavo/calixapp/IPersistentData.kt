/*
 * Declares suspend getters and setters for persisted values by string key, one pair per type:
 * Boolean, String, Long, Int and Double, so each call must run inside a coroutine.
 */
package com.bradavo.calixapp

interface IPersistentData{
    suspend fun getBoolPersist(key: String):Boolean
    suspend fun getStringPersist(key: String):String
    suspend fun getLongPersist(key: String):Long
    suspend fun getIntPersist(key: String):Int
    suspend fun getDoublePersist(key: String):Double

    /**
     * The getters return non-null types, so an implementation must return some value for a key
     * never stored.
     */
    suspend fun putBoolPersist(key: String, value:Boolean)
    suspend fun putStringPersist(key: String, value:String)
    suspend fun putLongPersist(key: String, value:Long)
    suspend fun putIntPersist(key: String, value:Int)
    suspend fun putDoublePersist(key: String, value:Double)
}
