package com.bravozo

import android.app.Application

/** Application of a Bravozo app. [lokaliseProjectId] names the app's translations project. */
abstract class BaseApplication : Application() {

    abstract val lokaliseProjectId: String

    abstract val isProductionBuild: Boolean
}
