/*
 * Wraps a Preferences DataStore as typed get and put calls keyed by string names. loadData must
 * run first, after which each getter reads one current snapshot and falls back to a fixed value
 * for a missing key, and each setter writes one key.
 */
package com.bradavo.storage

import android.app.Application
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import com.bradavo.calixapp.IPersistentData
import kotlinx.coroutines.flow.first

// Implements persistent key-val storage interface methods. Depends on a preferences DataStore.
class PersistentData(private val application: Application) : IPersistentData {
    /**
     * Being lateinit, any get or put before loadData throws UninitializedPropertyAccessException.
     */
    private lateinit var dataStore: DataStore<Preferences>

    // Pass the DataStore<Preferences> object to use to this method. Only works for one (1) data
    // store so far.
    fun loadData(dataStore: DataStore<Preferences>) {
        // A later call replaces the store, so later reads and writes go to the new one.
        this.dataStore = dataStore
    }

    override suspend fun getIntPersist(key: String): Int {
        // first() suspends until the store emits its current snapshot and then stops collecting,
        // so the result is a one-time read, not a live stream.
        val prefs = dataStore.data.first()
        // A stored -1 looks the same to callers as a missing key.
        return prefs[intPreferencesKey(key)] ?: -1
    }

    override suspend fun getBoolPersist(key: String): Boolean {
        val prefs = dataStore.data.first()
        return prefs[booleanPreferencesKey(key)] ?: false
    }

    override suspend fun getStringPersist(key: String): String {
        val prefs = dataStore.data.first()
        return prefs[stringPreferencesKey(key)] ?: ""
    }

    override suspend fun getDoublePersist(key: String): Double {
        val prefs = dataStore.data.first()
        // A missing key reads as 0.0.
        return prefs[doublePreferencesKey(key)] ?: 0.0
    }

    override suspend fun getLongPersist(key: String): Long {
        val prefs = dataStore.data.first()
        // As with ints, -1 stands for both a stored -1 and a missing key.
        return prefs[longPreferencesKey(key)] ?: -1
    }

    override suspend fun putIntPersist(key: String, value: Int) {
        // edit runs the lambda as one atomic transaction and suspends until the change is written.
        dataStore.edit { prefs ->
            prefs[intPreferencesKey(key)] = value
        }
    }

    override suspend fun putBoolPersist(key: String, value: Boolean) {
        dataStore.edit { prefs ->
            prefs[booleanPreferencesKey(key)] = value
        }
    }

    override suspend fun putStringPersist(key: String, value: String) {
        dataStore.edit { prefs ->
            prefs[stringPreferencesKey(key)] = value
        }
    }

    override suspend fun putDoublePersist(key: String, value: Double) {
        dataStore.edit { prefs ->
            prefs[doublePreferencesKey(key)] = value
        }
    }

    override suspend fun putLongPersist(key: String, value: Long) {
        dataStore.edit { prefs ->
            prefs[longPreferencesKey(key)] = value
        }
    }
}
