// Stand-in for the Ministry ID kit's API client: keeps the domain that its calls go to.
package mb.android.kits.ministryid

object MinistryIdApi {
    var domain = ""

    fun initRetrofitDomain(domain: String) { this.domain = domain }
}
