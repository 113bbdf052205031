/*
 * Gives a server's display name and whether employees may log in there, looked up by site address.
 * Addresses not in the table fall back to defaults.
 */
package ru.elmenia.medcabinet.share

import java.util.Locale

/**
 * The clinics' servers this build knows by address: their names, and the ones where employees
 * may not log in. A server not listed here shows its address as its name and lets employees log
 * in (the login screen then asks its own server).
 */
object HospitalsServers {

    private class Hospital(val name: String, val doctorLogin: Boolean)

    private val hospitals: Map<String, Hospital> = emptyMap()

    /**
     * The address is trimmed, its scheme and trailing slashes removed and then lowercased. Table
     * keys must be in that form. The scheme is stripped before lowercasing, so only a lowercase
     * http or https prefix is removed.
     */
    private fun find(siteAddress: String): Hospital? =
        hospitals[siteAddress.trim().removePrefix("https://").removePrefix("http://").trimEnd('/').lowercase(Locale.ROOT)]

    @JvmStatic
    fun getHospitalAvailibleDoctorLogin(siteAddress: String): Boolean = find(siteAddress)?.doctorLogin ?: true

    @JvmStatic
    fun getHospitalName(siteAddress: String): String = find(siteAddress)?.name ?: siteAddress
}
