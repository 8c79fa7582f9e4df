package com.bradavo.calixapp

/**
 * Logging contract the app's classes call through IBradavoApplication.logger; logger/Logger.kt
 * implements the six tag-and-text forms.
 */
interface ILogger{
    fun logE(tag: String?, message: String)
    fun logE(tag: String?, throwable: Throwable)
    fun logW(tag: String?, message: String)
    fun logI(tag: String?, message: String)
    fun logD(tag: String?, message: String)
    fun logV(tag: String?, message: String)

    /**
     * Callers name the throwable variously (throwable =, exception =, e =, ex =, th =, error =);
     * exactly one is given, and the tag may be left out.
     */
    fun logE(
        tag: String? = null, throwable: Throwable? = null, exception: Throwable? = null, e: Throwable? = null,
        ex: Throwable? = null, th: Throwable? = null, error: Throwable? = null,
    ) = logE(tag, (throwable ?: exception ?: e ?: ex ?: th ?: error)!!)

    /**
     * Named form without a tag: logD(message = text) or logD(message = label, value = text).
     */
    fun logD(message: String?, value: Any? = null) = logD(null, listOfNotNull(message, value).joinToString(" "))
}
