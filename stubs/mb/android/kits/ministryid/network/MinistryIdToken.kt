// Stand-in for the Ministry ID kit's network helpers: keeps the SCCRM domain, the token and the link flag.
package mb.android.kits.ministryid.network

object HttpUtility {
    var sccrmFullDomain = ""

    fun saveSCCRMFullDomain(domain: String) { sccrmFullDomain = domain }
}

object MinistryIdToken {
    var token = ""
    var userLinked = false

    fun saveMinistryIdToken(token: String) { this.token = token }

    fun saveUserLinked(linked: Boolean) { userLinked = linked }
}
