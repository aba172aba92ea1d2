/*
 * Builds the app's Koin module from AppModuleDeclarations and provides setup helpers for an
 * ObjectBox store and for Firebase Remote Config. The store is named after the purchase app id.
 * Remote Config runs with developer mode off and takes its defaults from an XML resource.
 */
package com.bravozo.purchasesso

import android.content.Context
import com.bravozo.commons.datainterface.AppId
import com.bravozo.purchasesso.objectbox.entity.MyObjectBox
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import io.objectbox.BoxStore
import org.koin.dsl.module.applicationContext

val appModule = applicationContext(AppModuleDeclarations)

internal fun initBoxStore(context: Context): BoxStore = MyObjectBox.builder()
        .name(AppId.PURCHASE.mwId)
        .androidContext(context)
        .build()

private fun initFirebaseRemoteConfigSettings(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
        .setDeveloperModeEnabled(false)
        .build()

/**
 * getInstance returns Firebase's shared instance, so these settings and defaults apply to every
 * user of it.
 */
internal fun initFirebaseRemoteConfig(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        .apply {
            setConfigSettings(initFirebaseRemoteConfigSettings())
            setDefaults(R.xml.remote_config_defaults)
        }
