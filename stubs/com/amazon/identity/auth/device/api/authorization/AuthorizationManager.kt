// Stand-in for Login with Amazon (com.amazon.identity, not served by any registry): a plain
// sign-in with only the members the app calls. authorize() answers on the main thread as a user
// who cancels, unless a test has set `authorizeAs` to the result a signed-in user would give.
package com.amazon.identity.auth.device.api.authorization

import android.os.Handler
import android.os.Looper
import com.amazon.identity.auth.device.AuthError
import com.amazon.identity.auth.device.api.workflow.RequestContext
import org.json.JSONObject

object AuthorizationManager {
    /** Set by a test to sign in; null means the user cancels. */
    @JvmStatic
    var authorizeAs: AuthorizeResult? = null

    /** The last request made, for tests. */
    @JvmStatic
    var lastRequest: AuthorizeRequest? = null

    @JvmStatic
    fun authorize(request: AuthorizeRequest) {
        lastRequest = request
        val listener = request.requestContext.listener ?: return
        val result = authorizeAs
        Handler(Looper.getMainLooper()).post {
            if (result != null) listener.onSuccess(result) else listener.onCancel(AuthCancellation())
        }
    }
}

abstract class AuthorizeListener {
    abstract fun onSuccess(authorizeResult: AuthorizeResult)
    abstract fun onError(authError: AuthError)
    abstract fun onCancel(authCancellation: AuthCancellation)
}

class AuthorizeResult(
    val authorizationCode: String = "",
    val clientId: String = "",
    val redirectURI: String = "",
)

class AuthCancellation(val description: String = "cancelled")

class Scope(val name: String, val data: JSONObject?)

object ScopeFactory {
    @JvmStatic
    fun scopeNamed(name: String, data: JSONObject?) = Scope(name, data)
}

class AuthorizeRequest private constructor(
    val requestContext: RequestContext,
    val scopes: List<Scope>,
    val grantType: GrantType,
    val codeChallenge: String,
    val codeChallengeMethod: String,
) {
    enum class GrantType { ACCESS_TOKEN, AUTHORIZATION_CODE }

    class Builder(private val requestContext: RequestContext) {
        private val scopes = mutableListOf<Scope>()
        private var grantType = GrantType.ACCESS_TOKEN
        private var codeChallenge = ""
        private var codeChallengeMethod = ""

        fun addScope(scope: Scope) = apply { scopes.add(scope) }
        fun forGrantType(grantType: GrantType) = apply { this.grantType = grantType }
        fun withProofKeyParameters(codeChallenge: String, codeChallengeMethod: String) = apply {
            this.codeChallenge = codeChallenge
            this.codeChallengeMethod = codeChallengeMethod
        }
        fun build() = AuthorizeRequest(requestContext, scopes, grantType, codeChallenge, codeChallengeMethod)
    }
}
