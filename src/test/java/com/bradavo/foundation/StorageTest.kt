/*
 * Checks the two storage layers. RuntimeState holds values in memory and exposes each key as a
 * flow that starts with a default and then emits every later put for that key. PersistentData must
 * first be handed a DataStore through loadData; after that, typed puts read back through the
 * matching typed gets. Unset int keys read as -1 in both layers.
 */
package com.bradavo.foundation

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import com.bradavo.storage.PersistentData
import com.bradavo.storage.RuntimeState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = FoundationTestApp::class)
class StorageTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun runtimeStateFlowSeesEachLaterPut() = runBlocking {
        val state = RuntimeState(app)
        val flow = state.getIntStateAsFlow("COUNT")
        val seen = mutableListOf<Int>()
        // Unconfined starts the collector at once on this thread, so it takes the initial value
        // before the first put and is resumed by each put in turn; on a dispatcher that waited,
        // the job would be cancelled before collecting anything.
        val job = launch(Dispatchers.Unconfined) { flow.collect { seen += it } }
        state.putIntState("COUNT", 1)
        state.putIntState("COUNT", 2)
        state.putStringState("NAME", "a")
        state.putStringState("NAME", "b")
        job.cancel()
        // -1 is the flow's value for an unset key; the NAME puts do not reach the COUNT flow.
        assertEquals(listOf(-1, 1, 2), seen)
        assertEquals("b", state.getStringStateAsFlow("NAME").value)
        assertEquals(2, state.getIntState("COUNT"))
    }

    @Test
    fun persistentValueReadsBack() = runBlocking {
        val data = PersistentData(app)
        // The DataStore is backed by a file called foundation_test in the app's files directory.
        data.loadData(PreferenceDataStoreFactory.create { app.preferencesDataStoreFile("foundation_test") })
        assertEquals(-1, data.getIntPersist("PORT"))
        data.putIntPersist("PORT", 8080)
        data.putStringPersist("LANGUAGE_COMMAND_IQ", "fr")
        data.putBoolPersist("PASS_CODE_ENABLE_STATUS", true)
        data.putLongPersist("TIME", 5L)
        data.putDoublePersist("RATE", 1.5)
        assertEquals(8080, data.getIntPersist("PORT"))
        assertEquals("fr", data.getStringPersist("LANGUAGE_COMMAND_IQ"))
        assertEquals(true, data.getBoolPersist("PASS_CODE_ENABLE_STATUS"))
        assertEquals(5L, data.getLongPersist("TIME"))
        // A delta of 0.0 demands an exact match.
        assertEquals(1.5, data.getDoublePersist("RATE"), 0.0)
    }
}
