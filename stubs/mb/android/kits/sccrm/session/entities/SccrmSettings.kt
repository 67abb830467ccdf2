// Stand-in for the SCCRM session kit's settings: the church's SCCRM domain, from the app's preferences.
package mb.android.kits.sccrm.session.entities

import android.content.Context

class SccrmSettings(val domain: String?) {
    fun isDevDomain() = domain?.split('.')?.contains("dev") == true

    companion object {
        fun load(context: Context) =
            SccrmSettings(context.getSharedPreferences("sccrm_settings", Context.MODE_PRIVATE).getString("domain", null))
    }
}
