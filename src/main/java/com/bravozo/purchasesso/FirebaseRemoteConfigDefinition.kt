/*
 * Koin definition function that builds a FirebaseRemoteConfig through initFirebaseRemoteConfig and
 * ignores its lookup parameters.
 */
package com.bravozo.purchasesso

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.dsl.context.ParameterProvider

internal object FirebaseRemoteConfigDefinition : (ParameterProvider) -> FirebaseRemoteConfig {

    override fun invoke(it: ParameterProvider): FirebaseRemoteConfig {
        return initFirebaseRemoteConfig()
    }
}
