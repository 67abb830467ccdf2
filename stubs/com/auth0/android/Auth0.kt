// Stand-in for Auth0's Android SDK (a sign-in service, not rebuilt): the account of an Auth0 tenant.
package com.auth0.android

class Auth0(val clientId: String, val domain: String) {
    var isOIDCConformant = false
}

open class Auth0Exception(message: String) : RuntimeException(message)
