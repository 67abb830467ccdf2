// Stand-in for Auth0's Android SDK (a sign-in service, not rebuilt): start() opens the universal login
// page as a browser would, and resume() takes the page's answer, the redirect URI, back to the callback.
package com.auth0.android.provider

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.auth0.android.Auth0
import com.auth0.android.Auth0Exception
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.result.Credentials

interface AuthCallback {
    fun onFailure(dialog: Dialog)
    fun onFailure(exception: AuthenticationException)
    fun onSuccess(credentials: Credentials)
}

interface VoidCallback {
    fun onSuccess(payload: Void?)
    fun onFailure(error: Auth0Exception)
}

object WebAuthProvider {
    private var waiting: Pair<String, AuthCallback>? = null

    fun login(auth0: Auth0) = Builder(auth0)

    fun logout(auth0: Auth0) = LogoutBuilder()

    /** False when no sign-in waits or the answer is not its redirect URI. */
    fun resume(intent: Intent): Boolean {
        val (redirectUri, callback) = waiting ?: return false
        val answer = intent.data ?: return false
        if (answer.toString().substringBefore('?') != redirectUri) return false
        waiting = null
        val error = answer.getQueryParameter("error")
        if (error != null) callback.onFailure(AuthenticationException(error))
        else callback.onSuccess(Credentials(answer.getQueryParameter("access_token")))
        return true
    }

    class Builder(auth0: Auth0) {
        private val page = Uri.parse("https://${auth0.domain}/authorize").buildUpon().appendQueryParameter("client_id", auth0.clientId)
        private var redirectUri = ""

        /** The redirect URI given with it carries the scheme. */
        fun withScheme(scheme: String) = this
        fun withRedirectUri(redirectUri: String) = apply { this.redirectUri = redirectUri }.withParameters(mapOf("redirect_uri" to redirectUri))
        fun withAudience(audience: String) = withParameters(mapOf("audience" to audience))
        fun withParameters(parameters: Map<String, Any>) = apply { parameters.forEach { (key, value) -> page.appendQueryParameter(key, "$value") } }

        fun start(activity: Activity, callback: AuthCallback) {
            waiting = redirectUri to callback
            activity.startActivity(Intent(Intent.ACTION_VIEW, page.build()))
        }
    }

    class LogoutBuilder {
        /**
         * The scheme is ignored here, unlike the SDK.
         */
        fun withScheme(scheme: String) = this

        /**
         * Succeeds at once here; the SDK opens the logout page first.
         */
        fun start(context: Context, callback: VoidCallback) = callback.onSuccess(null)
    }
}
