/*
 * Sends the user to an upgrade path that depends on the build and the user's store setup.
 * openUpgrade does nothing on Amazon builds, opens this activity when in-app purchase is enabled
 * and a Play Store is available, and otherwise shows a dialog. In the dialog, OK opens the user's
 * upgrade link in a browser, and a toast is shown if no app can handle it.
 */
package com.android.vpn.activities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.databinding.SecondActivityUpgradeBinding
import com.android.vpn.utils.BuildUtil
import com.android.vpn.views.showCustomToast

class SecondUpgradeActivity : BaseActivity<SecondActivityUpgradeBinding>()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        binding = SecondActivityUpgradeBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        bindViews(binding!!.root)
    }

    companion object
    {
        fun showUpgradeDialog(context: Context)
        {
            // The dialog can be dismissed by back or an outside tap as well as by Cancel; only OK
            // starts anything.
            AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.app_name))
                    .setMessage(R.string.Amazon_Upgrade_Msg)
                    .setCancelable(true)
                    .setPositiveButton(context.getString(R.string.Common_OK) , DialogInterface.OnClickListener { _, _ ->
                        try
                        {
                            // The link is built from the given context at tap time, not when the
                            // dialog is created.
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(AppState.user.getUpgradeLink(context))))
                        } catch (e: ActivityNotFoundException)
                        {
                            // Caught so that a device with no app for viewing the link shows a
                            // message instead of crashing.
                            showCustomToast(context, R.string.activity_no_resolution_browser, Toast.LENGTH_LONG)
                        }
                    })
                    .setNegativeButton(context.getString(R.string.Common_Cancel) , DialogInterface.OnClickListener { di, _ -> di.dismiss() })
                    .show()
        }

        fun openUpgrade(context: Context, fromPromo:Boolean = false)
        {
            // Amazon builds return with no screen, dialog or message shown.
            if (BuildUtil.isAmazon())
            {
                return
            } else if (AppState.user.isInAppEnabled && !BuildUtil.isNoPlayStore)
            {
                val intent = Intent(context, SecondUpgradeActivity::class.java)
                // The activity receives the fromPromo flag as the "fromPromo" extra, false unless
                // the caller passes true.
                intent.putExtra("fromPromo" , fromPromo)
                context.startActivity(intent)
            }
            else
            {
                showUpgradeDialog(context)
            }
        }
    }
}
