/*
 * Severity labels whose names Logger writes into each file log line.
 */
package com.bradavo.logger

enum class LogLevel { VERBOSE, INFO, DEBUG, WARNING, ERROR }
