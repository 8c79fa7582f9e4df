/*
 * Declares typed configuration lookups, each keyed either by a string set at run time or by an Int
 * id, plus setters that store values by string.
 */
package com.bradavo.calixapp

interface IConfiguration{
    fun getBoolConfig(id: String): Boolean
    fun getBoolConfig(id: Int): Boolean
    fun getStringConfig(id: String): String
    fun getStringConfig(id: Int): String
    fun getIntConfig(id: String): Int
    fun getIntConfig(id: Int): Int
    fun getAnyConfig(id: String): Any

    /**
     * The adders take only string ids, so added values can reach only the String-keyed getters.
     */
    fun addIntConfig(id: String, value: Int)
    fun addStringConfig(id: String, value: String)
    fun addBoolConfig(id: String, value: Boolean)
    fun addAnyConfig(id: String, value: Any)
}
