package com.norrevex.genesisapp.sccrm.signin

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity

/**
 * The launcher, where a failed web sign-in returns: one button that starts [WebMinistryId].
 */
class SignInActivity : NonTemplateBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The button is the whole content view; the launcher test clicks it as child 0 of
        // android.R.id.content.
        setContentView(Button(this).apply {
            setText(R.string.sign_in)
            setOnClickListener { startActivity(Intent(this@SignInActivity, WebMinistryId::class.java)) }
        })
    }
}
