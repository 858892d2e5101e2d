/*
 * Acts as the central factory for the app's main screens. Each property getter builds a new
 * Fragment, and each method builds a new View bound to the given Context. The tab-bar Activity
 * class is chosen per build. Getters run on every access, so callers get a fresh instance each
 * time and must keep their own reference if they want to reuse one.
 */
package com.android.vpn.constants

import android.content.Context

import androidx.fragment.app.Fragment

import com.android.vpn.activities.TabBarActivity
import com.android.vpn.fragments.SecondTutorialFragment
import com.android.vpn.fragments.ServersMasterFragment
import com.android.vpn.fragments.SettingsFragment
import com.android.vpn.fragments.TutorialFragment
import com.android.vpn.fragments.VPNFragment
import com.android.vpn.utils.BuildUtil
import com.android.vpn.views.AddCustomServerView
import com.android.vpn.views.AddMultihopPopup
import com.android.vpn.views.AutoConnectOptionsView
import com.android.vpn.views.ConnectionView
import com.android.vpn.views.MultihopConnectionView

object UIElements{

    val TAB_BAR_ACTIVITY_CLASS: Class<*>
        get() = if (BuildUtil.hasManualUpdateCheck) {
            // The class is looked up by name so that builds without it still compile.
            // Class.forName throws ClassNotFoundException if the class is absent at run time.
            Class.forName("com.android.vpn.activities.InstallerTabBarActivity")
        }
        else TabBarActivity::class.java


    /**
     * Return Fragments
     */
    val VPNFragment: Fragment
        get() = VPNFragment()

    /**
     * Both login entries return tutorial fragments rather than a separate login screen.
     */
    val LoginFragment: Fragment
        get() = TutorialFragment()

    val SecondLoginFragment: Fragment
        get() = SecondTutorialFragment()

    val ServersFragment: Fragment
        get() = ServersMasterFragment()

    val SettingsFragment: Fragment
        get() = SettingsFragment()

    /**
     * A bare Fragment with no layout, so this screen shows nothing.
     */
    val IPCheckFragment: Fragment
        get() = Fragment()

    /**
     * Return Views
     */
    fun getConnectionView(context: Context): ConnectionView {
        return ConnectionView(context)
    }

    fun getMultihopConnectionView(context: Context): MultihopConnectionView {
        return MultihopConnectionView(context)
    }

    fun getAddMultihopPopup(context: Context): AddMultihopPopup {
        return AddMultihopPopup(context)
    }

    fun getAddCustomServerView(context: Context): AddCustomServerView {
        return AddCustomServerView(context)
    }

    fun getAutoConnectOptionsView(context: Context): AutoConnectOptionsView {
        return AutoConnectOptionsView(context)
    }
}
