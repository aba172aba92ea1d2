package com.bravozo.commons.datainterface.syncmanager

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.IBinder

/**
 * Service that contains the synchronization adapter. It initializes it an only allows one instance of it to exist.
 */
class BravozoSyncService : Service() {
	override fun onCreate() {
		super.onCreate()

		// Create sync adapter singleton if it does not already exist
		if (syncAdapter == null) {
			synchronized(adapterCreationLock) {
				if (syncAdapter == null) {
					try {
						val applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
						val adapterClassName = applicationInfo.metaData.getString(ADAPTER_NAME)

						if (adapterClassName == null || adapterClassName.isBlank()) {
							stopSelf()
							return
						}

						syncAdapter = Class.forName(adapterClassName).getConstructor(Context::class.java).newInstance(this) as BravozoSyncAdapter<*>
					} catch (e: Exception) {
						e.printStackTrace()
						stopSelf()
					}
				}
			}
		}
	}

	override fun onBind(intent: Intent): IBinder? = syncAdapter?.syncAdapterBinder

	companion object {
		/**
		 * The application metadata tag that should contain the full canonical name of the [BravozoSyncAdapter] class.
		 */
		const val ADAPTER_NAME = "com.bravozo.commons.sync.adapter"

		// Singleton that stores the sync adapter to prevent multiple instances of the class and its types
		private var syncAdapter: BravozoSyncAdapter<*>? = null
		private val adapterCreationLock = Object()
	}
}
