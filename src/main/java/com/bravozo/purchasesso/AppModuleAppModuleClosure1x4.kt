package com.bravozo.purchasesso

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.dsl.context.ParameterProvider

internal object AppModuleAppModuleClosure1x4 : (ParameterProvider) -> FirebaseRemoteConfig {

    override fun invoke(it: ParameterProvider): FirebaseRemoteConfig {
        return initFirebaseRemoteConfig()
    }
}
