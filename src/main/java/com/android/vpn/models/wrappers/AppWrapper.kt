/*
 * Holds one app's name, package, icon, description and VPN-use flag, all mutable.
 */
package com.android.vpn.models.wrappers

import android.graphics.drawable.Drawable

class AppWrapper (var name : String?, var packageName: String?,
                 var logo : Drawable?, var isUseVpn : Boolean, var description : String?) {

}
