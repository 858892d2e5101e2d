/*
 * Models a VPN server parsed by Gson, with optional nested children, geo data and a tag list. Most
 * boolean properties are computed on each read by checking tags for a fixed string, so a null list
 * makes each of those false except isAvailable, which becomes true. isFavorite and
 * isSelectedServer read AppState instead, and isDefaultServer checks for id -1. Equality and
 * hashing use id alone, and clone depends on Gson serializing the whole object graph.
 */
package com.android.vpn.models

import com.android.vpn.AppState
import com.android.vpn.models.responses.Geo
import com.android.vpn.vpn.VpnUtil
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class VpnServer {
    @SerializedName("description")
    var description: String? = null

    @SerializedName("children")
    var children: List<VpnServer>? = null

    @SerializedName("geo")
    var geo: Geo? = null
    /**
     * These fields carry no annotation, so Gson reads and writes them under their Kotlin names,
     * and clone copies them too.
     */
    var ping: Long = 0
    var parentId = 0
    var isCustomServer = false
    var exitServer: VpnServer? = null
    var entryId: Int? = null

    @SerializedName("hostname")
    var hostname: String? = null

    @SerializedName("flag")
    var countryCode: String? = null

    @SerializedName("displayName")
    var displayName: String? = null

    @SerializedName("id")
    var id = 0

    @SerializedName("tags")
    var tags: List<String>? = null

    constructor()

    constructor(id: Int, hostname: String, countryCode: String, displayName: String) {
        this.hostname = hostname
        this.countryCode = countryCode
        this.displayName = displayName
        this.id = id
        // -1 marks the default server
        if (id == -1) tags = arrayListOf("label-bold", "label-preferred")
    }

    /**
     * Deep-copies through a Gson JSON round trip, so nested children and exitServer become new
     * objects, while getter-only properties have no backing field and are recomputed on the copy.
     */
    fun clone(): VpnServer {
        val gson = Gson()
        val json = gson.toJson(this, VpnServer::class.java)
        return gson.fromJson(json, VpnServer::class.java)
    }

    /**
     * Compares ids only, so two entries with different hostnames but the same id are equal;
     * hashCode returns that id to keep hashed collections consistent.
     */
    override fun equals(o: Any?): Boolean {
        if (o !is VpnServer) {
            return false
        }
        if (o === this) {
            return true
        }
        return id == o.id
    }

    override fun hashCode(): Int {
        return id
    }

    /**
     * Any server without the non-p2p tag, including one whose tags are null, is treated as P2P.
     */
    val connectionType: ConnectionType
        get() {
            if (tags != null && tags!!.contains("non-p2p")) {
                return ConnectionType.NotP2P
            } else {
                return ConnectionType.P2P
            }
        }

    override fun toString(): String {
        return ("VpnServer{"
                + "id=" + id
                + ", hostname='" + hostname + '\''
                + ", countryCode='" + countryCode + '\''
                + ", displayName='" + displayName + '\''
                + '}')
    }

    val decommission: Boolean
        get() {
            return tags != null && tags!!.contains("decommission")
        }
    /**
     * A null countryCode is passed to the flag lookup as an empty string.
     */
    val flag: Int
        get() = VpnUtil.getVpnCountryFlag(if (countryCode != null) countryCode!! else "")
    val localizeName: String?
        get() {
            return displayName
        }
    val noBest: Boolean
        get() {
            return tags != null && tags!!.contains("no-best")
        }
    val noConnect: Boolean
        get() {
            return tags != null && tags!!.contains("no-connect")
        }
    val noGeo: Boolean
        get() {
            return tags != null && tags!!.contains("no-geo")
        }
    val noPing: Boolean
        get() {
            return tags != null && tags!!.contains("no-ping")
        }
    val noSpeedTest: Boolean
        get() {
            return tags != null && tags!!.contains("no-st")
        }
    /**
     * Custom servers are never skipped, whatever their tags say; skipMultihopOut follows the same
     * rule.
     */
    val skipMultihopIn: Boolean
        get() {
            return tags != null && tags!!.contains("no-hop-in") && !isCustomServer
        }
    val skipMultihopOut: Boolean
        get() {
            return tags != null && tags!!.contains("no-hop-out") && !isCustomServer
        }
    val is10G: Boolean
        get() {
            return tags != null && tags!!.contains("10g")
        }
    /**
     * The sense is reversed here: null tags, or tags without upgrade, mean the server is
     * available.
     */
    val isAvailable: Boolean
        get() {
            return tags == null || !tags!!.contains("upgrade")
        }
    val isBestEffort: Boolean
        get() {
            return tags != null && tags!!.contains("label-best-effort")
        }
    val isBold: Boolean
        get() {
            return tags != null && tags!!.contains("label-bold")
        }
    val isDefaultServer: Boolean
        get() {
            return id == -1
        }
    val isDisabled: Boolean
        get() {
            return tags != null && tags!!.contains("disabled")
        }
    /**
     * Reads the favorites from AppState on every access, so the result can change without this
     * object changing.
     */
    val isFavorite: Boolean
        get() {
            return AppState.getFavoriteIds().contains(id)
        }
    val isHidden: Boolean
        get() {
            return tags != null && tags!!.contains("hidden")
        }
    val isInMaintenance: Boolean
        get() {
            return tags != null && tags!!.contains("maintenance")
        }
    val isPreferred: Boolean
        get() {
            return tags != null && tags!!.contains("label-preferred")
        }
    val isRecommended: Boolean
        get() {
            return tags != null && tags!!.contains("recommended")
        }
    /**
     * Matches by id against AppState.server, the same identity rule that equals uses.
     */
    val isSelectedServer: Boolean
        get() {
            return AppState.server.id == id
        }
    val isStream: Boolean
        get() {
            return tags != null && tags!!.contains("streaming")
        }
    val isUnlimitedFree: Boolean
        get() {
            return tags != null && tags!!.contains("unlimited-free")
        }
}
