// Stand-in for Auth0's Android SDK: a failed sign-in.
package com.auth0.android.authentication

import com.auth0.android.Auth0Exception

class AuthenticationException(error: String) : Auth0Exception(error)
