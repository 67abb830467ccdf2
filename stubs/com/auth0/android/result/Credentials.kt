// Stand-in for Auth0's Android SDK: what a successful sign-in gives.
package com.auth0.android.result

class Credentials(val accessToken: String?)
