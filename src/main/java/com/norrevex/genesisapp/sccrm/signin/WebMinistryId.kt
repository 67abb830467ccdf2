/*
 * Runs an Auth0 universal login for a ministry ID as soon as this activity is created. onCreate
 * first points the environment and network layer at the domain from the saved SCCRM settings and
 * builds the Auth0 client, then opens the web login. On success the access token is saved and
 * handed on in an intent to MinistryIdToSccrmApi, and this screen closes; on failure the user goes
 * back to SignInActivity. The auth0 field must be set by initAuth0 before any login or logout call
 * uses it.
 */
package com.norrevex.genesisapp.sccrm.signin

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.auth0.android.Auth0
import com.auth0.android.Auth0Exception
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.provider.AuthCallback
import com.auth0.android.provider.VoidCallback
import com.auth0.android.provider.WebAuthProvider
import com.auth0.android.result.Credentials
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity
import mb.android.kits.ministryid.MinistryIdApi
import mb.android.kits.ministryid.environment.CurrentEnvironment
import mb.android.kits.ministryid.environment.Environments
import mb.android.kits.ministryid.network.HttpUtility
import mb.android.kits.ministryid.network.MinistryIdToken
import mb.android.kits.sccrm.session.entities.SccrmSettings

class WebMinistryId : NonTemplateBaseActivity() {
    /**
     * Set only in initAuth0; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var auth0: Auth0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: launchUniversalLogin reads both auth0 and the current environment, so
        // both must be set up first.
        initAuth0()
        launchUniversalLogin()
    }

    private fun initAuth0() {
        val sccrmSettings = SccrmSettings.load(this)
        // A null domain becomes an empty string for both HttpUtility and the Retrofit setup.
        HttpUtility.saveSCCRMFullDomain(sccrmSettings.domain ?: "")
        MinistryIdApi.initRetrofitDomain(sccrmSettings.domain ?: "")

        if (sccrmSettings.isDevDomain()) {
            CurrentEnvironment.setEnvironment(Environments.SccrmDev)
        } else {
            CurrentEnvironment.setEnvironment(Environments.SccrmProd)
        }

        // The client ID and domain come from the environment chosen just above, so setEnvironment
        // must run before this line.
        auth0 = Auth0(CurrentEnvironment.auth0EnvironmentCreds().clientId, CurrentEnvironment.auth0EnvironmentCreds().domain).apply {
            isOIDCConformant = true
        }
    }

    private fun launchUniversalLogin() {
        // The redirect URI is built from the app scheme, the Auth0 domain and the callback path
        // from a string resource; prompt=login shows the login page even if a session already
        // exists.
        WebAuthProvider.login(auth0)
            .withScheme("com.norrevex.ministryone28c81d554c7c44b18e7e2d5d72b242fa")
            .withRedirectUri("com.norrevex.ministryone28c81d554c7c44b18e7e2d5d72b242fa://${CurrentEnvironment.auth0EnvironmentCreds().domain}${getString(R.string.com_auth0_callback_template, "com.norrevex.ministryone28c81d554c7c44b18e7e2d5d72b242fa")}")
            .withAudience(String.format("https://%s/userinfo", CurrentEnvironment.auth0EnvironmentCreds().audience))
            .withParameters(mapOf("prompt" to "login"))
            .start(this, object : AuthCallback {
                // This overload supplies a ready-made error dialog; it is shown on the UI thread
                // because the callback may arrive on another thread; dismissing it goes back.
                override fun onFailure(dialog: Dialog) {
                    runOnUiThread {
                        dialog.setOnDismissListener { goBackOneScreen() }
                        dialog.show()
                    }
                }

                override fun onFailure(exception: AuthenticationException) {
                    goBackOneScreen()
                }

                override fun onSuccess(credentials: Credentials) {
                    runOnUiThread {
                        Log.d("WebMinistryId", "Success!")
                        // A null access token is saved as an empty string, but the intent extra
                        // gets the raw value, which may be null.
                        MinistryIdToken.saveMinistryIdToken(credentials.accessToken ?: "")

                        val intent = Intent(this@WebMinistryId, MinistryIdToSccrmApi::class.java)
                        intent.putExtra("INTENT_SUCCESSFUL_WEB_MINISTRY_ID", credentials.accessToken)
                        this@WebMinistryId.startActivity(intent)
                        // Passing zero for both animations makes the handoff show no transition,
                        // and finish removes this screen from the back stack.
                        this@WebMinistryId.overridePendingTransition(0, 0)
                        this@WebMinistryId.finish()
                    }
                }
            })
    }

    fun logoutCurrentUser() {
        // The saved token and the linked flag are cleared before the web logout starts, so they
        // stay cleared even if that logout fails.
        MinistryIdToken.saveMinistryIdToken("")
        MinistryIdToken.saveUserLinked(false)

        WebAuthProvider.logout(auth0)
            .withScheme("com.norrevex.ministryone28c81d554c7c44b18e7e2d5d72b242fa")
            .start(this, object : VoidCallback {
                override fun onSuccess(payload: Void?) {
                    runOnUiThread {

                    }
                }

                override fun onFailure(error: Auth0Exception) {
                    runOnUiThread {

                    }
                }
            })
    }

    private fun goBackOneScreen() {
        // Starts a new SignInActivity instead of relying on the back stack, then closes this
        // screen.
        startActivity(Intent(this, SignInActivity::class.java))
        finish()
    }

    companion object {
        const val INTENT_LOGOUT_COMPLETED = "INTENT_LOGOUT_COMPLETED"
    }
}
