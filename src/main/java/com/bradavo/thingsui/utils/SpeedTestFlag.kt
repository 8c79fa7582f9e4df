package com.bradavo.thingsui.utils

/**
 * Enum class which holds speed test constant flag
 */
enum class SpeedTestFlag(val speedTestConstantFlag: String) {
    /**
     * The string values are the flag constants matched against speed test type data.
     */
    CALIXSMART("bradavo_smart"),
    CALIXTR143("bradavo_tr143"),
    CALIXUDP("bradavo_udp"),
    OOKLAPRIVATE("ookla-private"),
    OOKLAPUBLIC("ookla-public"),
    TR143("tr143"),
    TCP("tcp"),
    UDP("udp")
}
