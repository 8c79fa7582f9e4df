/*
 * Input events for adding a network: SSID or password text changes, and a submit action.
 */
package com.bradavo.networkui.viewmodels

internal sealed class AddNetworkEvent {
    data class SSidNameChanged(val ssid : String): AddNetworkEvent()

    data class WifiPasswordChangeChanged(val wifiPassword : String): AddNetworkEvent()

    object Submit: AddNetworkEvent()
}
