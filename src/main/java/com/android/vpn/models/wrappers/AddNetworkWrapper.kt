/*
 * Subclasses NetworkWrapper, forwarding id and ssid to its constructor unchanged.
 */
package com.android.vpn.models.wrappers

class AddNetworkWrapper(id : Int, ssid :String) : NetworkWrapper(id, ssid)
