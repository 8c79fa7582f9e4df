/*
 * Pairs each of the eight speed-test kinds with the string constant it carries in
 * speedTestConstantFlag.
 */
package com.bradavo.networks.model

enum class SpeedTestFlag(val speedTestConstantFlag : String) {

    CALIXSMART("bradavo_smart"),
    CALIXTR143("bradavo_tr143"),
    CALIXUDP("bradavo_udp"),
    OOKLAPRIVATE("ookla-private"),
    OOKLAPUBLIC("ookla-public"),
    TR143("tr143"),
    TCP("tcp"),
    UDP("udp")
}
