/*
 * An open, empty Activity subclass that the sign-in activities extend.
 */
package com.norrevex.genesisapp.shared

import android.app.Activity

open class NonTemplateBaseActivity : Activity()
