/*
 * Holds the account identity Gson parses (uuid, username, hash) and exposes the account's status
 * and feature flags. Every other member except canUseOpenVpn reads AppState.configuration,
 * AppState.bandwidth or the servers repository on each access. Values therefore follow that shared
 * state as it changes, and nothing is cached here. Since most answers come from AppState, they
 * reflect the loaded configuration rather than this parsed response.
 */
package com.android.vpn.models.responses

import android.content.Context

import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.models.Smartguard
import com.android.vpn.repositories.ServersRepository
import com.android.vpn.utils.BuildUtil
import com.android.vpn.viewmodels.ServersViewModel
import com.google.gson.annotations.SerializedName

class UserResponse {
    @SerializedName("uuid")
    var uuid: String? = null
        private set

    @SerializedName("username")
    var username: String? = null
        private set

    @SerializedName("hash")
    var hash: String? = null
        get() = field ?: ""

    /**
     * Amazon builds always get the Amazon URL filled with the uuid. Other builds prefer the
     * configured upgradeLink and fall back to the default URL filled with the uuid.
     */
    fun getUpgradeLink(context: Context): String {
        return if (BuildUtil.isAmazon()) {
            context.getString(R.string.amazon_upgrade_url, uuid)
        } else {
            AppState.configuration.upgradeLink ?: context.getString(R.string.upgrade_url, uuid)
        }
    }

    /**
     * Type of the configured plan, or null when no plan is set.
     */
    val type: String? get() = AppState.configuration.plan?.type
    val isFree: Boolean get() = AppState.configuration.isFree

    /**
     * True only when countAvailableServers returns exactly 1 for the current server list. Before
     * any list is loaded, an empty list is counted instead.
     */
    val isFreeUnlimited: Boolean get() =
        ServersRepository.instance().countAvailableServers(ServersViewModel.servers.value ?: listOf()) == 1

    val isPaid: Boolean get() = AppState.configuration.isPaid
    fun isNone(): Boolean = AppState.configuration.isNone

    val bandwidth: Int
        get() = AppState.bandwidth.bandwidth

    val availableBandwidth: Int
        get() = AppState.bandwidth.availableBandwidth

    /**
     * Hostname of the configured default location, or null when none is set.
     */
    val defaultServer: String?
        get() = AppState.configuration.defaultLocation?.hostname

    /**
     * Computed as availableBandwidth minus bandwidth, so 500 available and 120 used give 380. When
     * availableBandwidth is 0 or less the result is 0, whatever has been used.
     */
    val bandwidthLeft: Int get() {
        return if (availableBandwidth > 0) {
            availableBandwidth - bandwidth
        } else {
            0
        }
    }



    /**
     * Unlimited means the configuration reports no bandwidth limit.
     */
    val isUnlimited: Boolean get() = !AppState.configuration.hasBwLimit

    /**
     * Raw expiration string of the configured plan, or null when there is no plan.
     */
    val expiresAt: String? get() = AppState.configuration.plan?.expiration

    /**
     * In-app product ids of the configured cart. Without one the id reads "n/a", which the
     * upgrade page treats as a product to hide.
     */
    fun itemOneId(): String = AppState.configuration.productOneId ?: "n/a"

    fun itemTwoId(): String = AppState.configuration.productTwoId ?: "n/a"

    val hasStreamServers: Boolean
        get() = AppState.configuration.hasStreamServers

    val freeLink: String?
        get() = AppState.configuration.freeLink

    val freeSuccessLink: String?
        get() = AppState.configuration.freeSuccessLink

    val freeFailLink: String?
        get() = AppState.configuration.freeFailLink

    val advancedDisplayState: Smartguard.DisplayState
        get() = AppState.configuration.advancedDisplayState

    val adBlockDisplayState: Smartguard.DisplayState
        get() = AppState.configuration.adBlockDisplayState

    val malwareProtectionDisplayState: Smartguard.DisplayState
        get() = AppState.configuration.malwareProtectionDisplayState

    val parentalFilterDisplayState: Smartguard.DisplayState
        get() = AppState.configuration.parentalFilterDisplayState

    val isInAppEnabled: Boolean
        get() = AppState.configuration.inAppEnabled

    val canConnect: Boolean
        get() = AppState.configuration.canConnect

    val canRateApp: Boolean
        get() = AppState.configuration.canRateApp

    val shouldMigrate: Boolean
        get() = AppState.configuration.shouldMigrate

    val canUseWireGuard: Boolean
        get() = AppState.configuration.canUseWireGuard

    /**
     * Always true, regardless of configuration.
     */
    val canUseOpenVpn: Boolean
        get() = true

    val canUseCustomServer: Boolean
        get() = AppState.configuration.canUseCustomServer

    val canSetCredentials: Boolean
        get() = AppState.configuration.canSetCredentials

    val canUseMultihop: Boolean
        get() = AppState.configuration.canUseMultihop

    val canDeleteRedirect: Boolean
        get() = AppState.configuration.canDeleteRedirect

    val skipRecommended: Boolean
        get() = AppState.configuration.skipRecommended

    /**
     * Shown when the account can be deleted either directly or through a redirect.
     */
    val showAccountDeleteOption: Boolean
        get() = AppState.configuration.canDelete || AppState.configuration.canDeleteRedirect

    val bandwidthSpent: Boolean
        get() = AppState.configuration.bandwidthSpent
}
