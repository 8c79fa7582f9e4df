package com.bradavo.networks.model

// WPA2/WPA3 mixed mode carries the same fields as WPA2-PSK (as WPA3-PSK does in Configuration).
typealias WPA2WPA3PSK = WPA2PSK
