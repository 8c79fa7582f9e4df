package com.bradavo.networks.model

// Subscriber-summary devices have the shape of the subscriber-search devices (DeviceXX).
typealias DeviceX = DeviceXX
