// Stand-in for the Pendo Android analytics SDK (sdk.pendo.io), which no registry here serves.
// Only the members the app calls; they send and keep nothing. (Its Compose modifier pendoTag
// stands in PendoTag.kt beside this file.)
package sdk.pendo.io

object Pendo {
    fun track(event: String?, properties: Map<String, Any?>?) {}

    fun startSession(visitorId: String?, accountId: String?, visitorData: Map<String, Any?>?, accountData: Map<String, Any?>?) {}

    fun endSession() {}
}
