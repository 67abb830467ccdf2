/*
 * Robolectric tests of the web sign-in flow. signIn stores the SCCRM domain in the sccrm_settings
 * preferences and launches WebMinistryId. The tests then read the login page URI it opens. answer
 * plays the page's reply by passing a redirect to WebAuthProvider.resume. They then check which
 * activity starts next, whether WebMinistryId finishes, and what HttpUtility, MinistryIdApi and
 * MinistryIdToken hold.
 */
package com.norrevex.genesisapp.sccrm.signin

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import com.auth0.android.provider.WebAuthProvider
import com.norrevex.genesisapp.GenesisAppApplication
import mb.android.kits.ministryid.MinistryIdApi
import mb.android.kits.ministryid.network.HttpUtility
import mb.android.kits.ministryid.network.MinistryIdToken
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebMinistryIdTest {
    /**
     * resume only accepts a redirect whose part before '?' equals the waiting redirect URI, so
     * every callback must use this scheme.
     */
    private val scheme = "com.norrevex.ministryone28c81d554c7c44b18e7e2d5d72b242fa"

    private fun signIn(domain: String?) = GenesisAppApplication.getInstance().run {
        // commit writes at once, so the domain is stored before the activity is built. Putting
        // null removes the key.
        getSharedPreferences("sccrm_settings", 0).edit().putString("domain", domain).commit()
        // setup drives the activity through to resumed, so the login page has already been started
        // when this returns.
        buildActivity(WebMinistryId::class.java).setup().get()
    }

    /**
     * The host must be the environment's login domain. A query with access_token leads to
     * onSuccess, and one with error leads to onFailure.
     */
    private fun answer(domain: String, query: String) =
        WebAuthProvider.resume(Intent(Intent.ACTION_VIEW, Uri.parse("$scheme://$domain/android/$scheme/callback?$query")))

    @Test
    fun launcherButtonStartsWebSignIn() {
        val app = GenesisAppApplication.getInstance()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = buildActivity(SignInActivity::class.java, launch).setup().get()
        // The only child of the content view is the sign-in button.
        activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0).performClick()
        assertEquals(WebMinistryId::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun devSignInOpensLoginAndHandsTheTokenOn() {
        // The domain has a "dev" label, so isDevDomain is true and the SccrmDev settings are
        // expected.
        val activity = signIn("church.dev.example.org")
        val page = shadowOf(activity).nextStartedActivity.data!!
        assertEquals("placeholder-dev-client-id", page.getQueryParameter("client_id"))
        assertEquals("$scheme://login.dev.example.com/android/$scheme/callback", page.getQueryParameter("redirect_uri"))
        // The audience is the environment's api domain, wrapped as https and /userinfo.
        assertEquals("https://api.dev.example.com/userinfo", page.getQueryParameter("audience"))
        assertEquals("login", page.getQueryParameter("prompt"))
        assertEquals("church.dev.example.org", HttpUtility.sccrmFullDomain)
        assertEquals("church.dev.example.org", MinistryIdApi.domain)
        // true means the redirect matched the waiting sign-in and its callback ran.
        assertTrue(answer("login.dev.example.com", "access_token=tok"))
        assertEquals("tok", MinistryIdToken.token)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MinistryIdToSccrmApi::class.java.name, next.component!!.className)
        assertEquals("tok", next.getStringExtra("INTENT_SUCCESSFUL_WEB_MINISTRY_ID"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun failedSignInWithoutDomainUsesProdAndGoesBack() {
        // No stored domain means isDevDomain is false, so the prod settings apply.
        val activity = signIn(null)
        assertEquals("placeholder-prod-client-id", shadowOf(activity).nextStartedActivity.data!!.getQueryParameter("client_id"))
        assertEquals("", HttpUtility.sccrmFullDomain)
        // The error parameter leads to onFailure, which starts SignInActivity again.
        assertTrue(answer("login.example.com", "error=access_denied"))
        assertEquals(SignInActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun logoutClearsTokenAndLink() {
        MinistryIdToken.saveMinistryIdToken("tok")
        MinistryIdToken.saveUserLinked(true)
        // The logout callback succeeds straight away, so the cleared values can be read right
        // after the call.
        signIn(null).logoutCurrentUser()
        assertEquals("", MinistryIdToken.token)
        assertFalse(MinistryIdToken.userLinked)
    }
}
