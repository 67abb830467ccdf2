// Stand-in for the Ministry ID kit's environments and their Auth0 settings.
package mb.android.kits.ministryid.environment

// Placeholder settings, not real Auth0 tenants
enum class Environments(val clientId: String, val domain: String, val audience: String) {
    SccrmDev("placeholder-dev-client-id", "login.dev.example.com", "api.dev.example.com"),
    SccrmProd("placeholder-prod-client-id", "login.example.com", "api.example.com")
}

object CurrentEnvironment {
    private lateinit var environment: Environments

    fun setEnvironment(environment: Environments) { this.environment = environment }

    /** The Auth0 settings of the environment set last */
    fun auth0EnvironmentCreds() = environment
}
