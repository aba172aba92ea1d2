package com.bravozo.commons.datainterface.locationreporting

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.IBinder
import android.os.Looper

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.bravozo.commons.datainterface.accountmanager.BravozoAccountManager

/**
 * Reports the device's location to the middleware (`POST user/location`) for the signed-in user. Started by the
 * app's main screen with the user's token and organisation, and again by [ApplicationUninstalledBroadcastReceiver]
 * when another Bravozo app is removed.
 */
class LocationReportingService : Service(), LocationListener {

    companion object {
        private const val TOKEN_PARAM = "com.bravozo.commons.location.token"
        private const val ORGANIZATION_PARAM = "com.bravozo.commons.location.organizationId"
        private const val MIN_TIME_MS = 5 * 60 * 1000L
        private const val MIN_DISTANCE_METERS = 50f

        fun checkPermissions(context: Context): Boolean =
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED

        fun requestLocationPermission(activity: Activity, requestCode: Int) =
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), requestCode)

        // True when the answer to requestLocationPermission grants the location
        fun onRequestPermissionsResult(permissions: Array<String>, grantResults: IntArray): Boolean =
            permissions.indices.any {
                permissions[it] == Manifest.permission.ACCESS_FINE_LOCATION &&
                        grantResults.getOrNull(it) == PackageManager.PERMISSION_GRANTED
            }

        // Starts the reporting for the signed-in user
        fun start(context: Context) {
            BravozoAccountManager[context].user?.let { start(context, it.token, it.defaultOrganizationId) }
        }

        fun start(context: Context, token: String, organizationId: String) {
            context.startService(
                Intent(context, LocationReportingService::class.java)
                    .putExtra(TOKEN_PARAM, token)
                    .putExtra(ORGANIZATION_PARAM, organizationId)
            )
        }
    }

    private val middleware by lazy { LocationMiddleware() }
    private var token: String? = null
    private var organizationId: String? = null

    override fun onBind(intent: Intent?): IBinder? = null

    @SuppressLint("MissingPermission")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        token = intent?.getStringExtra(TOKEN_PARAM) ?: token
        organizationId = intent?.getStringExtra(ORGANIZATION_PARAM) ?: organizationId
        if (token == null || organizationId == null || !checkPermissions(this)) {
            stopSelf()
            return START_NOT_STICKY
        }

        // The other Bravozo apps restart the reporting when this one is removed
        ApplicationUninstalledBroadcastReceiver.setEnabled(this, true)

        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        locationManager.removeUpdates(this)
        locationManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER, MIN_TIME_MS, MIN_DISTANCE_METERS, this, Looper.getMainLooper()
        )
        return START_REDELIVER_INTENT
    }

    override fun onLocationChanged(location: Location) {
        middleware.report(token ?: return, organizationId ?: return, location)
    }

    override fun onDestroy() {
        (getSystemService(Context.LOCATION_SERVICE) as LocationManager).removeUpdates(this)
        super.onDestroy()
    }

    // Abstract before API 29
    @Deprecated("Deprecated in Android")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) = Unit

    override fun onProviderEnabled(provider: String) = Unit

    override fun onProviderDisabled(provider: String) = Unit
}
