package com.bravozo.commons.datainterface.locationreporting

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.util.Log

/**
 * Restarts [LocationReportingService] when an bravozo SSO live package gets uninstalled.
 */
class ApplicationUninstalledBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val packageName = intent.data?.schemeSpecificPart
        Log.v("LocationReporting", packageName + "uninstalled, restarting service")

        packageName?.let {
            if (it.contains("bravozo") && it.contains("sso") && it.contains("live")) {
                LocationReportingService.start(context)
            }
        }
    }

    companion object {

        /**
         * Enables or disables the package-removed receivers of bravozo SSO packages
         */
        internal fun setEnabled(context: Context, enable: Boolean) {
            val packageManager = context.packageManager
            val components =
                packageManager.queryBroadcastReceivers(
                    Intent(Intent.ACTION_PACKAGE_REMOVED),
                    PackageManager.GET_DISABLED_COMPONENTS
                )

            for (component in components) {
                val activityInfo = component.activityInfo
                val componentName = activityInfo.createComponent()
                if (activityInfo.enabled != enable &&
                    packageManager.getComponentEnabledSetting(componentName) != enable.toPackageManagerVersion() &&
                        componentName.packageName.contains("bravozo", true) &&
                        componentName.packageName.contains("sso", true)
                    )
                {

                    packageManager.setComponentEnabledSetting(
                        componentName,
                        enable.toPackageManagerVersion(),
                        PackageManager.DONT_KILL_APP
                    )
                }
            }
        }
    }
}

internal fun Boolean.toPackageManagerVersion() = if (this) {
    PackageManager.COMPONENT_ENABLED_STATE_ENABLED
} else {
    PackageManager.COMPONENT_ENABLED_STATE_DISABLED
}

internal fun ActivityInfo.createComponent() = ComponentName(
    applicationInfo.packageName,
    name
)
