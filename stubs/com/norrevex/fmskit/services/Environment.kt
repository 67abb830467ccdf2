// Stand-in for the FMS kit's environment: the FMS token is the setting fms.token, a system property.
package com.norrevex.fmskit.services

class Environment(val fmsToken: String) {
    companion object {
        fun current() = Environment(System.getProperty("fms.token", ""))
    }
}
