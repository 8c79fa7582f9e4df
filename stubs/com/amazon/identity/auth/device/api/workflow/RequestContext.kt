// Stand-in for Login with Amazon (com.amazon.identity, not served by any registry): the request
// context an Activity creates; it holds the listener that receives the sign-in outcome.
package com.amazon.identity.auth.device.api.workflow

import android.content.Context
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener

class RequestContext private constructor(val context: Context) {
    internal var listener: AuthorizeListener? = null

    fun registerListener(listener: AuthorizeListener) {
        this.listener = listener
    }

    fun onResume() {}

    companion object {
        @JvmStatic
        fun create(context: Context) = RequestContext(context)
    }
}
