/*
 * Wraps the server's configuration, which Gson fills into private backing fields, and exposes
 * null-safe views over it. Getters for flags, defaultLocation, smartguard, plan, networkList and
 * upgradeAction return a new default instance when their field is absent, so reads of these never
 * yield null. Permission checks are membership tests on the flags list. Purchase data is drawn
 * from the upgradeAction variants in a fixed order: extend, upgrade, upsell, then upgradeFromPaid.
 * Stream-server availability comes from the shared ServersViewModel server list, not from this
 * response.
 */
package com.android.vpn.models.responses

import com.android.vpn.models.DefaultLocation
import com.android.vpn.models.Smartguard
import com.android.vpn.models.wrappers.InAppSubscription
import com.android.vpn.viewmodels.ServersViewModel
import com.google.gson.annotations.SerializedName

/**
 * This class represents configuration settings.
 */
class ConfigurationResponse {
    @SerializedName("flags")
    private var _flags: List<String>? = null
    /**
     * A fresh empty list is returned when the field is absent, so the flag checks below give false
     * instead of throwing.
     */
    val flags: List<String>
        get() = _flags ?: ArrayList()

    @SerializedName("defaultLocation")
    private var _defaultLocation: DefaultLocation? = null
    /**
     * Assigning null clears the backing field, yet later reads still return a new DefaultLocation;
     * the properties below behave the same way.
     */
    var defaultLocation: DefaultLocation?
        get() = _defaultLocation ?: DefaultLocation()
        set(value) {
            _defaultLocation = value
        }

    @SerializedName("smartguard")
    private var _smartguard: Smartguard? = null
    var smartguard: Smartguard?
        get() = _smartguard ?: Smartguard()
        set(value) {
            _smartguard = value
        }

    @SerializedName("plan")
    private var _plan: Plan? = null
    var plan: Plan?
        get() = _plan ?: Plan()
        set(value) {
            _plan = value
        }

    @SerializedName("networkList")
    private var _networkList: ArrayList<Network>? = null
    /**
     * While the field is absent, each read returns a different empty list, so items added to the
     * returned list are not kept.
     */
    var networkList: ArrayList<Network>?
        get() = _networkList ?: ArrayList()
        set(value) {
            _networkList = value
        }

    @SerializedName("upgradeAction")
    private var _upgradeAction: UpgradeAction? = null
    var upgradeAction: UpgradeAction?
        get() = _upgradeAction ?: UpgradeAction()
        set(value) {
            _upgradeAction = value
        }

    @SerializedName("surveyUrl")
    var surveyUrl: String? = null
    /**
     * True only when the shared server list is loaded and holds at least one stream server; an
     * unloaded or empty list gives false.
     */
    val hasStreamServers: Boolean
        get() {
            val servers = ServersViewModel.servers.value
            val items = servers?.filter { it.isStream }
            return !(items == null || items.isEmpty())
        }
    val inAppEnabled: Boolean
        get() {
            // The first variant present decides, even when its own flag is false; later variants
            // are only consulted when earlier ones are null.
            upgradeAction?.extend?.let { return it.isInAppEnabled }
            upgradeAction?.upgrade?.let { return it.isInAppEnabled }
            upgradeAction?.upsell?.let { return it.isInAppEnabled }
            return upgradeAction?.upgradeFromPaid?.isInAppEnabled ?: false
        }
    /**
     * Unlike inAppEnabled, this falls through to the next variant when a variant is missing or has
     * no subscription.
     */
    val subscription: InAppSubscription?
        get() = upgradeAction?.extend?.subscription
            ?: upgradeAction?.upgrade?.subscription
            ?: upgradeAction?.upsell?.subscription
            ?: upgradeAction?.upgradeFromPaid?.subscription
    /**
     * The first variant with a cart decides, even when its id is null; both ids come from that
     * one cart.
     */
    private val cart: CartResponse?
        get() = upgradeAction?.extend?.cart
            ?: upgradeAction?.upgrade?.cart
            ?: upgradeAction?.upsell?.cart
            ?: upgradeAction?.upgradeFromPaid?.cart
    val productOneId: String?
        get() = cart?.productOneId
    val productTwoId: String?
        get() = cart?.productTwoId
    val upgradeLink: String?
        get() = upgradeAction?.extend?.checkout
            ?: upgradeAction?.upgrade?.checkout
            ?: upgradeAction?.upsell?.checkout
            ?: upgradeAction?.upgradeFromPaid?.checkout
    /**
     * Free-plan links come only from the upgrade variant; the other variants never supply them.
     */
    val freeLink: String?
        get() = upgradeAction?.upgrade?.free
    val freeSuccessLink: String?
        get() = upgradeAction?.upgrade?.freeSuccess
    val freeFailLink: String?
        get() = upgradeAction?.upgrade?.freeFail
    val isNone: Boolean
        get() = (upgradeAction?.extend == null && upgradeAction?.upsell == null &&
                upgradeAction?.upgrade == null && upgradeAction?.upgradeFromPaid == null)
    /**
     * Depends only on the upgrade variant, so a response with no variants at all counts as paid.
     */
    val isFree: Boolean
        get() = upgradeAction?.upgrade != null
    val isPaid: Boolean
        get() = !isFree
    val canConnect: Boolean
        get() = flags.contains("canConnect")
    val shouldMigrate: Boolean
        get() = flags.contains("doMigrate")
    val canSetCredentials: Boolean
        get() = flags.contains("canSetCredentials")
    val canUseCustomServer: Boolean
        get() = flags.contains("canUseCustomServer")
    val hasBwLimit: Boolean
        get() = flags.contains("hasBwLimit")
    val canDelete: Boolean
        get() = flags.contains("canDelete")
    val canDeleteRedirect: Boolean
        get() = flags.contains("canDeleteRedirect")
    val canRateApp: Boolean
        get() = flags.contains("canRateApp")
    val canUseMultihop: Boolean
        get() = flags.contains("canUseMultihop")
    val skipRecommended: Boolean
        get() = flags.contains("skipRecommended")
    val bandwidthSpent: Boolean
        get() = flags.contains("bandwidthSpent")
    val canUseWireGuard: Boolean
        get() = flags.contains("canUseWireGuard")
    /**
     * The raw value from smartguard is mapped to a DisplayState, and an unrecognised raw value
     * falls back to Hidden; the three states below use the same mapping.
     */
    val malwareProtectionDisplayState: Smartguard.DisplayState
        get() {
            val guard = smartguard
            val state = Smartguard.DisplayState.fromRawValue(
                if (guard != null) guard.mp else Smartguard.DisplayState.Hidden.rawValue
            )
            return state ?: Smartguard.DisplayState.Hidden
        }

    val parentalFilterDisplayState: Smartguard.DisplayState
        get() {
            val guard = smartguard
            val state = Smartguard.DisplayState.fromRawValue(
                if (guard != null) guard.pf else Smartguard.DisplayState.Hidden.rawValue
            )
            return state ?: Smartguard.DisplayState.Hidden
        }

    val adBlockDisplayState: Smartguard.DisplayState
        get() {
            val guard = smartguard
            return Smartguard.DisplayState.fromRawValue(
                if (guard != null) guard.ag else Smartguard.DisplayState.Hidden.rawValue
            ) ?: Smartguard.DisplayState.Hidden
        }

    val advancedDisplayState: Smartguard.DisplayState
        get() {
            val guard = smartguard
            return Smartguard.DisplayState.fromRawValue(
                if (guard != null) guard.ad else Smartguard.DisplayState.Hidden.rawValue
            ) ?: Smartguard.DisplayState.Hidden
        }
}
