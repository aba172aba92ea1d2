/*
 * Android bound service that creates one Authenticator in onCreate, which runs before onBind, and
 * hands its binder to every client that binds.
 */
package com.bravozo.commons.datainterface.accountmanager

import android.app.Service
import android.content.Intent
import android.os.IBinder

class AuthenticatorService : Service() {
    private lateinit var authenticator: Authenticator

    override fun onCreate() {
        super.onCreate()
        authenticator = Authenticator(this)
    }

    override fun onBind(intent: Intent): IBinder? {
        return authenticator.iBinder
    }
}
