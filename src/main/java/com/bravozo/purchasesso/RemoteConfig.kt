/*
 * Reads the document sync limit bounds, step, default and page size from Firebase Remote Config
 * once, at construction time.
 */
package com.bravozo.purchasesso

import com.bravozo.purchasesso.utils.getInt
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class RemoteConfig(config: FirebaseRemoteConfig) {

    val documentsSyncLimitMinValue = config.getInt("documentsSyncLimitMinValue")

    val documentsSyncLimitMaxValue = config.getInt("documentsSyncLimitMaxValue")

    val documentsSyncLimitStep = config.getInt("documentsSyncLimitStep")

    /**
     * Prefs uses this as the default for documentsSyncLimit.
     */
    val documentsSyncLimitDefault = config.getInt("documentsSyncLimitDefault")

    val documentsSyncPageSize = config.getInt("documentsSyncPageSize")
}
